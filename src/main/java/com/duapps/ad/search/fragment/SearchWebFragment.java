/*
 * Shows the search URL passed in the arguments inside an in-app WebView and keeps every link tap
 * inside it, with a progress bar that follows page loads. A searchUrlType of 1 makes the host's
 * search bar refresh its engine before the page is built. The host drives it afterwards through
 * goBackIfPossible, loadUrl and getWebView; loadUrl needs onCreateView to have run first.
 */
package com.duapps.ad.search.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.daldato.common.toolbox.R;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.search.DuSearchView;

public class SearchWebFragment extends Fragment {

    private static final String TAG = SearchWebFragment.class.getSimpleName();
    private WebView webView;
    private View blackBg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String searchUrl = getArguments().getString("searchUrl");
        int searchUrlType = getArguments().getInt("searchUrlType");

        if (searchUrlType == 1) {
            DuSearchView searchBar = (DuSearchView) getActivity().findViewById(R.id.du_search_bar);
            searchBar.refreshEngine();
        }
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.search_webview_fragment_layout, null);
        progressBar = (ProgressBar)root.findViewById(R.id.pb);
        progressBar.setMax(100);
        webView = (WebView) root.findViewById(R.id.search_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript is enabled, so these named bridge objects are taken off the page;
        // removeJavascriptInterface exists only from API 11, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        // Pages are always fetched from the network, never from the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBlockNetworkImage(false);

        webView.setWebChromeClient(new ProgressWebChromeClient());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        webView.loadUrl(searchUrl);
        LogHelper.d(TAG, "searchUrl : " + searchUrl);


        blackBg = root.findViewById(R.id.black_bg);
        blackBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.d(TAG, "mAdBg onClick");
                blackBg.setVisibility(View.GONE);
                DuSearchView searchBar = (DuSearchView) getActivity().findViewById(R.id.du_search_bar);
                searchBar.clearSearchFocus();
            }
        });

        return root;
    }

    private class ProgressWebChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            if(newProgress==100){
                progressBar.setVisibility(View.GONE);
            }else {
                progressBar.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Assigned in onCreateView before the first loadUrl, which the chrome client relies on when
     * progress arrives.
     */
    ProgressBar progressBar;

    /**
     * 如果能返回，则返回true，否则返回false
     */
    public boolean goBackIfPossible() {
        if (webView != null) {
            if (webView.canGoBack()) {
                LogHelper.d(TAG, "canGoBack");
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Loads into the existing WebView, which is null until onCreateView has run.
     */
    public void loadUrl(String url) {
        LogHelper.d(TAG, "searchUrl : " + url);
        webView.loadUrl(url);
    }
}
