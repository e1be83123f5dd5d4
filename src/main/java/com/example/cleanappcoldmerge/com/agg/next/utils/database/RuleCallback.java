/*
 * Seeds a newly created Room database from a bundled asset: onCreate reads it line by line,
 * remembers the current header, and turns every later line into one insert into the header's table
 * until a blank line clears the header.
 */
package com.example.cleanappcoldmerge.com.agg.next.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 建库时写入随应用发布的清理规则 (assets/clean_rules.txt). 两个 MobileCleanDatabase 共用一个文件,
 * 谁先打开谁建库, 所以两者都挂这个回调. 文件里空行分开各表: 每段第一行是表名和列名, 之后每行一条记录;
 * 字段以 tab 分隔.
 */
public class RuleCallback extends RoomDatabase.Callback {
    private final Context context;

    public RuleCallback(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(@NonNull SupportSQLiteDatabase db) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                context.getAssets().open("clean_rules.txt"), StandardCharsets.UTF_8))) {
            String[] head = null;
            for (String line; (line = in.readLine()) != null; ) {
                // The -1 limit keeps trailing empty fields, so a line ending in tabs still yields
                // one field per column.
                String[] fields = line.split("\t", -1);
                if (line.isEmpty()) {
                    head = null;
                } else if (head == null) {
                    head = fields;
                } else {
                    ContentValues values = new ContentValues();
                    // Header column i, counted from 1 because head[0] is the table, takes field
                    // i-1: header fields rules, path, size and data fields a, b insert path=a and
                    // size=b into table rules.
                    for (int i = 1; i < head.length; i++) {
                        values.put(head[i], fields[i - 1]);
                    }
                    db.insert(head[0], SQLiteDatabase.CONFLICT_ABORT, values);
                }
            }
        } catch (IOException e) {
            // onCreate cannot throw a checked exception, so a missing or unreadable asset is
            // rethrown unchecked and database creation fails.
            throw new IllegalStateException(e);
        }
    }
}
