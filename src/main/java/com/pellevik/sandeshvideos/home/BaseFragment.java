/*
 * Shows one category's videos in a two-column grid, loaded page by page through a VideosPresenter
 * and appended as each page arrives. onViewCreated wires the adapter, the endless scroll listener
 * and pull-to-refresh, then asks for the first page with a dialog. Later pages come from
 * onLoadMore, refreshes from onRefresh and retries from the no-video label. The pageCount field
 * names the page in flight: callbacks for any other page are dropped, a failed later page is
 * rolled back, and an empty or failed first page swaps the grid for a tappable retry label.
 */
package com.pellevik.sandeshvideos.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.constants.Constants;
import com.pellevik.sandeshvideos.constants.Key;
import com.pellevik.sandeshvideos.player.PlayerListActivity;
import com.pellevik.sandeshvideos.ui.WaitingDialog;
import com.pellevik.sandeshvideos.utils.DialogUtils;
import com.pellevik.sandeshvideos.utils.EndlessScrollListener;
import com.pellevik.sandeshvideos.utils.FragmentInteractionListener;
import com.pellevik.sandeshvideos.utils.NormalRecycleMarginDecoration;
import com.pellevik.sandeshvideos.utils.TrackingUtils;
import com.pellevik.sandeshvideos.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment implements BaseRecyclerAdapter.VideoSelectedListener, SwipeRefreshLayout.OnRefreshListener, VideosView {
    private FragmentInteractionListener mListener;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.footer_progress_dm)
    View footerProgress;
    @BindView(R.id.lbl_no_video)
    TextView lblNoVideoFound;
    @BindView(R.id.swipetorefresh_base)
    SwipeRefreshLayout swipeRefreshLayout;
    private BaseRecyclerAdapter adapter;
    /**
     * Read from the arguments in onCreate; null or any value other than LATEST_VIDEO_CATEGORY goes
     * to loadVideosByCategory.
     */
    private String categoryId;
    /**
     * The adapter holds this same list, so it is changed in place and then notifyDataSetChanged is
     * called.
     */
    private List<Video> videos;
    private WaitingDialog waitingDialog;
    private EndlessScrollListener endlessScrollListener;
    /**
     * Offset of the page being requested: 0 for the first, then whatever EndlessScrollListener
     * hands to onLoadMore.
     */
    private int pageCount;

    public BaseFragment() {
        // Required empty public constructor
    }

    /**
     * Passing the category through arguments keeps it when the system recreates the fragment.
     */
    public static BaseFragment newInstance(String categoryId) {
        BaseFragment fragment = new BaseFragment();
        Bundle args = new Bundle();
        args.putString(Key.CATEGORY, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getString(Key.CATEGORY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_base, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        if (videos == null) {
            videos = new ArrayList<>();
        }
        adapter = new BaseRecyclerAdapter(getActivity(), videos, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new NormalRecycleMarginDecoration(getActivity()));
        // Each new view starts again at the first page.
        pageCount = 0;
        endlessScrollListener = new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int newPageCount) {
                // Recorded before loading, since loadVideos reads pageCount and the callbacks
                // compare their page with it; the footer spinner stands in for the dialog.
                pageCount = newPageCount;
                footerProgress.setVisibility(View.VISIBLE);
                loadVideos(false);
            }
        };
        recyclerView.addOnScrollListener(endlessScrollListener);
        swipeRefreshLayout.setOnRefreshListener(this);
        loadVideos(true);
        TrackingUtils.sendScreenTracker(getActivity(), Constants.CATEGORY_VIDEO);
    }

    @OnClick(R.id.lbl_no_video)
    public void onClickNoVideoLabel() {
        loadVideos(true);
    }

    /**
     * A new presenter is made per call. Only the latest-videos call passes a page size. For
     * example, categoryId "-1" at pageCount 20 gives loadLatestVideos(20, 10, showProgress).
     */
    private void loadVideos(boolean showProgress) {
        VideosPresenter videosPresenter = new VideosPresenterImpl(Constants.Video.CATEGORY, this);
        if (Constants.LATEST_VIDEO_CATEGORY.equals(categoryId)) {
            videosPresenter.loadLatestVideos(pageCount, Constants.LIMIT_PAGINATION, showProgress);
        } else {
            videosPresenter.loadVideosByCategory(pageCount, categoryId, showProgress);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (videos == null) {
                videos = new ArrayList<>();
            }
            // Fetches only when nothing is loaded yet, so returning to a filled page does not
            // reload it, and only once the view exists and no first page is on its way (its dialog
            // is up), since onViewCreated asks for the first page itself.
            if (videos.size() == 0 && getView() != null && waitingDialog == null) {
                loadVideos(true);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInteractionListener) {
            mListener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onGetVideosSuccess(List<Video> videos, Constants.Video type, int pageCount, String categoryId) {
        // A page asked for before a refresh is stale once the refresh has started over.
        if (pageCount != this.pageCount) {
            return;
        }
        footerProgress.setVisibility(View.GONE);
        lblNoVideoFound.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Only onRefresh starts the spinner, and its page is 0. The old items are cleared here
        // rather than when the refresh starts, so the grid keeps showing them until the new page
        // arrives.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            this.videos.clear();
        }
        // Only an empty first page shows the label; an empty later page adds nothing and leaves
        // the grid as it was.
        if (this.pageCount == 0 && videos.size() == 0) {
            lblNoVideoFound.setText(String.format(Constants.RETRY_LABEL, Constants.VIDEOS_NOT_FOUND_ERROR));
            lblNoVideoFound.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            this.videos.addAll(videos);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetVideosError(String errorMessage, Constants.Video type, int pageCount) {
        if (pageCount != this.pageCount) {
            return;
        }
        footerProgress.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        // For example, a failed page at 20 sets pageCount back to 10, and the listener is given
        // that same 10.
        if (this.pageCount > 0) {
            this.pageCount -= Constants.LIMIT_PAGINATION;
            endlessScrollListener.rollback(this.pageCount);
        } else {
            // A tap on this label calls onClickNoVideoLabel, which asks for the first page again
            // with the dialog.
            lblNoVideoFound.setText(String.format(Constants.RETRY_LABEL, errorMessage));
            lblNoVideoFound.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVideoSelected(Video video) {
        // When offline, the player is not opened; a short message is shown and the grid stays as
        // it is.
        if (Utils.isNetworkAvailable(getActivity())) {
            Intent intent = new Intent(getActivity(), PlayerListActivity.class);
            intent.putExtra(Key.VIDEO, video);
            startActivityForResult(intent, Constants.REQUEST_CODE_PLAYER);
            Utils.animateActivity(getActivity(), "next");
        } else {
            DialogUtils.showMessage(getActivity(), Constants.NETWORK_ERROR, Toast.LENGTH_SHORT, false);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the page and the listener before loading lets the page-0 reply pass the stale
        // check. No dialog is shown, since the swipe spinner is already visible.
        pageCount = 0;
        endlessScrollListener.init();
        loadVideos(false);
    }

    @Override
    public void showProgress(String message) {
        // The message is set only when the dialog is built, so later calls while it exists show it
        // with its first message.
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialog(getActivity());
            waitingDialog.setMessage(message);
        }
        waitingDialog.show();
    }

    @Override
    public void dismissProgress() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
            // Clearing the field lets the next showProgress build a dialog with its own message,
            // and tells setUserVisibleHint that no dialog is up.
            waitingDialog = null;
        }
    }
}
