package com.lib.ch;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.lib.http.HttpClient;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargingVersionService extends IntentService {
    public static final String TAG = ChargingVersionService.class.getName();
    private static long LAUNCHER_INSTALL_TIME = 0L;
    public static final String CHARGING_SCREEN_SHOW_FLAG = "charging_screen_show_flag";
    public static final String ACTION_CONTROL_VERSION = ".VERSION_CONTROL_ACTION";
    public static final String PREF_SHARED_NAME = "charging_version_name";

    public static final String NATURE_INS_TYPE_X = "x";
    public static final String NATURE_INS_TYPE_A = "1";
    public static final String NATURE_INS_TYPE_B = "2";
    public static final String NATURE_INS_TYPE_C = "3";
    public static final String NATURE_INS_TYPE_D = "4";

    @Deprecated
    public static final String FB_DESKTOP_DISPLAY_TIME = "pref_fb_desktop_display_time";    // 桌面推荐墙层进入时间
    @Deprecated
    public static final String FB_DRAWER_DISPLAY_TIME = "pref_fb_drawer_display_time";    // 抽屉推荐墙层进入时间

    private static final String Charging_FB_Slide_time = "charging_fb_slide_time";
    public static final String PREF_ADD_DESKTOP_AD_TIME = "pref_add_desktop_ad_time";
    public static final String PREF_AD_POPUP_SHOW_TIME = "pref_ad_popup_show_time";
    public static final String PREF_AD_POPUP_CLICKAD_TIME = "pref_ad_popup_clickad_time";
    public static final String LAST_SHOW_CHARGING_AD_TIME = "last_show_charging_ad_time";
    private static final String LAST_SHOW_JL_POPUP = "last_show_jl_popup";


    public static final String KEY_DEFAULT_PRIMARY_VERSION = "key_default_primary_version";
    public static final String KEY_PRIMARY_VERSION = "key_primary_version";
    public static final String KEY_CURRENT_VERSION_INSTALL_TIME = "key_current_version_install_time";

    private static final String CONF_VERSION = "conf_version";
    public static final String PREF_CH_NEWV_SHAD_F = "ch_newv_shad_f";
    public static final String PREF_CH_OLDV_SHAD_F = "ch_oldv_shad_f";
    public static final String PREF_CH_ALLTIME_SH_F = "ch_alltime_sh_f";

    public static final String PREF_CH_V_ENABLE = "ch_v_enable";
    private static final String PREF_AERSERV_SDK_F = "aerserv_sdk_f";
    private static final String PRIO_FB_F = "prio_fb_f";
    private static final String PRIO_ADMOB_F = "prio_admob_f";

    public static final String PREF_FP_CHARGING_ID_CACHE_F = "fp_charging_pid_cache_f";
    public static final String PREF_FP_ID_UNITE = "fp_pid_united_pid";

    /**
     * 充电风格
     */
    public static final String PREF_CH_STYLE = "ch_style";
    public static final int CH_STYLE_DEFAULT = 0;
    public static final int CH_STYLE_BLUR = 1;
    public static final int CH_STYLE_BLINK = 2;

    public static final String PREF_CACHE_TIME = "cache_time";
    public static final String PREF_PKG_NAME = "pkg_name";
    private static final String PREF_FB_CHARGING_CTRL = "fb_charging_ctr";
    private static final String PREF_CH_BAT_PID = "ch_bat_pid";
    public static final String PREF_FB_PID_CHAP = "fb_pid_sidebar_chap";
    public static final String PREF_FB_PID_CHARGING = "fb_pid_charging_2017";
    public static final String PREF_FB_PID_BOOSTER = "fb_pid_boost";
    public static final String PREF_MOBPUB_BOOST = "mobpub_boost";
    public static final String PREF_FB_PID_PRO_POPUP = "fb_pid_pro_popup";
    public static final String PREF_FB_PID_UNLOCK_ENTER_LAU_POP = "fb_pid_unlock_enter_lau_pop";
    public static final String PREF_FB_PID_RECENT = "fb_pid_drawer_recent";
    public static final String PREF_FB_PID_RECENT_BANNER = "fb_pid_drawer_recent_native_bar";
    public static final String PREF_FB_PID_COMMON = "fb_pid_common";
    private static final String PREF_ALTA_PID_RECENT = "alta_pid_recent";
    private static final String PREF_ALTA_PID_POPUP = "alta_pid_popup";

    private static final String PREF_SHOW_WHICH_AD_JL_LIST = "show_which_ad_jl_list";
    public static final String PREF_SHOW_WHICH_AD_BOOST = "show_which_ad_boost";
    public static final String PREF_SHOW_WHICH_AD_RECENT = "show_which_ad_recent";
    public static final String PREF_SHOW_WHICH_AD_POPUP = "show_which_ad_popup";
    public static final String PREF_FB_PID_LOTTERY = "fb_pid_jackpot";


    public static final String REF_OUR_OFFER_REQ_AFTER_SCREEN_UNLOCK_SEC = "our_offer_req_after_screen_unlock_sec";
    public static final String PREF_SERVER_IP = "da_server";
    private static final String PREF_FP_REQ_AT_LAUNCHER_RESTART_F = "fp_req_at_launcher_restart_f";
    public static final String PREF_LATEST_VERSION = "latest_version";
    public static final String PREF_FP_REQ_INTERMIN = "fp_cache_mins";
    public static final String PREF_FP_REQ_NUM = "fp_req_num";
    public static final String PREF_FP_DESK_R_SHOWBIG_F = "fp_desk_r_showbig_f";
    public static final String PREF_DA_NEWV_AFTHOUR = "da_newv_afthour";
    public static final String PREF_DA_OLDV_AFTHOUR = "da_oldv_afthour";
    public static final String PREF_DA_NOTADD_INDAY = "da_notadd_inday";
    public static final String PREF_DA_V_ENABLE = "da_v_enable";
    public static final String PREF_DA_AFT_LAUNCHER_RESTART_NUM = "da_aft_launcher_restart_num";
    public static final String PREF_CHARGING_DA_F = "unlock_enter_lau_da_f";
    public static final String PREF_NEW_AD_STATISTIC_F = "new_ad_statistic_f";
    private static final String PREF_G_APPID = "g_appid";
    private static final String PREF_G_UNIT_ID = "g_unit_id";
    private static final String PREF_G_SMALL_UNIT_ID = "g_id_applock_banner";
    private static final String PREF_G_NATIVE_UNIT_ID = "g_unit_id_native";
    private static final String PREF_G_CP_UNIT_ID = "g_unit_id_cp";
    private static final String PREF_G_CP_EES_CP = "g_unit_id_enter_editmode_sidebar_cp";
    private static final String G_ID_REWARD_THEME_DOWNLOAD = "g_id_reward_theme_download";

    public static final String PREF_AD_ALL_POPUP_INTERVAL_MIN = "ad_all_popup_interval_min";
    public static final String PREF_AD_ALL_POPUP_NIGHT_INTERVAL_MIN = "ad_all_popup_nigh_interval_min";
    public static final String PREF_AD_DAY_TIME_FRAME = "ad_day_time_frame";
    public static final String PREF_AD_REQ_MAX = "ad_req_max";
    public static final String PREF_AD_SHOW_MAX = "ad_show_max";
    public static final String PREF_AD_CLICK_MAX = "ad_click_max";
    public static final String PREF_AD_ALL_FOCUS_CP_INTERVAL_MIN = "ad_all_get_focus_cp_interval_min";

    /**
     * auto 302
     */
    public static final String PREF_AUTO_302_CLICK_SENT_SERVER_F = "auto_30_click_send_server_f";
    public static final String PREF_KKAD_NNEW_302_INTENT_INTERVAL_SEC = "nnew_30_intent_interval_sec";
    public static final String PREF_KKAD_NOLD_302_INTENT_INTERVAL_SEC = "nold_30_intent_interval_sec";
    public static final String PREF_KKAD_OPENAPP_302_INTENT_F = "kkad_openapp_302_intent_f";
    public static final String PREF_JL_POPUP_INTERVAL_MIN = "jl_popup_interval_min";

    public static final String PREF_FB_POPUP_WHICH_ENABLE = "fb_popup_which_enable";
    private static final String PREF_AD_NATIVE_CLICK_AREA_ONLY_BUTTON_F = "ad_native_click_area_only_button_f";
    private static final String PREF_RECENT_INTERVAL = "ad_recent_sidebar_ref_interval_time";
    private static final String PREF_RANDOM_NUM = "random_num";
    public static final String PREF_AD_O_INTERVAL_MINS = "ointerval_mins";

    public static final String PREF_AD_PRE_302 = "pre_30";
    public static final String PREF_30_LINK_UPLOAD_F = "30_link_upload_f";

    public static final String PREF_AD_ONATURE_INS_INTERVAL = "onature_ins_interval";
    private static final String PREF_AD_NATURE_INTERVAL = "nature_ins_interval";

    public static final String PREF_AD_AFT_RESTART_TIMES_0100 = "ad_aft_restart_times_0100";
    public static final String PREF_AD_REQ_ALL_INTERVAL_MIN = "ad_req_all_interval_min";
    public static final String PREF_AD_REQ_INTER_MIN = "req_inter_min";
    public static final String PREF_AD_30_RESULT_AVAILABLE_MIN = "ad_30_result_available_min";
    public static final String PREF_APP_OPEN_STA_SEND_F = "app_open_sta_send_f";
    public static final String PREF_KK_BAT_ADV_COUNTRY = "kk_bat_adv_country";
    public static final String PREF_KK_BAT_ADV_COUNTRY_SHOW_TIME = "kk_bat_adv_country_show_fenmu";
    public static final String PREF_MOPUB_C_F = "mopub_max_impress_num";

    public static final String PREF_302_MAX_INTERVAL_MINS = "302_max_interval_mins";
    public static final String PREF_CLICK_30METHOD_1_2 = "click_30method_1_2";
    public static final String PREF_AD_ENTER_SET_POPUP_AFTHOUR_0100 = "ad_enter_set_popup_afthour_0100";
    public static final String PREF_AD_DESK_SHUFFLE_AFTHOUR_0100 = "ad_desk_shuffle_afthour_0100";
    public static final String PREF_AD_DESK_APP_AFTHOUR_0100 = "ad_desk_app_afthour_0100";
    public static final String PREF_AD_DESK_WIDGET_AFTHOUR_0100 = "ad_desk_widget_afthour_0100";
    public static final String PREF_AD_DESK_APPPICK_AFTHOUR_0100 = "ad_desk_apppick_afthour_0100";
    public static final String PREF_AD_NEWINST_POP_AFTHOUR_0100 = "ad_newinst_pop_afthour_0100";

    public static final String PREF_AD_CHARING_AFTHOUR_0100 = "ad_charging_afthour_0100";
    public static final String PREF_AD_RECENT_AFTHOUR_0100 = "ad_recent_afthour_0100";
    public static final String PREF_AD_BOOST_AFTHOUR_0100 = "ad_boost_afthour_0100";
    public static final String PREF_AD_SIDEBAR_AFTHOUR_0100 = "ad_sidgebar_afthour_0100";
    public static final String PREF_AD_THEME_AFTHOUR_0100 = "ad_theme_afthour_0100";
    public static final String PREF_AD_OTHER_AFTHOUR_0100 = "ad_other_afthour_0100";

    private static final String PREF_AD_MIX="ad_mix";
    public static final String PREF_N_INS_TEST_1_4 = "n_ins_test_1_4";
    public static final String PREF_N_INS_HANDLE_M_1_2 = "n_ins_handle_m_1_2";
    private static final String PREF_N_INS_30_1_2 = "n_ins_30method_1_2";
    public static final String PREF_N_INS_METHOD2_INTERVAL_SEC = "n_ins_method2_interval_sec";
    public static final String PREF_N_INS_METHOD2_TIMES = "n_ins_method2_times";
    public static final String PREF_KKAD_TEST_SEND_SERVER_F = "kkad_test_send_server_f";
    public static final String PREF_DA_0005_30_F = "da_0005_30_f";
    public static final String PREF_DA_GP_OPEN_30_F = "da_gp_open_30_f";
    public static final String PREF_ONLY_SHOW_FB_F = "show_priority_fb_f";

    public static final String PREF_KKAD_F = "weda_f";
    public static final String PREF_KKAD_NATURE_INS = "nature_ins";

    public static final String PREF_BAT_SDK_F = "batda_f";
    public static final String PREF_YEAH_SDK_F = "yeah_sdk_f";

    private static final String PREF_AD_FB_RECENT_NATIVE_BANNER_INTERVAL_TIME = "ad_fb_recent_native_banner_interval_time";

    private static final String PREF_MOB_VISTA_SDK_F = "mobvista_sdk_f";

    public static final String PREF_AD_LESS_ONESEC_NOT_CLOSE_F = "ad_less_onesec_not_close_f";

    public static final String PREF_YEAH_SDK_BOOSTER = "yeah_sdk_booster";
    public static final String PREF_YEAH_SDK_WUGAN_F = "yeah_sdk_wugan";

    private static final String PREF_NEWAD_FB_ADDITION_POP_TIME_24H = "newad_fb_addition_pop_time_24h";
    private static final String PREF_NEWAD_ADMOB_ADDITION_POP_TIME_24H = "newad_admob_addition_pop_time_24h";
    private static final String PREF_NEWAD_ADDITION_POP_INTERVAL_MIN = "newad_addition_pop_interval_min";

    private static final String PREF_SCR_SEND_MINS_INTERVAL_0_7200 = "scr_send_mins_interval_0_7200";
    private static final String PREF_USAGE_STATIC_SEND_DAYS_0_10 = "usage_static_send_days_0_10";
    private static final String PREF_OUR_STATISTICS_USE_FULL_OR_SAMPLE = "our_statistics_use_full_or_sample";

    private static final String SERVICE_CFG_URL1 = "http://www.cfgserver.example/cfg/get_new_cfg.php";
    private static final String SERVICE_CFG_URL2 = "http://203.0.113.10/cfg/get_new_cfg.php";
    private static final String SERVICE_CFG_URL3 = "http://203.0.113.11/cfg/get_new_cfg.php";
    private static String SERVICE_CONTROL_URL = "";
    private static String CFG_COMMON = "";
    private static String CFG_PRODUCT = "";
    private static String CHARGING_CONTROL_URL = "";

    private static final String PREF_DU_SDK_F ="du_sdk_f";

    private static final String PREF_POPUP_ENTER_WHEN_GET_FOCUS = "ad_popup_enter_show_when_launcher_get_focus_f";
    private static final String PREF_POPUP_ENTER_CHARGE_STATUS_6 = "ad_popup_enter_show_control_by_6_and_charge_f";
    private static final String PREF_AD_POPUP_SETTING_SHOW_IN_UPPER_PART_F = "ad_popup_setting_show_in_upper_part_f";
    private static final String PREF_AD_POPUP_CLICK_BLANK_NOT_CLOSE_AD_F = "ad_popup_click_blank_not_close_ad_f";

    private static final String PREF_OUR_STATIC_SEND_SERVER = "ad_our_static_send_server_f";
    private static final String PREF_MOPUB_REALTIME_REQ_SHOW_F = "mopub_realtime_req_show_f";

    private static final String TRANS_T_LINK = "trans_t_link";
    private static final String TRANS_MSG = "trans_msg";
    private static final String TRANS_S_PKGN = "trans_s_pkgn";

    private static final String PUSH_PREF_NAME = "push_launcher_pref";
    private static final String PUSH_CAN_CLOSE_Y_N = "push_can_close_y_n";
    private static final String PUSH_BUTTON = "push_button";
    private static final String PUSH_MSG = "push_msg";
    private static final String PUSH_TITLE = "push_title";
    private static final String PUSH_TARGET_LINK = "push_target_link";
    private static final String PUSH_SOURCE_PKGNAME = "push_source_pkgname";
    private static final String PUSH_VERSION_NAME = "push_version_name";
    private static final String PUSH_EVERYDAY_ONETIME = "push_everyday_onetime";
    private static final String PUSH_LAST_SHOW_TIME = "push_last_show_time";

    private String mCfgUrl = "";
    private String mCommonUrl = "";

    public ChargingVersionService() {
        super(TAG);
    }

    public static void addLauncherCreate(Context context) {
        SharedPreferences pref = MMKV.defaultMMKV();
        int time = pref.getInt("launcher_oncreate", 0);
        if (time < 5000)
            pref.edit().putInt("launcher_oncreate", ++time).commit();

    }

    public static boolean charingUseMulti(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String value = prefs.getString(PREF_FB_CHARGING_CTRL, "multi_click_button");
        if (TextUtils.equals("multi_click_button", value) || TextUtils.equals("multi_click_all", value)) {
            return true;
        }
        return false;
    }

    private void checkEnableVersion(int newVersion, int newVEnable, int oldVEnable) {
        PackageInfo packInfo = null;
        try {
            packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int version = 0;
        if (packInfo != null) {
            version = packInfo.versionCode;
        }
        SharedPreferences mmkv = MMKV.mmkvWithID(getPackageName() + ".lockScreen", Context.MODE_PRIVATE);
        if (getChargingShowCtrl(getApplicationContext())) {
            if (version > newVersion) {
                if (newVEnable > 0) {
                    mmkv.edit().putBoolean("is_enable_lock_screen", true).commit();
                } else {
                    mmkv.edit().putBoolean("is_enable_lock_screen", false).commit();
                }
            } else {
                if (oldVEnable > 0) {
                    mmkv.edit().putBoolean("is_enable_lock_screen", true).commit();
                } else {
                    mmkv.edit().putBoolean("is_enable_lock_screen", false).commit();
                }
            }
            ActivityLifecycleTracker.trackEvent(getApplicationContext(), "ad_charging_oldv_enable");
        }
    }

    public static int getAdRandomNum(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int num = sharedPreferences.getInt(PREF_RANDOM_NUM, 8);
        return num;
    }

    public static boolean checkMidnight302(Context context) {
        SharedPreferences pref = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int value = pref.getInt(PREF_DA_0005_30_F, 0);
        if (value > 0) return true;
        return false;
    }

    public static boolean checkOpenGP302(Context context) {
        SharedPreferences pref = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int value = pref.getInt(PREF_DA_GP_OPEN_30_F, 0);
        if (value > 0)
            return true;
        else
            return false;
    }

    public static String getAdMobCPPid(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        String id = sharedPreferences.getString(PREF_G_CP_UNIT_ID, "");
        return id;
    }

    public static String getAdMobEESCPPid(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        String id = sharedPreferences.getString(PREF_G_CP_EES_CP, "");
        return id;
    }

    @Deprecated
    public static long getFBDisplayTime(Context context, String pref) {
        SharedPreferences pref2 = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        long time = pref2.getLong(pref, -1);
        return time;
    }

    @Deprecated
    public static void setFBDisplayTime(Context context, String pref) {
        SharedPreferences pref2 = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        pref2.edit().putLong(pref, System.currentTimeMillis()).commit();
    }

    public static void saveChargingFBSlideTime(Context context) {
        SharedPreferences pref2 = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        pref2.edit().putLong(Charging_FB_Slide_time, System.currentTimeMillis()).commit();
    }

    public static long getChargingFBSlideTime(Context context) {
        SharedPreferences pref2 = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        long time = pref2.getLong(Charging_FB_Slide_time, -1);
        return time;
    }


    public static void saveAddDesktopAdTime(Context context) {
        SharedPreferences pref2 = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        pref2.edit().putLong(PREF_ADD_DESKTOP_AD_TIME, System.currentTimeMillis()).commit();
    }

    public static void savePopupAdClick(Context context) {
        SharedPreferences pref2 = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        pref2.edit().putLong(PREF_AD_POPUP_CLICKAD_TIME, System.currentTimeMillis()).commit();
    }

    public static void savePopupAdShow(Context context) {
        SharedPreferences pref2 = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        pref2.edit().putLong(PREF_AD_POPUP_SHOW_TIME, System.currentTimeMillis()).commit();
    }

    public static void saveLastShowChargingTime(Context context) {
        SharedPreferences pref2 = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        pref2.edit().putLong(LAST_SHOW_CHARGING_AD_TIME, System.currentTimeMillis()).commit();
    }

    public static boolean shouldShowAdInterval(Context context) {
        SharedPreferences pref2 = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        long lastShowTime = pref2.getLong(LAST_SHOW_CHARGING_AD_TIME, -1);
        int min = 5;
        if (System.currentTimeMillis() - lastShowTime > min * 60 * 1000) {
            return true;
        }

        return false;
    }

    public static boolean shouldChargingShowAd(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int enable = sharedPreferences.getInt(PREF_CH_V_ENABLE, -1);
        int newVersionEnabled = sharedPreferences.getInt(PREF_CH_NEWV_SHAD_F, -1);
        int oldVersionEnabled = sharedPreferences.getInt(PREF_CH_OLDV_SHAD_F, -1);
        boolean newVersion = newVersionEnabled > 0;
        boolean oldVersion = oldVersionEnabled > 0;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int currentVersion = 0;
        if (packageInfo != null) {
            currentVersion = packageInfo.versionCode;
        }

        boolean shouldShow = false;
        if (enable > 0) {
            if (currentVersion > enable) {
                shouldShow = newVersion;
            } else {
                shouldShow = oldVersion;
            }
        }
        return shouldShow;
    }

    public static long getCurrentVersionInstallTime(Context context) {
        SharedPreferences sharedPreferences = MMKV.defaultMMKV();
        long time = sharedPreferences.getLong(KEY_CURRENT_VERSION_INSTALL_TIME, -1);
        return time;
    }


    public static int getDefaultVersion(Context context) {
        SharedPreferences sharedPreferences = MMKV.defaultMMKV();
        int v = sharedPreferences.getInt(KEY_DEFAULT_PRIMARY_VERSION, -1);
        if (v == -1) {
            v = getVersionCode(context);
            sharedPreferences.edit().putInt(KEY_DEFAULT_PRIMARY_VERSION, v).commit();
            sharedPreferences.edit().putLong(KEY_CURRENT_VERSION_INSTALL_TIME, System.currentTimeMillis()).commit();
        }
        return v;
    }

    public static int getVersionCode(Context context) {
        int version = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                version = packageInfo.versionCode;
            }
        } catch (Throwable tr) {
        }
        return version;
    }

    public static boolean overNewInstallHour(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int enable = sharedPreferences.getInt(PREF_DA_V_ENABLE, -1);
        int defaultVersion = getDefaultVersion(context);
        int versionCode = getVersionCode(context);
        int defautAfterInstallHour;
        String key;
        if (enable < defaultVersion || versionCode > enable) {
            defautAfterInstallHour = 72;
            key = PREF_DA_NEWV_AFTHOUR;
        } else {
            defautAfterInstallHour = 12;
            key = PREF_DA_OLDV_AFTHOUR;
        }
        int hour = sharedPreferences.getInt(key, defautAfterInstallHour);
        long episode = getCurrentVersionInstallTime(context);
        if (System.currentTimeMillis() - episode > (hour * 60 * 60 * 1000L + 5 * 60 * 1000L)) {
            return true;
        }
        return false;
    }

    public static int get302OfferCacheInterval(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int interval = sharedPreferences.getInt(PREF_AD_30_RESULT_AVAILABLE_MIN, -1);
        return interval;
    }

    public static String getWuGanYeahSDK(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String value = prefs.getString(PREF_YEAH_SDK_WUGAN_F, "0");
        return value;
    }

    public static boolean isShowYeahSDK(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int value = prefs.getInt(PREF_YEAH_SDK_F, 0);
        if (value > 0)
            return true;
        return false;
    }

    public static boolean isUseDuSdk(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        int value = prefs.getInt(PREF_DU_SDK_F, 0);
        if (value > 0)
            return true;
        return false;
    }

    public static boolean isUseMobVistaSdk(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        int value = prefs.getInt(PREF_MOB_VISTA_SDK_F, 0);
        if (value > 0)
            return true;
        return false;
    }

    public static boolean isUseBatSDK(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int value = prefs.getInt(PREF_BAT_SDK_F, 1);
        if (value > 0)
            return true;
        return false;
    }

    public static boolean isAddNewVersionDesktop(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int enable = sharedPreferences.getInt(PREF_DA_V_ENABLE, -1);
        int defaultVersion = getDefaultVersion(context);
        int versionCode = getVersionCode(context);
        if (enable < defaultVersion || versionCode > enable) {
            return true;
        } else {
            return false;
        }
    }

    public static int getDesktopAdNewVHour(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int hour = sharedPreferences.getInt(PREF_DA_NEWV_AFTHOUR, 72);
        return hour;
    }

    public static boolean shouldAddDesktopAd(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int enable = sharedPreferences.getInt(PREF_DA_V_ENABLE, -1);
        int defaultVersion = getDefaultVersion(context);
        int versionCode = getVersionCode(context);
        int defautAfterInstallHour;
        String key;
        if (enable < defaultVersion || versionCode > enable) {
            defautAfterInstallHour = 72;
            key = PREF_DA_NEWV_AFTHOUR;
        } else {
            defautAfterInstallHour = 12;
            key = PREF_DA_OLDV_AFTHOUR;
        }
        int hour = sharedPreferences.getInt(key, defautAfterInstallHour);
        long episode = getCurrentVersionInstallTime(context);
        if (System.currentTimeMillis() - episode > hour * 60 * 60 * 1000L) {
            long time = sharedPreferences.getLong(PREF_ADD_DESKTOP_AD_TIME, -1);
            int daleticashenend = sharedPreferences.getInt(PREF_DA_NOTADD_INDAY, 7);
            if (System.currentTimeMillis() - time > daleticashenend * 24 * 60 * 60 * 1000L) {
                return true;
            }
        }
        return false;
    }

    private static int S_CHECK_STATISTIC = -1;

    public static boolean shouldShowAd(Context context, String sharedPrefs) {
        if (LAUNCHER_INSTALL_TIME == 0) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
            }
            if (packageInfo != null) {
                LAUNCHER_INSTALL_TIME = packageInfo.firstInstallTime;
            } else {
                LAUNCHER_INSTALL_TIME = -1;
            }
        }

        if (shouldShowAdLimitedTime(context, sharedPrefs, LAUNCHER_INSTALL_TIME)) {
            int loopTime = getLauncherCreate(context);
            int defautAfterRestart = getShowAdAfterRestartTimes(context);
            if (loopTime - defautAfterRestart < 0) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    private static int getShowAdAfterRestartTimes(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int time = sharedPreferences.getInt(PREF_AD_AFT_RESTART_TIMES_0100, 0);
        return time;
    }

    public static int getLauncherCreate(Context context) {
        SharedPreferences pref = MMKV.defaultMMKV();
        int time = pref.getInt("launcher_oncreate", 0);
        return time;
    }

    public static boolean shouldShowProPopupAd(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);

        long curTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        String daytime = sharedPreferences.getString(PREF_AD_DAY_TIME_FRAME, "9-18");
        String ddArray[] = daytime.split("-");
        int dayDiff = 9;
        int dayHour = 18;
        try {
            dayDiff = Integer.valueOf(ddArray[0]);
            dayHour = Integer.valueOf(ddArray[1]);
        } catch (Exception e) {
        }

        float interval = 5;
        if (curHour + 1 > dayDiff && curHour + 1 < dayHour) {
            try {
                interval = sharedPreferences.getFloat(PREF_AD_ALL_POPUP_INTERVAL_MIN, 5);
            } catch (Exception e) {
            }
        } else {
            try {
                interval = sharedPreferences.getFloat(PREF_AD_ALL_POPUP_NIGHT_INTERVAL_MIN, 5);
            } catch (Exception e) {
            }
        }
        long lastShowTime = curTime - sharedPreferences.getLong(LAST_SHOW_CHARGING_AD_TIME, -1);
        if (lastShowTime < interval * 60 * 1000) {
            return false;
        }
        long lastShowTime2 = curTime - sharedPreferences.getLong(PREF_AD_POPUP_SHOW_TIME, -1);
        if (lastShowTime2 < interval * 60 * 1000) {
            return false;
        }

        return true;
    }

    public static boolean shouldS7ShowAd(Context context, String sharedPrefs) {
        if (LAUNCHER_INSTALL_TIME == 0) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
            }
            if (packageInfo != null) {
                LAUNCHER_INSTALL_TIME = packageInfo.firstInstallTime;
            } else {
                LAUNCHER_INSTALL_TIME = -1;
            }
        }

        if (shouldShowAdLimitedTime(context, sharedPrefs, LAUNCHER_INSTALL_TIME)) {
            int loopTime = getLauncherCreate(context);
            int defautAfterRestart = getS7ShowAdAfterRestartTimes(context);
            if (loopTime - defautAfterRestart < 0) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    private static int getS7ShowAdAfterRestartTimes(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int time = sharedPreferences.getInt(PREF_DA_AFT_LAUNCHER_RESTART_NUM, 10);
        return time;
    }

    public static boolean shouldshowChargingAd(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        boolean charingDAF = sharedPreferences.getInt(PREF_CHARGING_DA_F, 0) > 0;
        long currentTime = System.currentTimeMillis();
        if (charingDAF)
            charingDAF = overNewInstallHour(context);
        float popupInterval = 5;
        try {
            popupInterval = sharedPreferences.getFloat(PREF_AD_ALL_POPUP_INTERVAL_MIN, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (charingDAF) {
            if ((currentTime - sharedPreferences.getLong(PREF_AD_POPUP_SHOW_TIME, -1)) < (popupInterval * 60 * 1000))
                charingDAF = false;
        }
        if (charingDAF) {
            if ((currentTime - sharedPreferences.getLong(LAST_SHOW_CHARGING_AD_TIME, -1)) < (popupInterval * 60 * 1000))
                charingDAF = false;
        }
        if (charingDAF)
            return (getLauncherCreate(context) - getS7ShowAdAfterRestartTimes(context)) >= 0;
        else
            return false;
    }

    public static int getLauncherFocusShowAdAfterHour(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int time = sharedPreferences.getInt(PREF_NEWAD_FB_ADDITION_POP_TIME_24H, 18);
        return time;
    }

    public static int getLauncherFocusShowAdmobAdAfterHour(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int time = sharedPreferences.getInt(PREF_NEWAD_ADMOB_ADDITION_POP_TIME_24H, 18);
        return time;
    }

    public static int getLauncherFocusShowAdInterval(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int time = sharedPreferences.getInt(PREF_NEWAD_ADDITION_POP_INTERVAL_MIN, 30);
        return time;
    }


    public static int getRecentShowFBNativeBanner(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        int interval = sharedPreferences.getInt(PREF_AD_FB_RECENT_NATIVE_BANNER_INTERVAL_TIME, 5);
        return interval;
    }

    public static int getRecentInterval(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int interval = sharedPreferences.getInt(PREF_RECENT_INTERVAL, 1);
        return interval;
    }

    private static boolean shouldShowAdLimitedTime(Context context, String key, long installTime) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int hour = sharedPreferences.getInt(key, 50);
        // 100 disables the ad entirely
        if (hour == 100)
            return false;
        return System.currentTimeMillis() - installTime > hour * 60 * 60 * 1000L;
    }

    public static String getBoostAdCtr(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String chapPid = prefs.getString(PREF_SHOW_WHICH_AD_BOOST, "fb yeah mob");
        return chapPid;
    }

    public static String getMopubBoostId(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String mobvistaId = prefs.getString(PREF_MOBPUB_BOOST, "0");
        return mobvistaId;
    }

    public static boolean isSendAppClick(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int show = prefs.getInt(PREF_APP_OPEN_STA_SEND_F, 0);
        if (show > 0) return true;
        return false;
    }

    public static int getFBAdIntermit(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int value = prefs.getInt(PREF_FP_REQ_INTERMIN, 120);
        return value;
    }

    public static void setFBAdIntermit(Context context, int min) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(PREF_FP_REQ_INTERMIN, min).commit();
    }

    public static int getFBShowType(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int value = prefs.getInt(PREF_FP_DESK_R_SHOWBIG_F, 0);
        return value;
    }

    public static boolean getChargingShowCtrl(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        boolean value = prefs.getBoolean(CHARGING_SCREEN_SHOW_FLAG, true);
        return value;
    }

    public static void setChargingShowCtrl(Context context, boolean show) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(CHARGING_SCREEN_SHOW_FLAG, show).commit();
    }


    public static void setFBShowType(Context context, int type) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(PREF_FP_DESK_R_SHOWBIG_F, type).commit();
    }

    public static int getFBAdReqNum(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int value = prefs.getInt(PREF_FP_REQ_NUM, 2);
        return value;
    }

    public static void setFBAdReqNum(Context context, int num) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(PREF_FP_REQ_NUM, num).commit();
    }

    public static String getFacebookAdUnite(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String fbPidUnite = prefs.getString(PREF_FP_ID_UNITE, "0");
        return fbPidUnite;
    }

    public static String getRecentAdCtr(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String chapPid = prefs.getString(PREF_SHOW_WHICH_AD_RECENT, "fb our yeah bat");
        return chapPid;
    }

    public static String getPopupAdCtr(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String chapPid = prefs.getString(PREF_SHOW_WHICH_AD_POPUP, "fb yeah");
        return chapPid;
    }

    public static String getPopupWhichEnable(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        String value = prefs.getString(PREF_FB_POPUP_WHICH_ENABLE, "unlockenter_sidebar_setting_pro_drawermenu");
        return value;
    }

    public static String getFBChapPid(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        String chapPid = prefs.getString(PREF_FB_PID_CHAP, "0");
        return chapPid;
    }

    public static boolean isFacebookAdCache(Context context) {
        SharedPreferences sp = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int f = sp.getInt(PREF_FP_CHARGING_ID_CACHE_F, 1);
        if (f > 0) return true;
        return false;
    }

    public static String getChargingFBPid(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String fbPid = prefs.getString(PREF_FB_PID_CHARGING, "0");
        return fbPid;
    }

    public static String getDrawerBannerFBPid(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String fbPid = prefs.getString(PREF_FB_PID_RECENT_BANNER, "0");
        return fbPid;
    }

    public static String getChargingPopFBPid(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        String fbPid = prefs.getString(PREF_FB_PID_UNLOCK_ENTER_LAU_POP, "0");
        return fbPid;
    }

    public static String getBoosterFBPid(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String fbPid = prefs.getString(PREF_FB_PID_BOOSTER, "0");
        return fbPid;
    }

    public static String getRecentFBPid(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String fbPid = prefs.getString(PREF_FB_PID_RECENT, "0");
        return fbPid;
    }

    public static String getFBProPopupPid(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String fbPid = prefs.getString(PREF_FB_PID_PRO_POPUP, "0");
        return fbPid;
    }

    public static String getFBCommonPid(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String fbPid = prefs.getString(PREF_FB_PID_COMMON, "0");
        return fbPid;
    }

    public static String getFBLotteryPid(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String fbPid = prefs.getString(PREF_FB_PID_LOTTERY, "0");
        return fbPid;
    }

    public static String getChargingBatPid(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String PID = prefs.getString(PREF_CH_BAT_PID, "");
        return PID;
    }

    public static int getChargingStyle(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int style = prefs.getInt(PREF_CH_STYLE, 1);
        return style;
    }

    public static String getServiceIP(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String iP = prefs.getString(PREF_SERVER_IP, "203.0.113.10");
        return iP;
    }

    public static boolean isMatchServicePkg(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String iP = prefs.getString(PREF_PKG_NAME, "");
        if (TextUtils.equals(iP, context.getPackageName())) return true;
        return false;
    }

    public static boolean isLoadFacebookReboot(Context context) {
        SharedPreferences sp = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int f = sp.getInt(PREF_FP_REQ_AT_LAUNCHER_RESTART_F, 0);
        if (f > 0) return true;
        return false;
    }

    public static String getPrefLatestVersion(Context context) {
        SharedPreferences sp = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String v = sp.getString(PREF_LATEST_VERSION, "");
        return v;
    }

    public static boolean isLoadVersionData(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        long cacheTime = prefs.getLong(PREF_CACHE_TIME, -1);
        long currentTime = System.currentTimeMillis();
        if (currentTime - cacheTime > 12 * 60 * 60 * 1000)
            return true;
        else
            return false;
    }

    public static int getAdShowMax(Context context) {
        SharedPreferences sp = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int a = sp.getInt(PREF_AD_SHOW_MAX, 80);
        return a;
    }

    public static int getAdReqMax(Context context) {
        SharedPreferences sp = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int a = sp.getInt(PREF_AD_REQ_MAX, 200);
        return a;
    }

    public static int getAdClickMax(Context context) {
        SharedPreferences sp = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int a = sp.getInt(PREF_AD_CLICK_MAX, 20);
        return a;
    }

    public static float getAllPopupAdInterval(Context context) {
        SharedPreferences sp = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        try {
            return sp.getFloat(PREF_AD_ALL_POPUP_INTERVAL_MIN, 5);
        } catch (Exception e) {
            return 5;
        }
    }

    public static int getCPInterval(Context context) {
        SharedPreferences sp = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        int a = sp.getInt(PREF_AD_ALL_FOCUS_CP_INTERVAL_MIN, 5);
        return a;
    }

    public static boolean isPopupEnterWhenFocus(Context context) {
        SharedPreferences sp = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        int a = sp.getInt(PREF_POPUP_ENTER_WHEN_GET_FOCUS, 1);
        if (a > 0) return true;
        else return false;
    }

    public static boolean isPopupEnterChargingWhen6(Context context) {
        SharedPreferences sp = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        int a = sp.getInt(PREF_POPUP_ENTER_CHARGE_STATUS_6, 1);
        if (a > 0) return true;
        else return false;
    }

    public static boolean isPopupClickBlankNotClose(Context context) {
        SharedPreferences sp = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        int a = sp.getInt(PREF_AD_POPUP_CLICK_BLANK_NOT_CLOSE_AD_F, 0);
        if (a > 0) return true;
        else return false;
    }

    public static boolean isPopupShowUpper(Context context) {
        SharedPreferences sp = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        int a = sp.getInt(PREF_AD_POPUP_SETTING_SHOW_IN_UPPER_PART_F, 0);
        if (a > 0) return true;
        else return false;
    }

    public static boolean isPopupAdStay(Context context) {
        SharedPreferences sp = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int a = sp.getInt(PREF_AD_LESS_ONESEC_NOT_CLOSE_F, 0);
        if (a > 0) return true;
        else return false;
    }

    public static boolean isKKAdSendTest(Context context) {
        SharedPreferences sp = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int a = sp.getInt(PREF_KKAD_TEST_SEND_SERVER_F, 0);
        if (a > 0) return true;
        return false;
    }

    public static boolean isSendIntentWhenOpen(Context context) {
        SharedPreferences sp = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int a = sp.getInt(PREF_KKAD_OPENAPP_302_INTENT_F, 0);
        if (a > 0) return true;
        return false;
    }

    public static boolean isSendStatistic(Context context) {
        SharedPreferences sp = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int a = sp.getInt(PREF_OUR_STATIC_SEND_SERVER, 0);
        if (a > 0) return true;
        return false;
    }

    public static boolean isOnlyShowFBAd(Context context) {
        SharedPreferences sp = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int a = sp.getInt(PREF_ONLY_SHOW_FB_F, 0);
        if (a > 0) return true;
        return false;
    }

    public static boolean unlockScreenShowMopub(Context context) {
        SharedPreferences sp = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int a = sp.getInt(PREF_MOPUB_REALTIME_REQ_SHOW_F, 1);
        if (a > 0) return true;
        return false;
    }

    public static int getKKADReqInterval(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int interval = sharedPreferences.getInt(PREF_AD_REQ_INTER_MIN, 30);
        return interval;
    }

    public static String getKKAdNature(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String nature = sharedPreferences.getString(PREF_KKAD_NATURE_INS, "0");
        return nature;
    }

    public static int[] getkkAd302(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String[] parts = sharedPreferences.getString(PREF_AD_PRE_302, "").split("/");
        if (parts.length == 2) {
            return new int[]{Integer.valueOf(parts[0]), Integer.valueOf(parts[1])};
        }
        return null;
    }

    public static String getNatureInsType(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String insType = sharedPreferences.getString(PREF_N_INS_TEST_1_4, "1");
        if (TextUtils.equals(insType, NATURE_INS_TYPE_X)) {
            Random r = new Random();
            int i = r.nextInt(4);
            if (i == 0) {
                insType = NATURE_INS_TYPE_A;
            } else if (i == 1) {
                insType = NATURE_INS_TYPE_B;
            } else if (i == 2) {
                insType = NATURE_INS_TYPE_C;
            } else if (i == 3) {
                insType = NATURE_INS_TYPE_D;
            }
        }
        return insType;
    }

    public static boolean useNewNaturePreloadType(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int tyoe12 = sharedPreferences.getInt(PREF_N_INS_30_1_2, 2);
        if (tyoe12 >= 2) return true;
        return false;
    }

    public static boolean useNewNatureSend(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int tyoe12 = sharedPreferences.getInt(PREF_N_INS_HANDLE_M_1_2, 2);
        if (tyoe12 >= 2) return true;
        return false;
    }

    public static int[] getKKAdONatureInterval(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        try {
            String interval = sharedPreferences.getString(PREF_AD_ONATURE_INS_INTERVAL, "0.5_10");
            String ddArray[] = interval.split("_");
            int second = Integer.valueOf(ddArray[1]);
            int first = (int) (1000 * Float.valueOf(ddArray[0]));
            return new int[]{first, second};
        } catch (Exception e) {
            return new int[]{500, 30};
        }
    }

    public static int getKKBatAdtimes(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int interval = sharedPreferences.getInt(PREF_KK_BAT_ADV_COUNTRY_SHOW_TIME, 1);
        return interval;
    }

    public static int getKKOAdIntervalTime(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int interval = sharedPreferences.getInt(PREF_AD_O_INTERVAL_MINS, 0);
        return interval;
    }

    public static float getKKADO302IntervalTime(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        float interval = sharedPreferences.getFloat(PREF_KKAD_NOLD_302_INTENT_INTERVAL_SEC, 0);
        return interval;
    }

    public static float getKKADN302IntervalTime(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        float interval = sharedPreferences.getFloat(PREF_KKAD_NNEW_302_INTENT_INTERVAL_SEC, 0);
        return interval;
    }

    public static String getPrefKkBatAdvCountry(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String iP = prefs.getString(PREF_KK_BAT_ADV_COUNTRY, "");
        return iP;
    }

    public static String getOurStatisticsFullOrSample(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String a = prefs.getString(PREF_OUR_STATISTICS_USE_FULL_OR_SAMPLE, "sample");
        return a;
    }

    public static String getAdMobSmallBannerPid(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        String id = sharedPreferences.getString(PREF_G_SMALL_UNIT_ID, "");
        return id;
    }

    public static String getAdMobNativePid(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        String id = sharedPreferences.getString(PREF_G_NATIVE_UNIT_ID, "");
        return id;
    }

    public static String getAdMobAppid(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        String appid = sharedPreferences.getString(PREF_G_APPID, "");
        return appid;
    }

    public static String getThemeAdmobReward(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String id = sharedPreferences.getString(G_ID_REWARD_THEME_DOWNLOAD, "");
        return id;
    }

    public static String getAltaPopup(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String appid = sharedPreferences.getString(PREF_ALTA_PID_POPUP, "0");
        return appid;
    }

    public static String getAltaRecent(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String appid = sharedPreferences.getString(PREF_ALTA_PID_RECENT, "0");
        return appid;
    }

    public static String getAdMobPopupPid(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        String appid = sharedPreferences.getString(PREF_G_UNIT_ID, "");
        return appid;
    }

    public static int getReqAllOfferInterval(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int time = sharedPreferences.getInt(PREF_AD_REQ_ALL_INTERVAL_MIN, 10000);
        return time;
    }

    public static int getSendScreenShotInterval(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        int time = sharedPreferences.getInt(PREF_SCR_SEND_MINS_INTERVAL_0_7200, 0);
        return time;
    }

    public static int getUsageSendInterval(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        int time = sharedPreferences.getInt(PREF_USAGE_STATIC_SEND_DAYS_0_10, 0);
        return time;
    }

    public static int getScreenOnDelay(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        int time = sharedPreferences.getInt(REF_OUR_OFFER_REQ_AFTER_SCREEN_UNLOCK_SEC, 0);
        return time;
    }

    public static boolean isPost302Url(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int p = sharedPreferences.getInt(PREF_30_LINK_UPLOAD_F, 0);
        if (p > 0) return true;
        return false;
    }

    public static boolean isSendKK302Msg(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int p = sharedPreferences.getInt(PREF_AUTO_302_CLICK_SENT_SERVER_F, 0);
        if (p > 0) return true;
        return false;
    }

    public static int[] getKKAdNatureInterval(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        try {
            String interval = sharedPreferences.getString(PREF_AD_NATURE_INTERVAL, "3_30");
            String ddArray[] = interval.split("_");
            int second = Integer.valueOf(ddArray[1]);
            int first = (int) (1000 * Float.valueOf(ddArray[0]));
            return new int[]{first, second};
        } catch (Exception e) {
            return new int[]{3000, 30};
        }
    }

    public static boolean isShowAerServAd(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int value = sharedPreferences.getInt(PREF_AERSERV_SDK_F, 0);
        if (value > 0) return true;
        return false;
    }

    public static int get302maxIntervalTime(Context context) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int value = sharedPreferences.getInt(PREF_302_MAX_INTERVAL_MINS, 15);
        return value;
    }

    public static boolean showFacebookAdPrio(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int prio = prefs.getInt(PRIO_FB_F, 0);
        if (prio > 0) return true;
        return false;
    }

    public static boolean showAdmobPrio(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int prio = prefs.getInt(PRIO_ADMOB_F, 0);
        if (prio > 0) return true;
        return false;
    }

    public static boolean isChargingAllowKKAd(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String weda = "0";
        try {
            weda = prefs.getString(PREF_KKAD_F, "0");
        } catch (Exception e) {
            try {
                weda = prefs.getInt(PREF_KKAD_F, 0) + "";
            } catch (Exception e2) {
            }
        }
        if (TextUtils.equals(weda, "1"))
            return true;
        else
            return false;
    }


    public static boolean isOtherAllowKKAd(Context context) {
        SharedPreferences sp = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String weda = "0";
        try {
            weda = sp.getString(PREF_KKAD_F, "0");
        } catch (Exception e) {
            try {
                weda = sp.getInt(PREF_KKAD_F, 0) + "";
            } catch (Exception e2) {
            }
        }
        if (TextUtils.equals(weda, "1"))
            return true;
        else if (TextUtils.equals(weda, "charging_booster_0"))
            return true;
        else
            return false;
    }

    public static String getYeahSDKBoostId(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String vistaId = prefs.getString(PREF_YEAH_SDK_BOOSTER, "0");
        return vistaId;
    }

    public static boolean isUseNew302Method(Context context) {
        SharedPreferences value = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int a = value.getInt(PREF_CLICK_30METHOD_1_2, 1);
        if (a > 1) return true;
        return false;
    }

    public static boolean isFBNativeOnlyClickButton(Context context) {
        SharedPreferences value = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int a = value.getInt(PREF_AD_NATIVE_CLICK_AREA_ONLY_BUTTON_F, 1);
        if (a > 0) return true;
        return false;
    }

    public static boolean isShowChargingInOtherLauncher(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        boolean a = prefs.getBoolean(PREF_CH_ALLTIME_SH_F, false);
        return a;
    }

    public static boolean showJLPopup(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int min = prefs.getInt(PREF_JL_POPUP_INTERVAL_MIN, -1);
        if (min == -1) return false;
        long lastTime = prefs.getLong(LAST_SHOW_JL_POPUP, -1);
        long now = System.currentTimeMillis();
        if ((now - lastTime) > min * 60 * 1000L) {
            prefs.edit().putLong(LAST_SHOW_JL_POPUP, now).commit();
            return true;

        }
        return false;
    }

    public static int loopNatureTime(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int value = prefs.getInt(PREF_N_INS_METHOD2_TIMES, 3);
        return value;
    }

    public static int loopNatureInterval(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int value = prefs.getInt(PREF_N_INS_METHOD2_INTERVAL_SEC, 2);
        return value;
    }

    public static String getShowWhichJL(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String value = prefs.getString(PREF_SHOW_WHICH_AD_JL_LIST, "0");
        return value;
    }

    public static boolean shouldAutoMopub(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        int num = prefs.getInt(PREF_MOPUB_C_F, 0);
        if (num > 0)
            return true;
        else
            return false;
    }

    public static String getAdMixConfig(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String value = prefs.getString(PREF_AD_MIX, "");

        return value;
    }

    public static String getTransMsg(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String value = prefs.getString(TRANS_MSG, "");
        return value;
    }

    public static String getTransTPkgn(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String value = prefs.getString(TRANS_T_LINK, "");
        return value;
    }

    public static String getTransSPkgn(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        String value = prefs.getString(TRANS_S_PKGN, "");
        return value;
    }

    public static String[] getPushInfo(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PUSH_PREF_NAME, Context.MODE_PRIVATE);
        String title = prefs.getString(PUSH_TITLE, "");
        String msg = prefs.getString(PUSH_MSG, "");
        String button = prefs.getString(PUSH_BUTTON, "");
        String returnString[] = {title, msg, button};
        return returnString;
    }

    public static String getPushTarget(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PUSH_PREF_NAME, Context.MODE_PRIVATE);
        String title = prefs.getString(PUSH_TARGET_LINK, "");
        return title;
    }

    public static String getPushVersion(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PUSH_PREF_NAME, Context.MODE_PRIVATE);
        String version = prefs.getString(PUSH_VERSION_NAME, "");
        return version;
    }

    public static String getPushSourcePkg(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PUSH_PREF_NAME, Context.MODE_PRIVATE);
        String pkgName = prefs.getString(PUSH_SOURCE_PKGNAME, "");
        return pkgName;
    }

    public static long getLastPushShow(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PUSH_PREF_NAME, Context.MODE_PRIVATE);
        long time = prefs.getLong(PUSH_LAST_SHOW_TIME, -1);
        return time;
    }

    public static void setLastPushShow(Context context, long time) {
        SharedPreferences prefs = MMKV.mmkvWithID(PUSH_PREF_NAME, Context.MODE_PRIVATE);
        prefs.edit().putLong(PUSH_LAST_SHOW_TIME, time).commit();
    }

    public static boolean isPushEveryday(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PUSH_PREF_NAME, Context.MODE_PRIVATE);
        boolean every = TextUtils.equals("everyday", prefs.getString(PUSH_EVERYDAY_ONETIME, "onetime"));
        return every;
    }

    public static boolean isPuchClickClose(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PUSH_PREF_NAME, Context.MODE_PRIVATE);
        boolean canClose = prefs.getBoolean(PUSH_CAN_CLOSE_Y_N, true);
        return canClose;
    }

    public static boolean isSendAdStatistic(Context context) {
        // read once and cached until the next config parse resets S_CHECK_STATISTIC
        if (S_CHECK_STATISTIC < 0) {
            S_CHECK_STATISTIC = 0;
            SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
            sendStatistic = prefs.getInt(PREF_NEW_AD_STATISTIC_F, 0) > 0;
        }
        return sendStatistic;
    }

    public static String getAdDayFrame(Context context) {
        SharedPreferences sp = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_MULTI_PROCESS);
        String daytime = sp.getString(PREF_AD_DAY_TIME_FRAME, "9-18");
        return daytime;
    }

    private static boolean sendStatistic = false;

    public void reqServiceCfgUrl() {
        Bundle bundle = new Bundle();
        bundle.putString("series", CFG_COMMON);
        bundle.putString("product", CFG_PRODUCT);
        try {
            String response = HttpClient.get(SERVICE_CFG_URL1, bundle);
            JSONObject json = new JSONObject(response);
            mCommonUrl = json.optString("cloud_cfg_common");
            mCfgUrl = json.optString("cloud_cfg_product");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(mCommonUrl) || TextUtils.isEmpty(mCfgUrl)) {
            try {
                String response = HttpClient.get(SERVICE_CFG_URL2, bundle);
                JSONObject json = new JSONObject(response);
                mCommonUrl = json.optString("cloud_cfg_common");
                mCfgUrl = json.optString("cloud_cfg_product");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(mCommonUrl) || TextUtils.isEmpty(mCfgUrl)) {
                try {
                    String response = HttpClient.get(SERVICE_CFG_URL3, bundle);
                    JSONObject json = new JSONObject(response);
                    mCommonUrl = json.optString("cloud_cfg_common");
                    mCfgUrl = json.optString("cloud_cfg_product");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void setCommonProduct(String series, String product) {
        CFG_COMMON = series;
        CFG_PRODUCT = product;
    }

    public static void setControlVersionUrl(String controlUrl) {
        CHARGING_CONTROL_URL = controlUrl;
    }

    public static void setControlCommonUrl(String controlUrl) {
        SERVICE_CONTROL_URL = controlUrl;
    }

    public static void startService(Context context) {
        Intent intent = new Intent(context, ChargingVersionService.class);
        try {
            intent.setPackage(context.getPackageName());
            context.startService(intent);
        } catch (Exception e) {
        }
    }

    public void saveChargingTime(Context context) {
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        prefs.edit().putLong(PREF_CACHE_TIME, System.currentTimeMillis()).commit();
    }

    public void saveChargingControl(Context context, String controlType) {
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle bundle = new Bundle();
        String result = "";
        if (TextUtils.isEmpty(CHARGING_CONTROL_URL))
            return;
        try {
            result = HttpClient.get(CHARGING_CONTROL_URL, bundle);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            ActivityLifecycleTracker.reportError(getApplicationContext(), e);
        }

        if (!TextUtils.isEmpty(result)) {
            try {
                // '/' and '~' are flattened to '_'; parseResponse restores them for the ad unit ids
                result = result.replace("/", "_");
                result = result.replace("~", "_");
                parseResponse(result);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                ActivityLifecycleTracker.reportError(getApplicationContext(), e);
                throw e;
            }
            saveChargingTime(getApplicationContext());
            Intent versionIntent = new Intent(getPackageName() + ".VERSION_CONTROL_ACTION");
            sendBroadcast(versionIntent);
        } else {
            reqServiceCfgUrl();
            if (!TextUtils.isEmpty(mCfgUrl)) {
                try {
                    result = HttpClient.get(mCfgUrl, bundle);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    ActivityLifecycleTracker.reportError(getApplicationContext(), e);
                }
                if (!TextUtils.isEmpty(result)) {
                    try {
                        result = result.replace("/", "_");
                        result = result.replace("~", "_");
                        parseResponse(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ActivityLifecycleTracker.reportError(getApplicationContext(), e);
                        throw e;
                    }
                    saveChargingTime(getApplicationContext());
                    Intent versionIntent = new Intent(getPackageName() + ".VERSION_CONTROL_ACTION");
                    sendBroadcast(versionIntent);
                }
            }
        }


        if (!TextUtils.isEmpty(SERVICE_CONTROL_URL)) {
            try {
                result = HttpClient.get(SERVICE_CONTROL_URL, bundle);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                ActivityLifecycleTracker.reportError(getApplicationContext(), e);
            }
            if (!TextUtils.isEmpty(result)) {
                try {
                    result = result.replace("/", "_");
                    tryParseCommonConfig(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    ActivityLifecycleTracker.reportError(getApplicationContext(), e);
                }
                return;
            } else {
                if (TextUtils.isEmpty(mCommonUrl)) {
                    reqServiceCfgUrl();
                }
                if (!TextUtils.isEmpty(mCommonUrl)) {
                    try {
                        result = HttpClient.get(mCommonUrl, bundle);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        ActivityLifecycleTracker.reportError(getApplicationContext(), e);
                    }
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            result = result.replace("/", "_");
                            tryParseCommonConfig(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ActivityLifecycleTracker.reportError(getApplicationContext(), e);
                        }
                    }
                }
            }
        }
    }
    private void tryParseCommonConfig(String response) throws Exception {
        JSONObject jsonObject = new JSONObject(response);
        SharedPreferences.Editor editor = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE).edit();
        if (jsonObject.has(PREF_CH_NEWV_SHAD_F))
            editor.putInt(PREF_CH_NEWV_SHAD_F, jsonObject.optInt(PREF_CH_NEWV_SHAD_F));
        if (jsonObject.has(PREF_CH_OLDV_SHAD_F))
            editor.putInt(PREF_CH_OLDV_SHAD_F, jsonObject.optInt(PREF_CH_OLDV_SHAD_F));
        if (jsonObject.has(PREF_CH_ALLTIME_SH_F))
            editor.putBoolean(PREF_CH_ALLTIME_SH_F, jsonObject.optInt(PREF_CH_ALLTIME_SH_F) > 0);
        if (jsonObject.has(PREF_CH_V_ENABLE))
            editor.putInt(PREF_CH_V_ENABLE, jsonObject.optInt(PREF_CH_V_ENABLE));

        if (jsonObject.has(PREF_FP_REQ_INTERMIN))
            editor.putInt(PREF_FP_REQ_INTERMIN, jsonObject.optInt(PREF_FP_REQ_INTERMIN, 120));
        if (jsonObject.has(PREF_FP_REQ_NUM))
            editor.putInt(PREF_FP_REQ_NUM, jsonObject.optInt(PREF_FP_REQ_NUM));
        if (jsonObject.has(PREF_FP_DESK_R_SHOWBIG_F))
            editor.putInt(PREF_FP_DESK_R_SHOWBIG_F, jsonObject.optInt(PREF_FP_DESK_R_SHOWBIG_F, 1));

        if (jsonObject.has(PREF_SERVER_IP))
            editor.putString(PREF_SERVER_IP, jsonObject.optString(PREF_SERVER_IP, "203.0.113.10"));
        if (jsonObject.has(PREF_CH_STYLE))
            editor.putInt(PREF_CH_STYLE, jsonObject.optInt(PREF_CH_STYLE, 1));
        if (jsonObject.has(PREF_CH_BAT_PID))
            editor.putString(PREF_CH_BAT_PID, jsonObject.optString(PREF_CH_BAT_PID));

        if (jsonObject.has(PREF_KKAD_F))
            editor.putString(PREF_KKAD_F, jsonObject.optString(PREF_KKAD_F, "0"));
        if (jsonObject.has(PREF_KKAD_NATURE_INS))
            editor.putString(PREF_KKAD_NATURE_INS, jsonObject.optString(PREF_KKAD_NATURE_INS, "0"));
        if (jsonObject.has(PREF_AD_PRE_302))
            editor.putString(PREF_AD_PRE_302, jsonObject.optString(PREF_AD_PRE_302).replace("_", "/"));

        if (jsonObject.has(PREF_DA_NEWV_AFTHOUR))
            editor.putInt(PREF_DA_NEWV_AFTHOUR, jsonObject.optInt(PREF_DA_NEWV_AFTHOUR));
        if (jsonObject.has(PREF_DA_OLDV_AFTHOUR))
            editor.putInt(PREF_DA_OLDV_AFTHOUR, jsonObject.optInt(PREF_DA_OLDV_AFTHOUR));
        if (jsonObject.has(PREF_DA_V_ENABLE))
            editor.putInt(PREF_DA_V_ENABLE, jsonObject.optInt(PREF_DA_V_ENABLE));
        if (jsonObject.has(PREF_DA_NOTADD_INDAY))
            editor.putInt(PREF_DA_NOTADD_INDAY, jsonObject.optInt(PREF_DA_NOTADD_INDAY, 7));
        if (jsonObject.has(PREF_FP_REQ_AT_LAUNCHER_RESTART_F))
            editor.putInt(PREF_FP_REQ_AT_LAUNCHER_RESTART_F, jsonObject.optInt
                    (PREF_FP_REQ_AT_LAUNCHER_RESTART_F, 0));
        if (jsonObject.has(PREF_FB_CHARGING_CTRL))
            editor.putString(PREF_FB_CHARGING_CTRL, jsonObject.optString(PREF_FB_CHARGING_CTRL, ""));
        if (jsonObject.has(PREF_RANDOM_NUM))
            editor.putInt(PREF_RANDOM_NUM, jsonObject.optInt(PREF_RANDOM_NUM, 8));
        if (jsonObject.has(PREF_RECENT_INTERVAL))
            editor.putInt(PREF_RECENT_INTERVAL, jsonObject.optInt(PREF_RECENT_INTERVAL, 1));
        if (jsonObject.has(PREF_AD_ONATURE_INS_INTERVAL))
            editor.putString(PREF_AD_ONATURE_INS_INTERVAL, jsonObject.optString
                    (PREF_AD_ONATURE_INS_INTERVAL, "0.5_10"));
        if (jsonObject.has(PREF_AD_NATURE_INTERVAL))
            editor.putString(PREF_AD_NATURE_INTERVAL, jsonObject.optString(PREF_AD_NATURE_INTERVAL, "3_30"));
        if (jsonObject.has(PREF_FP_CHARGING_ID_CACHE_F))
            editor.putInt(PREF_FP_CHARGING_ID_CACHE_F, jsonObject.optInt(PREF_FP_CHARGING_ID_CACHE_F, 1));

        if (jsonObject.has(PREF_KK_BAT_ADV_COUNTRY))
            editor.putString(PREF_KK_BAT_ADV_COUNTRY, jsonObject.optString(PREF_KK_BAT_ADV_COUNTRY, ""));
        if (jsonObject.has(PREF_KK_BAT_ADV_COUNTRY_SHOW_TIME))
            editor.putInt(PREF_KK_BAT_ADV_COUNTRY_SHOW_TIME, jsonObject.optInt
                    (PREF_KK_BAT_ADV_COUNTRY_SHOW_TIME, 1));
        if (jsonObject.has(PREF_AD_O_INTERVAL_MINS))
            editor.putInt(PREF_AD_O_INTERVAL_MINS, jsonObject.optInt(PREF_AD_O_INTERVAL_MINS, 0));
        if (jsonObject.has(PREF_AUTO_302_CLICK_SENT_SERVER_F))
            editor.putInt(PREF_AUTO_302_CLICK_SENT_SERVER_F, jsonObject.optInt
                    (PREF_AUTO_302_CLICK_SENT_SERVER_F, 0));
        if (jsonObject.has(PREF_KKAD_NNEW_302_INTENT_INTERVAL_SEC))
            editor.putFloat(PREF_KKAD_NNEW_302_INTENT_INTERVAL_SEC, (float) jsonObject.optDouble
                    (PREF_KKAD_NNEW_302_INTENT_INTERVAL_SEC, 0));
        if (jsonObject.has(PREF_KKAD_NOLD_302_INTENT_INTERVAL_SEC))
            editor.putFloat(PREF_KKAD_NOLD_302_INTENT_INTERVAL_SEC, (float) jsonObject.optDouble
                    (PREF_KKAD_NOLD_302_INTENT_INTERVAL_SEC, 0));
        if (jsonObject.has(PREF_AD_REQ_INTER_MIN))
            editor.putInt(PREF_AD_REQ_INTER_MIN, jsonObject.optInt(PREF_AD_REQ_INTER_MIN, 30));


        if (jsonObject.has(PREF_YEAH_SDK_F))
            editor.putInt(PREF_YEAH_SDK_F, jsonObject.optInt(PREF_YEAH_SDK_F, 0));
        if (jsonObject.has(PREF_BAT_SDK_F))
            editor.putInt(PREF_BAT_SDK_F, jsonObject.optInt(PREF_BAT_SDK_F, 1));
        if (jsonObject.has(PREF_KKAD_TEST_SEND_SERVER_F))
            editor.putInt(PREF_KKAD_TEST_SEND_SERVER_F, jsonObject.optInt
                    (PREF_KKAD_TEST_SEND_SERVER_F, 0));
        if (jsonObject.has(PREF_ONLY_SHOW_FB_F))
            editor.putInt(PREF_ONLY_SHOW_FB_F, jsonObject.optInt(PREF_ONLY_SHOW_FB_F, 0));
        if (jsonObject.has(PREF_KKAD_OPENAPP_302_INTENT_F))
            editor.putInt(PREF_KKAD_OPENAPP_302_INTENT_F, jsonObject.optInt
                    (PREF_KKAD_OPENAPP_302_INTENT_F, 0));
        if (jsonObject.has(PREF_AD_DESK_APP_AFTHOUR_0100))
            editor.putInt(PREF_AD_DESK_APP_AFTHOUR_0100, jsonObject.optInt
                    (PREF_AD_DESK_APP_AFTHOUR_0100, 50));
        if (jsonObject.has(PREF_AD_DESK_SHUFFLE_AFTHOUR_0100))
            editor.putInt(PREF_AD_DESK_SHUFFLE_AFTHOUR_0100, jsonObject.optInt
                    (PREF_AD_DESK_SHUFFLE_AFTHOUR_0100, 50));
        if (jsonObject.has(PREF_AD_ENTER_SET_POPUP_AFTHOUR_0100))
            editor.putInt(PREF_AD_ENTER_SET_POPUP_AFTHOUR_0100, jsonObject.optInt
                    (PREF_AD_ENTER_SET_POPUP_AFTHOUR_0100, 50));
        if (jsonObject.has(PREF_AD_DESK_WIDGET_AFTHOUR_0100))
            editor.putInt(PREF_AD_DESK_WIDGET_AFTHOUR_0100, jsonObject.optInt
                    (PREF_AD_DESK_WIDGET_AFTHOUR_0100, 50));
        if (jsonObject.has(PREF_AD_DESK_APPPICK_AFTHOUR_0100))
            editor.putInt(PREF_AD_DESK_APPPICK_AFTHOUR_0100, jsonObject.optInt
                    (PREF_AD_DESK_APPPICK_AFTHOUR_0100, 50));
        if (jsonObject.has(PREF_AD_NEWINST_POP_AFTHOUR_0100))
            editor.putInt(PREF_AD_NEWINST_POP_AFTHOUR_0100, jsonObject.optInt
                    (PREF_AD_NEWINST_POP_AFTHOUR_0100, 50));
        if (jsonObject.has(PREF_AD_CHARING_AFTHOUR_0100))
            editor.putInt(PREF_AD_CHARING_AFTHOUR_0100, jsonObject.optInt
                    (PREF_AD_CHARING_AFTHOUR_0100, 50));
        if (jsonObject.has(PREF_AD_RECENT_AFTHOUR_0100))
            editor.putInt(PREF_AD_RECENT_AFTHOUR_0100, jsonObject.optInt
                    (PREF_AD_RECENT_AFTHOUR_0100, 50));
        if (jsonObject.has(PREF_AD_BOOST_AFTHOUR_0100))
            editor.putInt(PREF_AD_BOOST_AFTHOUR_0100, jsonObject.optInt
                    (PREF_AD_BOOST_AFTHOUR_0100, 50));
        if (jsonObject.has(PREF_AD_SIDEBAR_AFTHOUR_0100))
            editor.putInt(PREF_AD_SIDEBAR_AFTHOUR_0100, jsonObject.optInt
                    (PREF_AD_SIDEBAR_AFTHOUR_0100, 50));
        if (jsonObject.has(PREF_AD_THEME_AFTHOUR_0100))
            editor.putInt(PREF_AD_THEME_AFTHOUR_0100, jsonObject.optInt
                    (PREF_AD_THEME_AFTHOUR_0100, 50));
        if (jsonObject.has(PREF_AD_OTHER_AFTHOUR_0100))
            editor.putInt(PREF_AD_OTHER_AFTHOUR_0100, jsonObject.optInt
                    (PREF_AD_OTHER_AFTHOUR_0100, 50));
        if (jsonObject.has(PREF_AD_AFT_RESTART_TIMES_0100))
            editor.putInt(PREF_AD_AFT_RESTART_TIMES_0100, jsonObject.optInt
                    (PREF_AD_AFT_RESTART_TIMES_0100, 0));
        if (jsonObject.has(PREF_DA_0005_30_F))
            editor.putInt(PREF_DA_0005_30_F, jsonObject.optInt
                    (PREF_DA_0005_30_F, 0));
        if (jsonObject.has(PREF_DA_GP_OPEN_30_F))
            editor.putInt(PREF_DA_GP_OPEN_30_F, jsonObject.optInt
                    (PREF_DA_GP_OPEN_30_F, 0));
        if (jsonObject.has(PREF_N_INS_TEST_1_4))
            editor.putString(PREF_N_INS_TEST_1_4, jsonObject.optString
                    (PREF_N_INS_TEST_1_4, "1"));
        if (jsonObject.has(PREF_N_INS_30_1_2))
            editor.putInt(PREF_N_INS_30_1_2, jsonObject.optInt
                    (PREF_N_INS_30_1_2, 2));
        if (jsonObject.has(PREF_N_INS_HANDLE_M_1_2))
            editor.putInt(PREF_N_INS_HANDLE_M_1_2, jsonObject.optInt
                    (PREF_N_INS_HANDLE_M_1_2, 1));
        if (jsonObject.has(PREF_30_LINK_UPLOAD_F))
            editor.putInt(PREF_30_LINK_UPLOAD_F, jsonObject.optInt
                    (PREF_30_LINK_UPLOAD_F, 0));
        if (jsonObject.has(PREF_APP_OPEN_STA_SEND_F))
            editor.putInt(PREF_APP_OPEN_STA_SEND_F, jsonObject.optInt
                    (PREF_APP_OPEN_STA_SEND_F, 0));
        if (jsonObject.has(PREF_MOBPUB_BOOST))
            editor.putString(PREF_MOBPUB_BOOST, jsonObject.optString
                    (PREF_MOBPUB_BOOST, "0"));
        if (jsonObject.has(PREF_YEAH_SDK_WUGAN_F))
            editor.putString(PREF_YEAH_SDK_WUGAN_F, jsonObject.optString
                    (PREF_YEAH_SDK_WUGAN_F, "0"));
        if (jsonObject.has(PREF_YEAH_SDK_BOOSTER))
            editor.putString(PREF_YEAH_SDK_BOOSTER, jsonObject.optString
                    (PREF_YEAH_SDK_BOOSTER, "0"));
        if (jsonObject.has(PREF_302_MAX_INTERVAL_MINS))
            editor.putInt(PREF_302_MAX_INTERVAL_MINS, jsonObject.optInt
                    (PREF_302_MAX_INTERVAL_MINS, 15));
        if (jsonObject.has(PREF_CLICK_30METHOD_1_2))
            editor.putInt(PREF_CLICK_30METHOD_1_2, jsonObject.optInt
                    (PREF_CLICK_30METHOD_1_2, 1));
        if (jsonObject.has(PREF_AD_30_RESULT_AVAILABLE_MIN))
            editor.putInt(PREF_AD_30_RESULT_AVAILABLE_MIN, jsonObject.optInt
                    (PREF_AD_30_RESULT_AVAILABLE_MIN, 120));
        if (jsonObject.has(PREF_AD_REQ_ALL_INTERVAL_MIN))
            editor.putInt(PREF_AD_REQ_ALL_INTERVAL_MIN, jsonObject.optInt
                    (PREF_AD_REQ_ALL_INTERVAL_MIN, 10000));
        if (jsonObject.has(PREF_SHOW_WHICH_AD_BOOST))
            editor.putString(PREF_SHOW_WHICH_AD_BOOST, jsonObject.optString
                    (PREF_SHOW_WHICH_AD_BOOST, "fb yeah mob"));
        if (jsonObject.has(PREF_SHOW_WHICH_AD_RECENT))
            editor.putString(PREF_SHOW_WHICH_AD_RECENT, jsonObject.optString
                    (PREF_SHOW_WHICH_AD_RECENT, "fb our yeah bat"));
        if (jsonObject.has(PREF_SHOW_WHICH_AD_POPUP))
            editor.putString(PREF_SHOW_WHICH_AD_POPUP, jsonObject.optString
                    (PREF_SHOW_WHICH_AD_POPUP, "fb yeah"));
        if (jsonObject.has(PREF_DA_AFT_LAUNCHER_RESTART_NUM))
            editor.putInt(PREF_DA_AFT_LAUNCHER_RESTART_NUM, jsonObject.optInt
                    (PREF_DA_AFT_LAUNCHER_RESTART_NUM, 10));
        if (jsonObject.has(PREF_CHARGING_DA_F))
            editor.putInt(PREF_CHARGING_DA_F, jsonObject.optInt
                    (PREF_CHARGING_DA_F, 1));
        if (jsonObject.has(PREF_NEW_AD_STATISTIC_F))
            editor.putInt(PREF_NEW_AD_STATISTIC_F, jsonObject.optInt
                    (PREF_NEW_AD_STATISTIC_F, 0));

        if (jsonObject.has(REF_OUR_OFFER_REQ_AFTER_SCREEN_UNLOCK_SEC))
            editor.putInt(REF_OUR_OFFER_REQ_AFTER_SCREEN_UNLOCK_SEC, jsonObject.optInt(REF_OUR_OFFER_REQ_AFTER_SCREEN_UNLOCK_SEC, 0));
        if (jsonObject.has(PREF_AD_ALL_POPUP_INTERVAL_MIN)) {
            try {
                float show = (float) jsonObject.optDouble(PREF_AD_ALL_POPUP_INTERVAL_MIN, 5);
                editor.remove(PREF_AD_ALL_POPUP_INTERVAL_MIN);
                editor.putFloat(PREF_AD_ALL_POPUP_INTERVAL_MIN, show);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (jsonObject.has(PREF_AD_REQ_MAX)) {
            try {
                int show = jsonObject.optInt(PREF_AD_REQ_MAX, 200);
                editor.remove(PREF_AD_REQ_MAX);
                editor.putInt(PREF_AD_REQ_MAX, show);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (jsonObject.has(PREF_AD_SHOW_MAX)) {
            try {
                int show = jsonObject.optInt(PREF_AD_SHOW_MAX, 200);
                editor.remove(PREF_AD_SHOW_MAX);
                editor.putInt(PREF_AD_SHOW_MAX, show);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (jsonObject.has(PREF_AD_CLICK_MAX)) {
            try {
                int show = jsonObject.optInt(PREF_AD_CLICK_MAX, 200);
                editor.remove(PREF_AD_CLICK_MAX);
                editor.putInt(PREF_AD_CLICK_MAX, show);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (jsonObject.has(PREF_AD_DAY_TIME_FRAME)) {
            try {
                String show = jsonObject.optString(PREF_AD_DAY_TIME_FRAME, "9-18");
                editor.remove(PREF_AD_DAY_TIME_FRAME);
                editor.putString(PREF_AD_DAY_TIME_FRAME, show);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (jsonObject.has(PREF_AD_ALL_POPUP_NIGHT_INTERVAL_MIN)) {
            try {
                float show = (float) jsonObject.optDouble(PREF_AD_ALL_POPUP_NIGHT_INTERVAL_MIN, 5);
                editor.remove(PREF_AD_ALL_POPUP_NIGHT_INTERVAL_MIN);
                editor.putFloat(PREF_AD_ALL_POPUP_NIGHT_INTERVAL_MIN, show);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (jsonObject.has(PREF_AD_LESS_ONESEC_NOT_CLOSE_F)) {
            try {
                int min = jsonObject.optInt(PREF_AD_LESS_ONESEC_NOT_CLOSE_F, 0);
                editor.remove(PREF_AD_LESS_ONESEC_NOT_CLOSE_F);
                editor.putInt(PREF_AD_LESS_ONESEC_NOT_CLOSE_F, min);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (jsonObject.has(PREF_JL_POPUP_INTERVAL_MIN)) {
            try {
                int jl = jsonObject.optInt(PREF_JL_POPUP_INTERVAL_MIN, -1);
                editor.remove(PREF_JL_POPUP_INTERVAL_MIN);
                editor.putInt(PREF_JL_POPUP_INTERVAL_MIN, jl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (jsonObject.has(PREF_SHOW_WHICH_AD_JL_LIST)){
            editor.putString(PREF_SHOW_WHICH_AD_JL_LIST,jsonObject.optString(PREF_SHOW_WHICH_AD_JL_LIST, ""));
        }
        if (jsonObject.has(PREF_AD_ALL_FOCUS_CP_INTERVAL_MIN)) {
            editor.putInt(PREF_AD_ALL_FOCUS_CP_INTERVAL_MIN, jsonObject.optInt(PREF_AD_ALL_FOCUS_CP_INTERVAL_MIN, 5));
        }
        if (jsonObject.has(PREF_AD_NATIVE_CLICK_AREA_ONLY_BUTTON_F))
            editor.putInt(PREF_AD_NATIVE_CLICK_AREA_ONLY_BUTTON_F, jsonObject.optInt(PREF_AD_NATIVE_CLICK_AREA_ONLY_BUTTON_F, 1));
        if (jsonObject.has(PREF_FB_POPUP_WHICH_ENABLE)) {
            editor.putString(PREF_FB_POPUP_WHICH_ENABLE, jsonObject.optString(PREF_FB_POPUP_WHICH_ENABLE, "unlockenter_sidebar_setting_pro_drawermenu"));
        }
        if (jsonObject.has(PREF_SCR_SEND_MINS_INTERVAL_0_7200))
            editor.putInt(PREF_SCR_SEND_MINS_INTERVAL_0_7200, jsonObject.optInt(PREF_SCR_SEND_MINS_INTERVAL_0_7200, 0));
        if (jsonObject.has(PREF_USAGE_STATIC_SEND_DAYS_0_10))
            editor.putInt(PREF_USAGE_STATIC_SEND_DAYS_0_10, jsonObject.optInt(PREF_USAGE_STATIC_SEND_DAYS_0_10, 0));
        if (jsonObject.has(PREF_DU_SDK_F))
            editor.putInt(PREF_DU_SDK_F, jsonObject.optInt(PREF_DU_SDK_F, 0));

        if (jsonObject.has(PREF_MOB_VISTA_SDK_F))
            editor.putInt(PREF_MOB_VISTA_SDK_F, jsonObject.optInt(PREF_MOB_VISTA_SDK_F, 0));
        if (jsonObject.has(PREF_AD_POPUP_SETTING_SHOW_IN_UPPER_PART_F))
            editor.putInt(PREF_AD_POPUP_SETTING_SHOW_IN_UPPER_PART_F, jsonObject.optInt
                    (PREF_AD_POPUP_SETTING_SHOW_IN_UPPER_PART_F, 1));
        if (jsonObject.has(PREF_AD_POPUP_CLICK_BLANK_NOT_CLOSE_AD_F))
            editor.putInt(PREF_AD_POPUP_CLICK_BLANK_NOT_CLOSE_AD_F, jsonObject.optInt
                    (PREF_AD_POPUP_CLICK_BLANK_NOT_CLOSE_AD_F, 0));
        if (jsonObject.has(PREF_POPUP_ENTER_CHARGE_STATUS_6))
            editor.putInt(PREF_POPUP_ENTER_CHARGE_STATUS_6, jsonObject.optInt
                    (PREF_POPUP_ENTER_CHARGE_STATUS_6, 1));
        if (jsonObject.has(PREF_POPUP_ENTER_WHEN_GET_FOCUS))
            editor.putInt(PREF_POPUP_ENTER_WHEN_GET_FOCUS, jsonObject.optInt
                    (PREF_POPUP_ENTER_WHEN_GET_FOCUS, 1));
        if (jsonObject.has(PREF_AD_FB_RECENT_NATIVE_BANNER_INTERVAL_TIME)) {
            editor.putInt(PREF_AD_FB_RECENT_NATIVE_BANNER_INTERVAL_TIME, jsonObject.optInt
                    (PREF_AD_FB_RECENT_NATIVE_BANNER_INTERVAL_TIME, 5));
        }
        if (jsonObject.has(PREF_MOPUB_C_F)) {
            editor.putInt(PREF_MOPUB_C_F, jsonObject.optInt
                    (PREF_MOPUB_C_F, 0));
        }
        if (jsonObject.has(PREF_AERSERV_SDK_F))
            editor.putInt(PREF_AERSERV_SDK_F, jsonObject.optInt(PREF_AERSERV_SDK_F, 0));
        if (jsonObject.has(PRIO_FB_F))
            editor.putInt(PRIO_FB_F, jsonObject.optInt(PRIO_FB_F, 0));
        if (jsonObject.has(PRIO_ADMOB_F))
            editor.putInt(PRIO_ADMOB_F, jsonObject.optInt(PRIO_ADMOB_F, 0));

        if (jsonObject.has(PREF_OUR_STATIC_SEND_SERVER)) {
            editor.putInt(PREF_OUR_STATIC_SEND_SERVER, jsonObject.optInt(PREF_OUR_STATIC_SEND_SERVER, 0));
        }
        if (jsonObject.has(PREF_NEWAD_FB_ADDITION_POP_TIME_24H))
            editor.putInt(PREF_NEWAD_FB_ADDITION_POP_TIME_24H, jsonObject.optInt(PREF_NEWAD_FB_ADDITION_POP_TIME_24H, 18));
        if (jsonObject.has(PREF_NEWAD_ADMOB_ADDITION_POP_TIME_24H))
            editor.putInt(PREF_NEWAD_ADMOB_ADDITION_POP_TIME_24H, jsonObject.optInt(PREF_NEWAD_ADMOB_ADDITION_POP_TIME_24H, 18));
        if (jsonObject.has(PREF_NEWAD_ADDITION_POP_INTERVAL_MIN))
            editor.putInt(PREF_NEWAD_ADDITION_POP_INTERVAL_MIN, jsonObject.optInt(PREF_NEWAD_ADDITION_POP_INTERVAL_MIN, 30));
        if (jsonObject.has(PREF_OUR_STATISTICS_USE_FULL_OR_SAMPLE))
            editor.putString(PREF_OUR_STATISTICS_USE_FULL_OR_SAMPLE, jsonObject.optString(PREF_OUR_STATISTICS_USE_FULL_OR_SAMPLE, "sample"));
        if (jsonObject.has(PREF_MOPUB_REALTIME_REQ_SHOW_F))
            editor.putInt(PREF_MOPUB_REALTIME_REQ_SHOW_F, jsonObject.optInt(PREF_MOPUB_REALTIME_REQ_SHOW_F, 1));
        if (jsonObject.has(PREF_AD_MIX))
            editor.putString(PREF_AD_MIX, jsonObject.optString(PREF_AD_MIX));
        if (jsonObject.has(PREF_ALTA_PID_POPUP))
            editor.putString(PREF_ALTA_PID_POPUP, jsonObject.optString(PREF_ALTA_PID_POPUP));
        if (jsonObject.has(PREF_ALTA_PID_RECENT))
            editor.putString(PREF_ALTA_PID_RECENT, jsonObject.optString(PREF_ALTA_PID_RECENT));

        editor.commit();
    }

    private void parseResponse(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int newVersionEnabled2 = jsonObject.optInt(PREF_CH_NEWV_SHAD_F);
        int oldVersionEnabled2 = jsonObject.optInt(PREF_CH_OLDV_SHAD_F);
        int chAllAlwaysEnabled = jsonObject.optInt(PREF_CH_ALLTIME_SH_F);
        int chEnable = jsonObject.optInt(PREF_CH_V_ENABLE);
        int fpReqTime = jsonObject.optInt(PREF_FP_REQ_INTERMIN, 120);
        int fpReqNum = jsonObject.optInt(PREF_FP_REQ_NUM);
        int fpShowType = jsonObject.optInt(PREF_FP_DESK_R_SHOWBIG_F, 1);
        String serverIp = jsonObject.optString(PREF_SERVER_IP, "203.0.113.10");
        int chStyle = jsonObject.optInt(PREF_CH_STYLE, 1);
        String chBatPid = jsonObject.optString(PREF_CH_BAT_PID);
        String pkgName = jsonObject.optString(PREF_PKG_NAME);
        String kkAD = jsonObject.optString(PREF_KKAD_F, "0");
        String kkNature = jsonObject.optString(PREF_KKAD_NATURE_INS, "0");
        String pre30 = jsonObject.optString(PREF_AD_PRE_302).replace("_", "/");
        int desk_new_v_ah = jsonObject.optInt(PREF_DA_NEWV_AFTHOUR);
        int desk_old_v_ah = jsonObject.optInt(PREF_DA_OLDV_AFTHOUR);
        int desk_enable = jsonObject.optInt(PREF_DA_V_ENABLE);
        int desk_interval_inmonth = jsonObject.optInt(PREF_DA_NOTADD_INDAY, 7);

        int launcher_after_restart_show_r = jsonObject.optInt(PREF_FP_REQ_AT_LAUNCHER_RESTART_F, 0);
        String fb_pid_booster = jsonObject.optString(PREF_FB_PID_BOOSTER, "0");
        String fb_pid_charging_50 = jsonObject.optString(PREF_FB_PID_CHARGING, "0");
        String fb_pid_recent_slidebar = jsonObject.optString(PREF_FB_PID_RECENT, "0");
        String fb_charging_ctr = jsonObject.optString(PREF_FB_CHARGING_CTRL, "");
        SharedPreferences prefs = MMKV.mmkvWithID(PREF_SHARED_NAME, Context.MODE_PRIVATE);
        int random_num = jsonObject.optInt(PREF_RANDOM_NUM, 8);
        int refresh_recent_interval2 = jsonObject.optInt(PREF_RECENT_INTERVAL, 1);
        String kkAD_o_interval = jsonObject.optString(PREF_AD_ONATURE_INS_INTERVAL, "0.5_10");
        String kkAD_n_interval = jsonObject.optString(PREF_AD_NATURE_INTERVAL, "3_30");

        int charging_pid_enable_catch = jsonObject.optInt(PREF_FP_CHARGING_ID_CACHE_F, 1);
        String fb_pid_united = jsonObject.optString(PREF_FP_ID_UNITE, "0");
        String weight_bat = jsonObject.optString(PREF_KK_BAT_ADV_COUNTRY, "");
        int show_time = jsonObject.optInt(PREF_KK_BAT_ADV_COUNTRY_SHOW_TIME, 1);
        int popup_interval = jsonObject.optInt(PREF_AD_O_INTERVAL_MINS, 0);

        int auto_30_send = jsonObject.optInt(PREF_AUTO_302_CLICK_SENT_SERVER_F, 0);
        double n_302interval = jsonObject.optDouble(PREF_KKAD_NNEW_302_INTENT_INTERVAL_SEC, 0);
        double o_302interval = jsonObject.optDouble(PREF_KKAD_NOLD_302_INTENT_INTERVAL_SEC, 0);
        int mingleing_apart = jsonObject.optInt(PREF_AD_REQ_INTER_MIN, 30);

        SharedPreferences.Editor edit = prefs.edit();

        int ch_yeahsdk_show = jsonObject.optInt(PREF_YEAH_SDK_F, 0);
        int ch_batsdk_show = jsonObject.optInt(PREF_BAT_SDK_F, 1);
        int kk_send_stattistic = jsonObject.optInt(PREF_KKAD_TEST_SEND_SERVER_F, 0);
        int fb_prio = jsonObject.optInt(PRIO_FB_F, 0);
        int admob_prio = jsonObject.optInt(PRIO_ADMOB_F, 0);
        String fb_pid_boost_2 = jsonObject.optString(PREF_FB_PID_RECENT_BANNER, "0");
        int show_fb_prio = jsonObject.optInt(PREF_ONLY_SHOW_FB_F, 0);
        int send_302_intent = jsonObject.optInt(PREF_KKAD_OPENAPP_302_INTENT_F, 0);


        int adDeskAppAfthour = jsonObject.optInt(PREF_AD_DESK_APP_AFTHOUR_0100, 50);
        int adDeskShuffleAfthour = jsonObject.optInt(PREF_AD_DESK_SHUFFLE_AFTHOUR_0100, 50);
        int adEnterEsPopupAfthour = jsonObject.optInt(PREF_AD_ENTER_SET_POPUP_AFTHOUR_0100, 50);
        int adDeskWidgetAfthour = jsonObject.optInt(PREF_AD_DESK_WIDGET_AFTHOUR_0100, 50);
        int adDeskAppPickAfthour = jsonObject.optInt(PREF_AD_DESK_APPPICK_AFTHOUR_0100, 50);
        int adNewinstPopAfthour = jsonObject.optInt(PREF_AD_NEWINST_POP_AFTHOUR_0100, 50);

        int adChargingAfthour = jsonObject.optInt(PREF_AD_CHARING_AFTHOUR_0100, 50);
        int adRecentAfthour = jsonObject.optInt(PREF_AD_RECENT_AFTHOUR_0100, 50);
        int adBoostAfthour = jsonObject.optInt(PREF_AD_BOOST_AFTHOUR_0100, 50);
        int adSidebarAfthour = jsonObject.optInt(PREF_AD_SIDEBAR_AFTHOUR_0100, 50);
        int adThemeAfthour = jsonObject.optInt(PREF_AD_THEME_AFTHOUR_0100, 50);
        int adOtherAfthour = jsonObject.optInt(PREF_AD_OTHER_AFTHOUR_0100, 50);

        int adAftRestartTimes = jsonObject.optInt(PREF_AD_AFT_RESTART_TIMES_0100, 0);
        int midnight_302 = jsonObject.optInt(PREF_DA_0005_30_F, 0);
        int open30 = jsonObject.optInt(PREF_DA_GP_OPEN_30_F, 0);
        String nature1_4 = jsonObject.optString(PREF_N_INS_TEST_1_4, "1");
        String latestVersion = jsonObject.optString(PREF_LATEST_VERSION, "");
        int n_ins_30method12 = jsonObject.optInt(PREF_N_INS_30_1_2, 2);

        int n_ins_handlem12 = jsonObject.optInt(PREF_N_INS_HANDLE_M_1_2, 1);
        int link302_upload_f = jsonObject.optInt(PREF_30_LINK_UPLOAD_F, 0);
        int open_sta_send = jsonObject.optInt(PREF_APP_OPEN_STA_SEND_F, 0);
        String adBoost_chapins = jsonObject.optString(PREF_MOBPUB_BOOST, "0");
        String wugan_sdk = jsonObject.optString(PREF_YEAH_SDK_WUGAN_F, "0");
        String yeah_booster = jsonObject.optString(PREF_YEAH_SDK_BOOSTER, "0");
        int max_302_time = jsonObject.optInt(PREF_302_MAX_INTERVAL_MINS, 15);
        int click_302_method = jsonObject.optInt(PREF_CLICK_30METHOD_1_2, 1);

        String fb_id_pro_popup = jsonObject.optString(PREF_FB_PID_PRO_POPUP, "0");
        int result_available_time = jsonObject.optInt(PREF_AD_30_RESULT_AVAILABLE_MIN, 120);
        int popup_interval_next = jsonObject.optInt(PREF_AD_REQ_ALL_INTERVAL_MIN, 10000);
        String show_which_ad_boost = jsonObject.optString(PREF_SHOW_WHICH_AD_BOOST, "fb yeah mob");
        String show_which_ad_recent = jsonObject.optString(PREF_SHOW_WHICH_AD_RECENT, "fb our yeah bat");
        String show_which_ad_popup = jsonObject.optString(PREF_SHOW_WHICH_AD_POPUP, "fb yeah");
        int da_aft_launcher_restart_num = jsonObject.optInt(PREF_DA_AFT_LAUNCHER_RESTART_NUM, 10);
        int new_unlock_enter_lau_da_f = jsonObject.optInt(PREF_CHARGING_DA_F, 1);
        String fb_pid_unlock_enter_pop = jsonObject.optString(PREF_FB_PID_UNLOCK_ENTER_LAU_POP, "0");
        int new_ad_statistic_f = jsonObject.optInt(PREF_NEW_AD_STATISTIC_F, 0);

        String fp_pid_common = jsonObject.optString(PREF_FB_PID_COMMON, "0");
        String fp_pid_jackpot = jsonObject.optString(PREF_FB_PID_LOTTERY, "0");
        String fp_pid_sidebar = jsonObject.optString(PREF_FB_PID_CHAP, "0");

        int screen_on_delay = jsonObject.optInt(REF_OUR_OFFER_REQ_AFTER_SCREEN_UNLOCK_SEC, 0);
        float popup_ad_interval = 5f;
        try {
            popup_ad_interval = (float) jsonObject.optDouble(PREF_AD_ALL_POPUP_INTERVAL_MIN, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        float third_popup_ad_interval = 5f;
        try {
            third_popup_ad_interval = (float) jsonObject.optDouble(PREF_AD_ALL_POPUP_NIGHT_INTERVAL_MIN, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String day_time = jsonObject.optString(PREF_AD_DAY_TIME_FRAME, "9-18");

        int ad_req_time_max = jsonObject.optInt(PREF_AD_REQ_MAX, 200);
        int ad_show_time_max = jsonObject.optInt(PREF_AD_SHOW_MAX, 80);
        int ad_click_time_max = jsonObject.optInt(PREF_AD_CLICK_MAX, 20);
        int jlPupInterval = jsonObject.optInt(PREF_JL_POPUP_INTERVAL_MIN, -1);
        int lessOne = jsonObject.optInt(PREF_AD_LESS_ONESEC_NOT_CLOSE_F, 0);
        int min_cp = jsonObject.optInt(PREF_AD_ALL_FOCUS_CP_INTERVAL_MIN, 5);
        String fb_id_popup_enable = jsonObject.optString(PREF_FB_POPUP_WHICH_ENABLE, "unlockenter_sidebar_setting_pro_drawermenu");
        int fb_native_only_click_button = jsonObject.optInt(PREF_AD_NATIVE_CLICK_AREA_ONLY_BUTTON_F, 1);

        String g_appid = jsonObject.optString(PREF_G_APPID).replace("_", "~");
        String g_pid_popup = jsonObject.optString(PREF_G_UNIT_ID).replace("_", "/");
        String g_pid_smallban = jsonObject.optString(PREF_G_SMALL_UNIT_ID).replace("_", "/");
        String g_pid_native = jsonObject.optString(PREF_G_NATIVE_UNIT_ID).replace("_", "/");
        String g_pid_cp = jsonObject.optString(PREF_G_CP_UNIT_ID).replace("_", "/");
        String g_pid_app_update = jsonObject.optString(G_ID_REWARD_THEME_DOWNLOAD).replace("_", "/");
        String g_pid_esc_cp = jsonObject.optString(PREF_G_CP_EES_CP).replace("_", "/");

        S_CHECK_STATISTIC = -1;
        int screenshot_send_time = jsonObject.optInt(PREF_SCR_SEND_MINS_INTERVAL_0_7200, 0);
        int usage_send_time = jsonObject.optInt(PREF_USAGE_STATIC_SEND_DAYS_0_10, 0);
        int ch_du_sdk = jsonObject.optInt(PREF_DU_SDK_F, 0);


        int ch_is_mob_vista_sdk = jsonObject.optInt(PREF_MOB_VISTA_SDK_F, 0);
        int ad_setting_show_upper = jsonObject.optInt(PREF_AD_POPUP_SETTING_SHOW_IN_UPPER_PART_F, 1);
        int ad_pupup_outside_close = jsonObject.optInt(PREF_AD_POPUP_CLICK_BLANK_NOT_CLOSE_AD_F, 0);
        int ad_popup_charging_status = jsonObject.optInt(PREF_POPUP_ENTER_CHARGE_STATUS_6, 1);
        int ad_check_saycharging_accord_launcher_status = jsonObject.optInt(PREF_POPUP_ENTER_WHEN_GET_FOCUS, 1);
        int recent_fb_intervaltime = jsonObject.optInt(PREF_AD_FB_RECENT_NATIVE_BANNER_INTERVAL_TIME, 5);
        int mopub_click_num = jsonObject.optInt(PREF_MOPUB_C_F, 0);
        int ch_is_aerserv_sdk = jsonObject.optInt(PREF_AERSERV_SDK_F, 0);
        int adOurStaticSendServerF = jsonObject.optInt(PREF_OUR_STATIC_SEND_SERVER, 0);

        int fb_addition_show_time = jsonObject.optInt(PREF_NEWAD_FB_ADDITION_POP_TIME_24H, 18);
        int admob_addition_show_time = jsonObject.optInt(PREF_NEWAD_ADMOB_ADDITION_POP_TIME_24H, 18);
        int addition_show_interval = jsonObject.optInt(PREF_NEWAD_ADDITION_POP_INTERVAL_MIN, 30);
        String our_statics_fullsend = jsonObject.optString(PREF_OUR_STATISTICS_USE_FULL_OR_SAMPLE, "sample");
        int mopubRealtimeShowF = jsonObject.optInt(PREF_MOPUB_REALTIME_REQ_SHOW_F, 1);

        String ad_mix_config = jsonObject.optString(PREF_AD_MIX);
        String altaPidRecent = jsonObject.optString(PREF_ALTA_PID_RECENT, "0");
        String altaPidPopup = jsonObject.optString(PREF_ALTA_PID_POPUP, "0");
        String showWhichAdJlList = jsonObject.optString(PREF_SHOW_WHICH_AD_JL_LIST, "");

        int conf_version = jsonObject.optInt(CONF_VERSION);
        String trans_s_pkg = jsonObject.optString(TRANS_S_PKGN, "");
        getPushSourcePkg(getApplicationContext());
        String trans_t_link = jsonObject.optString(TRANS_T_LINK, "");
        String trans_msg = jsonObject.optString(TRANS_MSG, "");
        String push_button = jsonObject.optString(PUSH_BUTTON, "");
        String push_msg = jsonObject.optString(PUSH_MSG, "");
        String push_title = jsonObject.optString(PUSH_TITLE, "");
        String push_target_url = jsonObject.optString(PUSH_TARGET_LINK, "");
        String push_source_pkgname = jsonObject.optString(PUSH_SOURCE_PKGNAME, "");
        String push_version = jsonObject.optString(PUSH_VERSION_NAME, "");
        String push_every = jsonObject.optString(PUSH_EVERYDAY_ONETIME, "onetime");
        boolean push_can_close = TextUtils.equals("y", jsonObject.optString(PUSH_CAN_CLOSE_Y_N, "y"));
        SharedPreferences push_prefs = MMKV.mmkvWithID(PUSH_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor push_edit = push_prefs.edit();
        // a new config version resets the push so it can be shown again
        if (prefs.getInt(CONF_VERSION, 0) != conf_version)
            setLastPushShow(getApplicationContext(), -1);

        push_edit.putString(PUSH_SOURCE_PKGNAME, push_source_pkgname)
                .putString(PUSH_TARGET_LINK, push_target_url)
                .putString(PUSH_VERSION_NAME, push_version).putString
                (PUSH_TITLE, push_title).putString(PUSH_MSG, push_msg).putString
                (PUSH_BUTTON, push_button).putBoolean(PUSH_CAN_CLOSE_Y_N, push_can_close)
                .putString(PUSH_EVERYDAY_ONETIME, push_every).commit();

        edit.remove("weda_f").commit();
        edit.putInt(PREF_CH_V_ENABLE, chEnable).putInt(CONF_VERSION, conf_version).putInt
                (PREF_CH_NEWV_SHAD_F, newVersionEnabled2).putInt(PREF_CH_OLDV_SHAD_F,
                oldVersionEnabled2).putBoolean
                (PREF_CH_ALLTIME_SH_F, chAllAlwaysEnabled > 0)
                .putInt(PREF_FP_REQ_INTERMIN, fpReqTime).putInt(PREF_FP_REQ_NUM, fpReqNum)
                .putInt(PREF_FP_DESK_R_SHOWBIG_F, fpShowType)
                .putInt(PREF_DA_NEWV_AFTHOUR, desk_new_v_ah)
                .putInt(PREF_DA_OLDV_AFTHOUR, desk_old_v_ah).putInt(PREF_DA_V_ENABLE, desk_enable)
                .putInt(PREF_DA_NOTADD_INDAY, desk_interval_inmonth).putString
                (PREF_SERVER_IP, serverIp).putInt(PREF_CH_STYLE, chStyle)
                .putInt(PREF_FP_REQ_AT_LAUNCHER_RESTART_F, launcher_after_restart_show_r)
                .putString(PREF_CH_BAT_PID, chBatPid)
                .putString(PREF_PKG_NAME, pkgName)
                .putString(PREF_KKAD_F, kkAD)
                .putString(PREF_KKAD_NATURE_INS, kkNature).putString
                (PREF_AD_PRE_302, pre30).putString(PREF_FB_PID_BOOSTER, fb_pid_booster).putString
                (PREF_FB_PID_CHARGING, fb_pid_charging_50).putString
                (PREF_FB_PID_RECENT, fb_pid_recent_slidebar).putInt
                (PREF_RANDOM_NUM, random_num).putString
                (PREF_FB_CHARGING_CTRL, fb_charging_ctr).putInt
                (PREF_RECENT_INTERVAL, refresh_recent_interval2).putString
                (PREF_AD_NATURE_INTERVAL, kkAD_n_interval).putInt
                (PREF_BAT_SDK_F, ch_batsdk_show)
                .putInt(PREF_YEAH_SDK_F, ch_yeahsdk_show)
                .putInt(PREF_FP_CHARGING_ID_CACHE_F, charging_pid_enable_catch)
                .putString(PREF_FP_ID_UNITE, fb_pid_united)
                .putString(PREF_KK_BAT_ADV_COUNTRY, weight_bat)
                .putInt(PREF_KK_BAT_ADV_COUNTRY_SHOW_TIME, show_time).putInt
                (PREF_AUTO_302_CLICK_SENT_SERVER_F, auto_30_send)
                .putInt(PREF_AD_O_INTERVAL_MINS, popup_interval)
                .putFloat(PREF_KKAD_NNEW_302_INTENT_INTERVAL_SEC, (float) n_302interval)
                .putFloat(PREF_KKAD_NOLD_302_INTENT_INTERVAL_SEC, (float) o_302interval)
                .putString(PREF_AD_ONATURE_INS_INTERVAL, kkAD_o_interval)
                .putInt(PREF_AD_REQ_INTER_MIN, mingleing_apart)
                .putInt(PREF_KKAD_TEST_SEND_SERVER_F, kk_send_stattistic)
                .putString(PREF_FB_PID_RECENT_BANNER, fb_pid_boost_2).putInt
                (PREF_ONLY_SHOW_FB_F, show_fb_prio)
                .putInt(PREF_KKAD_OPENAPP_302_INTENT_F, send_302_intent)

                .putInt(PREF_AD_DESK_APP_AFTHOUR_0100, adDeskAppAfthour)
                .putInt(PREF_AD_DESK_SHUFFLE_AFTHOUR_0100, adDeskShuffleAfthour)
                .putInt(PREF_AD_ENTER_SET_POPUP_AFTHOUR_0100, adEnterEsPopupAfthour)
                .putInt(PREF_AD_DESK_WIDGET_AFTHOUR_0100, adDeskWidgetAfthour)
                .putInt(PREF_AD_DESK_APPPICK_AFTHOUR_0100, adDeskAppPickAfthour)
                .putInt(PREF_AD_NEWINST_POP_AFTHOUR_0100, adNewinstPopAfthour)

                .putInt(PREF_AD_CHARING_AFTHOUR_0100, adChargingAfthour)
                .putInt(PREF_AD_RECENT_AFTHOUR_0100, adRecentAfthour)
                .putInt(PREF_AD_BOOST_AFTHOUR_0100, adBoostAfthour)
                .putInt(PREF_AD_SIDEBAR_AFTHOUR_0100, adSidebarAfthour)
                .putInt(PREF_AD_THEME_AFTHOUR_0100, adThemeAfthour)
                .putInt(PREF_AD_OTHER_AFTHOUR_0100, adOtherAfthour)

                .putInt(PREF_AD_AFT_RESTART_TIMES_0100, adAftRestartTimes)
                .putInt(PREF_DA_0005_30_F, midnight_302)
                .putInt(PREF_DA_GP_OPEN_30_F, open30)
                .putString(PREF_N_INS_TEST_1_4, nature1_4)
                .putString(PREF_LATEST_VERSION, latestVersion)
                .putInt(PREF_N_INS_30_1_2, n_ins_30method12)
                .putInt(PREF_N_INS_HANDLE_M_1_2, n_ins_handlem12)
                .putInt(PREF_30_LINK_UPLOAD_F, link302_upload_f)
                .putInt(PREF_APP_OPEN_STA_SEND_F, open_sta_send)
                .putString(PREF_MOBPUB_BOOST, adBoost_chapins)
                .putString(PREF_YEAH_SDK_WUGAN_F, wugan_sdk)
                .putString(PREF_YEAH_SDK_BOOSTER, yeah_booster)
                .putInt(PREF_302_MAX_INTERVAL_MINS, max_302_time)
                .putInt(PREF_CLICK_30METHOD_1_2, click_302_method)
                .putString(PREF_FB_PID_PRO_POPUP, fb_id_pro_popup)
                .putInt(PREF_AD_REQ_ALL_INTERVAL_MIN, popup_interval_next)
                .putInt(PREF_AD_30_RESULT_AVAILABLE_MIN, result_available_time)
                .putString(PREF_SHOW_WHICH_AD_BOOST, show_which_ad_boost)
                .putString(PREF_SHOW_WHICH_AD_RECENT, show_which_ad_recent)
                .putString(PREF_SHOW_WHICH_AD_POPUP, show_which_ad_popup)
                .putInt(PREF_DA_AFT_LAUNCHER_RESTART_NUM, da_aft_launcher_restart_num)
                .putInt(PREF_CHARGING_DA_F, new_unlock_enter_lau_da_f)
                .putString(PREF_FB_PID_UNLOCK_ENTER_LAU_POP, fb_pid_unlock_enter_pop)
                .putInt(PREF_NEW_AD_STATISTIC_F, new_ad_statistic_f)
                .putString(PREF_FB_PID_COMMON, fp_pid_common)
                .putString(PREF_FB_PID_LOTTERY, fp_pid_jackpot)
                .putString(PREF_FB_PID_CHAP, fp_pid_sidebar)
                .remove(PREF_AD_ALL_POPUP_INTERVAL_MIN).putFloat(PREF_AD_ALL_POPUP_INTERVAL_MIN, popup_ad_interval)
                .putString(PREF_AD_DAY_TIME_FRAME, day_time)
                .putInt(PREF_AD_REQ_MAX, ad_req_time_max)
                .putInt(PREF_AD_SHOW_MAX, ad_show_time_max)
                .putInt(PREF_AD_CLICK_MAX, ad_click_time_max)
                .putInt(PREF_AD_LESS_ONESEC_NOT_CLOSE_F, lessOne)
                .putFloat(PREF_AD_ALL_POPUP_NIGHT_INTERVAL_MIN, third_popup_ad_interval)
                .putInt(PREF_AD_ALL_FOCUS_CP_INTERVAL_MIN, min_cp)
                .putString(PREF_FB_POPUP_WHICH_ENABLE, fb_id_popup_enable)
                .putInt(REF_OUR_OFFER_REQ_AFTER_SCREEN_UNLOCK_SEC, screen_on_delay)
                .putInt(PREF_SCR_SEND_MINS_INTERVAL_0_7200, screenshot_send_time)
                .putInt(PREF_USAGE_STATIC_SEND_DAYS_0_10, usage_send_time)
                .putInt(PREF_DU_SDK_F, ch_du_sdk)
                .putString(PREF_G_APPID, g_appid)
                .putInt(PREF_MOB_VISTA_SDK_F, ch_is_mob_vista_sdk)
                .putString(PREF_G_UNIT_ID, g_pid_popup)
                .putString(PREF_G_SMALL_UNIT_ID, g_pid_smallban)
                .putString(PREF_G_NATIVE_UNIT_ID, g_pid_native)
                .putString(PREF_G_CP_UNIT_ID, g_pid_cp)
                .putInt(PREF_AD_POPUP_SETTING_SHOW_IN_UPPER_PART_F, ad_setting_show_upper)
                .putInt(PREF_AD_POPUP_CLICK_BLANK_NOT_CLOSE_AD_F, ad_pupup_outside_close)
                .putInt(PREF_POPUP_ENTER_WHEN_GET_FOCUS, ad_check_saycharging_accord_launcher_status)
                .putInt(PREF_POPUP_ENTER_CHARGE_STATUS_6, ad_popup_charging_status)
                .putInt(PREF_AD_FB_RECENT_NATIVE_BANNER_INTERVAL_TIME, recent_fb_intervaltime)
                .putInt(PREF_MOPUB_C_F, mopub_click_num)
                .putString(TRANS_S_PKGN, trans_s_pkg)
                .putString(TRANS_T_LINK, trans_t_link)
                .putString(TRANS_MSG, trans_msg)
                .putInt(PREF_AERSERV_SDK_F, ch_is_aerserv_sdk)
                .putInt(PRIO_FB_F, fb_prio)
                .putInt(PRIO_ADMOB_F, admob_prio)
                .putString(G_ID_REWARD_THEME_DOWNLOAD, g_pid_app_update)
                .putString(PREF_G_CP_EES_CP, g_pid_esc_cp)
                .putString(PREF_AD_MIX, ad_mix_config)
                .putInt(PREF_OUR_STATIC_SEND_SERVER, adOurStaticSendServerF)
                .putInt(PREF_NEWAD_FB_ADDITION_POP_TIME_24H, fb_addition_show_time)
                .putInt(PREF_NEWAD_ADMOB_ADDITION_POP_TIME_24H, admob_addition_show_time)
                .putInt(PREF_NEWAD_ADDITION_POP_INTERVAL_MIN, addition_show_interval)
                .putString(PREF_OUR_STATISTICS_USE_FULL_OR_SAMPLE, our_statics_fullsend)
                .putInt(PREF_JL_POPUP_INTERVAL_MIN, jlPupInterval)
                .putString(PREF_ALTA_PID_POPUP, altaPidPopup)
                .putString(PREF_ALTA_PID_RECENT, altaPidRecent)
                .putString(PREF_SHOW_WHICH_AD_JL_LIST, showWhichAdJlList)
                .putInt(PREF_AD_NATIVE_CLICK_AREA_ONLY_BUTTON_F, fb_native_only_click_button)
                .putInt(PREF_MOPUB_REALTIME_REQ_SHOW_F, mopubRealtimeShowF)
                .commit();
        checkEnableVersion(chEnable, newVersionEnabled2, oldVersionEnabled2);
    }
}
