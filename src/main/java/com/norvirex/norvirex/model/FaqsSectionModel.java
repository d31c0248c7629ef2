/*
 * A title-only row for the same multi-type adapter; item type 0 separates it from question rows,
 * which use 1.
 */
package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FaqsSectionModel implements MultiItemEntity{

  public String title;

  public FaqsSectionModel(String title){
      this.title = title;
  }

  @Override
  public int getItemType() {
    return 0;
  }
}
