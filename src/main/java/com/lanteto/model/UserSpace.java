/*
 * Serializable data holder for one space, holding its company name, dates, data sources and login
 * URL. Unlike User, the id is a boxed Integer that may be null, and the enterprise flag is a
 * boolean.
 */
package com.lanteto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class UserSpace implements Serializable {

    private String companyName;
    private Date created;
    /**
     * A list of string-to-string maps. The getter and setter pass the list itself, so changes on
     * either side are shared.
     */
    private ArrayList<HashMap<String, String>> dataSources;
    private Integer id;
    private boolean isDeleted;
    private boolean isEnterprise;
    private Date lastActivity;
    private String loginUrl;

    public String getCompanyName() {
        return companyName;
    }

    public Date getCreated() {
        return created;
    }

    public ArrayList<HashMap<String, String>> getDataSources() {
        return dataSources;
    }

    /**
     * Returns null when no id was set, and unboxing that to int throws NullPointerException.
     */
    public Integer getId() {
        return id;
    }

    public Date getLastActivity() {
        return lastActivity;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isEnterprise() {
        return isEnterprise;
    }

    public void setCompanyName(String company) {
        this.companyName = company;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setDataSources(ArrayList<HashMap<String, String>> sources) {
        this.dataSources = sources;
    }

    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setEnterprise(boolean isEnterprise) {
        this.isEnterprise = isEnterprise;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLastActivity(Date lastActivity) {
        this.lastActivity = lastActivity;
    }

    public void setLoginUrl(String url) {
        this.loginUrl = url;
    }
}
