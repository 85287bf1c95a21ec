package com.nd.social3.org.test;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.nd.social3.org.IOrgManager;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.Org;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.di.OrgCmp;
import com.nd.social3.org.internal.di.OrgDagger;

import java.util.List;

/**
 * Org manager calls for the adapter test screen. Each runs on a thread of its own and reports to
 * the log, or in a toast where a context is given.
 */
final class TestUtil {
    private static final String TAG = "OrgTestUtil";

    private TestUtil() {
    }

    interface Call {
        Object run(IOrgManager manager) throws Exception;
    }

    private static void background(final String name, final Context toastContext, final Call call) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text;
                try {
                    text = name + ": " + call.run(Org.getIOrgManager());
                } catch (Exception e) {
                    text = name + " failed: " + e.getMessage();
                }
                Log.d(TAG, text);
                if (toastContext != null) {
                    final String shown = text;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(toastContext, shown, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, "org-test").start();
    }

    /** The service's view of the current user, the user and its org nodes. */
    static void makeHttpCall() {
        final long uid = OrgDagger.instance.getOrgCmp().getCurrentUid();
        background("validUser", null, new Call() {
            @Override
            public Object run(IOrgManager manager) throws Exception {
                return manager.validUser();
            }
        });
        background("getUserInfoFromNet " + uid, null, new Call() {
            @Override
            public Object run(IOrgManager manager) throws Exception {
                return manager.getUserInfoFromNet(uid);
            }
        });
        background("getAllOrgTypeNodes " + uid, null, new Call() {
            @Override
            public Object run(IOrgManager manager) throws Exception {
                return manager.getAllOrgTypeNodes(uid);
            }
        });
    }

    /** The org ids the component sees for the current user. */
    static void getOrgInternal() {
        background("org", null, new Call() {
            @Override
            public Object run(IOrgManager manager) {
                OrgCmp cmp = OrgDagger.instance.getOrgCmp();
                return "uc org id " + cmp.getUCOrgId() + ", node id " + cmp.getCurrentNodeId();
            }
        });
    }

    static void getUserInfoById(Context context, final long uid) {
        background("user " + uid, context, new Call() {
            @Override
            public Object run(IOrgManager manager) throws Exception {
                UserInfo user = manager.getUserInfo(0L, uid);
                return user == null ? null : user.getDisplayName();
            }
        });
    }

    static void getNodeById(Context context, final long nodeId) {
        background("node " + nodeId, context, new Call() {
            @Override
            public Object run(IOrgManager manager) throws Exception {
                NodeInfo node = manager.getNode(nodeId);
                return node == null ? null : node.getNodeName();
            }
        });
    }

    static void getUserInfoList(final List<Long> uids) {
        background("users " + uids, null, new Call() {
            @Override
            public Object run(IOrgManager manager) throws Exception {
                return manager.getUserInfos(uids);
            }
        });
    }
}
