/*
 * Robolectric tests of the search history store singleton. Each test starts from cleared records
 * and saves keywords through a helper that pauses between saves. It then checks the order and
 * content of what getRecentRecords and searchRecords return. When the recent list holds rows it
 * ends with an entry whose content is empty, and it is empty once records are cleared.
 */
package com.duapps.ad.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryStoreTest {
    private Context context;
    private SearchHistoryStore store;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        store = SearchHistoryStore.getInstance(context);
        // Clearing first means each test's lists hold only the keywords that test saved.
        store.clearRecords();
    }

    private static List<String> contents(List<SearchRecord> records) {
        List<String> out = new ArrayList<>();
        for (SearchRecord record : records) {
            out.add(record.getContent());
        }
        return out;
    }

    private void save(String... keywords) throws InterruptedException {
        for (String keyword : keywords) {
            store.saveRecord(keyword);
            // The 2 ms pause means no two saves fall in the same millisecond, and the newest-first
            // assertions depend on that.
            Thread.sleep(2);
        }
    }

    @Test
    public void savedKeywordsComeBackNewestFirstWithClearAllEntry() throws Exception {
        save("alpha", "beta", "gamma");
        assertEquals(List.of("gamma", "beta", "alpha", ""), contents(store.getRecentRecords()));
    }

    @Test
    public void savingKnownKeywordRefreshesIt() throws Exception {
        save("alpha", "beta", "alpha");
        // Saving "alpha" again moves it to the front instead of adding a second row: three saves
        // give two rows plus the trailing empty entry.
        assertEquals(List.of("alpha", "beta", ""), contents(store.getRecentRecords()));
    }

    @Test
    public void oldestGoesWhenMaxCountIsReached() throws Exception {
        // Writing a max count of 3 into the prefs before saving caps the list, so four saves keep
        // "two", "three" and "four" and drop "one".
        context.getSharedPreferences("du_ad_prefs", Context.MODE_PRIVATE).edit()
                .putInt("search_record_max_count", 3).commit();
        save("one", "two", "three", "four");
        assertEquals(List.of("four", "three", "two", ""), contents(store.getRecentRecords()));
    }

    @Test
    public void searchFindsFragmentAndDeleteAndClearRemoveRows() throws Exception {
        save("weather today", "news", "weather tomorrow");
        // "eath" matches inside both weather keywords but not "news". Unlike getRecentRecords,
        // search results carry no trailing empty entry.
        assertEquals(List.of("weather tomorrow", "weather today"),
                contents(store.searchRecords("eath")));
        store.deleteRecord("news");
        assertEquals(List.of("weather tomorrow", "weather today", ""),
                contents(store.getRecentRecords()));
        store.clearRecords();
        assertTrue(store.getRecentRecords().isEmpty());
    }
}
