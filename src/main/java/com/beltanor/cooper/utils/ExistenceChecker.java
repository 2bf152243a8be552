package com.beltanor.cooper.utils;

import java.util.List;

public class ExistenceChecker {

    /**
     * True when the list holds the id; a null list holds nothing.
     */
    public static boolean checkIfInTheList(List<Integer> list, int id) {
        // The id is boxed and compared with equals, so null entries never match.
        return list != null && list.contains(id);
    }
}
