/*
 * Turns JSON replies from the SDK's server into Bundles for callbacks, and stores account and
 * configuration state as it goes. The login parsers build a list of UserInfoBean to hand back and
 * save a main or sub account through UserInfoManager. saveLoginAccount then writes the chosen
 * account into GameConfig and shows a confirmation dialog. parseInitConfig writes server settings
 * into SdkPreferences and ServerConfig, and parseRecommendApps writes into ServerConfig or returns
 * a list. Every method uses the one Context held by the instance for storage, decryption and
 * dialogs.
 */
package com.priterix.sdk.confuse.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.priterix.sdk.confuse.config.GameConfig;
import com.priterix.sdk.confuse.config.SdkPreferences;
import com.priterix.sdk.confuse.crypto.CipherUtil;
import com.priterix.sdk.confuse.model.GameBean;
import com.priterix.sdk.confuse.util.Logger;
import com.priterix.sdk.framework.http.HttpCallBack;
import com.priterix.sdk.framework.interfaces.ResultCallback2;
import com.priterix.sdk.framework.interfaces.SdkResultCallback;
import com.priterix.sdk.framework.user.UserInfoBean;
import com.priterix.sdk.framework.user.UserInfoManager;
import com.priterix.sdk.framework.utils.JsonHelper;
import com.priterix.sdk.framework.utils.LogUtil;
import com.priterix.sdk.framework.web.SdkWebManager;
import com.priterix.sdk.impl.app.login.AutoLoginSuccessDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    /**
     * Used for GameConfig and SdkPreferences writes, UserInfoManager files and CipherUtil
     * decryption, and as the host of the dialogs shown from parseLoginResult and
     * showAccountDialog.
     */
    public Context context;

    public ResponseParser(Context context) {
        this.context = context;
    }

    /**
     * Reads data.uinfo as ciphertext, decrypts it with CipherUtil, and picks a path by whether the
     * decrypted JSON has user_list. For example, a decrypted uinfo of
     * {"user_list":[a,b],"bind_v":m} gives two beans and isPhoneLogin true. A uinfo of
     * {"uid":u,"uname":n,"access_token":t} gives one bean and isPhoneLogin false. The bundle goes
     * to the callback before any server dialog is shown.
     */
    public void parseLoginResult(String data, String pwd, Boolean isPhoneAccount, boolean isAutoLogin, final SdkResultCallback callback) {
        try {
            JSONObject json = new JSONObject(data);
            JSONObject dataObject = JsonHelper.getJsonObject(json, "data");
            String u_Info = JsonHelper.getJsonString(dataObject, "uinfo");
            // If the decrypted text is not valid JSON, the JSONException is caught at the end of
            // the method and reported as a parse failure.
            String decryptedUInfo = CipherUtil.decrypt(context, u_Info);
            JSONObject uInfoObject = new JSONObject(decryptedUInfo);
            List<UserInfoBean> uInfos = new ArrayList<>();
            boolean isPhoneLogin = false;
            // Phone login: the reply lists the phone's sub accounts, and the phone itself is saved
            // as the main account.
            if (uInfoObject.has("user_list")) {
                isPhoneLogin = true;
                //[多个小号账号]
                JSONArray userInfoArray = JsonHelper.getJsonArray(uInfoObject, "user_list");
                // With an empty user_list, no beans are returned, but the main account below is
                // still saved.
                if (userInfoArray.length() > 0) {
                    for (int i = 0; i < userInfoArray.length(); i++) {
                        JSONObject userInfoObj = userInfoArray.getJSONObject(i);
                        String uid = JsonHelper.getJsonString(userInfoObj, "uid");
                        String uname = JsonHelper.getJsonString(userInfoObj, "uname");
                        String access_token = JsonHelper.getJsonString(userInfoObj, "access_token");
                        UserInfoBean bean = new UserInfoBean();
                        bean.setUid(uid);
                        bean.setUname(uname);
                        bean.setAccess_token(access_token);
                        uInfos.add(bean);
                    }
                }
                // The bound phone number serves as both the name and the phone of the main
                // account. This bean gets the caller's password but no uid or token.
                String mobile = JsonHelper.getJsonString(uInfoObject, "bind_v");
                //[保存主号账号]
                UserInfoBean bean = new UserInfoBean();
                bean.setUname(mobile);
                bean.setPhone(mobile);
                bean.setPwd(pwd);
                bean.setMainAccount(true);
                new UserInfoManager(context).saveUserToFile(context, bean);
                // Also keeps the phone number in GameConfig, separate from the saved account file.
                GameConfig.setPhoneNumber(context, mobile);
                Logger.logWarn("[保存主号帐号]" + bean.getUname());
            } else {
                //[1个小号账号]
                String uid = JsonHelper.getJsonString(uInfoObject, "uid");
                String uname = JsonHelper.getJsonString(uInfoObject, "uname");
                String access_token = JsonHelper.getJsonString(uInfoObject, "access_token");
                UserInfoBean bean = new UserInfoBean();
                bean.setUid(uid);
                bean.setUname(uname);
                bean.setAccess_token(access_token);
                uInfos.add(bean);

                // The saved copy differs from the returned bean: it carries the caller's password
                // and the bind_v phone, has no access token, and is marked as not the main
                // account.
                String mobile = JsonHelper.getJsonString(uInfoObject, "bind_v");
                //[保存小号账号]
                UserInfoBean userBean = new UserInfoBean();
                userBean.setUid(uid);
                userBean.setUname(uname);
                userBean.setPwd(pwd);
                userBean.setPhone(mobile);
                userBean.setMainAccount(false);

                new UserInfoManager(context).saveSubUserToFile(context, userBean);
                Logger.logWarn("[保存小号帐号]" + userBean.getUid() + " " + userBean.getUname());
            }
            // Defaults to an empty string so the bundle always has an app_active key, even when
            // the server leaves it out.
            String app_active = "";
            if (dataObject.has("app_active")) {
                app_active = JsonHelper.getJsonString(dataObject, "app_active");
            }
            if (callback != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isPhoneLogin", isPhoneLogin);
                // The cast succeeds because uInfos was created as an ArrayList.
                bundle.putParcelableArrayList("uinfos", (ArrayList<? extends Parcelable>) uInfos);
                bundle.putString("app_active", app_active);
                //[执行成功回调]
                callback.onSuccess(bundle);
            }
            //自动弹窗
            if (dataObject.has("dialog")) {
                // Only a dialog value that JsonHelper turns into an object leads to a web dialog.
                // This runs after onSuccess, so the caller has already had the login result.
                JSONObject jsonObject = JsonHelper.getJsonObject(dataObject, "dialog");
                if (jsonObject != null) {
                    String target_url = JsonHelper.getJsonString(jsonObject, "target_url");
                    String touch_back_close = JsonHelper.getJsonString(jsonObject, "touch_back_close");
                    // Only the value "2" turns off closing by touch. Any other value, including an
                    // empty one, leaves it on.
                    boolean touchCloseEnable = !"2".equals(touch_back_close);
                    SdkWebManager.showSdkWebDialog(context, target_url, touchCloseEnable, true, null);
                }
            }

        } catch (JSONException e) {
            // Only JSON errors reach this branch.
            e.printStackTrace();
            callback.onFail("登录时数据解析失败");
        }
    }

    /**
     * Passes the whole raw body to onSuccess when code is 200, and otherwise passes the server's
     * code and msg to onFail. For example, {"code":403,"msg":"x"} gives onFail(403,"x"). Any
     * exception, such as a missing code or a non-200 body with no msg, gives onFail(100100, …)
     * instead.
     */
    public void parseHttpResponse(String body, HttpCallBack responseCallBack) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            int code = jsonObject.getInt("code");
            if (code == 200) {
                responseCallBack.onSuccess(body);
            } else {
                //[提示错误信息]
                String msg = jsonObject.getString("msg");
                responseCallBack.onFail(code, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            responseCallBack.onFail(100100, "数据解析错误");
        }
    }

    /**
     * Every field of data is optional and defaults to an empty string, so the bundle always holds
     * no, url and ext.
     */
    public void parsePayResult(String data, final SdkResultCallback callback) {
        try {
            JSONObject json = new JSONObject(data);
            JSONObject jsonObject = JsonHelper.getJsonObject(json, "data");
            String no = "";
            String url = "";
            String ext = "";
            if (jsonObject.has("my_order_no")) {
                no = JsonHelper.getJsonString(jsonObject, "my_order_no");
            }
            if (jsonObject.has("status")) {
                // The status field carries Base64 text, and its decoded bytes become the url
                // string. new String uses the platform's default charset.
                String payUrl = JsonHelper.getJsonString(jsonObject, "status");
                byte[] bytes = Base64.decode(payUrl.getBytes(), Base64.DEFAULT);
                url = new String(bytes);
            }

            if (jsonObject.has("m_ext")) {
                ext = JsonHelper.getJsonString(jsonObject, "m_ext");
            }
            if (callback != null) {
                Bundle bundle = new Bundle();
                bundle.putString("no", no);
                bundle.putString("url", url);
                bundle.putString("ext", ext);
                //[执行成功回调]
                callback.onSuccess(bundle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("支付时发生错误");
        }
    }

    /**
     * Copies four real-name fields from data into a bundle under the same key names. Values
     * missing from the reply come back as whatever JsonHelper gives by default. Any exception, not
     * only a JSON one, goes to onFail.
     */
    public void parseRealNameInfo(String data, final ResultCallback2 callback) {
        try {
            JSONObject json = new JSONObject(data);
            JSONObject dataObject = JsonHelper.getJsonObject(json, "data");
            boolean hasNameAuth = JsonHelper.getJsonBoolean(dataObject, "hasNameAuth");//是否实名
            boolean isAdult = JsonHelper.getJsonBoolean(dataObject, "isAdult");//是否成年
            int age = JsonHelper.getJsonInt(dataObject, "age");//年龄
            boolean hasGuard = JsonHelper.getJsonBoolean(dataObject, "hasGuard");//是否有监护人
            Bundle bundle = new Bundle();
            bundle.putBoolean("hasNameAuth", hasNameAuth);
            bundle.putBoolean("isAdult", isAdult);
            bundle.putBoolean("hasGuard", hasGuard);
            bundle.putInt("age", age);
            LogUtil.log("当前用实名信息：" + bundle.toString());
            callback.onSuccess(bundle);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("获取用户实名信息是发生错误");
        }

    }

    /**
     * Makes the given account the current one in GameConfig and saves it to the sub account file.
     * The bundle values are read back from GameConfig rather than from the bean, so they show what
     * was actually stored. Any exception is printed, and no callback method is then called.
     */
    public void saveLoginAccount(UserInfoBean bean, String app_active, String pwd, boolean isParentLogin, boolean require_replace, final SdkResultCallback callback) {
        try {
            GameConfig.setUserId(context, bean.getUid());
            GameConfig.setUserName(context, bean.getUname());
            GameConfig.setUserPassword(context, bean.getPwd());

            // A non-empty pwd argument wins over the bean's own password. For example, with pwd ""
            // and a bean password of "p1" the stored password is "p1", and with pwd "p2" it is
            // "p2".
            if (!TextUtils.isEmpty(pwd)) {
                GameConfig.setUserPassword(context, pwd);
            } else {
                GameConfig.setUserPassword(context, bean.getPwd());
            }
            GameConfig.setUserToken(context, bean.getAccess_token());

            bean.setUname(bean.getUname());
            bean.setPhone(bean.getPhone());
            // Copies the chosen password back into the bean, so the saved file matches GameConfig.
            bean.setPwd(GameConfig.getUserPassword(context));
            // Always saved as a sub account, whatever flag the bean had before.
            bean.setMainAccount(false);

            new UserInfoManager(context).saveSubUserToFile(context, bean);
            Logger.logWarn("[保存登录成功的帐号]" + bean.getUid() + " " + bean.getUname());
            if (callback != null) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", GameConfig.getUserId(context));
                bundle.putString("uname", GameConfig.getUserName(context));
                bundle.putString("token", GameConfig.getUserToken(context));
                bundle.putString("app_active", app_active);
                //[执行成功回调]
                callback.onSuccess(bundle);
                // The confirmation dialog is shown only when a callback was given, and only after
                // onSuccess has run.
                showAccountDialog(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike parseLoginResult, the account fields sit in plain form directly under data, with no
     * decryption step. The bundle has the same shape as the single-account path there, with
     * isPhoneLogin false and an empty app_active, so one consumer can handle both.
     */
    public void parseSubAccountLogin(String data, String pwd, final SdkResultCallback callback) {
        List<UserInfoBean> uInfos = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(data);
            JSONObject dataObject = JsonHelper.getJsonObject(json, "data");
            String uid = JsonHelper.getJsonString(dataObject, "uid");
            String uname = JsonHelper.getJsonString(dataObject, "uname");
            String access_token = JsonHelper.getJsonString(dataObject, "access_token");
            UserInfoBean bean = new UserInfoBean();
            bean.setUid(uid);
            bean.setUname(uname);
            bean.setAccess_token(access_token);
            uInfos.add(bean);

            // The saved copy keeps the password and bound phone but no token, as in
            // parseLoginResult.
            String mobile = JsonHelper.getJsonString(dataObject, "bind_v");
            UserInfoBean userBean = new UserInfoBean();
            userBean.setUid(uid);
            userBean.setUname(uname);
            userBean.setPwd(pwd);
            userBean.setPhone(mobile);
            userBean.setMainAccount(false);
            new UserInfoManager(context).saveSubUserToFile(context, userBean);
            Logger.logWarn("[保存小号帐号]" + userBean.getUid() + " " + userBean.getUname());
            if (callback != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isPhoneLogin", false);
                bundle.putParcelableArrayList("uinfos", (ArrayList<? extends Parcelable>) uInfos);
                bundle.putString("app_active", "");
                //[执行成功回调]
                callback.onSuccess(bundle);
            }
        } catch (JSONException e) {
            e.printStackTrace();

            // Reached only on JSON errors, including a data field that is not valid JSON.
            callback.onFail("登录时数据解析失败");
        }
    }

    private void showAccountDialog(Context context) {
        // The message is set after show() and comes from GameConfig, which saveLoginAccount has
        // just updated.
        AutoLoginSuccessDialog confirmDialog = new AutoLoginSuccessDialog(context);
        confirmDialog.show();
        confirmDialog.setMessage(GameConfig.getUserName(context));

    }

    /**
     * getString is used here rather than JsonHelper, so a missing uname throws. That sends the
     * call to onFail, not to a success with an empty name.
     */
    public void parseUserNameResult(String result, final SdkResultCallback callback) {
        try {
            JSONObject json = new JSONObject(result);
            JSONObject dataObject = JsonHelper.getJsonObject(json, "data");
            if (callback != null) {
                Bundle bundle = new Bundle();
                String uname = dataObject.getString("uname");
                bundle.putString("uname", uname);
                callback.onSuccess(bundle);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("获取用户名时发生错误");
        }
    }

    /**
     * Applies the startup settings from the server. The url and authConf fields are JSON held as
     * strings, so each is parsed a second time. Any exception, from either parse or from
     * ServerConfig, ends in onFail(100101, …). Success reports a fixed message rather than any
     * data.
     */
    public void parseInitConfig(String json, HttpCallBack responseCallBack) {
        try {
            JSONObject data = new JSONObject(json);
            if (data.has("url")) {
                String redirectUrl = data.getString("url");
                JSONObject redirectJson = new JSONObject(redirectUrl);
                // The side bar settings are loaded before the API settings, and both come from the
                // same decoded url object.
                ServerConfig.loadSideBarConfig(redirectJson);//[加载侧边栏动态的配置信息]
                ServerConfig.loadApiConfig(redirectJson);
            }

            if (data.has("authConf")) {
                String authConfString = data.getString("authConf");
                JSONObject authConfJson = new JSONObject(authConfString);
                boolean isLoginAuth = JsonHelper.getJsonBoolean(authConfJson, "isLoginAuth");
                boolean isPlayAuth = JsonHelper.getJsonBoolean(authConfJson, "isPlayAuth");
                boolean isAuthNotice = JsonHelper.getJsonBoolean(authConfJson, "isAuthNotice");
                boolean isNoAdultNotice = JsonHelper.getJsonBoolean(authConfJson, "isNoAdultNotice");
                boolean isPlayNotice = JsonHelper.getJsonBoolean(authConfJson, "isPlayNotice");
                int noAuthNoticeTime = JsonHelper.getJsonInt(authConfJson, "noAuthNoticeTime");
                int noAdultNoticeTime = JsonHelper.getJsonInt(authConfJson, "noAdultNoticeTime");
                int noAdultPlayMax = JsonHelper.getJsonInt(authConfJson, "noAdultPlayMax");
                boolean isNoAuthClose = JsonHelper.getJsonBoolean(authConfJson, "isNoAuthClose");
                boolean isNoAdultClose = JsonHelper.getJsonBoolean(authConfJson, "isNoAdultClose");

                // The server's isPlayAuth and isPlayNotice values are stored through the pay
                // setters.
                SdkPreferences.setLoginAuth(context, isLoginAuth);
                SdkPreferences.setPayAuth(context, isPlayAuth);
                SdkPreferences.setAuthNotice(context, isAuthNotice);
                SdkPreferences.setAdultNotice(context, isNoAdultNotice);
                SdkPreferences.setPayNotice(context, isPlayNotice);
                SdkPreferences.setAuthNoticeTime(context, noAuthNoticeTime);
                SdkPreferences.setAdultNoticeTime(context, noAdultNoticeTime);
                SdkPreferences.setNoAdultPayMax(context, noAdultPlayMax);
                SdkPreferences.setNoAuthClose(context, isNoAuthClose);
                SdkPreferences.setNoAdultClose(context, isNoAdultClose);
            } else {
                // With no authConf, every switch is turned off and both close flags are turned on.
                // The notice times and the pay cap keep whatever was stored earlier.
                SdkPreferences.setLoginAuth(context, false);
                SdkPreferences.setPayAuth(context, false);
                SdkPreferences.setAuthNotice(context, false);
                SdkPreferences.setAdultNotice(context, false);
                SdkPreferences.setPayNotice(context, false);
                SdkPreferences.setNoAuthClose(context, true);
                SdkPreferences.setNoAdultClose(context, true);
            }

            if (data.has("dialogQuit")) {
                JSONObject quitObject = JsonHelper.getJsonObject(data, "dialogQuit");
                // If dialogQuit is present but does not yield an object, the value stored earlier
                // is kept. It is cleared only when the key is absent.
                if (quitObject != null) {
                    // Stored as raw JSON text, to be parsed again wherever the exit data is read.
                    SdkPreferences.setExitGameData(context, quitObject.toString());
                }
            } else {
                SdkPreferences.setExitGameData(context, "");
            }
            if (data.has("topScroll")) {
                JSONObject topScrollObject = JsonHelper.getJsonObject(data, "topScroll");

                if (topScrollObject != null) {
                    String content = JsonHelper.getJsonString(topScrollObject, "content");
                    String url = JsonHelper.getJsonString(topScrollObject, "url");
                    // An empty content or url leaves the stored value as it was. Only a reply
                    // without topScroll clears both.
                    if (!TextUtils.isEmpty(content)) {
                        SdkPreferences.setScrollMessageText(context, content);
                    }
                    if (!TextUtils.isEmpty(url)) {
                        SdkPreferences.setScrollMessageUrl(context, url);
                    }
                }
            } else {
                SdkPreferences.setScrollMessageText(context, "");
                SdkPreferences.setScrollMessageUrl(context, "");
            }
            //[执行成功回调]
            responseCallBack.onSuccess("自营SDK初始化完成");
        } catch (Exception e) {
            e.printStackTrace();
            responseCallBack.onFail(100101, "平台初始化数据解析失败");
        }
    }

    /**
     * display_type 1 stores an image URL and a target URL in ServerConfig and returns null. Type 2
     * returns the entries present, in the fixed order app_game_1 to app_game_3. Empty input, any
     * other type, or a JSON error returns null. A null result therefore does not by itself tell
     * type 1 apart from a failure.
     */
    public List<GameBean> parseRecommendApps(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = new JSONObject(json);
                int displayType = JsonHelper.getJsonInt(object, "display_type");
                if (displayType == 1) {
                    ServerConfig.spareUrlE = JsonHelper.getJsonString(object, "image_url");
                    ServerConfig.spareUrlF = JsonHelper.getJsonString(object, "target_url");
                    return null;
                } else if (displayType == 2) {
                    List<GameBean> list = new ArrayList<>();
                    if (object.has("app_game_1")) {
                        addRecommendApp(list, "app_game_1", object);
                    }
                    if (object.has("app_game_2")) {
                        addRecommendApp(list, "app_game_2", object);
                    }
                    if (object.has("app_game_3")) {
                        addRecommendApp(list, "app_game_3", object);
                    }
                    return list;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each entry is JSON held inside a string and is parsed again here. A JSONException goes up to
     * parseRecommendApps, which drops the whole list. For example, a broken app_game_2 returns
     * null even though app_game_1 had already parsed.
     */
    private void addRecommendApp(List<GameBean> list, String gameName, JSONObject object) throws JSONException {
        GameBean bean = new GameBean();
        JSONObject json = new JSONObject(JsonHelper.getJsonString(object, gameName));
        bean.setAppName(JsonHelper.getJsonString(json, "app_name"));
        bean.setCategoryName(JsonHelper.getJsonString(json, "category_name"));
        bean.setIconUrl(JsonHelper.getJsonString(json, "app_icon"));
        bean.setDownloadUrl(JsonHelper.getJsonString(json, "dow_url"));
        list.add(bean);
    }

    /**
     * An empty or missing mobile counts as an unbound account and goes to onFail with a message
     * for the user. Otherwise the number is returned under the mobile key.
     */
    public void parseBindMobile(String json, ResultCallback2 callback) {
        try {
            JSONObject object = new JSONObject(json);

            JSONObject dataObject = JsonHelper.getJsonObject(object, "data");
            String mobile = JsonHelper.getJsonString(dataObject, "mobile");
            if (TextUtils.isEmpty(mobile)) {
                callback.onFail("该帐号没有绑定信息，请输入已绑定手机号的帐号");
            } else {
                //[执行成功回调]
                if (callback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", mobile);
                    callback.onSuccess(bundle);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("获取绑定信息时，数据解析失败");
        }
    }
}
