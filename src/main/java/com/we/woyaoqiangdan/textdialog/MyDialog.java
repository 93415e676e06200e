/*
 * Dialog in the dialogmy style whose content is the dialog_my layout with a semi-transparent
 * image; callers attach a click handler to that image through setOnPhotoListener.
 */
package com.we.woyaoqiangdan.textdialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.we.woyaoqiangdan.R;

public class MyDialog extends Dialog {

    private ImageView imdialog;

    public MyDialog(@NonNull Context context) {
        super(context, R.style.dialogmy);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_my, null);
        imdialog = (ImageView) view.findViewById(R.id.im_dialog);
        // Alpha 0.7 draws the image at 70% opacity.
        imdialog.setAlpha(0.7f);
        setContentView(view);
    }

    /**
     * Sets the image's single click listener, replacing any listener set earlier.
     */
    public void setOnPhotoListener(View.OnClickListener listener) {
        imdialog.setOnClickListener(listener);
    }
}
