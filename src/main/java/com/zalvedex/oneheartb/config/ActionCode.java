/*
 * Declares a flat table of named ten-digit int codes and nothing else: every member is a public
 * static final int set from a literal, so the class has no state, no methods and no call order to
 * respect. Other classes refer to the codes by name. Because each is a compile-time constant, its
 * value is copied into any referring class when that class is compiled, and it can be used as a
 * switch case label. Declaration order does not follow value order, and codes that share leading
 * digits are often declared far apart.
 */
package com.zalvedex.oneheartb.config;

/**
 * Declares no constructor, so Java supplies the implicit public no-argument one, and an instance
 * carries no data; members are read as ActionCode.NAME. Every value here lies between 1201010101
 * and 1208180401, below the int limit of 2147483647, so an added code must stay at or under that
 * limit or its literal will not compile.
 */
public class ActionCode {

    //消息推送

    public static final int RECEVICE_TEMP_OPEN = 1205150510;//接收到临时开放的通知

    public static final int RECEVICE_SELF_REMIND = 1205150511;//接收到临时开放的自己修改了规则的通知

    public static final int RECEIVED_APPLICATION_SORT = 1205150512;//接收到应用排序的通知

    public static final int RECEVIED_TIME_RULES = 1205150513;//接收到时间规则通知

    public static final int OPEN_USAGE_SUCCESS = 1205150514;//授权使用统计情况

    public static final int OPEN_ACCESSBITY_SUCCESS = 1205150515;//授权无障碍服务

    public static final int OPEN_DEVICE_MANAGER_SUCCESS = 1205150516;//授权设备管理器

    public static final int ACTION_DEVICE_MANAGE_CANCELED = 1205150517;//设备管理器取消

    public static final int ACTION_REOPEN_DEVICE_MANAGE = 1205150518;//重新打开设备管理器

    /**
     * The constants from here to the end of this run have no remarks of their own, but their
     * values still climb by one per line: ACTION_USAGE_STATS_CANCELED is 1205150519 and
     * ACTION_TIME_CHANGED_PARENT_MODE is 1205150525.
     */
    public static final int ACTION_USAGE_STATS_CANCELED = 1205150519;

    public static final int ACTION_REOPEN_USAGE_STATS = 1205150520;

    public static final int ACTION_ASSISTANT_CANCELED = 1205150521;

    public static final int ACTION_REOPEN_ASSISTANT = 1205150522;

    public static final int ACTION_TIME_CHANGED = 1205150523;

    public static final int ACTION_RESET_TIME = 1205150524;

    public static final int ACTION_TIME_CHANGED_PARENT_MODE = 1205150525;

    //屏蔽间接方式
    public static final int BLOCK_REFUSE_ALERT = 1205150501;//刚开机进入屏蔽界面
    /**
     * This is the only code in the group outside the 12051505xx run. It shares the 1205150 prefix
     * but sits at 1205150201, so a range check over 1205150501 to 1205150509 would not include it.
     */
    public static final int BLOCK_LIMIT_BACK = 1205150201;
    public static final int BLOCK_LIMIT_ALERT = 1205150502;//间接屏蔽的说明界面
    public static final int BLOCK_WAIT_ALERT = 1205150503;//选择等待的提示界面
    public static final int BLOCK_WAIT = 1205150504;//等待父母授权开放
    public static final int BLOCK_LIMIT_ALERT_BACK = 1205150505;//间接方式返回键

    public static final int BLOCK_WAY_ALERT = 1205150506;//屏蔽方式说明

    public static final int BLOCK_SHOW = 1205150507;//主屏幕提醒屏蔽
    public static final int BLOCK_CLICK_APPLY = 1205150508;//申请开放
    public static final int BLOCK_CLICK_BACK = 1205150509;//back返回

    //geek uninstall
    public static final int LOAD_GEEK_UNINSTALL = 1206120101;//极客卸载
    public static final int LOAD_GEEK_UNINSTALL_TIP = 1206120102;
    public static final int GEEK_UNINSTALL_BACK = 1206120201;
    public static final int GEEK_UNINSTALL_BACK1 = 1206120202;
    public static final int GEEK_UNINSTALL_BACK2 = 1206120203;
    public static final int GEEK_UNINSTALL_TIP_BACK = 1206120204;

    //anti unloading
    public static final int LOAD_ANTIUNLOAD_PAGE = 1206110101;
    public static final int LOAD_ANTI_UNLOAD_TIP = 1206110102;
    public static final int ANTIUNLOAD_CLICK_BACK = 1206110201;
    public static final int ANTIUNLOAD_CLICK_CHANGE_SERVE = 1206110202;
    public static final int ANTIUNLOAD_OPEN = 1206110203;
    public static final int ANTIUNLOAD_CLOSE = 1206110204;
    public static final int LOAD_ANTI_UNLOAD_TIP_BACK = 1206110205;
    public static final int LOAD_ANTI_UNLOAD_TIP_BACK1 = 1206110206;

    //setting-more

    public static final int LOAD_PARENT_PAGE = 1206100101;
    public static final int PARENT_KEEPALIVE = 1206100202;
    public static final int PARENT_OPEN_B_MODE = 1206100204;
    public static final int MORE_SETTING_OPEN_A_MODE = 1206100206;
    public static final int MORE_SETTING_OPEN_A_CANCEL = 1206100207;
    public static final int MORE_SETTING_OPEN_A_CONFIRM = 1206100208;
    public static final int MORE_SETTING_SEE_UNINSTALL = 1206100209;
    public static final int MORE_PRIVACY_POLICY = 1206100211;
    public static final int MORE_OPEN_PARENT = 1206100212;
    public static final int MORE_SETTING_OPEN_A = 1206100301;

