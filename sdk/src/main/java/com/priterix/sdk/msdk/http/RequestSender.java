/*
 * Builds the parameter map for each SDK server call and sends it through one shared HttpClient.
 * Each public method fills a fresh HashMap from GameConfig, CommonUtil and its own arguments,
 * picks an endpoint from RemoteUrlConfig and a verb, and passes everything to sendRequest, which
 * signs the map with RequestUtil.signParams and dispatches it. Most builders repeat a common block
 * of tm, gid, pid, mid, p_mid and device_id. Endpoints are read from RemoteUrlConfig at call time,
 * so they hold whatever ResponseHandler.applyInitData has stored by then.
 */
package com.priterix.sdk.msdk.http;

import android.content.Context;
import android.text.TextUtils;

import com.priterix.sdk.confuse.config.GameConfig;
import com.priterix.sdk.framework.http.HttpCallBack;
import com.priterix.sdk.framework.http.HttpClient;
import com.priterix.sdk.framework.http.HttpRequestParams;
import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.framework.utils.RequestUtil;
import com.priterix.sdk.mobile.utils.LogUtil;

import java.util.HashMap;

/**
 * HTTP请求发送类，将所有请求动作集中到此处
 * 
 */
public class RequestSender {
    private Context context;
    /**
     * Created once in the constructor and reused by every request this instance sends, which is
     * why sendRequest sets its debug flag again before each send.
     */
    private HttpClient httpClient;

    public RequestSender(Context context) {
        this.context = context;
        httpClient = new HttpClient(context);
    }

    /**
     * 设备信息上传
     * 
     * @param callBack
     * @param isShowLoading
     */
    public void reportDeviceInfo(final HttpCallBack callBack,boolean isShowLoading) {
        // Device profile sent by POST to deviceUrl; the screen width and height come back as
        // numbers and become strings through the "" + prefix.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("sdk_ver", GameConfig.getSdkVersion(context));
        params.put("package_name", context.getPackageName());// 游戏包名
        params.put("wpi", "" + CommonUtil.getWpixels(context));
        params.put("hpi", "" + CommonUtil.getHpixels(context));
        params.put("device_brand", CommonUtil.getManufacturer());
        params.put("device_model", CommonUtil.getModel());
        params.put("net", CommonUtil.getNetWorkTypeName(context));
        params.put("net_name", CommonUtil.getNetWorkTypeName(context));
        params.put("os_ver", CommonUtil.getOSVersion());
        params.put("client", "android");
        // client_id and client_idv carry the values CommonUtil returns for IMEI and MAC address,
        // and device_id is sent separately further down.
        params.put("client_id", CommonUtil.getPhoneIMEI(context));
        params.put("client_idv", CommonUtil.getMacAddress(context));
        // tm is the current time in whole seconds: 1700000000123 ms divided by 1000 in long
        // arithmetic gives 1700000000, sent as "1700000000". Every builder in this class uses the
        // same expression.
        params.put("tm", System.currentTimeMillis()/1000 + "");
        params.put("gid", GameConfig.getGameId(context));
        params.put("pid", GameConfig.getGamePid(context));
        params.put("mid", GameConfig.getGameMid(context));
        params.put("p_mid", GameConfig.getGamePMid(context));
        params.put("device_id", CommonUtil.getMobileDevId(context));

        // The loading indicator and all handling of the reply are left to the caller through
        // isShowLoading and callBack.
        sendRequest("POST", RemoteUrlConfig.deviceUrl, params, isShowLoading,
                callBack);
    }

