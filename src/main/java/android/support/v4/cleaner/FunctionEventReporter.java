package android.support.v4.cleaner;

/**
 * 功能事件播报: 把动作名和数量发到标签总线 (RxBus), 以动作名为标签, 需要的页面订阅它.
 */
public class FunctionEventReporter {

    private static final FunctionEventReporter INSTANCE = new FunctionEventReporter();

    private FunctionEventReporter() {
    }

    public static FunctionEventReporter Ϳ() {
        return INSTANCE;
    }

    /**
     * 播报 action, 值为 count.
     */
    public void ԩ(String action, int count) {
        RxBus.post(action, count);
    }
}
