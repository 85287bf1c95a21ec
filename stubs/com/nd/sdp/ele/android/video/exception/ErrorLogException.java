// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): a source check failed; turns into an error report.
package com.nd.sdp.ele.android.video.exception;

import android.content.Context;

import com.nd.hy.android.error.log.model.ErrorType;
import com.nd.hy.android.error.log.model.ResourceType;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.error.log.util.MessageBuilder;
import com.nd.sdp.ele.android.video.core.model.Video;

public class ErrorLogException extends Exception {
    private final ErrorType errorType;

    public ErrorLogException(ErrorType errorType, String detail, Throwable cause) {
        super(detail, cause);
        this.errorType = errorType;
    }

    public UploadErrorMessage getErrorMessage(Context context, Video video) {
        return UploadErrorMessage.builder()
                .errorMessage(MessageBuilder.buildErrorMessage(context, errorType, getMessage()))
                .resourceMessage(MessageBuilder.buildResourceMessage(ResourceType.VIDEO, video.getTitle(), video.getVideoId(), video.getVideoUrl()))
                .requestMessage(MessageBuilder.buildRequestMessage(video.getVideoUrl(), "HEAD", "", ""))
                .build();
    }
}
