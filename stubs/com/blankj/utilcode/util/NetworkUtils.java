// Stand-in for blankj utilcode's NetworkUtils: only its network-type enum, under the obfuscated name the code uses; no constant is used.
package com.blankj.utilcode.util;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    public enum u37f {
    }
}
