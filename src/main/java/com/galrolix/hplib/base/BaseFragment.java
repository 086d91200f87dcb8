/*
 * Base fragment that copies BaseActivity's presenter wiring onto the view lifecycle: a presenter
 * from createPresenter is attached in onCreateView and detached in onDestroyView, so it is bound
 * only while the fragment has a view.
 */
package com.galrolix.hplib.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.hplib.util.LogUtils;

/**
 * Fragment 基类
 */

public class BaseFragment<T, V extends BasePresenter<T>> extends Fragment {

    protected V presenter;
    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new presenter is made on every onCreateView, so a fragment whose view is recreated
        // gets a fresh one each time.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((T) this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected V createPresenter() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logError("------currentView--------"+getClass().getSimpleName());

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a fragment through a hide/show transaction does not call onResume, so the name
        // is also logged here when it becomes visible.
        if (!hidden) {
            LogUtils.logError("------currentView--------"+getClass().getSimpleName());
        }
    }

    @Override
    public void onDestroyView() {
        // Paired with the attach in onCreateView, and done before super so it runs while the view
        // still exists.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }
}
