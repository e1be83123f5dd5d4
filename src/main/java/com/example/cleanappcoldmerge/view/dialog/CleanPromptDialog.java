/*
 * Presents one cleanup candidate in a modal dialog and reports the user's choice back to the
 * caller. The constructor inflates the layout, binds the views and gives the action button, cancel
 * button and underlined detail link the same click handler. showData stores the item in data,
 * fills the title, icon, description, size and link for whichever of the two item types it is, and
 * then shows the dialog. onClick reads that same data field, so showData must run before a click
 * can reach the listener set through setActionListener.
 */
package com.example.cleanappcoldmerge.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.cleaner.GarbageInfo;
import android.support.v4.cleaner.GarbageItem2;
import android.support.v4.cleaner.GarbageType;
import android.support.v4.cleaner.AppUtil;
import android.support.v4.cleaner.FileAndAppUtil;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qingli.ds.clear.R;

/**
 * Shows one garbage entry (a GarbageItem2 or a GarbageInfo) and routes the button choice to ActionListener. Every
 * click closes the dialog.
 */
public class CleanPromptDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for starting the settings activity in onClick and for resolving strings and drawables
     * in showData.
     */
    private Context context;
    /**
     * Holds the last object passed to showData, and onClick dispatches on its runtime type; before
     * showData runs it is null, so no instanceof check in onClick matches.
     */
    private Object data;
    /**
     * May be null, because each callback is guarded, and then the clear and detail clicks only
     * dismiss the dialog.
     */
    private ActionListener actionListener;
    private Button actionButton;
    private Button cancelButton;
    private TextView titleView;
    private TextView descView;
    private TextView sizeView;
    private TextView detailLink;
    private ImageView icon;

    public CleanPromptDialog(Context context) {
        super(context, R.style.customClearDialogStyle);
        // Must come before bindViews, because findViewById on a Dialog searches only the content
        // view set here.
        setContentView(R.layout.mobile_clean_prompt_dialog);

        bindViews();

        this.context = context;

        // Touches outside the window do not close the dialog, so a click on one of its views or a
        // cancel such as the back key has to end it.
        setCanceledOnTouchOutside(false);
        // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing,
        // which it clears, is switched back on in the next line.
        detailLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        detailLink.getPaint().setAntiAlias(true);
        // All three views share this listener, and onClick tells them apart by view id.
        cancelButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        detailLink.setOnClickListener(this);
    }

    private void bindViews() {
        actionButton = (Button) findViewById(R.id.wc);
        cancelButton = (Button) findViewById(R.id.a8b);
        titleView = (TextView) findViewById(R.id.a86);
        descView = (TextView) findViewById(R.id.a87);
        sizeView = (TextView) findViewById(R.id.aqq);
        detailLink = (TextView) findViewById(R.id.aqr);
        icon = (ImageView) findViewById(R.id.aqp);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wc) {

            // For a GarbageInfo of type TYPE_APP_CACHE_IN_SYSTEM the action opens the system app-details
            // screen for package getPackageName() instead of clearing. For example, "com.a.b" becomes
            // "package:com.a.b".
            if (data instanceof GarbageInfo && !TextUtils.isEmpty(((GarbageInfo) data).getPackageName())
                    && GarbageType.TYPE_APP_CACHE_IN_SYSTEM == ((GarbageInfo) data).getGarbageType()) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + ((GarbageInfo) data).getPackageName()));
                context.startActivity(intent);
            } else {
                // Any other data, whether a GarbageItem2, another GarbageInfo or null, is passed
                // to onClearItem unchanged, and the listener decides what clearing means.
                if (actionListener != null) actionListener.onClearItem(data);
            }

        } else if (id == R.id.aqr) {
            // onViewDetail takes a GarbageInfo, so for any other data a link click only reaches
            // dismiss below.
            if (data instanceof GarbageInfo) {
                if (actionListener != null) actionListener.onViewDetail((GarbageInfo) data);
            }

        }
        // Runs after every branch, including the cancel button, which has no branch of its own.
        dismiss();
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Replaces data, rebinds the views for the new item and then shows the dialog; an object of
     * neither type leaves the views as the previous call set them but still shows the dialog.
     */
    public void showData(Object item) {
        data = item;
        if (data instanceof GarbageItem2) {
            GarbageItem2 itemData = (GarbageItem2) data;
            String html;
            titleView.setText(itemData.getName());
            // Icon lookup order: getPackageName(), then getFilePath() if non-empty, then the default drawable.
            Drawable drawable = FileAndAppUtil.ؠ(context, itemData.getPackageName());
            if (drawable == null && !TextUtils.isEmpty(itemData.getFilePath())) {
                drawable = FileAndAppUtil.ԯ(context, itemData.getFilePath());
            }
            if (drawable != null) {
                icon.setImageDrawable(drawable);
            } else {
                icon.setImageResource(R.drawable.a0q);
            }
            // The link is visible only for TYPE_AD and TYPE_CACHE, and its text is not set in this
            // branch.
            if (itemData.getType() == GarbageType.TYPE_AD || itemData.getType() == GarbageType.TYPE_CACHE) {
                detailLink.setVisibility(View.VISIBLE);
            } else {
                detailLink.setVisibility(View.GONE);
            }

            // TYPE_MEMORY gets the running-in-background wording, TYPE_OTHER and TYPE_AD share one
            // wording, and every other type, TYPE_CACHE included, gets the installation-package
            // wording.
            if (itemData.getType() == GarbageType.TYPE_MEMORY) {
                html = "<font color='#555555'>" + itemData.getName() + "正在后台运行，</font><font color='#555555'>清理后手机更流畅</font>";
            } else if (itemData.getType() == GarbageType.TYPE_OTHER) {
                html = "<font color='#555555'>这是" + itemData.getName() + "，</font><font color='#555555'>清理后不影响正常使用。</font>";
            } else if (itemData.getType() == GarbageType.TYPE_AD) {
                html = "<font color='#555555'>这是" + itemData.getName() + "，</font><font color='#555555'>清理后不影响正常使用。</font>";
            } else {
                html = "<font color='#555555'>这是" + itemData.getName() + "的安装包，</font><font color='#555555'>清理后不影响正常使用。</font>";
            }
            descView.setVisibility(View.VISIBLE);
            // Html.fromHtml renders the font tags as grey colour spans instead of showing them as
            // literal text.
            descView.setText(Html.fromHtml(html));
            // Both branches fill sizeView the same way, passing R.string.ek the result of
            // AppUtil.Ԫ on the item's size.
            sizeView.setText(context.getString(R.string.ek, AppUtil.Ԫ(itemData.getSize(), false)));
        } else if (data instanceof GarbageInfo) {
            GarbageInfo itemData = (GarbageInfo) data;

            titleView.setText(itemData.getGarbageName());

            if (!TextUtils.isEmpty(itemData.Ϳ())) {
                descView.setVisibility(View.VISIBLE);
                String appName = itemData.Ϳ();
                String garbageName = itemData.getGarbageName();
                // When Ϳ() contains 的, only the part before its first occurrence is kept; for
                // example, "X的Y" with garbage name "G" becomes the sentence 这是X的G.
                if (appName.contains("的")) {
                    appName = appName.substring(0, appName.indexOf("的"));
                    descView.setText(Html.fromHtml("<font color='#555555'>这是" + appName + "的" + garbageName + "，</font><font color='#555555'>清理后不影响正常使用。</font>"));
                } else {
                    // When the app name is exactly 系统缓存, the two names swap places, so the garbage
                    // name comes first and the app name second.
                    descView.setText(Html.fromHtml("系统缓存".equals(appName) ? ("<font color='#555555'>这是" + garbageName + "的" + appName + "，</font><font color='#555555'>清理后不影响正常使用。</font>")
                            : ("<font color='#555555'>这是" + appName + "的" + garbageName + "，</font><font color='#555555'>清理后不影响正常使用。</font>")
                    ));
                }
            } else {
                descView.setVisibility(View.GONE);
            }

            sizeView.setText(context.getString(R.string.ek, AppUtil.Ԫ(itemData.getGarbageSize(), false)));

            // This is the same condition as the settings branch in onClick, so the button given
            // the manual-clean label is the one that opens the app-details screen.
            if (!TextUtils.isEmpty(itemData.getPackageName()) && GarbageType.TYPE_APP_CACHE_IN_SYSTEM == itemData.getGarbageType()) {
                actionButton.setText("手动清理");
                Drawable drawable = FileAndAppUtil.֏(context, itemData.getPackageName());
                if (drawable != null) {
                    icon.setImageDrawable(drawable);
                } else {
                    icon.setImageResource(R.drawable.a0q);
                }
                detailLink.setVisibility(View.GONE);
            } else {
                // The label and icon are reset on every call, because a reused dialog may still
                // carry the values a system-cache item set.
                actionButton.setText("清理");
                icon.setImageResource(R.drawable.a0q);
                // The link shows the count from getFilesCount() only when it is above zero.
                if (itemData.getFilesCount() > 0) {
                    detailLink.setVisibility(View.VISIBLE);
                    detailLink.setText(context.getString(R.string.ee, itemData.getFilesCount()));
                } else {
                    detailLink.setVisibility(View.GONE);
                }
            }
        }
        show();
    }

    /**
     * onClearItem receives data as it was stored, of either type, while onViewDetail receives only
     * a GarbageInfo.
     */
    public interface ActionListener {

        void onClearItem(Object object);

        void onViewDetail(GarbageInfo garbageInfo);
    }

}
