/*
 * Screen where the user changes their nickname. It fills the field with the current nickname from
 * App. The title bar's right action checks the input and calls updateUserNickName, which runs the
 * account update on an IO thread. On success it stores the new name in App, sends it on to the PC
 * connection if one exists, returns RESULT_OK and closes. Pressing back with unsaved, non-empty
 * text asks for confirmation before leaving.
 */
package com.nd.pptshell;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.nd.pptshell.order.helper.send.ASendUserOrderHelper;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.thirdLogin.UsManagerHelper;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.view.dialog.DlgTextView;
import com.nd.pptshell.widget.CustomTitleBar;
import com.nd.smartcan.accountclient.core.AccountException;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description：编辑用户名
 */

public class EditUsernameActivity extends BaseActivity implements View.OnClickListener
{
	private static String TAG = EditUsernameActivity.class.getSimpleName();

	private EditText et_username;
	private CustomTitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initUI();
	}

	private void initUI()
	{
		setContentView(R.layout.activity_edit_username_new);
		et_username = (EditText) findViewById(R.id.et_username);
		// The field is only pre-filled when a nickname is already known; otherwise it stays empty.
		if (!TextUtils.isEmpty(App.getNickName()))
		{
			et_username.setText(App.getNickName());
		}
		findViewById(R.id.iv_clear).setOnClickListener(this);

		titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
		// Checks run in a fixed order and stop at the first failure: empty, special characters,
		// longer than 18, unchanged. Only input that passes all four reaches the server.
		titleBar.setOnClickRightTitleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When clickResponseHelper.onClick() returns false the tap is ignored and nothing
				// is validated or sent.
				if (!clickResponseHelper.onClick()) {
					return;
				}
				String username = et_username.getText().toString().trim();
				if (TextUtils.isEmpty(username)) {
					ToastHelper.showLongToast(mContext, getString(R.string.toast_nickname_cannot_empty));
					Log.i(TAG, "昵称不能为空");
				}
				else if (CommonUtils.isConSpeCharacters(username))
				{
					ToastHelper.showLongToast(mContext, getString(R.string.nikename_cannot_include_special_character));
					Log.i(TAG, "昵称不能包含特殊字符");
				}
				else if(username.length()>18)
				{
					ToastHelper.showLongToast(mContext, getString(R.string.toast_nickname_toolong_modify_fail));
					Log.i(TAG, "昵称过长，修改失败");
				}
				else if(username.equals(App.getNickName()))
				{
					ToastHelper.showLongToast(mContext, getString(R.string.toast_nickname_unchange));
					Log.i(TAG, "昵称未改变");
				}
				else
				{
					// Any loading indicator already showing is hidden first, so the "committing"
					// message is the one displayed.
					hideLoading();
					showLoading(getString(R.string.toast_commiting));
					updateUserNickName(username);
				}
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		if (!clickResponseHelper.onClick())
		{
			return;
		}

		int i = v.getId();
		if (i == R.id.iv_clear)
		{
			et_username.setText("");
		}
	}

	/**
	 * The confirm button closes the screen and drops the edit; cancel only closes the dialog.
	 */
	private void showQuitDialog()
	{
		final DlgTextView dlgTextView = new DlgTextView(mContext);
		dlgTextView.setContentViewHeight(100);
		dlgTextView.getTxtTitle().setText(R.string.dlg_hint);
		dlgTextView.getTxtContent().setText(R.string.dlg_exit_ensure);
		dlgTextView.getBtnLeft().setText(R.string.dlg_cancel);
		dlgTextView.getBtnLeft().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				dlgTextView.dismiss();
			}
		});
		dlgTextView.getBtnRight().setText(R.string.dlg_confirm);
		dlgTextView.getBtnRight().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				dlgTextView.dismiss();
				finish();
			}
		});
		dlgTextView.show();
	}

	@Override
	public void onBackPressed()
	{
		String username = et_username.getText().toString().trim();
		// Leaving without a prompt is allowed when nothing would be lost: the trimmed text is
		// empty or equals the stored nickname. For example, "Tom " with stored "Tom" exits at
		// once.
		if (TextUtils.isEmpty(username) || username.equals(App.getNickName()))
		{
			super.onBackPressed();
		}
		else
		{
			showQuitDialog();
		}
	}

	/**
	 * 更新用户昵称
	 * @param userNickName
	 */
	private Subscription updateUserNickName(final String userNickName)
	{
		// The returned Subscription is not kept, so the request cannot be cancelled and keeps
		// running if the screen closes.
		return Observable.create(new Observable.OnSubscribe<Void>()
        {
            //Void call 用来返回操作的结果
            @Override
            public void call(Subscriber<? super Void> subscriber)
            {
                try
                {
                    UsManagerHelper.getUcNotChecked()
                            .getCurrentUser().updateUserNickName(userNickName);
                    // Completion is the only success signal; onNext is never emitted, which is why
                    // onNext below is empty.
                    subscriber.onCompleted();
                }
                catch (AccountException e)
                {
                    subscriber.onError(e);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Void>() {
            @Override
            public void onCompleted()
            {
                // The local nickname is only replaced after the server accepts it, so
                // onBackPressed and the unchanged-name check compare against the saved value.
                App.setNickName(userNickName);
                //修改昵称通知pc
                ASendUserOrderHelper sendUserOrderHelper = TalkWithServer.getInstance().getSendUserOrderHelper();
                // Without a PC connection the notification is skipped and the save still counts as
                // successful.
                if (sendUserOrderHelper != null)
                {
                    sendUserOrderHelper.sendModifyNameOrder(userNickName);
                }
                Log.i("UpdateNickAsyncTask", "保存成功");
                ToastHelper.showLongToast(mContext,getString(R.string.toast_save_success));
                setResult(Activity.RESULT_OK);
                finish();
                hideLoading();
            }

            @Override
            public void onError(Throwable e)
            {
                // On failure the screen stays open with the typed text, so the user can retry.
                hideLoading();
                Log.i("UpdateNickAsyncTask", "保存失败");
                ToastHelper.showLongToast(mContext,getString(R.string.toast_save_fail));
            }

            @Override
            public void onNext(Void aVoid)
            {

            }
        });
	}
}
