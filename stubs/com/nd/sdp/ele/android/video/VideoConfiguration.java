// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): player settings (the plugin XML asset).
package com.nd.sdp.ele.android.video;

public class VideoConfiguration {
    private final String pluginPath;

    private VideoConfiguration(String pluginPath) {
        this.pluginPath = pluginPath;
    }

    public String getPluginPath() {
        return pluginPath;
    }

    public static class Builder {
        private String pluginPath;

        public Builder setPluginPath(String pluginPath) {
            this.pluginPath = pluginPath;
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration(pluginPath);
        }
    }
}
