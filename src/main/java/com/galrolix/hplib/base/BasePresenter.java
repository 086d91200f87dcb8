/*
 * Presenter base that holds its view only through a weak reference, so a presenter can check the
 * view before using it without keeping it alive.
 */
package com.galrolix.hplib.base;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 基础的Presenter
 *
 */

public abstract class BasePresenter<T> {

    protected Reference<T> viewReference;
    /**
     * 绑定View
     */
    public void attachView(T view) {
        this.viewReference = new WeakReference<>(view);
    }

    /**
     * 解除绑定
     */
    public void detachView() {
        if (viewReference != null) {
            viewReference.clear();
            viewReference = null;
        }
    }

    /**
     * view是否绑定
     */
    public boolean isViewAttached() {
        // True only between attachView and detachView, and only while the view has not been
        // garbage collected.
        return viewReference != null && viewReference.get() != null;
    }
}
