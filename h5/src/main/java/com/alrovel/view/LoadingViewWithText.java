/*
 * Adds no behaviour of its own: the H5 page's progress line is the SDK's LoadingLineWithText,
 * built from XML through the two-argument constructor.
 */
package com.alrovel.view;

import android.content.Context;
import android.util.AttributeSet;

import com.priterix.sdk.m.views.common.LoadingLineWithText;

/**
 * H5页面的加载进度条，与SDK的进度条相同
 */
public class LoadingViewWithText extends LoadingLineWithText {

    public LoadingViewWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
