/*
 * Lazily creates one shared repository over the CleanDao from MobileCleanDatabase, opened with the
 * application context, and passes both queries through to it unchanged.
 */
package com.example.cleanappcoldmerge.com.agg.next.utils.database;

import android.support.v4.cleaner.ResidualApp;
import android.support.v4.cleaner.FileEntry;

import com.example.cleanappcoldmerge.common.baseapp.BaseApplication;

import java.util.List;

public class CleanRepository {
    /**
     * Declared volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile CleanRepository instance;
    private CleanDao dao;


    /**
     * Package-private, so code in this package can supply a different CleanDao, while other
     * callers go through getInstance.
     */
    CleanRepository(CleanDao cleanDao) {
        this.dao = cleanDao;
    }

    public static CleanRepository getInstance() {
        if (instance == null) {
            synchronized (CleanRepository.class) {
                if (instance == null) {
                    instance = new CleanRepository(
                            MobileCleanDatabase.getInstance(BaseApplication.getAppContext()).getCleanDao());
                }
            }
        }
        return instance;
    }

    /**
     * 获取所有残留文件
     */
    public List<ResidualApp> getResidualFiles() {
        return dao.getResidualFiles();
    }

    /**
     * 获取所有安卓文件
     */
    public List<FileEntry> getCacheFiles() {
        return dao.getCacheFiles();
    }


}
