/*
 * Receives internal error reports from the CloudAtlas SDK and writes each one to the error log
 * under the CloudAtlasUtils tag with a fixed prefix.
 */
package com.nd.pptshell.util;

import com.nd.cloudatlas.CloudAtlasErrorCallback;
import com.nd.smartcan.commons.util.logger.Logger;

final class CloudAtlasErrorLogger implements CloudAtlasErrorCallback {
    @Override
    public void reportInnerError(String errorInfo) {
        Logger.e(CloudAtlasUtils.TAG, "CloudAtlasSdkError:" + errorInfo);
    }
}
