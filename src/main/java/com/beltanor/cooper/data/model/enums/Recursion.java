/*
 * Gives how often a meeting repeats, by wire string.
 */
package com.beltanor.cooper.data.model.enums;

import java.util.ArrayList;
import java.util.List;

public enum Recursion {

    NEVER("never"), WEEKLY("weekly"), BIWEEKLY("biweekly"),
    MONTHLY("monthly");

    private String recursion;

    Recursion(String recursion) {
        this.recursion = recursion;
    }

    public String getRecursion() {
        return recursion;
    }

    /**
     * Builds a new mutable list on each call, in the order never, weekly, biweekly, monthly. The
     * entries are written out one by one instead of read from values(), so a new constant must be
     * added here as well.
     */
    public static List<String> getRecursions() {
        List<String> recursions = new ArrayList<>();
        recursions.add(NEVER.getRecursion());
        recursions.add(WEEKLY.getRecursion());
        recursions.add(BIWEEKLY.getRecursion());
        recursions.add(MONTHLY.getRecursion());
        return recursions;
    }
}
