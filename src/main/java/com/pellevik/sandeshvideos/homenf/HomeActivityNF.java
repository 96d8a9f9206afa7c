/*
 * Sets up the home screen in onCreate and then reacts to callbacks. After a FEATURED videos load,
 * onGetVideosSuccess fills the featured pager or onGetVideosError hides it, and the tab pager
 * builds all its pages at once. Menu choices for the lists, and the channel picker, go to the
 * HomeFragment captured in onAttachFragment, so they rely on that fragment having been attached
 * first. Search runs as a chain: SearchActivity returns a query that onActivityResult forwards to
 * SearchResultActivity. One waiting dialog is created on demand by showProgress and dropped by
 * dismissProgress.
 */
package com.pellevik.sandeshvideos.homenf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.channelseries.Channel;
import com.pellevik.sandeshvideos.channelseries.ChannelPresenterImpl;
import com.pellevik.sandeshvideos.channelseries.ChannelView;
import com.pellevik.sandeshvideos.constants.AdConfig;
import com.pellevik.sandeshvideos.constants.Constants;
import com.pellevik.sandeshvideos.constants.Key;
import com.pellevik.sandeshvideos.home.BaseFragment;
import com.pellevik.sandeshvideos.home.FeaturedVideoFragment;
import com.pellevik.sandeshvideos.home.HomeFragment;
import com.pellevik.sandeshvideos.home.Video;
import com.pellevik.sandeshvideos.home.VideosPresenterImpl;
import com.pellevik.sandeshvideos.home.VideosView;
import com.pellevik.sandeshvideos.search.SearchActivity;
import com.pellevik.sandeshvideos.search.SearchResultActivity;
import com.pellevik.sandeshvideos.splash.Category;
import com.pellevik.sandeshvideos.ui.WaitingDialog;
import com.pellevik.sandeshvideos.utils.DialogUtils;
import com.pellevik.sandeshvideos.utils.FragmentInteractionListener;
import com.pellevik.sandeshvideos.utils.MyLog;
import com.pellevik.sandeshvideos.utils.StackTransformer;
import com.pellevik.sandeshvideos.utils.TrackingUtils;
import com.pellevik.sandeshvideos.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Home screen: the featured videos pager above tabs for home, latest and each category passed
 * under "key_categories", with the list, channel and search entries in the options menu.
 */