    //setting-servicr
    public static final int LOAD_SERVICE_SETTING = 1206130101;
    public static final int SERVICE_SETTING_RULES = 1206130201;
    public static final int SERVICE_SETTING_PRIVACY =  1206130202;
    public static final int SERVICE_SETTING_BACK = 1206130203;
    public static final int SERVICE_SETTING_LOCAK = 1206130501;

    //a mode

    public static final int LOAD_SINGAL_SETTING1 = 1205140101;
    public static final int LOAD_SINGAL_SETTING2 = 1205140102;
    public static final int LOAD_SINGAL_SETTING3 = 1205140103;
    public static final int LOAD_SINGAL_SETTING4 = 1205140104;
    public static final int LOAD_SINGAL_SETTING5 = 1205140201;
    public static final int LOAD_SINGAL_SETTING6 = 1205140105;
    //account change
    public static final int LOAD_ACCOUNT_SUCCESS_TIP = 1203080101;
    public static final int LOAD_ACCOUNT_SUCCESS_BTN = 1203080201;
    public static final int LOAD_ACCOUNT_SUCCESS = 1203080601;

    /**
     * These two share the 1203070 prefix with the retrieve-password codes that follow and with
     * several back, message and account codes declared much further down. Searching for that
     * prefix is the way to find the full set.
     */
    public static final int LOAD_RETRIEVE_PASSWORD = 1203070101;
    public static final int LOAD_VCODE_RETRIEVE = 1203070102;

    /**
     * All RETRIEVE_PASSWORD_nn values start with 1203070, but the two-digit suffix is only a
     * counter. Values move between the 01xx, 02xx, 03xx, 04xx and 06xx ranges: _05 is 1203070211,
     * _07 is 1203070333, and _27 drops back to 1203070108.
     */
    public static final int RETRIEVE_PASSWORD_01 = 1203070106;
    public static final int RETRIEVE_PASSWORD_02 = 1203070107;
    public static final int RETRIEVE_PASSWORD_03 = 1203070209;
    public static final int RETRIEVE_PASSWORD_04 = 1203070210;
    public static final int RETRIEVE_PASSWORD_05 = 1203070211;
    public static final int RETRIEVE_PASSWORD_06 = 1203070212;
    public static final int RETRIEVE_PASSWORD_07 = 1203070333;
    public static final int RETRIEVE_PASSWORD_08 = 1203070334;
    public static final int RETRIEVE_PASSWORD_09 = 1203070212;
    public static final int RETRIEVE_PASSWORD_10 = 1203070213;
    public static final int RETRIEVE_PASSWORD_11 = 1203070335;
    public static final int RETRIEVE_PASSWORD_12 = 1203070336;
    public static final int RETRIEVE_PASSWORD_13 = 1203070337;
    public static final int RETRIEVE_PASSWORD_14 = 1203070338;
    public static final int RETRIEVE_PASSWORD_15 = 1203070339;
    public static final int RETRIEVE_PASSWORD_16 = 1203070408;
    public static final int RETRIEVE_PASSWORD_17 = 1203070409;
    public static final int RETRIEVE_PASSWORD_18 = 1203070340;
    public static final int RETRIEVE_PASSWORD_19 = 1203070341;
    public static final int RETRIEVE_PASSWORD_20 = 1203070344;
    public static final int RETRIEVE_PASSWORD_21 = 1203070602;
    public static final int RETRIEVE_PASSWORD_22 = 1203070345;
    public static final int RETRIEVE_PASSWORD_23 = 1203070410;
    public static final int RETRIEVE_PASSWORD_24 = 1203070411;
    public static final int RETRIEVE_PASSWORD_25 = 1203070346;
    public static final int RETRIEVE_PASSWORD_26 = 1203070347;
    public static final int RETRIEVE_PASSWORD_27 = 1203070108;
    public static final int RETRIEVE_PASSWORD_28 = 1203070346;
    public static final int RETRIEVE_PASSWORD_29 = 1203070603;

    /**
     * REGISTER_nn follows the same pattern under 1203060, where the suffix counts declarations,
     * not values. REGISTER_10 is 1203060104, between REGISTER_09 at 1203060322 and REGISTER_11 at
     * 1203060323.
     */
    public static final int REGISTER_01 = 1203060206;
    public static final int REGISTER_02 = 1203060207;
    public static final int REGISTER_03 = 1203060317;
    public static final int REGISTER_04 = 1203060318;
    public static final int REGISTER_05 = 1203060208;
    public static final int REGISTER_06 = 1203060319;
    public static final int REGISTER_07 = 1203060320;
    public static final int REGISTER_08 = 1203060321;
    public static final int REGISTER_09 = 1203060322;
    public static final int REGISTER_10 = 1203060104;
    public static final int REGISTER_11 = 1203060323;
    public static final int REGISTER_12 = 1203060406;
    public static final int REGISTER_13 = 1203060407;
    public static final int REGISTER_14 = 1203060324;
    public static final int REGISTER_15 = 1203060325;
    public static final int REGISTER_16 = 1203060326;
    public static final int REGISTER_17 = 1203060327;
    public static final int REGISTER_18 = 1203060328;
    public static final int REGISTER_19 = 1203060329;
    /**
     * REGISTER_20 is the only REGISTER_ code in the 06xx range.
     */
    public static final int REGISTER_20 = 1203060601;
    public static final int REGISTER_21 = 1203060105;
    public static final int REGISTER_22 = 1203060209;
    public static final int REGISTER_23 = 1203060330;
    public static final int REGISTER_24 = 1203060331;
    public static final int REGISTER_25 = 1203060332;

