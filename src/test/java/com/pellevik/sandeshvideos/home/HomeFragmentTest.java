/*
 * Robolectric tests of HomeActivityNF's home tab rows and tab grids against the stub server. They
 * check paging on scroll, refresh, taps that open screens, late responses after the screen closes,
 * tabs picked mid-load, row rebuilds after a failure, and error, retry and offline handling.
 * Timing is controlled through the ApiClient base-URL property: mute points it at a socket that
 * never answers, and hold points it at a relay that passes nothing until released. restore, run
 * before and after every test, points the URL back at the stub. The home field is the activity
 * under test, set by start and startHeld.
 */
package com.pellevik.sandeshvideos.home;

import static com.pellevik.sandeshvideos.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevik.sandeshvideos.AppTestSupport;
import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.constants.Constants;
import com.pellevik.sandeshvideos.homenf.HomeActivityNF;
import com.pellevik.sandeshvideos.player.PlayerListActivity;
import com.pellevik.sandeshvideos.retrofit.ApiClient;
import com.pellevik.sandeshvideos.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private HomeActivityNF home;

    @Before
    @After
    public void restore() {
        AppTestSupport.startServer();
    }

    /** Home as the splash opens it (categories cached), or alone; returns HomeFragment's view. */
    private View start(boolean fromSplash) {
        // An array lets the lambda below store the started intent. Without the splash, home gets
        // an empty intent.
        Intent[] next = {new Intent()};
        if (fromSplash) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor(() -> {
                // Each round advances the looper 100 ms so the splash's delayed work can run,
                // until it starts its next activity.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return (next[0] = shadowOf(splash).getNextStartedActivity()) != null;
            });
        }
        home = Robolectric.buildActivity(HomeActivityNF.class, next[0]).setup().get();
        return tab(0).getView();
    }

    /** The tab's fragment: 0 HomeFragment, 1 latest (-1), 2 the first category. */
    private Fragment tab(int position) {
        // This is the tag FragmentPagerAdapter gives the fragment it creates for each pager
        // position.
        return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    private RecyclerView grid(int position) {
        return tab(position).getView().findViewById(R.id.recycler_view);
    }

    private static RecyclerView row(View widget) {
        return widget.findViewById(R.id.recyclerview_home_items);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls to the end until the list holds the count. */
    private static void pageTo(RecyclerView list, int count) {
        waitFor(() -> {
            // The list is re-laid out from the top and then scrolled to its end on every round,
            // because each loaded page moves the end further on.
            list.scrollToPosition(0);
            idle();
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == count;
        });
    }

    /** Taps the tile at the position; returns the screen it opens. */
    private Intent tap(RecyclerView list, int position, int container) {
        list.scrollToPosition(position);
        // The holder only exists after layout, so the click waits for it.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(container).performClick();
        idle();
        // The result is null when the tap started nothing, as in the offline case at the end of
        // the error test.
        return shadowOf(home).getNextStartedActivity();
    }

    private static void assertOpens(Intent intent, Class<?> screen, String extra) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getSerializableExtra(extra));
    }

    /** Home rows and tab grids page on scroll, refresh; taps open their screens. */
    @Test
    public void homeRowsAndTabGridsPageOnScrollAndOpenTheirScreens() {
        View page = start(true);
        ViewGroup rows = page.findViewById(R.id.layout_container);
        // First the four category rows and the first pages of the two tab grids must arrive.
        waitFor(() -> rows.getChildCount() == 4 && grid(1).getAdapter().getItemCount() == 10 && grid(2).getAdapter().getItemCount() == 10);
        assertEquals("Travel", text(rows.getChildAt(3), R.id.txt_title));
        assertEquals("App version 1.0", text(page, R.id.txt_app_version));
        // A non-null fragment at position 5 means there are at least six tabs.
        assertNotNull(tab(5));
        RecyclerView[] lists = {row(page.findViewById(R.id.featured_video_items)),
                row(page.findViewById(R.id.series_items)), row(rows.getChildAt(0)), grid(1), grid(2)};
        SwipeRefreshLayout swipe = tab(1).getView().findViewById(R.id.swipetorefresh_base);
        // Tab 1 is refreshed before paging, and it must still hold 10 items afterwards, as the
        // loop asserts.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) tab(1)).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        // These are the expected totals after paging, in the order of lists: latest row 20, series
        // row 12, first category row 14, latest grid 20, first category grid 14.
        int[] paged = {20, 12, 14, 20, 14};
        for (int i = 0; i < lists.length; i++) {
            assertEquals(10, lists[i].getAdapter().getItemCount());
            pageTo(lists[i], paged[i]);
        }
        // The last paged item of each list is tapped, so items loaded by paging are clickable too.
        assertOpens(tap(lists[0], 19, R.id.container_video), PlayerListActivity.class, "key_video_id");
        assertOpens(tap(lists[1], 11, R.id.container_channel_series), VideoListActivity.class, "key_media_series");
        assertOpens(tap(lists[4], 13, R.id.container_video), PlayerListActivity.class, "key_video_id");
    }

    /** Points the app at a server that answers nothing until closed. */
    private static ServerSocket mute() throws Exception {
        // The socket accepts connections into its backlog but never reads or answers, so requests
        // hang until it is closed, and then they fail.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty(ApiClient.BASE_URL_SETTING, "http://127.0.0.1:" + server.getLocalPort() + "/");
        return server;
    }

    /** Points the app at a relay to the stand-in server that holds every request until the returned action runs. */
    private static Runnable hold() throws Exception {
        URL target = new URL(AppTestSupport.startServer().getBaseUrl());
        // The relay listens on a mute socket, so the base URL now points at the relay rather than
        // at the stub.
        ServerSocket relay = mute();
        CountDownLatch released = new CountDownLatch(1);
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    // Each client connection is paired with a fresh connection to the stub, with
                    // one pipe for each direction.
                    Socket client = relay.accept();
                    Socket server = new Socket(target.getHost(), target.getPort());
                    pipe(released, client, server);
                    pipe(released, server, client);
                }
            } catch (IOException e) {
                // The relay is closed with the test's JVM.
            }
        });
        accept.setDaemon(true);
        accept.start();
        // A single countDown releases every pipe, both those already waiting and any created
        // later, since await then returns at once.
        return released::countDown;
    }

    private static void pipe(CountDownLatch released, Socket from, Socket to) {
        Thread thread = new Thread(() -> {
            try {
                // No byte passes in either direction until release.
                released.await();
                from.getInputStream().transferTo(to.getOutputStream());
                // Shutting down the output passes end of stream on to the other side once the
                // source has closed.
                to.shutdownOutput();
            } catch (IOException | InterruptedException e) {
                // The other side has closed.
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** Idles the main looper for the given real time, so late responses arrive. */
    private static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // waitFor keeps idling the main looper until the real time has passed, and its roughly 10
        // s limit caps any wait.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Responses that arrive after home has closed are dropped. */
    @Test
    public void responsesAfterHomeClosedAreDropped() throws Exception {
        Runnable release = hold();
        // The screen is created and destroyed while its requests are held. The answers are then
        // let through, and the test passes if handling them after the destroy throws nothing.
        Robolectric.buildActivity(HomeActivityNF.class).setup().pause().stop().destroy();
        release.run();
        idleFor(1000);
    }

    /** Opens home again as the splash does, with its requests held until the returned action runs. */
    private Runnable startHeld() throws Exception {
        // A first start through the splash provides the intent with cached categories. Home is
        // then opened again with that intent once requests are held.
        start(true);
        Runnable release = hold();
        home = Robolectric.buildActivity(HomeActivityNF.class, home.getIntent()).setup().get();
        return release;
    }

    /** A tab picked while its first page loads asks for that page once. */
    @Test
    public void tabPickedWhileItsFirstPageLoadsAsksForItOnce() throws Exception {
        Runnable release = startHeld();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2);
        release.run();
        waitFor(() -> grid(2).getAdapter().getItemCount() >= 10);
        idleFor(1000);
        // Still 10 after a further second, so the first page was requested only once; a duplicate
        // request would add a second page's worth.
        assertEquals(10, grid(2).getAdapter().getItemCount());
    }

    /** The latest row pages while the category rows load, and a retry after a failed row rebuilds them once. */
    @Test
    public void latestRowPagesWhileCategoryRowsLoadAndRetryRebuildsThem() throws Exception {
        Runnable release = startHeld();
        View page = tab(0).getView();
        ViewGroup rows = page.findViewById(R.id.layout_container);
        RecyclerView latest = row(page.findViewById(R.id.featured_video_items));
        // The listener counts the category rows as they are added.
        rows.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            private int added;

            /** The first row asks for the latest row's next page; the third row fails. */
            @Override
            public void onChildViewAdded(View parent, View child) {
                added++;
                if (added == 1) {
                    // Measuring and laying the row out at 480x300 lets scrollBy reach its end,
                    // which asks for the latest row's next page while the category rows are still
                    // arriving.
                    latest.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
                    latest.layout(0, 0, 480, 300);
                    latest.scrollBy(100000, 0);
                } else if (added == 2) {
                    // After the second row, every later request goes to a path the stub does not
                    // serve, so the next row fails.
                    System.setProperty(ApiClient.BASE_URL_SETTING, AppTestSupport.startServer().getBaseUrl() + "none/");
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        TextView label = page.findViewById(R.id.lbl_no_video);
        release.run();
        // The failure shows the retry label, while the latest row has finished paging to 20.
        waitFor(() -> label.isShown() && latest.getAdapter().getItemCount() == 20);
        // Only the two rows added before the failure remain.
        assertEquals(2, rows.getChildCount());
        restore();
        label.performClick();
        waitFor(() -> rows.getChildCount() == 4);
        idleFor(1000);
        // Still four after another second, so the retry rebuilt the rows once, with no duplicates.
        assertEquals(4, rows.getChildCount());
        assertEquals("Travel", text(rows.getChildAt(3), R.id.txt_title));
    }

    /** Errors: retry labels reload; a failed later page is asked again; no network: a message. */
    @Test
    public void serverErrorsShowRetryLabelsAndFailedPagesAreAskedAgain() throws Exception {
        // Home's first requests hang on the mute socket, and closing it fails them as connection
        // errors.
        ServerSocket server = mute();
        View[] pages = {start(false), tab(1).getView()};
        server.close();
        RecyclerView[] lists = {row(pages[0].findViewById(R.id.featured_video_items)), grid(1)};
        // Each list has its own paging spinner: the latest row's pagination progress and the
        // grid's footer progress.
        int[] spinners = {R.id.pagination_progress, R.id.footer_progress_dm};
        waitFor(() -> pages[0].findViewById(R.id.lbl_no_video).isShown() && pages[1].findViewById(R.id.lbl_no_video).isShown());
        // The featured pager is hidden when home's first load fails.
        assertEquals(View.GONE, home.findViewById(R.id.featured_pager).getVisibility());
        for (int i = 0; i < pages.length; i++) {
            TextView label = pages[i].findViewById(R.id.lbl_no_video);
            assertEquals(String.format(Constants.RETRY_LABEL, Constants.SERVER_CONNECTION_ERROR), label.getText().toString());
            restore();
            label.performClick();
            RecyclerView list = lists[i];
            View spinner = pages[i].findViewById(spinners[i]);
            waitFor(() -> list.getAdapter().getItemCount() >= 10 && spinner.getVisibility() == View.GONE);
            int count = list.getAdapter().getItemCount();
            // Muting again makes the next page hang, so its spinner stays visible.
            server = mute();
            list.scrollToPosition(count - 1);
            idle();
            assertEquals(View.VISIBLE, spinner.getVisibility());
            restore();
            // The URL is restored before the mute socket closes, so the hung page fails and
            // pageTo's scrolling asks for it again, reaching count + 10.
            server.close();
            pageTo(list, count + 10);
        }
        // With no active network, the tap starts nothing and shows the network error toast
        // instead.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(tap(lists[1], 0, R.id.container_video));
        assertEquals(Constants.NETWORK_ERROR, ShadowToast.getTextOfLatestToast());
    }
}
