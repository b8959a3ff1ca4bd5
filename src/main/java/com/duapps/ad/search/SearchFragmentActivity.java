/*
 * Hosts a search bar above a container that shows one of three fragments, each found by its tag:
 * an ad fragment ("adFragemet"), a web results fragment ("webViewFragment") or a no-network
 * fragment ("noNetFragment"). The launching intent may carry a bundle with source tag, URL, query
 * text and sid. With a network and both URL and text, the results page is shown directly;
 * otherwise the ad fragment is shown, or the no-network fragment when offline. A connectivity
 * receiver brings back the ad fragment once the network returns. The back key walks the web
 * history before falling back to the ad fragment. showWebView is the single path for loading
 * results, and it reuses a live web fragment when there is one.
 */
package com.duapps.ad.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.daldato.common.toolbox.R;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.Utils;
import com.duapps.ad.search.fragment.NoNetworkFragment;
import com.duapps.ad.search.fragment.SearchAdFragment;
import com.duapps.ad.search.fragment.SearchWebFragment;
import com.duapps.ad.stats.AdStatsManager;

public class SearchFragmentActivity extends FragmentActivity {
    private static final String TAG = SearchFragmentActivity.class.getSimpleName();
    private DuSearchView searchBar;
    private FragmentManager fragmentManager;
    /**
     * Time of the last back press that was handled here, used to detect a second press within 500
     * ms.
     */
    private long lastBackPressTime;
    private BroadcastReceiver connectivityReceiver;
    /**
     * False until the first connectivity broadcast arrives; lets the receiver skip that initial
     * one.
     */
    private boolean receiverFired;
    /**
     * A launch bundle without the key sets this to null, not back to "".
     */
    private String sourceTag = "";
    private String searchUrl;
    private String searchContent;
    /**
     * Stays 0 when no bundle or key is given, because getInt defaults to 0.
     */
    private int sid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogHelper.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The receiver reads fragmentManager, which is safe because broadcasts are delivered on
        // the main thread after onCreate returns.
        registerConnectivityReceiver();
        fragmentManager = getSupportFragmentManager();
        fragmentManager.executePendingTransactions();
        setContentView(R.layout.search_fragment_activity);

        // The same keys are read again in onNewIntent, and both methods must stay in step.
        Bundle bundle = getIntent().getBundleExtra("yahooBundleKey");
        if (bundle != null) {
            sourceTag = bundle.getString("searchSourceTagKey");
            searchUrl = bundle.getString("searchUrl");
            searchContent = bundle.getString("searchContentKey");
            sid = bundle.getInt("searchSidKey");
            LogHelper.d(TAG, "sid : " + sid);
        }