    /**
     * From here on the codes are no longer grouped under headings, and codes that share a prefix
     * are scattered. This one, 1204090408, belongs with the B_MAIN and ALERT_BIND_WEIXIN codes
     * that share 1204090.
     */
    public static final int ALERT_LOASE_CONTRAL_BACK = 1204090408;

    /**
     * LOAD_B is the lowest 1204090 code. The 02xx to 06xx codes declared after it fill in the rest
     * of that set.
     */
    public static final int LOAD_B = 1204090101;

    /**
     * B_MAIN_LOGIN_SUBMIT at 1204090607 and B_MAIN_BIND_WEIXIN at 1204090601 are the highest
     * values in the 1204090 set, even though they are declared first among the B_MAIN codes.
     */
    public static final int B_MAIN_LOGIN_SUBMIT = 1204090607;

    public static final int B_MAIN_BIND_WEIXIN = 1204090601;

    public static final int B_MAIN_LOGIN_ALERT = 1204090304;

    public static final int B_MAIN_LOGIN_CANCEL = 1204090406;

    public static final int B_MAIN_RULES_ALERT = 1204090303;

    /**
     * B_MAIN_LOGIN_SUCCESS, B_MAIN_LOGIN_INFO_EMPTY, B_MAIN_LOGIN_INFO_ERROR and
     * B_MAIN_LOGIN_SUCCESS_1 run 1204090501 to 1204090504 in declaration order.
     */
    public static final int B_MAIN_LOGIN_SUCCESS = 1204090501;

    public static final int B_MAIN_LOGIN_INFO_EMPTY = 1204090502;

    public static final int B_MAIN_LOGIN_INFO_ERROR = 1204090503;

    public static final int B_MAIN_LOGIN_SUCCESS_1 = 1204090504;

    public static final int B_MAIN_SERVICE_SETTING = 1204090201;

    public static final int B_MAIN_RULES = 1204090202;

    /**
     * BACK_ALERT4 is 1203060302, one below ALERT_REGISTER01. Together with ACCOUNT_ERROR at
     * 1203060301 it sits at the bottom of the 1203060300 run that the ALERT_REGISTER codes
     * continue.
     */
    public static final int BACK_ALERT4 = 1203060302;

    /**
     * With LOAD_REGIST_TRANSITION just below it and LOAD_REGISTER1 at 1203060101, this code fills
     * 1203060101 to 1203060103, directly under REGISTER_10 at 1203060104.
     */
    public static final int LOAD_REGIST_RETRI_PASSW_SUCCESS = 1203060103;

    public static final int LOAD_REGIST_TRANSITION = 1203060102;

    public static final int LOAD_REGIST_SYSTEM_BACK = 1203060205;

    public static final int REGISTER_BACK1 = 1203060201;

    /**
     * This code belongs to the 1203070 set even though it sits among 1203060 codes. With
     * OBTAIN_VCODE, ACCOUNT_BACK, ACCOUNT_FORMAT_BACK, RE_SEND_MSG and SEND_MSG it makes up the
     * run 1203070201 to 1203070206.
     */
    public static final int RETRIEVE_VCODE_BACK = 1203070206;

    public static final int BACK_ALERT_CONFIEM4 = 1203060401;

    public static final int BACK_ALERT_CANCEL4 = 1203060402;

    /**
     * BACK_ALERT_CONFIEM2 and BACK_ALERT_CANCEL3 use the 1202040 prefix of the application-rule
     * codes, not the 1203060 prefix of their neighbours. They follow directly after
     * APPLICATION_RULE_NO_BIND at 1202040303 and BTN_APPLICATION_RULE_NO_BIND at 1202040403.
     */
    public static final int BACK_ALERT_CONFIEM2 = 1202040304;

    public static final int BACK_ALERT_CANCEL3 = 1202040404;

    public static final int RE_SEND_MSG = 1203070204;

    public static final int SEND_MSG = 1203070205;

    /**
     * These three, together with B_MAIN_SERVICE_SETTING, B_MAIN_RULES and the two B_MAIN_TEMP_USER
     * codes further down, fill 1204090201 to 1204090207.
     */
    public static final int B_MAIN_RECORDS = 1204090203;

    public static final int B_MAIN_REMINDS = 1204090204;

    public static final int B_MAIN_MESSAGE_CENTER = 1204090207;

    /**
     * ALERT_BACK and SYSTEM_BACK are the only codes in the class that start with 1208.
     */
    public static final int ALERT_BACK = 1208180301;

    public static final int SYSTEM_BACK = 1208180401;

    /**
     * B_MAIN_TIME_RULE has the lower value, 1204090404, even though it is declared after
     * B_MAIN_APP_RULE at 1204090405.
     */
    public static final int B_MAIN_APP_RULE = 1204090405;

