/*
 * Room database over the ResidualApp, FileEntry and CleanRecord tables, kept as a process-wide
 * singleton. getInstance picks the file name from the key_db_version preference and builds the
 * database on the first call with the application context. The build allows main-thread queries,
 * drops and recreates tables when a migration is missing, and attaches a RuleCallback.
 */
package com.example.cleanappcoldmerge.ui.database;

import android.content.Context;
import android.support.v4.cleaner.FileEntry;
import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.ResidualApp;
import android.support.v4.cleaner.CleanRecord;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.example.cleanappcoldmerge.com.agg.next.utils.database.RuleCallback;

// 与 com.agg.next.utils.database.MobileCleanDatabase 共用 manager_garbage_clean.db: 两者列出同样的三张表, 哪个先打开都行
@Database(entities = {ResidualApp.class, FileEntry.class, CleanRecord.class}, version = 1, exportSchema = false)
public abstract class MobileCleanDatabase extends RoomDatabase {
    private static volatile MobileCleanDatabase instance;
    public abstract CleanRecordDao getCleanRecordDao();

    private static  int dbVersion;
    private static String dbName;

    public static MobileCleanDatabase getInstance(Context context) {
        dbVersion = PreferenceHelper.getInstance().getIntOrDefault("key_db_version", 1);
        dbName = "manager_garbage_clean_"+dbVersion;
        // Version 1 maps to the plain manager_garbage_clean.db; any other value, e.g. 3, gives
        // manager_garbage_clean_3.db.
        if (dbVersion != 1) {
            dbName = dbName+".db";
        } else {
            dbName = "manager_garbage_clean.db";
        }
        // Once built, the instance is returned as is, so a later change of key_db_version only
        // takes effect in a new process.
        if (instance == null) {
            synchronized (MobileCleanDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            MobileCleanDatabase.class, dbName)
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .addCallback(new RuleCallback(context))
                            .build();
                }
            }
        }
        return instance;
    }
}
