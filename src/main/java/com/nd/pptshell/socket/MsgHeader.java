/*
 * Builds and reads the 12-byte message header: total size, major type and sub type, each a 4-byte
 * int. It also frames that header with an optional body for sending. Instances come from the
 * obtianMsgHeader factories. The size field is only written when getRequestPackage runs, which
 * joins header and body and, outside the byte protocol, cuts the result into chunks no longer than
 * getMaxSendPackageSize. Equality and hash come from the header and body contents; name plays no
 * part.
 */
package com.nd.pptshell.socket;

import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.connection.ProtoVersion;
import com.nd.pptshell.util.ByteUtil;

import java.util.Arrays;

// 格式    :    4bytes size    +    4bytes majortype    +    4bytes subtype    +    padding。

/**
 * 表头协议
 */
public class MsgHeader implements IMsgHeader{
    /** 报文长度（int，4bytes）+ 一级指令（int 4bytes） + 二级指令（int 4bytes） */
    public static final int PackageHeaderSize = 12;

    //设置单个报文最大长度
    public static int getMaxSendPackageSize() {
        // Protobuf2 over the internet uses 900-byte chunks, and every other combination uses 8000.
        // Both values are read from global state at call time.
        if (GlobalParams.getProtoVersion() == ProtoVersion.VERSION_PROTOBUF2 &&
                GlobalParams.getConnectionType() == ConnectionType.INTERNET) {
            return 900;
        }
        return 8000;
    }
    /**
     * 报文表头，包含自定义参数：长度（int，4bytes）+ 一级指令（int 4bytes） + 二级指令（int 4bytes）。
     */
    private byte[] mHeader = new byte[PackageHeaderSize];

    /** 内部发送报文*/
    private byte[] mPackageBytes;
    /**
     * 主体，PackageHeaderSize后面的所有数据。
     */
    private byte[] mPadding;
    /**
     * 命令名称
     */
    private String name;


    /** 私有构造函数 */
    private MsgHeader() {
    }

    /** 解析bytes->mHead*/
    private void parseBytes(byte[] mHeadBytes) {
        // Null input or input shorter than 12 bytes is ignored, which leaves the header all zeros.
        // Only the first 12 bytes are ever copied.
        if (mHeadBytes != null && mHeadBytes.length >= PackageHeaderSize)
            System.arraycopy(mHeadBytes, 0, mHeader, 0, PackageHeaderSize);
    }

    /** 可调用的构造对象方法 自己解析byte[]数组  */
    public static MsgHeader obtianMsgHeader(byte[] mHeadBytes) {
        MsgHeader msgHeader = new MsgHeader();
        msgHeader.parseBytes(mHeadBytes);
        msgHeader.setPadding(null);

        return msgHeader;
    }

    /** 可调用的构造对象方法 自己new创建 */
    public static MsgHeader obtianMsgHeader() {
        MsgHeader msgHeader = new MsgHeader();
        msgHeader.setPadding(null);
        return msgHeader;
    }

    /** 通过指定的大指令、小指令获取一个对象 */
    public static MsgHeader obtianMsgHeader(int majorType, int subtype) {
        MsgHeader msgHeader = MsgHeader.obtianMsgHeader();
        msgHeader.setMajorType(majorType);
        msgHeader.setSubtype(subtype);

        return msgHeader;
    }

    /** 设置长度 */
    public void setSize(int size) {
        // Stored least significant byte first: a size of 300 (0x12C) becomes 0x2C, 0x01, 0x00,
        // 0x00.
        mHeader[0] = (byte) size;
        mHeader[1] = (byte) (size >> 8);
        mHeader[2] = (byte) (size >> 16);
        mHeader[3] = (byte) (size >> 24);
    }

    /** 获取长度 */
    public int getSize() {
        int size = ByteUtil.byte2Int(mHeader, 0);
        return size;
    }

    /** 设置大指令 */
    public void setMajorType(int l) {
        mHeader[4] = (byte) (l); // 取出低8位
        mHeader[5] = (byte) (l >> 8); // 取第二个8位
        mHeader[6] = (byte) (l >> 16); // 第三个
        mHeader[7] = (byte) (l >> 24); // 第四个
    }

    /** 获取大指令 */
    public int getMajorType() {
        int type = ByteUtil.byte2Int(mHeader, 4);
        return type;
    }

