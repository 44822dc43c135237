/*
 * Hosts an H5 page or game inside an X5WebView and picks one of three load modes from the H5Bean
 * that H5Config reads at startup. onCreate sets up the window and layout, adds the web view, and
 * then reads the config. Default mode loads the configured URL directly. App and game modes first
 * initialize the PriterixMsdk channel SDK and start loading from its callbacks, and game mode
 * waits for a channel login first. Each page load of currentUrl goes through showWebHandler, which
 * checks the URL and the network before showing the view. Page script calls back through the
 * bhWebUtils bridge for refresh, close, payment, role reports and links, and lifecycle events are
 * passed on to the SDK.
 */
package com.alrovel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.m.PriterixMsdk;
import com.priterix.sdk.m.PriterixMsdkCallback;
import com.alrovel.h5app.LYAppReqUtil;
import com.alrovel.h5game.LYGameUrlController;
import com.alrovel.h5game.sy61.LYGameReqUtil;
import com.alrovel.model.H5Bean;
import com.alrovel.model.H5Config;
import com.alrovel.model.H5Constant;
import com.alrovel.utils.LYCommonUtils;
import com.alrovel.utils.LYLogUtil;
import com.alrovel.view.LoadingViewWithText;
import com.alrovel.web.LYWebCallback;
import com.alrovel.web.LYWebChromeClient;
import com.alrovel.web.LYWebClient;
import com.alrovel.web.X5WebView;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;

import java.util.HashMap;

import org.json.JSONObject;

public class LYH5Activity extends Activity {

    /**
     * Set before any init step runs, because initGameActivity already uses it to look up resources
     * by name.
     */
    private Context mContext;
    /**
     * Created in initWebConfig and added to fatherView, so initGameActivity must have inflated the
     * layout first.
     */
    private X5WebView webView;
    /**
     * Starts as the configured h5_url; h5GameStart and h5AppStart store their built URL back here,
     * so a later call builds on the already built value.
     */
    private String currentUrl;

    private long LOAD_TIMEOUT = 5 * 1000;//加载的超时时间
    private final int RETRY_LOAD_COUNTS = 3;//重试加载的次数

    private String LOGTAG = "61H5game";//输出log的tag

    /**
     * Never reassigned in this class, so each load of currentUrl also makes the web view
     * background transparent and lets fatherView's asset image show through.
     */
    private boolean isTransparent = true;
    private ViewGroup fatherView;
    /**
     * Time of the last back press in default mode; it starts at 0, so the first press always shows
     * the toast because the difference is far above 2000 ms.
     */
    private long mExitTime;

    private boolean isCanBackClose = true;//是否可以点击返回返回的时候关闭当前页面
    private LoadingViewWithText loadingView;
    /**
     * initH5Config sets exactly one of these from the load mode, and they choose the init callback
     * branch and the back key behavior; a mode that matches no case leaves all false and loads
     * nothing.
     */
    private boolean isLoadDefault = false, isLoadH5App = false, isLoadH5Game = false;

    /**
     * Null only when H5Config.initConfig fails, and in that case the activity finishes before
     * anything loads.
     */
    private H5Bean h5Bean;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The order below matters: initGameActivity inflates the layout, initWebConfig adds the
        // web view to it, and only then can initH5Config start a load.
        super.onCreate(savedInstanceState);

