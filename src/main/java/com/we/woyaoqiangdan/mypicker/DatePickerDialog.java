/*
 * Builds a bottom dialog with year, month and day wheels that stops at a maximum date, and reports
 * the choice as [year, month, day]. The Builder holds the chosen values in selectYear, selectMonth
 * and selectDay. create() adds three LoopView wheels to the frame from
 * DataPickerDialog.PickerViews, fills the year wheel once, then calls updateMonthAndDay. That
 * method runs again whenever the year or month wheel reports a selection, and it rebuilds the
 * month and day lists. The day wheel only records its value, and confirm reports the three fields
 * as they stand.
 */
package com.we.woyaoqiangdan.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.we.woyaoqiangdan.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 年月日选择对话框；不能选到最大日期之后。
 * setSelectYear/Month/Day 取"值减一"，例如 setSelectMonth(0) 选一月。
 */
public class DatePickerDialog extends Dialog {
    /**
     * Year wheel index i means year MIN_YEAR + i.
     */
    private static final int MIN_YEAR = 1900;

    public DatePickerDialog(Context context, int theme) {
        super(context, theme);
    }

    public interface OnDateSelectedListener {
        /**
         * @param dates [年, 月, 日]，月和日从 1 开始
         */
        void onDateSelected(int[] dates);

        void onCancel();
    }

    public static class Builder {
        private final Context context;
        private OnDateSelectedListener listener;
        /**
         * Defaults are real values and skip the shift the setters apply, so the default and
         * setSelectYear(year - 1) both give the current year.
         */
        private int selectYear = DateUtil.getYear();
        private int selectMonth = 1;
        private int selectDay = 1;
        private int maxYear = DateUtil.getYear();
        private int maxMonth = 12;
        private int maxDay = 31;

        private LoopView yearView, monthView, dayView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSelectYear(int year) {
            this.selectYear = year + 1;
            return this;
        }

        public Builder setSelectMonth(int month) {
            this.selectMonth = month + 1;
            return this;
        }

        public Builder setSelectDay(int day) {
            this.selectDay = day + 1;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setMaxMonth(int maxMonth) {
            this.maxMonth = maxMonth;
            return this;
        }

        public Builder setMaxDay(int maxDay) {
            this.maxDay = maxDay;
            return this;
        }

        public DatePickerDialog create() {
            final DatePickerDialog dialog = new DatePickerDialog(context, R.style.dialogmy);
            View view = DataPickerDialog.PickerViews.inflate(dialog, "");
            LinearLayout wheels = (LinearLayout) view.findViewById(R.id.ll_wheels);
            yearView = addWheel(wheels);
            monthView = addWheel(wheels);
            dayView = addWheel(wheels);
            yearView.setArrayList(numbers(MIN_YEAR, maxYear, "年"));
            // For a selected year of 2020 this is index 120; setPosition clamps it if the year
            // lies past maxYear or before MIN_YEAR.
            yearView.setPosition(selectYear - MIN_YEAR);
            LoopListener onChange = new LoopListener() {
                @Override
                public void onItemSelect(int position) {
                    updateMonthAndDay();
                }
            };
            yearView.setListener(onChange);
            monthView.setListener(onChange);
            // First fill of the month and day wheels. Their lists are still empty here, so
            // updateMonthAndDay keeps the builder's selectMonth and selectDay instead of reading
            // the wheels.
            updateMonthAndDay();
            view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onDateSelected(new int[]{selectYear, selectMonth, selectDay});
                    }
                }
            });
            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            // A new day never changes the month or day ranges, so this listener only records the
            // value.
            dayView.setListener(new LoopListener() {
                @Override
                public void onItemSelect(int position) {
                    selectDay = position + 1;
                }
            });
            return dialog;
        }

        /**
         * 年或月变了：月份和天数的范围跟着变，已选的值超出范围时取最大值
         */
        private void updateMonthAndDay() {
            selectYear = Math.min(MIN_YEAR + LoopView.getSelectItem(yearView), maxYear);
            // The wheels are read only when they already have items, which lets the first call
            // seed them from the stored values.
            if (monthView.arrayList.size() > 0) {
                selectMonth = LoopView.getSelectItem(monthView) + 1;
            }
            if (dayView.arrayList.size() > 0) {
                selectDay = LoopView.getSelectItem(dayView) + 1;
            }
            // Only the maximum year is cut short: with maxYear 2024 and maxMonth 6, year 2024
            // offers months 1 to 6 and any other year offers 1 to 12.
            int lastMonth = selectYear == maxYear ? maxMonth : 12;
            selectMonth = Math.min(selectMonth, lastMonth);
            Calendar calendar = Calendar.getInstance();
            // Calendar months count from zero. getActualMaximum then gives the month's length,
            // e.g. 29 for February 2024 and 28 for February 2023.
            calendar.set(selectYear, selectMonth - 1, 1);
            int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (selectYear == maxYear && selectMonth == maxMonth) {
                lastDay = Math.min(lastDay, maxDay);
            }
            // Keeps the day in range when the month shrinks: day 31 selected in March becomes 30
            // after moving to April.
            selectDay = Math.min(selectDay, lastDay);
            // Rebuilding a list and calling setPosition resets that wheel's scroll, so the wheels
            // show the clamped values.
            monthView.setArrayList(numbers(1, lastMonth, "月"));
            monthView.setPosition(selectMonth - 1);
            dayView.setArrayList(numbers(1, lastDay, "日"));
            dayView.setPosition(selectDay - 1);
        }

        private LoopView addWheel(LinearLayout wheels) {
            LoopView loopView = new LoopView(context);
            wheels.addView(loopView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return loopView;
        }

        /**
         * Inclusive at both ends: numbers(1, 3, "月") gives 1月, 2月, 3月, and from greater than to
         * gives an empty list.
         */
        private static List<String> numbers(int from, int to, String unit) {
            List<String> list = new ArrayList<>();
            for (int i = from; i <= to; i++) {
                list.add(i + unit);
            }
            return list;
        }
    }
}
