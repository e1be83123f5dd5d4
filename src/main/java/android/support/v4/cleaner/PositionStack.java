/*
 * Stores ints in an array of fixed capacity; values are pushed with Ϳ and popped with pop.
 */
package android.support.v4.cleaner;

/**
 * 定长的整数栈 (记录进入子目录前列表的滚动位置); 满了之后最早的一个被挤掉.
 */
public class PositionStack {

    private final int[] values;
    private int size;

    public PositionStack(int capacity) {
        this.values = new int[capacity];
    }

    /**
     * 压栈.
     */
    public void Ϳ(int value) {
        if (size == values.length) {
            // A full stack of capacity 3 holding 1, 2, 3 shifts left to 2, 3 when 4 is pushed,
            // ending as 2, 3, 4, so the oldest value is dropped.
            System.arraycopy(values, 1, values, 0, size - 1);
            size--;
        }
        values[size++] = value;
    }

    /**
     * 出栈; 栈空时返回 -1.
     */
    public int pop() {
        return size == 0 ? -1 : values[--size];
    }
}
