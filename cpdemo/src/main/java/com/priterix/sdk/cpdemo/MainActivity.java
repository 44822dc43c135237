/*
 * A demo game activity that drives an SDK singleton through init, login, account switch, payment,
 * role reporting, real-name check and exit. Three LinearLayout panels stand in for game screens,
 * and exactly one is visible at a time. onCreate calls doInit with one callback object that moves
 * between panels as login, switch and logout results arrive. Button clicks and the back key send
 * requests to the SDK, and every lifecycle method calls super and then the SDK method of the same
 * name. Role and pay data go to the SDK as HashMaps of string keys to string values.
 */
package com.priterix.sdk.cpdemo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.priterix.sdk.framework.interfaces.ResultCallback2;
import com.priterix.sdk.m.PriterixMsdk;
import com.priterix.sdk.m.PriterixMsdkCallback;

import java.util.HashMap;

/**
 * 1.获取sdk管理类对象。getInstance()
 * 2.执行初始化。
 * 3.调用用户登陆。
 * 4.调取sdk支付界面。
 * 5.实现sdk接口对象，返回登陆异步通知。
 */
public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Used once, as the key argument to doInit in onCreate.
     */
    private String appkey = "YOUR_APP_KEY";

    /**
     * These three panels are switched only by showGameLoginView, showRoleSelectView and
     * showGameMainView, which keep exactly one of them VISIBLE and the other two GONE.
     */
    LinearLayout demo_game_login_view; //游戏登陆模拟界面（图标游戏界面）
    LinearLayout demo_game_enter_view;//游戏角色选择模拟界面（选择服务器界面）
    LinearLayout demo_game_main_view;//游戏主界面模拟界面（进入游戏后的界面）


    //1. 获取到GameshaiSDK对象，并拥有相关得方法官方SDK定义的方法来调用。
    //2. 获取SDK对象后，可以调用官方提供的生命周期,初始化，登录等方法来接入。
    //3. 这里一些内容如互动登录支付等相关验证，判断都是在调用后返回
    //4. 不同的结果执行不同的逻辑和跳转页面
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView has to run before the findViewById calls, or they return null and the
        // setVisibility calls below throw.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gameshaires_demo_activity);
        demo_game_login_view = findViewById(R.id.demo_game_login_view);
        demo_game_enter_view = findViewById(R.id.demo_game_enter_view);
        demo_game_main_view = findViewById(R.id.demo_game_main_view);

        // The activity starts on the login panel, the same state that showGameLoginView sets.
        demo_game_login_view.setVisibility(View.VISIBLE);
        demo_game_enter_view.setVisibility(View.GONE);
        demo_game_main_view.setVisibility(View.GONE);
        // All ten buttons share this activity as their listener, and onClick picks the action by
        // view id, so a new button also needs a case there.
        findViewById(R.id.userLogin).setOnClickListener(this);
        findViewById(R.id.userSwitch).setOnClickListener(this);
        findViewById(R.id.userPay).setOnClickListener(this);
        findViewById(R.id.showExit).setOnClickListener(this);
        findViewById(R.id.creatRoleBtn).setOnClickListener(this);
        findViewById(R.id.submitDataBtn).setOnClickListener(this);
        findViewById(R.id.upgradeDataBtn).setOnClickListener(this);
        findViewById(R.id.updateDataBtn).setOnClickListener(this);
        findViewById(R.id.getConfig).setOnClickListener(this);
        findViewById(R.id.openUserAuthWeb).setOnClickListener(this);

        //初始化
        PriterixMsdk.getInstance().doInit(this, appkey, new PriterixMsdkCallback() {
            @Override
            public void onInitSuccess() {
                showToast("初始化成功，游戏中不需要此提示");
            }

            @Override
            public void onInitFail(String errorMsg) {
                showToast("初始化失败，提示玩家退出重新进入");
            }

            @Override
            public void onLoginSuccess(Bundle result) {
                // The Bundle is read by key. If a key is missing, getString gives null, getBoolean
                // false and getInt 0, so the toast shows those defaults rather than failing. A
                // successful login then moves to the role selection panel.
                String token = result.getString("token");
                boolean isAuth = result.getBoolean("isAuth");
                int authAge = result.getInt("authAge");
                showToast("登录成功:\n token=" + token + "\n 是否实名=" + isAuth + "\n 年龄=" + authAge);
                showRoleSelectView();
            }

            @Override
            public void onLoginFail(String errorMsg) {
                // The literal comes first in equals, so a null errorMsg is simply treated as a
                // failure instead of throwing. Only the exact string "login_cancel" counts as a
                // user cancel.
                if ("login_cancel".equals(errorMsg)) {
                    showToast("取消登录:\n" + errorMsg);
                } else {
                    showToast("登录失败:\n" + errorMsg);
                }
            }

            @Override
            public void onUserSwitchSuccess(Bundle result) {
                // This reads the same three keys as onLoginSuccess and likewise moves to role
                // selection, so a switched account also has to pick or enter a role again.
                String token = result.getString("token");
                boolean isAuth = result.getBoolean("isAuth");
                int authAge = result.getInt("authAge");
                showToast("切换帐号成功:\n token=" + token + "\n 是否实名=" + isAuth + "\n 年龄=" + authAge);
                showRoleSelectView();
            }

            @Override
            public void onUserSwitchFail(String errorMsg) {
                // "switch_cancel" plays the same role here that "login_cancel" plays for login.
                if ("switch_cancel".equals(errorMsg)) {
                    showToast("取消切换:\n" + errorMsg);
                } else {
                    showToast("切换失败:\n" + errorMsg);
                }
            }

            @Override
            public void onPaySuccess(Bundle result) {
                // Only a toast is shown here. The panel stays the same, and handing over the
                // purchase is left to the game.
                showToast("支付成功，请在游戏内发货");
            }

            @Override
            public void onPayFail(String errorMsg) {
                // Only the exact string "pay_cancel" is reported as a cancel. Any other message,
                // including null, is reported as a failure.
                if ("pay_cancel".equals(errorMsg)) {
                    showToast("取消支付:\n" + errorMsg);
                } else {
                    showToast("支付失败:\n" + errorMsg);
                }
            }

            @Override
            public void onExitGameSuccess() {
                // finish() closes the activity and System.exit(1) then ends the whole process with
                // status 1, so nothing queued after this runs.
                showToast("请CP进行游戏内退出操作");
                finish();
                System.exit(1);
            }

            @Override
            public void onExitGameFail() {
                // The activity stays on whatever panel was showing.
                showToast("用户取消退出");
            }

            @Override
            public void onLogoutSuccess() {
                // After logout the flow starts over at the login panel, so the user has to log in
                // again before any role action.
                showGameLoginView();
            }

            @Override
            public void onLogoutFail(String errorMsg) {

            }
        });
    }

    /**
     * Each of these three methods sets all three panels explicitly, so the result never depends on
     * which panel was visible before.
     */
    private void showGameLoginView() {
        demo_game_login_view.setVisibility(View.VISIBLE);
        demo_game_enter_view.setVisibility(View.GONE);
        demo_game_main_view.setVisibility(View.GONE);
    }

    private void showRoleSelectView() {
        demo_game_login_view.setVisibility(View.GONE);
        demo_game_enter_view.setVisibility(View.VISIBLE);
        demo_game_main_view.setVisibility(View.GONE);
    }

    private void showGameMainView() {
        demo_game_login_view.setVisibility(View.GONE);
        demo_game_enter_view.setVisibility(View.GONE);
        demo_game_main_view.setVisibility(View.VISIBLE);
    }


    /**
     * Every lifecycle override from here on calls super first and then the SDK method of the same
     * name, so the SDK is told about each transition this activity goes through.
     */
    @Override
    public void onStart() {
        super.onStart();
        PriterixMsdk.getInstance().onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        PriterixMsdk.getInstance().onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        PriterixMsdk.getInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        PriterixMsdk.getInstance().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        PriterixMsdk.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PriterixMsdk.getInstance().onDestroy();
    }


    /**
     * Every result is passed through unchanged, whatever its requestCode or resultCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PriterixMsdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A new Intent delivered to this running activity is forwarded as it is.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PriterixMsdk.getInstance().onNewIntent(intent);
    }


    /**
     * Android calls this only for changes the manifest declares as handled. Other changes recreate
     * the activity, which runs onCreate and doInit again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PriterixMsdk.getInstance().onConfigurationChanged(newConfig);
    }


    @Override
    public void onClick(View v) {
        // Using R.id values as case labels requires them to be compile-time constants, as they are
        // in an application module.
        switch (v.getId()) {
            case R.id.userLogin://登陆
                PriterixMsdk.getInstance().userLogin(this);
                break;
            case R.id.userSwitch://切换
                PriterixMsdk.getInstance().userSwitch(this);
                break;
            case R.id.userPay://支付
                String pay_money = "1";//金额
                // The order number is the current time in whole seconds as text, because the
                // integer division drops the milliseconds: 5999 ms gives "5". Two taps within the
                // same second therefore send the same order number.
                String pay_order_no = System.currentTimeMillis() / 1000 + "";//游戏的订单号
                String pay_order_name = "沙漠之鹰";//订单标题
                String pay_order_extra = "测试数据";//扩展内容
                String pay_role_id = "007";//角色ID
                String pay_role_name = "詹姆斯邦德";//角色昵称
                String pay_role_level = "120";//角色等级
                String pay_server_id = "22";//区服id
                String pay_server_name = "欧洲街区";//区服名称

                // The map carries nine keys, and all of its values are strings, even numeric ones
                // such as money and role_level.
                HashMap<String,String> payinfos1 = new HashMap<>();
                payinfos1.put("money", pay_money);
                payinfos1.put("order_no", pay_order_no);
                payinfos1.put("order_name", pay_order_name);
                payinfos1.put("order_ext", pay_order_extra);
                payinfos1.put("role_id", pay_role_id);
                payinfos1.put("role_name", pay_role_name);
                payinfos1.put("role_level", pay_role_level);
                payinfos1.put("server_id", pay_server_id);
                payinfos1.put("server_name", pay_server_name);

                // The outcome arrives later through onPaySuccess or onPayFail on the callback
                // given to doInit.
                PriterixMsdk.getInstance().userPay(this, payinfos1);

                break;
            case R.id.showExit://退出
                // Whether the app really exits is decided in onExitGameSuccess or onExitGameFail,
                // not here.
                PriterixMsdk.getInstance().doExitGame(this);
                break;
            case R.id.creatRoleBtn://创建角色数据
                // The four role reports below use the same fourteen keys and differ only in some
                // values: level, name, old name and party name.
                String submit_server_id = "22";
                String submit_server_name = "欧洲街区";
                String submit_role_id = "007";
                String submit_role_level = "1";
                String submit_role_name = "邦德";
                String submit_role_name_old = "无";
                // The creation time is in seconds, not milliseconds, and stays the same across all
                // four reports for this role.
                String submit_create_time = "1589874555";//角色创建时间（单位：秒）
                String submit_role_gender = "男";
                String submit_role_vip = "0";
                String submit_role_balance = "0";//角色当前余额
                String submit_role_fightvalue = "0";//角色战力
                String submit_role_profession = "战士";
                String submit_role_partyname = "无";
                String submit_extra = "0";

                HashMap<String, String> infos = new HashMap<>();
                infos.put("server_id", submit_server_id);
                infos.put("server_name", submit_server_name);
                infos.put("role_id", submit_role_id);
                infos.put("role_level", submit_role_level);
                infos.put("role_name", submit_role_name);
                infos.put("role_oldname", submit_role_name_old);
                infos.put("role_createtime", submit_create_time);
                infos.put("role_gender", submit_role_gender);
                infos.put("role_vip", submit_role_vip);
                infos.put("role_balance", submit_role_balance);
                infos.put("role_fightvalue", submit_role_fightvalue);
                infos.put("role_profession", submit_role_profession);
                infos.put("role_partyname", submit_role_partyname);
                infos.put("role_extra", submit_extra);

                // roleCreate takes no callback. The toast therefore echoes the map that was sent
                // through HashMap.toString, not any answer from the SDK, and the panel stays the
                // same.
                PriterixMsdk.getInstance().roleCreate(infos);
                showToast("创建角色:" + infos.toString());
                break;
            case R.id.submitDataBtn://角色上报
                String submit_server_id1 = "22";
                String submit_server_name1 = "欧洲街区";
                String submit_role_id1 = "007";
                String submit_role_level1 = "1";
                String submit_role_name1 = "邦德";
                String submit_role_name_old1 = "无";
                String submit_create_time1 = "1589874555";//角色创建时间（单位：秒）
                String submit_role_gender1 = "男";
                String submit_role_vip1 = "0";
                String submit_role_balance1 = "0";//角色当前余额
                String submit_role_fightvalue1 = "0";//角色战力
                String submit_role_profession1 = "战士";
                String submit_role_partyname1 = "XX情报局";
                String submit_extra1 = "0";

                HashMap<String, String> infos1 = new HashMap<>();
                infos1.put("server_id", submit_server_id1);
                infos1.put("server_name", submit_server_name1);
                infos1.put("role_id", submit_role_id1);
                infos1.put("role_level", submit_role_level1);
                infos1.put("role_name", submit_role_name1);
                infos1.put("role_oldname", submit_role_name_old1);
                infos1.put("role_createtime", submit_create_time1);
                infos1.put("role_gender", submit_role_gender1);
                infos1.put("role_vip", submit_role_vip1);
                infos1.put("role_balance", submit_role_balance1);
                infos1.put("role_fightvalue", submit_role_fightvalue1);
                infos1.put("role_profession", submit_role_profession1);
                infos1.put("role_partyname", submit_role_partyname1);
                infos1.put("role_extra", submit_extra1);

                // After entering the game is reported, the demo switches to the main panel right
                // away without waiting for any result.
                PriterixMsdk.getInstance().roleEnterGame(infos1);
                showToast("进入游戏:" + infos1.toString());
                //向SDK上报角色数据，进入游戏，界面重定向为游戏主界面
                showGameMainView();
                break;
            case R.id.upgradeDataBtn://角色升级
                String submit_server_id2 = "22";
                String submit_server_name2 = "欧洲街区";
                String submit_role_id2 = "007";
                // Only the level changes from the earlier reports, going from "1" to "21". The
                // other fields match the enter-game report.
                String submit_role_level2 = "21";
                String submit_role_name2 = "邦德";
                String submit_role_name_old2 = "无";
                String submit_create_time2 = "1589874555";//角色创建时间（单位：秒）
                String submit_role_gender2 = "男";
                String submit_role_vip2 = "0";
                String submit_role_balance2 = "0";//角色当前余额
                String submit_role_fightvalue2 = "0";//角色战力
                String submit_role_profession2 = "战士";
                String submit_role_partyname2 = "XX情报局";
                String submit_extra2 = "0";
                HashMap<String, String> infos2 = new HashMap<>();
                infos2.put("server_id", submit_server_id2);
                infos2.put("server_name", submit_server_name2);
                infos2.put("role_id", submit_role_id2);
                infos2.put("role_level", submit_role_level2);
                infos2.put("role_name", submit_role_name2);
                infos2.put("role_oldname", submit_role_name_old2);
                infos2.put("role_createtime", submit_create_time2);
                infos2.put("role_gender", submit_role_gender2);
                infos2.put("role_vip", submit_role_vip2);
                infos2.put("role_balance", submit_role_balance2);
                infos2.put("role_fightvalue", submit_role_fightvalue2);
                infos2.put("role_profession", submit_role_profession2);
                infos2.put("role_partyname", submit_role_partyname2);
                infos2.put("role_extra", submit_extra2);

                PriterixMsdk.getInstance().roleLevelUp(infos2);
                showToast("角色升级:" + infos2.toString());
                break;
            case R.id.updateDataBtn://角色改名
                String submit_server_id4 = "22";
                String submit_server_name4 = "欧洲街区";
                String submit_role_id4 = "007";
                String submit_role_level4 = "21";
                // For a rename, role_name carries the new name and role_oldname the previous one.
                // The create and enter reports send "无" as the old name instead.
                String submit_role_name4 = "无敌的詹姆斯邦德";
                String submit_role_name_old4 = "邦德";
                String submit_create_time4 = "1589874555";//角色创建时间（单位：秒）
                String submit_role_gender4 = "男";
                String submit_role_vip4 = "0";
                String submit_role_balance4 = "0";//角色当前余额
                String submit_role_fightvalue4 = "0";//角色战力
                String submit_role_profession4 = "战士";
                String submit_role_partyname4 = "XX情报局";
                String submit_extra4 = "0";
                HashMap<String, String> infos4 = new HashMap<>();
                infos4.put("server_id", submit_server_id4);
                infos4.put("server_name", submit_server_name4);
                infos4.put("role_id", submit_role_id4);
                infos4.put("role_level", submit_role_level4);
                infos4.put("role_name", submit_role_name4);
                infos4.put("role_oldname", submit_role_name_old4);
                infos4.put("role_createtime", submit_create_time4);
                infos4.put("role_gender", submit_role_gender4);
                infos4.put("role_vip", submit_role_vip4);
                infos4.put("role_balance", submit_role_balance4);
                infos4.put("role_fightvalue", submit_role_fightvalue4);
                infos4.put("role_profession", submit_role_profession4);
                infos4.put("role_partyname", submit_role_partyname4);
                infos4.put("role_extra", submit_extra4);

                // Like the other role reports, this passes no callback and changes no panel.
                PriterixMsdk.getInstance().roleChangeName(infos4);
                showToast("角色改名:" + infos4.toString());
                break;
            case R.id.getConfig:
                //获取游戏相关参数配置
                String gid = PriterixMsdk.getInstance().getGid(this);
                String pid = PriterixMsdk.getInstance().getPid(this);
                String mid = PriterixMsdk.getInstance().getMid(this);
                String p_mid = PriterixMsdk.getInstance().getPMid(this);
                String sdkVer = PriterixMsdk.getInstance().getSdkVer(this);
                showToast("当前游戏参数：\n gid=" + gid + "\n pid=" + pid + "\n mid=" + mid + "\n p_mid=" + p_mid + "\n sdkver=" + sdkVer);
                break;
            case R.id.openUserAuthWeb:
                //打开cp的实名认证
                PriterixMsdk.getInstance().openUserNameAuth(this, true, new ResultCallback2() {
                    @Override
                    public void onSuccess(Bundle data) {
                        //用户在cp中实名成功后返回
                        boolean isAuth = data.getBoolean("isAuth");
                        // The same Bundle defaults apply here: a missing isAuth reads as false and
                        // a missing authAge as 0.
                        int authAge = data.getInt("authAge");
                        showToast("当前用户是否已经实名：\n isAuth=" + isAuth + "\n authAge=" + authAge);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        //打开cp进行实名认证，返回错误信息
                        showToast("实名失败=" + errorMsg);
                    }
                });
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //建议监听手机点击返回按键时，接入退出接口。
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PriterixMsdk.getInstance().doExitGame(this);
            return true;
        }
        // All other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void showToast(String msg) {
        // Every message in the activity is shown as a short toast from this activity, including
        // those from SDK callbacks.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
