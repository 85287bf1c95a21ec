// Stand-in for the maker's org SDK API (com.nd.social3.org.AccountUser): an org user bound to an account (auth id).
package com.nd.social3.org;

public interface AccountUser {
}
