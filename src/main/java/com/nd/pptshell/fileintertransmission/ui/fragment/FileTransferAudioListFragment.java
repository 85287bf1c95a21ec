/*
 * Lists the device's audio files in a vertical RecyclerView so the user can pick one, and a
 * MediaChoosePresenter of type AUDIO does the loading. onAttach requires the host to implement
 * ChoosedFileCallback. onViewCreated builds the presenter and an adapter over audioList, then
 * loads at once if storage write permission is held; otherwise it asks for the permission, and
 * onRequestPermissionsResult starts the load once it is granted. The presenter answers through
 * displayList and displayAppendingList, which refill or extend audioList and notify the adapter,
 * while item taps pass the chosen path up to the host.
 */
package com.nd.pptshell.fileintertransmission.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.pptshell.R;
import com.nd.pptshell.dao.TransferRecordInfo;
import com.nd.pptshell.fileintertransmission.common.Constant;
import com.nd.pptshell.fileintertransmission.interfaces.ChoosedFileCallback;
import com.nd.pptshell.fileintertransmission.interfaces.OnItemClickListener;
import com.nd.pptshell.fileintertransmission.presenter.IMediaChoosePresenter;
import com.nd.pptshell.fileintertransmission.presenter.impl.MediaChoosePresenter;
import com.nd.pptshell.fileintertransmission.ui.adapter.FileTransferMediaListAdapter;
import com.nd.pptshell.tools.picturecontrast.interfaces.OnRcvScrollListener;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FileTransferAudioListFragment extends Fragment implements IMediaChoosePresenter.IView {

	private RecyclerView rvAudioList;
	private TextView tvEmptyMedia;
	private FileTransferMediaListAdapter audioListAdapter;
	public MediaChoosePresenter audioChoosePresenter;
	private ChoosedFileCallback callback;
	/**
	 * This list is handed to the adapter and the field is never reassigned, so each load changes
	 * it in place with clear and addAll.
	 */
	private List<TransferRecordInfo> audioList = new ArrayList<>();

	public static FileTransferAudioListFragment newInstance() {
		return new FileTransferAudioListFragment();
	}



	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// The host activity must implement ChoosedFileCallback; if the cast fails, the error
			// is rethrown as a RuntimeException that names the host.
			callback = (ChoosedFileCallback) getContext();
		} catch (Exception e) {
			throw new RuntimeException(getContext().toString()
					+ " must implement Callback");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_file_transfer_media, container, false);
		rvAudioList = (RecyclerView) view.findViewById(R.id.rv_file_transfer_media_list);
		tvEmptyMedia = (TextView) view.findViewById(R.id.tv_file_transfer_empty_media_data);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		audioChoosePresenter = new MediaChoosePresenter(getActivity(), this, Constant.DOCUMENT_TYPE.AUDIO);
		rvAudioList.setLayoutManager(new LinearLayoutManager(getContext()));
		audioListAdapter = new FileTransferMediaListAdapter(getActivity(), audioList);
		rvAudioList.setAdapter(audioListAdapter);
		audioListAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public int onCheckedClick(int position, TransferRecordInfo recordInfo) {
				return checkedAudio(recordInfo.getTFilePath());
			}

			@Override
			public void onFileClick(int position, TransferRecordInfo recordInfo) {
				checkedAudio(recordInfo.getTFilePath());
			}
		});
		// Without the permission nothing is loaded here; the answer comes back under
		// PERMISSIONS_STORAGE_REQUEST_CODE, and the load starts there if it is granted.
		if (ContextCompat.checkSelfPermission(getContext(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			requestPermissions(
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					Constant.PERMISSIONS_STORAGE_REQUEST_CODE
			);
		} else {
			audioChoosePresenter.loadRefreshMediaList();
		}
		rvAudioList.addOnScrollListener(new OnRcvScrollListener() {
			@Override
			public void onBottom() {
				super.onBottom();
			}
		});
	}

	/**
	 * Returns 1 when filePath is non-empty, telling the host (if attached) that an audio file was
	 * chosen, and 0 otherwise; an empty path yields 0 and the host hears nothing. onCheckedClick
	 * hands this value back to the adapter.
	 */
	private int checkedAudio(String filePath) {
		int position = 0;
		if (!TextUtils.isEmpty(filePath)) {
			if (callback != null) {
				callback.onFileChecked(filePath, Constant.DOCUMENT_TYPE.AUDIO);
			}
			position = 1;
		}
		return position;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case Constant.PERMISSIONS_STORAGE_REQUEST_CODE:
				// An empty grantResults array means the request was cancelled, as when another
				// page's request is still open; that is no denial, so nothing is shown.
				if (grantResults.length < 1) {
					break;
				}
				// Only the first result is read, since just one permission is asked for.
				if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(getContext(),
							getString(R.string.image_contract_permission_storage_denied),
							Toast.LENGTH_SHORT).show();
				} else {
					if (audioChoosePresenter != null) {
						audioChoosePresenter.loadRefreshMediaList();
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (audioList != null)
			audioList.clear();
		// The presenter exists only after onViewCreated, so this relies on onViewCreated having
		// run.
		audioChoosePresenter.unsubscribe();
	}

	/**
	 * The presenter is built in onViewCreated, so any presenter passed here goes unused.
	 */
	@Override
	public void setPresenter(IMediaChoosePresenter.IPresenter presenter) {

	}

	@Override
	public void displayList(List<TransferRecordInfo> resultList) {
		// An empty result shows the empty-state text with the audio label filled into its format,
		// and it leaves audioList and onLoadDataFinished untouched.
		if (CollectionUtils.isEmpty(resultList)) {
			tvEmptyMedia.setVisibility(View.VISIBLE);
			tvEmptyMedia.setText(getString(R.string.file_transfer_no_resource, getString(R.string.audio)));
		} else {
			tvEmptyMedia.setVisibility(View.GONE);
			audioList.clear();
			audioList.addAll(resultList);
			notifyDataSetChanged();
			if (callback != null) {
				callback.onLoadDataFinished();
			}
		}
	}

	@Override
	public void displayAppendingList(List<TransferRecordInfo> resultList) {
		// Adds to the end of the current items without clearing them, unlike displayList.
		audioList.addAll(resultList);
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		// The adapter is created in onViewCreated; before then this call does nothing.
		if (audioListAdapter != null) {
			audioListAdapter.notifyDataSetChanged();
		}
	}
}
