// Stand-in for the lock-screen SDK's settings: the on/off state and the opened-by-front and
// opened-by-notify flags are kept in SharedPreferences; the item provider, the cards and the
// screen strategy it is given are held for LockScreenContainer.
package com.lockscreen.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lockscreen.sdk.card.BaseCard;

import java.util.ArrayList;
import java.util.List;

public class LockScreenSettings {
    public interface ItemProvider {
        List getItems();

        int getPlacementId();

        CardInfo getCardInfo();
    }

    private static LockScreenSettings instance;
    private static boolean debug;
    private final SharedPreferences prefs;
    private ItemProvider itemProvider;
    private List<BaseCard> cards = new ArrayList<>();
    private int screenStrategy;

    private LockScreenSettings(Context context) {
        prefs = context.getSharedPreferences("lock_screen_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized LockScreenSettings getInstance(Context context) {
        if (instance == null) {
            instance = new LockScreenSettings(context.getApplicationContext());
        }
        return instance;
    }

    /** Sets the SDK's debug and test modes before it is used. */
    public static void a(boolean debugMode, boolean testMode) {
        debug = debugMode || testMode;
    }

    public void a(ItemProvider provider) {
        itemProvider = provider;
    }

    public void a(List<BaseCard> cards) {
        this.cards = new ArrayList<>(cards);
    }

    public void a(int screenStrategy) {
        this.screenStrategy = screenStrategy;
    }

    public List<BaseCard> getCards() {
        return cards;
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    public void enable() {
        setEnabled(true);
    }

    public void setEnabled(boolean enabled) {
        prefs.edit().putBoolean("enabled", enabled).apply();
    }

    /** Whether another app's lock screen of this SDK was opened from the front page. */
    public boolean isOpenedByFront() {
        return prefs.getBoolean("opened_by_front", false);
    }

    /** Whether another app's lock screen of this SDK was opened from a notification. */
    public boolean isOpenedByNotify() {
        return prefs.getBoolean("opened_by_notify", false);
    }

    public static void reportStatus(Context context) {
        Log.d("LockScreenSettings", "status enabled=" + getInstance(context).isEnabled());
    }
}
