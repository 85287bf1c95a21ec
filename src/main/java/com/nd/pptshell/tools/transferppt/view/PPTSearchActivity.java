/*
 * Lets the user search a file list passed in through the intent extra "pptResult", keeps a history
 * of keywords shown as tags, and uploads a chosen file to the PC while showing its transfer state.
 * The activity owns the widgets and the history list. The presenter owns the filtered data, the
 * list adapter, the selected file and the tag mode (NORMAL or DELETE), which every tag click and
 * tag redraw checks. History is loaded in onCreate before initUI builds the views, and saved in
 * onDestroy. Transfer events arrive on the main thread through the EventBus-annotated handlers,
 * which update the presenter and a preferences file keyed by file name.
 */
package com.nd.pptshell.tools.transferppt.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.pptshell.AppService;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.FileInfo;
import com.nd.pptshell.event.ActiveDisconnectByPcEvent;
import com.nd.pptshell.event.FileResumeUploadExistEvent;
import com.nd.pptshell.event.FileTransferEnd;
import com.nd.pptshell.event.FileTransferUpProgressEvent;
import com.nd.pptshell.event.OutOfDiskSpace;
import com.nd.pptshell.event.TransferPPTUploadSuccessEvent;
import com.nd.pptshell.event.UpLoadSatusEvent;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.AbsDownFile;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.FileStateBean;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.transferppt.model.SearchHisBean;
import com.nd.pptshell.tools.transferppt.model.TagMode;
import com.nd.pptshell.tools.transferppt.model.TransferPPTStateBean;
import com.nd.pptshell.tools.transferppt.presenter.IPPTSearchContact;
import com.nd.pptshell.tools.transferppt.presenter.impl.PPTSearchPresenter;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.util.FileSizeUtil;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.pptshell.util.ToastHelper;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class PPTSearchActivity extends BaseActivity implements IPPTSearchContact.IView, View.OnClickListener {

	private static String TAG = "PPTSearchActivity";

	/**
	 * Private preferences file "UploadStatusPref" that maps each file name to its last upload
	 * percentage; the progress handler writes the current value and the end handler writes 100.
	 */
	private SharedPreferences spUpload;
	public static final String PREF_UPLOAD_STATUS = "UploadStatusPref";
	/**
	 * Preference flag: when true and Wi-Fi is not connected, a traffic-cost dialog must be
	 * confirmed before the upload is queued.
	 */
	public static final String LOCAL_PPT_OPTIONS = "enableLocalPptOptions";


	private LayoutInflater mInflater;

	private DlgTraficCostView dlgTraficNotice;
	private TextView tvEmptyStr;
	private View mSearchView;

	private TitleBar titleBar;

	private TextView tvCancel;
	private TextView tvTagClear;
	private TextView tagDelFinish;
	private ImageView ivDelete;
	private EditText etSearch;
	private RelativeLayout rlHistoryColumn;

	private PullToRefreshListView mListView;
	private View emptyView;
	private TagFlowLayout mFlowLayout;
	private IPPTSearchContact.IPresenter mPresenter;
	/**
	 * The TagAdapter is built on this same list object, so any change here only shows after
	 * notifyDataChanged or onChanged on the flow layout.
	 */
	private List<SearchHisBean> mSearchValues = new ArrayList<>();
	private List<FileInfo> mResult = new ArrayList<>();

	@SuppressWarnings("ConstantConditions")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar();
		setContentView(R.layout.activity_transfer_ppt_search);

		spUpload = this.getSharedPreferences(PREF_UPLOAD_STATUS, Activity
				.MODE_PRIVATE);
		mContext = this;
		// The extra may be absent, giving null; the presenter then gets no data and the field no
		// longer holds its initial empty list.
		mResult = (ArrayList<FileInfo>) getIntent().getSerializableExtra("pptResult");
		mPresenter = new PPTSearchPresenter(this);
		mPresenter.setView(this);
		if (mResult != null) {
			mPresenter.setData(mResult);
		}

		// If loading fails, the error is only logged and the history stays empty, so initUI hides
		// the history column.
		try {
			mSearchValues.clear();
			mSearchValues.addAll(mPresenter.loadSearchHis());	
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Must run after the history is loaded, because initUI picks the history column's
		// visibility from mSearchValues.
		initUI();
	}

	/**
	 * 5.0及以上，状态栏变颜色
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void setStatusBar() {
		// 21 is Lollipop, the first level where Window.setStatusBarColor exists.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.searchppt_statusbar_color));
		}
	}

	private void initUI() {
		mInflater = LayoutInflater.from(this);
		// Inflated with no parent; it is only attached to the list when setNotFoundView runs.
		emptyView = LayoutInflater.from(mContext).inflate(R.layout.transfer_ppt_empty_view, null);
		tvEmptyStr = (TextView) emptyView.findViewById(R.id.tv_transferppt_empty);

		mListView = (PullToRefreshListView) findViewById(R.id.ptrl_search_result);
		mPresenter.setListView(mListView);
		// Pull-to-refresh is switched off, so the widget acts as a plain list.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);

		mListView.setAdapter(mPresenter.getAdapter());
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPresenter.performItemClick(view, position);
			}
		});

		// 历史搜索
		rlHistoryColumn = (RelativeLayout)findViewById(R.id.rl_transferppt_search_column);
		// The history row is shown only when at least one keyword is stored.
		if (!mSearchValues.isEmpty()) {
			rlHistoryColumn.setVisibility(View.VISIBLE);
		} else {
			rlHistoryColumn.setVisibility(View.GONE);
		}

		//历史完成按钮
		tagDelFinish = (TextView)findViewById(R.id.tv_transferppt_finish);
		tagDelFinish.setOnClickListener(this);
		tagDelFinish.setVisibility(View.GONE);

		//清空搜索历史
		tvTagClear = (TextView)findViewById(R.id.tv_transferppt_clear);
		tvTagClear.setOnClickListener(this);

		// 标签布局
		mFlowLayout = (TagFlowLayout) findViewById(R.id.tfl_search_history);
		// getView runs again for every tag on each notifyDataChanged, so the tag mode read at
		// render time decides whether each delete icon shows.
		mFlowLayout.setAdapter(new TagAdapter<SearchHisBean> (mSearchValues) {
			@Override
			public View getView(FlowLayout parent, final int position, final SearchHisBean s) {
				//Touch ands Clear history
				RelativeLayout historyItem = (RelativeLayout)mInflater.inflate(R.layout.transfer_ppt_search_history_item, null, false);
				ImageView iv = (ImageView)historyItem.findViewById(R.id.iv_search_history_delete);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The icon reacts only in DELETE mode and removes the tag by object
						// identity. The change stays in memory until saveSearchHis runs in
						// onDestroy.
						if(mPresenter.getMode() == TagMode.DELETE) {
							mSearchValues.remove(s);
							mFlowLayout.getAdapter().notifyDataChanged();
						} 
					}
				});

				TextView tv = (TextView) historyItem.findViewById(R.id.tv_search_history_text);

				// Caps the tag width at the screen width minus 10 dp, so a long keyword stays
				// inside the layout.
				tv.setMaxWidth(ConstantUtils.SCREEN_WIDTH - DeviceUtil.dp2px(mContext,10));
				tv.setText(s.tag);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// In NORMAL mode a tap runs that keyword. It swaps the history for the
						// results, filters, puts the keyword in the field with the cursor at its
						// end and hides the keyboard. In DELETE mode the tap does nothing.
						if(mPresenter.getMode() == TagMode.NORMAL) {
							mListView.setVisibility(View.VISIBLE);
							rlHistoryColumn.setVisibility(View.GONE);
							mFlowLayout.setVisibility(View.GONE);
							String searchStr = mSearchValues.get(position).tag;
							mPresenter.filterResult(searchStr);
							etSearch.setText(searchStr);
							etSearch.setSelection(searchStr.length());
							hideKeyboard();

							//数据统计点击搜索事件
							DataAnalysisHelper.getInstance().eventHistoryKeywordSearch(searchStr, mPresenter.getAdapter().getCount());
						}
					}
				});
				if (mPresenter.getMode() == TagMode.NORMAL){
					iv.setVisibility(View.INVISIBLE);
				} else {
					iv.setVisibility(View.VISIBLE);
				}

				return historyItem;
			}
		});

		mSearchView = findViewById(R.id.transfer_ppt_search);
		etSearch = (EditText) mSearchView.findViewById(R.id.et_transferppt_search);
		etSearch.requestFocus();
		etSearch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While history exists, touching the field brings the tags back over the results.
				// Returning false lets the EditText still handle the touch for the cursor and
				// keyboard.
				if (!mSearchValues.isEmpty()) {
					rlHistoryColumn.setVisibility(View.VISIBLE);
					mFlowLayout.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
				return false;
			}
		});
		etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Each time the field gains focus its text is cleared and delete mode is left.
				// closeTagDelModeZ's requestFocus can trigger this.
				if (hasFocus) {
					etSearch.setText("");
					closeTagDelModeZ();
				}
			}
		});

		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mListView.setVisibility(View.VISIBLE);
					closeTagDelModeZ();
					Editable keyWord = etSearch.getText();
					if (keyWord != null && keyWord.length() > 0) {
						// diffNum counts the tags that differ from the keyword. Only when every
						// tag differs is the keyword appended. History [a, b] with "b" gives 1 ≠
						// 2, so nothing is added; "c" gives 2 == 2, so it is added. With an empty
						// history, 0 == 0, so the keyword is added.
						int diffNum = 0;
						for (SearchHisBean tmpBean : mSearchValues) {
							if (!tmpBean.tag.equals(keyWord.toString())) {
								diffNum++;
							}
						}
						if (mSearchValues.size() == diffNum) {
							mSearchValues.add(new SearchHisBean(keyWord.toString()));
						}
						mFlowLayout.getAdapter().notifyDataChanged();
						if (!mSearchValues.isEmpty()) {
							rlHistoryColumn.setVisibility(View.VISIBLE);
						}
						mPresenter.filterResult(keyWord.toString());

						//数据统计点击搜索事件
						DataAnalysisHelper.getInstance().eventHistoryKeywordSearch(keyWord.toString(), mPresenter.getAdapter().getCount());
					} else {
						// An empty keyword only shows a warning toast. The results view is still
						// made visible and the history is still hidden below.
						ToastHelper.showCustomToast(mContext,
								mContext.getResources().getString(R.string.transferppt_search_empty),
								R.drawable.toast_warning);
					}
					rlHistoryColumn.setVisibility(View.GONE);
					mFlowLayout.setVisibility(View.GONE);
					hideKeyboard();
					// Returning true consumes the search action so the IME does not handle it
					// further.
					return true;
				}
				return false;
			}
		});

		// All three callbacks call setDeleteState. beforeTextChanged sees the old text, so the
		// final afterTextChanged call decides whether the clear icon shows.
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				setDeleteState(s);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setDeleteState(s);
			}

			@Override
			public void afterTextChanged(Editable s) {
				setDeleteState(s);
			}
		});

		// 取消搜索页
		tvCancel = (TextView) mSearchView.findViewById(R.id.tv_transferppt_search_cancel);
		tvCancel.setOnClickListener(this);

		// 删除搜索关键字
		ivDelete = (ImageView) mSearchView.findViewById(R.id.iv_transferppt_delete);
		ivDelete.setVisibility(View.GONE);
		ivDelete.setOnClickListener(this);

		initTitlebar();
	}

	private void initTitlebar() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.showRightButton(false);
		titleBar.showLeftButton(false);
		titleBar.setTitle("");
		titleBar.showInlineStatusBar(true);
		titleBar.showLogo(false);
	}

	private void setDeleteState(CharSequence s) {
		// The clear icon is visible only while the field holds at least one character.
		if (s == null || s.length() <= 0) {
			ivDelete.setVisibility(View.GONE);
		} else {
			ivDelete.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setPresenter(IPPTSearchContact.IPresenter presenter) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		try {
			// The only place the history is saved. Additions, single deletions and clear-all are
			// all kept only in memory until the activity is destroyed.
			mPresenter.saveSearchHis(mSearchValues);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		hideKeyboard();
		super.onDestroy();
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
	}

	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
	}

	@Override
	public void onClick(View v) {
		// Every click hides the keyboard first. The search-field branch then shows it again.
		hideKeyboard();
		int i = v.getId();
		if (i == R.id.iv_transferppt_delete) {
			etSearch.setText("");
		} else if (i == R.id.tv_transferppt_clear) {
			// The label text doubles as state. While it reads global_delete, a click enters DELETE
			// mode and relabels it "clear all". A second click empties the history and returns to
			// NORMAL mode.
			if (tvTagClear.getText().equals(mContext.getString(R.string.global_delete))) {
				etSearch.clearFocus();
				mPresenter.setMode(TagMode.DELETE);
				tvTagClear.setText(R.string.transferppt_clear_all);
				tagDelFinish.setVisibility(View.VISIBLE);
				mFlowLayout.getAdapter().notifyDataChanged();
			} else {//为了清空历史记录
				mSearchValues.clear();
				// After the list is cleared, the column is hidden and the label and mode are
				// reset, so the next click starts again from the global_delete branch.
				mFlowLayout.onChanged();
				rlHistoryColumn.setVisibility(View.GONE);
				tvTagClear.setText(R.string.global_delete);
				tagDelFinish.setVisibility(View.GONE);
				mPresenter.setMode(TagMode.NORMAL);
			}
		} else if (i == R.id.tv_transferppt_finish) {
			closeTagDelModeZ();
		} else if (i == R.id.tv_transferppt_search_cancel) {

			// 延迟关闭页面
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, 100);
		} else if (i == R.id.et_transferppt_search) {
			// Leaves delete mode, then focuses the field and shows the soft keyboard.
			closeTagDelModeZ();
			etSearch.requestFocus();
			showKeyboard();
		}
	}

	/**
	 * Does nothing outside DELETE mode. Its requestFocus comes first and can fire the focus
	 * listener, which clears the text and calls this method again.
	 */
	private void closeTagDelModeZ() {
		if (mPresenter.getMode() == TagMode.DELETE) {
			etSearch.requestFocus();
			mPresenter.setMode(TagMode.NORMAL);
			tvTagClear.setText(R.string.global_delete);
			tagDelFinish.setVisibility(View.GONE);
			mFlowLayout.getAdapter().notifyDataChanged();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FileResumeUploadExistEvent event) {
		// The event is ignored unless isActivityOnTop returns true.
		if (isActivityOnTop()) {
			// isExist false means the file still has to be sent. The presenter stores the file by
			// name, and its size feeds the dialog text.
			if (!event.isExist) {
				mPresenter.setPPTInfo(event.fileName);
				Log.i(TAG, "FileResumeUploadExistEvent.fileName" + event.fileName);
				boolean isConnected = NetworkUtils.isWifiConnected(mContext);
				boolean isNotice = PreferenceUtil.getValue(mContext, LOCAL_PPT_OPTIONS, false);
				// The cost dialog appears only off Wi-Fi with the flag set; in every other case
				// the upload is queued at once.
				if (!isConnected && isNotice) {
					String content = mContext.getResources().getString(R.string.transferppt_traffic_detail,
							FileSizeUtil.getHumanFileSize(mPresenter.getPPTInfo().size));
					showTraficNoticeDlg(event, content);
				}  else {
					addBean2Upload(event);
				}
			} else {
				// The file already exists on the PC, so it is marked successful without any
				// transfer.
				ToastHelper.showCustomToast(mContext,
						mContext.getResources().getString(R.string.transferppt_upload_success, event.fileName),
						R.drawable.toast_warning);
				AppService.getTransferFileUtil().setSuccessNotify(event.fileName);
				mPresenter.notifyStatus();
			}
		}
	}

	/**
	 * Builds the transfer bean from the file the presenter stored in setPPTInfo, so it needs that
	 * call first. The breakpoint position is set only for a resumed upload; otherwise the bean
	 * keeps its default. The listener only logs cancellation. Queuing the bean and calling
	 * notifyStatus refreshes the list.
	 */
	private void addBean2Upload(FileResumeUploadExistEvent event) {
		TransferPPTStateBean fileStateBean = new TransferPPTStateBean();
		fileStateBean.fileFullPath = mPresenter.getPPTInfo().path;
		fileStateBean.filename = mPresenter.getPPTInfo().name;
		fileStateBean.filesize = mPresenter.getPPTInfo().size;
		if (event.isResume) {
			fileStateBean.breakPointPos = event.startPos;
		}
		fileStateBean.filetype = 5;
		fileStateBean.isV2Transfer = true;
		fileStateBean.isBreakPointResume = true;
		fileStateBean.filecrc = event.crc;
		fileStateBean.listener = new AbsDownFile.TransListener() {
			@Override
			public void onProgress(long progress) {

			}

			@Override
			public void onCancel(FileStateBean fileStateBean) {
				Log.i(TAG, "onCancel :");
			}

			@Override
			public void onFailure(@Nullable FileStateBean fileStateBean, @NonNull Exception e) {

			}

			@Override
			public void onComplete(FileStateBean fileStateBean) {
			}
		};
		AppService.getTransferFileUtil().addBean(fileStateBean);
		mPresenter.notifyStatus();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TransferPPTUploadSuccessEvent event) {
	}
	
	/**
	 * As a sticky subscriber it also receives an end event posted before it registered. Removing
	 * the event stops it from being delivered again.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(FileTransferEnd event) {
		// 处理结束后清除粘性事件
		EventBus.getDefault().removeStickyEvent(event);

		SharedPreferences.Editor editor = spUpload.edit();
		editor.putInt(event.fileName, 100);
		editor.commit();
		Log.d(TAG, "FileTransferEnd " + event.fileName);
		// Clears the uploading name set by the progress handler, so getOnUploadFile returns an
		// empty string once a transfer ends.
		onUploadFileName = "";
		// The CSS and non-CSS paths differ only on success: CSS waits for the PC's conversion
		// result, while non-CSS marks success and shows a toast. Both paths mark failure the same
		// way.
		if (event.isCSS) {
			if (event.isSuccess) {
				// 文件传输成功变为等待PC端返回转换结果
				AppService.getTransferFileUtil().setWaitPcNotify(event.fileName);
			} else {
				AppService.getTransferFileUtil().setFailNotify(event.fileName);
			}
		} else {
			if (event.isSuccess) {
				// 文件传输成功变为传输成功
				AppService.getTransferFileUtil().setSuccessNotify(event.fileName);
                // 显示传输成功toast
                StringBuilder sb = new StringBuilder();
                // Builds the upload string, the file name in quotes, then the success string.
                sb.append(mContext.getString(R.string.upload)).append(" \"" + event.fileName + "\" ")
                		.append(mContext.getString(R.string.global_success));
                ToastHelper.showCustomToast(mContext, sb.toString(), R.drawable.toast_success);
			} else {
				AppService.getTransferFileUtil().setFailNotify(event.fileName);
			}
		}

		mPresenter.notifyStatus();
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(FileTransferUpProgressEvent event) {
		Log.d(TAG, "FileTransferUpProgressEvent ");
		// Progress is applied only with a network connection; otherwise a failure toast naming the
		// file is shown.
		if (NetworkUtils.isNetConnected(mContext)) {
			onUploadFileName = event.fileName;
			// The adapter receives the name of the file in transfer.
			mPresenter.getAdapter().setUploadingFileName(onUploadFileName);

			// The presenter resolves the file by name, and its size is the denominator for a
			// byte-based percentage.
			FileInfo fileInfo = mPresenter.getOnProgressFile(event.fileName);

			Log.d(TAG, "FileTransferUpProgressEvent size" + fileInfo.size);
			int progress;
			if (event.isCss) {
				progress = event.progressCss;
			} else {
				// The byte count is turned into a truncated percentage; 512000 of 2048000 bytes
				// gives 0.25 × 100 = 25. A CSS transfer uses progressCss as sent.
				progress = (int) (((float) event.progress / fileInfo.size) * 100);
			}
			Log.i(TAG, "进度 :" + progress + "%");
			Log.i(TAG, "文件名 :" + event.fileName);

			mPresenter.setProgress(progress, event.fileName);

			// Stores the same percentage under the file name in the upload-status preferences.
			SharedPreferences.Editor editor = spUpload.edit();
			editor.putInt(event.fileName, progress);
			editor.commit();
		}else {
			String msg = mContext.getResources().getString(R.string.transferppt_upload_failed, event.fileName);
			ToastHelper.showCustomToast(mContext, "" + msg, R.drawable.toast_failed);
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(OutOfDiskSpace event) {
		ToastHelper.showCustomToast(mContext,
				mContext.getResources().getString(R.string.transferppt_out_of_space_pc),
				R.drawable.toast_warning);
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(ActiveDisconnectByPcEvent event) {
		Log.w(TAG, "PC主动断开");
		mPresenter.notifyStatus();
	}

	@Override
	protected void onDisConnect() {
		Log.w(TAG, "显示连接失败对话框");
		mPresenter.notifyStatus();
	}

	@Override
	protected void onConnect() {
		mPresenter.notifyStatus();
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(UpLoadSatusEvent event) {
		mPresenter.notifyStatus();
	}

	/**
	 * Checking the box sets the flag false, so the dialog is skipped on later uploads; unchecking
	 * sets it true again. The left button dismisses without uploading. The right button dismisses
	 * and queues the same event. An exception from show is caught and logged.
	 */
	public void showTraficNoticeDlg(final FileResumeUploadExistEvent event, String content ) {
		dlgTraficNotice = new DlgTraficCostView(PPTSearchActivity.this);
		dlgTraficNotice.setNoticeContent(content);
		dlgTraficNotice.addCheckListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					PreferenceUtil.setValue(PPTSearchActivity.this.mContext, LOCAL_PPT_OPTIONS, false);
				} else {
					PreferenceUtil.setValue(PPTSearchActivity.this.mContext, LOCAL_PPT_OPTIONS, true);
				}
			}
		});
		dlgTraficNotice.setContentViewHeight(120);
		dlgTraficNotice.getTxtTitle().setText(getString(R.string.transferppt_traffic_notice));
		dlgTraficNotice.getTxtTitle().setTextColor(ContextCompat.getColor(mContext, R.color.transferppt_trafic_notice_color2));
		dlgTraficNotice.getTxtTitle().setVisibility(View.VISIBLE);
		dlgTraficNotice.getTxtDivider().setVisibility(View.GONE);
		dlgTraficNotice.getBtnLeft().setText(getString(R.string.dlg_cancel));
		dlgTraficNotice.getBtnRight().setText(getString(R.string.global_upload));
		dlgTraficNotice.getBtnLeft().setTextSize(DeviceUtil.px2dp(mContext, 60));
		dlgTraficNotice.getBtnRight().setTextSize(DeviceUtil.px2dp(mContext, 60));
		dlgTraficNotice.getBtnLeft().setTextColor(
				ContextCompat.getColor(mContext, R.color.searchppt_history_tag_text2));
		dlgTraficNotice.getBtnRight().setTextColor(
				ContextCompat.getColor(mContext, R.color.searchppt_history_tag_text2));
		dlgTraficNotice.getBtnLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlgTraficNotice.dismiss();
			}
		});
		dlgTraficNotice.getBtnRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlgTraficNotice.dismiss();
				addBean2Upload(event);
			}
		});
		try {
			dlgTraficNotice.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setNotFoundView(String value) {
		String content = mContext.getResources().getString(R.string.transferppt_search_not_found, value);
		tvEmptyStr.setText(content);
		mListView.setEmptyView(emptyView);
	}

	/**
	 * Set by each progress event and cleared on transfer end; the presenter reads it through
	 * getOnUploadFile.
	 */
	private String onUploadFileName = "";
	@Override
	public String getOnUploadFile() {
		return onUploadFileName;
	}

	/**
	 * Strings of 24 characters or more become the first len characters, "...", and the last len
	 * characters; with len 5, "abcdefghijklmnopqrstuvwxyz" becomes "abcde...vwxyz". Shorter
	 * strings are returned unchanged.
	 */
	private String setEllipse(String searchStr, int len) {
		StringBuilder sb = new StringBuilder();
		int length = searchStr.length();
		if (length >= 24) {
			String firstStr = searchStr.substring(0, len);
			String lastStr = searchStr.substring(length - len, length);
			sb.append(firstStr).append("...").append(lastStr);

		} else sb.append(searchStr);
		return sb.toString();
	}


}
