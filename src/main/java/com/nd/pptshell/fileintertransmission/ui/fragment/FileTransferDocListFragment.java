/*
 * Lists the device's documents in an ExpandableListView under four groups: PowerPoint, NDPX, Word
 * and Excel. A MediaChoosePresenter of type OTHER loads them, starting at once if storage write
 * permission is held or after it is granted. displayList turns the flat result into groups.
 * loadGroupData fills the four titles once, clearDocList empties the per-type lists, and
 * splitFiles sorts records by extension and stamps each with its type ordinal. The lists are then
 * added to childList in title order. Tapping a file passes its path and stamped type to the host,
 * and expandGroupPos tracks the one group that is open.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.pptshell.R;
import com.nd.pptshell.dao.TransferRecordInfo;
import com.nd.pptshell.fileintertransmission.common.Constant;
import com.nd.pptshell.fileintertransmission.interfaces.ChoosedFileCallback;
import com.nd.pptshell.fileintertransmission.interfaces.OnItemClickListener;
import com.nd.pptshell.fileintertransmission.presenter.IMediaChoosePresenter;
import com.nd.pptshell.fileintertransmission.presenter.impl.MediaChoosePresenter;
import com.nd.pptshell.fileintertransmission.ui.adapter.FileTransferDocListAdapter;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FileTransferDocListFragment extends Fragment implements IMediaChoosePresenter.IView {

    private ExpandableListView rvDocList;
    private TextView tvEmptyMedia;
    private FileTransferDocListAdapter docListAdapter;
    public MediaChoosePresenter docChoosePresenter;
    private ChoosedFileCallback callback;
    /**
     * Group titles in fixed order; title i heads child list i of childList.
     */
    private List<String> groupList = new ArrayList<>();
    /**
     * Both groupList and childList are handed to the adapter and are only changed in place. After
     * each load, childList holds the same four type lists.
     */
    private List<List<TransferRecordInfo>> childList = new ArrayList<>();
    private List<TransferRecordInfo> wordList = new ArrayList<>();
    private List<TransferRecordInfo> excelList = new ArrayList<>();
    private List<TransferRecordInfo> pptList = new ArrayList<>();
    private List<TransferRecordInfo> ndpxList = new ArrayList<>();
    /**
     * Index of the open group, or -1 when none is open. The group click handler and displayList
     * keep it in step with the list.
     */
    private int expandGroupPos = -1;

    public static FileTransferDocListFragment newInstance() {
        return new FileTransferDocListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            callback = (ChoosedFileCallback) getContext();
        } catch (Exception e) {
            throw new RuntimeException(getContext().toString()
                    + " must implement Callback");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_transfer_doc, container, false);
        rvDocList = (ExpandableListView) view.findViewById(R.id.elv_file_transfer_doc_list);
        tvEmptyMedia = (TextView) view.findViewById(R.id.tv_file_transfer_empty_media_data);
        // Passing null removes the default expand arrow drawn beside each group header.
        rvDocList.setGroupIndicator(null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        docChoosePresenter = new MediaChoosePresenter(getActivity(), this, Constant.DOCUMENT_TYPE.OTHER);
        docListAdapter = new FileTransferDocListAdapter(getActivity(), groupList, childList);
        rvDocList.setAdapter(docListAdapter);
        docListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public int onCheckedClick(int position, TransferRecordInfo recordInfo) {
                // The type sent to the host is the ordinal that splitFiles stored on the record,
                // not one fixed type for this fragment.
                return checkedDoc(recordInfo.getTFilePath(), recordInfo.getTFileType());
            }

            @Override
            public void onFileClick(int position, TransferRecordInfo recordInfo) {
                checkedDoc(recordInfo.getTFilePath(), recordInfo.getTFileType());
            }
        });
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    Constant.PERMISSIONS_STORAGE_REQUEST_CODE
            );
        } else {
            docChoosePresenter.loadRefreshMediaList();
        }
        // Only one group is kept expanded at a time
        rvDocList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // With nothing open, tapping group 2 expands it and stores 2; tapping 2 again
                // collapses it and stores -1; tapping 3 while 2 is open collapses 2, expands 3 and
                // stores 3. setSelectedGroup moves the selection to the tapped header.
                if (expandGroupPos == -1) {
                    rvDocList.expandGroup(groupPosition);
                    rvDocList.setSelectedGroup(groupPosition);
                    expandGroupPos = groupPosition;
                } else if (expandGroupPos == groupPosition) {
                    rvDocList.collapseGroup(expandGroupPos);
                    expandGroupPos = -1;
                } else {
                    rvDocList.collapseGroup(expandGroupPos);
                    rvDocList.expandGroup(groupPosition);
                    rvDocList.setSelectedGroup(groupPosition);
                    expandGroupPos = groupPosition;
                }
                // Returning true marks the click as handled, so the list's own expand/collapse
                // toggle does not also run.
                return true;
            }
        });
    }

    /**
     * Returns 1 for a non-empty path and 0 otherwise. values()[docType] turns the stored ordinal
     * back into the enum, so a record stamped with WORD.ordinal() is reported as WORD.
     */
    private int checkedDoc(String filePath, int docType) {
        int position = 0;
        if (!TextUtils.isEmpty(filePath)) {
            if (callback != null) {
                callback.onFileChecked(filePath, Constant.DOCUMENT_TYPE.values()[docType]);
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
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getContext(),
                            getString(R.string.image_contract_permission_storage_denied),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (docChoosePresenter != null) {
                        docChoosePresenter.loadRefreshMediaList();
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
        clearDocList();
        // The presenter is created in onViewCreated, so this relies on onViewCreated having run.
        docChoosePresenter.unsubscribe();
    }

    @Override
    public void setPresenter(IMediaChoosePresenter.IPresenter presenter) {

    }

    @Override
    public void displayList(List<TransferRecordInfo> resultList) {
        // An empty result shows the empty-state text with the file label. The groups from any
        // earlier load are left as they were.
        if (CollectionUtils.isEmpty(resultList)) {
            tvEmptyMedia.setVisibility(View.VISIBLE);
            tvEmptyMedia.setText(getString(R.string.file_transfer_no_resource, getString(R.string.file_transfer_file)));
        } else {
            tvEmptyMedia.setVisibility(View.GONE);
            // The titles are added before the children so that there are four groups to match the
            // four child lists added below.
            loadGroupData();
            // Clearing childList as well stops it from gaining four more entries on every load.
            clearDocList();
            splitFiles(resultList);
            // This order must match the titles added in loadGroupData: ppt, ndpx, word, excel.
            childList.add(pptList);
            childList.add(ndpxList);
            childList.add(wordList);
            childList.add(excelList);
            notifyDataSetChanged();
            if (callback != null) {
                callback.onLoadDataFinished();
            }
            // Opens the PowerPoint group first and records it in expandGroupPos, so the next tap
            // on it collapses it instead of reopening it.
            rvDocList.expandGroup(0);
            expandGroupPos = 0;
        }
    }

    /**
     * Results that arrive here are not shown; only displayList fills this view.
     */
    @Override
    public void displayAppendingList(List<TransferRecordInfo> resultList) {

    }

    /**
     * Matching uses exact, case-sensitive suffixes through endsWith. For example, "a.pptx" goes to
     * pptList stamped PPT, while "b.pdf" or "c.DOCX" matches no branch and is left out of every
     * group. Each record the presenter passed in has its file type set here.
     */
    private void splitFiles(List<TransferRecordInfo> resultList) {
        for (TransferRecordInfo fileinfo : resultList) {
            if (fileinfo.getTFilePath().endsWith(".ppt") || fileinfo.getTFilePath().endsWith(".pptx")) {
                fileinfo.setTFileType(Constant.DOCUMENT_TYPE.PPT.ordinal());
                pptList.add(fileinfo);
            } else if (fileinfo.getTFilePath().endsWith(".ndpx")) {
                fileinfo.setTFileType(Constant.DOCUMENT_TYPE.NDPX.ordinal());
                ndpxList.add(fileinfo);
            } else if (fileinfo.getTFilePath().endsWith(".doc") || fileinfo.getTFilePath().endsWith(".docx")) {
                fileinfo.setTFileType(Constant.DOCUMENT_TYPE.WORD.ordinal());
                wordList.add(fileinfo);
            } else if (fileinfo.getTFilePath().endsWith(".xls") || fileinfo.getTFilePath().endsWith(".xlsx")) {
                fileinfo.setTFileType(Constant.DOCUMENT_TYPE.EXCEL.ordinal());
                excelList.add(fileinfo);
            }
        }
    }

    private void loadGroupData() {
        // Titles are added only on the first load, so repeated displayList calls do not duplicate
        // the groups.
        if (groupList.isEmpty()) {
            groupList.add(getString(R.string.file_transfer_ppt));
            groupList.add(getString(R.string.file_transfer_ndpx));
            groupList.add(getString(R.string.file_transfer_word));
            groupList.add(getString(R.string.file_transfer_excel));
        }
    }

    public void notifyDataSetChanged() {
        if (docListAdapter != null) {
            docListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The lists are emptied in place because the adapter and childList hold references to them.
     */
    private void clearDocList() {
        childList.clear();
        wordList.clear();
        excelList.clear();
        pptList.clear();
        ndpxList.clear();
    }
}
