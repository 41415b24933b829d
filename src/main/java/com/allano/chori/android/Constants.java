/*
 * Gathers the app's fixed values: relative API paths, string keys for stored or passed values,
 * numeric message and error codes, and a few process-wide mutable flags. URL, URLForce and URLH5
 * turn a relative path into an absolute address by prefixing BASE_URL or H5_URL, and they pick the
 * host from the private DEBUG flag. URL and URLH5 keep the first host they write, so setDEBUG must
 * run before the first call to either of them to take effect. Class loading also reads localized
 * strings for the date format and grade names.
 */
package com.allano.chori.android;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;

import java.text.SimpleDateFormat;

public class Constants {

    public static final String ART_PERFORMANCE = "/v2/artperformance";

    /**
     * The trailing slash lets a caller append an id directly, so ART_PERFORMANCE_ID + "12" gives
     * "/v2/artperformance/12".
     */
    public static final String ART_PERFORMANCE_ID = "/v2/artperformance/";

    /**
     * These tags are not final, so any code can reassign them at runtime. Their values are opaque
     * short tags and are compared as plain strings.
     */
    public static String ART_CIRCLE_TAG = "xxysq", QUESTIONNAIRE_TAG = "wjdc",
            ABOUT_US_TAG = "gywm", IN_SCHOOL_CLUB_TAG = "ysst", IN_SCHOOL_ACTIVE_TAG = "wyhd", IN_SCHOOL_SKILL_TAG = "jncp";

    public static final String YEAR = "year";

