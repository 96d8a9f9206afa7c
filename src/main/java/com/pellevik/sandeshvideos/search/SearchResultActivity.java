/*
 * Runs the first search when the screen opens, with the progress dialog, and lets an
 * EndlessScrollListener ask for later pages, which show the footer spinner instead. Results come
 * back to onSearchResultSuccess and are appended to the list the grid adapter shares. Errors step
 * the offset back so the page can be asked for again. pageCount holds the offset of the page last
 * asked for, and both callbacks read it, so it is set before each search call. Picking a video
 * opens the player.
 */
package com.pellevik.sandeshvideos.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.constants.Constants;
import com.pellevik.sandeshvideos.constants.Key;
import com.pellevik.sandeshvideos.home.Video;
import com.pellevik.sandeshvideos.home.VideoListRecyclerAdapter;
import com.pellevik.sandeshvideos.player.PlayerListActivity;
import com.pellevik.sandeshvideos.ui.WaitingDialog;
import com.pellevik.sandeshvideos.utils.DialogUtils;
import com.pellevik.sandeshvideos.utils.EndlessScrollListener;
import com.pellevik.sandeshvideos.utils.NormalRecycleMarginDecoration;
import com.pellevik.sandeshvideos.utils.TrackingUtils;
import com.pellevik.sandeshvideos.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the videos matching the "key_search_query" extra in a two-column grid, titled by the
 * query, with further pages loaded on scroll.
 */
public class SearchResultActivity extends AppCompatActivity implements VideoListRecyclerAdapter.VideoSelectedListener, SearchView {

    private RecyclerView recyclerView;
    private View footerProgress;
    private TextView lblNoResult;

    private SearchPresenter presenter;
    private String query;
    /**
     * Offset of the page last asked for: 0 for the first, then steps of
     * Constants.LIMIT_PAGINATION, for example 10, 20.
     */
    private int pageCount;
    /**
     * The same list is given to the adapter, so results are added to it in place and the adapter
     * is notified.
     */
    private List<Video> videos;
    private VideoListRecyclerAdapter adapter;
    private WaitingDialog waitingDialog;
    private EndlessScrollListener endlessScrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        query = getIntent().getStringExtra(Key.SEARCH_QUERY);
        setTitle(query);

        recyclerView = findViewById(R.id.recycler_view_search_result);
        footerProgress = findViewById(R.id.footer_progress_search_result);
        lblNoResult = findViewById(R.id.lbl_no_search_result);

        presenter = new SearchPresenterImpl(this);
        // Two columns; the scroll listener counts items through this same manager.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        // Pages are offsets in steps of Constants.LIMIT_PAGINATION; they show the footer spinner
        // instead of the dialog.
        endlessScrollListener = new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore(int page) {
                // Set before the search, because the success and error callbacks decide from it
                // which page answered.
                pageCount = page;
                footerProgress.setVisibility(View.VISIBLE);
                presenter.search(pageCount, query, true);
            }
        };
        recyclerView.addOnScrollListener(endlessScrollListener);
        videos = new ArrayList<>();
        adapter = new VideoListRecyclerAdapter(this, videos, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new NormalRecycleMarginDecoration(this));

        pageCount = 0;
        // Offset 0 with loadMore false, so the presenter shows the waiting dialog for this first
        // page.
        presenter.search(pageCount, query, false);

        TrackingUtils.sendScreenTracker(this, "SearchResultScreen");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        Utils.animateActivity(this, "back");
    }

    @Override
    public void onVideoSelected(Video video) {
        Intent intent = new Intent(this, PlayerListActivity.class);
        intent.putExtra(Key.VIDEO, video);
        startActivityForResult(intent, Constants.REQUEST_CODE_PLAYER);
        Utils.animateActivity(this, "next");
    }

    /**
     * An empty first page shows the no-result label; an empty later page adds nothing.
     */
    @Override
    public void onSearchResultSuccess(List<Video> list) {
        footerProgress.setVisibility(View.GONE);

        // An empty first page shows the label. An empty later page, for example at offset 20, adds
        // nothing; since the list did not grow, the scroll listener stays loading and asks for no
        // further page.
        if (pageCount == 0 && list.isEmpty()) {
            lblNoResult.setVisibility(View.VISIBLE);
        } else {
            videos.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A failed later page steps the offset back so scrolling asks for it again.
     */
    @Override
    public void onSearchResultError(String message) {
        footerProgress.setVisibility(View.GONE);
        // Shown as a dialog with an OK button rather than a toast, since this screen stays open.
        DialogUtils.showMessage(this, message, Toast.LENGTH_SHORT, true);

        // A failed later page is asked for again. If page 20 fails, pageCount goes back to 10 and
        // rollback(10) lets the next scroll ask for 20 once more. A failed first page only shows
        // the message.
        if (pageCount > 0) {
            pageCount -= Constants.LIMIT_PAGINATION;
            endlessScrollListener.rollback(pageCount);
        }
    }

    @Override
    public void showProgress(String message) {
        // A dialog is built only when none is held, and its message is set only then. A call while
        // one exists shows it again with its old text.
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialog(this);
            waitingDialog.setMessage(message);
        }
        waitingDialog.show();
    }

    @Override
    public void dismissProgress() {
        // Does nothing when no dialog is showing, as for later pages, which never open one.
        // Dropping the reference makes the next showProgress build a new dialog.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with Calligraphy so its font settings apply to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
