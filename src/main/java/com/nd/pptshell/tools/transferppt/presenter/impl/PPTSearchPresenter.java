/*
 * Backs a search screen over local presentation files: it loads and saves the search history as a
 * JSON array in a file, narrows the scanned file list to entries whose names contain the typed
 * text, and opens a tapped entry in the preview activity. setData must run before filterResult,
 * and filterResult before localOpen, because the tap position indexes the filtered list. Files
 * ending in .ndpx are probed by their first four bytes and, if they are ZIP or 7z archives, the
 * first-level .pptx entries are extracted beside them before previewing. getOnProgressFile records
 * the row that setProgress later updates.
 */
package com.nd.pptshell.tools.transferppt.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.FileInfo;
import com.nd.pptshell.tools.transferppt.model.SearchHisBean;
import com.nd.pptshell.tools.transferppt.model.TagMode;
import com.nd.pptshell.tools.transferppt.model.TransferPPTListAdapter;
import com.nd.pptshell.tools.transferppt.presenter.IPPTSearchContact;
import com.nd.pptshell.tools.transferppt.view.PPTPreviewActivity;
import com.nd.pptshell.util.FilePathType;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class PPTSearchPresenter implements IPPTSearchContact.IPresenter {

    private IPPTSearchContact.IView mView;
    private Context mContext;
    private final TransferPPTListAdapter mAdapter;
    private PullToRefreshListView mListView;

    /**
     * Name of the history file, created inside the search-history folder by the constructor.
     */
    private String fileName = "Search_History_file.txt";
    private File mFolder, mFile;

    private TagMode mMode = TagMode.NORMAL;
    /**
     * Every type-0 entry from the last setData call; filterResult searches this list.
     */
    private List<FileInfo> mResult = new ArrayList<>();
    /**
     * Entries matching the last search; localOpen indexes into this list, so it must have been
     * filled before a tap is handled.
     */
    List<FileInfo> filteredResult = new ArrayList<FileInfo>();
    private FileInfo uploadingFile;
    /**
     * Index into the adapter's data, set by getOnProgressFile and read by setProgress to find the
     * list row.
     */
    private int uploadingPos;
    private int requestCode = 0x100;
    /**
     * Values sent as the FILE_TYPE extra so the preview can tell an archive-backed file from a
     * plain one.
     */
    private static final int NDPX =  4;
    private static final int PPTX = 5;
    /**
     * Shift between a list row and an adapter index, and also the one character after the last
     * slash when splitting a path.
     */
    private static final int OFFSET = 1;
    /**
     *  签名
     */
    private static byte[] ZIP_HEADER_SIGNATURE = new byte[]{0x50, 0x4b, 0x03, 0x04};
    private static byte[] SEVENZIP_HEADER_SIGNATURE = new byte[]{0x037, (byte)0x07a, (byte)0x0bc, (byte)0x0af};

    /**
     * mkdir creates only the last folder of the path, so the parent folders must already exist for
     * the history file to be writable.
     */
    public PPTSearchPresenter(Activity context ) {
        mContext = context;
        mAdapter = new TransferPPTListAdapter(context);
        mFolder = new File(FilePathType.SEARCH_HISTORY_PATH.toString());
        mFolder.mkdir();
        mFile = new File(mFolder, fileName);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void setMode(TagMode mode) {
        mMode = mode;
    }

    @Override
    public TagMode getMode() {
        return mMode;
    }

    @Override
    public void setView(IPPTSearchContact.IView view) {
        mView = view;
    }

    @Override
    public void setListView(PullToRefreshListView view) {
        mListView = view;
    }

    @Override
    public TransferPPTListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Reads the whole file into one string with line breaks dropped and parses it as a JSON array
     * of history beans. A missing file gives an empty list, while malformed content throws
     * JSONException to the caller.
     */
    @Override
    public List<SearchHisBean> loadSearchHis() throws IOException, JSONException {
        List<SearchHisBean> searchList = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(mFile)));
            String line = null;
            StringBuilder jsonString = new StringBuilder();
            while ((null != (line = reader.readLine()))) {
                jsonString.append(line);
            }

            JSONArray array = (JSONArray)(new JSONTokener(
                    jsonString.toString()).nextValue());
            for (int i = 0; i < array.length(); i++) {
                SearchHisBean bean = new SearchHisBean(array.getJSONObject(i));
                searchList.add(bean);
            }
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return searchList;
    }

    @Override
    public void saveSearchHis(List searchList) throws IOException, JSONException {
        JSONArray array = new JSONArray();
        for (SearchHisBean bean: (List<SearchHisBean>)searchList) {
            array.put(bean.toJSON());
        }
        try {
            OutputStreamWriter writer = new OutputStreamWriter(
                    new FileOutputStream(mFile));
            writer.write(array.toString());
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setData(List list) {
        mResult.clear();
        if (null != list && !list.isEmpty()) {
            for (Iterator<FileInfo> iterator = list.iterator(); iterator.hasNext();) {
                FileInfo fileInfo = iterator.next();
                if (fileInfo.type == 0) {
                    mResult.add(fileInfo);
                }
            }
        }
    }

    @Override
    public void filterResult(String pattern) {
        filteredResult.clear();
        for (Iterator<FileInfo> iterator = mResult.iterator(); iterator.hasNext();) {
            FileInfo fileInfo = iterator.next();
            // Quoting makes the text match literally, so a dot or bracket is not treated as regex
            // syntax; for example "ab" matches "Lab.pptx" as a case-insensitive substring.
            Pattern regex = Pattern.compile(Pattern.quote(pattern), Pattern.CASE_INSENSITIVE);
            Matcher matcher = regex.matcher(fileInfo.name);
            if (matcher.find()) {
                filteredResult.add(fileInfo);
            }
        }

        // When nothing matches, the adapter keeps showing its previous data and the view switches
        // to its not-found state.
        if (filteredResult.isEmpty()) {
            mView.setNotFoundView(pattern);
        } else {
            mAdapter.setData(filteredResult);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void performItemClick(View view, int position) {
        if (mAdapter.getItemViewType(position - OFFSET) == 0) {
            localOpen(position - OFFSET);
        }
    }

    @Override
    public void setPPTInfo(String fileName) {
        List<FileInfo> items = mAdapter.getData();
        for (Iterator<FileInfo> iterator = items.iterator(); iterator.hasNext();) {
            FileInfo fileInfo = iterator.next();
            if (fileInfo.type == 0 && fileInfo.name.equals(fileName)) {
                uploadingFile = fileInfo;
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public FileInfo getPPTInfo() {
        return mAdapter.getUploadPPT();
    }

    @Override
    public void notifyStatus() {
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public FileInfo getOnProgressFile(String fileName) {
        uploadingPos = 0;
        List<FileInfo> items = mAdapter.getData();
        for (Iterator<FileInfo> iterator = items.iterator(); iterator.hasNext();) {
            FileInfo fileInfo = iterator.next();

            if (fileInfo.type == 0 && fileInfo.name.equals(fileName)) {
                uploadingFile = fileInfo;
                break;
            }
            uploadingPos++;
        }

        return uploadingFile;
    }

    @Override
    public void setProgress(int progress, String fileName) {
        int firstVisPos = mListView.getRefreshableView().getFirstVisiblePosition();
        int lastVisPos = mListView.getRefreshableView().getLastVisiblePosition();

        if (uploadingPos + OFFSET >= firstVisPos && uploadingPos + OFFSET <= lastVisPos) {
            View view = mListView.getRefreshableView().getChildAt(uploadingPos + OFFSET - firstVisPos);
            ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb_upload_progressbar);
            TextView upload = (TextView) view.findViewById(R.id.tv_ppt_upload);
            // The stored progress and the bar change only while the row's button reads as the
            // cancel-upload label; the bar's visibility is still updated either way.
            if (upload.getText().equals(mContext.getString(R.string.transferppt_cancel_upload))) {
                FileInfo fileInfo = mAdapter.getData().get(uploadingPos);
                fileInfo.setProgress(progress);
                pb.setProgress(progress);
            }
            // Reaching 100 hides the bar; any lower value shows it again.
            if (progress == 100) {
                pb.setVisibility(View.GONE);
            } else {
                pb.setVisibility(View.VISIBLE);
            }
        }
    }

    public void localOpen(int position) {
        // Assumes filterResult has been called, because position is an index into filteredResult.
        FileInfo fileInfo = filteredResult.get(position);
        if (fileInfo.type == 0 && fileInfo.path != null) {
            Intent intent = getPptFileIntentLocal(fileInfo.path);
            if (intent == null) {
                ToastHelper.showShortToast(mContext, mContext.getResources().getString(R.string.toast_no_install_support_software));
            } else {
                // Passes the name of the file being uploaded so the preview can show that state.
                intent.putExtra("ON_UPLOAD_FILENAME", mView.getOnUploadFile());
                try {
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.showShortToast(mContext, mContext.getResources().getString(R.string.toast_no_install_support_software));
                }
            }
        }
    }

    /**
     * For a plain file the intent points straight at the given path with type PPTX and an empty
     * NDPX_PATH. For an .ndpx file the data URI points to the extracted .pptx, while NDPX_PATH
     * keeps the archive's own path. A null return means extraction produced no file.
     */
    public Intent getPptFileIntentLocal(String param) {
        // the type of file
        int fileType =  PPTX;
        Intent intent = null;
        String ndpxpath ="";
        //the extension of file
        int index = param.lastIndexOf(".");
        String temp = param.substring(index);

        if (".ndpx".equals(temp)) {
            fileType = NDPX;
            ndpxpath = param;
            // For example "/sdcard/a/b.ndpx" splits into folder "/sdcard/a/" and name "b.ndpx";
            // the folder keeps its trailing slash because the unpack methods join folder and name
            // by plain concatenation.
            int slash = param.lastIndexOf("/");
            String filepath = param.substring(0, slash+OFFSET);
            String filename = param.substring(slash+OFFSET);

            param = selectUnpackMethod(filepath, filename);
            if (param.isEmpty()) {
                return null;
            }
        }

        intent = new Intent(mContext, PPTPreviewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("FILE_TYPE", fileType);
        intent.putExtra("NDPX_PATH", ndpxpath);

        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        return intent;
    }

    /**
     * Chooses an unpacker from the first four bytes of the file. If they match neither signature,
     * or reading fails before extraction, the original path is returned and previewed as is. An
     * unpacker that finds no .pptx returns an empty string, which the caller turns into a null
     * intent.
     */
    private String selectUnpackMethod(String path, String filename) {
        byte[] tempSignature = new byte[4];
        String pptFilename = path + filename;

        try {
            FileInputStream fis = new FileInputStream(pptFilename);
            fis.read(tempSignature);
            fis.close();

            if (Arrays.equals(tempSignature, ZIP_HEADER_SIGNATURE)) {
                pptFilename = unpackPptFromZip(path, filename);
            }

            if (Arrays.equals(tempSignature, SEVENZIP_HEADER_SIGNATURE)) {
                pptFilename = unpackPptFrom7zip(path, filename);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return pptFilename;
    }

    /**
     * 从   zip 中解压出.pptx文件
     * @param path      解压文件存放的绝对路径
     * @param zipname   zip文件名
     */
    public static String unpackPptFromZip(String path, String zipname) {
        // Holds the path of the last .pptx written, so if the archive contains several, the last
        // one wins.
        String pptxFilename = "";
        InputStream is = null;
        try {
            int count = 0;
            is = new FileInputStream(path + zipname);
            // Entry names are decoded with the GB2312 charset.
            ZipArchiveInputStream zais = new ZipArchiveInputStream(new BufferedInputStream(is), "GB2312");
            ArchiveEntry ze;
            byte[] buffer = new byte[8192];
            while((ze = zais.getNextEntry()) != null){
                String filename = ze.getName();
                // Entries whose resolved path would land outside the target folder, for example
                // "../x.pptx", are skipped without being written.
                if (!isInsideFolder(path, filename)) {
                    continue;
                }
                if (ze.isDirectory()) {// 文件夹
                    File fmd = new File(path + filename);
                    fmd.mkdirs();
                    continue;
                }
                // zip中的各种文件格式,解压出.pptx文件
                int lastIndex = 0;
                // With no dot in the name, lastIndex stays 0 and the whole name is compared with
                // ".pptx".
                if (filename.contains(".")) {
                    lastIndex = filename.lastIndexOf(".");
                }
                if (".pptx".equals(filename.substring(lastIndex))) {
                    if(lastIndex >= 0) {
                        FileOutputStream fout = new FileOutputStream(path + filename);
                        try {
                            // Reading from the archive stream returns only the bytes of the
                            // current entry, so this loop copies exactly one file.
                            while ((count = zais.read(buffer)) != -1) {
                                fout.write(buffer, 0, count);
                            }
                        } finally {
                            fout.close();
                        }
                        pptxFilename = path + filename;
                    }
                }

            }
            zais.close();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Empty when the archive holds no .pptx entry or reading failed before one was fully
        // written.
        return pptxFilename;
    }

    /**
     * 从   7zip 中解压出.pptx文件
     * @param path      解压文件存放的绝对路径
     * @param sevenZip  7zip文件名
     */
    public static String unpackPptFrom7zip(String path, String sevenZip) {
        String pptxFilename = "";

        SevenZFile sevenZFile = null;
        try {
            File tmpFile = new File(path + sevenZip);
            sevenZFile = new SevenZFile(tmpFile);
            SevenZArchiveEntry entry;
            byte[] buffer = new byte[8192];
            int count = 0;

            // Entries come in archive order. sevenZFile.read returns the bytes of the current
            // entry only, so each .pptx is copied to a file of the same relative name under path.
            while ((entry = sevenZFile.getNextEntry()) != null) {
                String filename = entry.getName();
                if (!isInsideFolder(path, filename)) {
                    continue;
                }
                if (entry.isDirectory()) {// 文件夹
                    File   fmd = new File(path + filename);
                    fmd.mkdirs();
                    continue;
                }

                // Names without a dot are never extracted; for example "slides.PPTX" is also
                // skipped because the comparison is case-sensitive.
                int lastIndex = filename.lastIndexOf(".");
                if (lastIndex >= 0 && ".pptx".equals(filename.substring(lastIndex))) {
                    FileOutputStream fout = new FileOutputStream(path + filename);
                    try {
                        while((count = sevenZFile.read(buffer)) != -1) {
                            fout.write(buffer, 0, count);
                        }
                    } finally {
                        fout.close();
                    }
                    pptxFilename = path + filename;
                }

            }

            sevenZFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (sevenZFile != null) {
                try {
                    sevenZFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return pptxFilename;
    }

    /**
     * Resolves both paths canonically so that ".." segments and links are accounted for, then
     * accepts the folder itself or anything under it. The separator is added before the prefix
     * test so that "/data/ab" does not count as inside "/data/a". An empty path resolves against
     * the current directory.
     */
    private static boolean isInsideFolder(String path, String filename) throws IOException {
        String base = new File(path.isEmpty() ? "." : path).getCanonicalPath();
        String target = new File(path + filename).getCanonicalPath();
        return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

}
