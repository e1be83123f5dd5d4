package com.example.cleanappcoldmerge.common.rxdownload.entity;

import android.support.v4.cleaner.u285;

import java.util.concurrent.Semaphore;

public abstract class ViewAnimationCallback {
    public abstract void onFinished(u285 holder);

    public abstract void delete(u285 holder, boolean isSucess);

    public abstract void acquire(Semaphore sp) throws InterruptedException;
}
