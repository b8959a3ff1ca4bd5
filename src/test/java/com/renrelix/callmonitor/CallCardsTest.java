/*
 * Runs CallMonitorService against fake phone-state broadcasts and a one-contact provider, and
 * checks which CallCardActivity the monitor starts. An unknown number that rings and then goes
 * idle gives type 3, marked as missed. A contact call that rings, is answered and ends gives type
 * 1. An unknown number answered twice gives types 3 then 5, and an answered outgoing call gives
 * type 4, each with its CallActions callback posted through RenreLixSdk. No card is shown within
 * the new-user protect time, read from install_time in scenery_prefs, or for an empty number, and
 * each card shown adds one to total_show_count.
 */
package com.renrelix.callmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.renrelix.callmonitor.component.CallCardActivity;
import com.renrelix.callmonitor.component.CallMonitorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallCardsTest {
    /**
     * The only number the Contacts provider answers with a row, so calls from it count as coming
     * from a contact.
     */
    private static final String CONTACT_NUMBER = "5550000";
    private Application app;

    /** The phone's contacts: one contact, "Alice". */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // An empty cursor with the requested columns, so a lookup of any other number finds no
            // contact.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Matches the number as the last segment of the queried URI.
            if (CONTACT_NUMBER.equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[] {"Alice"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers the provider under the contacts authority so the app's contact queries reach
        // it.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        // Past the scenes' new-user protect time.
        installedHoursAgo(7);
    }

    private SharedPreferences scenePrefs() {
        return app.getSharedPreferences("scenery_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Writes install_time as now minus the given hours. The long literal keeps the multiplication
     * in long arithmetic, so 7 hours is 25,200,000 ms back.
     */
    private void installedHoursAgo(int hours) {
        scenePrefs().edit().putLong("install_time", System.currentTimeMillis() - hours * 3600000L).commit();
    }

    /** The app's start has asked for the call monitor; Android creates it. */
    private void startMonitor() {
        // Takes started-service intents in turn until one names CallMonitorService; the app's
        // startup must have started it, because the loop stops only on a match.
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!CallMonitorService.class.getName().equals(service.getComponent().getClassName()));
        // Only create() is run, and the phone-state broadcasts that follow are then handled by the
        // service.
        Robolectric.buildService(CallMonitorService.class, service).create();
    }

    private void phoneState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(intent);
        // Idles the main looper so each state is handled before the next one is sent; the ringing,
        // offhook and idle sequence is what the monitor reads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CallCardActivity show(Intent intent) {
        return Robolectric.buildActivity(CallCardActivity.class, intent).setup().get();
    }

    /**
     * Builds a card intent of the given type with NUMBER and TITLE both set to 5551234, without
     * going through the monitor.
     */
    private static Intent cardOfType(int type) {
        return new Intent(RuntimeEnvironment.getApplication(), CallCardActivity.class)
                .putExtra("type", type).putExtra("NUMBER", "5551234").putExtra("TITLE", "5551234");
    }

    @Test
    public void missedUnknownCallShowsMissedStrangeCardWithNumber() {
        startMonitor();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        // There is no offhook between ringing and idle, so the call counts as missed.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CallCardActivity.class.getName(), started.getComponent().getClassName());
        // The default values make a missing extra fail the check.
        assertEquals(3, started.getIntExtra("type", 0));
        assertTrue(started.getBooleanExtra("ISMISS", false));

        CallCardActivity activity = show(started);
        TextView content = (TextView) activity.findViewById(Res.Ids.du_caller_content);
        assertTrue(content.getText().toString().contains("5551234"));
        assertEquals(View.VISIBLE, activity.findViewById(Res.Ids.strange_miss_title_tv).getVisibility());
    }

    @Test
    public void cardShowsOnlyForAllowedSceneAndNumberAndCountsOneShow() {
        startMonitor();
        // 0 hours puts the install within the protect time, so no card starts and the show count
        // stays 0.
        installedHoursAgo(0);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, scenePrefs().getInt("total_show_count", 0));

        installedHoursAgo(7);
        // Past the protect time again, but an empty incoming number still starts no card.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertNull(shadowOf(app).getNextStartedActivity());

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        // A real unknown number now starts a card, and the count rises by exactly one.
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, scenePrefs().getInt("total_show_count", 0));
    }

    @Test
    public void answeredContactCallShowsRecordCard() {
        startMonitor();
        // The call rings from CONTACT_NUMBER, which the provider resolves to a contact row, and is
        // then answered and ended.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, CONTACT_NUMBER);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(1, started.getIntExtra("type", 0));
        assertNotNull(show(started).findViewById(Res.Ids.record_content_tv));
    }

    @Test
    public void unknownNumberAnsweredTwiceAndOutgoingCallsGetTheirOwnScenes() {
        final StringBuilder events = new StringBuilder();
        // Records the order in which the three answer callbacks fire.
        RenreLixSdk.post(new CallActions() {
            @Override
            public void onStrangeAnswer() {
                events.append("strange ");
            }

            @Override
            public void onStrangeAnswerSecond() {
                events.append("second ");
            }

            @Override
            public void onOutgoingAnswer() {
                events.append("outgoing ");
            }
        });
        startMonitor();
        // The same unknown number rings, is answered and ends twice; the first call fires
        // onStrangeAnswer and the second fires onStrangeAnswerSecond.
        for (int i = 0; i < 2; i++) {
            phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5559999");
            phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
            phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        }
        // Android gives an outgoing call no number in this broadcast.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);

        assertEquals("strange second outgoing ", events.toString());
        // The latest started activity comes first.
        Intent outgoing = shadowOf(app).getNextStartedActivity();
        // The outgoing call's card is type 4 and uses the record layout with its own text.
        assertEquals(4, outgoing.getIntExtra("type", 0));
        assertEquals("Keep a record of this call.",
                ((TextView) show(outgoing).findViewById(Res.Ids.record_content_tv)).getText().toString());
        // The card for the second unknown call is type 5.
        assertEquals(5, shadowOf(app).getNextStartedActivity().getIntExtra("type", 0));
        // The first call's card, type 3, is read last; its text names the number and says it is
        // not a contact.
        Intent first = shadowOf(app).getNextStartedActivity();
        assertEquals(3, first.getIntExtra("type", 0));
        assertEquals("You just talked with 5559999, who is not in your contacts.",
                ((TextView) show(first).findViewById(Res.Ids.du_caller_content)).getText().toString());
    }

    @Test
    public void buttonReportsClickAndFinishesWhileCloseOnlyFinishes() {
        // A one-slot array lets the anonymous callback change the count.
        final int[] clicks = {0};
        RenreLixSdk.post(new CallActions() {
            @Override
            public void onStrangeHookCardClicked() {
                clicks[0]++;
            }
        });
        CallCardActivity closed = show(cardOfType(3));
        // The close button finishes the card without firing the click callback.
        closed.findViewById(Res.Ids.du_caller_close).performClick();
        assertTrue(closed.isFinishing());
        assertEquals(0, clicks[0]);

        CallCardActivity clicked = show(cardOfType(3));
        // The main button on a type 3 card fires onStrangeHookCardClicked once and finishes the
        // card.
        clicked.findViewById(Res.Ids.du_caller_btn).performClick();
        assertTrue(clicked.isFinishing());
        assertEquals(1, clicks[0]);
    }

    @Test
    public void eachTypeShowsItsOwnCard() {
        // Indexed by type, so layouts[type] is the expected layout for types 1 to 7 and slot 0 is
        // not read. Types 1 and 4 share the record layout, and types 3 and 5 share the
        // strange-card layout.
        int[] layouts = {0, Res.Layouts.renrelix_record_layout, Res.Layouts.renrelix_spamoffhook_card_layout,
                Res.Layouts.renrelix_strangecard_layout, Res.Layouts.renrelix_record_layout,
                Res.Layouts.renrelix_strangecard_layout, Res.Layouts.renrelix_fakespam_card_layout,
                Res.Layouts.renrelix_spammiss_card_layout};
        for (int type = 1; type <= 7; type++) {
            CallCardActivity activity = show(cardOfType(type));
            assertFalse(activity.isFinishing());
            assertEquals(layouts[type], layoutIdFromViews(activity));
        }
        // Type 0 has no card, so the activity finishes at once; type 6 is the one layout with no
        // close button.
        assertTrue(show(cardOfType(0)).isFinishing());
        assertNull(show(cardOfType(6)).findViewById(Res.Ids.du_caller_close));
    }

    /** Tells the card layouts apart by the views each one has. */
    private static int layoutIdFromViews(CallCardActivity activity) {
        boolean close = activity.findViewById(Res.Ids.du_caller_close) != null;
        // The record and strange-card layouts each have a view no other layout has, so they are
        // checked first.
        if (activity.findViewById(Res.Ids.record_content_tv) != null) {
            return Res.Layouts.renrelix_record_layout;
        }
        if (activity.findViewById(Res.Ids.strange_miss_title_tv) != null) {
            return Res.Layouts.renrelix_strangecard_layout;
        }
        // Of the layouts left, only renrelix_fakespam_card_layout has no close button.
        if (!close) {
            return Res.Layouts.renrelix_fakespam_card_layout;
        }
        // The two spam layouts left share their views and differ only in the content text;
        // renrelix_spammiss_card_layout's text contains "reported".
        String text = ((TextView) activity.findViewById(Res.Ids.du_caller_content)).getText().toString();
        return text.contains("reported") ? Res.Layouts.renrelix_spammiss_card_layout
                : Res.Layouts.renrelix_spamoffhook_card_layout;
    }
}
