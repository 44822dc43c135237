/*
 * Places the popup around an anchor view, using the content's measured size to compute
 * showAsDropDown offsets.
 */
package com.priterix.sdk.framework.view.common;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 相对锚点显示的PopupWindow。vertPos 0为与锚点垂直居中；horizPos 1在锚点左侧，2在锚点右侧，其他为水平居中。
 */
public class RelativePopupWindow extends PopupWindow {

    public RelativePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public void showRelative(View anchor, int vertPos, int horizPos, boolean fitInScreen) {
        setClippingEnabled(fitInScreen);
        View content = getContentView();
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED gives the content's natural size, which may differ from the width and height
        // passed to the constructor.
        content.measure(unspecified, unspecified);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int x;
        if (horizPos == 1) {
            x = -width;
        } else if (horizPos == 2) {
            x = anchor.getWidth();
        } else {
            // Example: with anchor width 200 and content width 80, centered gives x 60, left gives
            // -80 and right gives 200.
            x = (anchor.getWidth() - width) / 2;
        }
        // Drop-down offsets start at the anchor's bottom edge. With anchor height 100 and content
        // height 40, y is -70, so the content spans 30 to 70 below the anchor's top and is
        // centered on 50.
        int y = vertPos == 0 ? -(anchor.getHeight() + height) / 2 : 0;
        showAsDropDown(anchor, x, y);
    }
}
