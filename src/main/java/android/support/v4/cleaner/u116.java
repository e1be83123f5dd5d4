package android.support.v4.cleaner;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 一次运行时权限申请: 通过 activity 的 ActivityResultRegistry 向系统申请, 结果回调给调用方.
 * 有被拒绝的权限时先回调 explain (说明原因), 然后回调最终结果.
 */
public class u116 {

    public interface ExplainCallback {
        void onExplain(u1027 scope, List<String> deniedList);
    }

    public interface RequestCallback {
        void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList);
    }

    private static int requestSeq;

    private final FragmentActivity activity;
    private final String[] permissions;
    private ExplainCallback explainCallback;

    public u116(FragmentActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    /** 有权限被拒绝时的说明回调. */
    public void Ԫ(ExplainCallback callback) {
        explainCallback = callback;
    }

    /** 发起申请, 结束后回调 callback. */
    public void ԫ(final RequestCallback callback) {
        final AtomicReference<ActivityResultLauncher<String[]>> launcherRef = new AtomicReference<>();
        launcherRef.set(activity.getActivityResultRegistry()
                .register("u116_" + (requestSeq++), new ActivityResultContracts.RequestMultiplePermissions(),
                        result -> {
                            launcherRef.get().unregister();
                            onResult(result, callback);
                        }));
        launcherRef.get().launch(permissions);
    }

    private void onResult(Map<String, Boolean> result, RequestCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (Boolean.TRUE.equals(result.get(permission))) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (!denied.isEmpty() && explainCallback != null) {
            explainCallback.onExplain(new u1027(denied), denied);
        }
        callback.onResult(denied.isEmpty(), granted, denied);
    }
}
