/*
 * Gathers app, device, network and counter values once, at construction, from the context, app
 * metadata, stored preferences and helper calls. getHeaderJsonobject later writes those snapshots
 * into a fresh JSON object on each call without touching the context again. Channel, lastVersion,
 * mac and engine are written only when non-empty. The other values are always written, even when
 * empty.
 */
package com.galvivia.steam.stat.model;

import android.content.Context;
import android.text.TextUtils;

import com.galvivia.steam.stat.utils.BasicUtil;
import com.galvivia.steam.stat.utils.DataStroge;
import com.galvivia.steam.stat.utils.LogUtil;
import com.galvivia.steam.stat.utils.SessionUtils;

import org.json.JSONObject;

/**
 * header数据实体类
 *
 */
public class MessageHeader {
    private static String LOGTAG = "header";
    private String appName = "";
    private String appId = "";
    private String channel = "";
    private String packname = "";
    private String versionName = "";
    private String versionCode = "";
    private String lastVersion = "";
    private String netType = "";
    private String mac = "";
    private String language = "";
    private String country = "";
    private String model = "";
    private String board = "";
    private String brand = "";
    private String imei = "";
    private String imsi = "";
    private String operator = "";
    private String screen = "";
    private String manufacturer = "";
    private String osVersion = "";
    private String cpu = "";
    private long totalSession = 0; // 累计会话数
    private long todaySession = 0; // 日会话数
    private String rid = "";
    private String tid = "";
    private long ttimes = 0; // 成功上传次数
    private int sessionNum = 0;
    private String mTag = "";
    private String m1 = "";
    private String m2 = "";
    private String registerId = "";
    private String ctime = "";
    private long ttf = 0; // 第几次访问应用
    private String engine = "";

    public MessageHeader(Context context, int sessionNum) {

        appName = BasicUtil.getAppName(context);
        // An appId already held by SessionUtils takes precedence, and the STEAM_APPID metadata
        // entry is the fallback when it is null or empty.
        if (TextUtils.isEmpty(SessionUtils.appId)) {
            appId = BasicUtil.dataFromMetaData(context, "STEAM_APPID");
        } else {
            appId = SessionUtils.appId;
        }
        channel = BasicUtil.dataFromMetaData(context, "STEAM_CHANNEL");
        packname = BasicUtil.PackageName(context);
        versionName = BasicUtil.getVersionName(context);
        versionCode = BasicUtil.getVersionCode(context);
        netType = BasicUtil.getNetType(context);
        language = BasicUtil.getLanguage();
        country = BasicUtil.geCountryt();
        model = BasicUtil.getModel();
        imei = BasicUtil.getDeviceIdIMEI(context);
        imsi = BasicUtil.getImsi(context);
        operator = BasicUtil.getOperator(context);
        screen = BasicUtil.getScreen(context);
        manufacturer = BasicUtil.getManufacturer();
        osVersion = BasicUtil.getOsVersion();
        cpu = BasicUtil.getCpu();
        // lastVersion defaults to an empty string, which later keeps the key out of the header.
        lastVersion = DataStroge.getStringSP(context,
                "lastVersion", "");
        rid = BasicUtil.getRid(context);
        tid = BasicUtil.getTid();
        // The upload count is looked up by rid, channel and packname, so those three must be set
        // before this call.
        ttimes = BasicUtil.getSuccessUploadNumber(context, rid, channel,
                packname);
        board = BasicUtil.getBoard();
        brand = BasicUtil.getBrand();
        mac = BasicUtil.getMacAddress(context);
        totalSession = DataStroge.getLongSP(context,
                "totalSession", 0);
        todaySession = DataStroge.getLongSP(context,
                "todaySession", 0);
        // sessionNum comes from the caller, not from storage.
        this.sessionNum = sessionNum;
        // ttf is the stored count plus one and is not written back here. A stored 4 gives 5, and
        // nothing stored gives 1, so two headers built with no save between them carry the same
        // number.
        long number = DataStroge.getLongSP(context,
                "ttf", 0)+1;
        ttf=number;
        // mTag is fixed to stat for every header.
        mTag="stat";
        m1=BasicUtil.getM1(context);
        m2=BasicUtil.getM2(context);
        registerId=BasicUtil.getRegisterId(context);
        ctime=BasicUtil.createTime(context);
        engine=DataStroge.getStringSP(context, "engine", "");
    }

    /**
     * A new object is built on each call, so callers may change the result without affecting later
     * headers.
     */
    public JSONObject getHeaderJsonobject() {
        JSONObject headerJsonObject = new JSONObject();
        try {
            headerJsonObject.put("appName", appName);
            headerJsonObject.put("appId", appId);
            // Optional keys are left out rather than sent as empty strings.
            if(!TextUtils.isEmpty(channel)){
            	headerJsonObject.put("channel",channel);
            }
            headerJsonObject.put("packname", packname);
            headerJsonObject.put("versionName", versionName);
            headerJsonObject.put("versionCode", versionCode);
            if(!TextUtils.isEmpty(lastVersion)){
            	headerJsonObject.put("lastVersion",lastVersion);
            }
            headerJsonObject.put("netType", netType);
            headerJsonObject.put("language", language);
            headerJsonObject.put("country", country);
            headerJsonObject.put("model", model);
            headerJsonObject.put("imei", imei);
            headerJsonObject.put("imsi", imsi);
            headerJsonObject.put("operator", operator);
            headerJsonObject.put("screen", screen);
            headerJsonObject.put("manufacturer", manufacturer);
            headerJsonObject.put("osVersion", osVersion);
            // sdkVersion and os are constants written directly, not fields.
            headerJsonObject.put("sdkVersion", "1.2.150922");
            headerJsonObject.put("os", "Android");
            headerJsonObject.put("cpu", cpu);
            headerJsonObject.put("rid", rid);
            headerJsonObject.put("tid", tid);
            // Long counters go in as JSON numbers, not strings.
            headerJsonObject.put("ttimes", ttimes);
            if (!TextUtils.isEmpty(mac)) {
                headerJsonObject.put("mac", mac);
            }
            headerJsonObject.put("board", board);
            headerJsonObject.put("brand", brand);
            headerJsonObject.put("totalSession", totalSession);
            headerJsonObject.put("todaySession", todaySession);
            headerJsonObject.put("sessionNum", sessionNum);
            headerJsonObject.put("ttf",ttf);
            headerJsonObject.put("mTag",mTag);
            headerJsonObject.put("m1",m1);
            headerJsonObject.put("m2",m2);
            headerJsonObject.put("registerId",registerId);
            headerJsonObject.put("ctime",ctime);


            if(!TextUtils.isEmpty(engine)){
                headerJsonObject.put("engine",engine);
            }


        } catch (Exception e) {
            // A failing put is only logged. Keys added before it stay, and the partly filled
            // object is still returned.
            LogUtil.log(LOGTAG, e);
        } catch (Error e) {
            LogUtil.log(LOGTAG, e);
        }
        return headerJsonObject;
    }


}
