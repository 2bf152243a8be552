/*
 * Gson model linking a form input, through form_input_id, to a user_input_id, with its own id and
 * a kind string; it has only accessors.
 */
package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FormInputEntryMultiple implements Serializable {

    /**
     * Each Integer stays null when its key is missing, so unbox it only after a null check.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("form_input_id")
    @Expose
    private Integer formInputId;
    @SerializedName("user_input_id")
    @Expose
    private Integer userInputId;
    @SerializedName("kind")
    @Expose
    private String kind;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getFormInputId() {
        return formInputId;
    }

    public void setFormInputId(Integer formInputId) {
        this.formInputId = formInputId;
    }

    public Integer getUserInputId() {
        return userInputId;
    }

    public void setUserInputId(Integer userInputId) {
        this.userInputId = userInputId;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }
}
