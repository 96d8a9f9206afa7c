/*
 * Runs every presenter load in LOADS through one recording view and checks what reaches that view.
 * It runs them first against the server from AppTestSupport.startServer, then against a local
 * HttpServer that answers with an error status, then one that answers with an unparseable body,
 * then at the same address once it is stopped. The view is a dynamic proxy that implements all
 * seven view interfaces, so each lambda in LOADS can cast it to the interface its presenter takes.
 * run reduces a load to one string: either the ids found in the outcome's first argument plus a
 * list of its other arguments, or "error: " and the error callback's arguments.
 */
package com.pellevik.sandeshvideos.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.pellevik.sandeshvideos.AppTestSupport;
import com.pellevik.sandeshvideos.channelseries.ChannelPresenterImpl;
import com.pellevik.sandeshvideos.channelseries.ChannelView;
import com.pellevik.sandeshvideos.channelseries.SeriesListPresenterImpl;
import com.pellevik.sandeshvideos.channelseries.SeriesView;
import com.pellevik.sandeshvideos.constants.Constants;
import com.pellevik.sandeshvideos.home.VideoFlavourView;
import com.pellevik.sandeshvideos.home.VideoFlavoursPresenterImpl;
import com.pellevik.sandeshvideos.home.VideosPresenterImpl;
import com.pellevik.sandeshvideos.home.VideosView;
import com.pellevik.sandeshvideos.player.VideoMetaDataView;
import com.pellevik.sandeshvideos.player.VideoMetadataPresenterImpl;
import com.pellevik.sandeshvideos.splash.AppInfoPresenterImpl;
import com.pellevik.sandeshvideos.splash.AppInfoView;
import com.pellevik.sandeshvideos.splash.CategoriesPresenterImpl;
import com.pellevik.sandeshvideos.splash.CategoriesView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each presenter load, with the app's own parameters, against the stand-in server and failing ones.
 */
@RunWith(RobolectricTestRunner.class)
public class PresentersTest {
    /**
     * Captures the value that follows any of the keys id, entry_id, current_version or
     * flavour_name in Gson output, quoted or not, as word characters only; "id":"v01" yields v01
     * and "current_version":1 yields 1. Matches come in document order, so the expected strings
     * also check record order.
     */
    private static final Pattern ID = Pattern.compile("\"(?:id|entry_id|current_version|flavour_name)\":\"?(\\w+)");
    /**
     * Entry i pairs with expected[i] in the records test, and failAll runs the same list, so a new
     * load needs an expected string at the same index.
     */
    private static final List<Consumer<Object>> LOADS = Arrays.asList(
            v -> new AppInfoPresenterImpl((AppInfoView) v).getAppInfo(),
            v -> new CategoriesPresenterImpl((CategoriesView) v).getCategories(),
            v -> new ChannelPresenterImpl((ChannelView) v).getChannels(true),
            v -> new SeriesListPresenterImpl((SeriesView) v).getSeriesList(10, 10, true),
            v -> new SeriesListPresenterImpl((SeriesView) v).getSeriesListByChannel("3", 0, true),
            v -> new SeriesListPresenterImpl((SeriesView) v).getSeriesListByChannel("3", 10, true),
            v -> new VideosPresenterImpl((VideosView) v).loadVideosByCategory(10, "1", true),
            v -> new VideosPresenterImpl((VideosView) v).loadFeaturedVideos(),
            v -> new VideosPresenterImpl((VideosView) v).loadLatestVideos(0, 10, true),
            v -> new VideosPresenterImpl((VideosView) v).loadPopularVideos(true),
            v -> new VideosPresenterImpl((VideosView) v).loadMostViewedVideos(true),
            v -> new VideosPresenterImpl((VideosView) v).loadVideoBySeries("101", 0, 10, true),
            v -> new VideosPresenterImpl((VideosView) v).loadVideoBySeries("101", 10, 10, true),
            v -> new VideosPresenterImpl((VideosView) v).loadRelatedVideos("v01", true),
            v -> new VideoFlavoursPresenterImpl((VideoFlavourView) v).getVideoFlavours("v02"),
            v -> new VideoMetadataPresenterImpl((VideoMetaDataView) v).getVideoMetadata("v02"));

