/*
 * Records an event id by writing it to the error log and nothing more.
 */
package android.support.v4.cleaner;

import android.content.Context;

/**
 * 统计上报 (事件编号). 统计服务不在此处: 只记日志, 不发往任何地方.
 */
public class EventStatistics {

    public static void Ϳ(Context context, int eventId) {
        LogUtil.error("EventStatistics", "event " + eventId);
    }
}
