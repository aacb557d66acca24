/*
 * Holds the addresses of the web pages behind the app's hybrid screens. These cover the message
 * centre in family and school forms, registration and parent guides, software and temporary
 * instructions for school and family use, and the experience-mode pages for introduction, rules,
 * reports, scene samples and activation, plus uninstall, privacy and parent reactivation pages.
 * All of them share one https host and path prefix, so moving the server means editing every
 * field. The values are public static String fields read directly, with no methods or instance
 * state.
 */
package com.zalvedex.oneheartb.config;

/**
 * The fields are static but not final, so any code in the process can reassign one at runtime, and
 * none is a compile-time constant that other classes would inline. EXP_MAIN_RULES_CHECKING ends
 * with an empty nickname= query parameter, so text appended to it becomes the nickname value; each
 * other field is a complete page address with no open parameter.
 */
public class WebAddress {
    //消息中心
    public static String MESSAGE_CENTER = "https://www.portal.example/mcs_teacher/hybrid/portal/msg_centre.jsp";
    //消息中心校园版
    public static String MESSAGE_CENTER_COMPUS = "https://www.portal.example/mcs_teacher/hybrid/portal/msg_centre_school.jsp";
   // 注册指引

    public static String REGISTER_GUIDE = "https://www.portal.example/mcs_teacher/experience_mode/register_point.jsp";

    //登录后家长指引

    public static String LOGIN_PARENT_GUIDE = "https://www.portal.example/mcs_teacher/hybrid/portal/view_login_parent.jsp";

    //登录后家长指引弹框

    public static String VIEW_LOGIN_PARENT_POPUP = "https://www.portal.example/mcs_teacher/hybrid/portal/view_login_parent_popup.jsp";

    //软件说明(校园)

    public static String SOFTWORE_DESCRIPTION_SCHOOL = "https://www.portal.example/mcs_teacher/hybrid/portal/software_instructions_school.jsp";

    //软件说明（家庭）

    public static String SOFTWORE_DESCRIPTION = "https://www.portal.example/mcs_teacher/hybrid/portal/software_instructions.jsp";

    //临时说明（校园版）
    public static String TEMP_INSTRUCTION_COMPUS = "https://www.portal.example/mcs_teacher/activate_page/temporary_instructions_school.html";

    //临时说明（家庭版）
    public static String TEMP_INSTRUCTION = "https://www.portal.example/mcs_teacher/activate_page/temporary_instructions.html";

    //体验模式说明
    public static String EXP_MAIN_INSTRUCTION = "https://www.portal.example/mcs_teacher/experience_mode/instructions.jsp";

    //体验模式简介

    public static String EXP_MAIN_INTRODUCTION = "https://www.portal.example/mcs_teacher/experience_mode/experience_notice.html";
    //设置规则
    public static String EXP_MAIN_RULES_UPDATE = "https://www.portal.example/mcs_teacher/experience_mode/use_rule_experience.jsp";

    //查看统计报告
    public static String EXP_MAIN_REPORT_CHECKING = "https://www.portal.example/mcs_teacher/experience_mode/report_tips.html";

    //查看规则
    public static String EXP_MAIN_RULES_CHECKING = "https://www.portal.example/mcs_teacher/experience_mode/schedule_experience.html?&weprotecttype=child&nickname=";

    //规则失效处理方案
    public static String EXP_RULES_LOSE_CONTROL_SOLUTION = "https://www.portal.example/mcs_teacher/experience_mode/rule_failure2.jsp";

    //场景样例
    public static String EXP_MAIN_SCENE_SAMPLE = "https://www.portal.example/mcs_teacher/experience_mode/scene_example.jsp";

    //进入体验模式
    public static String EXP_START_ACTIVATE = "https://www.portal.example/mcs_teacher/experience_mode/start_activation.jsp";

    //进入体验模式（结束页）
    public static String EXP_START_ACTIVATE_END = "https://www.portal.example/mcs_teacher/experience_mode/activation_end.jsp";

    //重新激活
    public static String EXP_RE_ACTIVATE = "https://www.portal.example/mcs_teacher/experience_mode/reactivation.jsp";

    //重新激活（结束页）
    public static String EXP_RE_ACTIVATE_END = "https://www.portal.example/mcs_teacher/experience_mode/reactivation_end.jsp";

    //未设置激活（结束页）
    public static String EXP_NO_SETTING_END = "https://www.portal.example/mcs_teacher/experience_mode/noset_activation_end.jsp";

    //卸载说明页面
    public static String APPLICATION_UNINSTALL_DESCRIPT = "https://www.portal.example/mcs_teacher/hybrid/parents_mode/uninstall_soft.jsp";
    //隐私政策
    public static String APPLICATION_PRIVACY_POLICY = "https://www.portal.example/mcs_teacher/hybrid/rules/privacy.html";
    //家长版重新激活
    public static String PARENT_RE_ACTIVATE = "https://www.portal.example/mcs_teacher/hybrid/parents_mode/reactivation.jsp";
    //家长版重新激活（结束页）
    public static String PARENT_RE_ACTIVATE_END = "https://www.portal.example/mcs_teacher/hybrid/parents_mode/reactivation_end.jsp";
}
