/*
 * Displays a help document from the app's assets in a WebView while a loading dialog covers the
 * screen. The caller passes a string resource ID as "ex_doc", and that string names the file under
 * the assets doc folder. The dialog (ID 2) is shown in onCreate, and the loading flag tracks it.
 * That flag makes dismissLoading act at most once, whether the page reaches full progress, the
 * activity pauses or the user presses back.
 */
package com.nortalin.cpucooler.cooldown.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.nortalin.cpucooler.cooldown.AppConfig;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.DXPowerPopupActivity;
import com.nortalin.cpucooler.cooldown.utils.DeviceUtil;
import com.coolkeeper.instacooler.R;
import com.duapps.ad.base.LoadingDialog;

/**
 * 帮助文档查看
 */
public class DocViewActivity extends DXPowerPopupActivity {
    /**
     * 文档资源ID
     */
    private int docId;

    private String dxrKey;
    private boolean loading = false;

    @SuppressLint({"JavascriptInterface", "NewApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the extra the default is 0, which names no resource, so the activity closes
        // before any view is built.
        docId = getIntent().getIntExtra("ex_doc", 0);
        if (docId == 0) {
            finish();
            return;
        }
        loading = true;
        // showDialog with ID 2 makes onCreateDialog build the loading dialog. loading is set first
        // so that dismissLoading knows there is a dialog to dismiss.
        showDialog(2);
        dxrKey = "_DXR_" + DeviceUtil.getDeviceKey(AppConfig.appContext);

        // Window features must be requested before setContentView, hence this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help);

        // Webview
        WebView webview = (WebView) findViewById(R.id.webview);
        webview.setWebChromeClient(new ProgressChromeClient());
        webview.setVerticalScrollbarOverlay(true);

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(false);
        // With no cache, the document is read afresh on every load.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webview.setBackgroundColor(getResources().getColor(R.color.help_background));
        // Pages reach AndroidBridge through the JavaScript name "Android".
        webview.addJavascriptInterface(new AndroidBridge(), "Android");

        // remove the system's built-in interfaces
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The condition covers API levels 11 to 16 inclusive.
            webview.removeJavascriptInterface("searchBoxJavaBridge_");
            webview.removeJavascriptInterface("accessibility");
            webview.removeJavascriptInterface("accessibilityTraversal");
        }
        webview.loadUrl("file:///android_asset/doc/" + getString(docId));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Deprecated
    @Override
    protected Dialog onCreateDialog(int id) {
        LoadingDialog dialog = null;
        if (2 == id) {
            dialog = new LoadingDialog(this, 1);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                    // Back dismisses the dialog and then closes the whole activity. Because onKey
                    // returns true for every key, no key reaches the dialog's default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissLoading();
                        finish();
                    }
                    return true;
                }
            });
            dialog.setMessage(R.string.toolbox_loading_apps_info_des);
        }
        return dialog;
    }

    private void dismissLoading() {
        // loading is cleared only when dismissDialog actually runs. The isFinishing check skips
        // the call once the activity is already closing.
        if (loading && !isFinishing()) {
            super.dismissDialog(2);
            loading = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissLoading();
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress reaches 100 once the page has loaded, and that ends the loading dialog.
            if (newProgress == 100) {
                dismissLoading();
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    public class AndroidBridge {
    }

}
