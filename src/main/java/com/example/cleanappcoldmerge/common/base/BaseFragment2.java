/*
 * Base tab fragment: onCreateView inflates the layout and calls bindViews then initViews, the
 * first onResume calls onLazyLoad, onPageReady and onDataLoadDone in that order, every onResume
 * then calls onVisible, onPause calls onInvisible then onPageHidden, and onDestroyView cancels
 * pending tasks.
 */
package com.example.cleanappcoldmerge.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 首页标签页的基类: 加载布局并绑定视图; 首次显示时加载数据, 之后每次显示/隐藏回调.
 */
public abstract class BaseFragment2 extends Fragment {

    /** 页面内的异步任务, 视图销毁时取消. */
    protected CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Kept across view recreation, so the three first-load hooks run once per fragment instance.
     */
    private boolean loaded;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        bindViews(view);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            onLazyLoad();
            onPageReady();
            onDataLoadDone();
        }
        // Runs on the first resume too, after the first-load hooks.
        onVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        onInvisible();
        onPageHidden();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear, unlike dispose, leaves the container usable, so tasks added after the view is
        // recreated are still tracked.
        disposables.clear();
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(getActivity(), cls);
        // A null bundle starts the page with no extras, and the one-argument overload always
        // passes null.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    protected void bindViews(View view) {
    }

    protected void initViews(View view) {
    }

    public void onLazyLoad() {
    }

    protected void onPageReady() {
    }

    protected void onDataLoadDone() {
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public void onPageHidden() {
    }
}
