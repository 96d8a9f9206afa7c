/*
 * Builds the home screen: a latest-videos row, a series row, and one row per stored category added
 * to a container, with each row paging in more items through its own listener. Loading starts in
 * onViewCreated with page 0 of latest videos and of series. The page-0 latest response reads the
 * categories from the local database and starts a chain: each category's page-0 response adds its
 * row and then requests the next category, so rows appear one at a time in list order. categories,
 * currentCategoryIndex and homeWidgetForPagination are shared by these callbacks, and
 * videosPresenter is replaced for every request.
 */
package com.pellevik.sandeshvideos.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.channelseries.Channel;
import com.pellevik.sandeshvideos.channelseries.Series;
import com.pellevik.sandeshvideos.channelseries.SeriesListActivity;
import com.pellevik.sandeshvideos.channelseries.SeriesListPresenterImpl;
import com.pellevik.sandeshvideos.channelseries.SeriesPresenter;
import com.pellevik.sandeshvideos.channelseries.SeriesView;
import com.pellevik.sandeshvideos.constants.Constants;
import com.pellevik.sandeshvideos.player.PlayerActivity;
import com.pellevik.sandeshvideos.splash.Category;
import com.pellevik.sandeshvideos.ui.HomeWidget;
import com.pellevik.sandeshvideos.ui.HomeWidgetPaginationListener;
import com.pellevik.sandeshvideos.ui.SeriesWidget;
import com.pellevik.sandeshvideos.ui.SeriesWidgetPaginationListener;
import com.pellevik.sandeshvideos.ui.WaitingDialog;
import com.pellevik.sandeshvideos.utils.FragmentInteractionListener;
import com.pellevik.sandeshvideos.utils.MyLog;
import com.pellevik.sandeshvideos.utils.SadhnaDBHelper;
import com.pellevik.sandeshvideos.utils.Utils;

import java.util.List;

/**
 * Acts as the view for the videos and series presenters and as the tap listener for rows, opening
 * the player, series list or video list screen.
 */
