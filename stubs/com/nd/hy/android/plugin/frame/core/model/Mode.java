// Stand-in for the maker's hy plugin frame: the screen mode plugins are told about.
package com.nd.hy.android.plugin.frame.core.model;

public enum Mode {
    Normal, Full
}
