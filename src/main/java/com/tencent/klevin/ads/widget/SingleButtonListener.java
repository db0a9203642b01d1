/*
 * Handles the dialog's single button: it runs the builder's single callback if one is set, then
 * dismisses the dialog either way.
 */
package com.tencent.klevin.ads.widget;

import android.view.View;

class SingleButtonListener implements View.OnClickListener {

    final DialogWrapper.Builder builder;
    final DialogWrapper dialog;

    SingleButtonListener(DialogWrapper.Builder builder, DialogWrapper dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (builder.singleListener != null) {
            builder.singleListener.onClick();
        }
        dialog.dismiss();
    }
}
