package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holder of the entry models that belong to one form input entry.
 */
public class FormInputEntryModels {

    /**
     * One value picked in a multiple selection form input entry.
     */
    public static class MultipleSelectionFormInputEntry implements Serializable {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("value")
        @Expose
        private String value;
        @SerializedName("form_input_entry_id")
        @Expose
        private Integer formInputEntryId;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public Integer getFormInputEntryId() {
            return formInputEntryId;
        }

        public void setFormInputEntryId(Integer formInputEntryId) {
            this.formInputEntryId = formInputEntryId;
        }
    }
}
