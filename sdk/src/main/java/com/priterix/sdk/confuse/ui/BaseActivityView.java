/*
 * Provides a page view that is built on first use, with helpers for resource lookup, click
 * throttling and toasts. Subclasses supply createRootView and may override onViewReady and
 * onRelease. findView reads rootView, so it works only after getRootView has run, for example
 * inside onViewReady.
 */
package com.priterix.sdk.confuse.ui;

import android.app.Activity;
import android.view.View;

import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.framework.utils.ToastUtil;

/**
 * 登录框中各页面的基类。页面的根View在第一次getRootView时创建，然后调用onViewReady；
 * 每次切换到该页面时容器调用onRelease。
 */
public abstract class BaseActivityView {
    private Activity activity;
    private View rootView;
    /**
     * Starts at 0, so the first isRapidClick call always returns false.
     */
    private long lastClickTime;

    public BaseActivityView(Activity activity, String title) {
        this.activity = activity;
    }

    protected abstract View createRootView();

    protected void onViewReady() {
    }

    public void onRelease() {
    }

    public View getRootView() {
        // The null check makes creation run once. onViewReady runs right after it so subclasses
        // can look up child views, and later calls return the cached view.
        if (rootView == null) {
            rootView = createRootView();
            onViewReady();
        }
        return rootView;
    }

    public Activity getActivity() {
        return activity;
    }

    protected View inflateView(int layoutId) {
        // With a null parent, the layout root's layout parameters are not applied until the view
        // is added to a container.
        return activity.getLayoutInflater().inflate(layoutId, null);
    }

    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    protected int getResIdentifier(String name, String type) {
        return CommonUtil.getResourcesID(name, type, activity);
    }

    protected int getIdResId(String name) {
        return getResIdentifier(name, "id");
    }

    protected int getLayoutId(String name) {
        return getResIdentifier(name, "layout");
    }

    protected int getDrawableId(String name) {
        return getResIdentifier(name, "drawable");
    }

    protected int getColorId(String name) {
        return getResIdentifier(name, "color");
    }

    /**
     * 距上次调用不到500毫秒时为true，每次调用都记录时间
     */
    protected boolean isRapidClick() {
        long now = System.currentTimeMillis();
        // Example: calls at 1000 ms and 1300 ms are 300 apart, so the second returns true; a third
        // at 1900 ms is 600 after that and returns false. The time is updated even when the click
        // counts as rapid.
        boolean rapid = now - lastClickTime < 500;
        lastClickTime = now;
        return rapid;
    }

    /**
     * 可在任意线程调用
     */
    protected void showToast(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(activity, msg);
            }
        });
    }
}
