/*
 * Abstract fragment base that inflates the subclass layout once, keeps it in rootView and returns
 * that same view on every later onCreateView call. Subclasses give the layout id and the initView,
 * initListener and initData hooks, which run in that order only on first inflation. initData also
 * runs again each time setUserVisibleHint reports visible, so it can run more than once.
 */
package com.example.cleanappcoldmerge.ui.main.wechat.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.LogUtils;

public abstract class BaseWxFragment extends Fragment {
    protected View rootView;
    /**
     * Mirrors the last visibility hint: true after a visible hint, false after a hidden one.
     */
    protected boolean userVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.d( "showclass--->" + getClass().getSimpleName());
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null, false);
            initView();
            initListener();
            initData();
        }

        // The cached view may still be attached to a previous parent
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the stored hint back from the superclass rather than using the argument directly.
        if (this.getUserVisibleHint()) {
            userVisible = true;
            lazyLoad();
        } else {
            userVisible = false;
            onInvisible();
        }
    }

    private void lazyLoad() {
        initData();
    }

    private void onInvisible() {
    }

    public abstract void initData();

    public abstract int getLayoutId();

    public abstract void initListener();

    public abstract void initView();

    /**
     * Only valid after onCreateView has inflated rootView; before that, rootView is null.
     */
    public <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

}
