package com.zalvedex.oneheartb.bean;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

/**
 * A settings page known by its features: the node shows this page when every feature is found.
 */
public class Page {
    private String pageName;
    private List<Feature> featureList;

    public String getPageName() {
        return pageName;
    }

    public boolean isNodeOfPage(AccessibilityNodeInfo node) {
        if (node == null || featureList == null || featureList.isEmpty()) {
            return false;
        }
        for (Feature feature : featureList) {
            List<AccessibilityNodeInfo> found = feature.findNode(node);
            if (found == null || found.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
