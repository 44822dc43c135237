/*
 * Interprets JSON replies from the SDK server and turns them into stored settings and caller
 * callbacks. Initialization runs as a chain: parseInitResponse stores device flags in
 * MConfigManager and may show a web dialog. Then checkUpdate decides on an update prompt and,
 * unless the update is forced, applyInitData refreshes the RemoteUrlConfig endpoints and stores
 * the channel data before reporting success. The login, activation and payment parsers copy
 * selected fields into a Bundle for an MsdkCallback, and the others report through HttpCallBack.
 * Field lookups go through helpers that delegate to JsonHelper.
 */
package com.priterix.sdk.msdk.http;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.priterix.sdk.confuse.config.GameConfig;
import com.priterix.sdk.framework.http.HttpCallBack;
import com.priterix.sdk.framework.interfaces.ResultCallback;
import com.priterix.sdk.framework.user.UserInfoBean;
import com.priterix.sdk.framework.utils.JsonHelper;
import com.priterix.sdk.m.controller.UpdateController;
import com.priterix.sdk.m.interfaces.MsdkCallback;
import com.priterix.sdk.msdk.model.MConfigManager;
import com.priterix.sdk.mobile.utils.LogUtil;
import com.priterix.sdk.mobile.utils.SdkActions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器响应数据解析处理类，将解析处理步骤集中到此处
 * 
 */
public class ResponseHandler {
    /**
     * Used for every GameConfig, MConfigManager and SdkActions call; the handler keeps no other
     * state.
     */
    private Context context;

    public ResponseHandler(Context context) {
        this.context = context;
    }

