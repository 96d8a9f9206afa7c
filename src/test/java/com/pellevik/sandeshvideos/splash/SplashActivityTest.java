/*
 * Runs SplashActivity until it opens HomeActivityNF and compares the category names passed in the
 * key_categories extra. The normal start also caches the categories in SadhnaDBHelper. When the
 * server reports a newer current_version, with or without force_update, the answer is given
 * through the AlertDialog. A refused connection shows an error when nothing is cached and
 * otherwise falls back to the cache.
 */
package com.pellevik.sandeshvideos.splash;

import static com.pellevik.sandeshvideos.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.pellevik.sandeshvideos.AppTestSupport;
import com.pellevik.sandeshvideos.constants.Constants;
import com.pellevik.sandeshvideos.homenf.HomeActivityNF;
import com.pellevik.sandeshvideos.retrofit.ApiClient;
import com.pellevik.sandeshvideos.utils.SadhnaDBHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The category names the default server gives, in order.
     */
    private static final String ALL = "[News, Culture, Sports, Travel]";

    @After
    public void restore() {
        AppTestSupport.startServer();
    }

    /** Lets the splash run until it opens home; returns the category names it passes. */
    private static String openedHome(SplashActivity splash) {
        // A one-slot array, because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Each poll moves main-looper time on by 100 ms, so the splash's delayed steps can run
            // before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (next[0] = shadowOf(splash).getNextStartedActivity()) != null;
        });
        assertEquals(HomeActivityNF.class.getName(), next[0].getComponent().getClassName());
        // The extra is read back as a serialized list of Category.
        return names((List<Category>) next[0].getSerializableExtra("key_categories"));
    }

    private static String names(List<Category> categories) {
        return categories.stream().map(Category::getName).collect(java.util.stream.Collectors.toList()).toString();
    }

    private static SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static Dialog dialogAfter(Dialog before) {
        // Waits for a dialog other than before, so the loop below catches the new splash's dialog
        // and not the one left from the previous pass.
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    /** The store has the installed version, so no dialog; categories cached and passed to home. */
    @Test
    public void startCachesCategoriesAndOpensHome() {
        AppTestSupport.startServer();
        SplashActivity splash = splash();
        assertEquals(ALL, openedHome(splash));
        // No dialog at all means no update prompt was shown.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(ALL, names(new SadhnaDBHelper(splash).getCategories()));
    }

    /** A newer store version asks: "No" goes on; forced, only "Yes" is offered and leads to the store. */
    @Test
    public void newerStoreVersionAsksAndOnlyAnUnforcedOneMayBeDeclined() throws Exception {
        Dialog dialog = null;
        for (boolean forced : new boolean[]{false, true}) {
            // Each pass serves current_version 2 with the given force_update flag and a single
            // category, Docs.
            ApiServer server = ApiServer.start(0, "{'app':{'current_version':2,'force_update':" + forced
                    + "},'categories':[{'id':'7','name':'Docs','pid':715}]}");
            System.setProperty(ApiClient.BASE_URL_SETTING, server.getBaseUrl());
            SplashActivity splash = splash();
            dialog = dialogAfter(dialog);
            TextView no = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
            if (forced) {
                // When the update is forced, No is not shown, and Yes starts a view of this
                // package's store entry.
                assertTrue(!no.isShown());
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("market://details?id=" + splash.getPackageName(), shadowOf(splash).getNextStartedActivity().getDataString());
            } else {
                no.performClick();
                // Declining goes on to home with the one served category.
                assertEquals("[Docs]", openedHome(splash));
            }
            server.stop();
        }
    }

    /** Server down: the error when nothing is cached; otherwise home with the cached categories. */
    @Test
    public void serverDownShowsErrorOrFallsBackToCachedCategories() throws Exception {
        ApiServer down = ApiServer.start(0);
        down.stop();
        System.setProperty(ApiClient.BASE_URL_SETTING, down.getBaseUrl());
        SplashActivity first = splash();
        TextView message = dialogAfter(null).findViewById(android.R.id.message);
        assertEquals(Constants.SERVER_CONNECTION_ERROR, message.getText().toString());
        // Two seconds of looper time pass without home being opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(first).getNextStartedActivity());

        AppTestSupport.startServer();
        // One good run caches the categories; the next splash, with the server down again, opens
        // home with them.
        openedHome(splash());
        System.setProperty(ApiClient.BASE_URL_SETTING, down.getBaseUrl());
        assertEquals(ALL, openedHome(splash()));
    }
}
