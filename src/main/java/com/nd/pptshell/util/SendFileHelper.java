/*
 * Sends a local file to a PC over an ISocketHelper connection as a series of transfer-file orders,
 * with each transfer on its own thread. A transfer sends a start order, then data chunks, then
 * either an end order or a cancel order. Every data chunk carries the whole file's crc, so the
 * receiver can tie it to the start order. The crc also keys a shared TransFileEntry map, guarded
 * by locking the map itself, and a second map keyed by path lets a running transfer be stopped.
 * Results are reported through an optional FileTransferListener and, on failure, a
 * SendFileFailEvent posted on the EventBus.
 */
package com.nd.pptshell.util;

import com.nd.pptshell.bean.TransFileEntry;
import com.nd.pptshell.event.SendFileFailEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.order.PPTShellTransferFileOrder;
import com.nd.pptshell.socket.ISocketHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.sdp.imapp.fix.Hack;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SendFileHelper {

	private final static String Tag = SendFileHelper.class.getSimpleName();

	//保存发送文件实体
	public static HashMap<Long, TransFileEntry> sSendFileEntryMap = new HashMap<Long, TransFileEntry>();
	/**
	 * Running transfers are keyed by full path. Only the overloads that take showProgress add to
	 * this map, so only those transfers can be stopped through stopSendFileToPc. Sending the same
	 * path again replaces the earlier entry.
	 */
	public static HashMap<String, SendRunnable> sThreadMap = new HashMap<String, SendRunnable>();

	public SendFileHelper() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Looks up the entry a running transfer stored under its whole-file crc; it is null before the
	 * crc is computed and after a cancel.
	 */
	public static TransFileEntry getTransFileEntry(long fileCrc) {
		synchronized (sSendFileEntryMap) {
			return sSendFileEntryMap.get(fileCrc);
		}
	}

	public static void delTransFileEntry(long fileCrc) {
		synchronized (sSendFileEntryMap) {
			sSendFileEntryMap.remove(fileCrc);
		}
	}

	/**
	 * Returns true as soon as the thread starts; success or failure arrives later through the
	 * listener or the event. The progress dialog is always requested here.
	 */
	public static boolean sendFileToPC(ISocketHelper socketHelper, String fullPathFile, String replaceFileName,
			int fileSize) throws IOException {
		new SendRunnable(socketHelper, true, fullPathFile, replaceFileName, fileSize).start();
		return true;
	}

	public static boolean sendFileToPC(ISocketHelper socketHelper, String fullPathFile, String replaceFileName,
			int fileSize, FileTransferListener listener) throws IOException {
		new SendRunnable(socketHelper, true, fullPathFile, replaceFileName, fileSize, listener).start();
		return true;
	}

	public static boolean sendFileToPC(ISocketHelper socketHelper, boolean showProgress, String fullPathFile,
			String replaceFileName, int fileSize) throws IOException {
		SendRunnable sendRunnable = new SendRunnable(socketHelper, showProgress, fullPathFile, replaceFileName,
				fileSize);
		sendRunnable.start();
		sThreadMap.put(fullPathFile, sendRunnable);
		return true;
	}

	public static boolean sendFileToPC(ISocketHelper socketHelper, boolean showProgress, String fullPathFile,
			String replaceFileName, int fileSize, FileTransferListener listener) throws IOException {
		SendRunnable sendRunnable = new SendRunnable(socketHelper, showProgress, fullPathFile, replaceFileName,
				fileSize, listener);
		sendRunnable.start();
		sThreadMap.put(fullPathFile, sendRunnable);
		return true;
	}

	/**
	 * Removes the thread registered for this path and asks it to stop; does nothing when none is
	 * registered.
	 */
	public static void stopSendFileToPc(String mFileFullName) {
		SendRunnable sendThread = sThreadMap.remove(mFileFullName);
		if (sendThread != null) {
			sendThread.stopSend();
		}
	}

	/**
	 * The body is 12 bytes plus the name. It holds the file size at offset 0, the first four bytes
	 * of the crc at 4 and the file type at 8, followed by the name with a terminating zero byte in
	 * the platform default charset. For example, "a.ppt" gives a 6-byte name and an 18-byte body.
	 */
	private static void sendBeginOrder(ISocketHelper socketHelper, String fileName, int fileSize, long checksum,
			int fileType) {
		MsgHeader reqMsg = MsgHeader.obtianMsgHeader();
		reqMsg.setMajorType(PPTShellMajorOrder.ACTION_TRANSFER_FILE.ordinal());
		reqMsg.setSubtype(PPTShellTransferFileOrder.TRANSFER_FILE_START.ordinal());

		byte[] filesize = ByteUtil.int2Byte(fileSize);
		byte[] crcByte = ByteUtil.long2Byte(checksum);
		byte[] fileTypeByte = ByteUtil.int2Byte(fileType);
		byte[] fileNameByte = (fileName + "\0").getBytes();
		byte[] body = new byte[12 + fileNameByte.length];

		System.arraycopy(filesize, 0, body, 0, 4);
		System.arraycopy(crcByte, 0, body, 4, 4);
		System.arraycopy(fileTypeByte, 0, body, 8, 4);
		System.arraycopy(fileNameByte, 0, body, 12, fileNameByte.length);

		reqMsg.setPadding(body);
		socketHelper.sendOrder(reqMsg);
		String string = "开始发送文件, crc: " + checksum + " fileName: " + fileName + " fileSize:" + fileSize
				+ " fileType:" + fileType;
		Log.i(Tag, string);
	}

	/**
	 * 发送一块文件数据（前4字节为crc）
	 */
	private static void sendFileContent(ISocketHelper socketHelper, byte[] fileBuffer) {
		MsgHeader reqMsg = MsgHeader.obtianMsgHeader();
		reqMsg.setMajorType(PPTShellMajorOrder.ACTION_TRANSFER_FILE.ordinal());
		reqMsg.setSubtype(PPTShellTransferFileOrder.TRANSFER_FILE_DATA.ordinal());
		reqMsg.setPadding(fileBuffer);
		socketHelper.sendOrder(reqMsg);
	}

	/**
	 * Drops the crc's entry from the shared map before telling the receiver to cancel, so later
	 * lookups by that crc return null; always returns true.
	 */
	private static boolean sendCancelOrder(ISocketHelper socketHelper, long crc) {
		synchronized (sSendFileEntryMap) {
			sSendFileEntryMap.remove(crc);
		}
		MsgHeader reqMsg = MsgHeader.obtianMsgHeader();
		reqMsg.setMajorType(PPTShellMajorOrder.ACTION_TRANSFER_FILE.ordinal());
		reqMsg.setSubtype(PPTShellTransferFileOrder.TRANSFER_FILE_CANCEL.ordinal());
		byte[] body = ByteUtil.long2Byte(crc);
		reqMsg.setPadding(body);
		socketHelper.sendOrder(reqMsg);
		return true;
	}

	/**
	 * The end body is only the crc, so the receiver identifies the finished file by it alone.
	 */
	private static void sendEndOrder(ISocketHelper socketHelper, long crc) {
		MsgHeader reqMsg = MsgHeader.obtianMsgHeader();
		reqMsg.setMajorType(PPTShellMajorOrder.ACTION_TRANSFER_FILE.ordinal());
		reqMsg.setSubtype(PPTShellTransferFileOrder.TRANSFER_FILE_END.ordinal());
		byte[] body = ByteUtil.long2Byte(crc);
		reqMsg.setPadding(body);
		socketHelper.sendOrder(reqMsg);
		String string = "发送文件完成, crc: " + crc;
		Log.i(Tag, string);
	}

	/**
	 * stop and crc are volatile because stopSend runs on the caller's thread while run reads and
	 * writes them on this one.
	 */
	private  static class SendRunnable extends Thread {

		volatile boolean stop = false;
		ISocketHelper socketHelper;
		volatile long crc;
		String fullPathFile;
		String fileName;
		int fileSize;
		boolean showProgress; //是否显示自带的进度弹出框
		FileTransferListener listener;

		public SendRunnable(ISocketHelper socketHelper, boolean showProgress, String fullPathFile, String replaceFileName,
				int fileSize) {
			if (fullPathFile != null) {
				setName(fullPathFile);
			}
			this.socketHelper = socketHelper;
			this.fullPathFile = fullPathFile;
			this.fileName = replaceFileName;
			this.fileSize = fileSize;
			this.showProgress = showProgress;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		public SendRunnable(ISocketHelper socketHelper, boolean showProgress, String fullPathFile, String replaceFileName,
				int fileSize, FileTransferListener listener) {
			this(socketHelper, showProgress, fullPathFile, replaceFileName, fileSize);
			this.listener = listener;
		}

		@Override
		public void run() {
			// A missing socket helper or path sends nothing and reports a NullPointerException to
			// the listener.
			if (socketHelper != null && fullPathFile != null) {
				try {
					// If the checksum cannot be computed, the transfer is reported as failed and
					// nothing is sent.
					crc = CrcUtils.checksumBufferedInputStream(fullPathFile);
				} catch (IOException e) {
					String string = "计算文件crc失败：" + fullPathFile;
					Log.w(Tag, string);
					e.printStackTrace();
					EventBus.getDefault().post(new SendFileFailEvent(fileName));
					if (listener != null) {
						listener.onFail(e);
					}
					return;
				}
				//send fileCrc 保存发送文件实体
				TransFileEntry tfEntry = new TransFileEntry();
				if (fileName == null) {
					tfEntry.fileName = new File(fullPathFile).getName();
				} else {
					tfEntry.fileName = fileName;
				}
				tfEntry.filePath = fullPathFile;
				tfEntry.filelength = fileSize;
				tfEntry.crc = crc;
				tfEntry.fileProgress = 0;
				tfEntry.title = "发送文件";
				tfEntry.showProgress = showProgress;
				tfEntry.fileType = FileUtils.getFileType(tfEntry.fileName != null ? tfEntry.fileName.toLowerCase(Locale.getDefault())
						: "");

				synchronized (sSendFileEntryMap) {
					sSendFileEntryMap.put(crc, tfEntry);
				}
				// The entry is already in the map when the start order goes out, so a lookup by
				// this crc after that point finds it.
				sendBeginOrder(socketHelper, tfEntry.fileName, fileSize, crc, tfEntry.fileType);
				// A stop that arrived while the crc was being computed cancels right after the
				// start order, before any file data is read.
				if (stop) {
					sendCancelOrder(socketHelper, crc);
					return;
				}

				//sendfilecontent
				byte[] crcByte = ByteUtil.long2Byte(crc);
				// Each data body is the 4-byte crc prefix plus a chunk, so the chunk buffer is the
				// maximum package size minus those 4 bytes and 12 more.
				byte[] fileBuffer = new byte[MsgHeader.getMaxSendPackageSize() - 12 - 4];
				InputStream in = null;
				boolean fail = false;
				boolean readFail = false;
				try {
					IOException ex = null;
					try {
						in = new BufferedInputStream(new FileInputStream(fullPathFile));
						int readedCount = 0;
						int progress_num = 0;
						while ((readedCount = in.read(fileBuffer, 0, fileBuffer.length)) != -1) {

							// Stop and connection are checked after each read and before sending.
							// A stop simply leaves the loop, because stopSend has already sent the
							// cancel, while a lost connection sets fail.
							if (stop) {
								break;
							}
							if (!GlobalParams.isConnected()) {
								fail = true;
								break;
							}

							// Only readedCount bytes are copied, so a short final read of 100
							// bytes gives a 104-byte body; progress_num is the running total of
							// file bytes sent.
							byte[] bodyBuf = new byte[4 + readedCount];

							System.arraycopy(crcByte, 0, bodyBuf, 0, 4);
							System.arraycopy(fileBuffer, 0, bodyBuf, 4, readedCount);
							sendFileContent(socketHelper, bodyBuf);
							progress_num += readedCount;
							if (listener != null) {
								listener.onProgerss(progress_num);
							}
							String string = "传输中, crc: " + crc + " fullPathFile: " + fullPathFile + " progress_num:"
									+ progress_num + " fileSize:" + fileSize;
							Log.i(Tag, string);
						}

					} catch (IOException e) {
						ex = e;
					}

					// A read error cancels the transfer, which also removes the map entry, and
					// reports failure on the EventBus and to the listener; readFail then keeps the
					// end order from being sent.
					if (ex != null) {
						readFail = true;
						sendCancelOrder(socketHelper, crc);
						ex.printStackTrace();
						Log.e(Tag, "传输失败.", ex);
						EventBus.getDefault().post(new SendFileFailEvent(fileName));
						if (listener != null) {
							listener.onFail(ex);
						}
					}
				} finally {
					// The stream is closed on every path out of the try; an error while closing is
					// only printed.
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				// When the loop ended because the connection dropped, the end order is still sent
				// and the listener gets onFail instead of complete. A stopped transfer sends
				// neither the end order nor a completion.
				if (!stop && !readFail) {
					sendEndOrder(socketHelper, crc);
					Log.i("SendFileHelper", "文件传输结束");
					if (null != listener) {
						if (!fail) {
							listener.complete(tfEntry);
						} else {
							listener.onFail(new RuntimeException("upload failure."));
						}
					}
				}
			} else {
				Log.i(Tag, "发送文件路径为空");
				if (listener != null) {
					listener.onFail(new NullPointerException("发送文件路径为空"));
				}
			}
		}

		/**
		 * Sends the cancel with whatever crc is set at this moment and calls onCancel at once on
		 * the caller's thread. The run loop notices the flag after its next read.
		 */
		public void stopSend() {
			this.stop = true;
			sendCancelOrder(socketHelper, crc);
			if (null != listener) {
				listener.onCancel();
			}
		}
	}
}
