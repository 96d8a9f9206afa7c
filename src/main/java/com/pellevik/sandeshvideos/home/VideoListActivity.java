/*
 * Shows a two-column grid of videos for one list, chosen by the title extra in the Intent:
 * popular, most viewed, latest, or the videos of a series. onCreate builds the grid, the
 * endless-scroll listener and swipe-to-refresh, then asks VideosPresenterImpl for the first page.
 * The presenter answers through the VideosView callbacks, which append results to the videos list
 * shared with the adapter. pageCount is shared state: the scroll listener advances it, refresh
 * resets it to 0 and a failed load steps it back. A bottom banner ad lives from onCreate to
 * onDestroy, and the toolbar's search query is forwarded to the search-result screen.
 */
package com.pellevik.sandeshvideos.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;
import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.channelseries.Series;
import com.pellevik.sandeshvideos.constants.AdConfig;
import com.pellevik.sandeshvideos.constants.Constants;
import com.pellevik.sandeshvideos.player.PlayerListActivity;
import com.pellevik.sandeshvideos.search.SearchActivity;
import com.pellevik.sandeshvideos.search.SearchResultActivity;
import com.pellevik.sandeshvideos.ui.WaitingDialog;
import com.pellevik.sandeshvideos.utils.DialogUtils;
import com.pellevik.sandeshvideos.utils.EndlessScrollListener;
import com.pellevik.sandeshvideos.utils.MyLog;
import com.pellevik.sandeshvideos.utils.NormalRecycleMarginDecoration;
import com.pellevik.sandeshvideos.utils.TrackingUtils;
import com.pellevik.sandeshvideos.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class VideoListActivity extends AppCompatActivity implements VideoListRecyclerAdapter.VideoSelectedListener, SwipeRefreshLayout.OnRefreshListener, VideosView {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.footer_progress_video_list)
    View footerProgress;
    @BindView(R.id.lbl_no_video)
    TextView lblNoVideoFound;
    @BindView(R.id.swipetorefresh_base)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.video_list_screen_bottom_banner_container)
    FrameLayout adContainerBottomBanner;

    private VideosPresenter presenter;
    /**
     * Offset handed to the presenter for paged lists, where 0 is the first page; set from the
     * scroll listener's page value, reset on refresh and reduced after a failed load.
     */
    private int pageCount;
    private String title;
    /**
     * Backing list owned here and given to the adapter, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    private List<Video> videos;
    private VideoListRecyclerAdapter adapter;
    /**
     * Created lazily by showProgress and nulled by dismissProgress, so each new dialog can carry a
     * new message.
     */
    private WaitingDialog waitingDialog;
    private EndlessScrollListener endlessScrollListener;
    private AdView adViewBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Requires an extras bundle with key_title; loadVideos compares this value with string
        // resources to pick the list, so a title matching none of them loads nothing.
        title = getIntent().getExtras().getString("key_title");
        setTitle(title);

        presenter = new VideosPresenterImpl(this);
        // The same manager is handed to the scroll listener so it can tell when the last rows are
        // near.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        pageCount = 0;
        // Later pages show the small footer spinner instead of the blocking dialog used for the
        // first load.
        endlessScrollListener = new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore(int page) {
                pageCount = page;
                footerProgress.setVisibility(View.VISIBLE);
                loadVideos(false);
            }
        };
        recyclerView.addOnScrollListener(endlessScrollListener);
        videos = new ArrayList<>();
        adapter = new VideoListRecyclerAdapter(this, videos, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new NormalRecycleMarginDecoration(this));
        swipeRefreshLayout.setOnRefreshListener(this);

        pageCount = 0;
        // The first load shows the blocking dialog because the grid is still empty.
        loadVideos(true);

        loadAdBottomBanner();

        TrackingUtils.sendScreenTracker(this, "SeriesVideoListScreen");
    }

    private void loadAdBottomBanner() {
        // Banner ad unit id passed to AdConfig together with the container the banner is placed
        // in.
        String adId = "ca-app-pub-0000000000000000/0000000000";
        adViewBottomBanner = AdConfig.setupBannerAd(this, adContainerBottomBanner, adId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check skips destroy when no banner view was kept.
        if (adViewBottomBanner != null) {
            MyLog.e("Bottom Banner Ad is destroyed");
            adViewBottomBanner.destroy();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen and search opens the search screen; any other item falls back to
        // the default handling, whose result is returned.
        boolean handled = true;

        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_search) {
            showSearchScreen();
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private void showSearchScreen() {
        Intent intent = new Intent(this, SearchActivity.class);
        // The query comes back in onActivityResult under REQUEST_CODE_SEARCH.
        startActivityForResult(intent, Constants.REQUEST_CODE_SEARCH);
        Utils.animateActivity(this, "zero");
    }

    private void loadVideos(boolean showProgress) {
        // Popular and most viewed lists come from one request with no offset, so the scroll
        // listener is removed to stop further page loads; latest and series lists pass pageCount
        // and LIMIT_PAGINATION for paging.
        if (title.equalsIgnoreCase(getString(R.string.label_popular_videos))) {
            recyclerView.removeOnScrollListener(endlessScrollListener);
            presenter.setType(Constants.Video.POPULAR);
            presenter.loadPopularVideos(showProgress);
        } else if (title.equalsIgnoreCase(getString(R.string.label_most_viewed_videos))) {
            recyclerView.removeOnScrollListener(endlessScrollListener);
            presenter.setType(Constants.Video.MOSTVIEWED);
            presenter.loadMostViewedVideos(showProgress);
        } else if (title.equalsIgnoreCase(getString(R.string.label_latest_videos))) {
            presenter.setType(Constants.Video.LATEST);
            presenter.loadLatestVideos(pageCount, Constants.LIMIT_PAGINATION, showProgress);
        } else if (title.equalsIgnoreCase(getString(R.string.label_series))) {
            // Series lists also need a Series extra under key_media_series; a title longer than 16
            // characters, say 20, is wrapped in small tags so it is drawn smaller.
            Series series = (Series) getIntent().getExtras().getSerializable("key_media_series");
            if (series.getTitle().length() > 16) {
                setTitle(Html.fromHtml("<small>" + series.getTitle() + "</small>"));
            } else {
                setTitle(series.getTitle());
            }

            presenter.setType(Constants.Video.SERIESVIDEOS);
            presenter.loadVideoBySeries(series.getId(), pageCount, Constants.LIMIT_PAGINATION, showProgress);
        }
    }

    @Override
    public void finish() {
        super.finish();
        Utils.animateActivity(this, "back");
    }

    @OnClick(R.id.lbl_no_video)
    public void onClickNoVideoLabel() {
        loadVideos(true);
    }

    private void populateVideos(List<Video> list) {
        footerProgress.setVisibility(View.GONE);
        lblNoVideoFound.setVisibility(View.GONE);

        // A pull-to-refresh result replaces the old rows: the list is cleared only while the swipe
        // spinner is active, then the new page is appended.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            videos.clear();
        }

        // An empty first page shows the retry label, while an empty later page adds nothing and
        // keeps the existing rows; %S upper-cases its argument, so the label reads VIDEOS NOT
        // FOUND.
        if (pageCount == 0 && list.size() == 0) {
            lblNoVideoFound.setText(String.format("%S\n\nTouch here to refresh!", "Videos not found."));
            lblNoVideoFound.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            videos.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onVideoSelected(Video video) {
        Intent intent = new Intent(this, PlayerListActivity.class);
        // The whole Video is put under key_video_id, which compiles only because Video can be
        // stored as an Intent extra.
        intent.putExtra("key_video_id", video);
        startActivityForResult(intent, Constants.REQUEST_CODE_PLAYER);
        Utils.animateActivity(this, "next");
    }

    @Override
    public void onRefresh() {
        pageCount = 0;
        endlessScrollListener.init();
        loadVideos(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the search screen is handled; results for the player and
        // search-result requests are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constants.REQUEST_CODE_SEARCH) {
                String query = data.getExtras().getString("key_search_query");
                MyLog.e("Query: " + query);

                Intent intent = new Intent(VideoListActivity.this, SearchResultActivity.class);
                intent.putExtra("key_search_query", query);
                startActivityForResult(intent, Constants.REQUEST_CODE_SEARCH_RESULT);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void showProgress(String message) {
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialog(this);
            waitingDialog.setMessage(message);
        }
        waitingDialog.show();
    }

    @Override
    public void dismissProgress() {
        // Nulling the dialog lets the next showProgress build a fresh one with its own message.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    @Override
    public void onGetVideosSuccess(List<Video> list, Constants.Video type, int pageCount, String categoryId) {
        populateVideos(list);
    }

    @Override
    public void onGetVideosError(String error, Constants.Video type, int pageCount) {
        // Both spinners are cleared so a failed page or refresh doesn't leave one running.
        footerProgress.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        DialogUtils.showMessage(this, error, Toast.LENGTH_SHORT, true);

        // Step a later page back so the failed page can be requested again; a failed first page
        // stays at 0
        if (this.pageCount > 0) {
            this.pageCount -= Constants.LIMIT_PAGINATION;
            endlessScrollListener.rollback(this.pageCount);
        }
    }
}
