package android.support.v4.cleaner;

import java.util.List;

/**
 * 权限被拒绝时交给说明回调的范围: 被拒绝的权限.
 */
public class u1027 {

    private final List<String> deniedList;

    public u1027(List<String> deniedList) {
        this.deniedList = deniedList;
    }
}
