/*
 * Entity for a single download, exposing only a URL accessor.
 */
package com.example.cleanappcoldmerge.common.rxdownload.entity;

/**
 * Description: 下载实体类
 */

public class DownloadInfo {
    public String getUrl() {
        throw null;
    }
}
