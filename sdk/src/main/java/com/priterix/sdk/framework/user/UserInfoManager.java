/*
 * Stores two account lists as JSON strings in SharedPreferences: a main list in a fixed file, and
 * a secondary list whose file name depends on the game's Pid. Saving loads a list, merges the
 * account into it by uname, serializes it and writes it back; deleting filters both lists by
 * uname. Only uname, pwd, adult and auth survive a round trip, and all work runs synchronously on
 * the calling thread.
 */
package com.priterix.sdk.framework.user;

import android.content.Context;
import android.text.TextUtils;

import com.priterix.sdk.confuse.config.GameConfig;
import com.priterix.sdk.framework.utils.LogUtil;
import com.priterix.sdk.framework.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoManager {

    /**
     * The context is not kept; every method takes its own Context.
     */
    public UserInfoManager(Context context) {
    }

    /**
     * 获取保存账号的文件名
     * 账号保存规则：如果游戏放了Pid，则按Pid分区保存账号，如果游戏未放Pid，则使用默认的账号保存文件名
     */
    private String getAccountFileName(Context context) {
        String fileName = "priterix_account_sub";
        // Example: Pid "123" gives "priterix_account_sub_123", while an empty or null Pid keeps
        // "priterix_account_sub". Games with different Pids therefore keep separate secondary
        // lists.
        if(!TextUtils.isEmpty(GameConfig.getGamePid(context))){
            fileName = "priterix_account_sub_" + GameConfig.getGamePid(context);
            LogUtil.log("获取到的文件名:"+fileName);
        }
        return fileName;
    }

    /**
     * 获取已存储的主账号列表
     */
    public List<UserInfoBean> getUsers(Context context) {
        // 加载账号
        return loadAccounts("priterix_account_main", context);
    }

    /**
     * 获取已存储的副账号列表
     */
    public List<UserInfoBean> getSystemUsers(Context context) {
        // 加载账号
        return loadAccounts(getAccountFileName(context), context);
    }

    /**
     * 存储主账号
     */
    public void saveUserToFile(Context context, UserInfoBean account) {
        saveAccount(context, "priterix_account_main", account);
    }

    /**
     * 加载账号配置文件
     */
    public List<UserInfoBean> loadAccounts(String fileName, Context context) {
        String accountData = readAccountData(context, fileName); // 读取账号
        ArrayList<UserInfoBean> lists = new ArrayList<UserInfoBean>();
        // An absent key reads as "" and gives an empty list, whereas stored text that fails to
        // parse makes parseAccounts return null.
        if (accountData.isEmpty()) {
            return lists;
        }
        return parseAccounts(accountData);
    }

    /**
     * 存储副账号
     */
    public void saveSubUserToFile(Context context, UserInfoBean account) {
        saveAccount(context, getAccountFileName(context), account);
    }

    /**
     * 读取存储的账号列表
     */
    public String readAccountData(Context context, String fileName) {
        String value = SpUtil.getString(context, fileName, "account_key", "");
        return value;
    }

    /**
     * 存储账号
     */
    public void saveAccount(Context context, String saveName, UserInfoBean account) {

        List<UserInfoBean> listAccount = loadAccounts(saveName, context);
        String accountStr = null;
        // A null list means the stored JSON failed to parse, so it is replaced by a list holding
        // only the new account.
        if (listAccount == null) {
            listAccount = new ArrayList<UserInfoBean>();
            listAccount.add(account);
        } else {
            // 存在已经存储的账号信息，进行判断存储
            boolean isExtist = false;
            for (int i = 0; i < listAccount.size(); i++) {
                // Every entry with the same uname is updated in place: the password only when the
                // new one is non-empty, adult and auth always.
                if (listAccount.get(i).getUname().equals(account.getUname())) {
                    if (!TextUtils.isEmpty(account.getPwd()))
                        listAccount.get(i).setPwd(account.getPwd());

                    listAccount.get(i).setAdult(account.isAdult());

                    listAccount.get(i).setAuth(account.isAuth());
                    isExtist = true;
                }
            }
            // A new uname is appended at the end, so the list keeps the order in which accounts
            // were first saved.
            if (!isExtist) {
                listAccount.add(account);
            }
        }
        accountStr = serializeAccounts(listAccount);
        // 在配置文件中存储
        writeAccountData(context, saveName, accountStr);
    }

    /**
     * 移除账号信息
     */
    public void deleteUser(Context context, String account) {
        // Both lists are loaded before either is rewritten, and a list that is empty or cannot be
        // parsed is left as stored.
        List<UserInfoBean> lists = getSystemUsers(context);
        List<UserInfoBean> listMain = getUsers(context);
        List<UserInfoBean> newList = new ArrayList<UserInfoBean>();
        if (lists != null && lists.size() > 0) {

            for (UserInfoBean info : lists) {
                if (!info.getUname().equals(account)) {
                    newList.add(info);
                }
            }
            // When the removed account was the only entry, serializeAccounts returns null and
            // putString removes the key, so later loads give an empty list.
            String listToString = serializeAccounts(newList);
            writeAccountData(context, getAccountFileName(context), listToString);
        }

        if (listMain != null && listMain.size() > 0) {
            // The same list object is reused, so it must first be cleared of the secondary list's
            // entries.
            newList.clear();
            for (UserInfoBean info : listMain) {
                if (!info.getUname().equals(account)) {
                    newList.add(info);
                }
            }
            String listToString = serializeAccounts(newList);
            writeAccountData(context, "priterix_account_main", listToString);

        }

    }

    /**
     * 解析账号信息
     */
    public List<UserInfoBean> parseAccounts(String userInfo) {
        LogUtil.log("---->UserInfo");
        try {
            JSONObject jo = new JSONObject(userInfo);
            List<UserInfoBean> acounts = new ArrayList<UserInfoBean>();
            // Expects {"user":[{"uname":..,"pwd":..,"adult":..,"auth":..}]}. A missing uname or
            // pwd throws and makes the whole parse return null, while missing flags default to
            // false.
            JSONArray ja = jo.getJSONArray("user");
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jsonObject = ja.getJSONObject(i);
                UserInfoBean account = new UserInfoBean();
                account.setUname(jsonObject.getString("uname"));
                account.setPwd(jsonObject.getString("pwd"));
                account.setAdult(jsonObject.optBoolean("adult"));
                account.setAuth(jsonObject.optBoolean("auth"));
                acounts.add(account);
            }
            return acounts;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String serializeAccounts(List<UserInfoBean> accountList) {

        try {
            // A null or empty list, or a JSON error, returns null rather than an empty document.
            if (null != accountList && accountList.size() > 0) {
                JSONObject rootJson = new JSONObject();

                JSONArray jsonArray = new JSONArray();

                for (int i = 0; i < accountList.size(); i++) {

                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("uname", accountList.get(i).getUname());
                    jsonObject.put("pwd", accountList.get(i).getPwd());
                    jsonObject.put("adult", accountList.get(i).isAdult());
                    jsonObject.put("auth", accountList.get(i).isAuth());
                    jsonArray.put(jsonObject);
                }
                rootJson.put("user", jsonArray);
                return rootJson.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将账号信息存储成文件
     */
    public void writeAccountData(Context context, String fileName, String data) {
        SpUtil.putString(context, fileName, "account_key", data);
    }

}
