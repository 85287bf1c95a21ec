/*
 * Static guards that throw a NullPointerException carrying the given field name: checkStringField
 * when a string is null or empty (per TextUtils.isEmpty), checkObjectField when an object is null.
 */
package com.nd.pptshell.experience.data.common;

import android.text.TextUtils;

public class CheckLegalOfField {
    public CheckLegalOfField() {
    }

    public static void checkStringField(String field, String filedName) {
        if (TextUtils.isEmpty(field)) {
            throw new NullPointerException(filedName + " cannot be empty");
        }
    }

    public static void checkObjectField(Object filed, String filedName) {
        if (filed == null) {
            throw new NullPointerException(String.format("The %s object cannot be empty", filedName));
        }
    }

}
