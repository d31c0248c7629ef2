/*
 * Binds nothing: the protected constructor passes layout id 0 to the base adapter, and convert
 * leaves every row untouched.
 */
package com.norvirex.norvirex.login;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AwardsRecycleAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    protected AwardsRecycleAdapter() {
        super(0);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {

    }

}
