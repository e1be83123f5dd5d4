package android.support.v4.cleaner;

/**
 * 权限修复列表的一行.
 */
public class PermissionRepairItem {

    /** 说明文字. */
    public String Ϳ;
    /** 图标 (drawable 资源). */
    public int Ԩ;
    /** 权限类型 1 到 5 (后台弹出, 悬浮窗, 使用情况访问, 通知, 通知使用权). */
    public int ԩ;
    /** 状态: 1 未开启, 2 已开启. */
    public int Ԫ;
    /** 标题. */
    public String ԫ;
}
