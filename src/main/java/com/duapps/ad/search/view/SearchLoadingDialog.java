package com.duapps.ad.search.view;

import android.app.Activity;

import com.duapps.ad.base.LoadingDialog;

/** The search page's cancelable loading dialog: the ad SDK's loading dialog for an activity. */
public class SearchLoadingDialog extends LoadingDialog {
    public SearchLoadingDialog(Activity activity) {
        super(activity, 0);
    }
}
