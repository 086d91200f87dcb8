/*
 * Shows MaterialDialog-based confirm, message, loading, list and choice dialogs through one shared
 * helper. The helper holds its context weakly and is rebuilt whenever a different context is
 * passed in. Colors are resolved once, at construction, and applied to every dialog. Each show
 * method builds and shows a dialog and records it as the latest one, which dismiss() later closes.
 * Every method returns silently once the context has been collected.
 */
package com.galrolix.hplib.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ArrayRes;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galrolix.hplib.App;
import com.galrolix.hplib.R;
import com.galrolix.hplib.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Collection;

/**
 * Dialog封装
 */
public class DialogHelper {
    /**
     * Single shared helper; getInstance replaces it whenever called with another context, so it
     * serves one context at a time.
     */
    private static DialogHelper instance;
    /**
     * Weak because the helper is held statically and must not keep an activity alive; once
     * cleared, every show method does nothing.
     */
    public WeakReference<Context> context;
    /**
     * Only the most recently shown dialog; each show overwrites it, so dismiss() reaches just the
     * latest one.
     */
    private WeakReference<MaterialDialog> dialog;
    /**
     * Colors fixed at construction: titles take the theme's colorPrimary, while content and
     * buttons take the black_normal resource.
     */
    @ColorInt
    private int titleColor;
    @ColorInt
    private int contentColor;
    @ColorInt
    private int buttonColor;
    @ColorInt
    private int primaryColor;
    @ColorInt
    private int normalTextColor;

    private DialogHelper(Context context) {
        this.context = new WeakReference<>(context);
        // App.context is read right after this, so App.init must run first.
        App.init();
        normalTextColor = App.context.getResources().getColor(R.color.black_normal);
        TypedValue typedValue = new TypedValue();
        // Resolved from the passed context's theme, not the application's, so the primary color
        // follows that context's theme.
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        primaryColor = typedValue.data;
        titleColor = primaryColor;
        contentColor = normalTextColor;
        buttonColor = contentColor;
    }

