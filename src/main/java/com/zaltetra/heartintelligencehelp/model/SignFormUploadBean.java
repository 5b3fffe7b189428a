package com.zaltetra.heartintelligencehelp.model;

/**
 * One answered field of a sign-up form; serialized as {"field_id","label","value"} into the
 * "form" parameter of api/activity/updateActivity (ChangeFromBodyActivity).
 */
public class SignFormUploadBean {
    private String field_id;
    private String label;
    private String value;

    public SignFormUploadBean(String field_id, String label, String value) {
        this.field_id = field_id;
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
