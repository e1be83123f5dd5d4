/*
 * Declares a single callback that receives an integer option when something is dismissed.
 */
package com.example.cleanappcoldmerge.ui.main.wechat;

public interface DismissCallback {

    void dismiss(int activityOption);

}
