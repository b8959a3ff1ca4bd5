/*
 * Tests TemperatureWidgetProvider, which draws CpuGuardMonitor's latest temperature into the
 * widget as a whole number with a unit and a blue or red background. The ProviderUpdates shadow
 * forwards provider-wide updates to each widget id, so getViewFor sees what the provider pushed. A
 * reading of 37 shows "37", "°C" and the blue background. After a reading of 50, a switch to
 * Fahrenheit and a forced update, the widget shows "122", "°F" and the red one.
 */
package com.nortalin.cpucooler.cooldown.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.coolkeeper.instacooler.R;
import com.nortalin.cpucooler.cooldown.GlobalConfig;
import com.nortalin.cpucooler.cooldown.cpuguard.CpuGuardMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TemperatureWidgetTest.ProviderUpdates.class)
public class TemperatureWidgetTest {
    /** Robolectric's widget manager leaves out updates by provider; they reach every placed widget. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Resolves the ids the shadow holds for this provider, including those made by
            // createWidget, and updates each one.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns the drawable resource id the background image was created from, for comparison with
     * R.drawable ids.
     */
    private static int background(View view) {
        return shadowOf(((ImageView) view.findViewById(R.id.temp_widget_bg_iv)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void widgetShowsWholeTemperatureAndTurnsRedInFahrenheit() {
        // The reading is set before the widget is created, so the first render already shows it.
        CpuGuardMonitor.getInstance().onBatteryTemperature(37);
        int id = shadowOf(AppWidgetManager.getInstance(app))
                .createWidget(TemperatureWidgetProvider.class, R.layout.temperature_widget_layout);
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        assertEquals("37", text(widget, R.id.temp_widget_num_tv));
        assertEquals("°C", text(widget, R.id.temp_widget_unit_tv));
        assertEquals(R.drawable.temp_widget_bg_blue, background(widget));

        CpuGuardMonitor.getInstance().onBatteryTemperature(50);
        GlobalConfig.setCelsius(false);
        // Both changes are made first, then this call pushes a fresh render; 50°C × 9/5 + 32 =
        // 122°F.
        TemperatureWidgetProvider.updateWidget(true);
        widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        assertEquals("122", text(widget, R.id.temp_widget_num_tv));
        assertEquals("°F", text(widget, R.id.temp_widget_unit_tv));
        assertEquals(R.drawable.temp_widget_bg_red, background(widget));
    }

    @Test
    public void guideClosesOnTitleBack() {
        TempWidgetGuideActivity guide = Robolectric.buildActivity(TempWidgetGuideActivity.class).setup().get();
        guide.findViewById(R.id.title_left_btn).performClick();
        assertTrue(guide.isFinishing());
    }
}
