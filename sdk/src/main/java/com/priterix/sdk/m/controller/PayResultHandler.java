/*
 * Decides how a server-created order is paid once its pay response is parsed. A type of "new"
 * records that choice in MConfigManager and opens a pay dialog filled from the game's original pay
 * parameters plus the server order number, with SdkPayCallback reporting the outcome. Any other
 * type records the opposite choice and passes the parameters, now carrying the server order data,
 * to the platform core's pay call.
 */
package com.priterix.sdk.m.controller;

import android.os.Bundle;
import android.text.TextUtils;

import com.priterix.sdk.confuse.api.ServerConfig;
import com.priterix.sdk.confuse.pay.PlayInfoBean;
import com.priterix.sdk.m.interfaces.MsdkCallback;
import com.priterix.sdk.msdk.model.MConfigManager;
import com.priterix.sdk.mobile.utils.SdkActions;

import java.util.HashMap;

class PayResultHandler implements MsdkCallback {
    final PayOrderCallback orderCallback;

    PayResultHandler(PayOrderCallback payOrderCallback) {
        this.orderCallback = payOrderCallback;
    }

    @Override
    public void onSuccess(Bundle params) {
        String orderNo = params.getString("no");
        String p_type = params.getString("type");
        String orderCch = params.getString("cch_data");
        String pUrl = params.getString("url");// 支付页地址(可能为空)
        PayRequestCallback payRequestCallback = orderCallback.payRequest;
        PlatformManager platformManager = payRequestCallback.manager;
        HashMap<String, String> hashMap = payRequestCallback.payParams;
        // Both branches write the new-pay flag, so after each pay response it reflects the type of
        // the most recent order.
        if ("new".equals(p_type)) { //新支付
            MConfigManager.setIsNewPay(platformManager.context, true);

            //发起支付接口
            PlayInfoBean playBean = new PlayInfoBean();
            playBean.setMoney(hashMap.get("money"));
            playBean.setOrderNo(hashMap.get("order_no"));
            playBean.setOrderName(hashMap.get("order_name"));
            playBean.setOrderExt(hashMap.get("order_ext"));
            playBean.setRoleId(hashMap.get("role_id"));
            playBean.setRoleName(hashMap.get("role_name"));
            playBean.setRoleLevel(hashMap.get("role_level"));
            playBean.setServerId(hashMap.get("server_id"));
            playBean.setServerName(hashMap.get("server_name"));
            playBean.setOrderNoM(orderNo);
            playBean.setOrderExtM("");
            String gtp = pUrl;
            // An empty or missing url in the response falls back to ServerConfig.goToPlayUrl.
            if (TextUtils.isEmpty(gtp)) {
                gtp = ServerConfig.goToPlayUrl;
            }
            SdkActions.showPayDialog(platformManager.context, gtp, playBean, new SdkPayCallback(this));
        } else {
            MConfigManager.setIsNewPay(platformManager.context, false);
            // The map is changed in place, so the game's own pay map gains order_no_m and
            // order_cch_data before the core receives it.
            hashMap.put("order_no_m", orderNo);
            hashMap.put("order_cch_data", orderCch);
            platformManager.platformCore.mUserPay(platformManager.context, hashMap);
        }
    }
    @Override
    public void onFail(String msg) {
        orderCallback.payRequest.manager.gameCallback.onPayFail(msg);
    }
}
