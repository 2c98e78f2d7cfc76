package com.calrazo.android;

import android.graphics.drawable.Drawable;

/**
 * One row of a QuickAction popup: an icon and a title.
 */
public class ActionItem {
	private Drawable icon;
	private String title;

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
