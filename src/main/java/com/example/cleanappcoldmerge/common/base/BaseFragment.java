/*
 * Base fragment that inflates the subclass layout into rootView and runs two view hooks, calls
 * lazyLoad on the first resume and onPageHidden on every pause, and on view destruction cancels
 * its RxManager subscriptions before calling onEmptyHook.
 */
package com.example.cleanappcoldmerge.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * 页面碎片基类: 加载布局, 初始化视图, 首次可见时调用 lazyLoad.
 */
public abstract class BaseFragment extends Fragment {

    /** 碎片内的事件订阅, 视图销毁时统一取消. */
    protected RxManager eventManager = new RxManager();

    protected View rootView;

    /**
     * Never reset, so lazyLoad runs once per fragment instance even if the view is destroyed and
     * recreated.
     */
    private boolean loaded;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onPageHidden();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventManager.clear();
        onEmptyHook();
    }

    protected void initView(View view) {
    }

    protected void initViews(View view) {
    }

    public void lazyLoad() {
    }

    public void onPageHidden() {
    }

    public void onEmptyHook() {
    }
}
