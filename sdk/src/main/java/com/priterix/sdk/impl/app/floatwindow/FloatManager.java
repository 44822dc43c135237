/*
 * Shows a draggable button in an application window above the activity, with a menu popup and a
 * message popup anchored to it. showFloat builds the message popup, the menu popup and the button
 * view, then adds the button to the WindowManager at a stored or configured spot and starts a
 * 3-second timer. When that timer ends, the handler swaps the button for a half logo at the screen
 * edge. TouchListener moves the window while dragging, snaps it to the nearer side edge on release
 * and saves the spot in FloatConfig. A short press becomes a click that opens or closes the menu.
 * The shared rawX/rawY fields decide which side is used for the popups and the edge logo.
 */
package com.priterix.sdk.impl.app.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.priterix.sdk.confuse.config.GameConfig;
import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.framework.view.common.RelativePopupWindow;

/**
 * 悬浮菜单&悬浮按钮
 *
 */
public class FloatManager {
    /**
     * Single shared manager; getInstance replaces it once its activity is finishing.
     */
    private static FloatManager instance;
    private Activity activity;
    private WindowManager windowManager;
    private View floatView;
    private ImageView floatButton;
    //悬浮按钮的布局
    private WindowManager.LayoutParams layoutParams;
    private int screenWidth = 0;
    private int screenHeight = 0;

    private ImageView logoView;
    private ImageView logoLeftView;
    private ImageView logoRightView;
    //当前浮窗是否显示
    private Boolean showing = false;
    /**
     * 3-second countdown. It is started by showFloat, after a drag ends, after the menu closes and
     * after the message times out; it is cancelled while the button is touched or the menu is
     * open.
     */
    private HideTimer hideTimer;
    /**
     * 2-second countdown that closes the message popup and re-arms the button's listeners.
     */
    private MessageTimer messageTimer;
    //当前点击浮窗的x坐标
    private float rawX;
    //当前点击浮窗的y坐标
    private float rawY;
    //点击浮窗时x坐标对应浮窗的位置
    private float downRawX;
    //点击浮窗时y坐标对应浮窗的位置
    private float downRawY;
    /**
     * Supplies the menu content; it is rebuilt on each initMenu call, and toggleMenu sets its view
     * into the popup each time the menu opens.
     */
    private FloatMenuView menuView;
    private FloatMessageView messageView;
    //点击时x坐标相对于浮窗的偏移
    private float touchOffsetX;
    //点击时y坐标相对于浮窗的偏移
    private float touchOffsetY;
    /**
     * Created once in initMenu and reused; removeFloatView dismisses it along with the message
     * popup.
     */
    private RelativePopupWindow menuPopup;
    private RelativePopupWindow messagePopup;
    /**
     * Persists the enabled flag, the last window x/y and the touched mark across sessions.
     */
    private FloatConfig store;
    /**
     * Posted to from the timers and toggleMenu. Codes 2 and 3 open the menu for a button on the
     * right or left side, each with its own animation style; code 4 switches to the edge logo.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    messagePopup.showRelative(floatView, 0, 1, false);
                    messagePopup.update();
                    break;
                case 1:
                    messagePopup.showRelative(floatView, 0, 2, false);
                    messagePopup.update();
                    break;
                case 2:
                    menuPopup.setAnimationStyle(CommonUtil.getResourcesID("gameshaires_right_popwin_anim_style", "style", activity));
                    menuPopup.showRelative(floatView, 0, 1, false);
                    menuPopup.update();
                    break;
                case 3:
                    menuPopup.setAnimationStyle(CommonUtil.getResourcesID("gameshaires_left_popwin_anim_style", "style", activity));
                    menuPopup.showRelative(floatView, 0, 2, false);
                    menuPopup.update();
                    break;
                case 4:
                    updateViewState(true);
                    break;
            }
        }
    };

    /**
     * Uses integer half-width: with a width of 1080, x = 541 counts as right and x = 540 as left.
     */
    private boolean isOnRightSide() {
        return this.rawX > (screenWidth / 2);
    }




