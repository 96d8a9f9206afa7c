/*
 * Shows a two-column grid of series, either all series or those of one channel, chosen by the
 * title passed in the launching intent. The activity asks SeriesListPresenterImpl for pages. The
 * endless scroll listener advances pageCount and requests more, swipe-to-refresh resets it to
 * zero, and the presenter's callbacks add results to seriesList, which the adapter shares and
 * redraws. An error on a later page rolls pageCount back, while an error or empty result on the
 * first page shows a tappable label that reloads. Tapping a series opens VideoListActivity, and
 * the menu opens search, whose query is forwarded to SearchResultActivity.
 */
package com.pellevik.sandeshvideos.channelseries;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.pellevik.sandeshvideos.constants.AdConfig;
import com.pellevik.sandeshvideos.constants.Constants;
import com.pellevik.sandeshvideos.home.Video;
import com.pellevik.sandeshvideos.home.VideoListActivity;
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

public class SeriesListActivity extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        SeriesListRecyclerAdapter.SeriesSelectedListener,
        SeriesView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.footer_progress_series_list)
    View footerProgress;

    @BindView(R.id.lbl_no_video)
    TextView lblNoVideoFound;

    @BindView(R.id.swipetorefresh_base)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.series_screen_bottom_banner_container)
    FrameLayout adContainerBanner;

    private SeriesListRecyclerAdapter adapter;

    private WaitingDialog waitingDialog;

    private EndlessScrollListener endlessScrollListener;

    private AdView adViewBottomBanner;

    private SeriesPresenter presenter;

    /**
     * Paging value sent to the presenter; 0 means the first page, and onLoadMore replaces it with
     * the listener's currentPage.
     */
    private int pageCount;

    /**
     * The same list instance the adapter renders; the activity mutates it and then calls
     * notifyDataSetChanged.
     */
    private List<Series> seriesList;

    private String cdnUrl;
    private Video selectedVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_list);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Two columns here match SeriesViewHolder, which sizes each cell to half the screen width.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.hasFixedSize();

        pageCount = 0;
        // Each time the listener asks for more, the requested page becomes pageCount and the
        // footer spinner is shown instead of the blocking dialog.
        endlessScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                pageCount = currentPage;
                footerProgress.setVisibility(View.VISIBLE);
                loadSeriesList(false);
            }
        };

        recyclerView.addOnScrollListener(endlessScrollListener);

        seriesList = new ArrayList<>();
        adapter = new SeriesListRecyclerAdapter(this, seriesList, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new NormalRecycleMarginDecoration(this));

        swipeRefreshLayout.setOnRefreshListener(this);

        pageCount = 0;
        presenter = new SeriesListPresenterImpl(this);
        // Only this first load uses the dialog; loads from scrolling or refreshing pass false and
        // rely on the footer or swipe spinner.
        loadSeriesList(true);

        loadBannerAd();

        TrackingUtils.sendScreenTracker(this, "SeriesScreen");
    }

    private void loadBannerAd() {
        adViewBottomBanner = AdConfig.setupBannerAd(this, adContainerBanner, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The AdView is destroyed only if loadBannerAd produced one.
        if (adViewBottomBanner != null) {
            MyLog.e("Bottom Banner Ad is destroyed");
            adViewBottomBanner.destroy();
        }
    }

    /**
     * Reads the intent extras on every call, so the extras and key_title must be present; the
     * title decides which request is sent. If the title matches neither label, no request is made.
     */
    private void loadSeriesList (boolean showProgress){

        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("key_title");
        setTitle(title);

        if(title.equalsIgnoreCase(getString(R.string.label_series))) {
            presenter.getSeriesList(pageCount, Constants.LIMIT_PAGINATION, showProgress);
        }else if(title.equalsIgnoreCase(getString(R.string.label_channels))){
            // In the channel case the serialized Channel supplies both the id sent to the
            // presenter and the screen title, which replaces key_title.
            Channel channel = (Channel) bundle.getSerializable("key_media_channel");
            setTitle(channel.getTitle());
            presenter.getSeriesListByChannel(channel.getId(), pageCount, showProgress);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_series_list, menu);
        return true;
    }

    @OnClick(R.id.lbl_no_video)
    public void onClickNoVideoLabel (){
        // Tapping the empty or error label retries at the current pageCount with the dialog shown.
        loadSeriesList(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_search) {
            showSearchScreen();
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    private void showSearchScreen() {

        Intent intent = new Intent(this, SearchActivity.class);
        startActivityForResult(intent, Constants.REQUEST_CODE_SEARCH);
        Utils.animateActivity(this, "zero");
    }

    @Override
    public void finish() {
        super.finish();
        Utils.animateActivity(this, "back");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful search result carries key_search_query, which is passed on to the
        // results screen.
        if(resultCode == RESULT_OK && requestCode == Constants.REQUEST_CODE_SEARCH){
            String query = data.getExtras().getString("key_search_query");
            MyLog.e("Query: "+query);

            Intent intent = new Intent(this, SearchResultActivity.class);
            intent.putExtra("key_search_query", query);
            startActivityForResult(intent, Constants.REQUEST_CODE_SEARCH_RESULT);
        }
    }

    @Override
    public void onRefresh() {

        // Resetting to zero before loading pairs with onGetSeriesListSuccess, which clears the old
        // items because the swipe spinner is still refreshing when the response arrives.
        pageCount = 0;
        endlessScrollListener.init();
        loadSeriesList(false);
    }

    @Override
    public void onSeriesSelected(Series item) {

        Intent intent = new Intent(this, VideoListActivity.class);
        // VideoListActivity receives the series label as its title together with the selected
        // Series object.
        intent.putExtra("key_title", getString(R.string.label_series));
        intent.putExtra("key_media_series", item);
        startActivityForResult(intent, Constants.REQUEST_CODE_VIDEO_LIST);
        Utils.animateActivity(this, "next");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void showProgress(String message) {

        // The dialog is built once per show cycle, so the message is set only on creation; a
        // second call while it exists keeps the earlier text.
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialog(this);
            waitingDialog.setMessage(message);
        }

        waitingDialog.show();
    }

    @Override
    public void dismissProgress() {

        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
            // Dropping the reference means the next showProgress builds a new dialog with its own
            // message.
            waitingDialog = null;
        }
    }

    @Override
    public void onGetSeriesListSuccess(List<Series> seriesList, int pgCount) {

        footerProgress.setVisibility(View.GONE);
        lblNoVideoFound.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // A refresh replaces content: old items are cleared only while the swipe spinner is
        // active, otherwise new results are appended.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            this.seriesList.clear();
        }

        // An empty first page shows the label instead of items; %S upper-cases the whole formatted
        // message.
        if (pageCount == 0 && seriesList.size() == 0) {

            lblNoVideoFound.setText(String.format("%S\n\nTouch here to refresh!", "No " + getString(R.string.label_series) + " found."));
            lblNoVideoFound.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();

        } else {

            this.seriesList.addAll(seriesList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetSeriesListError(String errorMessage, int pgCount) {

        footerProgress.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
       DialogUtils.showMessage(this, errorMessage, Toast.LENGTH_SHORT, true);

        // On a later page, pageCount is moved back by LIMIT_PAGINATION and passed to the
        // listener's rollback, so 2 × LIMIT_PAGINATION becomes LIMIT_PAGINATION. On the first page
        // the grid is hidden and the tappable label is shown.
        if(pageCount>0){
            pageCount -= Constants.LIMIT_PAGINATION;
            endlessScrollListener.rollback(pageCount);
        }else {
            recyclerView.setVisibility(View.GONE);
            lblNoVideoFound.setVisibility(View.VISIBLE);
        }
    }
}
