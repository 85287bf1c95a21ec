// Stand-in for Google Play services (com.google.android.gms.common.util.ScopeUtil, not served): scope lists as strings.
package com.google.android.gms.common.util;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class ScopeUtil {
    private ScopeUtil() {
    }

    public static String[] toScopeString(Set<Scope> scopes) {
        String[] result = new String[scopes.size()];
        int i = 0;
        for (Scope scope : scopes) {
            result[i++] = scope.getScopeUri();
        }
        return result;
    }
}
