/*
 * Checks the rules that forms and pickers rest on: RegexUtil's mobile and resident ID number
 * checks, the way DatePickerDialog clamps a preset date, and where DataPickerDialog's wheel
 * settles after a drag. The picker tests build a bare Activity, show the dialog and press
 * tv_confirm. The value is then read from a one-element array that the anonymous listener writes
 * into.
 */
package com.we.woyaoqiangdan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.we.woyaoqiangdan.mypicker.DataPickerDialog;
import com.we.woyaoqiangdan.mypicker.DatePickerDialog;
import com.we.woyaoqiangdan.utils.RegexUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;

/** The rules the account, certification and loan-report screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Eleven digits starting with 13 pass. A 12 prefix fails, and so do ten digits and twelve
     * digits.
     */
    @Test
    public void phoneNumbersAreElevenDigitMainlandMobiles() {
        assertTrue(RegexUtil.isPhoneNum("13800000001"));
        assertFalse(RegexUtil.isPhoneNum("12800000001"));
        assertFalse(RegexUtil.isPhoneNum("1380000000"));
        assertFalse(RegexUtil.isPhoneNum("138000000012"));
    }

    @Test
    public void residentIdNumbersNeedAValidDateAndCheckDigit() {
        // Both X and x are accepted as the final character.
        assertTrue(RegexUtil.isCertificationId("11010519491231002X"));
        assertTrue(RegexUtil.isCertificationId("11010519491231002x"));
        // Changing only the final character to 1 makes the number fail.
        assertFalse(RegexUtil.isCertificationId("110105194912310021"));
        // A month of 13 fails.
        assertFalse(RegexUtil.isCertificationId("110105194913310029"));
        assertFalse(RegexUtil.isCertificationId("11010519491231002"));
    }

    /**
     * The set-select calls get each value minus one, while the maximums are passed as given.
     * Confirming without touching the wheels returns the adjusted preset as {year, month, day}, or
     * null if the listener was never called.
     */
    private static int[] pick(Activity activity, int year, int month, int day, int maxYear, int maxMonth, int maxDay) {
        // A one-element array lets the anonymous listener pass its value out, because a captured
        // local must be effectively final.
        int[][] picked = new int[1][];
        Dialog dialog = new DatePickerDialog.Builder(activity)
                .setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int[] dates) {
                        picked[0] = dates;
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .setSelectYear(year - 1).setSelectMonth(month - 1).setSelectDay(day - 1)
                .setMaxYear(maxYear).setMaxMonth(maxMonth).setMaxDay(maxDay).create();
        dialog.show();
        dialog.findViewById(R.id.tv_confirm).performClick();
        return picked[0];
    }

    @Test
    public void datePickerKeepsTheDateWithinTheMonthAndNoLaterThanTheMaximum() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 31 February 2023 becomes 28 February. 31 December 2024, with a maximum of 10 February
        // 2024, is cut down to that maximum. 5 January 2024 is below the maximum and stays as it
        // is.
        assertArrayEquals(new int[]{2023, 2, 28}, pick(activity, 2023, 2, 31, 2025, 6, 15));
        assertArrayEquals(new int[]{2024, 2, 10}, pick(activity, 2024, 12, 31, 2024, 2, 10));
        assertArrayEquals(new int[]{2024, 1, 5}, pick(activity, 2024, 1, 5, 2024, 2, 10));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void draggingTheWheelSettlesOnTheItemUnderTheLine() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] picked = new String[1];
        Dialog dialog = new DataPickerDialog.Builder(activity)
                .setData(Arrays.asList("1个月", "3个月", "6个月", "12个月", "24个月"))
                .setSelection(1)
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String item, int position) {
                        picked[0] = item + "@" + position;
                    }

                    @Override
                    public void onCancel() {
                    }
                }).create();
        dialog.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View wheel = ((ViewGroup) dialog.findViewById(R.id.ll_wheels)).getChildAt(0);
        // The row height is taken as the wheel's height divided by seven.
        float row = wheel.getHeight() / 7f;
        // drag up slowly by 2.3 rows: it settles two items further on
        long down = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves 500 ms apart keep the speed low. Starting from selection 1 (3个月), a drag
            // of 2.3 rows settles on index 3, 12个月.
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 500, MotionEvent.ACTION_MOVE, 10, y - row * 2.3f * step / 10, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 5600, MotionEvent.ACTION_UP, 10, y - row * 2.3f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("12个月@3", picked[0]);

        // dragging far past the end stops at the last item
        dialog.show();
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int step = 1; step <= 10; step++) {
            // A drag of nine rows goes past the fifth and last item from either starting point, so
            // the wheel stops at index 4.
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 500, MotionEvent.ACTION_MOVE, 10, y - row * 9 * step / 10, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 5600, MotionEvent.ACTION_UP, 10, y - row * 9, 0));
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("24个月@4", picked[0]);
    }
}
