package com.nd.pptshell.courseware.pptcousesdk.bean;

/**
 * A file entry (dentry) on the content server after an upload: its path and its inode.
 */
public class UploadFileBean {
    private String dentry_id;
    private String path;
    private String name;
    private InodeBean inode;

    public String getDentry_id() {
        return dentry_id;
    }

    public void setDentry_id(String dentry_id) {
        this.dentry_id = dentry_id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public InodeBean getInode() {
        return inode;
    }

    public void setInode(InodeBean inode) {
        this.inode = inode;
    }

    public static class InodeBean {
        private String md5;
        private String mime;
        private long size;

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getMime() {
            return mime;
        }

        public void setMime(String mime) {
            this.mime = mime;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }
    }
}
