package core.downloadcomponent;

import rx.Observable;

/**
 * Description：下载器
 */
public interface Downloader {

    /**
     * 下载，并以String类型返回
     * @param downTask 下载参数
     * @return {@link rx.Observable}
     */
    Observable<String> getString(DownTask downTask);

    /**
     * 下载文件
     * @param downTask 下载参数
     * @return {@link rx.Observable}，每次发送的事件是下载进度。-1表示总长度未知
     */
    Observable<Integer> getFile(DownTask downTask);

}
