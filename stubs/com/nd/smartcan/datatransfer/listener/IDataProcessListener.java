// Stand-in for the maker's data transfer SDK listener (com.nd.smartcan.datatransfer): progress of one upload or download.
package com.nd.smartcan.datatransfer.listener;

public interface IDataProcessListener {
    void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean taskType);

    void onNotifyProgress(String remoteUrl, String localFilePath, boolean taskType, long progress, long fileSize);

    void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean taskType, Object result);

    void onNotifyPostFail(String remoteUrl, String localFilePath, boolean taskType, Exception e);
}
