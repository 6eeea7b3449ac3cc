package com.cyrivio.snappdance;

/**
 * Ids of the bindable variables used by the layouts; only viewModel is declared.
 */
public class BR {
  /**
   * Field id 0 means every property changed; the onChange handlers test fieldId == 0 for it.
   */
  public static final int _all = 0;

  public static final int viewModel = 1;
}
