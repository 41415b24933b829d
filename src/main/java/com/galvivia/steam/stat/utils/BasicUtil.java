/*
 * Gathers device, app and network details for a statistics module and manages the identifiers and
 * small files it keeps. Most getters wrap platform calls in try/catch, log failures through
 * LogUtil and return an empty string, null or -1 instead of throwing. Several results are cached
 * in static fields on first computation (ctime, m1, m2, registerId, androidID, systemProperty,
 * activityManager), so they last for the process. checkoutPermission must run before
 * getMacAddress, because only it sets the flag that allows the MAC to be read. Random ids and
 * upload counts are kept both in DataStroge and in files on external storage, read back through
 * dataToRAM and written through dataToFile.
 */
package com.galvivia.steam.stat.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.galvivia.steam.stat.model.Session;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class BasicUtil {

    private static String LOGTAG = "BasicUtil";
    /**
     * Key bytes that dataEncode and dataDecode XOR against, cycled by byte index.
     */
    private static final char[] decodeChar = {};
    /**
     * Permission names without the android.permission. prefix that checkoutPermission expects the
     * manifest to declare; array order decides which missing one is reported, since only the first
     * missing one is shown.
     */
    private static final String[] permissions = {"READ_PHONE_STATE", "INTERNET", "ACCESS_NETWORK_STATE", "GET_TASKS", "WRITE_EXTERNAL_STORAGE"};
    /**
     * Set to true by checkoutPermission when ACCESS_WIFI_STATE is declared and never set back to
     * false; while false, getMacAddress returns an empty string.
     */
    private static boolean havaDeclareWifiState = false;
    /**
     * Cached by getCurrentActivity on first use; componentName is overwritten on every call, and
     * the other two are filled only while null.
     */
    private static ActivityManager activityManager = null;
    private static ComponentName componentName = null;
    private static String packageName = null;
    /**
     * Cache for createTime; an empty value means it has not yet been loaded from DataStroge.
     */
    private static String ctime = "";
    /**
     * Lazy caches for getM1, getSystemProperty, getAndroidId and getM2; null means not yet
     * computed.
     */
    private static String m1 = null;
    private static String systemProperty = null;
    private static String androidID = null;
    private static String m2 = null;
    /**
     * Cache for getRegisterId, recomputed on each call while it is empty.
     */
    private static String registerId = "";

    /**
     * @param context 获取网络流量
     * @return first:TxBytes,second:RxBytes
     */
    public static Pair getNetCount(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            int uid = ai.uid;
            //总发送流量
            long tBytes = TrafficStats.getUidTxBytes(uid);
            //总接收流量
            long rBytes = TrafficStats.getUidRxBytes(uid);
            // Returns null rather than a zero pair when both counters are zero, as it also does
            // when the lookup fails, so callers must handle null; the pair holds Long values in
            // the order transmitted, received.
            if (0 != tBytes || 0 != rBytes)
                return new Pair(tBytes, rBytes);
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        }
        return null;
    }

    /**
     * @param context
     * @return 获取当前activity名称
     */
    public static String getCurrentActivityName(Context context) {
        String name = "";
        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(context.ACTIVITY_SERVICE);
            // Only the most recent task is fetched; an empty list makes get(0) throw, and the
            // catch leaves the empty name.
            ActivityManager.RunningTaskInfo runningTaskInfo = activityManager
                    .getRunningTasks(1).get(0);
            String className = runningTaskInfo.topActivity.getShortClassName();
            // Every dot is stripped from the short class name, so ".ui.MainActivity" becomes
            // "uiMainActivity".
            name = className.replace(".", "");
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        }
        return name;
    }

    /**
     * @param context
     * @return 获取app名字
     */
    public static String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
            // The cast expects the label to be a String; any other CharSequence type throws
            // ClassCastException, which is caught and yields the empty name.
            return (String) pm.getApplicationLabel(ai);
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        } catch (Error e) {
            LogUtil.log(LOGTAG, e);
        }
        return appName;
    }

    /**
     * 检车app权限
     *
     * @param context
     */
    public static void checkoutPermission(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions1 = packInfo.requestedPermissions;
            // For each required name, the declared permissions are scanned with the
            // android.permission. prefix removed; a null declared list counts every requirement as
            // missing.
            for (int i = 0; i < permissions.length; i++) {
                boolean flag = false;
                if (permissions1 != null) {
                    for (int j = 0; j < permissions1.length; j++) {
                        if (permissions1[j].replace("android.permission.", "").equals(permissions[i])) {
                            flag = true;
                            break;
                        }
                    }
                }
                // A long toast names only the first missing permission, and checking stops there,
                // so later missing ones are reported only after that one is declared.
                if (!flag) {
                    Toast.makeText(context, "您的程序没有声明android.permission." + permissions[i] + "", Toast.LENGTH_LONG).show();
                    break;
                }
            }
            // Separately from the required list, this records whether ACCESS_WIFI_STATE is
            // declared, which is what lets getMacAddress read the address.
            if (permissions1 != null) {
                for (int j = 0; j < permissions1.length; j++) {
                    if (permissions1[j].replace("android.permission.", "").equals("ACCESS_WIFI_STATE")) {
                        havaDeclareWifiState = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        }
    }

    /**
     * Reads a manifest meta-data value as text through toString, so an integer 42 yields "42";
     * returns the empty string when the key is absent or the lookup fails, and logs the result
     * either way.
     */
    public static String dataFromMetaData(Context context, String key) {
        String reu = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                try {
                    if (appInfo.metaData != null && appInfo.metaData.get(key) != null) {
                        reu = reu + appInfo.metaData.get(key).toString();
                    }
                } catch (Exception e) {
                    LogUtil.log(LOGTAG, e);
                }
            }
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        }
        LogUtil.log(LOGTAG, "meta " + key + ": " + reu);

        return reu;
    }

    public static String PackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Reads the connection info only after checkoutPermission has found ACCESS_WIFI_STATE
     * declared; otherwise, or when the Wi-Fi service or its info is null, the empty string is
     * returned.
     */
    public static String getMacAddress(Context context) {
        String mac = "";
        try {
            if (havaDeclareWifiState) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = null;
                if (wifiManager != null) {
                    info = wifiManager.getConnectionInfo();
                }
                if (info != null) {
                    mac = info.getMacAddress();
                }
            }
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        } catch (Error e) {
            LogUtil.log(LOGTAG, e);
        }
        return mac;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Returns the default locale's country code, which is empty when the locale has no country.
     */
    public static String geCountryt() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Returns versionName, or the empty string when package info cannot be read.
     */
    public static String getVersionName(Context context) {
        String app_ver = "";
        try {
            app_ver = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        } catch (Error e) {
            LogUtil.log(LOGTAG, e);
        }
        return app_ver;
    }

    public static String getVersionCode(Context context) {
        String app_ver = "";
        try {
            // versionCode is an int and becomes text through concatenation, so 7 becomes "7".
            app_ver = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        } catch (Error e) {
            LogUtil.log(LOGTAG, e);
        }
        return app_ver;
    }

    /**
     * Unlike most helpers here, this one catches nothing; it returns false when there is no
     * connectivity service or no active network.
     */
    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null && cm.getActiveNetworkInfo() != null) {
            return cm.getActiveNetworkInfo().isAvailable();
        }
        return false;
    }

    public static String getNetType(Context context) {
        String netType = "";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                netType = activeNetInfo.getTypeName().toLowerCase();
                // Wi-Fi is reported as plain "wifi". Any other type becomes extra info and subtype
                // joined by a dash, both lowercased, so extra info "internet" with subtype "LTE"
                // gives "internet-lte". If either part is null, the exception is caught and
                // netType keeps the lowercased type name already assigned, such as "mobile".
                if (!netType.equals("wifi"))
                    netType = activeNetInfo.getExtraInfo().toLowerCase() + "-" + activeNetInfo.getSubtypeName().toLowerCase();
            }
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        } catch (Error e) {
            LogUtil.log(LOGTAG, e);
        }
        return netType;
    }

    /**
     * 设备名称
     *
     * @return
     */
    public static String getModel() {
        String result = "";
        try {
            // The Build getters below all follow this pattern: a null field becomes the empty
            // string.
            String tmpRes = android.os.Build.MODEL;
            if (tmpRes != null) {
                result = tmpRes;
            }
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        }
        return result;
    }

    /**
     * 主板
     *
     * @return
     */
    public static String getBoard() {
        String result = "";
        try {
            String tmpRes = android.os.Build.BOARD;
            if (tmpRes != null) {
                result = tmpRes;
            }
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        }
        return result;
    }

    /**
     * 品牌
     *
     * @return
     */
    public static String getBrand() {
        String result = "";
        try {
            String tmpRes = android.os.Build.BRAND;
            if (tmpRes != null) {
                result = tmpRes;
            }
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        }
        return result;
    }

    /**
     * 机器厂商
     *
     * @return
     */
    public static String getManufacturer() {
        String result = "";
        try {
            String tmpRes = android.os.Build.MANUFACTURER;
            if (tmpRes != null) {
                result = tmpRes;
            }
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        }
        return result;
    }

    /**
     * 操作系统版本号
     *
     * @return
     */
    public static String getOsVersion() {
        String result = "";
        try {
            String tmpRes = android.os.Build.VERSION.RELEASE;
            if (tmpRes != null) {
                result = tmpRes;
            }
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        }
        return result;
    }

    /**
     * @param ctx
     * @return 获取IMEI串号
     */
    public static String getDeviceIdIMEI(Context ctx) {
        String result = "";
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // If the telephony service is missing or the call is refused, the exception is caught
            // and the empty string is returned; a null id also stays empty.
            String tmpRes = tm.getDeviceId();
            if (tmpRes != null) {
                result = tmpRes;
            }
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        }
        return result;
    }

    /**
     * 获取IMSI串号
     *
     * @param context
     * @return
     */
    public static String getImsi(Context context) {
        String result = "";
        try {
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Same handling as the IMEI getter: a missing service or a refused call is caught, and
            // a null subscriber id is returned as empty.
            String tmpRes = tManager.getSubscriberId();
            if (tmpRes != null) {
                result = tmpRes;
            }
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        }
        return result;

    }

    /**
     * 获取cpu信息
     *
     * @return
     */
    public static String getCpu() {
        String str = "";
        try {
            FileReader localFileReader = new FileReader("/proc/cpuinfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader);
            // Only the first line of /proc/cpuinfo is read, and the text after its first colon is
            // returned with any leading space, so "Processor\t: X" yields " X". An empty file or a
            // line without a colon makes the access fail, and the catch leaves the empty string.
            String mCPU = localBufferedReader.readLine();
            String[] array = mCPU.split(":", 2);
            str = array[1];
            localBufferedReader.close();
            localFileReader.close();
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        } catch (Error e) {
            LogUtil.log(LOGTAG, e);
        }
        return str;

    }

    /**
     * 运营商
     *
     * @param context
     * @return
     */
    public static String getOperator(Context context) {
        String operatorName = "";
        try {
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The operator name is passed through without the null check that the other telephony
            // getters apply.
            operatorName = tManager.getNetworkOperatorName();
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        }
        return operatorName;
    }

    /**
     * 分辨率
     *
     * @param context
     * @return
     */
    public static String getScreen(Context context) {
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        // Width and height are joined with no separator, so 1080 by 1920 gives "10801920".
        return dm.widthPixels + "" + dm.heightPixels;
    }

    /**
     * 对字符串md5编码
     *
     * @param strSrc
     * @return
     */
    protected static String md5Encode(String strSrc) {
        // Hashes the platform-default-charset bytes of the input with MD5 and writes the 16-byte
        // digest as 32 uppercase hex digits; returns null on any exception, including a null
        // input.
        char hexDigits[] = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};
        char str[] = null;
        try {
            byte[] bytes = strSrc.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            bytes = md.digest();
            int j = bytes.length;
            str = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = bytes[i];
                // The high nibble comes first; >>> binds before &, and the mask drops the
                // sign-extended bits, so byte 0xAB gives 'A' and then 'B'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    public static Session createSession(Context context) {
        int random = new Random().nextInt();
        // Negating Integer.MIN_VALUE overflows and stays negative, but trimming to the last four
        // characters still gives digits ("3648").
        random = random < 0 ? (-random) : random;
        // Zeros are prepended and then the last four characters kept, so 42 gives "0042" and
        // 123456 gives "3456".
        String strRand = "000" + random;
        if (strRand.length() > 4)
            strRand = strRand.substring(strRand.length() - 4);
        long lTime = System.currentTimeMillis();
        // The session number is the current time in whole seconds, parsed back from this string.
        String sessionId = "" + (lTime / 1000);
        // The key is the lowercase MD5 of the STEAM_APPID meta-data, the millisecond time, the
        // IMEI and the four random digits, joined as text.
        String key = md5Encode(dataFromMetaData(context, "STEAM_APPID") + lTime + getDeviceIdIMEI(context) + strRand).toLowerCase();
        return new Session(key, Long.parseLong(sessionId));
    }

    /**
     * @return 读取缓存文件
     */
    private static String getRandIdFileInf() {
        // Reads the id cached in data/com/steam/stat/randId under the external storage directory
        // and creates that directory first; returns empty when storage is not mounted, the file is
        // absent or the read fails.
        String rid = "";
        try {
            String sdDir = null;
            // 判断sd卡是否存在
            boolean sdCardExist = Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED);
            if (sdCardExist) {
                sdDir = Environment.getExternalStorageDirectory().getPath() + "/data/com/steam/stat/";
                File file = new File(sdDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                return dataToRAM(sdDir + "randId");
            }
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        } catch (Error e) {
            LogUtil.log(LOGTAG, e);
        }
        return rid;
    }

    private static void storgeRidInf(String rid) {
        try {
            String sdDir = null;
            // 判断sd卡是否存在
            boolean sdCardExist = Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED);
            // Writes rid only when the file is absent or empty, so an id already stored is never
            // overwritten; dataToFile also skips an empty rid.
            if (sdCardExist) {
                sdDir = Environment.getExternalStorageDirectory().getPath() + "/data/com/steam/stat/" + "randId";
                ;
                String inf = dataToRAM(sdDir);
                if (TextUtils.isEmpty(inf)) {
                    dataToFile(sdDir, rid);
                }
            }
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        } catch (Error e) {
            LogUtil.log(LOGTAG, e);
        }
    }

    /**
     * Looks up the id in this order: the external file, then the DataStroge preference, then a new
     * createRid value saved to the preference. When the file was empty, the chosen id is copied
     * into it, so an id already in the file wins even if the preference holds a different one.
     */
    public static String getRid(Context context) {
        String rid = "";
        try {
            rid = getRandIdFileInf();
            if (TextUtils.isEmpty(rid)) {
                rid = DataStroge.getStringSP(context, "randId", "");
                if (TextUtils.isEmpty(rid)) {
                    rid = createRid();
                    DataStroge.setStringSP(context, "randId", rid);
                }
                storgeRidInf(rid);
            }
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        } catch (Error e) {
            LogUtil.log(LOGTAG, e);
        }
        return rid;
    }

    /**
     * Returns the larger of the stored "ttimes" count (default 1) and a count read from an
     * external file named rid_app_key_cid, and raises the stored count when the file holds more.
     */
    public static long getSuccessUploadNumber(Context context, String rid, String app_key, String cid) {
        long tNum = DataStroge.getLongSP(context, "ttimes", 1L);
        int num = 1;
        try {
            String sdDir = null;
            // 判断sd卡是否存在
            boolean sdCardExist = Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED);
            if (sdCardExist) {
                sdDir = Environment.getExternalStorageDirectory().getPath() + "";
                sdDir = sdDir + "steam_stat" + "/stat/";
                File file = new File(sdDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String tnum = dataToRAM(sdDir + rid + "_" + app_key + "_" + cid);
                // Text that is not a number makes parseInt throw; the catch keeps num at 1, so the
                // stored count is returned.
                if (!TextUtils.isEmpty(tnum))
                    num = Integer.parseInt(tnum);

            }
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        } catch (Error e) {
            LogUtil.log(LOGTAG, e);
        }
        // Stored 3 with file 5 returns 5 and stores 5; stored 5 with file 3 returns 5 and leaves
        // the store unchanged.
        if (num > tNum) {
            DataStroge.setLongSP(context, "ttimes", num);
            return num;
        }
        return tNum;
    }

    /**
     * Increments the stored "ttimes" count, saves the current version name as "lastVersion", and
     * mirrors the new count to an external file when storage is mounted.
     */
    public static void storgeSuccessUploadNumber(Context context) {
        try {
            long num = DataStroge.getLongSP(context, "ttimes", 1L);
            num += 1;
            DataStroge.setLongSP(context, "ttimes", num);
            DataStroge.setStringSP(context, "lastVersion", getVersionName(context));
            String sdDir = null;
            // 判断sd卡是否存在
            boolean sdCardExist = Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED);
            if (sdCardExist) {
                sdDir = Environment.getExternalStorageDirectory().getPath() + "";
                sdDir = sdDir + "steam_stat" + "/stat/";
                // The file name joins rid, the STEAM_CHANNEL meta-data and the package name;
                // getSuccessUploadNumber reads rid_app_key_cid, so it finds this file only when
                // callers pass the channel as app_key and the package as cid.
                sdDir = sdDir + getRid(context) + "_" + dataFromMetaData(context, "STEAM_CHANNEL") + "_" + PackageName(context);
                dataToFile(sdDir, "" + num);
            }
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        } catch (Error e) {
            LogUtil.log(LOGTAG, e);
        }
    }

    protected static String createRid() {
        String strRand = "";
        String strTime = "";
        int random = new Random().nextInt();
        // Any multiplier outside 1..1000 becomes 1000; since nextInt spans the whole int range, it
        // is almost always 1000.
        if (random <= 0 || random > 1000)
            random = 1000;
        // Milliseconds times at most 1000 stay well within long range: about 1.7e15 for current
        // clock values, against a limit near 9.2e18.
        long lTime = System.currentTimeMillis() * random;
        long randomLong = new Random().nextLong();
        // Seven hex digits of a random long, zero-padded; negating Long.MIN_VALUE leaves it
        // negative, but toHexString treats it as unsigned, so the digits are still hex.
        strRand = "000000" + Long.toHexString(randomLong < 0 ? (-randomLong) : randomLong);
        if (strRand.length() > 7)
            strRand = strRand.substring(strRand.length() - 7);
        strTime = Long.toHexString(lTime);
        strTime = strTime + strRand;
        // The time hex and seven random digits are cut to their last 18 characters and uppercased;
        // a 13-digit time hex makes 20 characters, so the first two are dropped.
        if (strTime.length() > 18)
            strTime = strTime.substring(strTime.length() - 18);
        return strTime.toUpperCase();
    }

    /**
     * Builds an id from a 14-digit local yyyyMMddHHmmss timestamp, the last three digits of the
     * millisecond clock, and eight digits of a zero-padded random int (42 gives "00000042"), for
     * 25 characters in total.
     */
    public static String getTid() {
        String strRand = "";
        String strTime = "";
        int random = new Random().nextInt();
        random = random < 0 ? (-random) : random;
        strRand = "0000000" + random;
        if (strRand.length() > 8)
            strRand = strRand.substring(strRand.length() - 8);
        strTime = "" + System.currentTimeMillis();
        strTime = strTime.substring(strTime.length() - 3);
        strTime = strTime + strRand;
        return setCurrentTime() + strTime;
    }

    /**
     * Replaces the file's content with the UTF-8 bytes of data; empty or null data leaves any
     * existing file untouched, and a failed open, such as with a missing parent directory, is only
     * logged.
     */
    public static void dataToFile(String file, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            byte[] tmp = data.getBytes("UTF-8");
            fos.write(tmp, 0, tmp.length);
            fos.close();
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    LogUtil.log(LOGTAG, e);
                }
            }
        }
    }

    /**
     * Reads the whole file as UTF-8 text and returns empty when it is absent or the read fails.
     */
    public static String dataToRAM(String file) {
        String data = "";
        File f = new File(file);
        FileInputStream fis = null;
        try {
            if (f.exists()) {
                fis = new FileInputStream(f);
                int flen = (int) f.length();
                byte[] byteArray = new byte[flen];
                fis.read(byteArray);
                data = new String(byteArray, 0, flen, "UTF-8");
                fis.close();
                // 20 * 1024 * 1024 is 20,971,520 bytes; a larger file is still returned this time
                // but deleted, so the next read gives empty.
                if (f.length() > (20 * 1024 * 1024))
                    f.delete();
            }
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    LogUtil.log(LOGTAG, e);
                }
            }
        }
        return data;
    }

    /**
     * Path of the JSON event log in the app's internal files directory, which is created if
     * missing.
     */
    public static String statLogFileName(Context context) {
        String st = null;
        File f = context.getFilesDir();
        if (!f.exists()) {
            f.mkdirs();
        }

        st = f.getPath() + "/" + "steam_stat" + "_log.json";
        Log.i(LOGTAG, "statLogFileName" + st);
        return st;
    }

    /**
     * Path of the ex.log file in the same internal directory as the JSON log.
     */
    public static String statExFileName(Context context) {
        File f = context.getFilesDir();
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getPath() + "/" + "steam_stat" + "_ex.log";
    }

    /**
     * Returns Constant.ISCORRECTAPP when the top activity of the newest task belongs to this
     * package, otherwise -1, including when the lookup throws. The manager and package name are
     * cached, so later calls use their Context only while those are still null.
     */
    public static int getCurrentActivity(Context context) {
        try {
            if (activityManager == null)
                activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            componentName = activityManager.getRunningTasks(1).get(0).topActivity;
            if (packageName == null)
                packageName = context.getPackageName();
            if (componentName.getPackageName().equals(packageName))
                return Constant.ISCORRECTAPP;
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        }
        return -1;
    }

    /**
     * Local date as an eight-digit yyyyMMdd string; setCurrentTime adds HHmmss for 14 digits.
     */
    public static String setCurrentDate() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(date);
    }

    private static String setCurrentTime() {
        Date date = new Date();
        return new SimpleDateFormat("yyyyMMddHHmmss").format(date);
    }

    /**
     * Returns the first-run timestamp from, in order, the in-memory cache, the "ctime" preference,
     * or the current time saved to that preference, so once stored it stays the same across
     * restarts.
     */
    public static String createTime(Context context) {
        try {
            if (TextUtils.isEmpty(ctime)) {
                ctime = DataStroge.getStringSP(context, "ctime", "");
                if (TextUtils.isEmpty(ctime)) {
                    ctime = setCurrentTime();
                    DataStroge.setStringSP(context, "ctime", ctime);
                }
            }
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        }
        return ctime;
    }

    /**
     * XORs each byte of the default-charset encoding with decodeChar cycled by index, then encodes
     * the result as URL-safe Base64 with no padding or line breaks; any exception yields the empty
     * string.
     */
    public static String dataEncode(String ori) {
        String enc = "";
        try {
            byte[] tmp = ori.getBytes();
            for (int i = 0; i < tmp.length; i++) {
                tmp[i] = (byte) (tmp[i] ^ decodeChar[i % decodeChar.length]);
            }
            enc = Base64.encodeToString(tmp, Base64.NO_PADDING | Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        }
        return enc;
    }


    public static long getTimeOfSecond() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Reverses dataEncode with the same Base64 flags and XOR; it catches nothing, so malformed
     * input throws IllegalArgumentException to the caller.
     */
    public static String dataDecode(String enc) {
        byte[] tmp = Base64.decode(enc, Base64.NO_PADDING | Base64.URL_SAFE | Base64.NO_WRAP);
        for (int i = 0; i < tmp.length; i++) {
            tmp[i] = (byte) (tmp[i] ^ decodeChar[i % decodeChar.length]);
        }
        return new String(tmp);
    }

    /**
     * Lowercase MD5 of the IMEI, cached once computed. It stays null while context is null, so a
     * later call with a context can still fill it; an empty IMEI is hashed and cached like any
     * other.
     */
    public static String getM1(Context context) {
        try {
            if (m1 == null) {
                if (context != null)
                    m1 = md5Encode(getDeviceIdIMEI(context)).toLowerCase();
            }
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        }
        return m1;
    }

    /**
     * Reads the ro.serialno property by reflection on SystemProperties.get(String); on failure it
     * caches an empty string, so the lookup is not tried again.
     */
    private static String getSystemProperty() {
        if (systemProperty == null) {
            try {
                Class<?> classType = Class.forName("android.os.SystemProperties");
                Method getString = classType.getMethod("get", new Class<?>[]{String.class});
                systemProperty = (String) getString.invoke(classType, new Object[]{"ro.serialno"});
            } catch (Exception e) {
                LogUtil.log(LOGTAG, e);
                systemProperty = "";
            }
        }
        return systemProperty;
    }


    /**
     * Only a non-null result is cached; a null from the settings lookup is returned and queried
     * again on the next call.
     */
    private static String getAndroidId(ContentResolver resolver) {
        if (androidID == null)
            androidID = Settings.System.getString(resolver, Settings.System.ANDROID_ID);
        return androidID;
    }

    /**
     * Lowercase MD5 of the IMEI, the serial property and the Android id joined together, where a
     * null Android id is appended as the text "null"; cached for the process.
     */
    public static String getM2(Context context) {
        try {
            if (m2 == null) {
                m2 = md5Encode(getDeviceIdIMEI(context) + getSystemProperty() + getAndroidId(context.getContentResolver())).toLowerCase();
            }
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        }
        return m2;
    }

    /**
     * MD5 of m1 followed by m2, left uppercase, unlike its inputs; a null part is joined as the
     * text "null", and the value is recomputed on each call while it is empty.
     */
    public static String getRegisterId(Context context) {
        if (TextUtils.isEmpty(registerId))
            registerId = md5Encode("" + getM1(context) + getM2(context));
        return registerId;
    }
}
