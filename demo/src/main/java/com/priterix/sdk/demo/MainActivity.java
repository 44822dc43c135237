/*
 * Demo screen that starts the SDK, forwards every activity lifecycle event to the SDK singleton,
 * and maps each button to one SDK call: login, account switch, pay, exit, role reporting, config
 * query, customer service or real-name check. Init is started in onCreate before any listener is
 * attached. Results come back asynchronously through the one callback given to doInit, which
 * mostly shows toasts. Logout success leads straight into a new login, and exit success ends the
 * process. The back key is routed into the same exit flow as the exit button.
 */
package com.priterix.sdk.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.priterix.sdk.framework.interfaces.ResultCallback2;
import com.priterix.sdk.m.PriterixMsdk;
import com.priterix.sdk.m.PriterixMsdkCallback;
import com.aldara.mix.R;

import java.util.HashMap;

public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Handed to doInit in onCreate; it is the only app identity this code gives the SDK.
	 */
	private String appkey = "YOUR_APP_KEY";//SDK超级管理端申请的应用Appkey

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null and
        // setOnClickListener throws.
        setContentView(R.layout.gameshaires_demo_activity);
		//必须方法：SDK初始化
		PriterixMsdk.getInstance().doInit(this, appkey, new PriterixMsdkCallback() {
			// Results of login, switch, pay, exit and logout all arrive through this single
			// callback object; only the real-name call in onClick brings its own callback.
			@Override
			public void onInitSuccess() {
				showToast("初始化成功，游戏中不需要此提示");
			}
			@Override
			public void onInitFail(String s) {
				showToast("初始化失败，提示玩家退出重新进入");
			}
			@Override
			public void onLoginSuccess(Bundle bundle) {
				// Keys are read straight from the bundle; a missing key gives null, false and 0,
				// so an absent age shows as 0.
				String token = bundle.getString("token");
				boolean isAuth = bundle.getBoolean("isAuth");
				int authAge = bundle.getInt("authAge");
				showToast("登录成功:\n token=" + token + "\n 是否实名=" + isAuth + "\n 年龄=" + authAge);
			}
			@Override
			public void onLoginFail(String s) {
				// Cancel is reported as this exact string; putting the constant first avoids a
				// NullPointerException when s is null.
				if ("login_cancel".equals(s)) {
					showToast("取消登录:\n" + s);
				} else {
					showToast("登录失败:\n" + s);
				}
			}
			@Override
			public void onUserSwitchSuccess(Bundle bundle) {
				// A switch result carries the same three keys as a login result.
				String token = bundle.getString("token");
				boolean isAuth = bundle.getBoolean("isAuth");
				int authAge = bundle.getInt("authAge");
				showToast("切换成功:\n token=" + token + "\n 是否实名=" + isAuth + "\n 年龄=" + authAge);
			}
			@Override
			public void onUserSwitchFail(String s) {
				if ("switch_cancel".equals(s)) {
					showToast("取消切换:\n" + s);
				} else {
					showToast("切换失败:\n" + s);
				}
			}
			@Override
			public void onPaySuccess(Bundle bundle) {
				// Only a toast here; delivering the purchased goods is left to the game.
				showToast("支付成功，请在游戏内发货");
			}
			@Override
			public void onPayFail(String s) {
				if ("pay_cancel".equals(s)) {
					showToast("取消支付:\n" + s);
				} else {
					showToast("支付失败:\n" + s);
				}
			}
			@Override
			public void onExitGameSuccess() {
				showToast("请CP进行游戏内退出操作");
				// finish closes the activity, then System.exit(1) ends the whole process, so the
				// toast above may never be seen.
				finish();
				System.exit(1);
			}

			@Override
			public void onExitGameFail() {
				showToast("用户取消退出");
			}
			@Override
			public void onLogoutSuccess() {
				// After a logout the login UI is opened again at once, so logout leads straight
				// back into login.
				PriterixMsdk.getInstance().userLogin(MainActivity.this);
			}
			@Override
			public void onLogoutFail(String s) {

			}

		});

		//账号登录
		findViewById(R.id.userLogin).setOnClickListener(this);
		//账号切换
		findViewById(R.id.userSwitch).setOnClickListener(this);
		//订单充值
		findViewById(R.id.userPay).setOnClickListener(this);
		//不定额充值
		findViewById(R.id.userPay2).setOnClickListener(this);
		//退出游戏
		findViewById(R.id.showExit).setOnClickListener(this);
		//数据上报示例
		findViewById(R.id.creatRoleBtn).setOnClickListener(this);
		findViewById(R.id.submitDataBtn).setOnClickListener(this);
		findViewById(R.id.upgradeDataBtn).setOnClickListener(this);
		findViewById(R.id.updateDataBtn).setOnClickListener(this);
		//其他
		findViewById(R.id.getConfig).setOnClickListener(this);
		findViewById(R.id.openCustomerServiceActivity).setOnClickListener(this);
		findViewById(R.id.openUserAuthWeb).setOnClickListener(this);
	}
	@Override
	public void onStart() {
		super.onStart();
		// Each lifecycle method calls super first and then the SDK method of the same name,
		// keeping the SDK in step with the activity state.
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
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the SDK sees every activity result delivered to this activity.
		PriterixMsdk.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PriterixMsdk.getInstance().onNewIntent(intent);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		PriterixMsdk.getInstance().onConfigurationChanged(newConfig);
	}
	
    @Override
	public void onClick(View v) {
    	// A switch on R.id values compiles only while they are constants, which holds in an
    	// application module but not in a library module.
    	switch (v.getId()) {
		case R.id.userLogin:
			PriterixMsdk.getInstance().userLogin(MainActivity.this);
			break;
		case R.id.userSwitch:
			PriterixMsdk.getInstance().userSwitch(MainActivity.this);
			break;
		case R.id.userPay:
			HashMap<String, String> payinfos1 = new HashMap<String, String>();
			payinfos1.put("money", "1");// 支付金额：单位：元
			// Current time in whole seconds, e.g. 1700000000123 ms / 1000 = 1700000000; two taps
			// within the same second send the same order_no.
			payinfos1.put("order_no", System.currentTimeMillis()/1000L+"");// 透传参数，如：外部订单号
			payinfos1.put("order_id", "1");
			payinfos1.put("order_name", "一元的商品");
			payinfos1.put("order_ext", "测试数据");//透传参数2
			payinfos1.put("role_id", "1");
			payinfos1.put("role_name", "詹姆斯邦德");
			payinfos1.put("role_level", "88");
			payinfos1.put("server_id", "111");
			payinfos1.put("server_name", "开天辟地");
			PriterixMsdk.getInstance().userPay(MainActivity.this, payinfos1);
			break;
		case R.id.userPay2:
			HashMap<String, String> payinfos11 = new HashMap<String, String>();
			// Apart from money and order_name, this map matches the fixed-price one above.
			payinfos11.put("money", "0");//不定额的支付，传0
			payinfos11.put("order_no", System.currentTimeMillis()/1000L+"");
			payinfos11.put("order_id", "1");
			payinfos11.put("order_name", "不定额充值");
			payinfos11.put("order_ext", "测试数据");
			payinfos11.put("role_id", "1");
			payinfos11.put("role_name", "詹姆斯邦德");
			payinfos11.put("role_level", "88");
			payinfos11.put("server_id", "111");
			payinfos11.put("server_name", "开天辟地");
			PriterixMsdk.getInstance().userPay(MainActivity.this, payinfos11);
			break;
		case R.id.showExit:
			PriterixMsdk.getInstance().doExitGame(MainActivity.this);

			break;
			case R.id.creatRoleBtn:
				HashMap<String, String> infos = new HashMap<String, String>();
				infos.put("server_id", "111");//游戏服务器ID
				infos.put("server_name", "华夏一服");//游戏服务器名称
				infos.put("role_id", "1");//玩家角色ID
				infos.put("role_level", "1");//玩家角色等级
				infos.put("role_name", "孙悟空");//玩家角色名称
				infos.put("role_oldname", "无");//玩家角色原名称
				// Set from the current second, so each tap reports a fresh creation time.
				infos.put("role_createtime", (System.currentTimeMillis()/1000)+"");//玩家角色创建时间戳
				// -1 here; the level-up report sends the current second instead.
				infos.put("role_leveltime", "-1");//玩家角色等级创建时间戳
				infos.put("role_gender", "男");//玩家角色性别
				infos.put("role_vip", "0");//玩家VIP等级
				infos.put("role_balance", "0");//玩家游戏内的余额
				infos.put("role_fightvalue", "0");//玩家角色战力值
				infos.put("role_profession", "战士");//玩家角色职业
				infos.put("role_partyname", "无");//玩家角色公会
				infos.put("role_extra", "无");//其他信息
				// The report is sent before the toast. HashMap.toString does not keep insertion
				// order, so the toast may list fields in any order.
				PriterixMsdk.getInstance().roleCreate(infos);
				showToast("创建角色:" + infos.toString());

				break;
			case R.id.submitDataBtn:
				HashMap<String, String> infos2 = new HashMap<String, String>();
				infos2.put("server_id", "111");//游戏服务器ID
				infos2.put("server_name", "华夏一服");//游戏服务器名称
				infos2.put("role_id", "1");//玩家角色ID
				infos2.put("role_level", "1");//玩家角色等级
				infos2.put("role_name", "孙悟空");//玩家角色名称
				infos2.put("role_oldname", "无");//玩家角色原名称
				infos2.put("role_createtime", (System.currentTimeMillis()/1000)+"");//玩家角色创建时间戳
				infos2.put("role_leveltime", "-1");//玩家角色等级创建时间戳
				infos2.put("role_gender", "男");//玩家角色性别
				infos2.put("role_vip", "1");//玩家VIP等级
				infos2.put("role_balance", "10");//玩家游戏内的余额
				infos2.put("role_fightvalue", "100");//玩家角色战力值
				infos2.put("role_profession", "战士");//玩家角色职业
				infos2.put("role_partyname", "花果山");//玩家角色公会
				infos2.put("role_extra", "无");//其他信息
				// Same keys as the create report, with higher VIP, balance, power and a guild
				// name.
				PriterixMsdk.getInstance().roleEnterGame(infos2);
				showToast("进入游戏:" + infos2.toString());

				break;
			case R.id.upgradeDataBtn:
				HashMap<String, String> info3 = new HashMap<String, String>();
				info3.put("server_id", "111");//游戏服务器ID
				info3.put("server_name", "华夏一服");//游戏服务器名称
				info3.put("role_id", "1");//玩家角色ID
				info3.put("role_level", "1");//玩家角色等级
				info3.put("role_name", "孙悟空");//玩家角色名称
				info3.put("role_oldname", "无");//玩家角色原名称
				info3.put("role_createtime", (System.currentTimeMillis()/1000)+"");//玩家角色创建时间戳
				// Only the level-up report fills this with a real timestamp.
				info3.put("role_leveltime",(System.currentTimeMillis()/1000)+"");//玩家角色等级创建时间戳
				info3.put("role_gender", "无");//玩家角色性别
				info3.put("role_vip", "7");//玩家VIP等级
				info3.put("role_balance", "10000");//玩家游戏内的余额
				info3.put("role_fightvalue", "1000");//玩家角色战力值
				info3.put("role_profession", "战士");//玩家角色职业
				info3.put("role_partyname", "花果山");//玩家角色公会
				info3.put("role_extra", "无");//其他信息
				// role_level stays "1" even though this is the level-up report.
				PriterixMsdk.getInstance().roleLevelUp(info3);
				showToast("角色升级:" + info3.toString());
				break;
			case R.id.updateDataBtn:
				HashMap<String, String> info4 = new HashMap<String, String>();
				info4.put("server_id", "111");//游戏服务器ID
				info4.put("server_name", "华夏一服");//游戏服务器名称
				info4.put("role_id", "1");//玩家角色ID
				info4.put("role_level", "1");//玩家角色等级
				// For the rename report, role_name carries the new name and role_oldname the
				// previous one.
				info4.put("role_name", "齐天大圣");//玩家角色名称
				info4.put("role_oldname", "孙悟空");//玩家角色原名称
				info4.put("role_createtime", (System.currentTimeMillis()/1000)+"");//玩家角色创建时间戳
				info4.put("role_leveltime","-1");//玩家角色等级创建时间戳
				info4.put("role_gender", "男");//玩家角色性别
				info4.put("role_vip", "10");//玩家VIP等级
				info4.put("role_balance", "10000");//玩家游戏内的余额
				info4.put("role_fightvalue", "999");//玩家角色战力值
				info4.put("role_profession", "战士");//玩家角色职业
				info4.put("role_partyname", "花果山");//玩家角色公会
				info4.put("role_extra", "无");//其他信息
				// Sent with the same fifteen keys as the other three role reports.
				PriterixMsdk.getInstance().roleChangeName(info4);
				showToast("角色换名:" + info4.toString());
				break;
		case R.id.getConfig:
			// Each value is fetched by a separate SDK call with the activity as context and shown
			// together in one toast.
			String gid = PriterixMsdk.getInstance().getGid(MainActivity.this);
			String pid = PriterixMsdk.getInstance().getPid(MainActivity.this);
			String mid = PriterixMsdk.getInstance().getMid(MainActivity.this);
			String sdkver = PriterixMsdk.getInstance().getSdkVer(MainActivity.this);
			showToast("当前游戏参数：\n gid="+gid+"\n pid="+pid+"\n mid="+mid+"\n sdkver="+sdkver);
			break;
			case R.id.openCustomerServiceActivity:
				//打开客服界面
				PriterixMsdk.getInstance().openSdkCustomerService(MainActivity.this);
				break;
			case R.id.openUserAuthWeb:
				//打开实名认证
				PriterixMsdk.getInstance().openUserNameAuth(MainActivity.this, true, new ResultCallback2() {
					@Override
					public void onSuccess(Bundle bundle) {
						// Reads the same isAuth and authAge keys as the login result, with the
						// same false and 0 defaults when they are missing.
						boolean isAuth = bundle.getBoolean("isAuth");
						int authAge = bundle.getInt("authAge");
						showToast("当前用户是否已经实名：\n isAuth="+isAuth+"\n authAge="+authAge);
					}

					@Override
					public void onFail(String s) {
						showToast("实名失败="+s);
					}
				});
				break;
		}
	}

	//返回键交给SDK的退出流程处理
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the system does not also close the activity; every
        // other key keeps the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	PriterixMsdk.getInstance().doExitGame(MainActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private void showToast(String msg) {
    	// Toasts use the activity as context and the short duration, so long texts such as the
    	// role maps appear only briefly.
    	Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

	@Override
	public void onBackPressed() {
super.onBackPressed();
	}
}
