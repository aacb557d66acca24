/*
 * Push type identifiers. Each incoming push carries a type string that DataHandler.handler
 * compares against these values to choose a handler branch. They must match the server's strings
 * character for character, spelling included. A name and its value can differ, as with
 * TYPE_INTERIMTIME_DISCONNECT, whose value is "ruleFlagUpdate".
 */
package com.zalvedex.oneheartb.push.config;

/**
 * Holds only string constants, so it is used through static references and never needs an
 * instance.
 */
public class Config {

    /**
     * 添加时间规则更新
     */
    public static final String TYPE_ADD_LIMITTIMEUPDATE = "add";
    /**
     * 更新时间规则更新
     */
    public static final String TYPE_UPDATE_LIMITTIMEUPDATE = "update";
    /**
     * 删除时间规则更新
     */
    public static final String TYPE_DELETE_LIMITTIMEUPDATE = "delete";
    /**
     * 断开连接
     */
    public static final String TYPE_DISCONNECT = "disconnect";
    /**
     * 限制时间更新
     */
    public static final String TYPE_UPDATE_LIMIT_TIME = "limitTimeUpdate";
    /**
     * 限制模式
     */
    public static final String TYPE_SET_LIMIT_MODE = "limitModeSet";
    /**
     * 提醒模式
     */
    public static final String TYPE_SET_RULE_MODE = "ruleModeSet";
    /**
     * 临时增减时间
     */
    public static final String TYPE_ADD_TEMP_TIME = "tempTimeAdd";
    /**
     * A端密码更新
     */
    public static final String TYPE_UPDATE_A_PWD = "administratorPwdUpdate";
    /**
     * A端安全码更新
     */
    public static final String TYPE_UPDATE_ADMIN_SCCODE = "administratorScCodeUpdate";
    /**
     * b端安全码更新
     */
    public static final String TYPE_UPDATE_USER_SCCODE = "userScCodeUpdate";
    /**
     * 应用规则更新
     */
    public static final String TYPE_UPDATE_APP_RULE = "appRuleUpdate";
    /**
     * 安装状态更新
     */
    public static final String TYPE_UPDATE_INTSALL_STATUS = "installStatusUpdate";
    /**
     * b端用户备注名更新
     */
    public static final String USER_NICKNAME_UPDATE = "userNickNameUpdate";
    /**
     * A端用户备注名更新
     */
    public static final String ADMIN_NICKNAME_UPDATE = "administratorNickNameUpdate";
    /**
     * 服务时间剩余1天时推送
     */
    public static final String SERVICE_REMAIN_1DAYS = "serviceRemaim1Day";
    /**
     * 服务时间剩余3天时推送
     */
    public static final String SERVICE_REMAIN_3DAYS = "serviceRemaim3Days";
    /**
     * 服务时间用完推送
     */
    public static final String TYPE_TIMEOUT = "serviceTimeOut";
    /**
     * 服务结束信息更新
     */
    public static final String TYPE_END_SERVICE = "endService";
    /**
     * 解除流程
     */
    public static final String TYPE_UPDATE_CONTACT_PROTECT = "contactProtectUpdate";
    /**
     * Sits beside TYPE_UPDATE_CONTACT_PROTECT under the same Javadoc and has no description of its
     * own; its value is "viewProtectUpdate".
     */
    public static final String TYPE_UPDATE_VIEW_PROTECT = "viewProtectUpdate";
    /**
     * 临时时间到期后断开连接推送
     */
    public static final String TYPE_INTERIMTIME_DISCONNECT = "ruleFlagUpdate";
    /**
     * 删除设备推送
     */
    public static final String TYPE_DELETE_USER_B = "deleteUser";
    /**
     * 支付成功信息更新
     */
    public static final String TYPE_PAY_SUCCESS = "paysuccess";
    /**
     * 设置A端的开关机状态
     */
    public static final String TYPE_SET_ADMIN_LOGIN_STATUS = "adminLoginStatusSet";
    /**
     * 固定时间模式
     */
    public static final String TYPE_SET_ADMIN_MODE = "adminModeSet";
    /**
     * A端重绑更新
     */
    public static final String TYPE_ADMIN_BIND_UPDATE = "adminBindUpdate";
    /**
     * 管理员账号密码更新
     */
    public static final String TYPE_UPDATE_ADMIN = "updateAdminAccountPassword";
    /**
     * 针对班级同步b端限制时间推送
     */
    public static final String TYPE_SYNC_USER_TIME_FOR_CLASS = "syncLimitTime";

    /**
     * 针对班级同步b端应用列表推送
     */
    public static final String TYPE_SYNC_USER_APP_FOR_CLASS = "syncUserAppForClass";

    /**
     * 更新b端应用列表
     */
    public static final String TYPE_SYNC_USER_APP = "syncUserApp";

}
