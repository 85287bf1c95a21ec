// Stand-in for the maker's frame SDK (com.nd.smartcan.frame.command.RetrieveDataCommand): a command that reports data to a retrieve listener.
package com.nd.smartcan.frame.command;

import java.util.Map;

public abstract class RetrieveDataCommand<L> {
    public abstract void retrieveData(L listener, Map<String, Object> param, boolean forceNet);
}
