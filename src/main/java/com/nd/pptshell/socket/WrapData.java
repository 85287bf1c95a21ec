/*
 * Builds MsgHeader objects obtained from MsgHeader.obtianMsgHeader by setting the major type, the
 * subtype and, in every overload except the two-argument one, a padding byte array. The padding is
 * a concatenation: the first four bytes of ByteUtil.int2Byte for each int argument, in parameter
 * order, followed by any trailing byte array. The int-only error overloads pack their extra ints
 * into an array and delegate to the byte-array overload.
 */
package com.nd.pptshell.socket;

import com.nd.pptshell.util.ByteUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 构造带参数填充的MsgHeader
 */
public class WrapData {
    public WrapData(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * Sets only the two type fields and leaves the padding as obtained.
     */
    public static MsgHeader wrap(int majorType, int subType){
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(majorType);
        mPackage.setSubtype(subType);
        return mPackage;
    }
    public static MsgHeader wrap(int majorType, int subType,int cmd){
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(majorType);
        mPackage.setSubtype(subType);
        // The padding is exactly the int2Byte result for cmd.
        byte[] bytes = ByteUtil.int2Byte(cmd);
        mPackage.setPadding(bytes);
        return mPackage;
    }
    public static MsgHeader wrap(int majorType, int subType,int cmd,int errorId){
        byte[] result = ByteUtil.int2Byte(errorId);
        return wrap(majorType,subType,cmd,result);
    }
    public static MsgHeader wrap(int majorType, int subType,int cmd,int errorId0,int errorId1){
        // The resulting padding is 12 bytes: cmd at 0-3, errorId0 at 4-7 and errorId1 at 8-11.
        byte[] ret = new byte[8];
        byte[] bytes = ByteUtil.int2Byte(errorId0);
        byte[] bytes1 = ByteUtil.int2Byte(errorId1);
        System.arraycopy(bytes,0,ret,0,4);
        System.arraycopy(bytes1,0,ret,4,4);
        return wrap(majorType,subType,cmd,ret);
    }
    public static MsgHeader wrap(int majorType, int subType,int cmd,int errorId0,int errorId1,int errorId2){
        // The final padding is 16 bytes, with the three error ids after cmd at offsets 4, 8 and
        // 12.
        byte[] ret = new byte[12];
        byte[] bytes = ByteUtil.int2Byte(errorId0);
        byte[] bytes1 = ByteUtil.int2Byte(errorId1);
        byte[] bytes2 = ByteUtil.int2Byte(errorId2);
        System.arraycopy(bytes,0,ret,0,4);
        System.arraycopy(bytes1,0,ret,4,4);
        System.arraycopy(bytes2,0,ret,8,4);
        return wrap(majorType,subType,cmd,ret);
    }
    public static MsgHeader wrap(int majorType, int subType,int cmd,byte[] errorId){
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(majorType);
        mPackage.setSubtype(subType);
        byte[] bytes = ByteUtil.int2Byte(cmd);
        // errorId must not be null; an empty array gives a 4-byte padding that holds only cmd.
        byte[] result = new byte[errorId.length+4];
        System.arraycopy(bytes,0,result,0,4);
        System.arraycopy(errorId,0,result,4,errorId.length);
        mPackage.setPadding(result);
        return mPackage;
    }
    public static MsgHeader wrap(int majorType, int subType,int cmd,int cmd0,byte[] errorId){
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(majorType);
        mPackage.setSubtype(subType);
        byte[] bytes1 = ByteUtil.int2Byte(cmd);
        byte[] bytes2 = ByteUtil.int2Byte(cmd0);
        // The layout is cmd at 0-3, cmd0 at 4-7, then errorId from offset 8 onward.
        byte[] bytes = new byte[errorId.length+8];
        System.arraycopy(bytes1,0,bytes,0,4);
        System.arraycopy(bytes2,0,bytes,4,4);
        System.arraycopy(errorId,0,bytes,8,errorId.length);
        mPackage.setPadding(bytes);
        return mPackage;
    }
    public static MsgHeader wrap(int majorType, int subType,int cmd,int cmd0,int cmd1,byte[] errorId){
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(majorType);
        mPackage.setSubtype(subType);
        byte[] bytes1 = ByteUtil.int2Byte(cmd);
        byte[] bytes2 = ByteUtil.int2Byte(cmd0);
        byte[] bytes3 = ByteUtil.int2Byte(cmd1);
        // The three leading ints take 12 bytes and errorId follows them, so a 5-byte array gives
        // 17 bytes in all.
        byte[] bytes = new byte[errorId.length+12];
        System.arraycopy(bytes1,0,bytes,0,4);
        System.arraycopy(bytes2,0,bytes,4,4);
        System.arraycopy(bytes3,0,bytes,8,4);
        System.arraycopy(errorId,0,bytes,12,errorId.length);
        mPackage.setPadding(bytes);
        return mPackage;
    }
}
