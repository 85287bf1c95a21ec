// Stand-in for the maker's ent SDK (com.nd.ent.ILog): a tagged log.
package com.nd.ent;

public interface ILog {
    void d(String tag, String msg);

    void w(String tag, String msg);
}
