/*
 * Serializable bean with a logo, sidebar background and font colours and an icon style, all stored
 * as strings; toString lists every field through reflection and no equality is defined, so
 * instances compare by identity.
 */
package com.lanteto.model;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Branding implements Serializable {

    private static final long serialVersionUID = 1l;
	private String logo;
	private String sidebarColor;
	private String sidebarFontColor;

	private String iconStyle;

	public String getIconStyle() {
		return iconStyle;
	}

	public String getLogo() {
		return logo;
	}

	public String getSidebarColor() {
		return sidebarColor;
	}

	public String getSidebarFontColor() {
		return sidebarFontColor;
	}

	public void setIconStyle(String iconStyle) {
		this.iconStyle = iconStyle;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setSidebarColor(String sidebarColor) {
		this.sidebarColor = sidebarColor;
	}

	public void setSidebarFontColor(String sidebarFontColor) {
		this.sidebarFontColor = sidebarFontColor;
	}

	@Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
	
	
	
}
