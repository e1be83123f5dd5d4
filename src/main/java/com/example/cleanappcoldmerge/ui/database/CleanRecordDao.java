package com.example.cleanappcoldmerge.ui.database;

import android.support.v4.cleaner.u533;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CleanRecordDao {

    /**
     * Returns every stored record; reached through CleanRecordRepository.getRecords.
     */
    @Query("SELECT * FROM clean_record")
    List<u533> getAllRecords();

}
