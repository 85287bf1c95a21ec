/*
 * Runs a connection diagnosis against the configured private addresses. Each progress message is
 * logged and appended to an on-screen text area, while completion is only logged.
 */
package com.nd.pptshell;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.widget.TextView;

import com.nd.pptshell.util.ConnectionDiagnosisUtils;
import com.nd.pptshell.util.ConstantUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class DiagnosisActivity extends BaseActivity {
    private static final String Tag = DiagnosisActivity.class.getSimpleName();

    private TextView infoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosis);

        infoView = (TextView) findViewById(R.id.info_area);

        ConnectionDiagnosisUtils.Callback callback = new ConnectionDiagnosisUtils.Callback() {
            @Override
            public void info(@StringRes int info) {
                // Resource-id messages are resolved to text before logging and display.
                String s = App.context().getString(info);
                android.util.Log.i(Tag, s);
                printInfo(s);
            }

            @Override
            public void info(String info) {
                android.util.Log.i(Tag, info);
                printInfo(info);
            }

            @Override
            public void onFinish() {
                android.util.Log.i(Tag, "onFinish");
            }
        };
        // A null list is replaced with an empty array in the shared static field, so the diagnosis
        // never receives null.
        if (ConstantUtils.PRIVATE_IP == null) {
            ConstantUtils.PRIVATE_IP = new String[0];
        }
        ConnectionDiagnosisUtils.doConnectionDiagnosis(callback, ConstantUtils.PRIVATE_IP);
    }

    private void printInfo(final String info) {
        // Posted to the main thread so the view is updated there, whatever thread the callback
        // runs on.
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                // The leading newline is skipped only for the first message. Example: messages A
                // then B give "A\n-----------\nB\n-----------".
                if (infoView.length() != 0) {
                    infoView.append("\n");
                }
                infoView.append(info);
                infoView.append("\n-----------");
            }
        });
    }
}