    /**
     * 根据上次储存的数据，恢复悬浮窗和悬浮球状态
     */
    public void restoreFloat() {
        System.out.println("是否打开悬浮窗:" + store.isBallEnabled());
        // The flag keeps a second restore from adding the same button window twice.
        if (store.isBallEnabled() && !showing) {
            showing = true;
            showFloat();
        }
    }

    /**
     * 打开/关闭悬浮窗
     */
    protected void toggleMenu() {
        if (activity == null || menuPopup == null) {
            return;
        }
        if (messagePopup != null || messagePopup.isShowing()) {
            messagePopup.dismiss();
            messageTimer.cancel();
        }

        if (messagePopup.isShowing()) {
            messageTimer.cancel();
            messagePopup.dismiss();
        }

        // Opening: shrink the button, stop the edge countdown and detach dragging so the button
        // stays put under the open menu, then show the menu 100 ms later on the side facing the
        // screen centre.
        if (!menuPopup.isShowing()) {
            hideButtonAnimation();
            if (hideTimer != null) {
                hideTimer.cancel();
            }
            floatView.setOnTouchListener(null);

            // setAttachedInDecor exists only from API 22, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                menuPopup.setAttachedInDecor(false);
            }
            menuPopup.setContentView(menuView.getPopWindow());
            if (isOnRightSide()) {
                handler.sendEmptyMessageDelayed(2, 100);
            } else {
                handler.sendEmptyMessageDelayed(3, 100);
            }
        } else {
            // Closing: undo the opening steps so the button can be dragged and fade to the edge
            // again.
            if (hideTimer != null) {
                hideTimer.start();
            }
            showButtonAnimation();
            floatView.setOnTouchListener(new TouchListener());
            menuPopup.dismiss();
        }
    }

    /**
     * The context is cast to Activity, so any other Context type throws here; the null message is
     * printed only after FloatConfig has been built from it.
     */
    public FloatManager(Context activity) {
        this.activity = ((Activity) activity);
        this.store = new FloatConfig(this.activity);
        if (activity == null) {
            System.out.println("FloatManager Context为空");
        }
    }


    /**
     * Both popups use -2 (WRAP_CONTENT) sizes and are non-focusable, so key input stays with the
     * game.
     */
    private void initMenu(Context context) {
        if (context != null) {
            menuView = new FloatMenuView(context);
        }
        if (menuPopup == null) {
            menuPopup = new RelativePopupWindow(menuView.getPopWindow(), -2, -2, false);
            menuPopup.setFocusable(false);
            menuPopup.setOutsideTouchable(false);
        }
    }

    /**
     * 添加悬浮按钮
     */
    private void addFloatView() {
        // Must run after initButton, which sets floatView, windowManager and the screen size used
        // below.
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // NOT_FOCUSABLE keeps keys with the activity, and NOT_TOUCH_MODAL lets touches outside the
        // button reach the game.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        int lastX = 0;
        int lastY = 0;
        // Configured slots 0–5 are the left top, middle and bottom, then the right top, middle and
        // bottom; any other value leaves 0,0.
        switch (GameConfig.getSdkFloatPosition(activity)) {
            case 0:
                lastX = 0;
                lastY = 0;
                break;
            case 1:
                lastX = 0;
                lastY = screenHeight / 2;
                break;
            case 2:
                lastX = 0;
                lastY = screenHeight;
                break;
            case 3:
                lastX = screenWidth;
                lastY = 0;
                break;
            case 4:
                lastX = screenWidth;
                lastY = screenHeight / 2;
                break;
            case 5:
                lastX = screenWidth;
                lastY = screenHeight;
                break;

        }

        // A stored 0 counts as unset. For example, slot 4 on 1080×1920 with a stored x of 0 and y
        // of 700 gives x 1080 and y 700, so a button saved at the left edge reopens at the
        // configured x.
        this.rawX = store.getLastX() == 0 ? lastX : store.getLastX();
        this.rawY = store.getLastY() == 0 ? lastY : store.getLastY();
        layoutParams.x = (int) rawX;
        layoutParams.y = (int) rawY;
        windowManager.addView(floatView, layoutParams);
    }

    /**
     * 展示悬浮球按钮
     */
    public void showFloat() {
        // Popups come first and the button after, because addFloatView anchors nothing but needs
        // the button's view and screen size.
        initMessage(activity);
        initMenu(activity);
        initButton(activity);
        addFloatView();
        hideTimer = new HideTimer(3000, 1000);
        hideTimer.start();
    }

    /**
     * 关闭悬浮球按钮
     */
    public void dismissFloat() {
        if (showing) {
            showing = false;
            removeFloatView();
        }
    }

    /**
     * 移除悬浮按钮
     */
    public void removeFloatView() {
        // Exceptions such as removing a view that is not attached are caught and only printed.
        try {
            if(activity == null||windowManager == null|| floatView == null){
                return;
            }
            if (hideTimer != null) {
                hideTimer.cancel();
            }
            if (menuPopup.isShowing()) {
                menuPopup.dismiss();
            }
            if (messagePopup.isShowing()) {
                messagePopup.dismiss();
            }
            windowManager.removeView(floatView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first caller's activity is kept until it finishes; until then later calls return the
     * same instance, whatever activity they pass.
     */
    public static FloatManager getInstance(Activity activity) {
        if (instance == null || instance.activity.isFinishing()) {
            instance = new FloatManager(activity);
        }
        return instance;
    }

    /**
     * 矫正贴边时图标效果
     */
    private void updateViewState(boolean bool) {
        // true shows only the side half logo; false restores the full button and logo.
        if (activity == null || floatView == null || windowManager == null || layoutParams == null) {
            return;
        }
        if (bool) {

            floatButton.setVisibility(View.GONE);
            logoView.setVisibility(View.GONE);
            if (isOnRightSide()) {//判断半圆悬浮按钮位置
                logoLeftView.setVisibility(View.VISIBLE);//显示左半悬浮球
                logoRightView.setVisibility(View.GONE);
                logoLeftView.setAlpha(100);//设置透明
            } else {
                logoLeftView.setVisibility(View.GONE);
                logoRightView.setVisibility(View.VISIBLE);//显示右半悬浮球
                logoRightView.setAlpha(100);//设置透明
            }
            try {
                // Re-lays out the window so it shrinks to the smaller visible logo.
                windowManager.updateViewLayout(floatView, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.floatButton.setVisibility(View.VISIBLE);
            this.logoView.setVisibility(View.VISIBLE);
            this.logoLeftView.setVisibility(View.GONE);
            this.logoRightView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化悬浮按钮
     */
    private void initButton(Activity context) {
        // The window service is kept, but each call inflates a new button view, so this must not
        // run again while a previous view is still added.
        if (this.windowManager == null) {
            this.windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        }
        this.floatView = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("gameshaires_float_button","layout", context.getPackageName()), null);
        this.floatButton = ((ImageView) this.floatView.findViewById(CommonUtil.getResourcesID("gameshaires_floatbutton_out", "id", context)));
        this.logoView = ((ImageView) this.floatView.findViewById(CommonUtil.getResourcesID("gameshaires_floatbutton_logo", "id", context)));
        this.logoLeftView = floatView.findViewById(CommonUtil.getResourcesID("gameshaires_floatbutton_logoleft", "id", context));
        this.logoRightView = floatView.findViewById(CommonUtil.getResourcesID("gameshaires_floatbutton_logoright", "id", context));
        this.floatView.setOnTouchListener(new TouchListener());
        this.floatView.setOnClickListener(new ClickListener());
        this.screenWidth = CommonUtil.getWpixels(context);
        this.screenHeight = CommonUtil.getHpixels(context);
    }

    /**
     * The message timer is replaced on every call; the popup and its left or right background are
     * fixed at first creation.
     */
    private void initMessage(Context context) {
        if (messageView == null) {
            messageView = new FloatMessageView(context);
        }
        messageTimer = new MessageTimer(2000, 1000);
        if (messagePopup == null) {
            if (isOnRightSide()) {
                messagePopup = new RelativePopupWindow(messageView.setBackgroundByOrientation(FloatMessageView.Orientaion.RIGHT), -2, -2, false);
            } else {
                messagePopup = new RelativePopupWindow(messageView.setBackgroundByOrientation(FloatMessageView.Orientaion.LEFT), -2, -2, false);
            }
            messagePopup.setFocusable(false);
            messagePopup.setOutsideTouchable(false);
        }
    }

    /**
     * 打开按钮动画
     */
    public void showButtonAnimation() {
        floatButton.setVisibility(View.VISIBLE);
        // Scales from 80% to 100% around the view's own centre (type 1 with pivot 0.5).
        ScaleAnimation animation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, 1, 0.5f, 1, 0.5f);
        animation.setDuration(300);
        floatButton.startAnimation(animation);
    }

    /**
     * Each move writes the rounded position to storage, so the last drag point is restored on the
     * next showFloat.
     */
    private void updatePosition(float x, float y) {
        if (windowManager != null && floatView != null && layoutParams != null) {
            layoutParams.x = (int) x;
            layoutParams.y = (int) y;
            windowManager.updateViewLayout(floatView, layoutParams);
            store.setLastX(layoutParams.x);
            store.setLastY(layoutParams.y);
        }
    }

    //按下与抬起的位置相差不足12像素时视为点击
    private boolean isAtEdge(View view) {
        // Example: down at (100,200) and up at (108,195) differ by 8 and 5, both under 12, so the
        // gesture counts as a click.
        return Math.abs(Math.abs(downRawX) - Math.abs(rawX)) < 12 && Math.abs(Math.abs(downRawY) - Math.abs(rawY)) < 12;
    }

    /**
     * 关闭按钮动画
     */
    public void hideButtonAnimation() {
        // After the 300 ms shrink the button turns INVISIBLE, which keeps its layout space.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, 1, 0.5f, 1, 0.5f);
        animation.setDuration(300);
        floatButton.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                floatButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    class HideTimer extends CountDownTimer {
        public HideTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // After 100 ms, code 4 makes the handler show the edge logo.
            handler.sendEmptyMessageDelayed(4, 100);
        }

        @Override
        public void onTick(long l) {
        }
    }

    class MessageTimer extends CountDownTimer {
        public MessageTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if(activity == null || floatView == null || activity == null || messagePopup == null ){
                return;
            }
            // Only a visible message restores the listeners and restarts the edge countdown.
            if (messagePopup.isShowing()) {
                floatView.setOnTouchListener(new TouchListener());
                floatView.setOnClickListener(new ClickListener());
                messagePopup.dismiss();
                hideTimer.start();
            }
        }

        @Override
        public void onTick(long l) {
        }
    }

    class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (hideTimer != null) {
                        hideTimer.cancel();
                    }
                    // The finger's offset inside the view is subtracted on each move, so the
                    // grabbed point stays under the finger.
                    touchOffsetX = event.getX();
                    touchOffsetY = event.getY();
                    rawX = event.getRawX();
                    rawY = event.getRawY();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    // Any touch brings back the full button from the edge logo.
                    updateViewState(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    rawX = event.getRawX();
                    rawY = event.getRawY();
                    updatePosition(rawX - touchOffsetX, rawY - touchOffsetY);
                    break;
                case MotionEvent.ACTION_UP:
                    // On a drag, x snaps to 0 or screenWidth by side, while y keeps the last
                    // dragged value.
                    if (!isAtEdge(view)) {
                        if (isOnRightSide()) {
                            rawX = screenWidth;
                        } else {
                            rawX = 0;
                        }
                        updatePosition(rawX, layoutParams.y);
                        if (hideTimer != null) {
                            hideTimer.start();
                        }
                    } else {
                        // The listener returns true and so eats the gesture; performClick is how a
                        // short press reaches ClickListener.
                        floatView.performClick();
                    }

                    break;
            }
            return true;
        }
    }

    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view == floatView) {
                // The touch is recorded in storage before the menu is toggled.
                FloatManager.this.store.markTouched();
                FloatManager.this.toggleMenu();
            }
        }
    }
}
