package com.priterix.sdk.framework.utils;

/**
 * 界面工具基类，mobile层的MViewUtil在其上添加方法
 */
public class ViewUtil {
}