    /**
     * SDK初始化
     * 
     * @param callBack
     * @param isShowLoading
     */
    public void reportAppInfo(final HttpCallBack callBack, boolean isShowLoading) {
        final HashMap<String, String> params = new HashMap<String, String>();
        // ↓ sdk版本号
        params.put("sdk_ver", GameConfig.getSdkVersion(context));
        // getAppInfo is called twice, once for the version name and once for the version code,
        // which is turned into a string.
        params.put("app_ver", CommonUtil.getAppInfo(context).getVersionName());
        params.put("app_vercode",
                CommonUtil.getAppInfo(context).getVersionCode() + "");
        params.put("client", "android");
        params.put("client_id", CommonUtil.getPhoneIMEI(context));
        params.put("client_idv", CommonUtil.getMacAddress(context));
        params.put("tm", System.currentTimeMillis()/1000 + "");
        params.put("gid", GameConfig.getGameId(context));
        params.put("pid", GameConfig.getGamePid(context));
        params.put("mid", GameConfig.getGameMid(context));
        params.put("p_mid", GameConfig.getGamePMid(context));
        params.put("device_id", CommonUtil.getMobileDevId(context));

        sendRequest("POST", RemoteUrlConfig.initUrl, params, isShowLoading,
                callBack);
    }

    /**
     * 用户登入
     * 
     * @param partnerLoginData
     * @param callBack
     * @param isShowLoading
     */
    public void login(String partnerLoginData, final HttpCallBack callBack,
            boolean isShowLoading) {
        final HashMap<String, String> params = new HashMap<String, String>();
        // partnerLoginData is passed through unchanged as partner_login_data; unlike init and pay,
        // login sends no sdk_ver.
        params.put("partner_login_data", partnerLoginData);
        params.put("client", "android");
        params.put("client_id", CommonUtil.getPhoneIMEI(context));
        params.put("tm", System.currentTimeMillis()/1000 + "");
        params.put("gid", GameConfig.getGameId(context));
        params.put("pid", GameConfig.getGamePid(context));
        params.put("mid", GameConfig.getGameMid(context));
        params.put("p_mid", GameConfig.getGamePMid(context));
        params.put("device_id", CommonUtil.getMobileDevId(context));

        sendRequest("POST", RemoteUrlConfig.loginUrl, params, isShowLoading,
                callBack);
    }

    /**
     * 支付请求
     * 
     * @param orderInfo
     * @param partner_data
     * @param isShowLoading
     * @param callBack
     */
    public void requestPay(HashMap<String, String> orderInfo,
            String partner_data, boolean isShowLoading, HttpCallBack callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Each value is copied from orderInfo under a new key, e.g. money becomes amt and order_no
        // becomes game_order_no. A key missing from orderInfo puts a null value into params.
        params.put("amt", orderInfo.get("money"));
        params.put("game_order_no", orderInfo.get("order_no"));
        params.put("goods_name", orderInfo.get("order_name"));
        params.put("game_ext", orderInfo.get("order_ext"));
        params.put("role_id", orderInfo.get("role_id"));
        params.put("role_name", orderInfo.get("role_name"));
        params.put("role_level", orderInfo.get("role_level"));
        params.put("server_id", orderInfo.get("server_id"));
        params.put("server_name", orderInfo.get("server_name"));
        // access_token is whatever GameConfig holds at this moment, the value
        // ResponseHandler.parseLoginResponse stores after login.
        params.put("access_token", GameConfig.getUserToken(context));
        params.put("partner_pay_data", partner_data);
        params.put("client", "android");
        params.put("client_id", CommonUtil.getPhoneIMEI(context));
        params.put("sdk_ver", GameConfig.getSdkVersion(context));
        params.put("tm", System.currentTimeMillis()/1000 + "");
        params.put("gid", GameConfig.getGameId(context));
        params.put("pid", GameConfig.getGamePid(context));
        params.put("mid", GameConfig.getGameMid(context));
        params.put("p_mid", GameConfig.getGamePMid(context));
        params.put("device_id", CommonUtil.getMobileDevId(context));

        sendRequest("POST", RemoteUrlConfig.createOrderUrl, params,
                isShowLoading, callBack);
    }

