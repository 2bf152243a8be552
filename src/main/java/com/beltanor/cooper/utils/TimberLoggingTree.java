/*
 * A Timber tree whose log method discards every message.
 */
package com.beltanor.cooper.utils;

import timber.log.Timber;

public class TimberLoggingTree extends Timber.Tree {

  @Override
  protected void log(int priority, String tag, String message, Throwable thrw) {
  }
}
