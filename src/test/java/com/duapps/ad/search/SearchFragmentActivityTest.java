package com.duapps.ad.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.common.toolbox.R;
import com.duapps.ad.base.HttpUtils;
import com.duapps.ad.search.view.SearchSuggestAdapter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentActivityTest {
    private HttpServer server;
    private ActivityController<SearchFragmentActivity> controller;

    @After
    public void tearDown() {
        // The base URL is a JVM-wide system property, so later tests must get the default back.
        System.clearProperty(HttpUtils.BASE_PROPERTY);
        if (server != null) {
            server.stop(0);
        }
    }

    /** Started as the swipe panel's search bar starts it. */
    private SearchFragmentActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, SearchFragmentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("searchSourceTagKey", "7");
        intent.putExtra("yahooBundleKey", bundle);
        bundle.putInt("searchSidKey", 7);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setup() runs the whole start lifecycle. idle() then runs the work the activity posted
        // while starting.
        controller = Robolectric.buildActivity(SearchFragmentActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText type(SearchFragmentActivity activity, String text) {
        EditText edit = (EditText) activity.findViewById(R.id.search_edit_text);
        edit.requestFocus();
        edit.setText(text);
        idle();
        return edit;
    }

    private static List<String> suggestions(SearchFragmentActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.search_mysearch_listview)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The suggestion list adapter holds SearchRecord items.
            out.add(((SearchRecord) adapter.getItem(i)).getContent());
        }
        return out;
    }

    @Test
    public void submittedKeywordIsSavedAndLoadsEngineUrlWithTag() {
        SearchFragmentActivity activity = launch();
        EditText edit = type(activity, "cats");
        // The search IME action submits the keyword just as the keyboard's search key does.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();

        assertEquals("cats", SearchHistoryStore.getInstance(activity).getRecentRecords().get(0).getContent());
        WebView webView = (WebView) activity.findViewById(R.id.search_webview);
        // The source tag "7" from the launch bundle is passed through as the type parameter.
        assertEquals("https://search.yahoo.com/search?p=cats&type=7",
                shadowOf(webView).getLastLoadedUrl());

        // Typing a prefix of a saved keyword must bring that keyword back as a suggestion.
        type(activity, "ca");
        assertTrue(suggestions(activity).contains("cats"));
    }

    @Test
    public void secondOpenBringsItsSearchToTheOpenPage() throws Exception {
        SearchFragmentActivity activity = launch();
        // The activity is single-top, so a second start while it is open is delivered to the same
        // instance.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, activity.getPackageManager()
                .getActivityInfo(activity.getComponentName(), 0).launchMode);
        Bundle bundle = new Bundle();
        bundle.putString("searchUrl", "https://search.yahoo.com/search?p=dogs");
        bundle.putString("searchContentKey", "dogs");
        // newIntent() goes through onNewIntent, and the open page must load the new bundle's
        // searchUrl.
        controller.newIntent(new Intent(activity, SearchFragmentActivity.class).putExtra("yahooBundleKey", bundle));
        idle();
        WebView webView = (WebView) activity.findViewById(R.id.search_webview);
        assertEquals("https://search.yahoo.com/search?p=dogs", shadowOf(webView).getLastLoadedUrl());
    }

    private static void queueTrending(String... texts) {
        ArrayList<TextView> links = new ArrayList<>();
        for (String text : texts) {
            TextView link = new TextView(RuntimeEnvironment.getApplication());
            link.setText(text);
            links.add(link);
        }
        com.yahoo.search.android.trending.view.b.queueResults(links);
    }

    @Test
    public void trendingCardShowsUnderItsTitle() {
        // The links are queued before launch() so they are waiting when the activity builds its
        // cards.
        queueTrending("storm", "finals");
        SearchFragmentActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_buzz_card).getVisibility());
        assertEquals("Trending now", ((TextView) activity.findViewById(R.id.search_buzz_head)).getText().toString());
    }

    @Test
    public void trendingLinksWithoutTextStillLayOutTheirRows() {
        // Four links, two of them with empty text, must still give 2 rows. An empty text must not
        // collapse a row.
        queueTrending("storm", "", "", "finals");
        SearchFragmentActivity activity = launch();
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.trending_layout)).getChildCount());
    }

    @Test
    public void resultsStayAfterRecreateAndReconnect() {
        SearchFragmentActivity activity = launch();
        type(activity, "cats").onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        controller.recreate();
        idle();
        activity = controller.get();
        // Two connectivity broadcasts stand for a drop and a reconnect. Neither may swap the shown
        // results for the ad fragment.
        for (int i = 0; i < 2; i++) {
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle();
        }
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("webViewFragment"));
        // "adFragemet" is the tag exactly as the activity uses it.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("adFragemet"));
    }

    @Test
    public void suggestionWithoutTheQueryShowsItsText() {
        SearchFragmentActivity activity = launch();
        ListView list = (ListView) activity.findViewById(R.id.search_mysearch_listview);
        SearchSuggestAdapter adapter = (SearchSuggestAdapter) list.getAdapter();
        // "kitten" does not contain "cat", so there is nothing to highlight. The row must still
        // show the whole text.
        adapter.updateData(List.of(new SearchRecord("kitten", 1)), "cat");
        View row = adapter.getView(0, null, list);
        assertEquals("kitten", ((TextView) row.findViewById(R.id.search_history_item_text)).getText().toString());
    }

    @Test
    public void remoteSuggestionsAreMergedKeepingThoseWithTheQuery() throws Exception {
        // Port 0 lets the OS choose a free port. The actual port is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/query", exchange -> {
            // The body is shaped as [query, [suggestions]]. "dog food" lacks "cat" and must be
            // left out of the merged list.
            byte[] body = "[\"cat\",[\"cat toys\",\"dog food\",\"black cat\"]]"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Points HttpUtils at the local server instead of the real host.
        System.setProperty(HttpUtils.BASE_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());

        SearchFragmentActivity activity = launch();
        SearchHistoryStore.getInstance(activity).saveRecord("catalog");
        type(activity, "cat");
        // Moves the main looper's clock 300 ms ahead so any delayed lookup posted while typing
        // gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The request completes on another thread in real time. This polls for up to 50 × 100 ms =
        // 5 s and then asserts anyway.
        for (int i = 0; i < 50 && suggestions(activity).size() < 3; i++) {
            Thread.sleep(100);
            idle();
        }
        // The local history match comes first, followed by the remote matches in the server's
        // order.
        assertEquals(List.of("catalog", "cat toys", "black cat"), suggestions(activity));
    }

    @Test
    public void noNetworkShowsNoNetworkFragment() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the device reports having no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        SearchFragmentActivity activity = launch();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("noNetFragment"));
    }

    @Test
    public void noAdFillAndNoTrendingShowsFailedView() {
        // Tests get no ad fill, and no trending links are queued, so the reload view is expected.
        SearchFragmentActivity activity = launch();
        View reload = activity.findViewById(R.id.search_reload);
        assertNotNull(reload);
        assertEquals(View.VISIBLE, reload.getVisibility());
    }

    @Test
    public void noAdFillWithTrendingTurnedOffShowsFailedView() {
        // Even with this pref set, missing ad fill must still end in the failed view.
        RuntimeEnvironment.getApplication().getSharedPreferences("du_ad_prefs", Context.MODE_PRIVATE)
                .edit().putInt("search_buzz_count", 1).commit();
        SearchFragmentActivity activity = launch();
        assertNotNull(activity.findViewById(R.id.search_reload));
    }
}
