/*
 * Edits a single ext-info entry. getIntent packs the key and current value under "org_ext_key" and
 * "org_ext_value". onCreate shows the key as text and the value in an editable field. Pressing
 * back returns the key and the edited value under the same extras with RESULT_OK, which
 * UpdateUserActivity.onActivityResult reads; within this class, onBackPressed is the only place
 * that sets a result.
 */
package com.nd.social3.org.test.view.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.social3.org.internal.R;
import com.nd.social3.org.test.core.OrgWithHeaderActivity;

public class UpdateUserExtInfoActivity extends OrgWithHeaderActivity {

    private TextView mExtKeyView;
    private EditText mExtValueView;
    private String mExtKey;
    private String mExtValue;


    public static Intent getIntent(Context context, String key, String value) {
        Intent intent = new Intent();
        intent.putExtra("org_ext_key", key);
        intent.putExtra("org_ext_value", value);
        intent.setClass(context, UpdateUserExtInfoActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_activity_user_ext_info);
        bindHeader(R.id.header_layout);
        setHeaderTitle("修改拓展信息");

        // Read once here and shown in the views; the result is later built from the views, not
        // from these fields.
        mExtKey = getIntent().getExtras().getString("org_ext_key");
        mExtValue = getIntent().getExtras().getString("org_ext_value");

        mExtKeyView = (TextView) findViewById(R.id.ext_key);
        mExtValueView = (EditText) findViewById(R.id.ext_value);
        mExtKeyView.setText(mExtKey);
        mExtValueView.setText(mExtValue);


    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called; setResult must come before finish so the result
        // reaches the caller.
        Intent intent = new Intent();
        // The key is read back from its text view, which only this class sets, so the caller can
        // match the row.
        intent.putExtra("org_ext_key" , mExtKeyView.getText().toString());
        intent.putExtra("org_ext_value", mExtValueView.getText().toString());
        setResult(RESULT_OK ,intent);

        finish();
    }
}
