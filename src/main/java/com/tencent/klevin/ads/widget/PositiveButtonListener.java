/*
 * Handles the dialog's positive button: it runs the builder's positive callback if one is set,
 * then dismisses the dialog, whether or not a callback was set.
 */
package com.tencent.klevin.ads.widget;

import android.view.View;

class PositiveButtonListener implements View.OnClickListener {

    final DialogWrapper.Builder builder;
    final DialogWrapper dialog;


    PositiveButtonListener(DialogWrapper.Builder builder, DialogWrapper dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (builder.positiveListener != null) {
            builder.positiveListener.onClick();
        }
        dialog.dismiss();
    }
}
