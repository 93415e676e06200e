/*
 * Draws a vertical wheel of strings and turns touch into a scroll offset. The selected item is
 * initPosition plus totalScrollY divided by the row height, rounded and clamped to the list. Drags
 * change totalScrollY directly, within limits that keep an item on the center line. Flings and
 * taps hand the motion to a timer task on the Timer held in timer, and a plain drag snaps on
 * release. setArrayList leaves the scroll alone and only setPosition resets it, so the dialogs
 * call them together.
 */
package com.we.woyaoqiangdan.mypicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 滚轮选择控件：一列文字，可拖动和惯性滑动，停下时对准一项并通过 LoopListener 报告。
 * totalScrollY 每增加一行高 (lineSpacingMultiplier * textHeight)，选中项往后移一项。
 */
public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 7;
    private static final int TICK_MS = 10;

    final MessageHandler handler = new MessageHandler(this);
    /**
     * Pixels scrolled since the last setPosition; positive values move toward later items. With a
     * 48 px row, initPosition 2 and totalScrollY 70, 70 / 48 rounds to 1, so item 3 is selected.
     */
    int totalScrollY;
    /** 是否首尾相接；这里的滚轮都不循环 */
    boolean isLoop;
    /** 初始选中项 */
    int initPosition;
    /** 行距倍数 */
    float lineSpacingMultiplier = 2.0f;
    /** 文字高度 */
    int textHeight;
    List<String> arrayList = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final GestureDetector gestureDetector;
    private LoopListener loopListener;
    private Timer timer;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses 18 scaled pixels, so the text follows the user's font size setting. textHeight is
        // the ceiling of descent minus ascent, since ascent is negative.
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        textHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
        linePaint.setColor(Color.LTGRAY);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch cancels any running fling or tap animation so the finger takes over.
                cancelTimer();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which advances toward later
                // items; the result stays between minScrollY and maxScrollY.
                totalScrollY = Math.max(minScrollY(), Math.min(maxScrollY(), totalScrollY + (int) distanceY));
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // newTimer cancels any previous Timer first, so only one animation runs at a time.
                startTimer(new LoopTimerTask(LoopView.this, velocityY, newTimer()));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Counts rows from the center to the tap: a tap 100 px below center with 48 px
                // rows rounds to 2, aiming two items later.
                int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight());
                startTimer(new MyTimerTask(LoopView.this, getSelectItem(LoopView.this) + rows, newTimer()));
                return true;
            }
        });
    }

    public void setArrayList(List<String> list) {
        // Copies the list and keeps initPosition and the scroll, so callers follow with
        // setPosition.
        arrayList = new ArrayList<>(list);
        invalidate();
    }

    /**
     * 选中第 position 项（超出范围时取最近的一项）
     */
    public void setPosition(int position) {
        cancelTimer();
        initPosition = Math.max(0, Math.min(arrayList.size() - 1, position));
        totalScrollY = 0;
        invalidate();
    }

    public void setListener(LoopListener listener) {
        this.loopListener = listener;
    }

    /**
     * 当前对准中线的项
     */
    static int getSelectItem(LoopView loopView) {
        int index = loopView.initPosition + Math.round(loopView.totalScrollY / loopView.itemHeight());
        return Math.max(0, Math.min(loopView.arrayList.size() - 1, index));
    }

    /**
     * 滑动结束：对准最近的一项，再报告选中
     */
    static void snapToNearestItem(LoopView loopView) {
        float itemHeight = loopView.itemHeight();
        loopView.totalScrollY = (int) (Math.round(loopView.totalScrollY / itemHeight) * itemHeight);
        loopView.totalScrollY = Math.max(loopView.minScrollY(), Math.min(loopView.maxScrollY(), loopView.totalScrollY));
        loopView.invalidate();
        loopView.handler.sendEmptyMessage(3000);
    }

    /**
     * 把选中项报告给监听者
     */
    void onItemSelected() {
        if (loopListener != null && !arrayList.isEmpty()) {
            loopListener.onItemSelect(getSelectItem(this));
        }
    }

    float itemHeight() {
        return lineSpacingMultiplier * textHeight;
    }

    /**
     * minScrollY puts item 0 on the center line, and maxScrollY puts the last item there.
     */
    private int minScrollY() {
        return (int) (-initPosition * itemHeight());
    }

    private int maxScrollY() {
        return (int) ((arrayList.size() - 1 - initPosition) * itemHeight());
    }

    private Timer newTimer() {
        cancelTimer();
        timer = new Timer();
        return timer;
    }

    private void startTimer(java.util.TimerTask task) {
        timer.schedule(task, 0, TICK_MS);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        // After a plain drag no timer exists, so the wheel snaps here. A fling or tap already
        // started a timer inside the detector call above, and its task takes over.
        if (event.getAction() == MotionEvent.ACTION_UP && timer == null) {
            snapToNearestItem(this);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Seven rows tall whatever height the parent offers; the width is taken from the spec as
        // given.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (itemHeight() * VISIBLE_ITEMS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = arrayList.size();
        if (size == 0) {
            return;
        }
        float itemHeight = itemHeight();
        float center = getHeight() / 2f;
        canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, linePaint);
        canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, linePaint);
        // floor rather than a cast keeps negative scrolls right. With totalScrollY -10 and 48 px
        // rows, first is -1 and offset is 38, so row 1 draws item initPosition 10 px below center.
        int first = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - first * itemHeight;
        int selected = getSelectItem(this);
        // Half of ascent plus descent, subtracted so the text is centered vertically on its row
        // position.
        float baseline = (textPaint.descent() + textPaint.ascent()) / 2;
        // One row beyond the seven visible on each side, so partly scrolled rows at the edges are
        // drawn too.
        for (int row = -VISIBLE_ITEMS / 2 - 1; row <= VISIBLE_ITEMS / 2 + 1; row++) {
            int index = initPosition + first + row;
            if (index < 0 || index >= size) {
                continue;
            }
            textPaint.setColor(index == selected ? Color.BLACK : Color.GRAY);
            canvas.drawText(arrayList.get(index), getWidth() / 2f, center + row * itemHeight - offset - baseline, textPaint);
        }
    }
}
