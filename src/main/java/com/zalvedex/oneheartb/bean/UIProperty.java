/*
 * Wraps a single UI property name and an optional list of names on top of BaseEntity. The
 * one-argument constructor sets only the name and leaves the list null.
 */
package com.zalvedex.oneheartb.bean;

import com.zalvedex.oneheartb.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class UIProperty extends BaseEntity implements Serializable{

	private String uiPropertyName;
	private List<String> uiPropertyNameList;

    public UIProperty(){}

    public UIProperty(String uiPropertyName){
        this.uiPropertyName=uiPropertyName;
    }

	public String getUiPropertyName() {
		return uiPropertyName;
	}
    public List<String> getUiPropertyNameList() {
        return uiPropertyNameList;
    }

	public void setUiPropertyName(String uiPropertyName) {
		this.uiPropertyName = uiPropertyName;
	}
    public void setUiPropertyNameList(List<String> uiPropertyNameList) {
        this.uiPropertyNameList = uiPropertyNameList;
    }

    /**
     * Prints only the single name; the name list is not part of the output.
     */
    @Override
    public String toString() {
    return "UIProperty{" +
            "uiPropertyName='" + uiPropertyName + '\'' +
            '}';
}

}