        searchBar = (DuSearchView) findViewById(R.id.du_search_bar);
        searchBar.setOnSearchBarOnFocusListener(new DuSearchView.SearchBarFocusListener() {
            @Override
            public void onFocusChanged(boolean isFocused) {
                // The dim overlay is optional in the layout, so the null check lets layouts
                // without it work.
                if (findViewById(R.id.black_bg) != null) {
                    if (isFocused) {
                        findViewById(R.id.black_bg).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.black_bg).setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        searchBar.setOnSearchItemClickListener(new DuSearchView.SearchItemClickListener() {
            @Override
            public void onSearchSubmit(String url) {
                LogHelper.d(TAG, "onSearchItemClick");
                // Type 2 marks a query submitted from the bar and type 1 a launch or ad-fragment
                // query; the type only reaches a newly created web fragment.
                showWebView(url, 2);
            }
        });
        searchBar.setSourceTag(sourceTag);
        AdStatsManager.getInstance(getApplicationContext()).init();
        if (Utils.checkNetWork(getApplicationContext())) {
            // Results are loaded directly only when both URL and text are present; otherwise the
            // ad page is shown.
            if (!TextUtils.isEmpty(searchUrl) && !TextUtils.isEmpty(searchContent)) {
                searchBar.setCurrentSearchContent(searchContent);
                showWebView(searchUrl, 1);
            } else if (fragmentManager.findFragmentByTag("webViewFragment") == null) {
                // After a restore the framework has already re-created the shown fragment: restored
                // results stay, and a restored ad fragment only gets its listener again, because
                // the listener is not saved with the fragment.
                if (fragmentManager.findFragmentByTag("adFragemet") == null) {
                    SearchAdFragment fragment = new SearchAdFragment();
                    fragment.setListener(adListener);
                    Bundle args = new Bundle();
                    args.putString("sourceTagKey", sourceTag);
                    args.putInt("sidKey", sid);
                    fragment.setArguments(args);
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, fragment, "adFragemet")
                            .commit();
                } else {
                    ((SearchAdFragment) fragmentManager.findFragmentByTag("adFragemet")).setListener(adListener);
                }
            }
        } else {
            // Offline at launch, the no-network page replaces whatever the container holds.
            NoNetworkFragment noNetworkFragment = new NoNetworkFragment();
            fragmentManager.beginTransaction()
                    .replace(R.id.container, noNetworkFragment, "noNetFragment")
                    .commit();
        }
    }

    /**
     * Set when the activity object is constructed, so it already exists when onCreate hands it to
     * fragments.
     */
    private SearchAdFragment.OnSearchActionListener adListener = new SearchAdFragment.OnSearchActionListener() {
        @Override
        public void onSearch(String url) {
            showWebView(url, 1);
        }

        @Override
        public void onNoNetwork() {
            NoNetworkFragment noNetworkFragment =
                    (NoNetworkFragment) fragmentManager.findFragmentByTag("noNetFragment");
            // Reuses a tagged instance, and only replaces when it is not already added, so
            // repeated callbacks do not stack transactions.
            if (noNetworkFragment == null) {
                noNetworkFragment = new NoNetworkFragment();
            }
            if (!noNetworkFragment.isAdded()) {
                fragmentManager.beginTransaction()
                        .replace(R.id.container, noNetworkFragment, "noNetFragment")
                        .commitAllowingStateLoss();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With the bar focused, back only drops focus; skipping super keeps the activity open.
            if (searchBar.isSearchFocused()) {
                searchBar.clearSearchFocus();
                return false;
            }
            long time = System.currentTimeMillis();
            // A second press within 500 ms goes to default handling. For example, presses at 1000
            // and 1300 ms differ by 300, so the activity gets the normal back behaviour without
            // fragment navigation.
            if (time - lastBackPressTime < 500) {
                return super.onKeyDown(keyCode, event);
            }
            lastBackPressTime = time;
            SearchWebFragment webViewFragment =
                    (SearchWebFragment) fragmentManager.findFragmentByTag("webViewFragment");
            SearchAdFragment adFragment =
                    (SearchAdFragment) fragmentManager.findFragmentByTag("adFragemet");
            NoNetworkFragment noNetworkFragment =
                    (NoNetworkFragment) fragmentManager.findFragmentByTag("noNetFragment");
            // Results with history go back one page and the activity stays.
            if (webViewFragment != null && webViewFragment.isAdded() && webViewFragment.goBackIfPossible()) {
                return false;
            } else if (noNetworkFragment != null && noNetworkFragment.isAdded()) {
                // With the no-network page showing, back gets the default behaviour.
                return super.onKeyDown(keyCode, event);
            } else {
                // No ad fragment means results with no history left; back swaps in a fresh ad page
                // instead of leaving.
                if (adFragment == null) {
                    adFragment = new SearchAdFragment();
                    Bundle args = new Bundle();
                    args.putString("sourceTagKey", sourceTag);
                    args.putInt("sidKey", sid);
                    adFragment.setArguments(args);
                    adFragment.setListener(adListener);
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, adFragment, "adFragemet")
                            .commit();
                    return false;
                }
                // The ad page is already showing: its listener is set again, then the default back
                // handling runs below.
                adFragment.setListener(adListener);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The first broadcast arrives right after registering and is skipped
                if (!receiverFired || !Utils.checkNetWork(context)) {
                    receiverFired = true;
                    return;
                }
                NoNetworkFragment noNetworkFragment =
                        (NoNetworkFragment) fragmentManager.findFragmentByTag("noNetFragment");
                if (noNetworkFragment != null) {
                    LogHelper.d(TAG, "noNetFragment.dismissDialog");
                    // Reconnecting closes the no-network page's dialog.
                    noNetworkFragment.dismissDialog();
                }
                // The ad fragment is added only if neither it nor a web page is showing, so
                // reconnecting keeps the results the user is viewing.
                if (fragmentManager.findFragmentByTag("adFragemet") == null
                        && fragmentManager.findFragmentByTag("webViewFragment") == null) {
                    LogHelper.d(TAG, "add new ad fragment");
                    SearchAdFragment fragment = new SearchAdFragment();
                    fragment.setListener(adListener);
                    Bundle args = new Bundle();
                    args.putString("sourceTagKey", sourceTag);
                    args.putInt("sidKey", sid);
                    fragment.setArguments(args);
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, fragment, "adFragemet")
                            .commitAllowingStateLoss();
                }
                receiverFired = true;
            }
        };
        // Registered for the whole life of the activity and removed in onDestroy.
        registerReceiver(connectivityReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        // The search bar is released after the receiver is gone, so no broadcast can reach it
        // afterwards.
        searchBar.release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogHelper.d(TAG, "onNewIntent");

        if (Utils.checkNetWork(getApplicationContext())) {
            Bundle bundle = intent.getBundleExtra("yahooBundleKey");
            if (bundle != null) {
                sourceTag = bundle.getString("searchSourceTagKey");
                searchUrl = bundle.getString("searchUrl");
                searchContent = bundle.getString("searchContentKey");
                sid = bundle.getInt("searchSidKey");
            }
            searchBar.setSourceTag(sourceTag);
            // Without both URL and text, the current fragment stays as it is.
            if (!TextUtils.isEmpty(searchUrl) && !TextUtils.isEmpty(searchContent)) {
                searchBar.setCurrentSearchContent(searchContent);
                showWebView(searchUrl, 1);
            }
        } else {
            // Offline, the no-network page replaces even a results page that is showing.
            NoNetworkFragment noNetworkFragment = new NoNetworkFragment();
            fragmentManager.beginTransaction()
                    .replace(R.id.container, noNetworkFragment, "noNetFragment")
                    .commit();
        }
    }

    /**
     * A web fragment that is added and still has its WebView gets the URL loaded in place, so the
     * type is ignored. Otherwise a new fragment is created with URL and type as arguments,
     * replacing the container content.
     */
    private void showWebView(String url, int type) {
        SearchWebFragment webViewFragment = (SearchWebFragment) fragmentManager.findFragmentByTag("webViewFragment");
        if (webViewFragment != null && webViewFragment.isAdded() && webViewFragment.getWebView() != null) {
            webViewFragment.loadUrl(url);
        } else {
            webViewFragment = new SearchWebFragment();
            Bundle args = new Bundle();
            args.putString("searchUrl", url);
            args.putInt("searchUrlType", type);
            webViewFragment.setArguments(args);
            fragmentManager.beginTransaction()
                    .replace(R.id.container, webViewFragment, "webViewFragment")
                    .commitAllowingStateLoss();
        }
    }
}
