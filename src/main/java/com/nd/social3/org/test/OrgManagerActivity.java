/*
 * Manual test console for the org SDK. onCreate inflates the test layout, casts the org manager to
 * ORGAdapter, and wires each button either straight to a test utility call or through a helper
 * method that registers that button's listener. The helpers read ids or a nickname from EditText
 * fields, reject bad input with a toast, and then either call TestUtil or run org-manager calls on
 * an io thread through RxJava. Results come back as toasts on the UI thread. Logout takes the same
 * authentication-manager path as the migrated branch of the home screen, with a one-second delay
 * before the login page opens.
 */
package com.nd.social3.org.test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfPage;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.ORGAdapter;
import com.nd.social3.org.internal.R;
import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.uc.authentication.UCAuthenticationManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OrgManagerActivity extends Activity {

    /**
     * Assigned by casting the result of Org.getIOrgManager(). If that returns any other
     * implementation, onCreate fails with ClassCastException.
     */
    protected ORGAdapter mOrgManager;

    private Context mContext;

    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Toasts and TestUtil calls use the application context rather than the activity, so they
        // are not tied to this activity's lifetime.
        mContext = getApplicationContext();
        setContentView(R.layout.org_activity_test_adpter);
        mOrgManager = (ORGAdapter) Org.getIOrgManager();

        findViewById(R.id.UC093TestUtil).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UC093TestUtil.makeHttpCall();
            }
        });

        findViewById(R.id.TestUtil).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestUtil.makeHttpCall();
            }
        });

        findViewById(R.id.vorg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VOrgTestUtil.makeHttpCall();
            }
        });

        findViewById(R.id.get_org).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestUtil.getOrgInternal();
            }
        });

        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout runs immediately, and the login page opens 1000 ms later through the
                // app-factory router. Unlike the home screen, this activity is not finished, so it
                // stays on the back stack.
                UCAuthenticationManager.getInstance().logout();

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IApfPage apfPage = AppFactory.instance().getIApfPage();
                        String loginUrl = "cmp://com.nd.sdp.uc_component/login";
                        apfPage.goPage(OrgManagerActivity.this, loginUrl);
                    }
                }, 1000);
            }
        });


        // Each of these helpers only attaches a click listener. No request is sent until the
        // matching button is pressed.
        getUserInfoById();
        getNodeById();

        getUserInfoList();

        updateNickName();

        getSelectedOrgTypeNode();
    }


    private void getUserInfoById() {
        findViewById(R.id.get_user_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText uidView = (EditText) findViewById(R.id.user_id);
                // The field must hold a decimal long. Empty or non-numeric text makes
                // Long.parseLong throw NumberFormatException, which is reported with a toast.
                long uid;
                try {
                    uid = Long.parseLong(uidView.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(mContext, "用户ID无效", Toast.LENGTH_SHORT).show();
                    return;
                }
                TestUtil.getUserInfoById(mContext, uid);
            }
        });
    }

    private void getNodeById() {
        findViewById(R.id.get_node_info_by_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText nodeIdView = (EditText) findViewById(R.id.node_id);
                long nodeId;
                try {
                    // Uses the same parse rule as the user id: empty or non-numeric node id text
                    // shows a toast and stops before TestUtil is called.
                    nodeId = Long.parseLong(nodeIdView.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(mContext, "节点ID无效", Toast.LENGTH_SHORT).show();
                    return;
                }
                TestUtil.getNodeById(mContext, nodeId);
            }
        });
    }

    private void getUserInfoList() {
        findViewById(R.id.get_user_info_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fixed list of six user ids is built on every click and sent to TestUtil in a
                // single call.
                List<Long> uids = new ArrayList<Long>();
                uids.add(207000009308L);
                uids.add(207000009310L);

                uids.add(100L);
                uids.add(2080326421L);

                uids.add(207000009311L);
                uids.add(2079044613L);

                TestUtil.getUserInfoList(uids);
            }
        });
    }

    private void updateNickName() {
        // The field is looked up once, when the listener is registered. Each click reads its
        // current text, so the latest edit is always used.
        final EditText nickNameView = (EditText) findViewById(R.id.nick_name);

        findViewById(R.id.update_nick_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String nickName = nickNameView.getText().toString();

                // Only empty text is rejected; a nickname made only of spaces passes this check.
                if (nickName == null || nickName.length() == 0) {
                    Toast.makeText(mContext, "昵称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // subscribeOn(Schedulers.io()) makes updateCurrentNickName run off the main
                // thread. Because of that, each toast is posted back with runOnUiThread. The work
                // never calls the subscriber, so results reach the user only through those toasts
                // and the onNext action stays empty.
                Observable
                        .create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {

                                try {

                                    final UserInfo user = Org.getIOrgManager().updateCurrentNickName(nickName);
                                    // A null UserInfo counts as a failed update. Otherwise the
                                    // toast shows the nickname taken from the returned user, not
                                    // the text that was typed.
                                    if (user == null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                Toast.makeText(mContext, "昵称 " + user.getNickName(), Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }

                                } catch (OrgException e) {
                                    e.printStackTrace();
                                } catch (DaoException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        });
    }

    private void getSelectedOrgTypeNode() {
        findViewById(R.id.get_select_org_type_node).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Observable
                        .create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {

                                OrgDagger.instance.getOrgCmp().getCurrentUid();
                                try {
                                    // The selected-org-type lookup runs on an io thread.
                                    // OrgException and DaoException are printed to the log, and
                                    // nothing is shown to the user.
                                    Org.getIOrgManager().getSelectedOrgTypeNode();

                                } catch (OrgException e) {
                                    e.printStackTrace();
                                } catch (DaoException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Receives runtime failures from the io work and prints them. The
                                // user gets no feedback.
                                throwable.printStackTrace();
                            }
                        });

            }
        });
    }
}
