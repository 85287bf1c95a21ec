package com.nd.screen.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.nd.adhoc.videorec.nativesdk.NativeVideoCapture;
import com.nd.eci.sdk.log.Log4jLogger;
import com.nd.screen.encoder.AvcEncoder;
import com.nd.screen.nativesdk.NativeScreenCapture;
import com.nd.screen.sdk.IScreencastCallback;
import com.nd.screen.sdk.IScreencastNotify;
import com.nd.sdp.imapp.fix.Hack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

public class ScreenCastService extends Service {
	
	IScreencastCallback.Stub mScreencastCallback = new IScreencastCallback.Stub() {
		ArrayList<ScreencastDataBlock> blocksBuf = new ArrayList<ScreencastDataBlock>();

		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void setScreencastMode(boolean hookstream) throws RemoteException {
			NativeScreenCapture.setScreencastMode(hookstream);
		}

		@Override
		public void setScreencastNotify(IScreencastNotify notify)
				throws RemoteException {
			NativeScreenCapture.setScreencastNotify(notify);
		}

		@Override
		public void pauseScreencast() throws RemoteException {
			NativeScreenCapture.pauseScreenCast();
		}

		@Override
		public void resumeScreencast() throws RemoteException {
			NativeScreenCapture.resumeScreenCast();
		}

		@Override
		public void putScreencastData(byte[] data) throws RemoteException {
			try {
				ScreencastDataBlock block = new ScreencastDataBlock(data);

				boolean addblock = false;
				if (blocksBuf.size() > 0) {
					if (blocksBuf.get(0).getBlockSeq() == block.getBlockSeq()
							&& block.getPacketSeq() == blocksBuf
									.get(blocksBuf.size() - 1).getPacketSeq() + 1) {
						blocksBuf.add(block);
						addblock = true;
					} else {
						Log4jLogger.w("block error!!!!!!!!!!!!!!");
						blocksBuf.clear();
					}
				}
				if (!addblock) {
					if (block.getPacketSeq() != 0) {
						Log4jLogger.w("block begin error !!!!!!!!!!!!!!");
					} else {
						blocksBuf.add(block);
						addblock = true;
					}
				}
				if (addblock && block.isFinalPacket()) {
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					for (ScreencastDataBlock bl : blocksBuf) {
						outputStream.write(bl.getBytes());
					}
					byte[] frameData = outputStream.toByteArray();
					AvcEncoder.getInstance().putYUVData(frameData, frameData.length);
					blocksBuf.clear();
				}

			} catch (IOException e) {
				Log4jLogger.w("block exceptino !!!!!!!!!!!!!! "+e.toString());
			}
		}
	};
	private static final int PACKET_LEN = 300 * 1024;
	private static AtomicLong nextCansendMills = new AtomicLong(0);

	public ScreenCastService() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static void putScreencastData(IScreencastCallback screencastCallback,
			byte[] data) throws IOException, RemoteException {
		// sending is suspended for a while after a failed transfer
		if (System.currentTimeMillis() < nextCansendMills.get()) {
			return;
		}
		synchronized (screencastCallback) {
			int pos = 0;
			ScreencastDataBlock block = null;
			int seq = 0;
			long blockSeq = 0;
			while (pos < data.length) {
				if (seq == 0) {
					block = new ScreencastDataBlock(seq);
					blockSeq = block.getBlockSeq();
				} else {
					block = new ScreencastDataBlock(blockSeq, seq);
				}
				seq++;
				int remain = data.length - pos;
				byte[] blockdata;
				if (remain > PACKET_LEN) {
					blockdata = Arrays.copyOfRange(data, pos, pos + PACKET_LEN);
				} else {
					blockdata = Arrays.copyOfRange(data, pos, pos + remain);
					block.setFinalPacket(true);
				}
				pos += blockdata.length;
				block.setBytes(blockdata);
				try {
					screencastCallback.putScreencastData(block.toBytesStream());
				} catch (Exception e) {
					Log4jLogger.d("putscreendata exception " + e.toString());
					nextCansendMills.set(System.currentTimeMillis() + 2000);
					break;
				}
			}
		}
	}

	private static class ScreencastDataBlock {
		private static AtomicLong blockSeqGen = new AtomicLong(1);
		private long blockSeq;
		private int packetSeq;
		private boolean finalPacket = false;

		private byte[] bytes = null;

		public ScreencastDataBlock(int packetseq) {
			this.blockSeq = blockSeqGen.addAndGet(1);
			this.packetSeq = packetseq;
		}

		public ScreencastDataBlock(long block, int packetseq) {
			this.blockSeq = block;
			this.packetSeq = packetseq;
		}

		public ScreencastDataBlock(byte[] packetbuf) throws IOException {

			ByteArrayInputStream inputStream = new ByteArrayInputStream(packetbuf);
			DataInputStream dataInputStream = new DataInputStream(inputStream);
			blockSeq = dataInputStream.readLong();
			packetSeq = dataInputStream.readInt();
			finalPacket = dataInputStream.readBoolean();
			bytes = new byte[inputStream.available()];
			dataInputStream.readFully(bytes);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		public long getPacketSeq() {
			return packetSeq;
		}

		public void setPacketSeq(int packetSeq) {
			this.packetSeq = packetSeq;
		}

		public long getBlockSeq() {
			return blockSeq;
		}

		public byte[] getBytes() {
			return bytes;
		}

		public void setBytes(byte[] bytes) {
			this.bytes = bytes;
		}

		public byte[] toBytesStream() throws IOException {

			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			DataOutputStream dataOutputStream = new DataOutputStream(
					outputStream);
			dataOutputStream.writeLong(blockSeq);
			dataOutputStream.writeInt(packetSeq);
			dataOutputStream.writeBoolean(finalPacket);
			dataOutputStream.write(bytes);
			return outputStream.toByteArray();
		}

		public boolean isFinalPacket() {
			return finalPacket;
		}

		public void setFinalPacket(boolean finalPacket) {
			this.finalPacket = finalPacket;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mScreencastCallback;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		Log4jLogger.info("screencastservice oncreate");
		NativeScreenCapture.startScreenCaptureActivity(getApplicationContext());
		NativeVideoCapture.init();
	}
}
