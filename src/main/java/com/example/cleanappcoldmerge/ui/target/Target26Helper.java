/*
 * Wraps the app's runtime permission flow on top of PermissionX for an activity host. A caller
 * sets a PermissionCallback, then either shows the first-install dialog or calls
 * requestRequiredPermissions. Both build the list of storage and location permissions not yet
 * granted and hand it to requestPermissions, whose PermissionX callbacks store the denied list,
 * record granted ones in PreferenceHelper and call onComplete. deniedPermissions is shared with
 * the clear methods and scheduleDeniedNotification, which sends it to a notification screen after
 * a short delay on the Handler. release drops that pending post and the tracked dialog.
 */
package com.example.cleanappcoldmerge.ui.target;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.AppContext;
import android.support.v4.cleaner.BackgroundProcessCleaner;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.CacheMemoryUtils;
import com.example.cleanappcoldmerge.common.baseapp.ActivityStack;
import com.example.cleanappcoldmerge.ui.main.UserAgreementDetailActivity;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.PermissionBuilder;
import com.qingli.ds.clear.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 处理Android Target 26权限申请帮助类
 */

public class Target26Helper implements LifecycleObserver {

    /**
     * Copy of the last denied list from a PermissionX result; null until a request has finished,
     * in which case the clear methods do nothing and the notification gets a null extra.
     */
    private ArrayList<String> deniedPermissions;
    /**
     * Only the dialog from showPermissionDialog; the first-install dialog is a local and is not
     * tracked here, so dismissDialog and release do not close it.
     */
    private Dialog permissionDialog;
    private final Context context;
    /**
     * Checked and cleared in onPause; when true, that pause schedules the denied-permission
     * notification.
     */
    private boolean settingsPending;
    private PermissionCallback callback;
    /**
     * Created on the constructing thread, which needs a Looper (normally the main thread); set to
     * null by release and recreated by scheduleDeniedNotification.
     */
    private Handler handler;

    public interface PermissionCallback {
        void onComplete();

        void onCancel();
    }

