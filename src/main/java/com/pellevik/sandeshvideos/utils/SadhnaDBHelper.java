/*
 * Keeps a local SQLite store of categories, videos per category and search terms. onCreate makes
 * the three tables, and a version change drops and rebuilds all of them, losing their rows. Each
 * public method opens the database, does one job and closes it, so calls do not share a
 * connection. Video and category writes use plain insert, which skips rows whose key is already
 * stored. The list readers catch failures and return whatever they collected so far.
 */
package com.pellevik.sandeshvideos.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pellevik.sandeshvideos.home.Video;
import com.pellevik.sandeshvideos.splash.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Here the data of all the type of videos are stored as rows.
 */
public class SadhnaDBHelper extends SQLiteOpenHelper {

    /**
     * Raising this triggers onUpgrade, which drops all three tables.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "sadhna_db";

    private static final String TABLE_VIDEOS = "sadhna_video";
    private static final String TABLE_CATEGORY = "sadhna_category";
    private static final String TABLE_SEARCH_HISTORY = "sadhna_search_history";

    //All attributes of table are taken as Key values
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_ENTRY_ID = "entry_id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_THUMBNAIL = "thumbnail";
    private static final String KEY_PATH = "path";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_CDN_URL = "cdn_url";
    private static final String KEY_CATEGORY = "category_id";


    public SadhnaDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Category id and video entry_id are TEXT primary keys, so a second row with the same key
        // is rejected.
        String CREATE_CATEGORY_TABLE = "CREATE TABLE " + TABLE_CATEGORY + "(" + KEY_ID + " TEXT " +
                "PRIMARY KEY" + "," + KEY_NAME + " TEXT " + ")";
        String CREATE_VIDEO_TABLE = "CREATE TABLE " + TABLE_VIDEOS + "(" + KEY_ENTRY_ID + " TEXT " +
                "PRIMARY KEY" + "," + KEY_TITLE + " TEXT" + "," + KEY_DESCRIPTION + " TEXT" + "," + KEY_TAGS + " " +
                "TEXT" + ","
                + KEY_THUMBNAIL + " TEXT" + "," + KEY_PATH + " TEXT" + "," + KEY_DURATION + " TEXT" + "," +
                KEY_CDN_URL + " TEXT"
                + "," + KEY_CATEGORY + " TEXT " + ")";
        // Search history is keyed by the term itself. id holds the insert time, filled in by
        // SQLite's default, and drives the newest-first order in getSearchHistory.
        String CREATE_SEARCH_HISTORY_TABLE = "CREATE TABLE " + TABLE_SEARCH_HISTORY + "(" + KEY_ID + " datetime " +
                "default current_timestamp,"
                + KEY_NAME + " TEXT PRIMARY KEY" + ")";
        db.execSQL(CREATE_CATEGORY_TABLE);
        db.execSQL(CREATE_VIDEO_TABLE);
        db.execSQL(CREATE_SEARCH_HISTORY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEOS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH_HISTORY);
        onCreate(db);
    }

    /**
     * Each delete method empties one table but keeps its schema. A failure is printed, and the
     * database is still closed.
     */
    public void deleteCategories() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete(TABLE_CATEGORY, null, null);
            MyLog.e("Table deleted");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }
    }

    public void deleteVideos() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete(TABLE_VIDEOS, null, null);
            MyLog.e("Table deleted");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }
    }

    public void deleteSearchHistory() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete(TABLE_SEARCH_HISTORY, null, null);
            MyLog.e("Table deleted");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Stores list of videos to database for each category.
     *
     * @param categoryVideos list of videos with a category.
     */
    public void addVideos(List<Video> categoryVideos, String category) {
        SQLiteDatabase db = this.getWritableDatabase();

        // One ContentValues is reused for every video. Every key is overwritten on each pass, so
        // no value carries over from the previous video.
        ContentValues values = new ContentValues();
        for (Video video : categoryVideos) {
            try {
                values.put(KEY_ENTRY_ID, video.getEntryId());
                values.put(KEY_TITLE, video.getTitle());
                values.put(KEY_DESCRIPTION, video.getDescription());
                values.put(KEY_TAGS, video.getTags());
                values.put(KEY_THUMBNAIL, video.getThumbnail());
                values.put(KEY_PATH, video.getPath());
                values.put(KEY_DURATION, video.getDuration());
                values.put(KEY_CDN_URL, video.getCdnUrl());
                values.put(KEY_CATEGORY, category);
                // insert returns -1 instead of throwing when entry_id is already stored, so an
                // existing video keeps its old row and category.
                db.insert(TABLE_VIDEOS, null, values);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        MyLog.e("Videos inserted/updated in DB");
        db.close();
    }

    /**
     * Stores list of categories to database.
     *
     * @param categories list of categories to store
     */
    public void addCategories(List<Category> categories) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        for (Category category : categories) {
            try {
                values.put(KEY_ID, category.getId());
                values.put(KEY_NAME, category.getName());
                // The same holds for categories: a row with an existing id is left as it was.
                db.insert(TABLE_CATEGORY, null, values);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        MyLog.e("Category inserted/updated in DB");
        db.close();
    }

    public void addSearchHistory(String term) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        try {
            values.put(KEY_NAME, term);
            long status = db.insert(TABLE_SEARCH_HISTORY, null, values);
            // On -1 the term is deleted and inserted again, so its id timestamp becomes the
            // current time. A term searched again therefore moves to the top of the history.
            if(status == -1) {
                try {
                    db.delete(TABLE_SEARCH_HISTORY, KEY_NAME + "=?", new String[]{term});
                    MyLog.e("Term: " + term + " deleted from table");
                    db.insert(TABLE_SEARCH_HISTORY, null, values);
                    MyLog.e("Term: " + term + " inserted/updated in DB");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else{
                MyLog.e("Term: " + term + " inserted/updated in DB");
            }
        } catch (Exception ex){
            MyLog.e(ex.getMessage());
        }
        db.close();
    }

    public ArrayList<String> getSearchHistory(String searchTerm) {
        ArrayList<String> searchHistory = new ArrayList<>();
        String selectQuery;
        SQLiteDatabase db;
        Cursor c;
        try {
            db = this.getWritableDatabase();
            // LIKE with % on both sides matches the term anywhere in a stored entry, so "ram"
            // matches "program". Ordering by id desc lists the newest entries first.
            selectQuery = "select * from " + TABLE_SEARCH_HISTORY + " where " + KEY_NAME +
                    " like ? order by " + KEY_ID + " desc";
            c = db.rawQuery(selectQuery, new String[]{"%" + searchTerm + "%"});
            // With no matching row the list stays empty.
            if (c.moveToFirst()) do {
                searchHistory.add(c.getString(c.getColumnIndex(KEY_NAME)));
            } while (c.moveToNext());
            c.close();
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return searchHistory;
    }

    /**
     * This method retrieves the category using id from the database
     * and returns the object.
     */
    public Category getCategory(String id) {

        // Unlike the list readers, this method has no try around the query, so a database error
        // reaches the caller. With no matching row it returns null.
        SQLiteDatabase db = this.getWritableDatabase();
        Category response = null;
        String selectQuery = "select * from " + TABLE_CATEGORY + " where " + KEY_ID + "=?";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        c.moveToFirst();
        if (c.getCount() > 0) {
            try {
                response = new Category(c.getString(c.getColumnIndex(KEY_ID)),
                        c.getString(c.getColumnIndex(KEY_NAME)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        c.close();
        db.close();
        return response;
    }

    /**
     * This method retrieves all the Categories and returns list of objects.
     */
    public ArrayList<Category> getCategories() {
        ArrayList<Category> categories = new ArrayList<>();
        String selectQuery;
        SQLiteDatabase db;
        Cursor c;
        try {

            db = this.getWritableDatabase();
            selectQuery = "select * from " + TABLE_CATEGORY;
            c = db.rawQuery(selectQuery, null);
            // The query has no ORDER BY, so categories come back in no set order. An empty table
            // gives an empty list.
            if (c.moveToFirst()) do {
                Category category = new Category(c.getString(c.getColumnIndex(KEY_ID)),
                        c.getString(c.getColumnIndex(KEY_NAME)));
                categories.add(category);
            } while (c.moveToNext());

            c.close();
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return categories;
    }

    /**
     * This method retrieves the videos of a category from the database
     * and returns the list.
     */
    public ArrayList<Video> getVideos(String category) {
        ArrayList<Video> videos = new ArrayList<>();
        String selectQuery;
        SQLiteDatabase db;
        Cursor c;
        try {

            db = this.getWritableDatabase();
            // Matches category_id exactly as addVideos stored it.
            selectQuery = "select * from " + TABLE_VIDEOS + " where " + KEY_CATEGORY + "=?";
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(category)});
            if (c.moveToFirst()) do {
                // The category column is not read back. The Video is built from the other eight
                // columns.
                Video video = new Video(c.getString(c.getColumnIndex(KEY_ENTRY_ID)),
                        c.getString(c.getColumnIndex(KEY_TITLE)),
                        c.getString(c.getColumnIndex(KEY_DESCRIPTION)),
                        c.getString(c.getColumnIndex(KEY_TAGS)),
                        c.getString(c.getColumnIndex(KEY_THUMBNAIL)),
                        c.getString(c.getColumnIndex(KEY_PATH)),
                        c.getString(c.getColumnIndex(KEY_DURATION)),
                        c.getString(c.getColumnIndex(KEY_CDN_URL)));
                videos.add(video);
            } while (c.moveToNext());

            c.close();
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return videos;
    }

}
