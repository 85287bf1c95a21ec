package com.nd.cloudatlas;

/**
 * When collected data is uploaded.
 */
public enum UploadStrategy {
    /** At each app start (first resume of a new session). */
    UPLOAD_ON_START,
    /** As soon as something is recorded. */
    UPLOAD_REALTIME
}
