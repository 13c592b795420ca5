/*
 * A plain bean pairing two strings through getters and setters; nothing checks them, and each
 * stays null until its setter runs.
 */
package com.yg.mypersonalassistant;

/**
 * An installed app's label and package name.
 */
public class PojoAppName {
    private String appName;
    private String packagename;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }
}
