/*
 * Checks search end to end. From each of three screens, the search menu item opens SearchActivity
 * for a result. The typed term goes back to that screen, which starts SearchResultActivity with
 * the trimmed term. The last such intent is then used to show a first page, load the next one on
 * scroll and open the player from a tile. The second test covers suggestions drawn from
 * SadhnaDBHelper's stored history, refusal of a blank query and the return of a picked suggestion.
 */
package com.pellevik.sandeshvideos.search;

import static com.pellevik.sandeshvideos.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellevik.sandeshvideos.AppTestSupport;
import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.channelseries.SeriesListActivity;
import com.pellevik.sandeshvideos.constants.Key;
import com.pellevik.sandeshvideos.home.Video;
import com.pellevik.sandeshvideos.home.VideoListActivity;
import com.pellevik.sandeshvideos.homenf.HomeActivityNF;
import com.pellevik.sandeshvideos.player.PlayerListActivity;
import com.pellevik.sandeshvideos.utils.SadhnaDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** Each menu's search hands the submitted term on; its matches show, page on and play. */
    @Test
    public void searchFromTheMenusShowsMatchesPagesOnAndOpensPlayer() {
        AppTestSupport.startServer();
        // titles runs parallel to callers and goes in as key_title; HomeActivityNF gets none.
        Class<?>[] callers = {HomeActivityNF.class, VideoListActivity.class, SeriesListActivity.class};
        String[] titles = {null, "Latest Videos", "Series"};
        // After the loop this holds the intent from the last caller, SeriesListActivity, which the
        // paging part below reuses.
        Intent results = null;
        for (int i = 0; i < callers.length; i++) {
            Intent from = new Intent(RuntimeEnvironment.getApplication(), callers[i]).putExtra("key_title", titles[i]);
            Activity caller = Robolectric.buildActivity(callers[i].asSubclass(Activity.class), from).setup().get();
            shadowOf(caller).clickMenuItem(R.id.action_search);
            IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
            assertEquals(SearchActivity.class.getName(), asked.intent.getComponent().getClassName());
            // The caller's request is only recorded, so SearchActivity is built by hand from the
            // intent it asked for.
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class, asked.intent).setup().get();
            EditText edit = search.findViewById(R.id.edt_search_query);
            // The spaces around the term are typed on purpose: the term that reaches
            // SearchResultActivity must be "news".
            edit.setText(" news ");
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertTrue(search.isFinishing());
            // Hands the search's result back to the caller as the framework would, which makes the
            // caller start SearchResultActivity.
            shadowOf(caller).callOnActivityResult(asked.requestCode, shadowOf(search).getResultCode(),
                    shadowOf(search).getResultIntent());
            results = shadowOf(caller).getNextStartedActivityForResult().intent;
            assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
            assertEquals("news", results.getStringExtra(Key.SEARCH_QUERY));
        }
        // Three searches for the same term leave one history entry, and an empty filter lists
        // every stored term.
        assertEquals(Collections.singletonList("news"), new SadhnaDBHelper(RuntimeEnvironment.getApplication()).getSearchHistory(""));

        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        RecyclerView grid = result.findViewById(R.id.recycler_view_search_result);
        // The first page is ten tiles, and the progress dialog is gone once they show.
        waitFor(() -> grid.getAdapter().getItemCount() == 10);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Reaching the last tile asks for the next page: 10 plus the 4 it brings gives 14.
        grid.scrollToPosition(9);
        waitFor(() -> grid.getAdapter().getItemCount() == 14);
        // The holder for position 9 exists only once the grid has laid it out again after the new
        // items.
        waitFor(() -> grid.findViewHolderForAdapterPosition(9) != null);
        View tile = grid.findViewHolderForAdapterPosition(9).itemView;
        tile.findViewById(R.id.container_video).performClick();
        Intent play = shadowOf(result).getNextStartedActivityForResult().intent;
        assertEquals(PlayerListActivity.class.getName(), play.getComponent().getClassName());
        // The Video handed to the player is the one whose title the tapped tile shows.
        assertEquals(((TextView) tile.findViewById(R.id.txt_title)).getText().toString(),
                ((Video) play.getSerializableExtra(Key.VIDEO)).getTitle());
    }

    /** Typing lists the stored terms that contain the text; an empty query is refused; a pick returns. */
    @Test
    public void suggestionsFollowTheTextEmptyQueryIsRefusedAndAPickIsReturned() {
        SadhnaDBHelper db = new SadhnaDBHelper(RuntimeEnvironment.getApplication());
        db.addSearchHistory("bridge");
        db.addSearchHistory("news");
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        ListView list = search.findViewById(R.id.list_search_suggestions);
        EditText edit = search.findViewById(R.id.edt_search_query);
        // With empty text, both stored terms are listed.
        assertEquals(2, list.getAdapter().getCount());
        edit.setText("r");
        // Suggestions are the stored terms that contain the text, and only "bridge" has an r.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("bridge", list.getAdapter().getItem(0));

        // Text made only of spaces counts as empty: the activity stays open and shows the toast.
        edit.setText("  ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(search.isFinishing());
        assertEquals(search.getString(R.string.msg_empty_search_query), ShadowToast.getTextOfLatestToast());

        edit.setText("ew");
        // With "ew" typed, position 0 is "news", and picking it finishes with RESULT_OK and that
        // term.
        list.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("news", shadowOf(search).getResultIntent().getStringExtra(Key.SEARCH_QUERY));
    }
}
