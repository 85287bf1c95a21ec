package com.nd.pptshell.util;

/**
 * Uploads one file to a form url and reports start and end to a callback.
 */
public class FileUploadUtils {

	/** Form field the file is sent in. */
	private static final String FILE_FIELD = "uploadfile";

	public interface UploadCallback {
		void start(String fileName);

		/** result is the server's answer, or an empty JSON object "{}" when the upload failed. */
		void end(String fileName, String result);
	}

	/** Blocking: posts the file and calls back on the calling thread. */
	public void doUpload(String url, String filePath, UploadCallback callback) {
		String fileName = FileUtils.getFileName(filePath);
		if (callback != null) {
			callback.start(fileName);
		}
		String result = HttpUtils.postFile(url, null, FILE_FIELD, filePath);
		if (callback != null) {
			callback.end(fileName, result == null ? "{}" : result);
		}
	}
}
