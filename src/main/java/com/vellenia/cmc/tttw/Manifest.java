/*
 * Exposes one permission name string as a compile-time constant.
 */
package com.vellenia.cmc.tttw;

public final class Manifest {
    public static final class permission {
        public static final String tttw = "getui.permission.GetuiService.com.vellenia.cmc.tttw";
    }
}
