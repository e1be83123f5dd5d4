/*
 * Immutable pair of a network name and an integer level, set once in the constructor and only read
 * afterwards.
 */
package com.example.cleanappcoldmerge.bean.wifi;

/**
 *
 * 网络强度信息类
 */

public class NetworkNameLevel {
    private String name;
    private int level;

    public NetworkNameLevel(String name, int level) {
        this.name = name;
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }
}
