package com.zalvedex.oneheartb.bean;

import java.util.List;

/**
 * A setting and the pages it passes through.
 */
public class Setting {
    private List<Page> pageList;

    public List<Page> getPageList() {
        return pageList;
    }
}
