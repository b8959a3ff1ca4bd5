/*
 * Checks that DxDigitalTimeDisplay writes its hours and minutes into two separate text views and
 * pads hours to two digits, so 7 shows as "07" and 42 as "42".
 */
package com.nortalin.cpucooler.cooldown.utils;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.widget.TextView;

import com.coolkeeper.instacooler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DxDigitalTimeDisplayTest {
    @Test
    public void hoursAndMinutesGoToTheirOwnViews() throws Exception {
        DxDigitalTimeDisplay display = new DxDigitalTimeDisplay(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        // Called directly because the view is constructed here rather than inflated from a layout.
        display.onFinishInflate();
        for (String[] value : new String[][] {{"hours", "7"}, {"minutes", "42"}}) {
            // Sets the private int fields by name through reflection.
            Field field = DxDigitalTimeDisplay.class.getDeclaredField(value[0]);
            field.setAccessible(true);
            field.setInt(display, Integer.parseInt(value[1]));
        }
        // An ACTION_UP touch is what makes the view write the field values into its texts.
        display.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        assertEquals("07", ((TextView) display.findViewById(R.id.digital_time_text_hours)).getText().toString());
        assertEquals("42", ((TextView) display.findViewById(R.id.digital_time_text_minutes)).getText().toString());
    }
}
