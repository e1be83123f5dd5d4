package com.example.cleanappcoldmerge.com.agg.next.utils.database;

import androidx.room.RoomDatabase;

/**
 * 通用数据库（未启用）
 */
public abstract class MobileDatabase extends RoomDatabase {
}
