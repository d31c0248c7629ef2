package common.core.feature.home;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.model.Poll;

import java.util.List;

/**
 * The dashboard's poll strip: one card per item in the given row layout; a tap goes to the
 * dashboard's listener.
 */
public class PollAdapter extends BaseQuickAdapter<Poll, BaseViewHolder> {

    public PollAdapter(int layoutResId, List<Poll> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, Poll item) {
        // The card's layout carries its own content; the item has no fields to bind.
    }
}
