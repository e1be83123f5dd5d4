// Stand-in for blankj utilcode's NetworkUtils: only its network-type enum; no constant is used.
package com.blankj.utilcode.util;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    public enum NetworkType {
    }
}
