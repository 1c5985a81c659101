/*
 * Holds a package name and class name, read from a JSONObject's "package_name" and "class_name"
 * keys, or set to empty strings by the no-argument constructor.
 */
package com.special.commerce.browser;

import org.json.JSONObject;

public class BrowserComponent {
	private String packageName;
	private String className;

	/**
	 * Null JSON or missing keys leave the fields null, not "". A getString failure is printed and
	 * leaves the remaining field unset.
	 */
	public BrowserComponent(JSONObject component) {
		if (component == null) {
			return;
		}

		try {
			if (component.has("package_name")) {
				setPackageName(component.getString("package_name"));
			}
			if (component.has("class_name")) {
				setClassName(component.getString("class_name"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BrowserComponent() {
		setPackageName("");
		setClassName("");
	}


	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
