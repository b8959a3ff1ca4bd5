/*
 * Covers MainActivity's title-bar menu and the screens it reaches. Menu items at indexes 0 to 5
 * open, in order: IntroductionActivity, SettingsActivity, LockScreenSettingActivity, a
 * FeedbackDialog, a store details intent and AboutActivity, and the menu hides after each tap. In
 * SettingsActivity, row 0 switches between Celsius and Fahrenheit, which MainActivity shows once
 * resumed, and row 2 opens the swipe settings. FeedbackDialog appends a sent message to
 * feedback_outbox.txt, keeps the draft when that write fails and clears it on success or cancel.
 * DocViewActivity finishes without its document extra and otherwise loads the page from assets.
 */
package com.nortalin.cpucooler.cooldown.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coolkeeper.instacooler.R;
import com.nortalin.cpucooler.cooldown.GlobalConfig;
import com.nortalin.cpucooler.cooldown.MainActivity;
import com.nortalin.cpucooler.cooldown.lockscreen.LockScreenSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the controller, not the activity, so tests can pause and resume MainActivity around
     * settings changes.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // 370 is in tenths of a degree, so the main screen built next reads 37.0°C; the broadcast
        // is sent first so a reading exists when the activity is created.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 370);
        app.sendBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Opens the menu from the title bar and taps its item at the index. */
    private void tapMenuItem(int index) {
        MainActivity activity = main.get();
        // The right title button opens the menu; the check after the tap shows the menu panel is
        // GONE again.
        activity.findViewById(R.id.title_right_btn).performClick();
        ViewGroup items = (ViewGroup) activity.findViewById(R.id.menu_area);
        items.getChildAt(index).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.setting_menu).getVisibility());
    }

    /**
     * Consumes the next intent from the app's record of started activities, so each call checks
     * exactly one tap.
     */
    private String startedClass() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void eachMenuItemOpensItsScreen() {
        tapMenuItem(0);
        assertEquals(IntroductionActivity.class.getName(), startedClass());
        tapMenuItem(1);
        assertEquals(SettingsActivity.class.getName(), startedClass());
        tapMenuItem(2);
        assertEquals(LockScreenSettingActivity.class.getName(), startedClass());
        tapMenuItem(3);
        // Item 3 opens a dialog instead of an activity; the dialog is dismissed before the next
        // tap.
        assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // The item at index 4 is itself a ViewGroup, and its second child must be visible before
        // the item is tapped.
        ViewGroup emergency = (ViewGroup) ((ViewGroup) main.get().findViewById(R.id.menu_area)).getChildAt(4);
        assertEquals(View.VISIBLE, emergency.getChildAt(1).getVisibility());
        tapMenuItem(4);
        // Item 4 starts an intent whose data begins with the market details prefix.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("market://details?id="));
        tapMenuItem(5);
        assertEquals(AboutActivity.class.getName(), startedClass());
    }

    @Test
    public void introductionAndAboutCloseOnTitleBack() {
        Activity intro = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
        intro.findViewById(R.id.title_left_btn).performClick();
        assertTrue(intro.isFinishing());

        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The about page shows the fixed version text "V1.0".
        assertEquals("V1.0", text(about, R.id.about_version));
        about.findViewById(R.id.title_left_btn).performClick();
        assertTrue(about.isFinishing());
    }

    /**
     * Row 0 of the settings list is the temperature unit row.
     */
    private View unitRow(Activity settings) {
        LinearLayout rows = (LinearLayout) settings.findViewById(R.id.setting_items);
        return rows.getChildAt(0);
    }

    @Test
    public void unitSwitchTurnsShownTemperatureIntoFahrenheitAndBack() {
        // 37.0 is the 370 reading from setUp, shown in Celsius with one decimal.
        assertEquals("37.0", text(main.get(), R.id.main_temp_num));
        // Main is paused while settings change and resumed afterwards, which is when it shows the
        // new unit.
        main.pause();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        View row = unitRow(settings.get());
        // One click switches to Fahrenheit and rewrites the row's description to the Fahrenheit
        // label.
        row.performClick();
        assertFalse(GlobalConfig.isCelsius());
        assertEquals(app.getString(R.string.fahrenheit), text(row, R.id.desc));
        main.resume();
        // 37.0°C × 9/5 + 32 = 98.6°F.
        assertEquals("98.6", text(main.get(), R.id.main_temp_num));
        assertEquals("°F", text(main.get(), R.id.main_temp_unit));

        main.pause();
        // Clicking the same row view again flips back to Celsius.
        row.performClick();
        assertTrue(GlobalConfig.isCelsius());
        main.resume();
        assertEquals("37.0", text(main.get(), R.id.main_temp_num));
    }

    @Test
    public void swipeEntryRowOpensSwipeSettingsWhileSwipeRuns() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        LinearLayout rows = (LinearLayout) settings.findViewById(R.id.setting_items);
        // There are exactly three rows, and the swipe entry is the last one, at index 2.
        assertEquals(3, rows.getChildCount());
        rows.getChildAt(2).performClick();
        assertEquals(com.daldato.lazyswipe.DuSwipeSettingActivity.class.getName(), startedClass());
    }

    /**
     * Returns the latest dialog shown, which is the one menu item 3 just opened.
     */
    private FeedbackDialog openFeedback() {
        tapMenuItem(3);
        return (FeedbackDialog) ShadowDialog.getLatestDialog();
    }

    /** The send runs on a worker thread and reports back to the main thread. */
    private static void waitForSend() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // 300 ms is the time allowed for the worker to finish the write before its result is
        // handled on the main thread.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackSendsOnceWithPrefixAndBlankTextCannotBeSent() throws Exception {
        FeedbackDialog dialog = openFeedback();
        // Send stays disabled while the message is empty and becomes enabled once text is entered.
        assertFalse(dialog.findViewById(R.id.feedback_send).isEnabled());
        ((EditText) dialog.findViewById(R.id.feedback_editor)).setText("too hot");
        ((EditText) dialog.findViewById(R.id.feedback_contact)).setText("me@example.com");
        assertTrue(dialog.findViewById(R.id.feedback_send).isEnabled());
        dialog.findViewById(R.id.feedback_send).performClick();
        waitForSend();

        // Exactly one line is appended. It ends with a tab, the "#MAIN#" marker, the message, a
        // space, the contact label and the contact.
        List<String> outbox = Files.readAllLines(new File(app.getFilesDir(), "feedback_outbox.txt").toPath());
        assertEquals(1, outbox.size());
        assertTrue(outbox.get(0).endsWith("\t#MAIN#too hot "
                + app.getString(R.string.feedback_contact_distinguish_title) + "me@example.com"));
        // Reopening shows an empty editor, so a successful send clears the draft.
        assertEquals("", text(openFeedback(), R.id.feedback_editor));
    }

    @Test
    public void failedFeedbackKeepsDraftAndCancelClearsIt() throws Exception {
        // A directory at the outbox path makes writing the file fail, so this send fails.
        assertTrue(new File(app.getFilesDir(), "feedback_outbox.txt").mkdirs());
        FeedbackDialog dialog = openFeedback();
        ((EditText) dialog.findViewById(R.id.feedback_editor)).setText("still hot");
        dialog.findViewById(R.id.feedback_send).performClick();
        waitForSend();

        dialog = openFeedback();
        // After the failed send, the message is still in the editor when the dialog is reopened.
        assertEquals("still hot", text(dialog, R.id.feedback_editor));
        dialog.findViewById(R.id.feedback_cancel).performClick();
        assertEquals("", text(openFeedback(), R.id.feedback_editor));
    }

    @Test
    public void helpNeedsItsDocumentAndLoadsItFromAssets() {
        // Without the "ex_doc" extra, the activity finishes at once.
        Activity noDoc = Robolectric.buildActivity(DocViewActivity.class).setup().get();
        assertTrue(noDoc.isFinishing());

        // The extra is the resource id R.string.help_doc; the activity turns it into the help page
        // under the app's assets and loads it in its WebView.
        Intent withDoc = new Intent(app, DocViewActivity.class).putExtra("ex_doc", R.string.help_doc);
        Activity help = Robolectric.buildActivity(DocViewActivity.class, withDoc).setup().get();
        WebView webView = (WebView) help.findViewById(R.id.webview);
        assertEquals("file:///android_asset/doc/help.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void dangerTipsShowTheirText() {
        Activity tips = Robolectric.buildActivity(CpuDangerTipsActivity.class).setup().get();
        // The tips page's title view shows the danger-tip title string.
        assertEquals(app.getString(R.string.cpu_danger_tip_title), text(tips, R.id.intro_title));
    }
}
