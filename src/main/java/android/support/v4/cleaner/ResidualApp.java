/*
 * Room entity mapped to the table residual_app, with one row per app name and package name; Ϳ()
 * and Ԩ() read them back.
 */
package android.support.v4.cleaner;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 清理规则库里的应用记录 (残留垃圾按包名对应到应用): 应用名和包名.
 */
@Entity(tableName = "residual_app")
public class ResidualApp {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;

    @ColumnInfo(name = "app_name")
    public String appName;

    /**
     * NonNull makes the column NOT NULL, and the empty default keeps a fresh instance valid before
     * packageName is set.
     */
    @NonNull
    @ColumnInfo(name = "package_name")
    public String packageName = "";

    /**
     * 应用名称.
     */
    public String Ϳ() {
        return appName;
    }

    /**
     * 包名.
     */
    public String Ԩ() {
        return packageName;
    }
}
