/*
 * Immutable pair of an int type and a long value, both fixed in the constructor.
 */
package android.support.v4.cleaner;

/**
 * 经 EventBus 发给首页的清理结果: type 为功能项, value 为大小或数量.
 */
public class GarbageEvent {

    private final int type;
    private final long value;

    public GarbageEvent(int type, long value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public long getValue() {
        return value;
    }
}
