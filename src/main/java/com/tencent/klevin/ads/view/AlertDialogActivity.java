/*
 * Shows a dialog-style screen that asks whether to keep or cancel an app download. It reads the
 * app name, download URL, file name and task id from the launching Intent, hides the title and
 * puts the app name into the message. It then hands the URL and file name to both button
 * listeners, plus the task id to the cancel listener, which carry out the choice.
 */
package com.tencent.klevin.ads.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.klevin.R;

public class AlertDialogActivity extends Activity {
    private static final String TAG = AlertDialogActivity.class.getSimpleName();
    private TextView titleView;
    private Button closeButton;
    private TextView messageView;
    private Button continueButton;
    private Button cancelButton;
    private Button singleButton;
    private FrameLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.klevin_activity_alertdialog);
        titleView = findViewById(R.id.tv_title);
        closeButton = findViewById(R.id.btn_close);
        messageView = findViewById(R.id.tv_message);
        continueButton = findViewById(R.id.btn_negative);
        cancelButton = findViewById(R.id.btn_positive);
        singleButton = findViewById(R.id.btn_single);
        contentLayout = findViewById(R.id.fl_dialog_content);

        Intent intent = getIntent();
        String appName = intent.getStringExtra("appName");
        String url = intent.getStringExtra("url");
        String fileName = intent.getStringExtra("fileName");
        // A missing taskId extra yields -1, which is passed unchanged to the cancel listener.
        int taskId = intent.getIntExtra("taskId", -1);
        Log.d(TAG, "appName:" + appName + "---url:" + url + "---fileName:" + fileName + "---taskId:" + taskId);
        titleView.setVisibility(View.GONE);
        // getString formats the app name into the string resource; a missing appName extra arrives
        // here as null.
        messageView.setText(getString(R.string.klevin_apknotification_delete_task, appName));
        continueButton.setText("继续下载");
        // The button labelled as continuing the download gets the confirm listener, which receives
        // no task id.
        continueButton.setOnClickListener(new AlertDialogConfirmListener(this, url, fileName));
        cancelButton.setText("取消下载");
        cancelButton.setOnClickListener(new AlertDialogActionListener(this, url, fileName, taskId));
    }
}