    /**
     * 请求初始化配置项
     * 
     * @param isShowLoading
     * @param callBack
     */
    public void requestInitConfig(boolean isShowLoading,HttpCallBack callBack) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("sdk_ver", GameConfig.getSdkVersion(context));
        params.put("tm", System.currentTimeMillis()/1000 + "");
        params.put("gid", GameConfig.getGameId(context));
        params.put("pid", GameConfig.getGamePid(context));
        params.put("mid", GameConfig.getGameMid(context));
        params.put("p_mid", GameConfig.getGamePMid(context));
        params.put("device_id", CommonUtil.getMobileDevId(context));
        
        // This builder uses GET rather than POST, and its params still pass through the same
        // signing in sendRequest.
        sendRequest("GET", RemoteUrlConfig.reservedUrl3, params, isShowLoading,
                callBack);
    }

    /**
     * 角色信息提交
     * 
     * @param action
     * @param roleInfo
     * @param isShowLoading
     */
    public void submitRoleInfo(final String action, String roleInfo,
            boolean isShowLoading) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Role submission takes no caller callback, so its result is only printed to standard
        // output.
        params.put("action", action);
        params.put("client", "android");
        params.put("role_info", roleInfo);
        params.put("access_token", GameConfig.getUserToken(context));
        params.put("tm", System.currentTimeMillis()/1000 + "");
        params.put("gid", GameConfig.getGameId(context));
        params.put("pid", GameConfig.getGamePid(context));
        params.put("mid", GameConfig.getGameMid(context));
        params.put("p_mid", GameConfig.getGamePMid(context));
        params.put("device_id", CommonUtil.getMobileDevId(context));

        // The anonymous callback prints a fixed message prefixed with action on success or failure
        // and ignores the response body and error code.
        sendRequest("POST", RemoteUrlConfig.roleUrl, params, isShowLoading,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        System.out.println(action + "\u89d2\u8272\u63d0\u4ea4\u6210\u529f");
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        System.out.println(action + "\u89d2\u8272\u63d0\u4ea4\u5931\u8d25");
                    }
                });
    }

    /**
     * 查询当前账号是否需要激活码
     * 
     * @param code_id
     * @param isShowLoading
     * @param callBack
     */
    public void queryActivationState(String code_id,boolean isShowLoading,HttpCallBack callBack) {
        final HashMap<String, String> params = new HashMap<String, String>();
        // Activation queries send a smaller set: no mid, p_mid, device_id or client fields, only
        // the time, the two game ids, the stored access_token and code_id.
        params.put("tm", System.currentTimeMillis()/1000 + "");
        params.put("gid", GameConfig.getGameId(context));
        params.put("pid", GameConfig.getGamePid(context));
        params.put("access_token", GameConfig.getUserToken(context));
        params.put("code_id", code_id);

        sendRequest("GET", RemoteUrlConfig.reservedUrl1, params,
                isShowLoading, callBack);
    }
    
    //激活码验证
    public void activateCode(String code_id,String active_code,
            boolean isShowLoading, HttpCallBack callBack) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("tm", System.currentTimeMillis()/1000 + "");
        params.put("gid", GameConfig.getGameId(context));
        params.put("pid", GameConfig.getGamePid(context));
        params.put("access_token", GameConfig.getUserToken(context));
        params.put("code_id", code_id);
        params.put("active_code",active_code);
        // Sends the same fields as queryActivationState plus active_code, by GET to a different
        // endpoint.
        sendRequest("GET", RemoteUrlConfig.reservedUrl2, params,
                isShowLoading, callBack);
    }
    
    /**
     * 关键节点上传(默认不提示加载信息)
     * 
     * @param action
     */
    public void reportAction(final String action) {
        // Nothing happens when no SDK run id is stored: no request is sent and nothing is printed.
        if (!TextUtils.isEmpty(GameConfig.getSdkRunID(context))) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("run_id", GameConfig.getSdkRunID(context));
            params.put("action", action);
            params.put("sdk_ver", GameConfig.getSdkVersion(context));
            params.put("tm", System.currentTimeMillis()/1000 + "");
            params.put("gid", GameConfig.getGameId(context));
            params.put("pid", GameConfig.getGamePid(context));
            params.put("mid", GameConfig.getGameMid(context));
            params.put("p_mid", GameConfig.getGamePMid(context));
            params.put("device_id", CommonUtil.getMobileDevId(context));

            // isShowLoading is fixed to false, so a node report never shows a loading indicator.
            sendRequest("POST", RemoteUrlConfig.sdkRunUrl, params, false,
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(String data) {
                            System.out.println(action + "\u63d0\u4ea4\u6210\u529f");
                        }

                        @Override
                        public void onFail(int code, String errorMsg) {
                            System.out.println(action + "\u63d0\u4ea4\u5931\u8d25");
                        }
                    });
        }
    }

    /**
     * 关键节点上传（可以实现一些上传提交后的操作）
     * 
     * @param action
     * @param callBack
     */
    public void reportActionWithCallback(final String action,
            HttpCallBack callBack) {
        // Same body as reportAction, but when the run id is empty the given callBack is never
        // invoked, so a caller must not wait on it in that case.
        if (!TextUtils.isEmpty(GameConfig.getSdkRunID(context))) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("run_id", GameConfig.getSdkRunID(context));
            params.put("action", action);
            params.put("sdk_ver", GameConfig.getSdkVersion(context));
            params.put("tm", System.currentTimeMillis()/1000 + "");
            params.put("gid", GameConfig.getGameId(context));
            params.put("pid", GameConfig.getGamePid(context));
            params.put("mid", GameConfig.getGameMid(context));
            params.put("p_mid", GameConfig.getGamePMid(context));
            params.put("device_id", CommonUtil.getMobileDevId(context));

            sendRequest("POST", RemoteUrlConfig.sdkRunUrl, params, false,
                    callBack);
        }
    }

    /**
     * 错误信息上传(默认不提示加载信息)
     * 
     * @param action
     * @param errorMsg
     */
    public void reportError(final String action, String errorMsg) {
        // Unlike reportAction, errors are sent even when no run id is stored, and run_id is not
        // part of the map.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("error_msg", errorMsg);
        params.put("action", action);
        params.put("sdk_ver", GameConfig.getSdkVersion(context));
        params.put("tm", System.currentTimeMillis()/1000 + "");
        params.put("gid", GameConfig.getGameId(context));
        params.put("pid", GameConfig.getGamePid(context));
        params.put("mid", GameConfig.getGameMid(context));
        params.put("p_mid", GameConfig.getGamePMid(context));
        params.put("device_id", CommonUtil.getMobileDevId(context));

        sendRequest("POST", RemoteUrlConfig.sdkExUrl, params, false,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        System.out.println(action + "\u63d0\u4ea4\u6210\u529f");
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        System.out.println(action + "\u63d0\u4ea4\u5931\u8d25");
                    }
                });
    }

    /**
     * 将参数进行签名并发送请求
     * 
     * @param type
     * @param url
     * @param params
     * @param isShowLoading
     * @param callBack
     */
    private void sendRequest(String type, String url,
            HashMap<String, String> params, boolean isShowLoading,
            HttpCallBack callBack) {
        // Shared by all request builders: the params are signed first, then wrapped together with
        // the url and the loading setting, and the loading message is always empty.
        HttpRequestParams hrp = new HttpRequestParams();
        hrp.setUrl(url);
        // signParams gets the complete map built by the caller, and whatever it returns is what
        // the request carries.
        hrp.setParams(RequestUtil.signParams(context, params));
        hrp.setShowLoading(isShowLoading);
        hrp.setLoadingMessage("");
        // 设置是否开启debug模式、将此参数关联到LogUtil中的开关量
        httpClient.setDebugEnabled(LogUtil.enabled);
        // Exact match on "POST"; any other type, such as the "GET" used by the query builders,
        // goes to get.
        if ("POST".equals(type)) {
            httpClient.post(hrp, callBack);
        } else {
            httpClient.get(hrp, callBack);
        }
    }
}
