package com.example.cleanappcoldmerge.ui.database;

import android.support.v4.cleaner.u533;

import java.util.List;

public interface CleanRecordDao {

    /**
     * Returns every stored record; reached through CleanRecordRepository.getRecords.
     */
    List<u533> getAllRecords();

}
