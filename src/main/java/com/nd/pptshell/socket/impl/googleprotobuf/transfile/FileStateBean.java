/*
 * Mutable holder for one file transfer's state: size, CRC, names, type, task id, resume offset and
 * flags, plus the transfer and remaining-time listeners that AbsDownFile declares.
 */
package com.nd.pptshell.socket.impl.googleprotobuf.transfile;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 文件传输的状态
 */
public class FileStateBean {
    public long filesize;
    public long filecrc;

    public String filename;
    public String fileFullPath;
    public int filetype;
    public long taskId;
    public long breakPointPos;
    public boolean isV2Transfer;//新协议的传输
    public boolean showprogress;
    public boolean isBreakPointResume; // 表示是否断点续传
    public boolean isCalculateRemainTime;//是否计算剩余时间
    public AbsDownFile.TransListener listener;
    public AbsDownFile.OnRemainTimeListener remainTimeListener;

    public FileStateBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
