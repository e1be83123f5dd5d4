/*
 * Opens the Room database that holds the residual-app, cache-file and clean-record tables as a
 * single shared instance and exposes its DAO. The file name is derived from a stored version
 * number on every call, but only the first call that creates the instance decides which file stays
 * open.
 */
package com.example.cleanappcoldmerge.com.agg.next.utils.database;

import android.content.Context;
import android.support.v4.cleaner.FileEntry;
import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.ResidualApp;
import android.support.v4.cleaner.CleanRecord;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

// 与 ui.database.MobileCleanDatabase 共用 manager_garbage_clean.db: 两者列出同样的三张表, 哪个先打开都行
@Database(entities = {ResidualApp.class, FileEntry.class, CleanRecord.class}, version = 1, exportSchema = false)
public abstract class MobileCleanDatabase extends RoomDatabase {

    private static volatile MobileCleanDatabase instance;

    public static MobileCleanDatabase getInstance(Context context) {
        // Example: a stored value of 1, which is also the default passed here, selects
        // manager_garbage_clean.db, while a stored value of 3 selects manager_garbage_clean_3.db.
        int dbVersion = PreferenceHelper.getInstance().getIntOrDefault("key_db_version", 1);
        String dbName;
        if (dbVersion == 1) {
            dbName = "manager_garbage_clean.db";
        } else {
            dbName = "manager_garbage_clean_" + dbVersion + ".db";
        }
        //双重检查加锁的单例
        if (instance == null) {
            synchronized (MobileCleanDatabase.class) {
                if (instance == null) {
                    // Main-thread queries are allowed, so the DAO's blocking list queries may run
                    // on the UI thread; on a schema version mismatch the tables are dropped and
                    // recreated instead of migrated, and RuleCallback receives the database
                    // lifecycle callbacks.
                    instance = Room.databaseBuilder(context.getApplicationContext(), MobileCleanDatabase.class, dbName)
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .addCallback(new RuleCallback(context))
                            .build();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化DAO
     *
     * @return CleanDao对象
     */
    public abstract CleanDao getCleanDao();

}
