package android.support.v4.cleaner;

/**
 * 外置 SD 卡授权引导: 打开系统的文档树选择页前, 提示用户在那一页选中 SD 卡并允许访问.
 */
public class SdCardGuide {

    /** 显示授权引导提示. */
    public void Ԫ() {
        ToastUtil.Ԩ("请在下一页选择SD卡根目录，并点击\"允许访问\"", android.widget.Toast.LENGTH_LONG);
    }
}
