/*
 * Room entity for table cache_file; each row is one rule, and its type column holds the integer
 * that GarbageType.fromValue turns back into a GarbageType.
 */
package android.support.v4.cleaner;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 清理规则库里的一条垃圾路径: 相对外部存储根目录的目录, 垃圾名称, 所属应用的包名 (label)
 * 和垃圾种类 (GarbageType 的整数值).
 */
@Entity(tableName = "cache_file")
public class FileEntry {

    /**
     * With autoGenerate, inserting a row whose id is 0 lets Room assign the next id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;

    /**
     * Defaults to "" so the non-null path column is never given null by a freshly built instance.
     */
    @NonNull
    @ColumnInfo(name = "path")
    public String path = "";

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "package_name")
    public String label;

    @ColumnInfo(name = "type")
    public int type;

    public String getPath() {
        return path;
    }

    /**
     * 换成解析后的路径 (RulePathResolver.Ϳ 的结果).
     */
    public void ԫ(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }
}
