package com.nd.cloudatlas.network;

import com.nd.cloudatlas.data.CollectedData;
import com.nd.cloudatlas.data.ServeConfig;

/**
 * The collector: where the app's configuration is read from and collected data is sent to.
 */
public interface INetwork {
    ServeConfig getServeConfig();

    boolean sendCollectedData(CollectedData data);
}
