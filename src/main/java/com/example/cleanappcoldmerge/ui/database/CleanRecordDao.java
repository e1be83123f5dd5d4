/*
 * Room data-access interface with a single query that returns every row of the clean_record table
 * as CleanRecord objects.
 */
package com.example.cleanappcoldmerge.ui.database;

import android.support.v4.cleaner.CleanRecord;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CleanRecordDao {

    @Query("SELECT * FROM clean_record")
    List<CleanRecord> getAllRecords();

}
