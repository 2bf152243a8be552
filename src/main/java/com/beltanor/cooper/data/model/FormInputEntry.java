/*
 * Holds one entry for a form input, whose entry value may be a JSON array, object or primitive.
 * The nested deserializer, once registered with a GsonBuilder, parses every mapped field normally
 * and then keeps the raw entry as a JsonArray or JsonObject in one of two transient fields, so
 * callers can walk it without casting the Object field.
 */
package com.beltanor.cooper.data.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Type;

public class FormInputEntry implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("form_input_id")
    @Expose
    private Integer formInputId;
    @SerializedName("user_profile_id")
    @Expose
    private Integer userProfileId;
    @SerializedName("kind")
    @Expose
    private String kind;

    /**
     * Typed Object, so plain Gson stores a JSON object here as a LinkedTreeMap, an array as an
     * ArrayList and any number as a Double.
     */
    @SerializedName("entry")
    @Expose
    private Object entry;

    /**
     * Transient, so Gson and Java serialization both skip these two; only the deserializer below
     * fills them.
     */
    private transient JsonArray entryArrayList;
    private transient JsonObject entryObject;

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

    public Integer getUserProfileId() {
        return userProfileId;
    }

    public void setUserProfileId(Integer userProfileId) {
        this.userProfileId = userProfileId;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public Object getEntry() {
        return entry;
    }

    public void setEntry(Object entry) {
        this.entry = entry;
    }

    public JsonArray getEntryArrayList() {
        return entryArrayList;
    }

    public void setEntryArrayList(JsonArray entryArrayList) {
        this.entryArrayList = entryArrayList;
    }

    public JsonObject getEntryObject() {
        return entryObject;
    }

    public void setEntryObject(JsonObject entryObject) {
        this.entryObject = entryObject;
    }

    public static class DataStateDeserializer implements JsonDeserializer<FormInputEntry> {
        @Override
        public FormInputEntry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // A fresh Gson is used because context.deserialize for this same type would call this
            // deserializer again and recurse without end; as a result, settings of the outer Gson
            // do not apply to this parse.
            FormInputEntry object = new Gson().fromJson(json, FormInputEntry.class);

            JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject.has("entry")) {

                JsonElement elementMethodSignature = jsonObject.get("entry");

                // A null or missing entry leaves both raw fields null, and so does a string,
                // number or boolean: for {"entry":"yes"} only getEntry returns a value.
                if (elementMethodSignature != null && !elementMethodSignature.isJsonNull()) {
                    if (elementMethodSignature.isJsonArray()) {
                        object.setEntryArrayList(elementMethodSignature.getAsJsonArray());
                    } else if (elementMethodSignature.isJsonObject()) {
                        object.setEntryObject(elementMethodSignature.getAsJsonObject());
                    }
                }
            }
            return object;
        }
    }
}
