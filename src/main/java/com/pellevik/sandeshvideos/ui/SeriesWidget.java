/*
 * Shows a titled horizontal row of series and asks a listener for more pages as the row is
 * scrolled, reusing the home_widget layout. init runs from onFinishInflate and wires up the layout
 * manager, margin decoration, scroll listener and adapter. setSeriesList then loads the first
 * batch and turns paging on or off, and addSeriesList appends each later batch. When a page is
 * requested, the progress wheel is shown and the widget and page number go to the
 * SeriesWidgetPaginationListener, and addSeriesList hides the wheel again. Tapping a series opens
 * the video list screen for it, but only when the network is available.
 */
package com.pellevik.sandeshvideos.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.channelseries.Series;
import com.pellevik.sandeshvideos.channelseries.SeriesListRecyclerAdapter;
import com.pellevik.sandeshvideos.constants.Constants;
import com.pellevik.sandeshvideos.home.VideoListActivity;
import com.pellevik.sandeshvideos.utils.DialogUtils;
import com.pellevik.sandeshvideos.utils.EndlessScrollListener;
import com.pellevik.sandeshvideos.utils.HomeItemsRecyclerViewMarginDecoration;
import com.pellevik.sandeshvideos.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SeriesWidget extends LinearLayout implements SeriesListRecyclerAdapter.SeriesSelectedListener {

    private Context context;
    private AttributeSet attrs;

    private TextView txtTitle;
    private WaitingWheel paginationProgress;
    private RecyclerView recyclerView;
    private SeriesListRecyclerAdapter recyclerAdapter;
    /**
     * This is the list instance handed to the adapter in init; setSeriesList and addSeriesList
     * change it in place and then call notifyDataSetChanged.
     */
    private List<Series> items;

    /**
     * This may be null; onLoadMore then skips both the progress wheel and the request.
     */
    private SeriesWidgetPaginationListener seriesWidgetPaginationListener;

    private EndlessScrollListener endlessScrollListener;
    public SeriesWidget(Context context) {
        super(context);
        this.context = context;
    }

    public SeriesWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
    }

    public void setPaginationListener(SeriesWidgetPaginationListener listener) {
        this.seriesWidgetPaginationListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All views and the list are built here, not in the constructors, so only a widget
        // inflated from XML gets them. setTitle, setSeriesList, addSeriesList and
        // rollbackPagination fail with NullPointerException otherwise.
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The same layout and view ids as HomeWidget are used. With attachToRoot true the children
        // are added to this widget, and view is the widget itself.
        View view = inflater.inflate(R.layout.home_widget, this, true);
        txtTitle = view.findViewById(R.id.txt_title);
        recyclerView = view.findViewById(R.id.recyclerview_home_items);
        paginationProgress = view.findViewById(R.id.pagination_progress);

        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addItemDecoration(new HomeItemsRecyclerViewMarginDecoration(context));

        // The listener is built here but stays unregistered until setSeriesList receives a large
        // enough first batch.
        endlessScrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                if (SeriesWidget.this.seriesWidgetPaginationListener != null) {
                    paginationProgress.setVisibility(VISIBLE);
                    SeriesWidget.this.seriesWidgetPaginationListener.loadMoreSeries(SeriesWidget.this, page);
                }
            }
        };
        recyclerView.setNestedScrollingEnabled(true);

        items = new ArrayList<>();
        recyclerAdapter = new SeriesListRecyclerAdapter(context, items, this);
        recyclerView.setAdapter(recyclerAdapter);
    }

    public void setTitle(String title) {
        txtTitle.setText(title);
    }

    public void setSeriesList(List<Series> seriesList) {
        items.clear();
        items.addAll(seriesList);
        recyclerAdapter.notifyDataSetChanged();
        // For example, an empty list hides the widget, and a list shorter than
        // Constants.LIMIT_PAGINATION shows the items but leaves paging off. Only a full first
        // batch attaches the listener, and removing it first stops repeated calls from registering
        // it twice.
        if (seriesList.size() == 0) {
            setVisibility(GONE);
        } else if (seriesList.size() >= Constants.LIMIT_PAGINATION) {
            recyclerView.removeOnScrollListener(endlessScrollListener);
            recyclerView.addOnScrollListener(endlessScrollListener);
        }
    }

    public void addSeriesList(List<Series> seriesList) {
        items.addAll(seriesList);
        recyclerAdapter.notifyDataSetChanged();
        // This hides the wheel shown by onLoadMore once the requested page has been added.
        paginationProgress.setVisibility(GONE);
    }

    @Override
    public void onSeriesSelected(Series item) {
        if (Utils.isNetworkAvailable(context)) {
            // Precondition: the context must be an Activity, or this cast throws
            // ClassCastException.
            Activity activity = (Activity) context;
            Intent intent = new Intent(activity, VideoListActivity.class);
            // The next screen gets the series label text as its title and the selected Series
            // under key_media_series.
            intent.putExtra("key_title", activity.getString(R.string.label_series));
            intent.putExtra("key_media_series", item);
            // The result returns to the hosting Activity under Constants.REQUEST_CODE_VIDEO_LIST,
            // not to this widget.
            activity.startActivityForResult(intent, Constants.REQUEST_CODE_VIDEO_LIST);
            Utils.animateActivity(activity, "next");
        } else {
            DialogUtils.showMessage(context, "Please check your internet connection and try again.", Toast.LENGTH_SHORT, false);
        }
    }

    public void rollbackPagination(int pageCount) {
        // This passes pageCount to the scroll listener's rollback and changes nothing else in the
        // widget.
        endlessScrollListener.rollback(pageCount);
    }
}
