/*
 * Maps action item states to the lowercase strings used on the wire.
 */
package com.beltanor.cooper.data.model.enums;

public enum ActionItemStatus {
    PENDING("pending"), COMPLETED("completed"), UNASSIGNED("unassigned");

    private String status;

    ActionItemStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