    /** 设置小指令 */
    public void setSubtype(int l) {
        mHeader[8] = (byte) (l); // 取出低8位
        mHeader[9] = (byte) (l >> 8); // 取第二个8位
        mHeader[10] = (byte) (l >> 16); // 第三个
        mHeader[11] = (byte) (l >> 24); // 第四个
    }

    /**
     * 功能     : 获取Subtype.<br/>
     * 返回值   : Subtype的指令值 .<br/>
     */
    public int getSubtype() {

        int type = ByteUtil.byte2Int(mHeader, 8);
        return type;
    }

    /**
     * 功能     : 获取表头.<br/>
     * 返回值   : Package的表头 .<br/>
     */
    public byte[] getHeader() {
        // Returns the internal array itself, so writes through it change this message.
        return mHeader;
    }

    /**
     * 功能     : 设置主体.<br/>
     */
    public void setPadding(byte[] padding) {
        mPadding = padding;
    }

    /**
     * 功能     : 获取主体.<br/>
     * 返回值   : 主体的ArraysByte .<br/>
     */
    public byte[] getPadding() {
        return mPadding;
    }

    /**
     * 功能     : 获取发送的报文.<br/>
     * 返回值   : 封装的报文数据 .<br/>
     */
    @Override
    public byte[][] getRequestPackage() {

        byte[][] packages = null;

        // Without a body, the package is the header array itself, with size 12.
        if (mPadding == null) {
            setSize(mHeader.length);
            mPackageBytes = mHeader;
        } else {

            // The size written covers header plus body; for example, a 100-byte body gives 112.
            int pageSize = mHeader.length + mPadding.length;
            setSize(pageSize);// 总的包长度写在头上
            mPackageBytes = new byte[pageSize];

            System.arraycopy(mHeader, 0, mPackageBytes, 0,
                    mHeader.length);
            System.arraycopy(mPadding, 0, mPackageBytes, mHeader.length,
                    mPadding.length);
        }


        // The byte protocol sends the whole package as one chunk, whatever its length.
        if(GlobalParams.getProtoVersion() == ProtoVersion.VERSION_BYTE){
            //老版本短包
            packages = new byte[1][];
            packages[0] = mPackageBytes;
            return packages;
        }

        // 统计报文要分成几条tcp包
        int bigPackageLen = mPackageBytes.length;
        int maxSize = getMaxSendPackageSize();
        // Ceiling division: 20000 bytes at 8000 per chunk gives 2 remainder 4000, so 3 chunks.
        int packageNum = bigPackageLen / maxSize;
        if (bigPackageLen % maxSize == 0) {
            // 整除
        } else {
            //不整除
            packageNum++;
        }

        // The header sits only at the start of the first chunk. Later chunks are raw continuation
        // bytes, and the size field gives the full length.
        if (packageNum == 1) {
            // 不需要分包，创建一个元素的数组
            packages = new byte[1][];
            packages[0] = mPackageBytes;
        } else {
            packages = new byte[packageNum][];
            int flagPos = 0;
            for (int i = 0; i < packageNum; i++) {
                int nameLength = maxSize;
                // bigPackageLen holds the bytes still to copy and drops by maxSize each round, so
                // only the last chunk is shorter, such as 4000 in the example above.
                if (bigPackageLen < maxSize) {
                    nameLength = bigPackageLen;
                }

                bigPackageLen -= maxSize;

                byte[] result = new byte[nameLength];

                //拷贝分包数据
                System.arraycopy(mPackageBytes, flagPos, result, 0,
                        nameLength);
                flagPos += nameLength;

                //将数据放入数组。
                packages[i] = result;
            }
        }

        return packages;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o == null) {
            return false;
        }

        if (!(o instanceof MsgHeader)) {
            return false;
        }

        MsgHeader other = (MsgHeader) o;
        // Compares header and body contents byte by byte. The name is ignored, and two null bodies
        // count as equal.
        return equalsHeader(other.getHeader()) && equalsPadding(other.getPadding());
    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(mHeader);
        result = 31 * result + Arrays.hashCode(mPadding);
        return result;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean equalsHeader(byte[] header) {
        return Arrays.equals(mHeader, header);
    }

    public boolean equalsPadding(byte[] padding) {
        return Arrays.equals(mPadding, padding);
    }
}
