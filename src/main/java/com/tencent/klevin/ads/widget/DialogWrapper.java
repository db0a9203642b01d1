/*
 * Builds and wraps a confirm dialog inflated from one layout, with a title, a message or custom
 * content, and negative, positive, single and close buttons. Builder setters only change views and
 * store callbacks. create wraps the dialog and attaches a click handler to each button; each
 * handler runs its stored callback if there is one and then dismisses. The wrapper's methods check
 * the dialog for null before delegating to it.
 */
package com.tencent.klevin.ads.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.klevin.R;

public class DialogWrapper {

    private Dialog dialog;

    private DialogWrapper(Dialog dialog) {
        this.dialog = dialog;
        // The transparent window background lets the layout's own shape show through;
        // non-cancelable means back press and outside touches do not close the dialog.
        this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.dialog.setCancelable(false);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public static class Builder {

        /**
         * Created in the constructor, so each builder owns one Dialog, which create hands to the
         * wrapper.
         */
        private Dialog dialog;
        private TextView titleView;
        private TextView messageView;
        private Button closeButton;
        private Button negativeButton;
        private Button positiveButton;
        private Button singleButton;
        private FrameLayout contentLayout;

        /**
         * Package-visible so the button listener classes can read them when a button is clicked; a
         * null callback means that button just dismisses.
         */
        PositiveButtonCallback positiveListener;
        NegativeButtonCallback negativeListener;
        SingleButtonCallback singleListener;

        public Builder(Context context) {
            dialog = new Dialog(context);
            // Inflated without a parent and then set as the dialog's whole content view.
            View view = LayoutInflater.from(context).inflate(R.layout.klevin_dialog_confim, null);
            titleView = view.findViewById(R.id.klevin_close_title);
            messageView = view.findViewById(R.id.klevin_close_message);

            closeButton = view.findViewById(R.id.klevin_close_button);
            negativeButton = view.findViewById(R.id.klevin_close_negativeButton);
            positiveButton = view.findViewById(R.id.klevin_close_positiveButton);
            singleButton = view.findViewById(R.id.klevin_single_button);
            contentLayout = view.findViewById(R.id.klevin_dialog_content);

            dialog.setContentView(view);
        }

        /**
         * Hides the text message and replaces anything previously added to the content frame, so
         * only the most recent custom view is shown.
         */
        public Builder setCustomView(View view) {
            messageView.setVisibility(View.GONE);
            contentLayout.removeAllViews();
            contentLayout.addView(view);
            return this;
        }

        public Builder setMessage(String message) {
            messageView.setText(message);
            return this;
        }

        public Builder setNegativeButton(String text, final NegativeButtonCallback listener) {
            negativeButton.setText(text);
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, final PositiveButtonCallback listener) {
            positiveButton.setText(text);
            positiveListener = listener;
            return this;
        }

        /**
         * Hides the negative and positive buttons in favour of one button; callbacks already
         * stored for those two buttons stay set, but their buttons are hidden.
         */
        public Builder setSingleButton(String text, SingleButtonCallback listener) {
            negativeButton.setVisibility(View.GONE);
            positiveButton.setVisibility(View.GONE);
            singleButton.setVisibility(View.VISIBLE);
            singleButton.setText(text);
            singleListener = listener;
            return this;
        }

        public Builder setCloseButtonVisible(boolean visible) {
            closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        /**
         * Wires all four buttons, including hidden ones. Each listener keeps this builder and
         * reads its callback at click time, so a callback set after create is still used.
         */
        public DialogWrapper create() {
            DialogWrapper dialogWrapper = new DialogWrapper(dialog);
            negativeButton.setOnClickListener(new NegativeButtonListener(this, dialogWrapper));
            positiveButton.setOnClickListener(new PositiveButtonListener(this, dialogWrapper));
            singleButton.setOnClickListener(new SingleButtonListener(this, dialogWrapper));
            closeButton.setOnClickListener(new CloseButtonListener(this, dialogWrapper));
            return dialogWrapper;
        }

        public Builder setTitle(String title) {
            titleView.setText(title);
            return this;
        }

    }

    /**
     * The callbacks take no arguments; the dialog is dismissed after the callback returns.
     */
    public interface PositiveButtonCallback {
        public void onClick();
    }

    public interface NegativeButtonCallback {
        public void onClick();
    }

    public interface SingleButtonCallback {
        public void onClick();
    }

}