    /**
     * 通用响应解析，code为200时回调成功
     * 
     * @param response
     * @param callBack
     */
    public void parseResponse(String response, HttpCallBack callBack) {
        try {
            JSONObject mainJsonObject = new JSONObject(response);
            // getInt and getString throw when a field is missing or has the wrong type, so a reply
            // of {"code":200} without msg still ends in onFail(-1, ...).
            int code = mainJsonObject.getInt("code");
            String msg = mainJsonObject.getString("msg");
            if (code == 200) {
                // On success the raw response string is passed on whole, not just its data part,
                // so callers parse it again.
                callBack.onSuccess(response);
            } else {
                callBack.onFail(code, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure, a non-JSON body included, is reported with code -1 and a fixed
            // message.
            callBack.onFail(-1, "\u6570\u636e\u89e3\u6790\u9519\u8bef");
        }
    }

    /**
     * 解析是否支持账号快速注册
     * 
     * @param response
     */
    public void parseQuickRegConfig(String response) {
        try {
            JSONObject mainJsonObject = new JSONObject(response);
            JSONObject dataJsonObject = getJsonObject(mainJsonObject, "data");
            // Quick registration is turned on only when data.account_reg equals "1". A null data
            // object, any other value or a parse error all store false, so the setting is
            // overwritten on every call.
            if (dataJsonObject!=null) {
                String support = getString(dataJsonObject, "account_reg");
                if ("1".equals(support)){
                    GameConfig.setQuickRegSupport(context, true);
                } else {
                    GameConfig.setQuickRegSupport(context, false);
                }   
            } else {
                GameConfig.setQuickRegSupport(context, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            GameConfig.setQuickRegSupport(context, false);
        }
    }


    /**
     * 解析初始化响应数据
     * 
     * @param response
     * @param callBack
     */
    public void parseInitResponse(String response, final HttpCallBack callBack) {
        try {
            JSONObject mainJsonObject = new JSONObject(response);
            // getJSONObject throws when data or data.common is absent, which sends the whole init
            // to the catch block and onFail(-1, ...).
            final JSONObject dataJsonObject = mainJsonObject
                    .getJSONObject("data");

            // 解析common公共数据信息，并根据情况进行相关处理
            JSONObject commonJsonObject = dataJsonObject
                    .getJSONObject("common");
            
            if (commonJsonObject.has("device")) {
                String device = commonJsonObject.getString("device");
                // The device string goes through SdkActions.lookupValue, and the result must parse
                // as JSON with a boolean is and a string type, otherwise init fails.
                String deviceData = SdkActions.lookupValue(context, device);
                LogUtil.logWarn("device="+deviceData);
                JSONObject deviceJO = new JSONObject(deviceData);
                boolean is = deviceJO.getBoolean("is");
                String type = deviceJO.getString("type");
                //保存信息
                if (is&&"1".equals(type)) {
                    MConfigManager.setIsNewLogin(context, true);
                    MConfigManager.setIsNewLoginAfterChannel(context, false);
                } else if(is&&"2".equals(type)){
                    MConfigManager.setIsNewLoginAfterChannel(context, true);
                } else {
                    MConfigManager.setIsNewLogin(context, false);
                    MConfigManager.setIsNewLoginAfterChannel(context, false);
                }
            } 

            // 有初始化弹窗时先显示弹窗，关闭后再检查更新
            if (commonJsonObject.has("dialogInit")) {
                String dialogInit = commonJsonObject.getString("dialogInit");

                JSONObject dialogInitJO = new JSONObject(dialogInit);
                String touch_back_close = getString(dialogInitJO, "touch_back_close");
                String target_url = getString(dialogInitJO, "target_url");
                
                // The dialog can be cancelled unless touch_back_close is exactly "2", so a missing
                // value leaves it cancellable.
                boolean cancel = true;
                if("2".equals(touch_back_close))
                {
                    cancel = false;
                }
                
                LogUtil.logDebug("\u521d\u59cb\u5316\u5f39\u7a97\u662f\u5426\u53ef\u9000\u51fa\uff1a"+cancel);
                // Both dialog outcomes go on to checkUpdate, so init continues whether the dialog
                // succeeded or failed, and callBack fires only after that.
                SdkActions.showWebDialog(context, target_url, cancel, true, new ResultCallback() {
                    @Override
                    public void onSuccess() {              
                        checkUpdate(dataJsonObject, callBack);
                    }
                    
                    @Override
                    public void onFail(String msg) {
                        checkUpdate(dataJsonObject, callBack);
                    }
                });

            } else {
                // With no dialog, the update check is called directly.
                checkUpdate(dataJsonObject, callBack);
            }

        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFail(-1, "\u521d\u59cb\u5316\u65f6\u53d1\u751f\u9519\u8bef");
        }
    }

    private void checkUpdate(JSONObject data,
            final HttpCallBack callBack) {
        try {
            // 解析common中的更新数据
            JSONObject updateJsonObject = getJsonObject(data.getJSONObject("common"),
                    "up");
            if (updateJsonObject != null) {
                String forceStr = getString(updateJsonObject, "state");
                String description = getString(updateJsonObject, "desc");
                String updateUrl = getString(updateJsonObject, "url");

                // A state of "1" marks a forced update: handleUpdate is told to force it and
                // applyInitData is skipped, so this path calls callBack with neither success nor
                // failure. Any other state, even a missing one, shows an optional update and init
                // goes on.
                if ("1".equals(forceStr)) {
                    UpdateController.handleUpdate(context, true, description, updateUrl);
                } else {
                    UpdateController.handleUpdate(context, false, description, updateUrl);
                    applyInitData(data, callBack);
                }
            } else {
                applyInitData(data, callBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFail(-1, "\u66f4\u65b0\u6570\u636e\u89e3\u6790\u5931\u8d25");
        }
    }

    private void applyInitData(JSONObject dataJsonObject,
            HttpCallBack callBack) {
        try {
            // 解析接口地址信息
            JSONObject commonJsonObject = getJsonObject(dataJsonObject, "common");
            // The endpoints from common and channel are updated before setInitGameData and
            // onSuccess, so requests sent after success use the new addresses.
            RemoteUrlConfig.updateBarUrls(commonJsonObject);
            RemoteUrlConfig.updateCollectUrls(commonJsonObject);
            RemoteUrlConfig.updateReservedUrls(commonJsonObject);

            // 解析渠道数据信息
            JSONObject channelJsonObject = getJsonObject(dataJsonObject, "channel");
            RemoteUrlConfig.updateApiUrls(channelJsonObject);
            
            // 保存初始化信息
            GameConfig.setInitGameData(context, channelJsonObject.toString());
            callBack.onSuccess("\u521d\u59cb\u5316\u5b8c\u6210");
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFail(-1, "API\u63a5\u53e3\u89e3\u6790\u5931\u8d25");
        }
    }

    /**
     * 获取用户激活状态
     * 
     * @param data
     * @param callBack
     */
    public void parseUserActive(String data, HttpCallBack callBack)
    {
        int active;
        try {
            JSONObject mainObj = new JSONObject(data);
            JSONObject obj = mainObj.getJSONObject("data");
            // data.active must be an int, and its value reaches onSuccess as a decimal string,
            // e.g. 1 becomes "1".
            active = obj.getInt("active");
            if(callBack != null){
                callBack.onSuccess("" + active);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callBack.onFail(-1, "\u83b7\u53d6\u7528\u6237\u6fc0\u6d3b\u7801\u6570\u636e\u5931\u8d25");
        }
    }

    public void parseLoginResponse(String response, MsdkCallback callBack){
        try {
            JSONObject mainJsonObject = new JSONObject(response);
            JSONObject dataJsonObject = getJsonObject(mainJsonObject, "data");
            
            // uinfo is a string inside data that goes through SdkActions.lookupValue, and the
            // result must parse as JSON holding uid, uname and pwd.
            String uinfo = getString(dataJsonObject, "uinfo");
            String uinfoData = SdkActions.lookupValue(context, uinfo);
            JSONObject infoJsonObject = new JSONObject(uinfoData);
            String uid = getString(infoJsonObject, "uid");
            GameConfig.setUserId(context, uid);
            String uname = getString(infoJsonObject, "uname");
            GameConfig.setUserName(context, uname);
            String pwd = getString(infoJsonObject, "pwd");
            GameConfig.setUserPassword(context, pwd);
            
            String accessToken = getString(dataJsonObject, "access_token");
            // This stored token is what the pay, role and activation requests later send as
            // access_token.
            GameConfig.setUserToken(context, accessToken);

            // 记录用户信息到本地(从user对象中提取用户名和密码)
            UserInfoBean bean = new UserInfoBean();
            // The bean is filled from GameConfig right after the values were stored, so it holds
            // the uname and pwd read above.
            bean.setUname(GameConfig.getUserName(context));
            bean.setPwd(GameConfig.getUserPassword(context));
            SdkActions.saveUserInfo(context, bean);

            String type;
            // type becomes "new" only when the init reply set the after-channel flag (device type
            // "2"), and in that case the new-login flag is also turned on here.
            if (MConfigManager.getIsNewLoginAfterChannel(context)) {
                MConfigManager.setIsNewLogin(context, true);
                type = "new";
            } else {
                type = "old";
            }
            
          //获取弹窗数据
            String dialog = getString(dataJsonObject, "dialog");
          //获取第三方SDK请求数据
            String cchData = getString(dataJsonObject, "cch_data");
          //获取是否显示游戏激活码
            String appActive = getString(dataJsonObject, "app_active");
            
            // The Bundle carries token, type, dialog, cch_data and app_active, each string copied
            // as the helper returned it.
            Bundle bundle = new Bundle();
            bundle.putString("token", accessToken);
            bundle.putString("type", type);
            bundle.putString("dialog", dialog);
            bundle.putString("cch_data", cchData);
            bundle.putString("app_active", appActive);
            
            callBack.onSuccess(bundle);
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFail("\u767b\u5f55\u65f6\u89e3\u6790\u6570\u636e\u53d1\u751f\u9519\u8bef.");
        }
    }
    
    /**
     * 获取游戏激活码结果
     * 
     * @param data
     * @param callBack
     */
    public void parseGameActive(String data, HttpCallBack callBack)
    {
        int active;
        try {
            JSONObject mainObj = new JSONObject(data);
            JSONObject obj = mainObj.getJSONObject("data");
            // active is read through the getInt helper rather than obj.getInt, so a missing field
            // is handled however JsonHelper handles it.
            active = getInt(obj, "active");
            if(callBack != null){
                callBack.onSuccess("" + active);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callBack.onFail(-1, "\u83b7\u53d6\u6e38\u620f\u6fc0\u6d3b\u72b6\u6001\u5931\u8d25");
        }
    }
    
    
    public void parseActivationResponse(String response, MsdkCallback callBack){
        
        try {
            JSONObject mainJsonObject = new JSONObject(response);

           //是否需要激活码验证，1为需要
            String state = getString(mainJsonObject, "state");
            
            // state, target_url, a_qq_group_key and code_id are read from the top level of the
            // reply, not from a data object.
            if ("1".equals(state)) {
                // 获取连接
                String url = getString(mainJsonObject, "target_url");
                //获取激活码查询QQ群
                String a_qq_group_key = getString(mainJsonObject, "a_qq_group_key");
                //激活码编号
                String code_id = getString(mainJsonObject, "code_id");
           

                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("a_qq_group_key", a_qq_group_key);
                bundle.putString("code_id", code_id);
                callBack.onSuccess(bundle);

            } else { 
                // Any state other than "1" goes to onFail with a fixed message, so "no activation
                // needed" arrives as a failure callback.
                callBack.onFail("\u4e0d\u9700\u8981\u6fc0\u6d3b\u7801");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error also goes to onFail but with an empty message, which tells it apart
            // from the not-required case.
            callBack.onFail("");
        }
    }
    
    public void parsePayResponse(String response, MsdkCallback callBack){
        try {
            JSONObject mainJsonObject = new JSONObject(response);
            JSONObject dataJsonObject = getJsonObject(mainJsonObject, "data");
            if(dataJsonObject != null){

                String myOrderNo = getString(dataJsonObject, "my_order_no");
                String cchData = getString(dataJsonObject, "partner_data");

                String status = getString(dataJsonObject, "status");
                String type;
                String url;
                // An empty or missing status gives type "old" with an empty url. Otherwise status
                // is decoded from Base64 into url and type becomes "new".
                if (TextUtils.isEmpty(status)) {
                    url = "";
                    type = "old";
                } else {
                    // status为Base64编码的地址
                    url = new String(Base64.decode(status.getBytes(), 0));
                    type = "new";
                }

                if (callBack != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("no", myOrderNo);
                    bundle.putString("cch_data", cchData);
                    bundle.putString("type", type);
                    bundle.putString("url", url);
                    callBack.onSuccess(bundle);
                }
            } else {
                  callBack.onFail("\u652f\u4ed8\u6570\u636e\u4e3a\u7a7a");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            callBack.onFail("\u652f\u4ed8\u65f6\u53d1\u751f\u9519\u8bef");
        }
    }

    
    
    /**
     * 从JSONObject中获取整数字段
     * 
     * @param json
     * @param key
     * @return
     * @throws JSONException
     */
    public static int getInt(JSONObject json, String key)
            throws JSONException {
        // Public and static, unlike the other two helpers, so it can be called without an
        // instance.
        return JsonHelper.getJsonInt(json, key);
    }
    
    /**
     * parseQuickRegConfig and parsePayResponse compare its result with null before using it.
     */
    private JSONObject getJsonObject(JSONObject json, String key)
            throws JSONException {
        return JsonHelper.getJsonObject(json, key);
    }

    private String getString(JSONObject json, String key) throws JSONException {
        return JsonHelper.getJsonString(json, key);
    }
}
