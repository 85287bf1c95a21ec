/*
 * Connection-guide screen with one button. Pressing it returns result code 103 to the caller and
 * closes the screen.
 */
package com.nd.pptshell;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 作用：连接操作指南
 */

public class LinkOperationGuideActivity extends BaseActivity {
    private Button btn_guide_scan;

    public LinkOperationGuideActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_link_operation_guide_new);
        btn_guide_scan = (Button) findViewById(R.id.btn_guide_scan);
        btn_guide_scan.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // No data Intent is attached; the caller sees only code 103.
                setResult(103);
                finish();
            }
        });
    }
}