        mContext = this;
        initGameActivity();
        initWebConfig();
        initH5Config();
    }

    /**
     * 初始化h5公共的配置
     */
    private void initH5Config() {
        h5Bean = H5Config.initConfig(mContext);

        if (h5Bean != null) {
            // An h5_debug of 1 turns LYLogUtil's static flag on and any other value turns it off,
            // so the setting holds for every later log call in the process.
            if (h5Bean.getH5_debug() == 1) {
                LYLogUtil.isShowLog = true;
            } else {
                LYLogUtil.isShowLog = false;
            }
            LYLogUtil.openLog(h5Bean.toString());
            //加载的地址
            currentUrl = h5Bean.getH5_url();

            // Default mode starts loading here; app and game modes only initialize the SDK, and
            // their loading begins in onInitSuccess.
            switch (h5Bean.getH5_loadmode()) {
                case H5Constant.H5_LOADMODE_DEFAULT:
                    isLoadDefault = true;
                    h5DefaultStart();
                    break;
                case H5Constant.H5_LOADMODE_H5APP:
                    isLoadH5App = true;
                    gameChannelInit();
                    break;
                case H5Constant.H5_LOADMODE_H5GAME:
                    isLoadH5Game = true;
                    gameChannelInit();
                    break;
            }
        } else {
            //读取数据失败了，直接finish掉
            finish();
        }

    }

    private void initGameActivity() {

        // Sets a translucent window, keeps the soft keyboard hidden, and resizes the content when
        // input appears.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        try {
            // The flag is requested only on API 11 and later; any exception is printed and setup
            // continues.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The layout and view ids are resolved from name strings through
        // LYCommonUtils.getResourcesID, so the resource names must match these strings.
        setContentView(LYCommonUtils.getResourcesID("liuyisdk_h5_main", "layout", mContext));
        fatherView = findViewById(LYCommonUtils.getResourcesID("game_content", "id", mContext));

        //设置加载进度
        loadingView = findViewById(LYCommonUtils.getResourcesID("game_loading", "id", mContext));
        // Stays hidden until webCallback.loadStart shows it.
        loadingView.setVisibility(View.GONE);

        //设置背景图片
        Bitmap bm = LYCommonUtils.getImageFromAssetsFile(mContext, "alrovel_bg.jpg");
        BitmapDrawable bmpDraw = new BitmapDrawable(mContext.getResources(), bm);
        // The asset image is painted on the container behind the web view, which becomes
        // transparent when a URL loads.
        fatherView.setBackground(bmpDraw);

    }

    /**
     * 加载H5游戏，先进行渠道登录
     */
    private void startH5Game() {
        // Game mode loads only after login: onLoginSuccess calls h5GameStart, which builds the
        // URL.
        channelLogin();
    }


    private void gameLogin() {
        // Builds a cancelable prompt; confirm loads the game and the negative button calls
        // gameLogin again to show a fresh prompt, while the cancel and dismiss listeners take no
        // action.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });


        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        builder.setIcon(LYCommonUtils.getResourcesID("alrovel_gameicon", "drawable", this))
                .setTitle(LYCommonUtils.getStringByName("alrovel_gamename", this))
                .setMessage(
                        "登录开始游戏")
                .setCancelable(true).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        h5GameStart();
                    }
                })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gameLogin();
                            }
                        });
        builder.show();
    }


    //===========   WEB    =======================================================================

    /**
     * 初始化WebView
     */
    private void initWebConfig() {

        // Gives the web view private directories for app cache, databases and geolocation,
        // connects the download, page and chrome clients, and exposes the bridge.
        webView = new X5WebView(mContext, null);
        fatherView.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        WebSettings webSettings = webView.getSettings();
        //缓存路径，以支持离线缓存和本地存储功能
        webSettings.setAppCachePath(getDir("appcache", MODE_PRIVATE).getPath());
        //数据库路径，以支持本地存储功能
        webSettings.setDatabasePath(getDir("databases", MODE_PRIVATE).getPath());
        //地理位置路径，以支持地理位置定位功能
        webSettings.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).getPath());
        webView.setDownloadListener(new GameActivityDownloadListener());
        webView.setWebViewClient(new LYWebClient(mContext, webView, webCallback));
        webView.setWebChromeClient(new LYWebChromeClient(mContext, webCallback));
        //获取userAgent
        String userAgent = webView.getSettings().getUserAgentString();
        //设置userAgent
        webView.getSettings().setUserAgentString(userAgent + "Android LiuyiH5WebView");
        //添加js桥梁
        webView.addJavascriptInterface(new GameWebJsInterface(mContext), "bhWebUtils");

        // The view stays invisible until showWebHandler loads a URL with a network present.
        webView.setVisibility(View.INVISIBLE);

    }

    /**
     * 加载游戏的回调
     */
    LYWebCallback webCallback = new LYWebCallback() {
        @Override
        public void loadStart(String url) {
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void loading(int progress) {
            //更新加载进度
            loadingView.setValue(progress);
        }

        @Override
        public void loadFinish() {
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void loadError(String description) {
            showToast("游戏加载失败，请退出重试，并检查您的网络情况");
        }
    };

    /**
     * 加载地址handler
     */
    Handler showWebHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    //先加载一个页面，再延迟加载地址
                    webView.loadUrl("https://www.baidu.com");
                    sendEmptyMessageDelayed(1, 200);
                    break;
                case 1:
                    //加载地址
                    if (TextUtils.isEmpty(currentUrl)) {
                        Toast.makeText(mContext, "网页已消失，即将关闭..", Toast.LENGTH_SHORT).show();
                        closeHandler.sendEmptyMessageDelayed(0, 200);
                    } else {
                        // With no network nothing is loaded, and the app exits after one second.
                        if (LYCommonUtils.isNetConnected(mContext)) {
                            webView.setVisibility(View.VISIBLE);
                            webView.loadUrl(currentUrl);
                            if (isTransparent) {
                                webView.setBackgroundColor(Color.TRANSPARENT);
                            }
                        } else {
                            Toast.makeText(mContext, "当前无网络连接，即将关闭..", Toast.LENGTH_SHORT).show();
                            closeHandler.sendEmptyMessageDelayed(0, 1 * 1000);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 关闭H5的handler
     * 关闭当前的activity及进程
     */
    Handler closeHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            appExit();
        }
    };

    /**
     * 显示异常handler
     * 提示无网络连接后关闭
     */
    Handler showErrorWebHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            Toast.makeText(mContext, "当前无网络连接，即将关闭..", Toast.LENGTH_SHORT).show();
            closeHandler.sendEmptyMessageDelayed(0, 1 * 1000);
        }
    };

    /**
     * 加载H5游戏的地址
     */
    public void h5GameStart() {
        // Passes the context and the current URL to LYGameReqUtil and stores the result, then
        // loads it 200 ms later through message 1. It runs after login success, after an account
        // switch, and from the gameLogin confirm button.
        currentUrl = LYGameReqUtil.buildWebParams(mContext, currentUrl);
        showWebHandler.sendEmptyMessageDelayed(1, 200);
        LYLogUtil.openLog("当前页面加载的地址：" + currentUrl);
    }

    /**
     * 加载H5APP的地址
     */
    public void h5AppStart() {
        // The same as h5GameStart but built with LYAppReqUtil; it runs once from onInitSuccess in
        // app mode.
        currentUrl = LYAppReqUtil.buildWebParams(mContext, currentUrl);
        showWebHandler.sendEmptyMessageDelayed(1, 200);
        LYLogUtil.openLog("当前页面加载的地址：" + currentUrl);
    }

    /**
     * 加载default的url
     */
    public void h5DefaultStart() {
        // Loads the configured URL unchanged, with the same 200 ms delay and the same URL and
        // network checks.
        showWebHandler.sendEmptyMessageDelayed(1, 200);
        LYLogUtil.openLog("当前页面加载的地址：" + currentUrl);
    }


    private void showToast(String text) {
        LYCommonUtils.showToast(this, text);
    }

    //wap调用刷新
    public void refreshWeb() {
        // Loads currentUrl again as it stands through message 1, so a refresh also repeats the
        // empty-URL and network checks.
        showWebHandler.sendEmptyMessageDelayed(1, 200);
    }

    //wap调用关闭
    public void closeWeb() {
        // Bridge calls arrive here, and sending a message hands the exit to closeHandler's thread.
        closeHandler.sendEmptyMessage(0);
    }


    private class GameActivityDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            // The web view does not download anything itself; only the URL is passed to
            // CommonUtil.toUri, and the other arguments are ignored.
            CommonUtil.toUri(mContext, url);
        }
    }

    public class GameWebJsInterface {

        public GameWebJsInterface(Context context) {
        }

        @JavascriptInterface
        public void enRefresh() {
            LYLogUtil.i("wap 调用enRefresh");
            refreshWeb();
        }

        @JavascriptInterface
        public void enClose() {
            LYLogUtil.i("wap 调用enClose");
            closeWeb();
        }

        @JavascriptInterface
        public void sdkPay(String json) {
            System.out.println("调用安卓端的支付接口≈" + json);
            // Expects a JSON string; channelGamePlay catches parse errors itself, so a bad payload
            // only prints a stack trace and no payment starts.
            channelGamePlay(json);
        }

        @JavascriptInterface
        public void sdkRoleReport(String json) {
            System.out.println("调用安卓端的角色上报≈" + json);
            //json转化为nameValue队列 然后调用渠道的接口保存
            channelGameRoleReport(json);
        }

        /*打开外部浏览器 传递url*/
        @JavascriptInterface
        public void openWeb(String url) {
            System.out.println("调用外部浏览器打开链接≈" + url);
            // Uses the same CommonUtil.toUri path as downloads, so the link opens outside the web
            // view.
            CommonUtil.toUri(mContext, url);
        }
    }

    //===========   WEB结束    ==================================================================

    //===========   生命周期    ==================================================================

    @Override
    protected void onRestart() {
        // This method and each lifecycle method below call super first and then pass the same
        // event to the PriterixMsdk singleton, in every load mode.
        super.onRestart();
        PriterixMsdk.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PriterixMsdk.getInstance().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        PriterixMsdk.getInstance().onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PriterixMsdk.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PriterixMsdk.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LYLogUtil.i("myWeb被销毁，先关闭加载进度框");
        PriterixMsdk.getInstance().onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the request code, result code and data on unchanged, so results meant for the SDK
        // reach it.
        PriterixMsdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        PriterixMsdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PriterixMsdk.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is consumed by returning true, so the default finish never runs; other
        // keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isLoadH5Game) {//如果是游戏，返回的时候需要判断当前是什么页面，如果是游戏界面，直接退出游戏，否则返回上一页
                // LYGameUrlController.canWebBack decides from the current URL; if it allows going
                // back but there is no history, the press does nothing, and otherwise the SDK is
                // asked to exit and the app quits only from onExitGameSuccess.
                if (LYGameUrlController.canWebBack(webView.getUrl())) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                } else {
                    channelExitGame();
                }
            } else if (isLoadH5App) {
                // App mode goes back through history first and asks the SDK to exit only when no
                // history is left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    channelExitGame();
                }
            } else {
                // In default mode the app exits on a second press within 2000 ms: presses at 10000
                // and 11500 ms differ by 1500, so the second press exits; a press at 12500 after
                // one at 10000 differs by 2500 and only shows the toast again.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(mContext, "再次点击退出应用", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    appExit();
                    return true;
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void appExit() {
        // The process is killed right after finish is requested, so the whole app ends, not just
        // this activity.
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    //===========   生命周期结束    ==================================================================

    private void gameRestart() {
        // Starts the package's launch activity with CLEAR_TOP, which clears any activities above
        // an existing instance of it in the task.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    //渠道处理过程：
    //===========游戏初始化
    private void gameChannelInit() {
        //===========进行渠道初始化操作
        LYLogUtil.openLog(LOGTAG, "gameChannelInit");

        LYLogUtil.i("gameChannelInit");
        String appId = h5Bean.getH5_appid();
        // Passes the configured h5_appid and one callback object that handles every later SDK
        // result, so all loading in app and game modes starts from this object.
        PriterixMsdk.getInstance().doInit(LYH5Activity.this, appId,
                new PriterixMsdkCallback() {
                    @Override
                    public void onInitSuccess() {
                        LYLogUtil.i("初始化成功");
                        // App mode builds and loads its URL at once; game mode only asks for login
                        // and waits for onLoginSuccess.
                        if (isLoadH5App) {
                            h5AppStart();
                        } else if (isLoadH5Game) {
                            startH5Game();
                        }
                    }

                    @Override
                    public void onInitFail(String msg) {
                        // On failure only a toast appears; nothing loads and the activity stays
                        // open.
                        showToast("初始化失败，请退出重新进入");
                    }

                    @Override
                    public void onLoginSuccess(Bundle userData) {
                        // The token is only logged; h5GameStart builds the URL from the context
                        // and currentUrl, not from this bundle.
                        String token = userData.getString("token");
                        LYLogUtil.i("登录成功" + token);

                        //登录成功，加载游戏页面
                        h5GameStart();
                    }

                    // There is no retry count, so each login failure starts another login.
                    @Override
                    public void onLoginFail(String msg) {
                        //登录失败，再调用一次登录
                        PriterixMsdk.getInstance().userLogin(mContext);
                    }

                    @Override
                    public void onUserSwitchSuccess(Bundle userData) {
                        //切换账号成功，重新加载游戏页面
                        String token = userData.getString("token");
                        // The game is reloaded with h5GameStart, which builds on the already built
                        // currentUrl.
                        LYLogUtil.i("切换账号成功" + token);
                        h5GameStart();
                    }

                    @Override
                    public void onUserSwitchFail(String msg) {
                    }

                    @Override
                    public void onPaySuccess(Bundle payData) {
                        // Success only shows a toast; the page is not refreshed.
                        showToast("支付成功，请返回游戏内查看");
                    }

                    @Override
                    public void onPayFail(String msg) {
                    }

                    @Override
                    public void onExitGameSuccess() {
                        // The only path by which channelExitGame ends the app.
                        appExit();
                    }

                    // A failed exit does nothing, so the app keeps running and the back key can
                    // ask again.
                    @Override
                    public void onExitGameFail() {
                    }

                    @Override
                    public void onLogoutSuccess() {
                        //注销成功后重新登录
                        PriterixMsdk.getInstance().userLogin(LYH5Activity.this);
                    }

                    @Override
                    public void onLogoutFail(String msg) {
                    }
                }
        );

        //===========渠道初始化操作结束
    }

    //===========   游戏渠道支付    ==================================================================

    //wap调用支付的方法
    private void channelGamePlay(String json) {
        // Expects nine string fields, and getString throws for any missing one; the catch then
        // drops the whole payment with only a stack trace.
        LYLogUtil.i("channelGamePlay" + json);
        try {
            JSONObject jso = new JSONObject(json);

            String amt = jso.getString("amt");// 支付费用
            String game_order_no = jso.getString("game_order_no");// 游戏订单号
            String goods_name = jso.getString("goods_name");//游戏内商品名称
            String game_ext = jso.getString("game_ext");//游戏订单透传字段
            String role_id = jso.getString("role_id");//游戏角色id
            String role_name = jso.getString("role_name");//游戏角色名称
            String role_level = jso.getString("role_level");//游戏角色等级
            String server_id = jso.getString("server_id");//服务器id
            String server_name = jso.getString("server_name");//服务器名称

            // 传递一些关键参数到第三方平台
            HashMap<String, String> data = new HashMap<String, String>();
            // Keys are renamed for the SDK: amt becomes money, game_order_no becomes order_no,
            // goods_name becomes order_name and game_ext becomes order_ext.
            data.put("money", amt);
            data.put("order_no", game_order_no);
            data.put("order_name", goods_name);
            data.put("order_ext", game_ext);
            data.put("role_id", role_id);
            data.put("role_name", role_name);
            data.put("role_level", role_level);
            data.put("server_id", server_id);
            data.put("server_name", server_name);
            // The other five keys keep their names.
            PriterixMsdk.getInstance().userPay(mContext, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //===========   游戏渠道支付结束    ==============================================================

    //===============================================================================================
    //===========渠道处理
    /**
     * 启动时登录
     */
    private void channelLogin() {
        LYLogUtil.i("channelLogin");
        PriterixMsdk.getInstance().userLogin(LYH5Activity.this);
    }

    /**
     * 退出游戏
     */
    public void channelExitGame() {
        LYLogUtil.i("channelExitGame");
        PriterixMsdk.getInstance().doExitGame(mContext);
    }

    /**
     * 角色上报
     */
    public void channelGameRoleReport(String json) {

        LYLogUtil.i("channelGameRoleReport" + json);
        try {
            // All fourteen fields read below are required, and a missing one throws before any SDK
            // call, so nothing is reported. getString also turns numbers into strings, so
            // "role_level":12 is sent as "12".
            JSONObject jso = new JSONObject(json);

            String info_type = jso.getString("info_type");//数据上报类型 roleCreate  创建  enterGame 进入  roleUplevel 角色升级  changeName 换名称
            String server_id = jso.getString("server_id");// 服务器id
            String server_name = jso.getString("server_name");// 服务器名称
            String role_id = jso.getString("role_id");// 角色id
            String role_name = jso.getString("role_name");// 角色名称
            String role_level = jso.getString("role_level");//角色等级
            String role_createtime = jso.getString("role_createtime");// 角色创建时间
            String role_leveltime = jso.getString("role_leveltime");// 角色等级更新时间
            String role_gender = jso.getString("role_gender");// 角色性别
            String role_vip = jso.getString("role_vip");// 角色vip等级
            String role_balance = jso.getString("role_balance");// 角色带有游戏货币值
            String role_fightvalue = jso.getString("role_fightvalue");// 角色战斗力
            String role_profession = jso.getString("role_profession");// 角色职业
            String role_partyname = jso.getString("role_partyname");// 角色国家（联盟）名称

            HashMap<String, String> data = new HashMap<String, String>();
            data.put("server_id", server_id);
            data.put("server_name", server_name);
            data.put("role_id", role_id);
            data.put("role_level", role_level);
            data.put("role_name", role_name);
            data.put("role_createtime", role_createtime);
            data.put("role_leveltime", role_leveltime);
            data.put("role_gender", role_gender);
            data.put("role_vip", role_vip);
            data.put("role_balance", role_balance);
            data.put("role_fightvalue", role_fightvalue);
            data.put("role_profession", role_profession);
            data.put("role_partyname", role_partyname);
            // role_extra is always the fixed value 无.
            data.put("role_extra", "无");

            // info_type picks exactly one SDK call, and an unknown type builds the map but sends
            // nothing. For example, roleUplevel sends the map with role_oldname set to 无 through
            // roleLevelUp.
            if ("roleCreate".equals(info_type)) {
                data.put("role_oldname", "无");
                PriterixMsdk.getInstance().roleCreate(data);
            } else if ("enterGame".equals(info_type)) {
                data.put("role_oldname", "无");
                PriterixMsdk.getInstance().roleEnterGame(data);
            } else if ("roleUplevel".equals(info_type)) {
                data.put("role_oldname", "无");
                PriterixMsdk.getInstance().roleLevelUp(data);
            } else if ("changeName".equals(info_type)) {
                // Only changeName reads role_oldname; if it is missing, getString throws and the
                // rename is not reported.
                String role_oldname = jso.getString("role_oldname");// 角色旧名字
                data.put("role_oldname", role_oldname);
                PriterixMsdk.getInstance().roleChangeName(data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
