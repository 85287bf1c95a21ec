/*
 * Sends a local file to the PC in chunks over an ISocketHelper on a worker thread, with resume and
 * cancel support. Each transfer runs as a SendRunnable thread that computes the file CRC, records
 * a TransFileEntry in sSendFileEntryMap keyed by that CRC, then sends a start order, a series of
 * data orders and an end order, all with the same major and sub type. ECISendRunnable first tries
 * the ECI fast transfer on a LAN connection and otherwise falls back to the same chunked channel.
 * sThreadMap, keyed by file path, lets callers stop or cancel a running transfer.
 */
package com.nd.pptshell.util;

import com.google.gson.Gson;
import com.nd.pptshell.bean.TransFileEntry;
import com.nd.pptshell.bean.TransferFileV2;
import com.nd.pptshell.bean.TransferStatus;
import com.nd.pptshell.event.SendFileFailEvent;
import com.nd.pptshell.fileintertransmission.adhoc.PPTECIFastFileHelper;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.order.PPTShellTransferFileContinuTypeOrder;
import com.nd.pptshell.order.PPTShellTransferFileResumeOrder;
import com.nd.pptshell.socket.ConnectionType;
import com.nd.pptshell.socket.ISocketHelper;
import com.nd.pptshell.socket.MsgHeader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SendFileResumeV2Helper {
	private static final String Tag = SendFileResumeV2Helper.class.getSimpleName();
	/**
	 * Entries keyed by file CRC; every read and write in this class locks the map itself. Files
	 * with identical content get the same CRC, so a later put replaces the earlier entry.
	 */
	public static HashMap<Long, TransFileEntry> sSendFileEntryMap = new HashMap<>();
	/**
	 * Running transfers keyed by file path; filled only by sendFileToPC2 and the ECI fallback, and
	 * emptied for a path only by stopSendFileToPc.
	 */
	public static HashMap<String, SendRunnable> sThreadMap = new HashMap<>();
	private static int majorType = PPTShellMajorOrder.ACTION_TRANSFER_FILE_CONTINU_V2.ordinal();
	private static int subType = PPTShellTransferFileContinuTypeOrder.TFCF_LOCAL_PPT_TRANSFER.ordinal();
	/**
	 * Last outcome recorded here: set to cancelled by cancleSendFileToPc when a thread is
	 * registered for the path, and to failed on a read error in the send loop.
	 */
	public static TransferStatus status = TransferStatus.UNTRANSFER;

	public SendFileResumeV2Helper() {
	}

	public static TransFileEntry getTransFileEntry(long crc) {
		synchronized (sSendFileEntryMap) {
			return sSendFileEntryMap.get(crc);
		}
	}

	public static void delTransFileEntry(long crc) {
		synchronized (sSendFileEntryMap) {
			sSendFileEntryMap.remove(crc);
		}
	}

	/**
	 * 发送文件到pc
	 */
	public static boolean sendFileToPC(final ISocketHelper socketHelper, TransferFileV2 fileEntry) throws IOException {
		// The thread is not put in sThreadMap, so stopSendFileToPc and the threaded cancel path
		// cannot reach it; true is returned regardless of how the transfer ends.
		Thread t = new SendRunnable(socketHelper, true, fileEntry);
		t.start();
		return true;
	}

	/**
	 * 采用ECI进行快传
	 */
	public static boolean sendFileToPC2(ISocketHelper socketHelper, TransferFileV2 fileEntry, FileTransferListener listener) throws IOException {
		android.util.Log.d("SendFileResumeV2Helper","@@@@@ sendFileToPC2");
		SendRunnable t = new ECISendRunnable(socketHelper, true, fileEntry);
		// The listener is assigned before start so run sees it from the first callback; the thread
		// is registered after start, keyed by path.
		t.listener = listener;
		t.start();
		sThreadMap.put(fileEntry.getFile_Path(), t);
		return true;
	}

	/**
	 * 停止发送文件
	 */
	public static void stopSendFileToPc(String file_Path) {
		// The registration is removed first, so a second call for the same path does nothing.
		SendRunnable sendRunnable = sThreadMap.remove(file_Path);
		if (null != sendRunnable) {
			sendRunnable.stopSend();
		}
	}

	/**
	 * 传输过程中取消
	 */
	public static void cancleSendFileToPc(ISocketHelper socketHelper, TransferFileV2 file, FileTransferListener listener) {
		// The thread stays in sThreadMap here. A live thread is stopped, and stopSend sends the
		// cancel order itself; a finished thread or an unknown path gets a direct cancel order
		// built from the file.
		SendRunnable sendRunnable = sThreadMap.get(file.getFile_Path());
		if (null != sendRunnable) {
			if (sendRunnable.isAlive()) {
				sendRunnable.stopSend();

				Log.i(Tag, "cancleSendFileToPcOnThread:");
			} else {
				sendCancelOrder(socketHelper, file);
				Log.i(Tag, "cancleSendFileToPc:");
			}
			status = TransferStatus.TRANSFER_CANCLE;
		} else {
			sendCancelOrder(socketHelper, file);
			Log.i(Tag, "cancleSendFileToPc:");
		}
	}

	private static void sendBeginOrder(ISocketHelper socketHelper, TransferFileV2 file, String json) {
		MsgHeader order = MsgHeader.obtianMsgHeader();
		order.setMajorType(majorType);
		order.setSubtype(subType);
		order.setName(file.getFile_name());
		// Padding is the start command code followed by the file's JSON, with no separator between
		// them.
		byte[] cmd = ByteUtil.int2Byte(PPTShellTransferFileResumeOrder.TFC_TRANSFER_FILE_START.ordinal());
		byte[] padding = ArrayUtils.concatenate(cmd, json.getBytes());
		order.setPadding(padding);
		socketHelper.sendOrder(order);
		String log = "开始发送V2文件, crc: " + file.getFile_CRC() + " fileName: " + file.getFile_name() + " fileSize:" + file.getFile_Size() + " fileType:" + file.getFile_Type();
		Log.i(Tag, log);
	}

	/**
	 * 获取文件类型
	 */
	private static int getFileType(String fileName) {
		// Matches on the lowercased extension; for example "Deck.PPTX" gives the slide type, and a
		// name with no listed extension keeps the none type.
		int fileType = PPTShellFileType.FILE_TYPE_NONE.ordinal();
		String lowFileName = fileName.toLowerCase(Locale.getDefault());
		if (lowFileName.endsWith(".ppt") || lowFileName.endsWith(".pptx")) {
			fileType = PPTShellFileType.FILE_TYPE_SLIDE.ordinal();
		} else if (lowFileName.endsWith(".jpg") || lowFileName.endsWith(".jpeg") || lowFileName.endsWith(".bmp") || lowFileName.endsWith(".gif")
				|| lowFileName.endsWith(".png")) {
			fileType = PPTShellFileType.FILE_TYPE_IMAGE.ordinal();
		} else if (lowFileName.endsWith(".apk")) {
			fileType = PPTShellFileType.FILE_TYPE_APK.ordinal();
		} else if (lowFileName.endsWith(".srp")) {
			fileType = PPTShellFileType.FILE_TYPE_SCRIPT.ordinal();
		} else if (lowFileName.endsWith(".sap")) {
			fileType = PPTShellFileType.FILE_TYPE_PPT_FILE.ordinal();
		} else if (lowFileName.endsWith(".mp4") || lowFileName.endsWith(".avi") || lowFileName.endsWith(".mpeg") || lowFileName.endsWith(".wmv")
				|| lowFileName.endsWith(".flv") || lowFileName.endsWith(".mov") || lowFileName.endsWith(".3gp")) {
			fileType = PPTShellFileType.FILE_TYPE_VIDEO_POST.ordinal();
		}

		return fileType;
	}

	private static void sendFileContent(ISocketHelper socketHelper, String fileName, String json, byte[] sendBuffer) {
		MsgHeader order = MsgHeader.obtianMsgHeader();
		order.setMajorType(majorType);
		order.setSubtype(subType);
		order.setName(fileName);
		byte[] cmd = ByteUtil.int2Byte(PPTShellTransferFileResumeOrder.TFC_TRANSFER_FILE_DATA.ordinal());
		// Layout: command code, JSON with a NUL terminator, then the raw chunk bytes; the NUL
		// marks where the metadata ends and the binary data begins.
		byte[] padding = ArrayUtils.concatenate(cmd, (json + "\0").getBytes());
		padding = ArrayUtils.concatenate(padding, sendBuffer);
		order.setPadding(padding);
		socketHelper.sendOrder(order);
	}

	/**
	 * Dropping the map entry first means getTransFileEntry no longer finds this CRC once the
	 * cancel goes out; ConstantUtils.is_cancle is set only after the order is sent.
	 */
	private static boolean sendCancelOrderOnThread(ISocketHelper socketHelper, TransferFileV2 file, String json) {
		synchronized (sSendFileEntryMap) {
			sSendFileEntryMap.remove(file.getFile_CRC());
		}
		MsgHeader order = MsgHeader.obtianMsgHeader();
		order.setMajorType(majorType);
		order.setSubtype(subType);
		byte[] cmd = ByteUtil.int2Byte(PPTShellTransferFileResumeOrder.TFC_TRANSFER_FILE_CANCEL.ordinal());
		byte[] padding = ArrayUtils.concatenate(cmd, json.getBytes());
		order.setPadding(padding);
		socketHelper.sendOrder(order);
		ConstantUtils.is_cancle = true;
		String log = "发送取消, 文件名:" + file.getFile_name() + " crc:" + file.getFile_CRC();
		Log.i("PPTSENDThread ", "stopSend : sendCancelOrderOnThread wait");
		Log.i(Tag, log);
		return true;
	}

	private static boolean sendCancelOrder(ISocketHelper socketHelper, TransferFileV2 file) {
		synchronized (sSendFileEntryMap) {
			sSendFileEntryMap.remove(file.getFile_CRC());
		}
		MsgHeader order = MsgHeader.obtianMsgHeader();
		order.setMajorType(majorType);
		order.setSubtype(subType);
		byte[] cmd = ByteUtil.int2Byte(PPTShellTransferFileResumeOrder.TFC_TRANSFER_FILE_CANCEL.ordinal());
		// A zero CRC means none was computed, for example when no thread ran for this file; it is
		// computed here so the cancel JSON identifies the file. If computing fails, the order
		// still goes out with CRC 0.
		if (file.getFile_CRC() == 0) {
			try {
				long crc = CrcUtils.checksumBufferedInputStream(file.getFile_Path());
				file.setFile_CRC(crc);
			} catch (IOException e) {
				String log = "计算文件crc失败：" + file.getFile_Path();
				Log.w(Tag, log);
				e.printStackTrace();
			}
		}
		Gson gson = new Gson();
		String json = gson.toJson(file);
		byte[] padding = ArrayUtils.concatenate(cmd, json.getBytes());
		order.setPadding(padding);
		socketHelper.sendOrder(order);
		ConstantUtils.is_cancle = true;
		String log = "发送取消, 文件名:" + file.getFile_name() + " crc:" + file.getFile_CRC();
		Log.i(Tag, log);
		return true;
	}

	private static void sendEndOrder(ISocketHelper socketHelper, TransferFileV2 file, String json) {
		MsgHeader order = MsgHeader.obtianMsgHeader();
		order.setMajorType(majorType);
		order.setSubtype(subType);
		order.setName(file.getFile_name());
		byte[] cmd = ByteUtil.int2Byte(PPTShellTransferFileResumeOrder.TFC_TRANSFER_FILE_END.ordinal());
		byte[] padding = ArrayUtils.concatenate(cmd, json.getBytes());
		order.setPadding(padding);
		socketHelper.sendOrder(order);
		String log = "发送文件完成, 文件名:" + file.getFile_name() + " crc:" + file.getFile_CRC();
		Log.i(Tag, log);
	}

	private static class SendRunnable extends Thread {

		/**
		 * volatile because stopSend runs on the caller's thread while the loop in sendOldChannel
		 * reads the flag.
		 */
		volatile boolean stop = false;
		ISocketHelper socketHelper;
		boolean showProgress;
		TransferFileV2 file;
		String json = "";
		FileTransferListener listener;

		public SendRunnable(ISocketHelper socketHelper, boolean showProgress, TransferFileV2 file) {
			if (file.getFile_name() != null) {
				setName(file.getFile_name());
			}
			this.socketHelper = socketHelper;
			this.file = file;
			this.showProgress = showProgress;
			// Each new transfer re-enables reading; the send loop aborts when this shared flag
			// turns false.
			ConstantUtils.isFileCanRead = true;
		}

		public SendRunnable(ISocketHelper socketHelper, boolean showProgress, TransferFileV2 file, FileTransferListener listener) {
			this(socketHelper, showProgress, file);
			this.listener = listener;
			ConstantUtils.isFileCanRead = true;
		}

		@Override
		public void run() {
			Log.i("PPTSENDThread ", "run start : " + getName());
			if (socketHelper != null && file.getFile_Path() != null) {
				try {
					// The CRC covers the whole file and is computed before any order is sent; on
					// failure a SendFileFailEvent is posted and nothing is sent.
					long crc = CrcUtils.checksumBufferedInputStream(file
							.getFile_Path());
					file.setFile_CRC(crc);
				} catch (IOException e) {
					String log = "计算文件crc失败：" + file.getFile_Path();
					Log.w(Tag, log);
					e.printStackTrace();
					EventBus.getDefault().post(new SendFileFailEvent(file.getFile_name()));
					if (null != listener) {
						listener.onFail(e);
					}
					return;
				}
				TransFileEntry entry = new TransFileEntry();
				if (null == file.getFile_name()) {
					File tmpf = new File(file.getFile_Path());
					entry.fileName = tmpf.getName();
				} else {
					entry.fileName = file.getFile_name();
				}
				entry.filePath = file.getFile_Path();
				entry.filelength = file.getFile_Size();
				entry.crc = file.getFile_CRC();
				entry.fileProgress = 0;
				entry.title = "发送文件";
				entry.showProgress = showProgress;
				// Common files keep their type; any other type is replaced by the one derived from
				// the name and written back, so the JSON sent carries it.
				if (file.getFile_Type() != PPTShellFileType.FILE_TYPE_COMMON_FILE
						.ordinal()) {
					entry.fileType = getFileType(entry.fileName != null ? entry.fileName
							.toLowerCase(Locale.getDefault())
							: "");
					file.setFile_Type(entry.fileType);
				} else {
					entry.fileType = PPTShellFileType.FILE_TYPE_COMMON_FILE
							.ordinal();
				}
				synchronized (sSendFileEntryMap) {
					sSendFileEntryMap.put(file.getFile_CRC(), entry);
				}
				sendOldChannel();
			} else {
				Log.i(Tag, "发送文件路径为空");
				if (null != listener) {
					listener.onFail(null);
				}
			}
		}

		public void sendOldChannel(){
			Gson gson = new Gson();
			json = gson.toJson(file);
			sendBeginOrder(socketHelper, file, json);
			if (stop) {
				sendCancelOrderOnThread(socketHelper, file, json);
				return;
			}

			// Chunk capacity is the maximum package size less 20 bytes and less the length of the
			// JSON at start; for example a 65536-byte limit and 300 bytes of JSON give 65216-byte
			// chunks.
			byte[] bt = new byte[MsgHeader.getMaxSendPackageSize() - 12 - 8 - json.getBytes().length];
			ByteUtil.long2Byte(file.getFile_CRC());
			long sum = 0;
			int number = 0;
			boolean aborted = false;
			RandomAccessFile rf = null;
			try {
				rf = new RandomAccessFile(file.getFile_Path(), "r");
				// Resume: reading starts at start_Pos and sum counts from there, so progress
				// includes bytes already on the PC.
				if (file.getStart_Pos() > 0) {
					rf.seek(file.getStart_Pos());
					sum = file.getStart_Pos();
				}
				while ((number = rf.read(bt, 0, bt.length)) != -1) {
					// The check runs after a read, so the chunk just read is not sent once
					// stopped.
					if (stop || !ConstantUtils.isFileCanRead) {
						// 停止发送则退出循环
						aborted = true;
						break;
					}

					byte[] sendBuffer = new byte[number];
					System.arraycopy(bt, 0, sendBuffer, 0, number);
					// Each data JSON carries the offset of its own chunk; starting at 0 with
					// 65216-byte chunks, the second chunk reports 65216.
					file.setStart_Pos(sum);
					json = gson.toJson(file);
					sendFileContent(socketHelper, file.getFile_name(), json, sendBuffer);

					sum += number;
					if (null != listener) {
						Log.i(Tag, "listener is not null");
						// Percent of total size; 32608 of 65216 bytes gives 50. An empty file
						// never enters the loop, so this division is not reached.
						listener.onProgress((int) ((float) sum / file.getFile_Size() * 100));
					}
					String log = "传输中" + getId() + ", sum: " + sum
							+ " fileSize:" + file.getFile_Size() + " fullPathFile: "
							+ file.getFile_Path();
					Log.i(Tag, log);
					Log.i("PPTSENDThread ", "while : " + getName());
				}
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(Tag, "传输失败.", e);
				EventBus.getDefault().post(new SendFileFailEvent(file.getFile_name()));

				if (null != listener) {
					listener.onFail(e);
				}
				status = TransferStatus.TRANSFER_FAILD;
				aborted = true;
			} finally {
				if (rf != null) {
					try {
						rf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// The end order is suppressed after a stop, a read error, or isFileCanRead turning
			// false.
			if (!stop && !aborted) {
				sendEndOrder(socketHelper, file, json);
				Log.i("SendFileResumeV2Helper", "文件传输结束");
			}
		};

		/**
		 * Runs on the caller's thread: sets the flag, sends the cancel at once and reports
		 * onCancel without waiting for the worker loop to exit.
		 */
		public void stopSend() {
			stop = true;
			Log.i("PPTSENDThread ", "stopSend : " + getName());
			Gson gson = new Gson();
			json = gson.toJson(file);
			sendCancelOrderOnThread(socketHelper, file, json);
			if (null != listener) {
				listener.onCancel();
			}
		}
	}

	private static class ECISendRunnable extends SendRunnable{

		public ECISendRunnable(ISocketHelper socketHelper, boolean showProgress, TransferFileV2 file) {
			super(socketHelper, showProgress, file);
		}

		@Override
		public void run() {
			Log.i("PPTSENDThread ", "run start : " + getName());
			if (socketHelper != null && file.getFile_Path() != null) {
				try {
					long crc = CrcUtils.checksumBufferedInputStream(file
							.getFile_Path());
					file.setFile_CRC(crc);
				} catch (IOException e) {
					Log.w(Tag, "计算文件crc失败：" + file.getFile_Path());
					e.printStackTrace();
					EventBus.getDefault().post(new SendFileFailEvent(file.getFile_name()));
					if (null != listener) {
						listener.onFail(e);
					}
					return;
				}
				TransFileEntry entry = new TransFileEntry();
				if (null == file.getFile_name()) {
					File tmpf = new File(file.getFile_Path());
					entry.fileName = tmpf.getName();
				} else {
					entry.fileName = file.getFile_name();
				}
				entry.filePath = file.getFile_Path();
				entry.filelength = file.getFile_Size();
				entry.crc = file.getFile_CRC();
				entry.fileProgress = 0;
				entry.title = "发送文件";
				entry.showProgress = showProgress;
				if (file.getFile_Type() != PPTShellFileType.FILE_TYPE_COMMON_FILE
						.ordinal()) {
					entry.fileType = getFileType(entry.fileName != null ? entry.fileName
							.toLowerCase(Locale.getDefault())
							: "");
					file.setFile_Type(entry.fileType);
				} else {
					entry.fileType = PPTShellFileType.FILE_TYPE_COMMON_FILE
							.ordinal();
				}
				synchronized (sSendFileEntryMap) {
					sSendFileEntryMap.put(file.getFile_CRC(), entry);
				}

				// Falls back to sendOldChannel on this thread when the connection is not LAN or
				// the fast transfer returns false.
				Boolean isECIFastSuccess = false;
				//如果网络类型为LAN，采用ECI快传；否则或快传未成功则采用老的channel进行文件传输
				if(GlobalParams.getConnectionType() == ConnectionType.LAN){
					isECIFastSuccess = PPTECIFastFileHelper.getInstance().eciFastTransferFile(file.getFile_Path(), entry, file, new FileTransferListener() {
						@Override
						protected void complete(TransFileEntry entry) {
						}

						@Override
						public void onFail(Exception e) {
							// A failure reported through this callback restarts the file as a
							// plain SendRunnable built without a listener, and replaces this
							// thread in sThreadMap.
							SendRunnable t = new SendRunnable(ECISendRunnable.this.socketHelper, true, ECISendRunnable.this.file);
							t.start();
							sThreadMap.put(ECISendRunnable.this.file.getFile_Path(), t);
						}
					});
				}
				if(!isECIFastSuccess){
					sendOldChannel();
				}
			} else {
				Log.i(Tag, "发送文件路径为空");
				if (null != listener) {
					listener.onFail(null);
				}
			}
		}
	}
}
