/*
 * Accessibility helpers: a check that DetectService is enabled in the system setting, and a search
 * of a window's node tree by text, view id and class.
 */
package com.zalvedex.oneheartb.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.zalvedex.oneheartb.service.DetectService;

import java.util.ArrayList;
import java.util.List;

public class AssistantUtils {

    /**
     * DetectService is among the enabled accessibility services.
     */
    public static boolean isAccessibilitySettingsOn(Context context) {
        // The setting is a colon-separated list of package/class component names.
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        String full = context.getPackageName() + "/" + DetectService.class.getName();
        // The short form drops the package prefix from the class name. For package a.b and class
        // a.b.service.DetectService it gives "a.b/.service.DetectService". Both forms are compared
        // ignoring case.
        String shortName = context.getPackageName() + "/" + DetectService.class.getName().replace(context.getPackageName(), "");
        for (String service : enabled.split(":")) {
            if (service.equalsIgnoreCase(full) || service.equalsIgnoreCase(shortName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The nodes under root with the given text and/or view id, of the given class; any of the
     * three may be null.
     */
    public static List<AccessibilityNodeInfo> findNode(AccessibilityNodeInfo root, String text, String resourceId, String className) {
        List<AccessibilityNodeInfo> result = new ArrayList<AccessibilityNodeInfo>();
        // If neither text nor id is given the result is empty, even when className is set.
        if (root == null || (TextUtils.isEmpty(text) && TextUtils.isEmpty(resourceId))) {
            return result;
        }
        if (!TextUtils.isEmpty(text)) {
            // Text search matches substrings, ignoring case.
            result.addAll(root.findAccessibilityNodeInfosByText(text));
        }
        if (!TextUtils.isEmpty(resourceId)) {
            List<AccessibilityNodeInfo> byId = root.findAccessibilityNodeInfosByViewId(resourceId);
            if (TextUtils.isEmpty(text)) {
                result.addAll(byId);
            } else {
                // When both text and id are given, only nodes found by both searches are kept;
                // retainAll compares them with AccessibilityNodeInfo.equals.
                result.retainAll(byId);
            }
        }
        if (!TextUtils.isEmpty(className)) {
            List<AccessibilityNodeInfo> ofClass = new ArrayList<AccessibilityNodeInfo>();
            for (AccessibilityNodeInfo node : result) {
                // Class names must match exactly, case included. Nodes without a class name are
                // dropped.
                if (node.getClassName() != null && className.contentEquals(node.getClassName())) {
                    ofClass.add(node);
                }
            }
            return ofClass;
        }
        return result;
    }
}