public class HomeActivityNF extends AppCompatActivity implements FragmentInteractionListener,
        VideosView, ChannelView {

    private ViewPager featuredPager;
    /**
     * Categories from the launching intent; onCreate replaces a missing extra with an empty list,
     * so it is never null afterwards and the tab count is at least two.
     */
    private ArrayList<Category> categories;
    /**
     * Set in onAttachFragment; the menu handlers and the channel dialog call into it.
     */
    private HomeFragment homeFragment;
    /**
     * Once true it stays true; onCreateOptionsMenu reads it each time the menu is rebuilt.
     */
    private boolean seriesMenuHidden;
    /**
     * Created lazily and set back to null on dismissal, so the next showProgress builds a fresh
     * dialog.
     */
    private WaitingDialog waitingDialog;
    private AdView adViewBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_nf);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Unchecked cast of the serializable extra; getSerializableExtra returns null when the key
        // is absent.
        categories = (ArrayList<Category>) getIntent().getSerializableExtra(Key.CATEGORIES);
        if (categories == null) {
            categories = new ArrayList<>();
        }

        featuredPager = findViewById(R.id.featured_pager);
        featuredPager.getLayoutParams().height = Utils.getProportionalHeight(this);
        // Reverse drawing order keeps the current page above the ones StackTransformer stacks
        // under it.
        featuredPager.setPageTransformer(true, new StackTransformer());
        // The presenter reports back through this activity's VideosView methods, where the
        // featured pager gets its adapter or is hidden.
        new VideosPresenterImpl(Constants.Video.FEATURED, this).loadFeaturedVideos();

        ViewPager viewPager = findViewById(R.id.viewpager);
        HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager());
        // Every tab is built at once: BaseFragment loads when it is shown, and a pager shows a
        // page it builds later before attaching it.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Tab labels come from HomePagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        // Kept so onDestroy can release the ad view.
        adViewBottomBanner = AdConfig.setupBannerAd(this,
                findViewById(R.id.home_screen_bottom_banner_container),
                AdConfig.BANNER_HOME_BOTTOM_PUB_ID);

        TrackingUtils.sendScreenTracker(this, Constants.HOME);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Also catches a HomeFragment the fragment manager restores, which the adapter reuses.
        if (fragment instanceof HomeFragment) {
            // Replaced on each attach of a HomeFragment, so it points at the latest one.
            homeFragment = (HomeFragment) fragment;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a banner that setup returned is destroyed.
        if (adViewBottomBanner != null) {
            MyLog.e("Bottom Banner Ad is destroyed");
            adViewBottomBanner.destroy();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home_nf, menu);
        // Hides the series entry after onFragmentInteraction has set the flag;
        // invalidateOptionsMenu reruns this method.
        menu.findItem(R.id.action_series).setVisible(!seriesMenuHidden);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the five ids handled here; any other id takes the superclass result.
        boolean handled = true;
        int id = item.getItemId();

        if (id == R.id.action_search) {
            Intent intent = new Intent(this, SearchActivity.class);
            startActivityForResult(intent, Constants.REQUEST_CODE_SEARCH);
            Utils.animateActivity(this, "zero");
        } else if (id == R.id.action_popular_videos) {
            // Each list entry reuses HomeFragment's onMoreVideosButtonClicked with the matching
            // label string.
            homeFragment.onMoreVideosButtonClicked(getString(R.string.label_popular_videos));
        } else if (id == R.id.action_most_viewed_videos) {
            homeFragment.onMoreVideosButtonClicked(getString(R.string.label_most_viewed_videos));
        } else if (id == R.id.action_series) {
            homeFragment.onMoreVideosButtonClicked(getString(R.string.label_series));
        } else if (id == R.id.action_channels) {
            // The presenter gets this activity as its ChannelView, whose callbacks below show the
            // picker or an error.
            new ChannelPresenterImpl(this).getChannels(true);
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful search (11) passes its query on to SearchResultActivity.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.REQUEST_CODE_SEARCH) {
            // Read and forwarded under the same key, key_search_query.
            String query = data.getExtras().getString("key_search_query");
            MyLog.e("Query: " + query);

            Intent intent = new Intent(this, SearchResultActivity.class);
            intent.putExtra("key_search_query", query);
            // Started for a result with its own request code, which this method does not handle.
            startActivityForResult(intent, Constants.REQUEST_CODE_SEARCH_RESULT);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so inflated text views can take its custom
        // fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * HomeFragment reports an empty series list with the series label; the series entry is then
     * hidden from the menu.
     */
    @Override
    public void onFragmentInteraction(String tag) {
        // Compared case-insensitively; any other tag is ignored.
        if (getString(R.string.label_series).equalsIgnoreCase(tag)) {
            seriesMenuHidden = true;
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onGetVideosSuccess(final List<Video> list, Constants.Video videoType, int pageCount, String categoryId) {
        // An empty list hides the pager; an adapter set by an earlier success stays attached but
        // hidden.
        if (list.isEmpty()) {
            featuredPager.setVisibility(View.GONE);
            return;
        }
        featuredPager.setVisibility(View.VISIBLE);
        // Each success installs a new adapter; pages are built on demand from the captured final
        // list, so that list must not change while the adapter is in use.
        featuredPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return FeaturedVideoFragment.newInstance(list.get(position));
            }

            @Override
            public int getCount() {
                return list.size();
            }
        });
    }

    @Override
    public void onGetVideosError(String error, Constants.Video videoType, int pageCount) {
        // The featured pager is optional; on error it is left out.
        MyLog.e("Featured videos: " + error);
        featuredPager.setVisibility(View.GONE);
    }

    @Override
    public void onGetChannelsSuccess(final List<Channel> channelList) {
        // Titles are indexed like channelList, so the dialog's which index maps straight back to a
        // Channel.
        String[] titles = new String[channelList.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = channelList.get(i).getTitle();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.label_channels)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        homeFragment.onChannelSelected(channelList.get(which));
                    }
                })
                .show();
    }

    @Override
    public void onGetChannelsError(String errorMessage) {
        DialogUtils.showMessage(this, errorMessage, Toast.LENGTH_SHORT, true);
    }

    @Override
    public void showProgress(String message) {
        // Reuses the dialog while it exists, only updating its message.
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialog(this);
        }
        waitingDialog.setMessage(message);
        waitingDialog.show();
    }

    @Override
    public void dismissProgress() {
        // Dismissed and dropped only while showing; a dialog that is not showing is kept for
        // reuse.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    /**
     * Tabs: HomeFragment, then "latest" and one BaseFragment per category, titled with its name.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {

        HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the home tab and 1 the latest tab; from 2 on, categories are offset by
            // two, so with three categories position 4 builds categories.get(2).
            if (position == 0) {
                return HomeFragment.newInstance();
            } else if (position == 1) {
                return BaseFragment.newInstance(Constants.LATEST_VIDEO_CATEGORY);
            }
            return BaseFragment.newInstance(categories.get(position - 2).getId());
        }

        @Override
        public int getCount() {
            // Two fixed tabs plus one per category: three categories give five tabs.
            return categories.size() + 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getString(R.string.label_home);
            } else if (position == 1) {
                return getString(R.string.label_latest_videos);
            }
            // Titled with the category's name, using the same offset of two as getItem.
            return categories.get(position - 2).getName();
        }
    }
}
