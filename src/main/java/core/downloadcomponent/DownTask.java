/*
 * Holds one download's source url, an optional destination path, and an isDowning flag that
 * DownloaderImpl keeps set while a request is in flight.
 */
package core.downloadcomponent;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Description：下载参数
 */
public class DownTask {
    public String url;
    public String destination;
    public boolean isDowning;

    public DownTask(String url) {
        this(url, null, false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public DownTask(String url, String destination) {
        this(url, destination, false);
    }

    public DownTask(String url, String destination, boolean isDowning) {
        this.url = url;
        this.destination = destination;
        this.isDowning = isDowning;
    }
}
