/*
 * Empty class with no members.
 */
package com.beltanor.cooper;

public class DataBindingTriggerClass {
}
