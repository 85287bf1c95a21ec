/*
 * Manual test screen for node queries. Each of two buttons reads a node id through readNodeId,
 * shows a progress dialog and calls NodeBiz. One fetches a single node's info, the other a map of
 * Long keys to Integer counts for child nodes. Both results go through showJson into the same text
 * view, so whichever response arrives last is what is shown. The dialog is dismissed in
 * onCompleted or onError, and errors are toasted. The second button also logs the time from the
 * tap to its result.
 */
package com.nd.social3.org.test.view.activity.orgs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.internal.R;
import com.nd.social3.org.internal.utils.Util;
import com.nd.social3.org.test.biz.NodeBiz;
import com.nd.social3.org.test.core.OrgWithHeaderActivity;

import java.io.IOException;
import java.util.Map;

import rx.Subscriber;

public class UserOrgsTestActivity extends OrgWithHeaderActivity {

    private EditText mNodeIdView;
    private TextView mOrgJsonView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_activity_user_orgs_test);
        bindHeader(R.id.header_layout);
        setHeaderTitle("用户组织测试");

        mNodeIdView = (EditText) findViewById(R.id.uid);

        // mOrgJsonView is assigned further down, but clicks can only arrive after onCreate
        // returns, so showJson always finds it set.
        findViewById(R.id.get_node_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Long nodeId = readNodeId();
                // Null means the text was not a number and a toast has already been shown, so no
                // request or dialog is started.
                if (nodeId == null) {
                    return;
                }
                NodeBiz biz = new NodeBiz();
                showProgressDialog("查询节点信息中。。");


                biz.getNodInfo(nodeId, new Subscriber<NodeInfo>() {
                    @Override
                    public void onCompleted() {
                        // The dialog closes here or in onError; onNext only renders the result.
                        dismissProgressDialog();

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mContext ,e.getMessage() , Toast.LENGTH_SHORT).show();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNext(NodeInfo nodeInfo) {
                        showJson(nodeInfo);
                    }
                });
            }
        });
        mOrgJsonView = (TextView) findViewById(R.id.orgs_json);


        findViewById(R.id.get_child_node_user_amount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Long nodeId = readNodeId();
                if (nodeId == null) {
                    return;
                }
                // Declared final so the anonymous subscriber can read it. It is taken before the
                // request, so the logged figure covers the whole round trip; for example, start
                // 1000 and onNext at 1350 logs 350.
                final long start = System.currentTimeMillis();
                NodeBiz biz = new NodeBiz();
                showProgressDialog("查询节点子节点列表。。");
                biz.getChildNodesUserAmount(nodeId ,new Subscriber<Map<Long, Integer>>() {
                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mContext ,e.getMessage() , Toast.LENGTH_SHORT).show();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNext(Map<Long, Integer> longIntegerMap) {
                        long use = System.currentTimeMillis();
                        // Logged at error level under the tag "social3", once per onNext.
                        Log.e("social3", "getChildNodesUserAmount use time " + (use - start));
                        showJson(longIntegerMap);
                    }
                });
            }
        });
    }

    /**
     * The node id typed in the field; an empty field gives the built-in test node, other text
     * that is not a number gives null after a toast.
     */
    private Long readNodeId() {
        // Trimming makes a whitespace-only field count as empty.
        String text = mNodeIdView.getText().toString().trim();
        if (text.length() == 0) {
            return 491036508016L;
        }
        try {
            // Surrounding spaces are already gone, so " 42 " gives 42; "4a" or a value beyond
            // Long.MAX_VALUE throws and takes the toast path.
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * Takes Object so the NodeInfo and the map share one rendering path; on IOException the view
     * keeps its previous text.
     */
    public void showJson(Object node){
        try {
            String json = Util.obj2json(node);
            json = Util.beautifyJson(json);
            mOrgJsonView.setText(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
