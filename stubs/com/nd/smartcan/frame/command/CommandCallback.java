// Stand-in for the maker's frame SDK (com.nd.smartcan.frame.command.CommandCallback): the main-thread answer of a posted command.
package com.nd.smartcan.frame.command;

public interface CommandCallback<T> {
    void onSuccess(T result);

    void onFail(Exception e);
}
