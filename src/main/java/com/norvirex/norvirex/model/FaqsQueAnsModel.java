/*
 * One question-and-answer row for a multi-type list adapter; item type 1 sets it apart from
 * section headers, which return 0.
 */
package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FaqsQueAnsModel implements MultiItemEntity {

  public String ans,que;

  public FaqsQueAnsModel(String que, String ans){
      this.ans = ans;
      this.que = que;
  }

  @Override
  public int getItemType() {
    return 1;
  }
}
