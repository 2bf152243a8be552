/*
 * Supplies a fixed index, always 3, through a non-static getter.
 */
package com.beltanor.cooper.utils.ui;

public class TabIndex{

    public int getOrganizationIndex() {
        return 3;
    }
}