public class HomeFragment extends Fragment implements
        HomeRecyclerAdapter.VideoSelectedListener,
        VideosView, SeriesView {

    @BindView(R.id.featured_video_items)
    HomeWidget latestWidget;
    @BindView(R.id.series_items)
    SeriesWidget seriesWidget;
    @BindView(R.id.layout_container)
    LinearLayout layoutContainer;
    @BindView(R.id.lbl_no_video)
    TextView lblNoVideoFound;
    @BindView(R.id.txt_app_version)
    TextView txtAppVersion;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;

    private VideosPresenter videosPresenter;
    private SeriesPresenter seriesListPresenter;
    /**
     * The category row that most recently asked for a later page; later-page category results and
     * errors are applied to this row.
     */
    private HomeWidget homeWidgetForPagination;

    private FragmentInteractionListener mListener;

    /**
     * Filled from the database on each page-0 latest response; currentCategoryIndex is the
     * category whose page-0 request is in flight, and after the last one it equals
     * categories.size().
     */
    private List<Category> categories;
    private int currentCategoryIndex;

    /**
     * Created lazily and set to null on dismiss, so showProgress builds a new dialog after each
     * dismissal.
     */
    private WaitingDialog waitingDialog;

    public HomeFragment() {
        // Required empty public constructor
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding right after inflation sets the @BindView fields before onViewCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videosPresenter = new VideosPresenterImpl(this);
        seriesListPresenter = new SeriesListPresenterImpl(this);
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialog(getActivity());
        }
        // The widget passes the page count to ask for, and it is sent to the presenter unchanged.
        latestWidget.setPaginationListener(new HomeWidgetPaginationListener() {
            @Override
            public void loadMoreVideos(HomeWidget homeWidget, int pageCount) {
                MyLog.e("loadMoreLatestVideos: " + pageCount);
                loadLatestVideos(pageCount);
            }
        });
        seriesWidget.setPaginationListener(new SeriesWidgetPaginationListener() {
            @Override
            public void loadMoreSeries(SeriesWidget seriesWidget, int pageCount) {
                MyLog.e("loadMoreSeries: " + pageCount);
                loadSeries(pageCount);
            }
        });
        nestedScrollView.setNestedScrollingEnabled(true);
        // A successful page 0 of latest videos also starts the category rows, so categories load
        // only after latest videos do.
        loadLatestVideos(0);
        loadSeries(0);
        updateAppVersionLabel();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, or attaching fails at once with a
        // RuntimeException.
        if (context instanceof FragmentInteractionListener) {
            mListener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    private void updateAppVersionLabel() {
        String version;
        try {
            // Any failure while reading the package info leaves version empty, and the label then
            // keeps its layout text.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
            e.printStackTrace();
        } catch (Exception e) {
            version = "";
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(version)) {
            txtAppVersion.setText("App version " + version);
        }
    }

    private void loadSeries(int pageCount) {
        seriesListPresenter.getSeriesList(pageCount, Constants.LIMIT_PAGINATION, false);
    }

    /**
     * Tapping the error label hides it and reloads the first pages; a successful latest page 0
     * then clears and rebuilds the category rows.
     */
    @OnClick(R.id.lbl_no_video)
    public void onClickNoVideoLabel() {
        lblNoVideoFound.setVisibility(View.GONE);
        loadLatestVideos(0);
        loadSeries(0);
    }

    private void loadLatestVideos(int pageCount) {
        // Each request gets its own presenter, so its response reports the type and page it was
        // asked with while other rows load.
        videosPresenter = new VideosPresenterImpl(this);
        videosPresenter.setType(Constants.Video.LATEST);
        // The last argument is true only for the first page.
        videosPresenter.loadLatestVideos(pageCount, Constants.LIMIT_PAGINATION, pageCount == 0);
    }

    @Override
    public void onGetVideosSuccess(final List<Video> videos, Constants.Video type,
                                   int pageCount, final String categoryId) {
        // A response can arrive after the fragment has detached; with no activity it is dropped,
        // because getString and the database need a context.
        if (getActivity() == null) {
            return;
        }
        switch (type) {
            case LATEST:
                if (pageCount == 0) {
                    latestWidget.setTitle(getString(R.string.label_latest_videos));
                    latestWidget.setVideos(videos);
                    SadhnaDBHelper dbHelper = new SadhnaDBHelper(getActivity());
                    categories = dbHelper.getCategories();
                    // With no stored categories the chain does not start, and any category rows
                    // already in the container stay.
                    if (categories != null && categories.size() > 0) {
                        videosPresenter.setType(Constants.Video.CATEGORY);
                        // The chain starts over, so rows of an earlier run are dropped first.
                        layoutContainer.removeAllViews();
                        currentCategoryIndex = 0;
                        loadCategoryVideos(0);
                    }
                } else {    // pageCount > 0
                    latestWidget.addVideos(videos);
                }
                break;
            case CATEGORY:
                if (pageCount == 0) {
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService
                            (Context.LAYOUT_INFLATER_SERVICE);
                    HomeWidget homeWidget = (HomeWidget) inflater.inflate(R.layout.layout_home_widget, null);
                    // The listener captures this response's categoryId, so the row pages its own
                    // category, and it records the row so that later-page results are added to it.
                    homeWidget.setPaginationListener(new HomeWidgetPaginationListener() {
                        @Override
                        public void loadMoreVideos(HomeWidget homeWidget, int pageCount) {
                            HomeFragment.this.homeWidgetForPagination = homeWidget;
                            videosPresenter = new VideosPresenterImpl(HomeFragment.this);
                            videosPresenter.setType(Constants.Video.CATEGORY);
                            videosPresenter.loadVideosByCategory(pageCount, categoryId, false);
                        }
                    });
                    // currentCategoryIndex still points at the category that was just requested,
                    // because requests are chained one at a time; with 3 categories, responses at
                    // index 0, 1 and 2 each add a row, and the index stops at 3, which ends the
                    // chain.
                    homeWidget.setTitle(categories.get(currentCategoryIndex).getName());
                    homeWidget.setTag(categories.get(currentCategoryIndex).getName());
                    homeWidget.setVideos(videos);
                    layoutContainer.addView(homeWidget);
                    currentCategoryIndex++;
                    if (currentCategoryIndex < categories.size()) {
                        loadCategoryVideos(0);
                    }
                } else {    // pageCount > 0
                    // Later pages are added only if some category row has asked for more.
                    if (homeWidgetForPagination != null) {
                        homeWidgetForPagination.addVideos(videos);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetVideosError(String errorMessage, Constants.Video type, int pageCount) {
        // For a later page the widget that asked (the latest row, or the category row that paged
        // last) is rolled back to pageCount - 10, so 20 becomes 10; a first-page error shows the
        // tap-to-refresh label instead.
        if (pageCount > 0) {
            pageCount -= Constants.LIMIT_PAGINATION;
            HomeWidget widget = type == Constants.Video.LATEST ? latestWidget : homeWidgetForPagination;
            if (widget != null) {
                widget.rollbackPagination(pageCount);
            }
        } else {
            // %S upper-cases the message, so "timeout" is shown as "TIMEOUT" above the refresh
            // hint.
            lblNoVideoFound.setText(String.format("%S\n\nTouch here to refresh!", errorMessage));
            lblNoVideoFound.setVisibility(View.VISIBLE);
        }
    }

    private void loadCategoryVideos(int pageCount) {
        // Requests the category at currentCategoryIndex, so callers must keep it below
        // categories.size(); the flag is true only for indices 0 and 1.
        videosPresenter = new VideosPresenterImpl(Constants.Video.CATEGORY, this);
        videosPresenter.loadVideosByCategory(pageCount, categories.get(currentCategoryIndex).getId(),
                currentCategoryIndex < 2);
    }

    private void displayEmptyListError() {
        lblNoVideoFound.setText(String.format("%S\n\nTouch here to refresh!", "Videos not found."));
        lblNoVideoFound.setVisibility(View.VISIBLE);
    }

    private void displayEmptyListError(String errorMessage) {
        lblNoVideoFound.setText(String.format("%S\n\nTouch here to refresh!", errorMessage));
        lblNoVideoFound.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoSelected(Video item) {
        // Opens the player with the whole Video under "key_video_id" and waits for its result with
        // the player request code.
        Intent intent = new Intent(getActivity(), PlayerActivity.class);
        intent.putExtra("key_video_id", item);
        startActivityForResult(intent, Constants.REQUEST_CODE_PLAYER);
        Utils.animateActivity(getActivity(), "next");
    }

    @Override
    public void onMoreVideosButtonClicked(String label) {
        // The label is compared without regard to case with the series label; it opens the series
        // list, and any other label opens the video list titled with that label.
        if (label.equalsIgnoreCase(getString(R.string.label_series))) {
            Intent intent = new Intent(getActivity(), SeriesListActivity.class);
            intent.putExtra("key_title", label);
            startActivityForResult(intent, Constants.REQUEST_CODE_SERIES_LIST);
            Utils.animateActivity(getActivity(), "next");
        } else {
            Intent intent = new Intent(getActivity(), VideoListActivity.class);
            intent.putExtra("key_title", label);
            startActivityForResult(intent, Constants.REQUEST_CODE_VIDEO_LIST);
            Utils.animateActivity(getActivity(), "next");
        }
    }

    @Override
    public void onSeriesSelected(Series item) {
        // The video list gets the series label as its title and the chosen series as an extra.
        Intent intent = new Intent(getActivity(), VideoListActivity.class);
        intent.putExtra("key_title", getString(R.string.label_series));
        intent.putExtra("key_media_series", item);
        startActivityForResult(intent, Constants.REQUEST_CODE_VIDEO_LIST);
        Utils.animateActivity(getActivity(), "next");
    }

    @Override
    public void onChannelSelected(Channel item) {
        // A channel opens the series list for that channel, titled with the channels label.
        Intent intent = new Intent(getActivity(), SeriesListActivity.class);
        intent.putExtra("key_title", getString(R.string.label_channels));
        intent.putExtra("key_media_channel", item);
        startActivityForResult(intent, Constants.REQUEST_CODE_SERIES_LIST);
        Utils.animateActivity(getActivity(), "next");
    }

    @Override
    public void showProgress(String message) {
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialog(getActivity());
        }
        waitingDialog.setMessage(message);
        waitingDialog.show();
    }

    @Override
    public void dismissProgress() {
        // It dismisses only a dialog that is showing; dropping the reference makes showProgress
        // create a new one against the current activity.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    @Override
    public void onGetSeriesListSuccess(List<Series> seriesList, int pageCount) {
        if (getActivity() == null) {
            return;
        }
        // Later pages are appended; page 0 replaces the row and, if it is empty, tells the host
        // with the series label.
        if (pageCount > 0) {
            seriesWidget.addSeriesList(seriesList);
        } else {
            seriesWidget.setTitle(getString(R.string.label_series));
            seriesWidget.setSeriesList(seriesList);
            if (seriesList.isEmpty() && mListener != null) {
                mListener.onFragmentInteraction(getString(R.string.label_series));
            }
        }
    }

    @Override
    public void onGetSeriesListError(final String errorMessage, int pageCount) {
        if (pageCount > 0) {
            pageCount -= Constants.LIMIT_PAGINATION;
            if (seriesWidget != null) {
                seriesWidget.rollbackPagination(pageCount);
            }
        } else {
            // A first-page series error is shown as a toast after 1000 ms, and only if the
            // activity is still alive and the refresh label is not already showing a video error,
            // so the user sees one message.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null
                            && !getActivity().isFinishing()
                            && lblNoVideoFound.getVisibility() != View.VISIBLE) {
                        Utils.showErrorToast(getActivity(), errorMessage, Toast.LENGTH_SHORT);
                    }
                }
            }, 1000);

        }
    }
}
