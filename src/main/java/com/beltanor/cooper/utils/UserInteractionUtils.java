/*
 * Declares an empty public class with no fields or methods.
 */
package com.beltanor.cooper.utils;

public class UserInteractionUtils {
}