    public static final int B_MAIN_TIME_RULE = 1204090404;

    public static final int B_MAIN_TEMP_USER_DESCRIPTION = 1204090205;

    public static final int B_MAIN_TEMP_USER = 1204090206;

    /**
     * Within each family a higher name suffix means a lower value. ALERT_BIND_WEIXIN3 is
     * 1204090301 and ALERT_BIND_WEIXIN2 is 1204090302, while the SETTING codes count down from
     * 1204090403 for SETTING2 to 1204090401 for SETTING4.
     */
    public static final int ALERT_BIND_WEIXIN3 = 1204090301;

    public static final int ALERT_BIND_WEIXIN_SETTING2 = 1204090403;

    public static final int ALERT_BIND_WEIXIN_SETTING3 = 1204090402;

    public static final int ALERT_BIND_WEIXIN_SETTING4 = 1204090401;

    public static final int ALERT_LOASE_CONTRAL = 1204090305;

    public static final int ALERT_BIND_WEIXIN2 = 1204090302;

    /**
     * ALERT_REGISTERnn equals 1203060302 plus nn for every suffix from 01 to 14, and they are
     * declared from 14 down to 01. For example, ALERT_REGISTER07 is 1203060302 + 7 = 1203060309. A
     * fifteenth would land on 1203060317, which REGISTER_03 already holds.
     */
    public static final int ALERT_REGISTER14 = 1203060316;

    public static final int ALERT_REGISTER13 = 1203060315;

    public static final int ALERT_REGISTER12 = 1203060314;

    public static final int ALERT_REGISTER11 = 1203060313;

    public static final int ALERT_REGISTER10 = 1203060312;

    public static final int ALERT_REGISTER09 = 1203060311;

    public static final int ALERT_REGISTER08 = 1203060310;

    public static final int ALERT_REGISTER07 = 1203060309;

    public static final int ALERT_REGISTER06 = 1203060308;

    public static final int ALERT_REGISTER05 = 1203060307;

    public static final int ALERT_REGISTER04 = 1203060306;

    public static final int ALERT_REGISTER03 = 1203060305;

    public static final int ALERT_REGISTER02 = 1203060304;

    public static final int ALERT_REGISTER01 = 1203060303;

    /**
     * These codes share 1202040. Each 03xx code and its BTN_ counterpart differ by exactly 100:
     * FIND_HELP is 1202040301 and 1202040401, SETTING_HELP is 302 and 402, and NO_BIND is 303 and
     * 403.
     */
    public static final int APPLICATION_RULE = 1202040201;

    public static final int APPLICATION_RULE_FIND_HELP = 1202040301;

    public static final int APPLICATION_RULE_SETTING_HELP = 1202040302;

    //无账户登录，引导说明 添加账户与师徒
    public static final int APPLICATION_RULE_NO_BIND = 1202040303;

    public static final int BTN_APPLICATION_RULE_NO_BIND = 1202040403;

    public static final int BTN_APPLICATION_RULE_FIND_HELP = 1202040401;

    public static final int BTN_APPLICATION_RULE_SETTING_HELP = 1202040402;

    /**
     * BACK_ALERT_CONFIEM and BACK_ALERT_CANCEL are consecutive and sit just after
     * ACCOUNT_TIP_ERROR15 at 1203050404. BACK_ALERT at 1203050312 falls between
     * ACCOUNT_TIP_ERROR13 at 1203050311 and ACCOUNT_TIP_ERROR16 at 1203050313.
     */
    public static final int BACK_ALERT_CONFIEM = 1203050405;

    public static final int BACK_ALERT_CANCEL = 1203050406;

    public static final int BACK_ALERT = 1203050312;

    /**
     * By value the order is OBTAIN_VCODE1, REGISTER_SUBMIT1, REGIST_LOGIN, from 1203060202 to
     * 1203060204. The two ACCOUNT_ codes after them switch to 1203050.
     */
    public static final int REGISTER_SUBMIT1 = 1203060203;

    public static final int REGIST_LOGIN = 1203060204;

    public static final int OBTAIN_VCODE1 = 1203060202;

    public static final int ACCOUNT_SUBMIT = 1203050203;

    public static final int ACCOUNT_REGISTRT_GUIDE = 1203050204;

    /**
     * These five, EXIT_ABORT_INFO to EXIT_ABORT_INFO3, POLICY_ALERT and the two SERVICE_MODE_
     * codes below cover every value from 1201010301 to 1201010312 once. EXIT_ABORT_INFO6 at
     * 1201010306 is lower than EXIT_ABORT_INFO4 at 1201010309.
     */
    public static final int EXIT_ABORT_INFO4 = 1201010309;

    public static final int EXIT_ABORT_INFO5 = 1201010310;

    public static final int EXIT_ABORT_INFO6 = 1201010306;

    public static final int EXIT_ABORT_INFO7 = 1201010311;

    public static final int EXIT_ABORT_INFO8 = 1201010312;

    /**
     * REGISTER_RESET_PASSW_UP is declared last but holds the middle value, 1203060404. The next
     * two values, 1203060406 and 1203060407, belong to REGISTER_12 and REGISTER_13.
     */
    public static final int REGISTER_RESET_PASSW = 1203060403;

    public static final int REGISTER_RESET_PASSW1 = 1203060405;

