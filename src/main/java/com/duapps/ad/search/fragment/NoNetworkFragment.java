/*
 * Builds its view in code: a centred TextView with the no-network message. At the same time it
 * shows an AlertDialog whose positive button opens the wireless settings. The dialog is kept in a
 * field so dismissDialog can close it, and onDestroyView calls dismissDialog before the view goes
 * away.
 */
package com.duapps.ad.search.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldato.common.toolbox.R;

/**
 * Shown while there is no network: a message, and a dialog that offers the network settings.
 */
public class NoNetworkFragment extends Fragment {
    private AlertDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView message = new TextView(getActivity());
        message.setGravity(Gravity.CENTER);
        message.setText(R.string.search_no_network);
        // A new dialog is built on each onCreateView and replaces the field. onDestroyView
        // dismisses the earlier one, so a recreated view does not leave the previous dialog
        // showing.
        dialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.search_no_network)
                .setPositiveButton(R.string.search_network_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // startActivity on a fragment needs the fragment attached to an activity;
                        // otherwise it throws.
                        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .create();
        dialog.show();
        return message;
    }

    public void dismissDialog() {
        // The null and isShowing checks let this run before the dialog exists or after it has
        // already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissed before super so the dialog does not outlive the view and leak its window when
        // the activity goes away.
        dismissDialog();
        super.onDestroyView();
    }
}
