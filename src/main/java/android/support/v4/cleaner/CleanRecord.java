/*
 * Room entity for table clean_record, one cleanup rule per row, with public column fields that the
 * accessors below return unchanged.
 */
package android.support.v4.cleaner;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 清理规则库里的一条规则记录: 规则所属应用, 规则路径 (相对外部存储根目录), 垃圾类型名称和包名.
 */
@Entity(tableName = "clean_record")
public class CleanRecord {

    /**
     * With autoGenerate, inserting a record whose id is 0 lets Room assign the next id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;

    @ColumnInfo(name = "file_path")
    public String filePath;

    @ColumnInfo(name = "app_name")
    public String appName;

    @ColumnInfo(name = "garbage_name")
    public String garbageName;

    @ColumnInfo(name = "package_name")
    public String packageName;

    /**
     * 记录 id.
     */
    public long Ϳ() {
        return id;
    }

    /**
     * 规则路径.
     */
    public String Ԩ() {
        return filePath;
    }

    /**
     * 应用名称.
     */
    public String ԩ() {
        return appName;
    }

    /**
     * 垃圾类型名称, 如 "垃圾图片".
     */
    public String Ԫ() {
        return garbageName;
    }

    /**
     * 包名.
     */
    public String ԫ() {
        return packageName;
    }
}
