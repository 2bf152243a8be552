/*
 * Describes one input of a form as Gson parses it: an entry kind, whether it is required, an order
 * value, option lists for multiple and single choice, its settings, a credential object, a profile
 * visibility flag and a kind. The class holds data only; nothing here sorts by order value or
 * checks the option lists against the entry kind.
 */
package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class FormInput implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("entry_kind")
    @Expose
    private String entryKind;
    /**
     * Primitive boolean, so a missing is_required key parses as false rather than null.
     */
    @SerializedName("is_required")
    @Expose
    private boolean isRequired;
    @SerializedName("order_value")
    @Expose
    private Integer orderValue;
    @SerializedName("multiple_selection_form_input_options")
    @Expose
    @Nullable
    private List<MultipleSelectionFormInputOption> multipleSelectionFormInputOptions;
    @SerializedName("single_choice_form_input_options")
    @Expose
    @Nullable
    private List<SingleChoiceFormInputOption> singleChoiceFormInputOptions;
    @Nullable
    @SerializedName("form_input_settings")
    @Expose
    private List<FormInputSetting> formInputSettings;
    @Nonnull
    @SerializedName("form_input_credential")
    @Expose
    private FormInputCredential formInputCredential;

    /**
     * Also primitive, so an absent should_show_in_profiles reads as false.
     */
    @SerializedName("should_show_in_profiles")
    @Expose
    private boolean shouldShowInProfiles;

    /**
     * Read from its own key, apart from entry_kind, so the two values may differ.
     */
    @SerializedName("kind")
    @Expose
    private String kind;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getEntryKind() {
        return entryKind;
    }

    public void setEntryKind(String entryKind) {
        this.entryKind = entryKind;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public Integer getOrderValue() {
        return orderValue;
    }

    public void setOrderValue(Integer orderValue) {
        this.orderValue = orderValue;
    }

    @Nullable
    public List<MultipleSelectionFormInputOption> getMultipleSelectionFormInputOptions() {
        return multipleSelectionFormInputOptions;
    }

    public void setMultipleSelectionFormInputOptions(@Nullable List<MultipleSelectionFormInputOption> multipleSelectionFormInputOptions) {
        this.multipleSelectionFormInputOptions = multipleSelectionFormInputOptions;
    }

    @Nullable
    public List<SingleChoiceFormInputOption> getSingleChoiceFormInputOptions() {
        return singleChoiceFormInputOptions;
    }

    public void setSingleChoiceFormInputOptions(@Nullable List<SingleChoiceFormInputOption> singleChoiceFormInputOptions) {
        this.singleChoiceFormInputOptions = singleChoiceFormInputOptions;
    }

    @Nullable
    public List<FormInputSetting> getFormInputSettings() {
        return formInputSettings;
    }

    public void setFormInputSettings(@Nullable List<FormInputSetting> formInputSettings) {
        this.formInputSettings = formInputSettings;
    }

    @Nonnull
    public FormInputCredential getFormInputCredential() {
        return formInputCredential;
    }

    public void setFormInputCredential(@Nonnull FormInputCredential formInputCredential) {
        this.formInputCredential = formInputCredential;
    }

    public boolean isShouldShowInProfiles() {
        return shouldShowInProfiles;
    }

    public void setShouldShowInProfiles(boolean shouldShowInProfiles) {
        this.shouldShowInProfiles = shouldShowInProfiles;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }
}
