/*
 * Fills a permission-repair guide: given a permission type from 1 to 5, a device brand and a style
 * flag, the static applyRepairTips writes a title and up to two step texts into TextViews the
 * caller supplies, and may hide one extra view. The brand comes from DeviceUtil.Ϳ() and is
 * compared in lower case against vivo, oppo, xiaomi, huawei and meizu, with a fallback branch for
 * others; types 2 and 5 ignore the brand. Highlighted segments are built with SpanUtils, where
 * setForegroundColor colours the segment appended just before it.
 */
package com.example.cleanappcoldmerge.ui.permissionrepair.view;

import android.content.Context;
import android.support.v4.cleaner.AppContext;
import android.support.v4.cleaner.DeviceUtil;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.qingli.ds.clear.R;

/**
 * Besides the static helpers, instances act as a touch listener that consumes every event.
 */
public class PermissionGuideText implements View.OnTouchListener {

    /**
     * Callers may pass a null view, in which case nothing is hidden; GONE also removes the view
     * from layout.
     */
    private static void hideView(View gua) {
        if (gua!=null) {
            gua.setVisibility(View.GONE);
        }
    }

    // Fills the title and step texts of the permission repair guide for the given permission type and device brand.
    public static void applyRepairTips(Context activity,
                                       int permissionType,
                                       TextView titleTextView,
                                       TextView firstTipTextView,
                                       TextView secondTipTextView,
                                       View gua,
                                       int HiddenType){
        // Overwritten on the next line, so this initial value has no effect.
        int textColor = R.color.color_ffffff;
        // HiddenType 1 selects the blue highlight colour and drops the step numbers; any other
        // value keeps white highlights with numbered steps.
        textColor = HiddenType == 1?R.color.color_2561F3:R.color.color_ffffff;
        // Step prefixes: for HiddenType 0 the first tip starts with 1、 and the second with 2、,
        // while for HiddenType 1 both are empty.
        String hidden = HiddenType == 1?"":"1、";
        String hidden1 = HiddenType == 1?"":"2、";
        // Bracketed app name, so an app_name of X gives [X]; several branches reuse it as a
        // highlighted segment.
        String appName = "["+AppContext.getContext().getResources().getString(R.string.app_name) + "]";
        // brand must be non-null, since every brand check below calls toLowerCase on it; because
        // the comparison is lower-cased, VIVO and vivo reach the same branch.
        String brand = DeviceUtil.Ϳ();
        // Type 1: the title highlights 300%; per brand, the first tip names the setting to open
        // and, for some brands, the second tip gives the next action.
        if (permissionType == 1) {
            SpanUtils titleSpan = new SpanUtils();
            titleSpan.append("修复后可提升");
            titleSpan.append("300%");
            titleSpan.setForegroundColor(activity.getResources().getColor(textColor));
            titleSpan.append("清理效果");

            titleTextView.setText(titleSpan.create());
            // Example with HiddenType 0 on a vivo device: gua is hidden and the first tip reads
            // 1、找到[后台弹出界面]点击开启 with only the bracketed part coloured; the second tip is not
            // touched, so it keeps whatever text it already held.
            if ("vivo".equals(brand.toLowerCase())) {
                hideView(gua);
                SpanUtils spanUtils = new SpanUtils();
                spanUtils.append(hidden+"找到");
                spanUtils.append("[后台弹出界面]");
                spanUtils.setForegroundColor(activity.getResources().getColor(textColor));
                spanUtils.append("点击开启");


                firstTipTextView.setText(spanUtils.create());

            }else if ("oppo".equals(brand.toLowerCase())) {
                SpanUtils spanUtils = new SpanUtils();
                spanUtils.append(hidden+"找到");
                spanUtils.append("[后台弹出界面]");
                spanUtils.setForegroundColor(activity.getResources().getColor(textColor));
                spanUtils.append("点击开启");


                firstTipTextView.setText(spanUtils.create());
                // The oppo second step is plain text without the hidden1 prefix, so it carries no
                // number even when HiddenType is 0.
                secondTipTextView.setText("点击开启");

            }else if ("xiaomi".equals(brand.toLowerCase())) {

                SpanUtils spanUtils = new SpanUtils();
                spanUtils.append(hidden+"下滑找到");
                spanUtils.append("[后台弹出界面]");
                spanUtils.setForegroundColor(activity.getResources().getColor(textColor));


                firstTipTextView.setText(spanUtils.create());
                secondTipTextView.setText(hidden1+"点击，并允许");

            }else if ("huawei".equals(brand.toLowerCase())) {
                // huawei and any unmatched brand get the same text about showing over other apps,
                // and both hide gua and leave the second tip unchanged.
                hideView(gua);

                SpanUtils spanUtils = new SpanUtils();
                spanUtils.append(hidden+"点击");
                spanUtils.append("[在其他应用上显示]");
                spanUtils.setForegroundColor(activity.getResources().getColor(textColor));
                spanUtils.append("开启");


                firstTipTextView.setText(spanUtils.create());

            }else if ("meizu".equals(brand.toLowerCase())) {

                // Meizu is the only type-1 brand where both tips carry a coloured segment: the app
                // name first, then the background pop-up setting.
                SpanUtils spanUtils = new SpanUtils();
                spanUtils.append(hidden+"找到");
                spanUtils.append(appName);
                spanUtils.setForegroundColor(activity.getResources().getColor(textColor));

                firstTipTextView.setText(spanUtils.create());

                SpanUtils spanUtils2 = new SpanUtils();
                spanUtils2.append(hidden+"点击开启");
                spanUtils2.append("[后台弹出界面]");
                spanUtils2.setForegroundColor(activity.getResources().getColor(textColor));

                secondTipTextView.setText(spanUtils2.create());

            }else {
                // Fallback for any brand not matched above.
                hideView(gua);

                SpanUtils spanUtils = new SpanUtils();
                spanUtils.append(hidden+"点击");
                spanUtils.append("[在其他应用上显示]");
                spanUtils.setForegroundColor(activity.getResources().getColor(textColor));
                spanUtils.append("开启");


                firstTipTextView.setText(spanUtils.create());

            }


        }
        else if (permissionType == 2) {
            // Type 2 uses one set of texts for every brand and always fills both tips.
            titleTextView.setText("修复后才能点击悬浮球进行清理");

            SpanUtils spanUtils = new SpanUtils();
            spanUtils.append(hidden+"下滑找到");
            spanUtils.append("[允许显示悬浮窗]");
            spanUtils.setForegroundColor(activity.getResources().getColor(textColor));
            spanUtils.append("开启");


            firstTipTextView.setText(spanUtils.create());

            secondTipTextView.setText(hidden1+"点击，并允许");


        }else if (permissionType == 3) {
            // Type 3: vivo and unmatched brands get the two-step text of app name then usage
            // access, while oppo and meizu get a shorter plain second step.
            titleTextView.setText("悬浮窗提醒只在桌面上显示");

            if ("vivo".equals(brand.toLowerCase())) {
                SpanUtils spanUtils = new SpanUtils();
                spanUtils.append(hidden+"找到");
                spanUtils.append(appName);
                spanUtils.setForegroundColor(activity.getResources().getColor(textColor));
                spanUtils.append("点击进入");

                firstTipTextView.setText(spanUtils.create());

                SpanUtils spanUtils1 = new SpanUtils();
                spanUtils1.append(hidden1+"点击");
                spanUtils1.append("[允许访问使用记录]");
                spanUtils1.setForegroundColor(activity.getResources().getColor(textColor));
                spanUtils1.append("开启");

                secondTipTextView.setText(spanUtils1.create());

            }else if ("oppo".equals(brand.toLowerCase()) || "meizu".equals(brand.toLowerCase())) {

                SpanUtils spanUtils = new SpanUtils();
                spanUtils.append(hidden+"找到");
                spanUtils.append(appName);
                spanUtils.setForegroundColor(activity.getResources().getColor(textColor));


                firstTipTextView.setText(spanUtils.create());
                secondTipTextView.setText(hidden1+"点击开启，并允许");

            }else {

                SpanUtils spanUtils = new SpanUtils();
                spanUtils.append(hidden+"找到");
                spanUtils.append(appName);
                spanUtils.setForegroundColor(activity.getResources().getColor(textColor));
                spanUtils.append("点击进入");


                firstTipTextView.setText(spanUtils.create());

                SpanUtils spanUtils1 = new SpanUtils();
                spanUtils1.append(hidden1+"点击");
                spanUtils1.append("[允许访问使用记录]");
                spanUtils1.setForegroundColor(activity.getResources().getColor(textColor));
                spanUtils1.append("开启");

                secondTipTextView.setText(spanUtils1.create());

            }


        }else if (permissionType == 4) {
            // Type 4: every brand names something to find in the first tip; only huawei hides gua
            // and leaves the second tip unchanged.
            titleTextView.setText("修复后才能接收到清理提醒");

            if ("vivo".equals(brand.toLowerCase())) {
                SpanUtils spanUtils = new SpanUtils();
                spanUtils.append(hidden+"找到");
                spanUtils.append(appName);
                spanUtils.setForegroundColor(activity.getResources().getColor(textColor));


                firstTipTextView.setText(spanUtils.create());
                secondTipTextView.setText(hidden1+"点击并允许");

            }else if ("oppo".equals(brand.toLowerCase())) {

                SpanUtils spanUtils = new SpanUtils();
                spanUtils.append(hidden+"找到");
                spanUtils.append("[通知管理]");
                spanUtils.setForegroundColor(activity.getResources().getColor(textColor));


                firstTipTextView.setText(spanUtils.create());

                SpanUtils spanUtils1 = new SpanUtils();
                spanUtils1.append(hidden1+"点击");
                spanUtils1.append("[允许]");
                spanUtils1.setForegroundColor(activity.getResources().getColor(textColor));


                secondTipTextView.setText(spanUtils1.create());

            }else if ("xiaomi".equals(brand.toLowerCase())) {

                SpanUtils spanUtils = new SpanUtils();
                spanUtils.append(hidden+"找到");
                spanUtils.append(appName);
                spanUtils.setForegroundColor(activity.getResources().getColor(textColor));


                firstTipTextView.setText(spanUtils.create());
                secondTipTextView.setText(hidden1+"点击并允许");

            }else if ("huawei".equals(brand.toLowerCase())) {
                hideView(gua);
                SpanUtils spanUtils = new SpanUtils();
                spanUtils.append(hidden+"找到");
                // Builds the same bracketed app-name text as appName, reading the string from
                // resources again.
                spanUtils.append("["+AppContext.getContext().getResources().getString(R.string.app_name)+"]");
                spanUtils.setForegroundColor(activity.getResources().getColor(textColor));
                spanUtils.append("点击开启");


                firstTipTextView.setText(spanUtils.create());

            }else if ("meizu".equals(brand.toLowerCase())) {

                SpanUtils spanUtils = new SpanUtils();
                spanUtils.append(hidden+"找到");
                spanUtils.append(appName);
                spanUtils.setForegroundColor(activity.getResources().getColor(textColor));


                firstTipTextView.setText(spanUtils.create());
                secondTipTextView.setText(hidden1+"点击允许");

            }else {
                SpanUtils spanUtils = new SpanUtils();
                spanUtils.append(hidden+"找到");
                spanUtils.append(appName);
                spanUtils.setForegroundColor(activity.getResources().getColor(textColor));


                firstTipTextView.setText(spanUtils.create());
                secondTipTextView.setText(hidden1+"点击允许");

            }
        }else if (permissionType == 5) {
            // Type 5 ignores the brand and always fills both tips; any type outside 1 to 5 leaves
            // all the views unchanged.
            titleTextView.setText("通知使用权");



                SpanUtils spanUtils = new SpanUtils();
                spanUtils.append(hidden+"下滑找到");
                spanUtils.append(appName);
                spanUtils.setForegroundColor(activity.getResources().getColor(textColor));
                spanUtils.append("开启");


                firstTipTextView.setText(spanUtils.create());
                secondTipTextView.setText(hidden1+"开启 点击并允许");

        }


    }


    /**
     * Returning true reports every touch as consumed, so a view using this listener does not pass
     * the events on to its own handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {


        return true;
    }

}