    public static final int REGISTER_RESET_PASSW_UP = 1203060404;

    /**
     * These five climb by exactly one per line, from 1201010101 to 1201010105. TEP_GUIDE01 to
     * TEP_GUIDE04 further down have the same shape in the 02xx range, as 1201010200 plus the
     * suffix.
     */
    public static final int LOAD_STEP_GUIDE = 1201010101;

    public static final int LOAD_STEP_GUIDE01 = 1201010102;

    public static final int LOAD_STEP_GUIDE02 = 1201010103;

    public static final int LOAD_STEP_GUIDE03 = 1201010104;

    public static final int LOAD_VERSION_SELECTION = 1201010105;

    public static final int LOAD_REGISTER1 = 1203060101;

    /**
     * The ACCOUNT_TIP_API codes fill 1203050601 to 1203050605. ACCOUNT_TIP_API1_1 at 1203050603
     * sits after ACCOUNT_TIP_API2, not next to ACCOUNT_TIP_API1.
     */
    public static final int ACCOUNT_TIP_API3_1 = 1203050605;

    public static final int ACCOUNT_TIP_API3 = 1203050604;

    public static final int ACCOUNT_TIP_API2 = 1203050602;

    public static final int ACCOUNT_TIP_API1 = 1203050601;

    /**
     * ACCOUNT_LOGIN_SUBMIT_APInn equals 1203050503 plus nn for every suffix from 01 to 14,
     * although they are declared out of order across this part of the class. For example, API05 is
     * 1203050503 + 5 = 1203050508. The three ACCOUNT_TIP_LOCAL codes take 1203050501 to
     * 1203050503, just below API01.
     */
    public static final int ACCOUNT_LOGIN_SUBMIT_API14 = 1203050517;

    /**
     * ACCOUNT_TIP_ERROR1 to ERROR10 equal 1203050300 plus the suffix; for example, ERROR6 is
     * 1203050306. Past that the rule breaks: ERROR11, 12, 14 and 15 move to 1203050401 to
     * 1203050404, ERROR13 is 1203050311 and ERROR16 is 1203050313.
     */
    public static final int ACCOUNT_TIP_ERROR13 = 1203050311;

    public static final int ACCOUNT_TIP_ERROR12 = 1203050402;

    public static final int ACCOUNT_TIP_ERROR11 = 1203050401;

    public static final int ACCOUNT_LOGIN_SUBMIT_API13 = 1203050516;

    public static final int ACCOUNT_LOGIN_SUBMIT_API12 = 1203050515;

    public static final int ACCOUNT_TIP_LOCAL3 = 1203050503;

    public static final int ACCOUNT_TIP_ERROR6 = 1203050306;

    public static final int ACCOUNT_TIP_ERROR5 = 1203050305;

    public static final int ACCOUNT_TIP_ERROR4 = 1203050304;

    public static final int ACCOUNT_TIP_ERROR3 = 1203050303;

    public static final int ACCOUNT_TIP_ERROR2 = 1203050302;

    public static final int ACCOUNT_LOGIN_BACK = 1203050205;

    /**
     * This is the only 1203050 code in the 01xx range. ACCOUNT_FORGET_PASSW, ACCOUNT_REGISTER,
     * ACCOUNT_SUBMIT, ACCOUNT_REGISTRT_GUIDE and ACCOUNT_LOGIN_BACK hold 1203050201 to 1203050205.
     */
    public static final int LOAD_ACCOUNT_AND_USERB = 1203050101;

    public static final int ACCOUNT_TIP_LOCAL1 = 1203050501;

    public static final int ACCOUNT_TIP_LOCAL2 = 1203050502;
    
    public static final int ACCOUNT_TIP_ERROR1 = 1203050301;

    public static final int ACCOUNT_LOGIN_SUBMIT_API11 = 1203050514;

    public static final int ACCOUNT_LOGIN_SUBMIT_API10 = 1203050513;

    public static final int ACCOUNT_LOGIN_SUBMIT_API09 = 1203050512;

    public static final int ACCOUNT_LOGIN_SUBMIT_API08 = 1203050511;

    public static final int ACCOUNT_LOGIN_SUBMIT_API07 = 1203050510;

    public static final int ACCOUNT_LOGIN_SUBMIT_API06 = 1203050509;

    public static final int ACCOUNT_LOGIN_SUBMIT_API05 = 1203050508;

    public static final int EXIT_ABORT_INFO = 1201010304;
    
    public static final int EXIT_ABORT_INFO1 = 1201010307;

    public static final int EXIT_ABORT_INFO2 = 1201010308;

    public static final int EXIT_ABORT_INFO3 = 1201010305;

    /**
     * These three use 1201020, unlike the 1201010 codes around them, and run 1201020204 to
     * 1201020206. LOAD_VERSION_SELECTION stays at 1201010105.
     */
    public static final int VERSION_SELECTION01 = 1201020204;

    public static final int VERSION_SELECTION02 = 1201020205;

    public static final int VERSION_SELECTION03 = 1201020206;

    /**
     * SERVICE_MODE is the only 1201010 code in the 05xx range.
     */
    public static final int SERVICE_MODE = 1201010501;
    
    public static final int ACCOUNT_TIP_ERROR15 = 1203050404;

    public static final int ACCOUNT_TIP_ERROR14 = 1203050403;

    public static final int OBTAIN_VCODE = 1203070201;

