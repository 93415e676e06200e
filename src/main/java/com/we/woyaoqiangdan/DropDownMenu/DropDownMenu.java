/*
 * A horizontal bar of equal-width menu labels, each with its own popup list. addMenu wires one
 * label to one ListPopupWindow; choosing an option rewrites the label, closes the popup and then
 * calls the listener. The listener is read at click time, so it may be set before or after menus
 * are added.
 */
package com.we.woyaoqiangdan.DropDownMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.we.woyaoqiangdan.R;

import java.util.List;

/**
 * 筛选栏：一排菜单，点开一个菜单选一项后，菜单显示所选项，
 * 并以 onSelected(菜单, 选项位置, 菜单 id) 通知监听者。
 */
public class DropDownMenu extends LinearLayout {
    private OnMenuSelectedListener onMenuSelectedListener;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnMenuSelectedListener(OnMenuSelectedListener listener) {
        this.onMenuSelectedListener = listener;
    }

    /**
     * 加一个菜单；id 会在选择时原样回传
     */
    public TextView addMenu(final int id, String title, final List<String> options) {
        final TextView menu = (TextView) View.inflate(getContext(), R.layout.drop_down_menu_item, null);
        menu.setText(title);
        // Width 0 with weight 1 splits the bar equally, so three menus each get a third.
        addView(menu, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, options));
        // Anchored to the whole bar rather than to the label, so each popup opens below the bar,
        // not below its own label.
        popup.setAnchorView(this);
        // Modal, so a touch outside closes the popup instead of reaching the views beneath it.
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                // The label is set before the listener runs, so a listener can read the chosen
                // text from the view it receives.
                menu.setText(options.get(position));
                popup.dismiss();
                if (onMenuSelectedListener != null) {
                    onMenuSelectedListener.onSelected(menu, position, id);
                }
            }
        });
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.show();
            }
        });
        return menu;
    }
}
