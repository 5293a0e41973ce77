/*
 * Looks up a string resource id by field name through reflection on R.string; an unknown name
 * becomes an IllegalArgumentException carrying the cause.
 */
package com.galtalix.platform.overseasfc.utils;

import com.galtalix.platform.overseasfc.R;

public class RUtils {

    /** A string's resource id by its name. */
    public static int getStringId(String name) {
        try {
            return R.string.class.getField(name).getInt(null);
        } catch (Exception e) {
            throw new IllegalArgumentException("no string " + name, e);
        }
    }
}
