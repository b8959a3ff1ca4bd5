/*
 * Keeps search history as rows in a content provider table with "content" text and "ts"
 * millisecond timestamp columns, reached through DuAdCacheProvider.getUri(context, 8). saveRecord
 * refreshes the timestamp of an existing query or inserts a new one. Before inserting, it drops
 * the oldest row once the count equals the limit from shared preferences. The read methods return
 * newest first, and every provider call catches and logs its own exceptions instead of throwing.
 */
package com.duapps.ad.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.SharedPrefsUtils;
import com.duapps.ad.stats.DuAdCacheProvider;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryStore {
    static final String TAG = SearchHistoryStore.class.getSimpleName();
    private static SearchHistoryStore instance;
    private Context context;

    public static synchronized SearchHistoryStore getInstance(Context context) {
        // Holds the application context so the shared instance never keeps an activity alive.
        if (instance == null) {
            instance = new SearchHistoryStore(context.getApplicationContext());
        }
        return instance;
    }

    private SearchHistoryStore(Context context) {
        this.context = context;
    }

    /**
     * LIKE with the wildcards escaped is still case-insensitive for ASCII in SQLite, and "%" or "_"
     * in the text match only themselves. Only "content" is projected, so getInt(0) reads the text
     * as an int, not a row id. Any row found gives a value other than -1 only when that cast does.
     */
    public int findRecordId(String content) {
        Cursor cursor = null;
        try {
            String[] projection = {
                    "content"
            };
            String[] selectionArgs = {
                    likeLiteral(content)
            };
            cursor = context.getContentResolver()
                    .query(DuAdCacheProvider.getUri(context, 8),
                            projection, "content like ? escape '\\' ", selectionArgs, null);
            // Stays -1 when nothing matched, the provider returned no cursor, or the query threw.
            int id = -1;
            if (cursor != null && cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
            return id;
        } catch (Exception e) {
            LogHelper.d(TAG, "querySearchRecord failed: ", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Returns at most the six newest queries. A non-empty result gets one extra empty record at
     * the end: three stored rows give four entries, while no rows give an empty list.
     */
    public List<SearchRecord> getRecentRecords() {
        Cursor cursor = null;
        List<SearchRecord> searchRecords = new ArrayList<>();
        String[] projection = new String[] {
                "content"
        };
        try {
            cursor = context.getContentResolver().query(
                    DuAdCacheProvider.getUri(context, 8),
                    projection, null, null, "ts desc LIMIT 6 OFFSET 0");
            while (cursor != null && cursor.moveToNext()) {
                String content = cursor.getString(0);
                searchRecords.add(new SearchRecord(content, 0));
            }
        } catch (Exception e) {
            if (LogHelper.isLogEnabled()) {
                LogHelper.d(TAG, "getSearchRecord failed: ", e);
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        if (searchRecords.size() > 0) {
            searchRecords.add(new SearchRecord("", 0));
        }
        return searchRecords;
    }

    /**
     * The keyword is not escaped, so "%" and "_" in it act as wildcards here, unlike in
     * findRecordId. A null keyword becomes the literal text "null". Returns at most the two newest
     * matches.
     */
    public List<SearchRecord> searchRecords(String keyword) {
        Cursor cursor = null;
        List<SearchRecord> searchRecords = new ArrayList<>();
        String[] projection = new String[] {
                "content"
        };
        String[] selectionArgs = {
                "%" + keyword + "%"
        };
        try {
            cursor = context.getContentResolver().query(
                    DuAdCacheProvider.getUri(context, 8),
                    projection, "content like ?", selectionArgs,
                    "ts desc LIMIT 2 OFFSET 0");
            while (cursor != null && cursor.moveToNext()) {
                String content = cursor.getString(0);
                searchRecords.add(new SearchRecord(content, 0));
            }
        } catch (Exception e) {
            if (LogHelper.isLogEnabled()) {
                LogHelper.d(TAG, "getSearchRecord failed: ", e);
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return searchRecords;
    }

    public void saveRecord(String keyword) {
        ContentValues values = new ContentValues();
        values.put("content", keyword);
        // The same values serve both branches: an insert stores the query with the current time,
        // and an update overwrites the text and time.
        values.put("ts", System.currentTimeMillis());
        try {
            int rowId = findRecordId(keyword);
            if (rowId == -1) { // record does not exist
                // A limit of 0 or less means no limit.
                int maxCount = SharedPrefsUtils.getSearchRecordMaxCount(context);
                List<SearchRecord> searchRecords = getAllRecords();
                int currentCount = searchRecords.size();
                LogHelper.d(TAG, "currentCount ---> " + currentCount);
                // Trims only when the count equals the limit exactly. With a limit of 10 and 10
                // rows, the oldest is deleted and the insert keeps 10. With 12 rows after the
                // limit was lowered, nothing is deleted.
                if (maxCount > 0 && currentCount == maxCount) {
                    // getAllRecords sorts newest first, so the last entry is the oldest; it is
                    // deleted by exact text.
                    deleteRecord(searchRecords.get(currentCount - 1).getContent());
                }
                context.getContentResolver().insert(
                        DuAdCacheProvider.getUri(context, 8), values);
            } else {
                String[] selectionArgs = {
                        likeLiteral(keyword)
                };
                // The escaped LIKE matches case variants too, so all of them get the new time and
                // take the new spelling.
                context.getContentResolver().update(
                        DuAdCacheProvider.getUri(context, 8),
                        values, "content like ? escape '\\'", selectionArgs);
            }
        } catch (Exception e) {
            LogHelper.d(TAG, "updateSearchRecord failed: ", e);
        }
    }

    /** Escapes LIKE's wildcards with a backslash, for "content like ? escape '\'". */
    private static String likeLiteral(String text) {
        // Backslashes are doubled first so the escapes added next are not escaped again; "50%_x"
        // becomes "50\%\_x".
        return text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    /**
     * Deletes by exact text, which in SQLite is case-sensitive, unlike the LIKE matching used when
     * saving.
     */
    public void deleteRecord(String content) {
        String[] selectionArgs = {
                content
        };
        try {
            context.getContentResolver().delete(
                    DuAdCacheProvider.getUri(context, 8),
                    "content=?", selectionArgs);
        } catch (Exception e) {
            LogHelper.d(TAG, "mDatabase removeValidClickRecord() del exception: ", e);
        }
    }

    public void clearRecords() {
        try {
            // Null selection deletes every history row.
            context.getContentResolver().delete(
                    DuAdCacheProvider.getUri(context, 8), null, null);
        } catch (Exception e) {
            LogHelper.d(TAG, "mDatabase removeValidClickRecord() del exception: ", e);
        }
    }

    /**
     * Lists every row newest first; saveRecord relies on this order to find the oldest.
     */
    private List<SearchRecord> getAllRecords() {
        Cursor cursor = null;
        List<SearchRecord> searchRecords = new ArrayList<>();
        String[] projection = new String[] {
                "content"
        };
        try {
            cursor = context.getContentResolver().query(
                    DuAdCacheProvider.getUri(context, 8),
                    projection, null, null, "ts desc");
            while (cursor != null && cursor.moveToNext()) {
                String content = cursor.getString(0);
                searchRecords.add(new SearchRecord(content, 0));
            }
        } catch (Exception e) {
            if (LogHelper.isLogEnabled()) {
                LogHelper.d(TAG, "getSearchRecord failed: ", e);
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return searchRecords;
    }
}