    /**
     * The failure test leaves ApiClient.BASE_URL_SETTING on a server it has stopped, so
     * startServer is called again after every test.
     */
    @After
    public void restoreServer() {
        AppTestSupport.startServer();
    }

    @Test
    public void eachLoadHandsItsViewTheServersRecords() {
        AppTestSupport.startServer();
        // Each string is the matched ids, each followed by a space, then the callback's other
        // arguments as a list. "302 303 [10]" is two records plus one more argument, 10. "[]"
        // means the callback got only its records. A bare "[10]" means nothing matched in the
        // records, as for getSeriesListByChannel with 10.
        String[] expected = {"1 []", "1 2 3 4 []", "1 2 3 []", "302 303 [10]", "301 302 303 [0]", "[10]",
                "v04 v07 v11 v13 [LATEST, 10, 1]", "v01 v24 v08 v15 v36 [LATEST, 0, null]",
                "v01 v24 v08 v15 v33 v02 v05 v25 v14 v29 [LATEST, 0, null]",
                "v30 v26 v12 v37 v06 v09 v03 v34 v19 v16 [LATEST, 0, null]",
                "v24 v25 v08 v33 v36 v29 v18 v23 v02 v15 v05 v01 v14 v10 [LATEST, 0, null]",
                "v01 v02 v03 v04 [LATEST, 0, null]", "[LATEST, 10, null]",
                "v08 v02 v05 v14 v10 v03 v06 v09 v12 v04 v07 v11 v13 [LATEST, 0, null]",
                "144 360 720 []", "144 360 720 []"};
        for (int i = 0; i < LOADS.size(); i++) {
            assertEquals(expected[i], run(LOADS.get(i)));
        }
    }

    @Test
    public void eachLoadHandsItsViewTheMessageOfAFailure() throws Exception {
        // Port 0 lets the system pick a free port. Paths under /error/ get status 500 and all
        // other paths get 200, both with the body "not json".
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "not json".getBytes();
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/error/") ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The order matters: the stop comes last, so the same url then refuses connections and
        // gives the connection error.
        failAll(url + "error/", Constants.SERVER_ERROR);
        failAll(url, Constants.SERVER_ERROR_JSON_EXCEPTION);
        server.stop(0);
        failAll(url, Constants.SERVER_CONNECTION_ERROR);
    }

    /**
     * Points ApiClient at url through its system property, then requires every load to end in an
     * error callback whose first argument starts with message.
     */
    private static void failAll(String url, String message) {
        System.setProperty(ApiClient.BASE_URL_SETTING, url);
        for (Consumer<Object> load : LOADS) {
            String outcome = run(load);
            assertTrue(outcome, outcome.startsWith("error: [" + message));
        }
    }

    /**
     * Runs one load with a view that records its calls: progress shown, dismissed, then one
     * outcome, given as the records' ids and the other values, or "error: " and the values.
     */
    private static String run(Consumer<Object> load) {
        // The proxy handler fills these in call order with each method's name and its argument
        // array.
        List<String> names = new ArrayList<>();
        List<Object[]> args = new ArrayList<>();
        load.accept(Proxy.newProxyInstance(AppInfoView.class.getClassLoader(), new Class<?>[]{AppInfoView.class,
                CategoriesView.class, ChannelView.class, SeriesView.class, VideosView.class,
                VideoFlavourView.class, VideoMetaDataView.class}, (proxy, method, values) -> {
            names.add(method.getName());
            args.add(values);
            return null;
        }));
        // The outcome arrives after accept returns, so the test polls until three calls are in:
        // progress shown, progress dismissed and one outcome.
        AppTestSupport.waitFor(() -> names.size() == 3);
        assertEquals("showProgress dismissProgress", names.get(0) + " " + names.get(1));
        List<Object> values = Arrays.asList(args.get(2));
        // The only thing that marks the error callback is that its name ends in "Error".
        if (names.get(2).endsWith("Error")) {
            return "error: " + values;
        }
        StringBuilder ids = new StringBuilder();
        // The records are written out as JSON by Gson, and each match is appended with a trailing
        // space, which gives for example "1 2 3 " before the list.
        for (Matcher m = ID.matcher(new Gson().toJson(values.get(0))); m.find(); ) {
            ids.append(m.group(1)).append(' ');
        }
        // With no match, ids is empty and only the bracketed list of the other arguments is left.
        return ids + values.subList(1, values.size()).toString();
    }
}
