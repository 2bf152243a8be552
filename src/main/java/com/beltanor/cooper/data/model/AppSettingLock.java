package com.beltanor.cooper.data.model;

import java.io.Serializable;

/**
 * The lock attached to an app setting; the app reads none of its fields.
 */
public class AppSettingLock implements Serializable {
}
