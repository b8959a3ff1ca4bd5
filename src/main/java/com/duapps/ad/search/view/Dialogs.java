/*
 * A small fluent wrapper over AlertDialog.Builder for an activity. Each setter forwards to the
 * builder and returns this, so calls chain, and create returns the built dialog.
 */
package com.duapps.ad.search.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** Confirmation dialogs of the search bar. */
public class Dialogs {
    public static class DialogBuilder {
        private final AlertDialog.Builder builder;

        public DialogBuilder(Activity activity) {
            builder = new AlertDialog.Builder(activity);
        }

        public DialogBuilder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener l) {
            builder.setPositiveButton(text, l);
            return this;
        }

        public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener l) {
            builder.setNegativeButton(text, l);
            return this;
        }

        /**
         * Creating does not show the dialog; the caller must call show() on the result.
         */
        public AlertDialog create() {
            return builder.create();
        }
    }
}