    public static final int ACCOUNT_LOGIN_SUBMIT_API04 = 1203050507;

    public static final int ACCOUNT_LOGIN_SUBMIT_API03 = 1203050506;

    /**
     * The _1 variants of ACCOUNT_TIP_ERROR4 to ERROR7 take 1203050314 to 1203050317 in suffix
     * order, from this one to ERROR7_1 further down. ERROR1_1 continues that run at 1203050318.
     */
    public static final int ACCOUNT_TIP_ERROR4_1 = 1203050314;

    public static final int ACCOUNT_LOGIN_SUBMIT_API02 = 1203050505;

    public static final int ACCOUNT_LOGIN_SUBMIT_API01 = 1203050504;

    public static final int ACCOUNT_REGISTER = 1203050202;

    public static final int ACCOUNT_FORGET_PASSW = 1203050201;

    public static final int ACCOUNT_ERROR = 1203060301;

    public static final int SERVICE_MODE_NO_SUPPORT = 1201010302;

    public static final int SERVICE_MODE_TRY_AGAIN = 1201010303;
    
    /**
     * POLICY_ALERT takes 1201010301, and its DESCRIPTION, CONFIRM and CANCEL codes take 1201010401
     * to 1201010403.
     */
    public static final int POLICY_ALERT = 1201010301;
    
    public static final int POLICY_ALERT_DESCRIPTION = 1201010401;
    
    public static final int POLICY_ALERT_CONFIRM = 1201010402;
    
    public static final int POLICY_ALERT_CANCEL = 1201010403;
    
    public static final int TEP_GUIDE01 = 1201010201;
    
    public static final int TEP_GUIDE02 = 1201010202;
    
    public static final int TEP_GUIDE03 = 1201010203;
    
    public static final int TEP_GUIDE04 = 1201010204;    
    
    /**
     * From here to KEEPALIVE_A_MODE, every code except ACCOUNT_FORMAT_BACK and ACCOUNT_BACK shares
     * 1202030, spread over the 01xx to 05xx ranges. Other 1202030 codes, such as SKIP_ERROR_BY_ID
     * and the EXP_ codes, are declared further down.
     */
    public static final int SET_KEEP_ALIVE_PROCESS = 1202030201;

    public static final int SET_EXP_ACTIVE_PROCESS = 1202030202;

    public static final int LOAD_GIF = 1202030106;
    
    public static final int NEXT_SETTING = 1202030206;

    public static final int NEXT_SETTING_BACK = 1202030205;
    
    public static final int LOAD_ACTIVATE_PAGE = 1202030107;

    public static final int LOAD_EXP_ACTIVATE_PAGE = 1202030108;

    public static final int LOAD_KEEPALIVE_PAGE = 1202030109;
    
    public static final int LOAD_EXP_KEEPALIVE_PAGE = 1202030110;

    public static final int LOAD_SETTING = 1202030104;
    
    public static final int LOAD_NEXT_SETTING = 1202030105;

    /**
     * SETTING_PERMISSONnn suffixes are not tied to values: 01 is 1202030504, 02 drops to
     * 1202030111, 03 is 1202030211, and 24, declared much later, is 1202030113.
     */
    public static final int SETTING_PERMISSON01 = 1202030504;
    
    /**
     * KEEP_ALIVE_PROCESS_1, EXP_ACTIVE_PROCESS and EXP_KEEP_ALIVE_PROCESS_1 take 1202030101 to
     * 1202030103. The middle one is declared near the end of the class.
     */
    public static final int KEEP_ALIVE_PROCESS_1 = 1202030101;
    
    public static final int EXP_KEEP_ALIVE_PROCESS_1 = 1202030103;
    
    public static final int SETTING_PERMISSON02 = 1202030111;

    public static final int SETTING_PERMISSON03 = 1202030211;

    public static final int SETTING_PERMISSON04 = 1202030505;

    public static final int SETTING_PERMISSON08 = 1202030509;
    
    public static final int SETTING_PERMISSON09 = 1202030510;

    public static final int SETTING_PERMISSON10 = 1202030511;

    public static final int SETTING_PERMISSON11 = 1202030212;

    public static final int SETTING_PERMISSON12 = 1202030512;

    public static final int SETTING_PERMISSON14 = 1202030307;

    public static final int SETTING_PERMISSON15 = 1202030409;

    public static final int SETTING_PERMISSON16 = 1202030410;

    public static final int SETTING_PERMISSON17 = 1202030308;

    public static final int SETTING_PERMISSON18 = 1202030411;

    public static final int SETTING_PERMISSON19 = 1202030412;

    public static final int SETTING_PERMISSON20 = 1202030309;

    public static final int SETTING_PERMISSON21 = 1202030310;

    public static final int SETTING_PERMISSON22 = 1202030112;

    public static final int SETTING_PERMISSON23 = 1202030213;


    public static final int UVALID_SETTING = 1202030501;

    public static final int ACCOUNT_FORMAT_BACK = 1203070203;

    public static final int ACCOUNT_BACK = 1203070202;

    /**
     * The FIRST_ACTIVITY_SERVICE_ codes span 1202030301 to 1202030413, and their name suffixes do
     * not track value. OPEN, OPEN1 and OPEN2 are 1202030301, 1202030401 and 1202030402, while
     * OPEN3 drops back to 1202030303.
     */
    public static final int FIRST_ACTIVITY_SERVICE_OPEN = 1202030301;

