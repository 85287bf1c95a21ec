package com.nd.pptshell.courseware.pptcousesdk.download.listener;

/**
 * <p>
 * Description:下载状态回调通知
 * </p>
 *
 */
public interface DownloadListener {
    /**
     * 添加下载任务成功
     *
     * @param key 本条下载数据的id, 用来标识唯一的一条下载数据, 调取下载状态通知的api是使用, 可通过根据实际需求选取对应http地址的hashcode作为id
     */
    void addTask(long key);

    /**
     * 下载完成
     *
     * @param key 本条下载数据的id, 用来标识唯一的一条下载数据, 调取下载状态通知的api是使用, 可通过根据实际需求选取对应http地址的hashcode作为id
     */
    void complete(long key);

    /**
     * 下载失败
     *
     * @param key    本条下载数据的id, 用来标识唯一的一条下载数据, 调取下载状态通知的api是使用, 可通过根据实际需求选取对应http地址的hashcode作为id
     * @param type   失败类型，
     *               6201,     //创建文件异常
     *               6202,     //创建文件成功，文件不是有效的解压文件
     *               代码：+ 5xx,      	数据流处理异常
     *               6203,      // 解压文件异常
     *               <p/>
     *               <p/>
     *               404,       //	地址不可达
     *               4xx,     //	请求错误
     *               5xx,     //	服务器错误
     *               0,       //	未知错误
     */
    void failure(long key, int type);

    /**
     * 下载暂停
     *
     * @param key 本条下载数据的id, 用来标识唯一的一条下载数据, 调取下载状态通知的api是使用, 可通过根据实际需求选取对应http地址的hashcode作为id
     */
    void pause(long key);


    /**
     * 下载中, 例如添加下载任务成功且未开始下载, 或下载暂停后
     *
     * @param key 本条下载数据的id, 用来标识唯一的一条下载数据, 调取下载状态通知的api是使用, 可通过根据实际需求选取对应http地址的hashcode作为id
     */
    void pending(long key);

    /**
     * 下载进度
     *
     * @param key   本条下载数据的id, 用来标识唯一的一条下载数据, 调取下载状态通知的api是使用, 可通过根据实际需求选取对应http地址的hashcode作为id
     * @param rate  下载速率
     * @param speed 下载总进度
     */
    void progress(long key, int rate, int speed);

    /**
     * 检测api
     */
    void trafficReminder();
}