    public static DialogHelper getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null.");
        }
        // Compares contexts by identity. A different context, or one already collected, yields a
        // fresh helper, and the old helper's dialog reference goes with it.
        if (instance == null || instance.context == null || instance.context.get() != context) {
            instance = null;
            instance = new DialogHelper(context);
        }
        return instance;
    }

    /**
     * 确定取消2个按钮点击事件
     */
    public void showConfirm(String title, final View.OnClickListener listener) {
        if (context == null || context.get() == null) {
            return;
        }
        // The context was checked just above, so this local is non-null for the rest of the
        // method.
        final Context context = this.context.get();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .content(title)
                .positiveText(R.string.bt_ok)
                .positiveColor(primaryColor)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the positive button reaches the listener, which receives the button
                        // view. Any other action calls dismiss(), which closes whatever dialog
                        // this helper tracked last.
                        if (which == DialogAction.POSITIVE) {
                            listener.onClick(dialog.getActionButton(which));
                        } else {
                            dismiss();
                        }
                    }
                })
                .negativeText(R.string.bt_cancle)
                .negativeColor(contentColor);
        // Tracked weakly so dismiss() can close it later without the helper keeping it alive.
        dialog = new WeakReference<>(builder.show());
    }

    /**
     * 有标题Dialog
     */
    public void showConfirmWithTitle(String title, String message, final View.OnClickListener listener) {
        if (context == null || context.get() == null) {
            return;
        }
        final Context context = this.context.get();
        // Same flow as showConfirm, except the title and the message go into separate fields.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .positiveText(R.string.bt_ok)
                .positiveColor(primaryColor)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (which == DialogAction.POSITIVE) {
                            listener.onClick(dialog.getActionButton(which));
                        } else {
                            dismiss();
                        }
                    }
                })
                .negativeText(R.string.bt_cancle)
                .negativeColor(contentColor);
        dialog = new WeakReference<>(builder.show());
    }

    /**
     * 定制dialog
     */
    public void showCustomDialog(String title, String content, String positiveText, String negativeText, MaterialDialog.SingleButtonCallback callback) {
        if (context == null || context.get() == null) {
            return;
        }
        final Context context = this.context.get();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        // Null or empty strings are skipped, leaving that part of the dialog unset.
        if (!TextUtils.isEmpty(title)) {
            builder.title(title);
        }
        if (!TextUtils.isEmpty(content)) {
            builder.content(content);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            builder.positiveText(positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.negativeText(negativeText);
        }
        if (!TextUtils.isEmpty(title)) {
            builder.title(title);
        }
        // Without a callback, no handler is attached for button presses.
        if (callback != null) {
            builder.onAny(callback);
        }
        // The dialog is not cancelable, ignores outside touches and has autoDismiss off, so it
        // stays open until the callback or dismiss() closes it.
        builder.positiveColor(primaryColor).canceledOnTouchOutside(false).cancelable(false).autoDismiss(false).negativeColor(contentColor);
        dialog = new WeakReference<>(builder.show());
    }

    /**
     * 显示信息
     */
    public void showMessageRes(@StringRes int content) {
        if (context == null || context.get() == null) {
            return;
        }
        // Delegates with a null title, so the dialog has no title.
        showMessage(null, context.get().getString(content));
    }

    public void showMessage(String title, String content) {
        if (context == null || context.get() == null) {
            return;
        }
        final Context context = this.context.get();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.title(title);
        }
        // Indeterminate progress dialog that cannot be cancelled, so callers must close it with
        // dismiss(). The content text uses buttonColor, which equals the normal text color.
        dialog = new WeakReference<>(builder.content(content)
                .cancelable(false)
                .progress(true, 0)
                .widgetColor(primaryColor)
                .progressIndeterminateStyle(false)
                .titleColor(titleColor)
                .contentColor(buttonColor).show());
    }

    /**
     * 显示加载
     */
    public void showLoading(String title) {
        if (context == null || context.get() == null) {
            return;
        }
        final Context context = this.context.get();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.title(title);
        }
        // Unlike showMessage, this dialog is cancelable by the user. Its content text is fixed,
        // whatever title is passed.
        dialog = new WeakReference<>(builder.content("正在加载更多数据").cancelable(true)
                .progress(true, 0)
                .widgetColor(primaryColor)
                .progressIndeterminateStyle(false)
                .titleColor(titleColor)
                .contentColor(buttonColor).show());
    }

    /**
     * LIST 点击事件
     */
    public void showItems(@StringRes int title, @ArrayRes int itemRes, MaterialDialog.ListCallback callback) {
        if (context == null || context.get() == null) {
            return;
        }

        final Context context = this.context.get();
        String title_str = "";
        // A resource id of 0 means no title; any other id is resolved to text through the context.
        if (title != 0) {
            title_str = context.getString(title);
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        if (!TextUtils.isEmpty(title_str)) {
            builder.title(title_str);
        }
        // Items come from an array resource, and tapping one calls the callback.
        dialog = new WeakReference<>(builder.items(itemRes).titleColor(titleColor).contentColor(buttonColor).itemsCallback(callback).show());
    }

    /**
     * 单选dialog
     */
    public void showSingleChoice(String title, @NonNull Collection collection, int defaultCheckedIndex, @NonNull MaterialDialog.ListCallbackSingleChoice callback) {
        if (context == null || context.get() == null) {
            return;
        }

        final Context context = this.context.get();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.title(title);
        }
        // defaultCheckedIndex preselects one item. Fixed confirm and cancel buttons are added,
        // with the cancel button in light gray.
        dialog = new WeakReference<>(builder.items(collection)
                .titleColor(titleColor).contentColor(buttonColor)
                .itemsCallbackSingleChoice(defaultCheckedIndex, callback)
                .widgetColor(buttonColor).positiveText("确定").positiveColor(primaryColor).negativeText("取消").negativeColor(Color.LTGRAY).show());
    }

    /**
     * 单选dialog
     */
    public void showSingleChoiceSimple(String title, @NonNull Collection collection, int defaultCheckedIndex, @NonNull MaterialDialog.ListCallbackSingleChoice callback) {
        if (context == null || context.get() == null) {
            return;
        }

        final Context context = this.context.get();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.title(title);
        }
        // Same single-choice list as showSingleChoice, but without the confirm and cancel buttons.
        dialog = new WeakReference<>(builder.items(collection)
                .titleColor(titleColor).contentColor(buttonColor)
                .itemsCallbackSingleChoice(defaultCheckedIndex, callback)
                .widgetColor(buttonColor).show());
    }

    /**
     * 多选dialog
     */
    public void showMultiChoice(String title, @NonNull Collection list, @Nullable Integer[] defaultArray, @NonNull MaterialDialog.ListCallbackMultiChoice callback) {
        if (context == null || context.get() == null) {
            return;
        }

        final Context context = this.context.get();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.title(title);
        }
        // defaultArray holds the preselected indices and may be null for none. The buttons match
        // those of showSingleChoice.
        dialog = new WeakReference<>(builder.items(list)
                .titleColor(titleColor)
                .contentColor(buttonColor)
                .widgetColor(buttonColor)
                .itemsCallbackMultiChoice(defaultArray, callback)
                .positiveText("确定").positiveColor(primaryColor).negativeText("取消").negativeColor(Color.LTGRAY).show());
    }

    /**
     * Logs an error instead of throwing when the context or the tracked dialog is gone.
     */
    public void dismiss() {
        if (context == null || context.get() == null) {
            LogUtils.logError("dimiss失败1");
            return;
        }
        // The reference is kept after dismissing, so a repeat call acts on the same dialog object
        // again.
        if (dialog != null && dialog.get() != null) {
            dialog.get().dismiss();
        } else {
            LogUtils.logError("dimiss失败2");
        }
    }
}