    public static final int FIRST_ACTIVITY_SERVICE_RESETTING = 1202030302;

    public static final int FIRST_ACTIVITY_SERVICE_RESETTING3 = 1202030304;

    public static final int FIRST_ACTIVITY_SERVICE_TIPS = 1202030305;

    public static final int FIRST_ACTIVITY_SERVICE_TIPS1 = 1202030306;

    public static final int FIRST_ACTIVITY_SERVICE_TIPS2 = 1202030311;

    public static final int FIRST_ACTIVITY_SERVICE_RESETTING4 = 1202030407;

    public static final int FIRST_ACTIVITY_SERVICE_RESETTING5 = 1202030408;

    public static final int FIRST_ACTIVITY_SERVICE_TIPS4 = 1202030314;

    public static final int FIRST_ACTIVITY_SERVICE_TIPS3 = 1202030413;

    public static final int FIRST_ACTIVITY_SERVICE_RESETTING1 = 1202030403;

    public static final int FIRST_ACTIVITY_SERVICE_RESETTING2 = 1202030404;

    public static final int FIRST_ACTIVITY_SERVICE_OPEN3 = 1202030303;

    public static final int FIRST_ACTIVITY_SERVICE_OPEN4 = 1202030405;

    public static final int FIRST_ACTIVITY_SERVICE_OPEN1 = 1202030401;

    public static final int FIRST_ACTIVITY_SERVICE_OPEN2 = 1202030402;

    public static final int FIRST_ACTIVITY_SERVICE_OPEN5 = 1202030406;

    /**
     * This value sits in the same 02xx range as SET_KEEP_ALIVE_PROCESS at 1202030201 and
     * SET_EXP_ACTIVE_PROCESS at 1202030202.
     */
    public static final int KEEPALIVE_A_MODE = 1202030207;

    public static final int ACCOUNT_TIP_ERROR10 = 1203050310;

    public static final int ACCOUNT_TIP_ERROR9 = 1203050309;

    public static final int ACCOUNT_TIP_ERROR8 = 1203050308;

    public static final int ACCOUNT_TIP_ERROR7 = 1203050307;

    public static final int ACCOUNT_TIP_ERROR1_1 = 1203050318;

    public static final int ACCOUNT_TIP_ERROR16 = 1203050313;

    public static final int ACCOUNT_TIP_API1_1 = 1203050603;

    /**
     * ACCOUNT_FORMAT, ACCOUNT_PASSW_FORMAT, ACCOUNT_GO_REGISTER, ACCOUNT_NOT_EXIST and
     * EMPTY_ACCOUNT count down from 1203070305 to 1203070301 in declaration order, interleaved
     * with ACCOUNT_TIP_ERROR variants.
     */
    public static final int ACCOUNT_FORMAT = 1203070305;

    public static final int ACCOUNT_PASSW_FORMAT = 1203070304;

    public static final int ACCOUNT_GO_REGISTER = 1203070303;

    public static final int ACCOUNT_NOT_EXIST = 1203070302;

    public static final int ACCOUNT_TIP_ERROR7_1 = 1203050317;

    public static final int EMPTY_ACCOUNT = 1203070301;

    public static final int ACCOUNT_TIP_ERROR6_1 = 1203050316;

    public static final int ACCOUNT_TIP_ERROR5_1 = 1203050315;

    /**
     * From here to the end, every value from 1207160501 to 1207160557 is declared under the
     * 1207160 prefix, but in no fixed order. Searching the prefix is the way to see which numbers
     * are taken.
     */
    public static final int END_CLEAR_USER_DATA_LOCAL = 1207160534;

    public static final int API_SAVE_UI_INFO = 1207160537;

    /**
     * SKIP_ERROR_BY_ID here and SETTING_PERMISSON24 below belong to the 1202030 set, even though
     * they are declared among 1207160 codes.
     */
    public static final int SKIP_ERROR_BY_ID = 1202030502;

    public static final int WEB_JUMP_APP_PAGE = 1207160535;

    public static final int SETTING_PERMISSON24 = 1202030113;

    public static final int END_CLEAR_USER_DATA_SERVICE = 1207160533;

    public static final int API_INIT_USER_INFO = 1207160538;

    public static final int API_CLEAR_DATA = 1207160536;

    public static final int API_INIT_OPERATION_EXPECTION = 1207160539;

    /**
     * EXP_EXCEPTION_ACTIVASTE is the only 1202030 code in the 06xx range. LOAD_APP_RULE below, at
     * 1202040101, is the lowest 1202040 code.
     */
    public static final int EXP_ACTIVE_PROCESS = 1202030102;

    public static final int EXP_EXCEPTION_ACTIVASTE = 1202030601;

    public static final int EXP_START_SETTING = 1202030208;

    public static final int EXP_KEEPALIVE_SETTING = 1202030209;

    public static final int EXP_DIALOG_CHANGE_NOR = 1202030114;

    public static final int EXP_NO_NEED_SETTING = 1202030210;

    public static final int LOAD_APP_RULE = 1202040101;

    public static final int SETTING_NEXT = 1202030204;

    public static final int SET_EXP_KEEP_ALIVE_PROCESS = 1202030203;

    /**
     * These two take 1207160540 and 1207160541. The five codes after them step back down to
     * 1207160528 through 1207160532.
     */
    public static final int MENU_FILTER_STATUS = 1207160540;

