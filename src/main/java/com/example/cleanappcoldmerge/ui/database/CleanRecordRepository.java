/*
 * Lazily built, process-wide holder that reads clean records through the CleanRecordDao of the
 * MobileCleanDatabase singleton, which it opens with the application context on first use; callers
 * go through getInstance and then getRecords.
 */
package com.example.cleanappcoldmerge.ui.database;

import android.support.v4.cleaner.CleanRecord;

import com.example.cleanappcoldmerge.common.baseapp.BaseApplication;

import java.util.List;

public class CleanRecordRepository {
    private CleanRecordDao dao;

    private static volatile CleanRecordRepository instance;

    CleanRecordRepository(CleanRecordDao dao) {
        this.dao = dao;
    }


    public static CleanRecordRepository getInstance() {

        // Double-checked locking: the volatile field and the second null test inside the lock make
        // concurrent first callers share one repository.
        if (instance == null) {
            synchronized (CleanRecordRepository.class) {
                if (instance == null) {
                    instance = new CleanRecordRepository(
                            MobileCleanDatabase.getInstance(BaseApplication.getAppContext()).getCleanRecordDao());
                }
            }
        }

        return instance;
    }

    public List<CleanRecord> getRecords() {
        return dao.getAllRecords();
    }

}
