package com.beltanor.cooper.utils.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Meta object attached to response for some pagination fields
 */
public class Meta implements Serializable {

  /**
   * Pagination flag from the response meta block, mapped from is_last_page.
   */
  @SerializedName("is_last_page")
  @Expose
  private boolean isLastPage;

  public boolean isLastPage() {
    return isLastPage;
  }

  public void setLastPage(boolean lastPage) {
    isLastPage = lastPage;
  }
}
