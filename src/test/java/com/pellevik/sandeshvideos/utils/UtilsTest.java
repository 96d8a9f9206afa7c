/*
 * Checks two Utils helpers. getErrorMessage maps each exception kind to a message from Constants.
 * getVideoUrl picks a path from a list of VideoFlavour and puts the given cdn string in front of
 * it.
 */
package com.pellevik.sandeshvideos.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pellevik.sandeshvideos.constants.Constants;
import com.pellevik.sandeshvideos.player.VideoFlavour;
import com.pellevik.sandeshvideos.retrofit.ServerResponseError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** The kinds the presenters' runs against a server (PresentersTest) do not meet. */
    @Test
    public void errorMessageFollowsTheFailureKind() {
        // A ServerResponseError's own text is passed through as the message.
        assertEquals("Not allowed", Utils.getErrorMessage(new ServerResponseError("Not allowed")));
        assertEquals(Constants.SERVER_TIMEOUT_ERROR, Utils.getErrorMessage(new SocketTimeoutException()));
        assertEquals(Constants.CONNECTION_ERROR, Utils.getErrorMessage(new UnknownHostException()));
        // An IOException with the message "Canceled" counts as cancelled by the user, and an
        // unlisted runtime failure gives APPLICATION_ERROR.
        assertEquals(Constants.USER_CANCELLED_ERROR, Utils.getErrorMessage(new IOException("Canceled")));
        assertEquals(Constants.SERVER_ERROR_JSON_EXCEPTION, Utils.getErrorMessage(new JsonSyntaxException("x")));
        assertEquals(Constants.APPLICATION_ERROR, Utils.getErrorMessage(new NullPointerException()));
    }

    @Test
    public void videoUrlIsTheM3u8ElseTheBestMp4() {
        // An m3u8 entry wins even over an mp4 of the same size: the result is "c" although an mp4
        // at 720 exists.
        assertEquals("cdn:c", url("[{flavour_name:144,file_ext:mp4,path:a},{flavour_name:720,file_ext:mp4,path:b},{flavour_name:720,file_ext:m3u8,path:c}]"));
        // Without m3u8, the highest mp4 wins, 480 over 240 and 144, and the flv at 720 is not
        // considered.
        assertEquals("cdn:b", url("[{flavour_name:144,file_ext:mp4,path:a},{flavour_name:720,file_ext:flv,path:d},{flavour_name:480,file_ext:mp4,path:b},{flavour_name:240,file_ext:mp4,path:c}]"));
        // The webm entry is skipped, so the 1080 mp4 is used.
        assertEquals("cdn:a", url("[{flavour_name:1080,file_ext:mp4,path:a},{flavour_name:720,file_ext:webm,path:b}]"));
        // An empty or null list gives an empty string.
        assertEquals("", Utils.getVideoUrl(new ArrayList<VideoFlavour>(), "cdn:"));
        assertEquals("", Utils.getVideoUrl(null, "cdn:"));
    }

    private static String url(String flavours) {
        // The lists are written with unquoted keys and values, which Gson's fromJson accepts.
        List<VideoFlavour> list = new Gson().fromJson(flavours, new TypeToken<List<VideoFlavour>>() {}.getType());
        return Utils.getVideoUrl(list, "cdn:");
    }
}
