/*
 * Robolectric tests of SeriesListActivity against the stub REST server from AppTestSupport. They
 * cover paging, refresh, opening a series' videos and handing a search query on, listing a
 * channel's series, and the error paths. Which server answers is chosen by the ApiClient base-URL
 * system property, which the tests repoint mid-run, so server() resets it before and after each
 * test. waitFor idles the main looper until each response has been applied.
 */
package com.pellevik.sandeshvideos.channelseries;

import static com.pellevik.sandeshvideos.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellevik.sandeshvideos.AppTestSupport;
import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.constants.Constants;
import com.pellevik.sandeshvideos.home.VideoListActivity;
import com.pellevik.sandeshvideos.retrofit.ApiClient;
import com.pellevik.sandeshvideos.search.SearchResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SeriesListActivityTest {
    private SeriesListActivity activity;
    private RecyclerView grid;

    /**
     * Running before and after resets the base URL, so a test that leaves it pointing at a failing
     * path cannot affect the next test.
     */
    @Before
    @After
    public void server() {
        AppTestSupport.startServer();
    }

    private void start(Intent intent) {
        // setup() takes the activity to resumed, which sends the first page request.
        activity = Robolectric.buildActivity(SeriesListActivity.class, intent).setup().get();
        grid = activity.findViewById(R.id.recycler_view);
    }

    private static Intent intent(String title) {
        // The title extra selects the mode: "Series" lists every series, while "Channels" lists a
        // channel's series together with the channel extra.
        return new Intent(RuntimeEnvironment.getApplication(), SeriesListActivity.class).putExtra("key_title", title);
    }

    private int count() {
        return grid.getAdapter().getItemCount();
    }

    private void scrollToEnd() {
        // Scrolling to the top and waiting for a bound holder ensures the grid has laid out before
        // the jump to the last item, which triggers the next page.
        grid.scrollToPosition(0);
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.scrollToPosition(count() - 1);
    }

    /** All series page and refresh; a series opens its videos; search hands its query on. */
    @Test
    public void allSeriesPageRefreshAndOpenTheirVideos() {
        start(intent("Series"));
        // The stub serves 10 series on the first page and 2 more on the second, so paging ends at
        // 12.
        waitFor(() -> count() == 10);
        scrollToEnd();
        waitFor(() -> count() == 12);
        grid.scrollToPosition(0);
        ((SwipeRefreshLayout) activity.findViewById(R.id.swipetorefresh_base)).setRefreshing(true);
        activity.onRefresh();
        waitFor(() -> count() == 10);

        // The tile at position 3 opens VideoListActivity for that series, which lists its 2 videos
        // under the series title.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, open).setup().get();
        RecyclerView videoGrid = videos.findViewById(R.id.recycler_view);
        waitFor(() -> videoGrid.getAdapter().getItemCount() == 2);
        assertEquals("Market Hour", videos.getTitle().toString());

        shadowOf(activity).clickMenuItem(R.id.action_search);
        Intent search = shadowOf(activity).getNextStartedActivity();
        // The search screen's result carries the query, and the activity then starts
        // SearchResultActivity with that query.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("key_search_query", "winter"));
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("winter", results.getStringExtra("key_search_query"));
    }

    /** A channel's series are listed under the channel's title. */
    @Test
    public void channelSeriesTitledWithChannel() {
        // Gson's fromJson(String) reads leniently, so unquoted names and single-quoted values are
        // accepted here.
        Channel channel = new Gson().fromJson("{id:'2',title:'Arts Hour'}", Channel.class);
        start(intent("Channels").putExtra("key_media_channel", channel));
        waitFor(() -> count() == 4);
        assertEquals("Arts Hour", activity.getTitle().toString());
    }

    /** A server error shows its message and the retry label (first page) or is asked for again (later page); a failed refresh stops its spinner. */
    @Test
    public void errorsShowMessageAndRetry() throws Exception {
        // Appending "none/" points requests at a path the stub does not serve, so the first page
        // fails.
        System.setProperty(ApiClient.BASE_URL_SETTING, AppTestSupport.startServer().getBaseUrl() + "none/");
        start(intent("Series"));
        TextView label = activity.findViewById(R.id.lbl_no_video);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(Constants.SERVER_ERROR, message.getText().toString());
        // The label text is only compared while the label is shown; a hidden label gives "" and
        // fails the check.
        assertEquals("Touch here to refresh!", label.isShown() ? label.getText().toString() : "");

        // A second stub answers "{}" to every request, which the activity shows as having no
        // series.
        ApiServer empty = ApiServer.start(0, "{}");
        System.setProperty(ApiClient.BASE_URL_SETTING, empty.getBaseUrl());
        label.performClick();
        waitFor(() -> label.getText().toString().equals("NO SERIES FOUND.\n\nTouch here to refresh!"));
        empty.stop();
        // Back on the real stub, a tap on the label reloads the first page and hides the label.
        AppTestSupport.startServer();
        label.performClick();
        waitFor(() -> count() == 10);
        assertEquals(View.GONE, label.getVisibility());

        System.setProperty(ApiClient.BASE_URL_SETTING, AppTestSupport.startServer().getBaseUrl() + "none/");
        // A failing later page shows the error dialog. After the URL is restored, scrolling to the
        // end again asks for that page once more.
        scrollToEnd();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AppTestSupport.startServer();
        scrollToEnd();
        waitFor(() -> count() == 12);

        System.setProperty(ApiClient.BASE_URL_SETTING, AppTestSupport.startServer().getBaseUrl() + "none/");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipetorefresh_base);
        swipe.setRefreshing(true);
        activity.onRefresh();
        // A refresh that fails must still stop the spinner.
        waitFor(() -> !swipe.isRefreshing());
    }
}
