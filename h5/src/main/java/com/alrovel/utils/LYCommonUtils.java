/*
 * Static Android helpers: reading assets as Properties, text or a Bitmap; showing toasts; opening
 * a URL with ACTION_VIEW; and looking up resources by name. Other helpers check orientation and
 * network state, wrap AppUtils app install and launch calls, and copy text to the clipboard. Most
 * lookups catch exceptions and return an empty value instead: "", null or 0.
 */
package com.alrovel.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.priterix.open.utils.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class LYCommonUtils {

    public static Properties readPropertites(Context context, String filePath) {
        Properties prop;
        try {
            InputStream inputStream = context.getResources().getAssets().open(filePath);
            prop = new Properties();
            prop.load(inputStream);
            inputStream.close();
            return prop;
        } catch (IOException e) {
            return null;
        }
    }

    public static void showToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setText(msg);
        toast.show();
    }

    public static void toUri(Context context, String url) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // Uri.parse does no validation. If no app handles the intent, startActivity throws
        // ActivityNotFoundException, which is not caught here.
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    public static int getResourcesID(String name, String resourceType, Context context) {
        int res_id = 0;
        try {
            // getIdentifier returns 0 instead of throwing when the name is not found, so 0 is the
            // usual not-found result.
            res_id = context.getResources().getIdentifier(name, resourceType, context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(" type:" + resourceType + ",name:" + name + " NOT FOUND!");
        }
        return res_id;
    }

    public static String getStringByName(String name, Context context) {
        String res_id = "";
        try {
            // A missing name gives id 0, and getString(0) throws Resources.NotFoundException. The
            // catch then returns "".
            int strId = context.getResources().getIdentifier(name, "string", context.getPackageName());
            res_id = context.getResources().getString(strId);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(" type:string" + ",name:" + name + " NOT FOUND!");
        }
        return res_id;
    }

    public static ColorStateList getColorByName(String name, Context context) {
        ColorStateList colorStateList = null;
        try {
            int strId = context.getResources().getIdentifier(name, "color", context.getPackageName());
            // As with strings, a missing color name makes getColorStateList throw, and null is
            // returned.
            colorStateList = context.getResources().getColorStateList(strId);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(" type:color" + ",name:" + name + " NOT FOUND!");
        }
        return colorStateList;
    }

    /**
     * 获取手机上的分辨率.
     */
    private static String getDisplayScreenResolution(Context context) {
        // Gives "width*height" in pixels, for example "1080*1920". It gives "0*0" if the metrics
        // cannot be read.
        DisplayMetrics dm;
        int heightPixels = 0;
        int widthPixels = 0;
        try {
            dm = context.getResources().getDisplayMetrics();
            heightPixels = dm.heightPixels;
            widthPixels = dm.widthPixels;
        } catch (Exception e) {
            return widthPixels + "*" + heightPixels;
        }
        return widthPixels + "*" + heightPixels;
    }

    /**
     * 判断时候是竖屏的方向
     * @param context
     * @return true竖屏 false横屏
     */
    public static boolean isScreenOriatationPortrait(Context context) {
        // Landscape and undefined orientations both return false.
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            return true;
        }
        return false;
    }



    /// assets 有关

    public static String getFromAssets(Context context, String fileName) {

        // Lines are joined without separators, so "a\nb" becomes "ab". On an exception it returns
        // "" or whatever was read before the failure.
        String Result = "";

        try {

            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));

            BufferedReader bufReader = new BufferedReader(inputReader);

            String line = "";

            while ((line = bufReader.readLine()) != null)

                Result += line;

            bufReader.close();

        } catch (Exception e) {

            e.printStackTrace();

        }

        return Result;

    }

    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {

        // Stays null if the asset is missing or BitmapFactory cannot decode it.
        Bitmap image = null;

        AssetManager am = context.getResources().getAssets();

        try {

            InputStream is = am.open(fileName);

            image = BitmapFactory.decodeStream(is);

            is.close();
        } catch (IOException e) {

            e.printStackTrace();

        }

        return image;

    }


    /// 网络有关
    private static NetworkInfo getActiveNetworkInfo(Context mContext) {
        ConnectivityManager connectivity = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; isNetConnected handles that
        // case.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info;
    }

    public static boolean isNetConnected(Context mContext) {
        NetworkInfo info = getActiveNetworkInfo(mContext);
        // Requires both an active network and a connected state.
        return info != null && info.isConnected();
    }


    ////安装程序有关
    public static boolean isInstallApp(Context context, String PACKAGE) {
        // The install and launch helpers below pass straight through to AppUtils.
        return AppUtils.isInstallApp(context, PACKAGE);
    }

    public static void installApp(Context context, String path) {
        AppUtils.installApp(context, path);
    }

    public static void launchApp(Context context, String packageName) {
        AppUtils.launchApp(context, packageName);
    }

    /*复制字符串到系统剪切板*/
    public static boolean copyString2System(Context context, String codeText,String message) {
        boolean copyFlage = false;
        // Null or "" copies nothing and returns false.
        if (codeText != null && !"".equals(codeText)) {
            try {

                // On API 12 and above the text is trimmed and stored as ClipData labelled "code".
                // The older path stores the text untrimmed.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("code", codeText.trim());
                    cmb.setPrimaryClip(clip);
                } else {
                    android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(codeText);
                }
                // Set only after the copy finished without an exception, so a failure returns
                // false.
                copyFlage = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return copyFlage;
    }
}
