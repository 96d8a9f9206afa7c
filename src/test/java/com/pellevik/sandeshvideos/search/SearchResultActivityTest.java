/*
 * Checks SearchResultActivity's paging against the server from AppTestSupport.startServer. A next
 * page that fails on a refused connection shows the message in an AlertDialog, and once the server
 * is back, a later scroll asks for that page again. A query with no match shows the no-result
 * label over an empty grid.
 */
package com.pellevik.sandeshvideos.search;

import static com.pellevik.sandeshvideos.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellevik.sandeshvideos.AppTestSupport;
import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.constants.Constants;
import com.pellevik.sandeshvideos.constants.Key;
import com.pellevik.sandeshvideos.retrofit.ApiClient;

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
public class SearchResultActivityTest {

    /**
     * Runs both before and after each test, so startServer is called again after the failure test
     * has pointed ApiClient at a stopped server.
     */
    @Before
    @After
    public void server() {
        AppTestSupport.startServer();
    }

    private SearchResultActivity start(String query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        return Robolectric.buildActivity(SearchResultActivity.class, intent.putExtra(Key.SEARCH_QUERY, query)).setup().get();
    }

    /** A later page that fails shows the error and is asked for again on the next scroll. */
    @Test
    public void failedPageShowsErrorAndIsAskedForAgain() throws Exception {
        RecyclerView grid = start("news").findViewById(R.id.recycler_view_search_result);
        waitFor(() -> grid.getAdapter().getItemCount() == 10);
        // Starting on a free port and stopping at once gives a base URL that refuses connections.
        ApiServer down = ApiServer.start(0);
        down.stop();
        System.setProperty(ApiClient.BASE_URL_SETTING, down.getBaseUrl());
        // Scrolling to the last of the 10 tiles asks for page two, which fails here.
        grid.scrollToPosition(9);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(Constants.SERVER_CONNECTION_ERROR, ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        error.dismiss();

        // Scrolling to the top first makes the next scroll to 9 a new move, which asks again for
        // the failed page; 10 plus 4 gives 14.
        AppTestSupport.startServer();
        grid.scrollToPosition(0);
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.scrollToPosition(9);
        waitFor(() -> grid.getAdapter().getItemCount() == 14);
    }

    /** No match says so instead of an empty grid. */
    @Test
    public void noMatchShowsTheLabel() {
        // "zzz" matches nothing on the server, so the grid stays at 0 items and the label shows.
        SearchResultActivity result = start("zzz");
        View label = result.findViewById(R.id.lbl_no_search_result);
        waitFor(() -> label.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) result.findViewById(R.id.recycler_view_search_result)).getAdapter().getItemCount());
    }
}
