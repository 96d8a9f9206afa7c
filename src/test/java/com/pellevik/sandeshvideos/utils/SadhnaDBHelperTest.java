/*
 * Checks SadhnaDBHelper on the Robolectric application's database. It covers categories and the
 * videos stored per category id until they are deleted. It also covers the search history's
 * newest-first order, move to the top on repeat, substring filter and delete.
 */
package com.pellevik.sandeshvideos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellevik.sandeshvideos.home.Video;
import com.pellevik.sandeshvideos.splash.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SadhnaDBHelperTest {
    private final SadhnaDBHelper db = new SadhnaDBHelper(RuntimeEnvironment.getApplication());

    private static Video video(String id) {
        return new Video(id, "Title " + id, "", "news", "", "/p/" + id, "184", "http://cdn");
    }

    /** Categories and each category's videos are kept until deleted. */
    @Test
    public void keepsCategoriesAndVideosByCategoryUntilDeleted() {
        db.addCategories(Arrays.asList(new Category("1", "News"), new Category("2", "Culture")));
        // Videos are stored under a category id, here "1" and then "2".
        db.addVideos(Arrays.asList(video("v01"), video("v02")), "1");
        db.addVideos(Collections.singletonList(video("v15")), "2");
        assertEquals(2, db.getCategories().size());
        // A single category is looked up by its id.
        assertEquals("Culture", db.getCategory("2").getName());
        assertEquals(2, db.getVideos("1").size());
        assertEquals("Title v15", db.getVideos("2").get(0).getTitle());

        db.deleteCategories();
        db.deleteVideos();
        assertTrue(db.getCategories().isEmpty());
        assertTrue(db.getVideos("1").isEmpty());
    }

    /** The history is newest first, a term searched again moves to the top, and it filters by text. */
    @Test
    public void searchHistoryIsNewestFirstAndARepeatedTermMovesToTheTop() throws InterruptedException {
        // The history's time stamps have one-second steps.
        db.addSearchHistory("bridge");
        // Waiting 1.1 s puts the next term on a later time stamp, so the order is settled.
        Thread.sleep(1100);
        db.addSearchHistory("news");
        assertEquals(Arrays.asList("news", "bridge"), db.getSearchHistory(""));
        Thread.sleep(1100);
        // Adding "bridge" again moves it to the top, and the list still has two entries.
        db.addSearchHistory("bridge");
        assertEquals(Arrays.asList("bridge", "news"), db.getSearchHistory(""));
        // The filter matches inside a term: "ew" finds "news".
        assertEquals(Collections.singletonList("news"), db.getSearchHistory("ew"));

        db.deleteSearchHistory();
        assertTrue(db.getSearchHistory("").isEmpty());
    }
}
