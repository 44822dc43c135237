/*
 * Static Android helpers for MD5 hashing, screen metrics and dp/px conversion, resource and asset
 * lookup, clipboard and keyboard handling, installing and launching apps, network state, and
 * device identifiers. Most methods are thin wrappers over platform calls or AppUtils, DeviceUtils
 * and NetworkUtils, and many log a failure and return a fallback such as null, 0, false or an
 * empty string instead of throwing. The identifier methods share state: getPhoneIMEI and
 * getMobileDevId read and write values held by GameConfig and ImeiFileStorage, and getPhoneIMEI
 * also reads the static hasPhonePermission flag. getUniqueID builds a random id from ByteConverter
 * output encoded by HexEncoder.
 */
package com.priterix.sdk.framework.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.priterix.open.utils.AppUtils;
import com.priterix.open.utils.DeviceUtils;
import com.priterix.open.utils.NetworkUtils;
import com.priterix.open.utils.PhoneUtils;
import com.priterix.sdk.confuse.codec.HexEncoder;
import com.priterix.sdk.confuse.config.GameConfig;
import com.priterix.sdk.framework.model.ImeiFileStorage;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {
    /**
     * Read only by getPhoneIMEI, where false skips the PhoneUtils IMEI lookup; nothing in this
     * class sets it, so callers set it once they know the phone permission is granted.
     */
    public static boolean hasPhonePermission = false;

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes, 32 characters for the 16-byte digest; both
     * checked exceptions are rethrown unchecked because every Java platform is required to provide
     * MD5 and UTF-8.
     */
    public static String Md5(String source) {
        byte[] digest;
        try {
            final MessageDigest md5 = MessageDigest.getInstance("MD5");
            final byte[] bytes = source.getBytes("UTF-8");
            digest = md5.digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        final StringBuilder hex = new StringBuilder(digest.length * 2);
        for (final byte b : digest) {
            // Integer.toHexString drops leading zeros, so byte 0x0a alone would give "a"; the
            // padded "0" keeps exactly two digits per byte.
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * Builds a "width*height" string such as "1080*1920"; if reading the metrics throws, whatever
     * was read so far is returned, e.g. "0*0". getHpixels and getWpixels split this string back
     * apart at the '*'.
     */
    private static String getScreenResolution(Context context) {
        int hpixels = 0, wpixels = 0;
        try {
            hpixels = context.getResources().getDisplayMetrics().heightPixels;
            wpixels = context.getResources().getDisplayMetrics().widthPixels;
        } catch (Exception ex) {
            return wpixels + "*" + hpixels;
        }
        System.out.println("Run2 Calibration  resolution:" + wpixels + "*"
                + hpixels);
        return wpixels + "*" + hpixels;
    }

    /**
     * 检测apk是否已安装
     */
    public static boolean checkPackInstalled(final Context context,
                                             final String packName) {
        PackageInfo pi = null;
        try {
            // An unknown package throws NameNotFoundException, which leaves pi null and so yields
            // false.
            pi = context.getPackageManager().getPackageInfo(packName, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return pi != null;
    }

    public static boolean copyString2System(Context context, String text,
                                            String label) {
        boolean copyResult = false;

        // Null or empty text is not copied and returns false; an exception while copying is
        // printed and also returns false.
        if (text != null && !"".equals(text)) {
            try {
                // HONEYCOMB is API 11, so API 12 and up use the ClipData clipboard with the label
                // "code", while older releases use the text-only android.text.ClipboardManager.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {

                    ClipboardManager clipboard = (ClipboardManager) context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("code", text.trim());
                    clipboard.setPrimaryClip(clip);

                } else {
                    android.text.ClipboardManager mClipboard = (android.text.ClipboardManager) context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    mClipboard.setText(text);
                }

                copyResult = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return copyResult;

    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5,
        // truncated to 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Fetches the image on a new thread and reports through the handler: a message with what 1
     * carries the decoded Bitmap as obj, and what -1 signals a non-200 status or an IOException.
     * The handler's looper decides which thread receives the result.
     */
    public static void downLoadBitmap(final String url, final Handler handler) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url)
                            .openConnection();
                    // A connect that takes longer than 5000 ms throws a SocketTimeoutException, an
                    // IOException, so it ends in the what -1 branch.
                    connection.setConnectTimeout(5000);
                    connection.setRequestMethod("GET");
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        Bitmap bitmap = BitmapFactory.decodeStream(connection
                                .getInputStream());
                        handler.obtainMessage(1, bitmap).sendToTarget();
                    } else {
                        handler.obtainMessage(-1).sendToTarget();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    handler.obtainMessage(-1).sendToTarget();
                } finally {
                    // Disconnecting in finally releases the connection after success, an error
                    // status or an exception alike.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

            }
        }).start();
    }

    /**
     * getAppIcon, getAppInfo and getAppName all delegate to AppUtils.getAppInfo; the icon and name
     * variants read one field of its result.
     */
    public static Drawable getAppIcon(Context ctx) {
        return com.priterix.open.utils.AppUtils.getAppInfo(ctx).getIcon();
    }

    public static AppUtils.AppInfo getAppInfo(Context ctx) {
        return com.priterix.open.utils.AppUtils.getAppInfo(ctx);
    }

    public static String getAppName(Context ctx) {
        return com.priterix.open.utils.AppUtils.getAppInfo(ctx).getName();
    }

    public static ColorStateList getColorByName(String colorId, Context context) {
        int cid = 0;
        // getIdentifier returns 0 for an unknown name, and looking up id 0 throws, so a missing
        // color is printed and null is returned.
        try {
            cid = context.getResources().getIdentifier(colorId, "color",
                    context.getPackageName());
            return context.getResources().getColorStateList(cid);

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(" type:color,name:" + colorId + " NOT FOUND!");
        }

        return null;
    }

    public static String getFromAssets(Context context, String fileName) {
        String result = "";
        // Reads the asset as text in the platform default charset and joins the lines with their
        // line breaks removed; a failure returns what was read so far, or "" if nothing was.
        try {
            InputStreamReader inputReader = new InputStreamReader(context
                    .getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";

            while ((line = bufReader.readLine()) != null)
                result += line;
            bufReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getHpixels(Context context) {
        String resolution = getScreenResolution(context);
        // Takes the part after the '*', e.g. "1080*1920" gives 1920.
        return Integer.valueOf(resolution.substring(resolution.indexOf("*") + 1));
    }

    /**
     * 图片工具
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        // Returns null when the asset can't be opened; BitmapFactory also yields null for data it
        // can't decode.
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;

    }

    public static String getMacAddress(Context context) {
        String result = null;

        result = GameConfig.getMobileMac(context);

        // The twelve-zero fallback covers both null and empty, so this method never returns null.
        if (TextUtils.isEmpty(result)) {
            result = "000000000000";
        }

        System.out.println("-->-->Mac:" + result + "-->sp");
        return result;
    }

    public static String getManufacturer(){
        return DeviceUtils.getManufacturer();
    }

    public static String getMobileDevId(Context context) {
        String devid = null;

        devid = GameConfig.getMobileDevid(context);

        // When GameConfig holds no id, ImeiFileStorage supplies or creates one, and writing it
        // back to GameConfig lets later calls return at the first lookup.
        if (TextUtils.isEmpty(devid)) {
            ImeiFileStorage imeiFileStorage = new ImeiFileStorage(context);
            devid = imeiFileStorage.getOrCreateDeviceId();
            GameConfig.setMobileDevid(context, devid);
        }

        return devid;
    }

    public static String getModel(){
        return DeviceUtils.getModel();
    }

    public static String getNetWorkTypeName(Context context) {
        String strNetworkType = "";
        NetworkUtils.NetworkType netType = NetworkUtils.getNetworkType(context);
        switch (netType) {
            case NETWORK_WIFI:
                strNetworkType = "WIFI";
                break;
            case NETWORK_4G:
                strNetworkType = "4G";
                break;
            case NETWORK_3G:
                strNetworkType = "3G";
                break;
            case NETWORK_2G:
                strNetworkType = "2G";
                break;

            case NETWORK_UNKNOWN:
                strNetworkType = "UNKNOWN";
                break;
            case NETWORK_NO:
                strNetworkType = "NO_NETWORK";
                break;
            // Any type not listed above leaves the empty string rather than null.
            default:
                break;

        }
        return strNetworkType;
    }

    public static String getOSVersion() {
        return DeviceUtils.getSDKVersionName();
    }

    public static int getOSVersionId() {
        return DeviceUtils.getSDKVersion();

    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo pck = null;
        try {
            pck = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        // Never returns null: a missing package is printed to stderr and an empty PackageInfo with
        // default fields comes back, so callers check a field such as packageName instead of
        // comparing with null.
        return pck != null ? pck : new PackageInfo();
    }

    /**
     * <li>IMEI,International Mobile Equipment Identity
     */
    public static String getPhoneIMEI(Context context) {
        String result = null;
        String from = "local";
        ImeiFileStorage imeiFileStorage = new ImeiFileStorage(context);
        // Sources are tried in order until one is non-empty: the IMEI GameConfig holds ("sp"), the
        // MAC value GameConfig holds ("msa"), then below Android 10 only the ImeiFileStorage file
        // ("local") and, if hasPhonePermission is set, PhoneUtils.getIMEI ("api"), and last a
        // fresh getUniqueID ("build"). The from label only feeds the log line.
        result = GameConfig.getMobileIMEI(context);

        if (TextUtils.isEmpty(result)) {
            result = GameConfig.getMobileMac(context);
            from = "msa";
        } else {
            from = "sp";
        }

        if (!isOSUperAndroid10()) {
            if (TextUtils.isEmpty(result)) {
                result = imeiFileStorage.readImei();
                from = "local";
            }

            if (TextUtils.isEmpty(result)) {
                if (hasPhonePermission) {
                    result = PhoneUtils.getIMEI(context);
                    from = "api";

                }
            }

        }


        if (TextUtils.isEmpty(result)) {
            result = getUniqueID();
            from = "build";
        }

        // Keeps only word characters (letters, digits, underscore), e.g. "35-12:34 56" becomes
        // "35123456"; this cleaned value is what is stored and returned.
        String finalStr = result.replaceAll("[^\\w]", "");

        // Writing back means the next call stops at the first source with this same value; the
        // file copy is made only below Android 10, the only case in which the file is read.
        GameConfig.setMobileIMEI(context, finalStr);
        if (!isOSUperAndroid10()) {
            imeiFileStorage.saveImei(finalStr);
        }
        System.out.println("-->-->IMEI:" + finalStr + "-->" + from);
        return finalStr;
    }

    /**
     * 随机字母
     */
    public static String getRandLetter(int length) {
        String strTable = "abcdefghijklmnopqrstuvwxyz";
        Random rand = new Random();
        StringBuffer sBuffer = new StringBuffer();
        // Each of the length characters is drawn uniformly from the table; zero or a negative
        // length gives "".
        for (int i = 0; i < length; i++) {
            int nu = rand.nextInt(strTable.length());

            char ch = strTable.charAt(nu);
            sBuffer.append("" + ch);
        }
        return sBuffer.toString();
    }

    /**
     * 随机数
     */
    public static String getRandNumber(int length) {
        String strTable = "0123456789";
        Random rand = new Random();
        StringBuffer sBuffer = new StringBuffer();
        // Same as getRandLetter with digits; the result may start with 0, so it must stay a string
        // rather than be parsed as a number.
        for (int i = 0; i < length; i++) {
            int nu = rand.nextInt(strTable.length());

            char ch = strTable.charAt(nu);
            sBuffer.append("" + ch);
        }
        return sBuffer.toString();
    }

    public static int getResourcesID(String name, String type, Context context) {
        int cid = 0;
        try {
            // getIdentifier returns 0 when no such resource exists, so 0 is the not-found value
            // callers test for.
            cid = context.getResources().getIdentifier(name, type,
                    context.getPackageName());

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(" type:" + type + ",name:" + name + " NOT FOUND!");
        }
        return cid;

    }

    /**
     * 获取SD保存路径
     */
    public static String getSDPath(Context context) {

        // 判断sdcard是否存在
        boolean sdcardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);

        // Returns the path of the download folder under the external storage root, trying to
        // create it when missing, or null when storage isn't mounted; the path is returned whether
        // or not the folder could be created.
        if (sdcardExist) {
            File sddir = new File(
                    Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/download/");
            // 判断文件目录是否存在
            try {
                if (!sddir.exists() || sddir.isDirectory()) {
                    sddir.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sddir.getAbsolutePath();
        } else {

            return null;
        }

    }

    public static String getStringByName(String resourseName, Context context) {
        int cid = 0;
        try {
            // A missing name makes getString(0) throw, which is printed and turned into "".
            cid = context.getResources().getIdentifier(resourseName, "string",
                    context.getPackageName());
            return context.getResources().getString(cid);
        } catch (Exception e) {
            e.printStackTrace();
            System.out
                    .println(" type:string,name:" + resourseName + " NOT FOUND!");
            return "";
        }

    }

    public static String getUniqueID() {
        int time = (int) (System.currentTimeMillis() / 1000);
        int nanosec = (int) System.nanoTime();
        int rand1 = new Random().nextInt();
        int rand2 = new Random().nextInt();

        // Each int becomes four big-endian bytes, giving 16 bytes: the current time in seconds,
        // the low 32 bits of nanoTime, then two random ints. So bytes 0 to 3 follow the clock and
        // bytes 8 to 15 are random.
        byte[] bt_time = ByteConverter.intToBytes(time);
        byte[] bt_nano = ByteConverter.intToBytes(nanosec);
        byte[] bt_rand1 = ByteConverter.intToBytes(rand1);
        byte[] bt_rand2 = ByteConverter.intToBytes(rand2);

        byte[] retArray = new byte[16];
        System.arraycopy(bt_time, 0, retArray, 0, 4);
        System.arraycopy(bt_nano, 0, retArray, 4, 4);
        System.arraycopy(bt_rand1, 0, retArray, 8, 4);
        System.arraycopy(bt_rand2, 0, retArray, 12, 4);
        // getPhoneIMEI uses this hex text as its last fallback identifier.
        return HexEncoder.encode(retArray);
    }

    /**
     * 获取版本码
     */

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stays 0 when the app's own package can't be found.
        return versionCode;
    }

    /**
     * 获取版本名称
     */

    public static String getVersionName(Context context) {
        // Reported only when the package lookup throws.
        String sdkversion = "1.0.0.0";
        try {

            sdkversion = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sdkversion;
    }

    public static int getWpixels(Context context) {
        String resolution = getScreenResolution(context);
        // Takes the part before the '*', e.g. "1080*1920" gives 1080.
        return Integer.valueOf(resolution.substring(0, resolution.indexOf("*")));
    }

    public static void hideSystemKeyBoard(Context context, View edittext) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token tells the input method which window's keyboard to close; flags 0
        // asks for an unconditional hide.
        imm.hideSoftInputFromWindow(edittext.getWindowToken(),
                0); // 隐藏键盘

    }

    public static boolean installApkByPath(Context context, String apkPath) {
        try {
            File file = new File(apkPath);
            // Returns true only after an existing file whose path ends in ".apk" is passed to
            // AppUtils.installApp without an exception; the suffix test is case-sensitive, so
            // "x.APK" gives false.
            if (file.exists() && apkPath.endsWith(".apk")) {
                AppUtils.installApp(context, apkPath);
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static void installApp(final Context ctx, final String apkPath) {
        AppUtils.installApp(ctx, apkPath);
    }

    /**
     * 根据时间 判断是非展示
     */
    public static boolean isDisplayLoginLogo(String displaytime) {

        // Parses displaytime in the default time zone and returns true only while that moment is
        // still later than now; a string that doesn't parse gives false.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date beginDate;
        try {
            beginDate = sDateFormat.parse(displaytime);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        if (beginDate.getTime() < System.currentTimeMillis())
            return false;//当在该时间中是true 否则false
        else
            return true;
    }

    public static boolean isInstallApp(final Context ctx, String pkgName) {
        return AppUtils.isInstallApp(ctx, pkgName);
    }

    public static boolean isNetConnected(Context mContext) {
        // isNetConnected and isNetworkConnected both delegate to NetworkUtils.isConnected and give
        // the same answer.
        return NetworkUtils.isConnected(mContext);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isConnected(context);
    }

    public static boolean isOSUperAndroid10() {
        // True from API 29 (Android 10, Q) upward; getPhoneIMEI uses it to skip the file and
        // telephony sources there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return true;
        return false;
    }

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState());

    }

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void launchApp(Context context, String packageName) {
        AppUtils.launchApp(context, packageName);
    }

    public static String mapToJson(HashMap<String, String> map) {
        // A null or empty map gives "" rather than "{}"; key order follows the HashMap's iteration
        // order, and a key whose put throws is printed and left out.
        if (map != null && !map.isEmpty()) {

            Iterator<String> iterator = map.keySet().iterator();

            JSONObject jsonObject = new JSONObject();

            while (iterator.hasNext()) {
                try {
                    String key = iterator.next();
                    jsonObject.put(key, map.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return jsonObject.toString();
        }
        return "";
    }

    public static void mapToMapTrim(HashMap<String, String> map) {
        if (map != null && !map.isEmpty()) {
            Set<String> keys = map.keySet();

            // Replacing the value of an existing key is not a structural change, so it is allowed
            // while iterating keySet without a ConcurrentModificationException; the caller's map
            // is changed in place.
            for (String key : keys)
                map.put(key, map.get(key).trim());

        }

    }

    public static int px2dip(Context mContext, float pxValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Divides by density and rounds: 100px at density 2.75 gives 36.36 + 0.5, truncated to
        // 36dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 读取配置文件
     */
    public static Properties readPropertites(Context activity,
                                             String propertiesName) {
        Properties props = null;
        try {
            // A missing or unreadable asset yields null, not an empty Properties; Properties.load
            // on a stream reads the file as ISO-8859-1.
            InputStream is = activity.getResources().getAssets()
                    .open(propertiesName);
            props = new Properties();
            props.load(is);
            is.close();
        } catch (IOException e) {
            props = null;
        }
        return props;
    }

    public static void toUri(Context context, String url) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the viewer start from a non-Activity context; if no app
        // handles the URI, startActivity throws ActivityNotFoundException to the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }

}
