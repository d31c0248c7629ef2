package common.core.feature.home;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.model.Promoting;

import java.util.List;

/**
 * The dashboard's promoting strip: one card per item in the given row layout; a tap goes to the
 * dashboard's listener.
 */
public class PromotingAdapter extends BaseQuickAdapter<Promoting, BaseViewHolder> {

    public PromotingAdapter(int layoutResId, List<Promoting> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, Promoting item) {
        // The card's layout carries its own content; the item has no fields to bind.
    }
}
