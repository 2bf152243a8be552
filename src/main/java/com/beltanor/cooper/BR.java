/*
 * Holds integer ids for data-binding variable names, read by DataBinderMapperImpl.
 */
package com.beltanor.cooper;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