    /**
     * Built while Constants is first loaded, from the application context. If this throws,
     * class initialization fails and every later use of Constants fails
     * with it. The year, month and day suffixes are read once, in the locale current at load time.
     */
    public static final SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy" + Utils.getApp().getString(R.string.year)
            + "MM" + Utils.getApp().getString(R.string.month) + "dd" + Utils.getApp().getString(R.string.day));
    /**
     * The pattern gives month-day, then the default-locale short weekday inside full-width
     * parentheses, then 24-hour time. The locale is fixed when the class loads.
     */
    public static final SimpleDateFormat mdeFormat = new SimpleDateFormat("MM-dd（EE）HH:mm");
    /**
     * 公共参数
     */
    public static final String AUTHORIZATION = "Authorization";
    /**
     * Header names, used as keys. The header values are not defined here.
     */
    public static final String DEVICEID = "DeviceId";

    /**
     * The query string is already part of this path, so any further parameter must be joined with
     * "&", not "?".
     */
    public static final String GETSCHOOLLISTAPI = "/v2/authorities?type=0";

    /**
     * The field names read from a response body: the payload lives under "data" and the status
     * under "code".
     */
    public static final String RESPONSE_DATA = "data";
    public static final String RESPONSE_CODE = "code";
    /**
     * This is mutable process-wide state that starts as true. Any class can change it, and nothing
     * here resets it.
     */
    public static boolean IS_UPDATE = true;
    /**
     * 请求errorCode
     */
    public static final int VALIDCODE_ERROR = 300007;
    // 用户不存在
    public static final int USER_NOT_EXISTED = 300003;
    // 登陆错误
    public static final int LOGIN_ERROR = 300002;
    // 未授权
    public static final int UN_AUTHORIZATION = 100005;
    /**
     * From here on the paths are relative. Pass them through URL, which adds no separator, so each
     * one must start with "/".
     */
    public static final String POSTLOGINAPI = "/v2/sessions";
    public static final String TEACHKLASSINFO = "/v2/authorities/klass/name/list";
    public static final String UPDATEBINDINGPHONE = "/v2/students/updateBindingPhone";
    public static final String ACHIEVEMENT = "/v2/achievements";
    /**
     * DELETETASK, POST_PERSONAL_TASK and GET_PERSONAL_TASK_DETAIL hold the same string. Changing
     * one of them does not change the others.
     */
    public static final String DELETETASK = "/v2/taskcommits";
    public static final String BINDINGPHONE = "/v2/students/bindingPhone";
    public static final String UNBINDINGPHONE = "/v2/students/unBindingPhone";
    public static final String CERTIFICATE = "/v2/extra/teachers/certificate";
    public static final String UPDATESTUPASSWORD = "/v2/students/updateStuPassword";
    public static final String ISEXIST = "/v2/students/exist";
    public static final String GETIDENTITYCODE = "/v2/students/getIdentityCode";
    public static final String PUTEDITSTUDENTINF = "/v2/students";
    public static final String PHONELOGIN = "/v2/sessions/login";
    public static final String AUTHORITIES_BANNER_LIST = "/v2/authorities/banner/list";
    public static final String TASK = "/v2/taskspublish";
    public static final String HISTORY_TASK_LIST = "/v2/taskspublish/termgroup";
    public static final String COMMITS = "/v2/commits";
    public static final String UNIT = "/v2/commits/unitList";
    public static final String STUDENT_INDICATORS = "/v2/indicators";
    public static final String LESSONS = "/v2/lessons";
    public static final String WRONG_QUESTIONS = "/v2/mistakes/group";
    public static final String UPLOAD_HONOR = "/v2/extra/students/certificate";
    /**
     * Like EXTRA and ASSOCIATION_NEWS, this path ends in "/" so an id can be concatenated straight
     * after it.
     */
    public static final String BONUS_DELETE = "/v2/extra/students/";
    public static final String STUDENT_PASSWORD = "/v2/students/password";
    /**
     * ASSETS and UPLOAD_ASSETS share this value, while ASSETS2 is the v2 form of the same resource
     * path.
     */
    public static final String ASSETS = "/v1/assets";
    public static final String ASSETS2 = "/v2/assets";
    /**
     * A message code kept apart from the 0–12 range used by the codes further down.
     */
    public static final int MESSAGE_WECHAT_LOGIN = 1001;
    public static final String WECHAT_LOGIN = "/v1/choir/user/wx/login";
    public static final String WECHAT_BIND = "/v1/choir/user/wx/bingding";
    /**
     * An absolute prefix that already holds scheme and host. Do not wrap it in URL, which would
     * add BASE_URL in front of it.
     */
    public static final String HEAD_URL = "https://cdn.app.example/i/";
    public static final String cdnFile = "/2019/02/28/v/66209197-6bba-42de-8f58-6b93ee5aeac8.jpg";
    public static final String EXTRA = "/v2/extra/";
    public static final String HOME_PAGE = "/v2/mainpage";
    public static final String MOMENTS_SCHOOL_CONFIG = "/v2/moments/school/config";
    /**
     * GET_ACTIVITIES and ALBUM point at the same path, and LISTBYSID is built from ALBUM.
     */
    public static final String GET_ACTIVITIES = "/v2/moments";
    public static final String ASSOCIATION = "/v2/teams";
    public static final String GET_SCHOOL = "/v2/authorities";
    public static final String GET_PRIVATIZATION = "/v2/divisions/privatization";
    public static final String GET_EXAM = "/v2/exams";
    public static final String UNCOMMITS = "/v2/exams/uncommit";
    public static final String ASSOCIATION_NEWS = "/v2/teamnews/";
    public static final String AREA = "/v2/divisions";
    public static final String VALID_CODE = "/v2/sessions/validcode";
    public static final String FORGETPASSWORD = "/v2/sessions/password";
    public static final String ALBUM = "/v2/moments";
    public static final String POST_PERSONAL_TASK = "/v2/taskcommits";
    public static final String FEEDBACK = "/v2/feedbacks";
    public static final String GET_EXAM_GROUP = "/v2/exams/group";
    public static final String GET_EXAM_UNIT_EXAMS = "/v2/exams/unitExamsList";
    public static final String POST_COMMENT = "/v2/taskcomments";
    public static final String POST_THUMB = "/v2/taskthumbs";
    public static final String SKILLEXAMS = "/v2/skillExams";
    public static final String NOTIFICATION = "/v2/users/notification";
    public static final String NOTIFICATIONLIST = "/v2/users/notificationList";
    public static final String HASNEWNOTICE = "/v2/users/hasNewNotification";
    public static final String CHECK_PHONEBIND = "check_phoneBind";
    /**
     * Two keys are declared in one statement. The key is the string value, not the constant name,
     * so renaming a constant keeps the same key while editing the string does not.
     */
    public static final String SP_NOTICE_CONTENT = "SP_NOTICE_CONTENT", SP_NOTICE_STATUS = "SP_NOTICE_STATUS";
    public static final String SP_TASK_LIST = "SP_TASK_LIST";
    public static final String SP_SHOW_TASK_BADGE = "SP_SHOW_TASK_BADGE";
    /**
     * The constant name and its string value are spelled differently. Lookups match on the value.
     */
    public static final String SP_SHOW_SKSILL_EXAM = "SP_SHOW_SKILL_EXAM";
    public static final String STUDENT_TRANSCRIPT = "/v2/students/transcript";
    public static final String USER_INFO = "user_info";
    public static final String USER_AID = "user_aid";
    public static final String USER_SN = "user_sn";
    public static final String USER_PRIVATE_CONFIG = "user_private_config";
    // 根据学生id返回对应的所有相册
    public static final String LISTBYSID = ALBUM + "/listBySId";

    /**
     * This is not final and stays null until some code assigns it. The final path with a similar
     * name on the next line is a separate field.
     */
    public static String FORCE_UPDATE_VERSION_CONF;
    public static final String FORCE_UPSATE_VERSION_CONF = "/v2/versions/force";
    public static final String UPDATE_APP = "/v1/choir/version";
    /**
     * 题组
     */
    public static final String EXAM = "/v2/exams/questions";
    /**
     * 错误题目
     */
    public static final String ERROREXERCISE = "/v2/mistakes";
    /**
     * 专项艺体
     */
    public static final String PRACTICAL = "/v2/competitions";
    public static final String UPLOAD_ASSETS = "/v1/assets";
    /**
     * 指标
     */
    public static final String INDICATORS = "/v2/indicators";
    /**
     * 课表
     */
    public static final String TEXTBOOK = "/v2/schedules";
    /*周课表*/
    public static final String SCHEDULES = "/v2/schedules";
    /*审核*/
    public static final String VERIFICATION = "/v2/commits/verification";
    public static final String GET_PERSONAL_TASK_DETAIL = "/v2/taskcommits";
    //修改个人信息成功
    public static final int EDITSTUDENTINOSUCCESS = 0x000D;
    //修改个人信息失败
    public static final int EDITSTUDENTINOFAIL = 0x000E;

    public static final String wechat_app_id = "YOUR_WECHAT_APP_ID";
    /**
     * Sequential integer codes. A receiver that switches on them needs each code to be distinct
     * from the others it handles.
     */
    public static final int NETWORKERR = 0;
    public static final int GETSUCCESSLISTSUCCESS = 1;
    public static final int GETSUCCESSLISTFAIL = 2;
    public static final int POSTLOGINSUCCESS = 3;
    public static final int POSTLOGINFAIL = 4;
    public static final int GETAFTERSCHOOLLISTSUCCESS = 5;
    public static final int GETAFTERSCHOOLLISTFAIL = 6;
    public static final int UPLOADMEDIASUCCESS = 7;
    public static final int UPLOADMEDIAFAIL = 8;
    public static final int GETACTIVITIESSUCCESS = 9;
    public static final int GETACTIVITIESFAIL = 10;
    public static final int POSTHEADSUCCESS = 11;
    public static final int POSTHEADFAIL = 12;
    public static final int HOMEPAGE_VC = 7;
    /**
     * From here on these are key strings. Code that reads a value back must use the same string
     * that was used to write it.
     */
    public static final String CUSTOM_CONFIG_JSON = "custom_config_json";
    public static final String CURRENTSTUDYYEAR = "current_year";
    public static final String CURRENTTERM = "current_term";
    public static final String CURRENTSTARTTIME = "current_start_time";
    public static final String USER_ICON = "user_icon";
    public static final String USER_PWD = "user_pwd";
    public static final String USER_PHONE = "user_phone";
    public static final String USER_PERIOD_CODE = "user_period_code";
    public static final String USER_TEACHING_MATERIAL_CODE = "user_teaching_material_code";
    public static final String USER_SCHOOL_NAME = "user_school_name";
    public static final String USER_SCHOOL_CODE = "user_school_code";
    public static final String USER_SCHOOL_PRO = "user_school_pro";
    public static final String USER_SCHOOL_CITY = "user_school_city";
    public static final String USER_SCHOOL_AREA = "user_school_area";
    public static final String USER_SCHOOL_PRO_CODE = "user_school_pro_code";
    public static final String USER_SCHOOL_CITY_CODE = "user_school_city_code";
    public static final String USER_SCHOOL_AREA_CODE = "user_school_area_code";
    /**
     * The key value is spelled differently from the constant name, and only the value matters at
     * runtime.
     */
    public static final String USER_TERM_CODE = "user_thrm_code";
    public static final String USER_TIME_MODIFYPWD = "user_time_modifypwd";
    public static final String ORIGINPASSWORD = "123456";
    public static final String SDCARD_DIR = "iArt";
    public static final String ISTERM = "ISTERM";

    public static final String USER_INFO_TEACHKLASS = "user_info_teachKlass";

    /**
     * 外链的格式
     */
    public static final String PRAVICY_URL = "http://site.app.example/%E9%9B%85%E9%A2%82%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96%20.html";

    /**
     * 外链的格式
     */
    public static final String AGREEMENT_URL = "http://site.app.example/%E9%9B%85%E9%A2%82%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE%20.html";

    /**
     * qq群
     */
    public static final String QQ_GROUP_URL = "/v2/settings/qqGroupNum";

    /**
     * 切换环境的文件
     */
    public static final String UPDATE_RELEASE_SETTING1 = "https://update1.app.example/vcSetting";
    /**
     * These settings addresses are absolute and are used as they stand, not through URL or URLH5.
     */
    public static final String UPDATE_RELEASE_SETTING2 = "https://update2.app.example/vcSetting";
    public static final String UPDATE_DEBUG_SETTING1 = "http://192.168.20.41/vcSetting";
    public static final String UPDATE_DEBUG_SETTING2 = "http://192.168.20.41/vcSetting";

    public static final String SETTINGS_QQGROUPNUM = "/v2/settings/qqGroupNum";
    public static final String SING = "/v1/assignment/sing";

    /**
     * Starts false and can only be changed through setDEBUG. URL, URLForce and URLH5 read it to
     * choose the host.
     */
    private static boolean DEBUG = false;

    /**
     * An empty string means not resolved yet. URL fills it on first use, URLForce overwrites it on
     * every call, and because it is public any class can preset it.
     */
    public static String BASE_URL = "";
    /**
     * cdn地址
     */
    public static String CDN_URL = "";
    /**
     * h5 地址
     */
    public static String H5_URL;
    /**
     * These are H5 route fragments to pass through URLH5. Everything after "#" is handled
     * client-side by the page, not sent as part of the request path.
     */
    public static final String H5_CRAFT_ACTIVITY = "/wechat-students/index.html#/terminalcraftactivity";
    public static final String H5_EXAM = "/wechat-students/index.html#/terminalDoHomework";
    public static final String H5_HISTORY_EXAM = "/wechat-students/index.html#/terminalHistoryHomework";
    public static final String H5_OUTSIDE_SCHOOL_URL = "/h5-students/#/native-proxy?target=outside-school";

    public static final String H5_ABOUT_US_URL = "/h5-students/#/native-proxy?target=user/about";
    public static final String H5_USER_URL = "/h5-students/#/native-proxy?target=user";

    public static final String H5_IN_SCHOOL_CLUB_URL = "/h5-students/#/native-proxy?target=in-school/art-club";
    public static final String H5_IN_SCHOOL_ACTIVE_URL = "/h5-students/#/native-proxy?target=in-school/art-active";
    public static final String H5_IN_SCHOOL_SKILL_URL = "/h5-students/#/native-proxy?target=in-school/skill-exam";

    public static final String H5_WECHAT_BIND_URL = "/wechat-students/index.html#/wechatBinding";
    public static  final String H5_WRONG_QUESTION = "/wechat-students/index.html#/terminalWrongTopic";

    public static final String H5_QUESTIONNAIRE = "/wechat-students/index.html#/terminalquestionnaire";

    /**
     * Mutable process-wide switches and an index with the defaults shown. Nothing in this class
     * reads or resets them.
     */
    public static boolean isShowCustom = false;
    public static boolean isShowNotice = true;
    public static boolean isShowUpdate = true;
    public static int cIndex = 0;
    /**
     * Also resolved from the application context at class load, and kept for the process lifetime. The
     * array has 12 entries, indices 0 to 11. Entries 0 to 8 join a grade name with the grade
     * suffix. Entries 9 to 11 are single strings with no suffix.
     */
    public static final String[] GRADES_ARRAY = new String[]{Utils.getApp().getString(R.string.first_grade)
            + Utils.getApp().getString(R.string.grade), Utils.getApp().getString(R.string.second_grade)
            + Utils.getApp().getString(R.string.grade), Utils.getApp().getString(R.string.third_grade) + Utils.getApp().getString(R.string.grade),
            Utils.getApp().getString(R.string.fourth_grade) + Utils.getApp().getString(R.string.grade),
            Utils.getApp().getString(R.string.fifth_grade)+ Utils.getApp().getString(R.string.grade),
            Utils.getApp().getString(R.string.sixth_grade)+ Utils.getApp().getString(R.string.grade),
            Utils.getApp().getString(R.string.seventh_grade)+ Utils.getApp().getString(R.string.grade),
            Utils.getApp().getString(R.string.eighth_grade)+ Utils.getApp().getString(R.string.grade),
            Utils.getApp().getString(R.string.ninth_grade)+ Utils.getApp().getString(R.string.grade),
            Utils.getApp().getString(R.string.high_one),
            Utils.getApp().getString(R.string.high_two),
            Utils.getApp().getString(R.string.high_three)};
    /**
     * Null until some code assigns it.
     */
    public static String topId;

    /**
     * The record and play codes cover 40000–40009 with no repeats, so a single handler can tell
     * them apart.
     */
    public static final int RECORD_SUCCESS = 40002;
    public static final int RECORD_TOO_SHORT = 40003;
    public static final int RECORD_FAIL = 40004;
    public static final int RECORD_START = 40005;
    public static final int RECORD_END = 40006;
    public static final int PLAY_START = 40007;
    public static final int PLAY_END = 40008;
    public static final int PLAY_REFRESH = 40009;
    public static final int PLAY_ERROR = 40001;
    public static final int PLAY_COMPLETION = 40000;
    public static final String HOME_PAGE_ACHIEVEMENT = "HOME_PAGE_ACHIEVEMENT";
    public static final String HOME_PAGE_ALUBM = "HOME_PAGE_ALUBM";

    // 仅在 BASE_URL 为空时按环境设置
    public static String URL(String url) {
        // The host is chosen only while BASE_URL is empty. Example: with DEBUG false, the first
        // call writes the release host, and a later setDEBUG(true) still yields the release host
        // until URLForce runs. A BASE_URL preset elsewhere is kept.
        if (StringUtils.isEmpty(Constants.BASE_URL)) {
            if (isDEBUG()) {
                Constants.BASE_URL = "http://192.168.20.41";
            } else {
                Constants.BASE_URL = "https://api.app.example";
            }
        }
        // The strings are joined as they are: URL("/v2/sessions") gives host + "/v2/sessions", so
        // a path without a leading "/" would run into the host.
        return Constants.BASE_URL + url;
    }

    // 总是按环境重置 BASE_URL
    public static String URLForce(String url) {
        // Unlike URL, this overwrites BASE_URL every time, so later URL calls in the process also
        // use the host chosen here.
        if (Constants.isDEBUG()) {
            Constants.BASE_URL = "http://192.168.20.41";
        } else {
            Constants.BASE_URL = "https://api.app.example";
        }
        return Constants.BASE_URL + url;
    }

    public static String URLH5(String url) {
        // Same lazy rule as URL but for H5_URL, and there is no forcing variant. After H5_URL is
        // first filled, toggling DEBUG has no effect on it.
        if (StringUtils.isEmpty(Constants.H5_URL)) {
            if (isDEBUG()) {
                Constants.H5_URL = "http://192.168.20.41";
            } else {
                Constants.H5_URL = "https://h5.app.example";
            }
        }
        return Constants.H5_URL + url;
    }

    public static boolean isDEBUG() {
        return DEBUG;
    }

    /**
     * Changing the flag does not clear BASE_URL or H5_URL. Only empty fields and URLForce pick up
     * the new value.
     */
    public static void setDEBUG(boolean DEBUG) {
        Constants.DEBUG = DEBUG;
    }

    /**
     * Not final, unlike most keys here, so it can be reassigned at runtime.
     */
    public static String SHOW_USERINFO_DIALOG = "show_userinfo_dialog";

}
