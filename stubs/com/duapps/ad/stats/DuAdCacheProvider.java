// Stand-in for the ad SDK's cache provider: a small ContentProvider over a local SQLite file.
package com.duapps.ad.stats;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class DuAdCacheProvider extends ContentProvider {
    private static final String DB_NAME = "du_ad_cache.db";
    private static final String[] TABLES = new String[9];

    static {
        TABLES[8] = "search_record";
    }

    private SQLiteOpenHelper helper;

    public static Uri getUri(Context context, int tableCode) {
        return Uri.parse("content://" + context.getPackageName() + ".DuAdCacheProvider/" + tableCode);
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLES[8] + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " content TEXT, ts INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        int code = Integer.parseInt(uri.getLastPathSegment());
        if (code < 0 || code >= TABLES.length || TABLES[code] == null) {
            throw new IllegalArgumentException("Unknown table: " + uri);
        }
        return TABLES[code];
    }

    /** The sort order goes into SQL as given, so it may carry LIMIT and OFFSET. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }
}
