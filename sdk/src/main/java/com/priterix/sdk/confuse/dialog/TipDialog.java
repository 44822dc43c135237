/*
 * Subclass that repeats the ConfirmDialog setters under short names that return TipDialog, so a
 * chain started on a TipDialog keeps its type. dismissDialog is one more alias for dismiss. As
 * with the parent, values must be set before the first show.
 */
package com.priterix.sdk.confuse.dialog;

import android.content.Context;
import android.view.View;

/**
 * 提示框，链式设置标题、内容和两个按钮
 */
public class TipDialog extends ConfirmDialog {

    public TipDialog(Context context) {
        super(context);
    }

    public TipDialog title(String title) {
        setTitleText(title);
        return this;
    }

    public TipDialog message(String message) {
        setMessage(message);
        return this;
    }

    public TipDialog positiveButton(String text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    public TipDialog negativeButton(String text, View.OnClickListener listener) {
        setNegativeButton(text, listener);
        return this;
    }

    public void dismissDialog() {
        dismiss();
    }
}
