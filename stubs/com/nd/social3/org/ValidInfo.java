// Stand-in for the maker's org SDK API (com.nd.social3.org.ValidInfo): what the org service says about the current user.
package com.nd.social3.org;

public interface ValidInfo {
}
