/*
 * Names the keys under which screens pass data in intent extras and fragment arguments.
 * BaseFragment keeps its category id under CATEGORY, and both home fragments put the Video under
 * VIDEO.
 */
package com.pellevik.sandeshvideos.constants;

public class Key {
    // Key for passing video
    public static final String VIDEO = "key_video_id";
    /**
     * FeaturedVideoFragment sends the entry id, thumbnail URL, series name, published date and ad
     * URL under these keys, next to the Video itself.
     */
    public static final String MEDIA_ID = "key_media_id";
    public static final String THUMBNAIL = "key_thumbnail";
    public static final String TITLE = "key_title";
    public static final String SERIES = "key_media_series";
    public static final String CATEGORY = "key_category_id";

    // Series name
    public static final String SERIES_NAME = "key_media_series_name";
    public static final String MEDIA_PUBLISHED_DATE = "key_media_published_date";
    public static final String MEDIA_AD_URL = "key_media_ad_url";

    public static final String CHANNEL = "key_media_channel";

    // for search query
    public static final String SEARCH_QUERY = "key_search_query";

    public static final String CDN_URL = "key_cdn_url";

    public static final String CATEGORIES = "key_categories";

    public static final String VIDEO_LIST = "key_video_list";

    public static final String SEARCH_RESULT = "key_search_result";
}
