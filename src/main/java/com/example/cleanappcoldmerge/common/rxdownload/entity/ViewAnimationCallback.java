/*
 * Abstract hooks for view-holder animations: one for finishing, one for deleting with a success
 * flag, and one for acquiring a Semaphore, which may block and be interrupted.
 */
package com.example.cleanappcoldmerge.common.rxdownload.entity;

import android.support.v4.cleaner.BaseViewHolder;

import java.util.concurrent.Semaphore;

public abstract class ViewAnimationCallback {
    public abstract void onFinished(BaseViewHolder holder);

    public abstract void delete(BaseViewHolder holder, boolean isSucess);

    public abstract void acquire(Semaphore sp) throws InterruptedException;
}
