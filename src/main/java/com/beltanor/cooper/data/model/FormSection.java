/*
 * Models one section of a form: an id, a kind, an order value, a user profile kind, a credential
 * object and the list of inputs it contains, all filled by Gson.
 */
package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nonnull;

public class FormSection implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("kind")
    @Expose
    private String kind;
    @SerializedName("order_value")
    @Expose
    private Integer orderValue;
    @SerializedName("user_profile_kind")
    @Expose
    private String userProfileKind;
    @Nonnull
    @SerializedName("form_section_credential")
    @Expose
    private FormSectionCredential formSectionCredential;
    /**
     * Gson keeps the inputs in JSON array order and leaves the list null when form_inputs is
     * absent; this class never sorts them by orderValue.
     */
    @SerializedName("form_inputs")
    @Expose
    private List<FormInput> formInputs;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public Integer getOrderValue() {
        return orderValue;
    }

    public void setOrderValue(Integer orderValue) {
        this.orderValue = orderValue;
    }

    public String getUserProfileKind() {
        return userProfileKind;
    }

    public void setUserProfileKind(String userProfileKind) {
        this.userProfileKind = userProfileKind;
    }

    @Nonnull
    public FormSectionCredential getFormSectionCredential() {
        return formSectionCredential;
    }

    public void setFormSectionCredential(@Nonnull FormSectionCredential formSectionCredential) {
        this.formSectionCredential = formSectionCredential;
    }

    public List<FormInput> getFormInputs() {
        return formInputs;
    }

    public void setFormInputs(List<FormInput> formInputs) {
        this.formInputs = formInputs;
    }
}
