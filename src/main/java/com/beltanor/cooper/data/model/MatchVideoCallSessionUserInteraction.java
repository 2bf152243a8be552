/*
 * Empty Serializable type with no fields, so instances carry no data.
 */
package com.beltanor.cooper.data.model;

import java.io.Serializable;

public class MatchVideoCallSessionUserInteraction implements Serializable {
}
