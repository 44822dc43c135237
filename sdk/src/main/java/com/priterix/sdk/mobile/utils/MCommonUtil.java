/*
 * Adds no members to CommonUtil; everything it offers is inherited.
 */
package com.priterix.sdk.mobile.utils;

import com.priterix.sdk.framework.utils.CommonUtil;

public class MCommonUtil extends CommonUtil{

}
