/*
 * Stores the name, package name and app id of one CP as a plain serializable bean with public
 * fields, getters and setters.
 */
package com.velberia.shiyou.adworks.bean;

import java.io.Serializable;

public class CP implements Serializable{
    public String name;  //cp名字
    public String packageName;//包名
    public String appId; //应用id

    /**
     * Leaves all three fields null until they are set through the setters or directly.
     */
    public CP() {
    }

    public CP(String name, String packageName, String appId) {
        this.name = name;
        this.packageName = packageName;
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Each string field is wrapped in single quotes; a null field prints as null inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "CP{" +
                "name='" + name + '\'' +
                ", packageName='" + packageName + '\'' +
                ", appId='" + appId + '\'' +
                '}';
    }
}
