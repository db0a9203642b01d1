/*
 * Handles a DialogWrapper's close button, which only dismisses the dialog and calls none of the
 * builder's callbacks.
 */
package com.tencent.klevin.ads.widget;

import android.view.View;

class CloseButtonListener implements View.OnClickListener {

    final DialogWrapper.Builder builder;
    final DialogWrapper dialog;

    CloseButtonListener(DialogWrapper.Builder builder, DialogWrapper dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
