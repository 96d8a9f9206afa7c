/*
 * Holds the app's shared settings: media type names, user-facing error texts, screen request
 * codes, paging sizes, special category ids, the video list types given to the presenters and the
 * screen names sent to tracking. Everything is static and final.
 */
package com.pellevik.sandeshvideos.constants;

public class Constants {
    public static final String MEDIA_TYPE_M3U8 = "m3u8";
    public static final String MEDIA_TYPE_MP4 = "mp4";

    public static final String SERVER_ERROR_JSON_EXCEPTION = "Server response is invalid. Please try again after some time or contact to HRIS team.";
    public static final String SERVER_ERROR = "Server error, please try again after some time.";
    public static final String SERVER_TIMEOUT_ERROR = "Server is taking too much time to load.";
    // Server down or not reachable
    public static final String SERVER_CONNECTION_ERROR = "Failed to connect to the server, please try after some time.";
    // Issue with your internet and again retry after some time
    public static final String CONNECTION_ERROR = "Please check your internet connection and try again.";
    // Error message when request is cancelled by the user.
    public static final String USER_CANCELLED_ERROR = "Request canceled by user. Please try again.";
    public static final String APPLICATION_ERROR = "Application Error. Please try again";
    public static final String NETWORK_ERROR = "Please check your internet connection and try again.";
    public static final String ERROR_UNSUPPORTED_CHARACTER = "Invalid character";
    /**
     * %S upper-cases its argument, so String.format(RETRY_LABEL, VIDEOS_NOT_FOUND_ERROR) gives
     * "VIDEOS NOT FOUND.", a blank line, then "Touch here to refresh!".
     */
    public static final String RETRY_LABEL = "%S\n\nTouch here to refresh!";
    public static final String VIDEOS_NOT_FOUND_ERROR = "Videos not found.";

    // Request codes for starting screens
    public static final int REQUEST_CODE_PLAYER = 10;
    /**
     * REQUEST_CODE_PLAYER above is what both home fragments pass to startActivityForResult; the
     * codes are all different, so a returning screen can be told apart by its code.
     */
    public static final int REQUEST_CODE_SEARCH = 11;
    public static final int REQUEST_CODE_SEARCH_RESULT = 12;
    public static final int REQUEST_CODE_VIDEO_LIST = 13;
    public static final int REQUEST_CODE_SERIES_LIST = 14;

    // PID
    public static final int PID = 715;

    // Language id
    public static final int LANG_ID = 3;

    // Video limits
    public static final int HEADER_VIDEO_COUNT = 5;
    public static final int LIMIT_FEATURED_VIDEOS_HOME_PAGE = 5;
    /**
     * Page size for the latest-videos call in BaseFragment, which also subtracts it from its
     * pageCount when a page after the first fails.
     */
    public static final int LIMIT_PAGINATION = 10;
    public static final String HOME_VIDEO_CATEGORY = "0";
    /**
     * BaseFragment sends this id to loadLatestVideos; any other category id goes to
     * loadVideosByCategory.
     */
    public static final String LATEST_VIDEO_CATEGORY = "-1";
    public static final String SERIES_CATEGORY = "-2";
    public static final String VALUE_PRICE_ZERO = "0";

    // FBAds
    public static final String FB_INTERSTITIAL_ID_TEST = "YOUR_FB_INTERSTITIAL_TEST_PLACEMENT_ID";
    public static final String FB_BANNER_ID = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static final String FB_BANNER_ID_TEST = "YOUR_FB_BANNER_TEST_PLACEMENT_ID";

    /**
     * Each constant carries a fixed int from 1 to 7, read back through getType; BaseFragment hands
     * CATEGORY to its presenter.
     */
    public enum Video {FEATURED(1), LATEST(2), POPULAR(3), MOSTVIEWED(4), CATEGORY(5), SERIESVIDEOS(6), RELATEDVIDEOS(7);
        private int type;
        Video(int sType) {
            type = sType;
        }

        public int getType() {
            return type;
        }
    }

    // Tracking home page
    public static final String HOME = "HomeScreen";
    public static final String SEARCH = "SearchScreen";
    public static final String MENU = "MenuScreen";
    /**
     * BaseFragment sends this name to TrackingUtils.sendScreenTracker each time its view is
     * created.
     */
    public static final String CATEGORY_VIDEO = "CategoryVideoScreen";
    public static final String SERIES_SCREEN = "SeriesScreen";
    public static final String VIDEOPLAYER = "VideoPlayerScreen";
    public static final String SERIES_VIDEO_LIST = "SeriesVideoListScreen";

    // Bitrates or flavour names
    public static final int FLAVOUR_NAME_720 = 720;
    public static final int FLAVOUR_NAME_480 = 480;
    public static final int FLAVOUR_NAME_360 = 360;
    public static final int FLAVOUR_NAME_240 = 240;
    public static final int FLAVOUR_NAME_144 = 144;
}