    /**
     * requestPermissions casts this context to FragmentActivity; a failed cast is caught there and
     * reported as onComplete.
     */
    public Target26Helper(Context context) {
        this.context = context;
        // Only an AppCompatActivity gets this observer registered, so for a plain FragmentActivity
        // host such as SplashActivity the ON_PAUSE handler below is not triggered by the
        // lifecycle.
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).getLifecycle().addObserver(this);
        }
        handler = new Handler();
    }

    //取消弹窗
    private void dismissDialog() {
        // Any exception from dismiss is printed and swallowed, so callers never see it.
        try {
            if (permissionDialog != null) {
                permissionDialog.dismiss();
                permissionDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    private void requestPermissions(String... permissions) {
        try {
            // Any exception while setting up the request, including the cast, falls through to the
            // catch, which reports onComplete so the caller's flow still continues.
            PermissionBuilder permissionRequest = PermissionX.init((FragmentActivity) context)
                    .permissions(permissions);
            // The list PermissionX passes to its explain-reason callback goes to
            // onPermissionsGranted, which reports completion and records whatever in it is
            // actually granted.
            permissionRequest.onExplainRequestReason((permissionScope, grantedList) -> onPermissionsGranted(permissionScope, grantedList));
            // Every final result, granted or not, is routed to onPermissionsDenied, which stores
            // the denied list and reports completion.
            permissionRequest.request((allGranted, grantedList, deniedList) -> onPermissionsDenied(allGranted, grantedList, deniedList));
        } catch (Exception e) {
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    //记录已经授权的权限
    private void recordGrantedPermissions(List<String> grantedList) {
        // Each flag is written only when the list names the permission and a live check confirms
        // it, and only if not already true, so repeated results do not rewrite preferences.
        // Location counts only when both fine and coarse are granted.
        if (grantedList.contains(Manifest.permission.READ_PHONE_STATE) && hasPhonePermission()) {
            if (!PreferenceHelper.getInstance().getBoolean("xbagg_authority_phone_yes_uesr")) {
                PreferenceHelper.getInstance().putBooleanValue("xbagg_authority_phone_yes_uesr", true);
            }
        }

        if (grantedList.contains(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                grantedList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (hasStoragePermission()) {
                if (!PreferenceHelper.getInstance().getBoolean("xbagg_authority_sdcard_yes_uesr")) {
                    PreferenceHelper.getInstance().putBooleanValue("xbagg_authority_sdcard_yes_uesr", true);
                }

            }
        }

        if (grantedList.contains(Manifest.permission.ACCESS_FINE_LOCATION) ||
                grantedList.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (hasLocationPermission()) {
                if (!PreferenceHelper.getInstance().getBoolean("xbagg_authority_weizhi_yes_uesr")) {
                    PreferenceHelper.getInstance().putBooleanValue("xbagg_authority_weizhi_yes_uesr", true);
                }
            }
        }
    }

    private void bindDialogViews(final Dialog dialog) {
        TextView tvPhonePermissionTitle = dialog.findViewById(R.id.a7c);
        TextView tvPhonePermissionContent = dialog.findViewById(R.id.a7d);
        TextView tvStoragePermissionTitle = dialog.findViewById(R.id.a7g);
        TextView tvStoragePermissionContent = dialog.findViewById(R.id.a7h);
        TextView tvLocationPermissionTitle = dialog.findViewById(R.id.a7k);
        TextView tvLocationPermissionContent = dialog.findViewById(R.id.a7l);

        TextView tvTitle = dialog.findViewById(R.id.fi);

        ViewGroup layoutPhone = (ConstraintLayout) dialog.findViewById(R.id.a7a);
        ViewGroup layoutStorage = (ConstraintLayout) dialog.findViewById(R.id.a7e);
        ViewGroup layoutLocation = (ConstraintLayout) dialog.findViewById(R.id.a7i);

        // Rows for permissions already granted are hidden, so the dialog shows only those still
        // missing.
        if (hasPhonePermission()) {
            layoutPhone.setVisibility(View.GONE);
        }

        if (hasStoragePermission()) {
            layoutStorage.setVisibility(View.GONE);
        }

        if (hasLocationPermission()) {
            layoutLocation.setVisibility(View.GONE);
        }

        TextView tvAgreement = dialog.findViewById(R.id.a79);
        SpannableString string = new SpannableString(AppContext.getContext().getResources().getString(R.string.d0));
        // Span ranges are character offsets [10,18) and [19,25) into string d0; if that string is
        // shorter than 25 characters setSpan throws, and because this runs inside
        // showFirstInstallDialog's try the dialog is then never shown.
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Target26Helper.this.context, UserAgreementDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Target26Helper.this.context.startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Target26Helper.this.context.getResources().getColor(R.color.ex));
            }
        }, 10, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Second link opens the same agreement screen with code 2; both links start from this
        // helper's context with FLAG_ACTIVITY_NEW_TASK.
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Target26Helper.this.context, UserAgreementDetailActivity.class);
                intent.putExtra("code", 2);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Target26Helper.this.context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Target26Helper.this.context.getResources().getColor(R.color.ex));
            }
        }, 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvAgreement.setText(string);
        // A transparent highlight hides the tap flash, and LinkMovementMethod is what makes the
        // ClickableSpans respond to taps.
        tvAgreement.setHighlightColor(Color.TRANSPARENT);
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }




    /**
     * onComplete runs before the preference flags are written, so the caller may already be moving
     * to the next screen when they are stored.
     */
    private void onPermissionsGranted(ExplainScope permissionScope, List<String> grantedList) {
        if (callback != null) {
            callback.onComplete();
        }
        recordGrantedPermissions(grantedList);
    }


    private void onPermissionsDenied(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        // Copied into an ArrayList so the clear methods can remove entries; allGranted and
        // grantedList are not consulted, and completion is reported in every case.
        deniedPermissions = new ArrayList<>(deniedList);
        if (callback != null) {
            callback.onComplete();
        }
    }




    /**
     * When settingsPending is true this schedules the notification once and clears the flag.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (settingsPending) {
            scheduleDeniedNotification();
            settingsPending = false;
        }
        com.blankj.utilcode.util.LogUtils.i("target", "Lifecycle.Event.ON_PAUSE");
    }

    public void release() {
        // Keyed on handler, so a second call does nothing; pending notification posts are removed
        // before the tracked dialog is dismissed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            dismissDialog();
        }
    }

    public boolean isFirstInstall() {
        // An absent key means true, so a fresh install reads as first until markNotFirstInstall
        // writes false.
        return PreferenceHelper.getInstance().getBooleanOrDefault("xiaomili_first_install", true);
    }

    public void requestRequiredPermissions() {
        List<String> permissions = new ArrayList<>();

        // Permissions are added in pairs; example: storage already granted and location not gives
        // only FINE and COARSE location.
        if (!hasStoragePermission())
            permissions.addAll(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE));

        if (!hasLocationPermission())
            permissions.addAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION));

        // With nothing missing, no PermissionX request is made: the first-install flag is cleared
        // and onComplete fires synchronously.
        if (permissions.size() > 0) {
            requestPermissions(permissions.toArray(new String[0]));
        } else {
            markNotFirstInstall();
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    public boolean hasLocationPermission() {
        // Both fine and coarse must be granted; having only coarse counts as not granted, and both
        // are requested again.
        return PermissionX.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION) && PermissionX.isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public boolean hasPhonePermission() {
        // Either check is enough; the second one uses the application context.
        return PermissionX.isGranted(context, Manifest.permission.READ_PHONE_STATE)
                || androidx.core.content.ContextCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasStoragePermission() {
        return PermissionX.isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE) && PermissionX.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * No-op until a request result has set deniedPermissions or while the phone permission is
     * still missing; otherwise the updated list is saved under key_denied_permission.
     */
    public void clearPhoneDenied() {
        if (hasPhonePermission()) {
            if (deniedPermissions != null) {
                deniedPermissions.remove(Manifest.permission.READ_PHONE_STATE);
                PreferenceHelper.getInstance().putStringList("key_denied_permission", deniedPermissions);
            }
        }
    }

    public void clearStorageDenied() {
        if (hasStoragePermission()) {
            if (deniedPermissions != null) {
                // removeAll drops every occurrence of both storage permissions before the list is
                // persisted.
                deniedPermissions.removeAll(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE));
                PreferenceHelper.getInstance().putStringList("key_denied_permission", deniedPermissions);
            }
        }
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns false on both paths; the real outcome arrives through the callback.
     */
    public boolean showFirstInstallDialog() {
        try {
            List<String> permissions = new ArrayList<>();
            // The missing list is computed when the dialog is built and captured by the OK
            // listener, not recomputed on tap.
            if (!hasStoragePermission())
                permissions.addAll(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE));

            if (!hasLocationPermission())
                permissions.addAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION));
            final Dialog dialog = new Dialog(context, R.style.MyDialog);
            // Not cancelable by back or outside taps, so only the two buttons close it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_first_install_target26_permission);
            bindDialogViews(dialog);
            //首次弹窗授权
            View.OnClickListener listenerOK = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // OK clears the first-install flag before requesting; with nothing to request
                    // it reports onComplete directly.
                    markNotFirstInstall();
                    dialog.dismiss();
                    if (permissions.size() > 0) {
                        requestPermissions(permissions.toArray(new String[0]));
                    } else if (callback != null) {
                        callback.onComplete();
                    }
                }
            };
            dialog.findViewById(R.id.a7m).setOnClickListener(listenerOK);

            //首次弹窗取消授权
            View.OnClickListener listenerCancel = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel neither clears the first-install flag nor calls the callback; it runs
                    // the cleaner and cache clears and then ActivityStack's finishAll, so the next
                    // launch shows this dialog again.
                    dialog.dismiss();

                    BackgroundProcessCleaner.ؠ();
                    CacheMemoryUtils.getInstance().clear();
                    BackgroundProcessCleaner.Ԩ.clear();
                    ActivityStack.getInstance().finishAll(context, false);

                }
            };
            dialog.findViewById(R.id.a78).setOnClickListener(listenerCancel);
            final Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            dialog.show();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public void scheduleDeniedNotification() {
        if (handler == null) {
            handler = new Handler();
        }
        // The post runs after 300 ms unless release removes it first; deniedPermissions is read
        // when the runnable runs, not when it is scheduled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent =new Intent(context, Target26NotifyPermissionNotifyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("key_denied_permission",deniedPermissions);
                try {
                    // The intent is wrapped in a PendingIntent with request code 0 and sent at
                    // once; a CanceledException is only printed.
                    PendingIntent.getActivity(context, 0, intent, 0).send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    //与上类区别，点击确定后申请两个权限
    public void showPermissionDialog() {

        final List<String> permissions = Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A new dialog is built only when none is showing, so repeated calls while it is up do
        // nothing.
        if (permissionDialog == null || !permissionDialog.isShowing()) {
            permissionDialog = new Dialog(context, R.style.MyDialog);
            permissionDialog.setContentView(R.layout.dialog_target26_permission);
            permissionDialog.setCancelable(false);
            permissionDialog.setCanceledOnTouchOutside(false);
            //设置窗口宽度为充满全屏
            Window window = permissionDialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            TextView textView = permissionDialog.findViewById(R.id.a8m);
            SpanUtils spanUtils = new SpanUtils();
            spanUtils.append(context.getString(R.string.app_name));
            spanUtils.append("需要获取\"");
            spanUtils.append("存储");
            // SpanUtils applies the colour to the segment appended just before it, so only the
            // permission name is highlighted.
            spanUtils.setForegroundColor(Color.parseColor("#33A4FB"));
            spanUtils.append("\"权限,以保证能扫描到手机里的垃圾，可以正常使用清理功能。");

            textView.setText(spanUtils.create());

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss first, then request the two storage permissions; the result arrives
                    // through onPermissionsDenied like any other request.
                    dismissDialog();
                    requestPermissions(permissions.toArray(new String[0]));
                }
            };
            permissionDialog.findViewById(R.id.a7m).setOnClickListener(listener);
            permissionDialog.findViewById(R.id.a78).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
            permissionDialog.show();
        }
    }

    /**
     * Unlike recordGrantedPermissions, this ignores any result list and sets each flag from the
     * current grant state alone.
     */
    public void markPermissionsGranted() {
        if (hasPhonePermission()) {
            if (!PreferenceHelper.getInstance().getBoolean("xbagg_authority_phone_yes_uesr")) {
                PreferenceHelper.getInstance().putBooleanValue("xbagg_authority_phone_yes_uesr", true);
            }
        }

        if (hasStoragePermission()) {
            if (!PreferenceHelper.getInstance().getBoolean("xbagg_authority_sdcard_yes_uesr")) {
                PreferenceHelper.getInstance().putBooleanValue("xbagg_authority_sdcard_yes_uesr", true);
            }
        }

        if (hasLocationPermission()) {
            if (!PreferenceHelper.getInstance().getBoolean("xbagg_authority_weizhi_yes_uesr")) {
                PreferenceHelper.getInstance().putBooleanValue("xbagg_authority_weizhi_yes_uesr", true);
            }
        }
    }

    /**
     * Written by requestRequiredPermissions when nothing is missing and by the first-install OK
     * button.
     */
    public void markNotFirstInstall() {
        PreferenceHelper.getInstance().putBooleanValue("xiaomili_first_install", false);
    }
}
