/*
 * Drives VideoListActivity under Robolectric against the test API server. Each test opens the
 * screen through start with a title and an optional series, then polls the grid's adapter with
 * waitFor until pages arrive. scrollToEnd and refresh stand in for the user's scroll and pull, and
 * title binds a spare holder so any row can be read. fail points ApiClient at an erroring path,
 * runs an action, checks the error dialog and restores the server. Every start reassigns activity
 * and grid, so the helpers act on the screen opened last.
 */
package com.pellevik.sandeshvideos.home;

import static com.pellevik.sandeshvideos.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellevik.sandeshvideos.AppTestSupport;
import com.google.gson.Gson;
import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.channelseries.Series;
import com.pellevik.sandeshvideos.constants.Constants;
import com.pellevik.sandeshvideos.player.PlayerListActivity;
import com.pellevik.sandeshvideos.retrofit.ApiClient;
import com.pellevik.sandeshvideos.search.SearchActivity;
import com.pellevik.sandeshvideos.search.SearchResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    private VideoListActivity activity;
    private RecyclerView grid;

    /**
     * Runs both before and after every test, so the AppTestSupport.startServer call that fail uses
     * to restore the server also follows tests that set their own base URL.
     */
    @Before
    @After
    public void server() {
        AppTestSupport.startServer();
    }

    private void start(String title, Series series) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra("key_title", title);
        // setup() takes the activity through create, start and resume, but the first page can
        // still be loading when this returns, which is why callers wait on count().
        activity = Robolectric.buildActivity(VideoListActivity.class, intent.putExtra("key_media_series", series)).setup().get();
        grid = activity.findViewById(R.id.recycler_view);
    }

    private int count() {
        return grid.getAdapter().getItemCount();
    }

    private String title(int position) {
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) grid.getAdapter();
        // Binding a fresh holder reads the title at any position, even one the grid has not laid
        // out, such as index 10 of a 20-item list.
        BaseRecyclerAdapter.VideoViewHolder holder = adapter.createViewHolder(grid, 0);
        adapter.bindViewHolder(holder, position);
        return holder.txtTitle.getText().toString();
    }

    /** Scrolls to the end of the grid, which asks for the next page. */
    private void scrollToEnd() {
        // Going to the top first and waiting for position 0 to be laid out makes the next jump a
        // real scroll to the last item, for example index 9 when 10 videos are loaded.
        grid.scrollToPosition(0);
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.scrollToPosition(count() - 1);
    }

    /** Each title shows its own list; a tile opens the player list; search hands its query on. */
    @Test
    public void titleShowsItsListAndOpensPlayerAndSearch() {
        // Each row holds a title extra, the size of its first page and that page's first title.
        String[][] lists = {{"Popular Videos", "10", "Test match recap"}, {"Most Viewed Videos", "14", "Derby highlights"},
                {"Latest Videos", "10", "Bridge repairs begin"}};
        for (String[] list : lists) {
            start(list[0], null);
            waitFor(() -> count() > 0);
            assertEquals(list[1] + " " + list[2], count() + " " + title(0));
        }
        // The loop leaves the Latest Videos screen in activity, so this clicks its second tile.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult player = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PlayerListActivity.class.getName(), player.intent.getComponent().getClassName());
        assertEquals("v24", ((Video) player.intent.getSerializableExtra("key_video_id")).getEntryId());

        shadowOf(activity).clickMenuItem(R.id.action_search);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // A search result that carries a query makes the list start SearchResultActivity with that
        // query.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("key_search_query", "bridge"));
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("bridge", results.getStringExtra("key_search_query"));
    }

    private void refresh() {
        grid.scrollToPosition(0);
        ((SwipeRefreshLayout) activity.findViewById(R.id.swipetorefresh_base)).setRefreshing(true);
        // Calling onRefresh directly, with the spinner already set, plays the part of a
        // pull-to-refresh gesture.
        activity.onRefresh();
    }

    /** Runs the action against a server that answers with an error, then restores the server. */
    private void fail(Runnable action) {
        System.setProperty(ApiClient.BASE_URL_SETTING, AppTestSupport.startServer().getBaseUrl() + "none/");
        action.run();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(Constants.SERVER_ERROR, message.getText().toString());
        // The wait above also checks isShowing, so a dialog left open would let the next fail call
        // pass before its own error appears.
        ShadowDialog.getLatestDialog().dismiss();
        AppTestSupport.startServer();
    }

    /** Pages are offsets in steps of 10; a refresh starts over; a failed page is asked for again; spinners stop on errors. */
    @Test
    public void latestPagesRefreshesAndStepsBackOnError() {
        start("Latest Videos", null);
        // Pages hold 10 videos, so reaching the end asks for offset 10, whose first video lands at
        // index 10.
        waitFor(() -> count() == 10);
        scrollToEnd();
        waitFor(() -> count() == 20);
        assertEquals("Prices hold steady", title(10));
        refresh();
        waitFor(() -> count() == 10);

        // A failed page must hide the footer spinner. The next scroll must ask for the same offset
        // again, so the list grows from 10 to 20 with the same video at index 10.
        fail(this::scrollToEnd);
        assertEquals(View.GONE, activity.findViewById(R.id.footer_progress_video_list).getVisibility());
        scrollToEnd();
        waitFor(() -> count() == 20);
        assertEquals("Prices hold steady", title(10));

        // A failed refresh must stop the pull spinner, and a later refresh still starts over from
        // offset 0.
        fail(this::refresh);
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipetorefresh_base)).isRefreshing());
        refresh();
        waitFor(() -> count() == 10);
        assertEquals("Bridge repairs begin", title(0));
    }

    /** A series' videos are titled with the series and page and refresh too. */
    @Test
    public void seriesVideosPage() throws Exception {
        StringBuilder videos = new StringBuilder();
        // The twelve videos e10 to e21 make one full page of 10 and a second page of 2.
        // substring(1) drops the leading comma.
        for (int i = 10; i < 22; i++) {
            videos.append(",{entry_id:'e").append(i).append("',series:'7',pid:715,lang:3,days_ago:").append(i).append('}');
        }
        ApiServer server = ApiServer.start(0, "{videos:[" + videos.substring(1) + "]}");
        System.setProperty(ApiClient.BASE_URL_SETTING, server.getBaseUrl());
        start("Series", new Gson().fromJson("{id:'7',title:'Seven'}", Series.class));
        waitFor(() -> count() == 10);
        // The bar shows the series' title, not the Series title extra.
        assertEquals("Seven", activity.getTitle().toString());
        scrollToEnd();
        waitFor(() -> count() == 12);
        grid.scrollToPosition(0);
        ((SwipeRefreshLayout) activity.findViewById(R.id.swipetorefresh_base)).setRefreshing(true);
        activity.onRefresh();
        waitFor(() -> count() == 10);
        server.stop();
    }

    /** An empty first page shows the retry label; a tap, also after a failed one, starts over from the first page. */
    @Test
    public void emptyPageShowsRetryLabel() throws Exception {
        // A body with no videos array counts as an empty first page.
        ApiServer empty = ApiServer.start(0, "{}");
        System.setProperty(ApiClient.BASE_URL_SETTING, empty.getBaseUrl());
        start("Latest Videos", null);
        TextView label = activity.findViewById(R.id.lbl_no_video);
        waitFor(() -> label.getVisibility() == View.VISIBLE);
        assertEquals("VIDEOS NOT FOUND.\n\nTouch here to refresh!", label.getText().toString());

        // The empty server is stopped first, so the tap after fail reaches the restored server and
        // loads real pages.
        empty.stop();
        fail(label::performClick);
        label.performClick();
        waitFor(() -> count() > 0);
        assertEquals(View.GONE, label.getVisibility());
        scrollToEnd();
        waitFor(() -> count() == 20);
        assertEquals("Prices hold steady", title(10));
    }
}
