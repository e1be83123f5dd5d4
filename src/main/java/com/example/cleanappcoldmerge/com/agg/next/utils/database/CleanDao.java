package com.example.cleanappcoldmerge.com.agg.next.utils.database;

import android.support.v4.cleaner.u163;
import android.support.v4.cleaner.u779;

import java.util.List;

/**
 * Room generates the implementation; only these two reads are declared.
 */
public interface CleanDao {

    /**
     * 获取所有APP文件
     */
    List<u779> getResidualFiles();

    /**
     * 获取所有安卓文件
     */
    List<u163> getCacheFiles();


}
