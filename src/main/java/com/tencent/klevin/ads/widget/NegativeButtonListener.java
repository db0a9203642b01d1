/*
 * Handles the dialog's negative button: it runs the builder's negative callback if one is set,
 * then dismisses the dialog, whether or not a callback was set.
 */
package com.tencent.klevin.ads.widget;

import android.view.View;

class NegativeButtonListener implements View.OnClickListener {

    final DialogWrapper.Builder builder;
    final DialogWrapper dialog;


    NegativeButtonListener(DialogWrapper.Builder builder, DialogWrapper dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (builder.negativeListener != null) {
            builder.negativeListener.onClick();
        }
        dialog.dismiss();
    }
}
