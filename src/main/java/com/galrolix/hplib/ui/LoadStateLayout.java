/*
 * Switches an overlay inside an activity, or inside a given view, between loading, empty, error
 * and hidden states. The constructors call bindViews, which looks up the overlay's parts by fixed
 * ids, so the layout must already contain them. Every state method uses those lookups without
 * further checks. The retry button forwards clicks to whichever RetryListener is current.
 */
package com.galrolix.hplib.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.hplib.R;

import java.lang.ref.WeakReference;

/**
 * 加载状态管理页面
 *
 */
public class LoadStateLayout {
    private ViewGroup parentLayout;
    /**
     * Weak so this object does not keep the activity alive; if it is cleared before bindViews
     * runs, no views are bound.
     */
    private WeakReference<Context> contextRef;
    private View view;
    private ViewGroup errorLayout;
    private LinearLayout loadingContent;
    private LinearLayout errorContent;
    private Button retryButton;
    private TextView errorMessage;
    private RetryListener retryListener;
    private int backgroundColor;

    public LoadStateLayout(Activity activity) {
        this(activity, null);
    }

    public LoadStateLayout(Activity activity, RetryListener retryListener) {
        this.retryListener = retryListener;
        contextRef = new WeakReference<Context>(activity);
        bindViews();
    }

    public LoadStateLayout(Context context, View view, RetryListener retryListener) {
        this.retryListener = retryListener;
        contextRef = new WeakReference<>(context);
        this.view = view;
        bindViews();
    }

    public void bindViews() {
        if (contextRef == null || contextRef.get() == null) {
            return;
        }
        Context context = contextRef.get();
        // Without a view, lookups go through the activity, so a plain Context with no view is
        // rejected.
        if (view == null && !(context instanceof Activity)) {
            throw new IllegalArgumentException("View cannot be null or the Context must be Activity");
        }
        Activity activity = null;
        if (view == null && context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity != null) {
            errorLayout = (ViewGroup) activity.findViewById(R.id.rl_error_layout);
            errorContent = (LinearLayout) activity.findViewById(R.id.ll_error_content);
            retryButton = (Button) activity.findViewById(R.id.bt_retry);
            loadingContent = (LinearLayout) activity.findViewById(R.id.ll_load_content);
            errorMessage = (TextView) activity.findViewById(R.id.tv_error_msg);
        } else {
            errorLayout = (ViewGroup) view.findViewById(R.id.rl_error_layout);
            errorContent = (LinearLayout) view.findViewById(R.id.ll_error_content);
            retryButton = (Button) view.findViewById(R.id.bt_retry);
            loadingContent = (LinearLayout) view.findViewById(R.id.ll_load_content);
            errorMessage = (TextView) view.findViewById(R.id.tv_error_msg);
        }
        // A value of 0 keeps the layout's own background.
        if (backgroundColor != 0) {
            errorLayout.setBackgroundColor(backgroundColor);
        }
        // The overlay must have a parent; getParent is called on it without a check.
        parentLayout = (ViewGroup) errorLayout.getParent();
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time, so a listener set later through setRetryListener is used.
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void showLoading() {
        // The overlay is shown with only its loading part visible.
        errorLayout.setVisibility(View.VISIBLE);
        loadingContent.setVisibility(View.VISIBLE);
        errorContent.setVisibility(View.GONE);
    }

    public void hideAll() {
        errorLayout.setVisibility(View.GONE);
        loadingContent.setVisibility(View.GONE);
        loadingContent.setVisibility(View.GONE);
        errorContent.setVisibility(View.GONE);
    }

    public void showEmpty() {
        // Reuses the error panel with the no-data text, without a retry listener change.
        errorLayout.setVisibility(View.VISIBLE);
        loadingContent.setVisibility(View.GONE);
        errorContent.setVisibility(View.VISIBLE);
        errorMessage.setText(R.string.no_have_data);
    }

    public void showError(String message) {
        errorLayout.setVisibility(View.VISIBLE);
        loadingContent.setVisibility(View.GONE);
        errorContent.setVisibility(View.VISIBLE);
        // Empty messages, and messages containing "Exception", "exception" or "error", get the
        // generic failure text. For example, "IOException: x" and "network error" become
        // loading_failed, while "Error 500" is shown as is because the check is case-sensitive.
        if (!TextUtils.isEmpty(message) && !message.contains("Exception") && !message.contains("exception") && !message.contains("error")) {
            errorMessage.setText(message);
        } else {
            errorMessage.setText(R.string.loading_failed);
        }
    }

    /**
     * 重试回调
     */
    public interface RetryListener {
        void onRetry();
    }
}