    public static final int OBTAIN_NO_PACKAGE_INFO = 1207160541;

    public static final int PHONE_BACK = 1207160530;
    
    public static final int UI_VERSION_INFO = 1207160531;
    
    public static final int APP_LAUNCHER_UNINSTALL = 1207160532;

    public static final int APP_LAUNCHER = 1207160529;

    public static final int APP_FIRST_LAUNCHER = 1207160528;

    /**
     * SYNC_SERVICE_MSGnn equals 1207160542 plus nn for suffixes 01 to 15, so this code takes the
     * value a MSG00 would have. MSG05, declared second, is 1207160547.
     */
    public static final int CONNECTION_PUSH_ERROR = 1207160542;

    public static final int SYNC_SERVICE_MSG01 = 1207160543;

    public static final int SYNC_SERVICE_MSG05 = 1207160547;

    public static final int SYNC_SERVICE_MSG02 = 1207160544;

    public static final int SYNC_SERVICE_MSG03 = 1207160545;

    public static final int SYNC_SERVICE_MSG04 = 1207160546;

    public static final int SYNC_SERVICE_MSG06 = 1207160548;

    public static final int SYNC_SERVICE_MSG07 = 1207160549;

    public static final int SYNC_SERVICE_MSG08 = 1207160550;

    public static final int SYNC_SERVICE_MSG09 = 1207160551;

    public static final int SYNC_SERVICE_MSG10 = 1207160552;

    public static final int SYNC_SERVICE_MSG11 = 1207160553;

    public static final int SYNC_SERVICE_MSG12 = 1207160554;

    public static final int SYNC_SERVICE_MSG13 = 1207160555;

    public static final int SYNC_SERVICE_MSG14 = 1207160556;

    public static final int SYNC_SERVICE_MSG15 = 1207160557;

    public static final int SYNC_SERVICE_MSG16 = 1207160552;

    /**
     * These five are 1207160568 to 1207160572, the highest values with this prefix.
     * JIGUANG_REVEIED at 1207160568 is declared after GUIDE_SKIP_ERROR at 1207160569.
     */
    public static final int GUIDE_SKIP_ERROR = 1207160569;

    public static final int JIGUANG_REVEIED = 1207160568;

    public static final int GUIDE_SKIP_DATA_ERROR = 1207160570;

    public static final int JIGUANG_REVEIED_NOTIFICATION = 1207160571;

    public static final int JIGUANG_REVEIED_CLICK = 1207160572;

    /**
     * From here to the end, each value from 1207160501 to 1207160527 appears once, grouped by name
     * stem rather than by value. The SYNC_APP codes take 501 and 513 to 516, and the SYNC_USER
     * codes at the bottom take 502 to 509.
     */
    public static final int SYNC_APP_INIT_USER = 1207160501;

    public static final int SYNC_APP_UPDATE = 1207160515;

    public static final int SYNC_APP_SAVE_SUCCESS = 1207160516;

    public static final int SYNC_APP_UNINSTLL = 1207160514;

    public static final int SYNC_APP_INSTLL = 1207160513;

    public static final int SYSTEM_ERROR = 1207160520;

    public static final int DATA_PRASE_EXCEPTION = 1207160521;

    public static final int DATA_PRASE_EMPTY = 1207160522;

    /**
     * These three are consecutive, 1207160517 to 1207160519. They sit between
     * SYNC_APP_SAVE_SUCCESS at 1207160516 and SYSTEM_ERROR at 1207160520.
     */
    public static final int SYNC_LOCAL_APP_RULE = 1207160517;


    public static final int SYNC_LOCAL_APP_RULE_ERROR = 1207160518;

    public static final int SYNC_LOCAL_APP_RULE_SUCCESS = 1207160519;

    /**
     * The HTTP_ and INTERFACE_ codes run 1207160523 to 1207160527, the highest values in this
     * final group.
     */
    public static final int HTTP_REQUEST_FAILURE = 1207160523;

    public static final int HTTP_TAKE_TIME = 1207160524;

    public static final int HTTP_HTTPCODE_NOT_OK = 1207160525;

    public static final int INTERFACE_REQ_WARING = 1207160526;

    public static final int INTERFACE_TAKE_TIME = 1207160527;

    /**
     * The SYNC_NET_APP codes take 1207160510 to 1207160512, and the SYNC_USER codes after them
     * take 1207160502 to 1207160509. The last declarations in the class therefore hold some of the
     * lowest values of the prefix.
     */
    public static final int SYNC_NET_APP_START = 1207160510;
    
    public static final int SYNC_NET_APP_ORIGINAL_NUM = 1207160511;

    public static final int SYNC_NET_APP_NUM = 1207160512;

    public static final int SYNC_USER_APP_START = 1207160502;

    public static final int SYNC_USER_APP_ORIGINAL_NUM = 1207160503;

    public static final int SYNC_USER_APP_NUM = 1207160504;

    public static final int SYNC_USER_APP_SAVE_DATA = 1207160505;

    public static final int SYNC_USER_APP_APP = 1207160506;

    public static final int SYNC_USER_APP_COMPLETE = 1207160507;

    public static final int SYNC_USER_UPDATE_INNER_SUCCESS = 1207160508;

    public static final int SYNC_USER_UPDATE_INNER_FAILED = 1207160509;

}
