/*
 * A themed dialog whose setters only store text and listeners in fields. onCreate runs when the
 * dialog is first shown and copies those fields into views looked up by resource name. Setters
 * must therefore be called before the first show, because later calls change the fields but not
 * the views already built. The text and button setters return this for chaining, and each alias
 * calls its counterpart.
 */
package com.priterix.sdk.confuse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priterix.sdk.framework.utils.CommonUtil;

/**
 * 确认框：标题、内容、确定和取消按钮，按钮的关闭由各自的监听处理。
 * 两组同义方法：setMessage/setMessageText，setPositiveButton/setConfirmButton，
 * setNegativeButton/setCancelButton，dismiss/close，setCancelable/setDialogCancelable，show/showDialog。
 */
public class ConfirmDialog extends Dialog {
    private Context context;
    private String title;
    private String message;
    private String confirmText;
    private String cancelText;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public ConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme, layout and view ids are looked up by name through CommonUtil, so renaming any
        // of these resources means changing the strings here.
        getContext().setTheme(CommonUtil.getResourcesID("gameshaires_dialog_theme_main", "style", context));
        setContentView(CommonUtil.getResourcesID("gameshaires_dialog_confirm", "layout", context));
        TextView titleView = findViewById(CommonUtil.getResourcesID("title", "id", context));
        TextView messageView = findViewById(CommonUtil.getResourcesID("message", "id", context));
        Button confirmButton = findViewById(CommonUtil.getResourcesID("confirm", "id", context));
        Button cancelButton = findViewById(CommonUtil.getResourcesID("cancel", "id", context));
        // An empty or null title keeps whatever text the layout gives the title view.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // The message is always set, so a dialog built without setMessage shows an empty message.
        messageView.setText(message);
        // Null keeps the layout's button label, but an empty string replaces it, so "" yields a
        // blank button.
        if (confirmText != null) {
            confirmButton.setText(confirmText);
        }
        if (cancelText != null) {
            cancelButton.setText(cancelText);
        }
        // With no listener set, the button is wired to null, and clicking it leaves the dialog
        // open.
        confirmButton.setOnClickListener(confirmListener);
        cancelButton.setOnClickListener(cancelListener);
    }

    public ConfirmDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialog setMessageText(String message) {
        return setMessage(message);
    }

    public ConfirmDialog setPositiveButton(String text, View.OnClickListener listener) {
        this.confirmText = text;
        this.confirmListener = listener;
        return this;
    }

    public ConfirmDialog setConfirmButton(String text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public ConfirmDialog setNegativeButton(String text, View.OnClickListener listener) {
        this.cancelText = text;
        this.cancelListener = listener;
        return this;
    }

    public ConfirmDialog setCancelButton(String text, View.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void close() {
        dismiss();
    }

    public void showDialog() {
        show();
    }
}
