/*
 * Gson model with four keys, id, form_input_id, user_input_id and kind, held in plain fields
 * behind getters and setters.
 */
package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FormInputEntrySingle implements Serializable {

    /**
     * Each Integer is null when its key is missing from the JSON, so check it before unboxing to
     * int.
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
