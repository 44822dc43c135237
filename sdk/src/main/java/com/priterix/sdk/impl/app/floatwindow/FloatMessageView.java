/*
 * Shows a one-line "new message" bubble. It inflates its layout into itself, finds the background
 * layout and text view by resource name, and fills the text from a string resource.
 * setBackgroundByOrientation swaps the background drawable to match the side the bubble sits on
 * and returns this view for chaining. The layout is resolved with getIdentifier against the app's
 * package name, while the ids go through CommonUtil.
 */
package com.priterix.sdk.impl.app.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterix.sdk.framework.utils.CommonUtil;

public class FloatMessageView extends LinearLayout {
    private Context context;
    private View popView;
    private TextView messageText;
    private LinearLayout messageLayout;

    public FloatMessageView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FloatMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        if (popView == null) {
            int resId = context.getResources().getIdentifier("gameshaires_float_message_view",
                    "layout", context.getPackageName());
            popView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(resId, this);
        }
        messageLayout = popView.findViewById(CommonUtil.getResourcesID(
                "gameshaires_float_message_layout", "id", context));
        messageText = popView.findViewById(CommonUtil.getResourcesID(
                "gameshaires_float_message_txt", "id", context));
        // Keeps the message on one line whatever the text length.
        messageText.setSingleLine();
        messageText.setText(CommonUtil.getStringByName("gameshaires_float_window_new_message",
                context));
    }

    /**
     * Only LEFT picks the left drawable; RIGHT or any other value, null included, gets the right
     * one.
     */
    public View setBackgroundByOrientation(Orientaion orientaion) {
        if (orientaion == Orientaion.LEFT) {
            messageLayout.setBackgroundResource(CommonUtil.getResourcesID(
                    "gameshaires_floatbutton_message_left", "drawable", context));

        } else {
            messageLayout.setBackgroundResource(CommonUtil.getResourcesID(
                    "gameshaires_floatbutton_message_right", "drawable", context));
        }
        return this;
    }

    public enum Orientaion {LEFT, RIGHT}
}
