/*
 * Room data-access interface with two read-only queries: one returns every row of the residual_app
 * table and the other every row of the cache_file table, each as a full unfiltered list.
 */
package com.example.cleanappcoldmerge.com.agg.next.utils.database;

import android.support.v4.cleaner.ResidualApp;
import android.support.v4.cleaner.FileEntry;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CleanDao {

    /**
     * 获取所有APP文件
     */
    @Query("SELECT * FROM residual_app")
    List<ResidualApp> getResidualFiles();

    /**
     * 获取所有安卓文件
     */
    @Query("SELECT * FROM cache_file")
    List<FileEntry> getCacheFiles();


}
