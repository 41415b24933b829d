/*
 * Keeps the signed-in user's profile as a JSON string in shared preferences under "user_info" and
 * answers every profile query by parsing that string again, falling back to an empty or zero value
 * when it is missing or malformed. initUser(Context, ...) is the login path: it saves the JSON,
 * adds OkGo common headers, copies a few fields into their own preference keys and records the
 * textbook per subject. initSchedule separately works out the current term, year and start time
 * from a schedule array, and removePushInfo clears OkGo's cookie store.
 */
package com.allano.chori.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.util.ArraySet;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    private static void initPushInfo(Context context, String loginInfo){
        ArraySet<String> pushTags = new ArraySet<String>();
        pushTags.add(getAId() + "_" + getGrade() + "_" + getKlass());

        // Math.random() is below 1, so the cast yields an int from 0 to 9999998.
        int pushtag = (int)(Math.random() * 9999999);
        SPUtils.getInstance().put("pushtag", pushtag);
        SPUtils.getInstance().put("login_info", loginInfo);
    }
    public static void removePushInfo(Context context){
        // Clears every cookie OkGo holds, not only push-related ones.
        OkGo.getInstance().getCookieJar().getCookieStore().removeAllCookie();
    }
    public static void initUser(String user){
        SPUtils.getInstance().put("user_info", user);
    }

    public static void initUser(Context context, String user, String loginInfo){
        SPUtils.getInstance().put("user_info", user);

        // The user JSON must already be saved, because getAuthorization and getUserStringParam
        // read it back from preferences rather than from the argument; the headers are then sent
        // with every later OkGo request.
        OkGo.getInstance().addCommonHeaders(new HttpHeaders("Authorization", getAuthorization()));
        OkGo.getInstance().addCommonHeaders(new HttpHeaders("DeviceId", PKUtil.getM2(context)));
        SPUtils.getInstance().put("user_sn", getUserStringParam("sn"));
        SPUtils.getInstance().put("user_aid", getUserStringParam("aId"));
        SPUtils.getInstance().put("user_phone", getUserStringParam("phone"));
        SPUtils.getInstance().put("user_icon", getUserStringParam("portrait"));

        initSchedules();
        // loginInfo must be non-null; an empty string skips saving the push tag and login info.
        if (!loginInfo.isEmpty()){
            initPushInfo(context, loginInfo);
        }
    }
    public static JSONObject getUser(){
        // Any text that is not a JSON object makes the constructor throw, and the caller then gets
        // an empty object instead of null.
        String user = SPUtils.getInstance().getString("user_info");
        JSONObject object = new JSONObject();
        try {
            object = new JSONObject(user);
        }catch (Exception e){
            e.printStackTrace();
        }
        return object;
    }

    public static String getAuthorization(){
        String user = SPUtils.getInstance().getString("user_info");
        String authorization = "";
        try {
            // getString throws when the key is absent, so a profile without "Authorization" yields
            // "" and the header is sent empty.
            authorization = new org.json.JSONObject(user).getString("Authorization");
        }catch (Exception e){
            e.printStackTrace();
        }
        return authorization;
    }
    public static String getId(){
        String user = SPUtils.getInstance().getString("user_info");
        String id = "";
        try {
            id = new JSONObject(user).getString("_id");
        }catch (Exception e){
            e.printStackTrace();
        }
        return id;
    }
    public static String getAId(){
        String user = SPUtils.getInstance().getString("user_info");
        String aId = "";
        try {
            aId = new JSONObject(user).getString("aId");
        }catch (Exception e){
            e.printStackTrace();
        }
        return aId;
    }
    public static int getGrade(){
        String user = SPUtils.getInstance().getString("user_info");
        int grade = 0;
        try {
            // Failure to parse or a missing "grade" leaves 0, which callers cannot tell apart from
            // a real grade of 0.
            grade = new JSONObject(user).getInt("grade");
        }catch (Exception e){
            e.printStackTrace();
        }
        return grade;
    }
    public static int getKlass(){
        String user = SPUtils.getInstance().getString("user_info");
        int klass = 0;
        try {
            klass = new JSONObject(user).getInt("klass");
        }catch (Exception e){
            e.printStackTrace();
        }
        return klass;
    }

    public static int getGender() {
        String user = SPUtils.getInstance().getString("user_info");
        int gender = 0;
        try {
            gender = new JSONObject(user).getInt("gender");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gender;
    }

    public static String getUserStringParam(String param){
        String user = SPUtils.getInstance().getString("user_info");
        String res = "";
        try {
            JSONObject object = new JSONObject(user);
            // Checking has() first means an absent key returns "" quietly, while invalid JSON
            // still goes to the catch.
            if (object.has(param)) {
                res = object.getString(param);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 获取当前默认教材的学年
     */
    public static int getYear() {
        String string = SPUtils.getInstance().getString("user_teaching_material_code");

        int result = 0;
        try {
            // Only the first entry of the stored array is read; an empty array makes
            // getJSONObject(0) throw and the result stays 0.
            JSONArray array = new JSONArray(string);
            JSONObject object = array.getJSONObject(0);
            result = object.getInt("year");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getTerm() {

        // Returns 1 when the key has never been written.
        int param = SPUtils.getInstance().getInt("user_thrm_code",1);

        return param;
    }

    //初始化用户的各科目教材
    private static void initSchedules() {

        String user = SPUtils.getInstance().getString("user_info");

        try {

            JSONObject object = new JSONObject(user);

            // getJSONArray throws when "schedules" is absent, which ends in the catch with nothing
            // stored.
            JSONArray jsonArray = object.getJSONArray("schedules");
            if (jsonArray == null || jsonArray.length() == 0) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject textbookObj = jsonArray.getJSONObject(i).getJSONObject("textbook");
                // The subject text itself becomes the preference key, e.g.
                // {"textbook":{"subject":"math","_id":"t1"}} stores "t1" under "math"; an entry
                // that throws stops the loop, so later entries are not stored.
                SPUtils.getInstance().put(textbookObj.getString("subject") , textbookObj.getString("_id") );

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static int getAc1(){
        String user = SPUtils.getInstance().getString("user_info");
        int ac1 = 0;
        try {
            // optInt returns 0 for an absent key, so only unparsable JSON reaches the catch.
            ac1 = new JSONObject(user).optInt("ac1", 0);
        }catch (Exception e){
            e.printStackTrace();
        }
        return ac1;
    }
    public static int getAc2(){
        String user = SPUtils.getInstance().getString("user_info");
        int ac1 = 0;
        try {
            ac1 = new JSONObject(user).optInt("ac2", 0);
        }catch (Exception e){
            e.printStackTrace();
        }
        return ac1;
    }

    public static String getSchoolName(){
        String user = SPUtils.getInstance().getString("user_info");
        String aName = "";
        try {
            JSONObject object = new JSONObject(user);
            // isNull is true both for a missing key and for an explicit JSON null, and both leave
            // "".
            if (!object.isNull("aName")) {
                aName = object.getString("aName");

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return aName;
    }


    public static void getTextbook(String subject){
        SPUtils.getInstance().getString("user_info");
    }

    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            // Returns 0 when the package lookup fails.
            versionCode = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static void initSchedule(String schedule){
        // The raw text is saved before parsing, so it is kept even when parsing fails.
        SPUtils.getInstance().put("schedule", schedule);

        try {
            JSONArray jsonArray = new JSONArray(schedule);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject year = jsonArray.optJSONObject(i);

                JSONObject termDetail = year.optJSONObject("termDetail");
                if (termDetail == null) {
                    continue;
                }

                Iterator<String> keys = termDetail.keys();
                while (keys.hasNext()) {
                    String thrm = keys.next();

                    JSONObject term = termDetail.optJSONObject(thrm);

                    // Both bounds are inclusive, and a missing bound reads as 0; e.g. with term
                    // "1" spanning 100 to 200 and term "2" spanning 300 to 400, a time of 350
                    // stores term 2, and the start time comes from term "1" as 100. If several
                    // terms match, the last one iterated overwrites the others.
                    if (term.optLong("termStart") <= TimeUtils.getNowMills() &&
                            term.optLong("termEnd") >= TimeUtils.getNowMills()) {
                        // The term key is parsed as a number, so keys are expected to be decimal
                        // digits.
                        SPUtils.getInstance().put("current_term", Integer.valueOf(thrm).intValue());
                        SPUtils.getInstance().put("current_year", year.optInt("year"));

                        // In term "2" the start time comes from term "1" when it is present, so
                        // current_start_time is the start of the school year.
                        if (StringUtils.equals("2", thrm) && termDetail.optJSONObject("1") != null) {
                            SPUtils.getInstance().put("current_start_time", termDetail.optJSONObject("1").optLong("termStart"));
                        } else {
                            SPUtils.getInstance().put("current_start_time", term.optLong("termStart"));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
