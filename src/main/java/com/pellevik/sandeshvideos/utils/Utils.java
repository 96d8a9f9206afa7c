/*
 * Static helpers the screens share: turning a failed request into a user-facing message, checking
 * connectivity, measuring the screen and a 16:9 height from it, phrasing a release date as a
 * relative age, picking the playable stream from a video's flavours, building thumbnail URLs,
 * loading images with Glide, showing toasts and choosing activity transitions. The methods keep no
 * state and do not call one another, apart from getProportionalHeight, which builds on
 * getScreenSize.
 */
package com.pellevik.sandeshvideos.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.constants.Constants;
import com.pellevik.sandeshvideos.home.Video;
import com.pellevik.sandeshvideos.player.VideoFlavour;
import com.pellevik.sandeshvideos.retrofit.NullResponseError;
import com.pellevik.sandeshvideos.retrofit.ServerResponseError;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {
    /**
     * Thumbnail widths in pixels asked of the CDN for list tiles and for header cards.
     */
    private static final int THUMBNAIL_WIDTH = 480;
    private static final int HEADER_THUMBNAIL_WIDTH = 1280;
    /**
     * Release dates must match this pattern exactly. They are parsed with Locale.US so the
     * device's language cannot change how the fields are read, and in the device's default time
     * zone.
     */
    private static final String RELEASE_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * The user-facing message for a failed request.
     */
    public static String getErrorMessage(Throwable t) {
        // The branches are tested in order, so a ServerResponseError shows the server's own
        // message before any generic mapping is tried.
        if (t instanceof ServerResponseError) {
            return t.getMessage();
        } else if (t instanceof NullResponseError) {
            return Constants.SERVER_ERROR;
        } else if (t instanceof JsonParseException || t instanceof MalformedJsonException
                || t instanceof IllegalStateException) {
            // Any IllegalStateException lands here, including the one Gson throws when the JSON's
            // shape does not match the expected type.
            return Constants.SERVER_ERROR_JSON_EXCEPTION;
        } else if (t instanceof SocketTimeoutException) {
            return Constants.SERVER_TIMEOUT_ERROR;
        } else if (t instanceof ConnectException) {
            return Constants.SERVER_CONNECTION_ERROR;
        } else if (t instanceof UnknownHostException) {
            return Constants.CONNECTION_ERROR;
        } else if (t instanceof IOException && "Canceled".equalsIgnoreCase(t.getMessage())) {
            return Constants.USER_CANCELLED_ERROR;
        } else if (t instanceof IOException) {
            return Constants.SERVER_CONNECTION_ERROR;
        }
        // Anything unmatched, including a null Throwable (instanceof is false for null), gets the
        // generic application message.
        return Constants.APPLICATION_ERROR;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and having no active network both give false.
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // The size is in pixels, for the display's current orientation.
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * The height that gives a 16:9 box of the screen's width.
     */
    public static int getProportionalHeight(Context context) {
        // Multiplying before dividing keeps precision under integer division: a width of 1080
        // gives 1080 * 9 = 9720, and 9720 / 16 = 607.5, truncated to 607.
        return getScreenSize(context).x * 9 / 16;
    }

    /**
     * How long ago the video was released, e.g. "3 days ago"; "" when the date can't be read.
     */
    public static String calculateAge(String releaseDate) {
        if (TextUtils.isEmpty(releaseDate)) {
            return "";
        }
        try {
            // A new formatter is built on each call, so no SimpleDateFormat instance is shared
            // between callers.
            Date date = new SimpleDateFormat(RELEASE_DATE_FORMAT, Locale.US).parse(releaseDate);
            // With MINUTE_IN_MILLIS as the resolution, spans under a minute are still phrased in
            // minutes rather than seconds.
            return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * The stream to play: the adaptive m3u8 one when there is one, else the mp4 of the best
     * flavour, from 720 down to 144 lines. Paths are relative to the CDN url.
     */
    public static String getVideoUrl(List<VideoFlavour> flavours, String cdnUrl) {
        // A null or empty list gives "", not null.
        if (flavours == null || flavours.isEmpty()) {
            return "";
        }
        VideoFlavour chosen = null;
        int[] order = {Constants.FLAVOUR_NAME_720, Constants.FLAVOUR_NAME_480,
                Constants.FLAVOUR_NAME_360, Constants.FLAVOUR_NAME_240, Constants.FLAVOUR_NAME_144};
        for (VideoFlavour flavour : flavours) {
            // The first m3u8 entry in list order wins, whatever its flavour name.
            if (Constants.MEDIA_TYPE_M3U8.equalsIgnoreCase(flavour.getFileExt())) {
                chosen = flavour;
                break;
            }
        }
        // The outer loop walks the quality order, so list order does not matter: for [360 mp4, 720
        // mp4], i = 0 looks for 720 and finds it second. The loop stops as soon as chosen is set,
        // including by the m3u8 pass above.
        for (int i = 0; chosen == null && i < order.length; i++) {
            for (VideoFlavour flavour : flavours) {
                if (Constants.MEDIA_TYPE_MP4.equalsIgnoreCase(flavour.getFileExt())
                        && flavour.getFlavourName() == order[i]) {
                    chosen = flavour;
                    break;
                }
            }
        }
        if (chosen == null) {
            // Nothing matched, so the first flavour is used whatever its extension or name.
            chosen = flavours.get(0);
        }
        // No separator is inserted, so cdnUrl and the path must already join correctly as given.
        return cdnUrl + chosen.getPath();
    }

    public static String createThumbnailUrl(Video video) {
        // This gives "<cdnUrl>/thumbnail/entry_id/<entryId>/width/480". The header variant below
        // differs only in the width.
        return video.getCdnUrl() + "/thumbnail/entry_id/" + video.getEntryId() + "/width/" + THUMBNAIL_WIDTH;
    }

    public static String createHeaderThumbnailUrl(Video video) {
        return video.getCdnUrl() + "/thumbnail/entry_id/" + video.getEntryId() + "/width/" + HEADER_THUMBNAIL_WIDTH;
    }

    public static void displayImage(Context context, String url, int placeholder, int error, ImageView imageView) {
        // The placeholder shows while the image loads and the error drawable shows if the load
        // fails.
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    public static void showErrorToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /**
     * Screen transition: "next" slides the new screen in from the right, "back" slides it out to
     * the right, "zero" switches without animation.
     */
    public static void animateActivity(Activity activity, String type) {
        // Any other value, null included, leaves the default transition; calling equals on the
        // literal keeps a null type from throwing.
        if ("next".equals(type)) {
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if ("back".equals(type)) {
            // Going back uses the platform's own slide animations rather than app resources.
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else if ("zero".equals(type)) {
            activity.overridePendingTransition(0, 0);
        }
    }
}
