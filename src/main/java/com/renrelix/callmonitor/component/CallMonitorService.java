/*
 * Registers a phone-state receiver for its lifetime and folds each RINGING, OFFHOOK and IDLE
 * broadcast into three fields. An IDLE broadcast after either flag was set ends the call: it is
 * classified once and the fields are reset. Classification looks the number up in contacts and,
 * for answered unknown numbers, in a stored set. It then reports through the registered
 * CallActions and launches CallCardActivity with the card type, miss flag, number and title. Both
 * registry lookups fail softly: a missing CallStateStore shows no card, and a missing CallActions
 * is only logged.
 */
package com.renrelix.callmonitor.component;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.renrelix.callmonitor.CallActions;
import com.renrelix.callmonitor.CallStateStore;
import com.renrelix.callmonitor.registry.ServiceRegistry;
import com.renrelix.callmonitor.util.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * Follows the phone state. When a call ends it works out its scene id (1 spam answered, 2 spam
 * rejected or missed, 3 strange answered, 4 the same unknown number answered again, 5 strange
 * rejected or missed, 6 contact answered, 7 outgoing answered), reports the matching CallActions
 * event and shows that scene's card when the registered CallStateStore's onSceneTrigger allows it.
 * An incoming call without a number (a hidden caller) shows no card; an outgoing call never
 * carries its number in the phone-state broadcast, so its card shows without one. No number is
 * marked as spam here, so ids 1 and 2 never come from a call.
 */
public class CallMonitorService extends Service {
    private static final String TAG = "CallMonitorService";
    /** The card type of each scene id; the scene id is the index. */
    private static final int[] CARD_TYPES = {0, 2, 7, 3, 5, 3, 1, 4};

    private BroadcastReceiver receiver;
    /**
     * Set by RINGING; at IDLE it marks the call as incoming.
     */
    private boolean ringing;
    /**
     * Set by OFFHOOK; at IDLE it marks the call as answered, or as outgoing when ringing was never
     * set.
     */
    private boolean offHook;
    /**
     * Only non-empty numbers overwrite this field, so it survives later broadcasts of the same
     * call; it is cleared at IDLE.
     */
    private String number;

    public static void start(Context appContext) {
        // The service is started, not bound; onBind returns null.
        appContext.startService(new Intent(appContext, CallMonitorService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The incoming number can be absent or empty; onPhoneState keeps the last
                // non-empty one.
                onPhoneState(intent.getStringExtra(TelephonyManager.EXTRA_STATE),
                        intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
            }
        };
        // Registered here and removed in onDestroy, so phone states arrive only while the service
        // runs.
        registerReceiver(receiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void onPhoneState(String state, String incomingNumber) {
        Logger.log(TAG, "state " + state);
        // An empty number keeps the remembered one, so RINGING with a number followed by OFFHOOK
        // without one still ends with that number.
        if (!TextUtils.isEmpty(incomingNumber)) {
            number = incomingNumber;
        }
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            ringing = true;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            offHook = true;
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            // IDLE with neither flag set means no call was in progress and is ignored. The reset
            // below runs either way, so the next call starts clean.
            if (ringing || offHook) {
                // RINGING then IDLE passes incoming and not answered, a missed call. RINGING,
                // OFFHOOK, IDLE passes incoming and answered. OFFHOOK then IDLE passes not
                // incoming, an outgoing call.
                onCallEnded(ringing, offHook, number);
            }
            ringing = false;
            offHook = false;
            number = null;
        }
    }

    private void onCallEnded(boolean incoming, boolean answered, String callNumber) {
        // With no incoming number there is nothing to look up or title the card with, so nothing
        // is reported either.
        if (incoming && TextUtils.isEmpty(callNumber)) {
            return;
        }
        // Contacts are searched only when there is a number; without one, name stays null.
        String name = TextUtils.isEmpty(callNumber) ? null : findContactName(callNumber);
        int sceneId;
        // Not incoming means only OFFHOOK was seen, so answered is true here and ISMISS below is
        // false.
        if (!incoming) {
            sceneId = 7;
        } else if (name != null) {
            // A missed or rejected call from a contact returns before reportEvent, so it is
            // neither reported nor shown.
            if (!answered) {
                return;
            }
            sceneId = 6;
        } else if (!answered) {
            sceneId = 5;
        } else {
            // The first answer of an unknown number gives 3 and later answers give 4; the stored
            // set is updated either way.
            sceneId = rememberAnswered(callNumber) ? 3 : 4;
        }
        // Reported before the store is asked, so the event fires even when no card is shown.
        reportEvent(sceneId);
        if (!isSceneAllowed(sceneId)) {
            return;
        }
        Intent card = new Intent(this, CallCardActivity.class);
        card.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Maps scene id to card type by index. Scene 5 gives CARD_TYPES[5] = 3, the same type as
        // scene 3, and ISMISS true tells them apart; scenes 4, 6 and 7 give 5, 1 and 4.
        card.putExtra("type", CARD_TYPES[sceneId]);
        card.putExtra("ISMISS", !answered);
        card.putExtra("NUMBER", callNumber);
        // The contact name when one was found, otherwise the number.
        card.putExtra("TITLE", name != null ? name : callNumber);
        startActivity(card);
    }

    private boolean isSceneAllowed(int sceneId) {
        try {
            // The registered store decides; an IllegalStateException from get is treated as no
            // store, and no card is shown.
            return ServiceRegistry.getInstance().get(CallStateStore.class).onSceneTrigger(sceneId);
        } catch (IllegalStateException e) {
            Logger.log(TAG, "no CallStateStore registered: " + e);
            return false;
        }
    }

    /** True the first time an unknown number is answered. */
    private boolean rememberAnswered(String callNumber) {
        SharedPreferences prefs = getSharedPreferences("call_monitor", MODE_PRIVATE);
        // Copied into a new set because the set returned by getStringSet must not be modified in
        // place; writing back a fresh set also makes the change persist.
        Set<String> answered = new HashSet<>(prefs.getStringSet("answered_unknown", new HashSet<String>()));
        // add returns false for a number already stored, which turns a repeat answer into scene 4.
        boolean first = answered.add(String.valueOf(callNumber));
        // apply writes to disk asynchronously, but the in-memory preferences already hold the set
        // for the next call.
        prefs.edit().putStringSet("answered_unknown", answered).apply();
        return first;
    }

    private String findContactName(String callNumber) {
        // Uri.encode escapes characters such as '#' so that they stay part of the number in the
        // path segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(callNumber));
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri,
                    new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            // Only the first match's display name is used; no row gives null, which the caller
            // treats as an unknown number.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            Logger.log(TAG, "contact lookup failed: " + e);
            return null;
        } finally {
            // Closed in finally so the cursor is released on every path, including the return
            // inside try.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void reportEvent(int sceneId) {
        try {
            // A missing CallActions or a failing hook is caught below and only logged.
            CallActions actions = ServiceRegistry.getInstance().get(CallActions.class);
            switch (sceneId) {
                case 1:
                    actions.onSpamAnswer();
                    break;
                case 2:
                    actions.onSpamReject();
                    break;
                case 3:
                    actions.onStrangeAnswer();
                    break;
                case 4:
                    actions.onStrangeAnswerSecond();
                    break;
                case 5:
                    actions.onStrangeReject();
                    break;
                case 6:
                    actions.onContactAnswer();
                    break;
                // The default handles scene 7, the outgoing call.
                default:
                    actions.onOutgoingAnswer();
                    break;
            }
        } catch (Exception e) {
            Logger.log(TAG, "no CallActions registered: " + e);
        }
    }
}
