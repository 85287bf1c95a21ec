/*
 * Shows one organisation node for a user as pretty-printed JSON. The getIntent helper stores the
 * uid under "org_key_uid". onCreate reads it back and displays it through the org_uid format
 * string, then asks UserBiz for the selected org. Each node that arrives in onNext is serialised,
 * beautified and written into the JSON text view. An error replaces that text with the error's
 * message.
 */
package com.nd.social3.org.test.view.activity.orgs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.internal.R;
import com.nd.social3.org.internal.utils.Util;
import com.nd.social3.org.test.biz.UserBiz;
import com.nd.social3.org.test.core.OrgWithHeaderActivity;

import java.io.IOException;

import rx.Subscriber;

public class UserOrgsActivity extends OrgWithHeaderActivity{

    private long mUid;

    private TextView mUidView;
    private TextView mOrgJsonView;

    /**
     * The extra key must match the one read back in onCreate.
     */
    public static Intent getIntent(Context context , long uid){
        Intent intent = new Intent();
        intent.putExtra("org_key_uid" , uid);
        intent.setClass(context , UserOrgsActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_activity_user_orgs);
        bindHeader(R.id.header_layout);
        setHeaderTitle(R.string.org_user_orgs);

        // Reads the uid stored by getIntent; if the extras bundle lacks that key, getLong yields
        // 0.
        mUid = getIntent().getExtras().getLong("org_key_uid");
        mUidView = (TextView) findViewById(R.id.uid);
        String uidFormat = getString(R.string.org_uid);
        // The format string receives the long as its single argument; for example, uid 42 fills
        // the placeholder with "42".
        mUidView.setText(String.format(uidFormat, mUid));

        mOrgJsonView = (TextView) findViewById(R.id.orgs_json);
        getSelectedOrg();
    }

    private void getSelectedOrg() {
        UserBiz biz = new UserBiz();
        biz.getSelectedOrg(new Subscriber<NodeInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // String.valueOf turns a null message into the literal text "null".
                mOrgJsonView.setText(String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(NodeInfo node) {
                showAllOrgTypeNodes(node);
            }
        });

    }

    public void showAllOrgTypeNodes(NodeInfo node) {
        try {
            // Serialises first and then beautifies; on IOException the view keeps its previous
            // text and the trace is only printed.
            String json = Util.obj2json(node);
            json = Util.beautifyJson(json);
            mOrgJsonView.setText(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
