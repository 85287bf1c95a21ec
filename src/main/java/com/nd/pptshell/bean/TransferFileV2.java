/*
 * Transfer record with getters and setters for type, name, path, size, CRC, file type, task id,
 * start and receive positions, an int existence flag and a success flag. Numbers start at 0,
 * strings at null and the boolean at false.
 */
package com.nd.pptshell.bean;

public class TransferFileV2 {

    private int Transfer_Type;
    private String File_name;
    private String File_Path;
    private long File_Size;
    private long File_CRC;
    private int File_Type;
    private long task_id;
    private long Start_Pos;
    private long Receive_Pos;
    /**
     * Held as an int rather than a boolean, so the meaning of each value is decided by callers.
     */
    private int File_isExist;
    private boolean Recevie_bSucessful;
    public int getFile_isExist() {
        return File_isExist;
    }



    /**
     * The parameter differs from the field only in case, so the assignment reaches the field
     * without this; giving the parameter the field's exact name would make it assign to itself.
     */
    public void setFile_isExist(int file_isExist) {
        File_isExist = file_isExist;
    }

    public String getFile_Path() {
        return File_Path;
    }

    public void setFile_Path(String file_Path) {
        File_Path = file_Path;
    }

    public String getFile_name() {
        return File_name;
    }

    public void setFile_name(String file_name) {
        File_name = file_name;
    }

    public long getStart_Pos() {
        return Start_Pos;
    }

    public void setStart_Pos(long start_Pos) {
        Start_Pos = start_Pos;
    }

    public int getFile_Type() {
        return File_Type;
    }

    public void setFile_Type(int file_Type) {
        File_Type = file_Type;
    }

    public long getFile_CRC() {
        return File_CRC;
    }

    public void setFile_CRC(long file_CRC) {
        File_CRC = file_CRC;
    }

    public long getFile_Size() {
        return File_Size;
    }

    public void setFile_Size(long file_Size) {
        File_Size = file_Size;
    }

    public long getTask_id() {
        return task_id;
    }

    /**
     * Here the names match exactly, so this. is what reaches the field.
     */
    public void setTask_id(long task_id) {
        this.task_id = task_id;
    }


    public long getReceive_Pos() {
        return Receive_Pos;
    }

    public void setReceive_Pos(long receive_Pos) {
        Receive_Pos = receive_Pos;
    }

    public int getTransfer_Type() {
        return Transfer_Type;
    }

    public void setTransfer_Type(int transfer_Type) {
        Transfer_Type = transfer_Type;
    }

    public boolean isRecevie_bSucessful() {
        return Recevie_bSucessful;
    }

    public void setRecevie_bSucessful(boolean recevie_bSucessful) {
        Recevie_bSucessful = recevie_bSucessful;
    }
}
