// Stand-in for the maker's content service entry (com.nd.smartcan.content.model.Dentry): a stored file, uploaded
// to and downloaded from the content service named by CsManager through DataTransfer.
package com.nd.smartcan.content.model;

import android.content.Context;

import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.net.URLEncoder;
import java.util.UUID;

public class Dentry {
    /** The content service names it dentry_id in its answers. */
    @com.fasterxml.jackson.annotation.JsonProperty("dentry_id")
    private UUID dentryId;
    private String name;
    private String path;
    private int scope;

    public UUID getDentryId() {
        return dentryId;
    }

    public void setDentryId(UUID dentryId) {
        this.dentryId = dentryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    /**
     * Uploads a local file under this entry's path and name; the listener's result is the stored
     * entry as JSON. Returns the DataTransfer task id.
     */
    public String upload(String localPath, ExtendUploadData data, Context context, UUID session,
                         IDataProcessListener listener, boolean isAsync) throws DaoException {
        String base = CsManager.getContentBaseUrl();
        if (base == null || session == null) {
            throw new DaoException(0, "content service or session not set");
        }
        try {
            String url = (base.endsWith("/") ? base : base + "/") + "v0.1/upload?session=" + session
                    + "&path=" + URLEncoder.encode(path == null ? "" : path, "UTF-8")
                    + "&name=" + URLEncoder.encode(name == null ? new File(localPath).getName() : name, "UTF-8")
                    + "&scope=" + scope + "&expireDays=" + (data == null ? 0 : data.getExpireDays());
            return DataTransfer.getInstance().upload(url, localPath, listener);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new DaoException(0, e.getMessage());
        }
    }

    /**
     * Downloads the entry into savePath (a directory, the file keeping the entry's id, or a file
     * path); the listener's result is the local path. Returns the DataTransfer task id.
     */
    public static String download(String savePath, Dentry dentry, int size, boolean isAsync, UUID session,
                                  IDataProcessListener listener, boolean isOverwrite) throws DaoException {
        if (dentry == null || dentry.getDentryId() == null) {
            throw new DaoException(0, "no dentry id");
        }
        String url = CsManager.getRealUrl(session == null ? null : session.toString(), null,
                dentry.getDentryId().toString(), null, size > 0 ? String.valueOf(size) : null, null, null);
        File target = new File(savePath);
        if (target.isDirectory()) {
            target = new File(target, dentry.getName() != null ? dentry.getName() : dentry.getDentryId().toString());
        }
        return DataTransfer.getInstance().download(url, target.getPath(), listener);
    }

    public static class DentryBuilder {
        private final Dentry dentry = new Dentry();

        public DentryBuilder setName(String name) {
            dentry.name = name;
            return this;
        }

        public DentryBuilder setScope(int scope) {
            dentry.scope = scope;
            return this;
        }

        public DentryBuilder setPath(String path) {
            dentry.path = path;
            return this;
        }

        public Dentry build() {
            return dentry;
        }
    }
}
