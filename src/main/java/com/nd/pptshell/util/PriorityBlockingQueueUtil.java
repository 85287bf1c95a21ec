/*
 * Splits outgoing message headers over two bounded queues so that ordinary commands are served
 * before file transfers. A header goes to transferQueue in two cases: it is a file-transfer
 * message whose selector is 1, 2 or 3, or it is an image-control message marked as the batch
 * finish. Everything else goes to ordersQueue. poll and peek read ordersQueue whenever it holds
 * anything and fall back to transferQueue only when it is empty. cancelUpload drops pending
 * transfer headers by file name.
 */
package com.nd.pptshell.util;

import com.nd.pptshell.order.PPTShellControlImageOrder;
import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.socket.IMsgHeader;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PriorityBlockingQueueUtil {

	public PriorityBlockingQueueUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	/**
	 * Each queue holds at most 50 headers. The timed offer waits up to its timeout for space; the
	 * untimed offer returns false at once when the target queue is full.
	 */
	private LinkedBlockingQueue<IMsgHeader> ordersQueue = new LinkedBlockingQueue<>(50);
	private LinkedBlockingQueue<IMsgHeader> transferQueue = new LinkedBlockingQueue<>(50);

	public LinkedBlockingQueue<IMsgHeader> getOrdersQueue() {
		return ordersQueue;
	}

	/**
	 * 加入队列.
	 *
	 * @param header 头消息
	 * @param timeout 超时时间
	 * @param unit 时间单位
	 * @return true，加入成功；false，加入失败
	 * @throws InterruptedException InterruptedException
	 */
	public boolean offer(IMsgHeader header, long timeout, TimeUnit unit) throws InterruptedException {
		boolean isSuccess;
		// Headers that aren't MsgHeader carry no type to inspect and always go to ordersQueue.
		if (header instanceof MsgHeader) {
			MsgHeader order = (MsgHeader) header;

			PPTShellMajorOrder action = PPTShellMajorOrder.parseInt(order.getMajorType());

			switch (action) {
				case ACTION_TRANSFER_FILE:
					// For the two plain transfer types the selector is the subtype: 1, 2 or 3 goes
					// to transferQueue, any other value goes to ordersQueue.
					int second = order.getSubtype();
					if (second == 1
							|| second == 2
							|| second == 3) {
						isSuccess = transferQueue.offer(header, timeout, unit);
					} else {
						isSuccess = ordersQueue.offer(header, timeout, unit);
					}
					break;
				case ACTION_TRANSFER_FILE_CONTINU:
					int second_continu = order.getSubtype();
					if (second_continu == 1
							|| second_continu == 2
							|| second_continu == 3) {
						isSuccess = transferQueue.offer(header, timeout, unit);
					} else {
						isSuccess = ordersQueue.offer(header, timeout, unit);
					}
					break;
				case ACTION_TRANSFER_FILE_CONTINU_V2:
					// The V2 continue type keeps its selector in the padding, read as an int from
					// offset 0, instead of in the subtype.
					int third = com.nd.pptshell.socket.impl.googleprotobuf.ByteUtil.byte2Int(order.getPadding(), 0);
					if (third == 1
							|| third == 2
							|| third == 3) {
						isSuccess = transferQueue.offer(header, timeout, unit);
					} else {
						isSuccess = ordersQueue.offer(header, timeout, unit);
					}
					break;
				case ACTION_CONTROL:
					int secondCmd = order.getSubtype();
					if (secondCmd == PPTShellControlOrder.CONTROL_M2P_IMAGE.ordinal()) {
						//最后一页切图的发送信令需要放到队列的最后
						int thirdCmd = com.nd.pptshell.socket.impl.googleprotobuf.ByteUtil.byte2Int(order.getPadding(), 0);
						// BATCH_FINISH lands in transferQueue, which is served only after
						// ordersQueue drains, so it trails the image commands already waiting in
						// ordersQueue.
						if (thirdCmd == PPTShellControlImageOrder.BATCH_FINISH.ordinal()) {
							isSuccess = transferQueue.offer(header, timeout, unit);
						} else {
							isSuccess = ordersQueue.offer(header, timeout, unit);
						}
					} else {
						isSuccess = ordersQueue.offer(header, timeout, unit);
					}
					break;
				default:
					isSuccess = ordersQueue.offer(header, timeout, unit);
					break;
			}
		} else {
			isSuccess = ordersQueue.offer(header, timeout, unit);
		}
		return isSuccess;
	}

	/**
	 * Uses the same routing as the timed offer but never blocks. It accepts only MsgHeader, so it
	 * has no branch for other header types.
	 */
	public boolean offer(MsgHeader header) {
		boolean isSuccess;

		PPTShellMajorOrder action = PPTShellMajorOrder.parseInt(header.getMajorType());

		switch (action) {
			case ACTION_TRANSFER_FILE:
				int second = header.getSubtype();
				if (second == 1
						|| second == 2
						|| second == 3) {
					isSuccess = transferQueue.offer(header);
				} else {
					isSuccess = ordersQueue.offer(header);
				}
				break;
			case ACTION_TRANSFER_FILE_CONTINU:
				int second_continu = header.getSubtype();
				if (second_continu == 1
						|| second_continu == 2
						|| second_continu == 3) {
					isSuccess = transferQueue.offer(header);
				} else {
					isSuccess = ordersQueue.offer(header);
				}
				break;
			case ACTION_TRANSFER_FILE_CONTINU_V2:
				int third = com.nd.pptshell.socket.impl.googleprotobuf.ByteUtil.byte2Int(header.getPadding(), 0);
				if (third == 1
						|| third == 2
						|| third == 3) {
					isSuccess = transferQueue.offer(header);
				} else {
					isSuccess = ordersQueue.offer(header);
				}
				break;
			case ACTION_CONTROL:
				int secondCmd = header.getSubtype();
				if (secondCmd == PPTShellControlOrder.CONTROL_M2P_IMAGE.ordinal()) {
					//最后一页切图的发送信令需要放到队列的最后
					int thirdCmd = com.nd.pptshell.socket.impl.googleprotobuf.ByteUtil.byte2Int(header.getPadding(), 0);
					if (thirdCmd == PPTShellControlImageOrder.BATCH_FINISH.ordinal()) {
						isSuccess = transferQueue.offer(header);
					} else {
						isSuccess = ordersQueue.offer(header);
					}
				} else {
					isSuccess = ordersQueue.offer(header);
				}
				break;
			default:
				isSuccess = ordersQueue.offer(header);
				break;
		}
		return isSuccess;
	}

	/**
	 * 获取数据.
	 *
	 * @param timeout 超时时间
	 * @param unit 时间单位
	 * @return 头消息实例
	 * @throws InterruptedException InterruptedException
	 */
	public IMsgHeader poll(long timeout, TimeUnit unit) throws InterruptedException {
		IMsgHeader header;
		// The size check and the poll are separate steps. If ordersQueue is empty at the check,
		// this call waits only on transferQueue for the whole timeout and returns null if nothing
		// arrives there; an order offered during that wait is picked up by a later call.
		if (ordersQueue.size() != 0) {
			header = ordersQueue.poll(timeout, unit);
		} else {
			header = transferQueue.poll(timeout, unit);
		}
		return header;
	}
	
	/**
	 * Chooses the queue the same way poll does, without removing anything or waiting; returns null
	 * when both queues are empty.
	 */
	public IMsgHeader peek(){
		IMsgHeader header;
		if (ordersQueue.size() != 0) {
			header = ordersQueue.peek();
		} else {
			header = transferQueue.peek();
		}
		return header;
	}
	
	/**
	 * 移除对应的待上传文件。
	 * 
	 * @param fileName 上传的文件名
	 */
	public void cancelUpload(String fileName){
		Log.i("transferQueue.size=", transferQueue.size() + "");
		// Only transferQueue is searched, so headers with the same name sitting in ordersQueue
		// stay. Matches are collected first and removed afterwards with removeAll, and every
		// element is cast to MsgHeader and compared by name with equals.
		Iterator<IMsgHeader> iter = transferQueue.iterator();
		ArrayList<MsgHeader> listRemove = new ArrayList<MsgHeader>();
		while(iter.hasNext()){
			MsgHeader msgHeader = (MsgHeader) iter.next();
			if(msgHeader.getName().equals(fileName)){
				listRemove.add(msgHeader);
			}
		}
		transferQueue.removeAll(listRemove);
		// Logging the size before and after the removal shows how many headers were dropped.
		Log.i("transferQueue.size=", transferQueue.size() + "");
	}

}
