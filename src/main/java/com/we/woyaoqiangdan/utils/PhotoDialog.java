/*
 * A dialog in the mydialog style that shows three tappable text options from dlg_select_pic. It
 * wires no behaviour of its own, so a tap, cancel included, does nothing until the caller attaches
 * a listener with the matching setter.
 */
package com.we.woyaoqiangdan.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.we.woyaoqiangdan.R;

public class PhotoDialog extends Dialog {
    private TextView PhotoTextview;
    private TextView BumTextview;
    private TextView negativeButton;

    public PhotoDialog(Context context) {
        super(context, R.style.mydialog);
        // Inflated and looked up in the constructor, so the setters can attach listeners before
        // the dialog is shown.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_select_pic,
                null);
        PhotoTextview=(TextView)view.findViewById(R.id.wxtext);
        BumTextview=(TextView)view.findViewById(R.id.wxfriend);
        negativeButton=(TextView)view.findViewById(R.id.sharecancle);//取消

        setContentView(view);
    }

    /**
     * Each setter replaces the single listener on its TextView. Closing the dialog after a tap is
     * left to that listener.
     */
    public void setOnPhotoListener(View.OnClickListener listener) {
        PhotoTextview.setOnClickListener(listener);
    }
    public void setOnBumListener(View.OnClickListener listener) {
        BumTextview.setOnClickListener(listener);
    }

    public void setOnNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }
}
