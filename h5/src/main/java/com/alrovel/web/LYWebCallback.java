package com.alrovel.web;

import com.priterix.sdk.framework.web.SdkWebCallback;

/**
 * H5页面的加载回调：开始、进度、完成、出错，与SDK网页的回调相同
 */
public interface LYWebCallback extends SdkWebCallback {
}
