/*
 * A consumer thread that drains WriteFileUtils.writeQueue into the cache file one string at a
 * time. It polls with a short timeout so it rechecks isDead. After a stop it keeps writing until
 * the queue is empty, then flushes and closes the shared writer and exits. An IOException ends the
 * thread; interrupts and other exceptions are logged and the loop goes on.
 */
package com.nd.pptshell.statistics;

import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 数据统计，从队列取数据写入缓存文件
 */
public class WriteFileThread extends Thread {

    private static final String Tag = "WriteFileThread";

    /**
     * Bounds how long a stop request waits before isDead is rechecked.
     */
    private static final int WRITE_QUEUE_WAITING_MS = 100;

    /**
     * Set by WriteFileUtils.start and stop; the thread exits only once it sees this true and the
     * queue empty.
     */
    public boolean isDead = false;

    public WriteFileThread() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //阻塞等待队列获取数据，如果阻塞时被打断触发catch，下一次循环继续正常处理之前的阻塞数据
    @Override
    public void run() {
        while (true) {
            try {
                // poll returns null on timeout, so an idle queue still reaches the isDead check.
                String data = WriteFileUtils.writeQueue.poll(
                        WRITE_QUEUE_WAITING_MS, TimeUnit.MILLISECONDS);
                if (data != null) {
                    // write is static synchronized, so it shares the class lock with the close
                    // block below.
                    WriteFileUtils.write(data);
                }

                //线程关闭后，如果队列中有剩余数据，先将剩余数据写入文件，再关闭线程
                if (isDead && WriteFileUtils.writeQueue.size() == 0) {
                    // Under write's lock, and cleared, so a thread started after this one opens
                    // a writer of its own instead of writing to the closed one.
                    synchronized (WriteFileUtils.class) {
                        if (WriteFileUtils.osWriter != null) {
                            WriteFileUtils.osWriter.flush();
                            WriteFileUtils.osWriter.close();
                            WriteFileUtils.osWriter = null;
                        }
                    }
                    break;
                }

            } catch (InterruptedException e) {
                LogUtils.e(Tag, "阻塞等待统计数据时被打断", e);
            } catch (IOException e) {
                LogUtils.e(Tag, "统计数据写入缓存文件失败", e);
                // A write failure ends this thread; strings still queued stay in writeQueue.
                break;
            } catch (Exception e) {
                LogUtils.e(Tag, "写入文件失败", e);
            }

        }
    }

}
