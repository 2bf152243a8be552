package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A program of the organization, with its app settings and onboarding form.
 */
public class Program implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A primitive int, so it reads 0 when absent, unlike the boxed id.
     */
    @SerializedName("user_account_id")
    @Expose
    private int userAccountId;
    /**
     * appSettings and form are null, not empty, when the JSON leaves them out.
     */
    @SerializedName("app_settings")
    @Expose
    private List<AppSetting> appSettings;
    @SerializedName("form")
    @Expose
    private Form form;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserAccountId() {
        return userAccountId;
    }

    public void setUserAccountId(int userAccountId) {
        this.userAccountId = userAccountId;
    }

    public List<AppSetting> getAppSettings() {
        return appSettings;
    }

    public void setAppSettings(List<AppSetting> appSettings) {
        this.appSettings = appSettings;
    }

    public Form getForm() {
        return form;
    }

    public void setForm(Form form) {
        this.form = form;
    }
}
