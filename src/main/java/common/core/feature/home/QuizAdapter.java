package common.core.feature.home;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.model.Quiz;

import java.util.List;

/**
 * The dashboard's quiz strip: one card per item in the given row layout; a tap goes to the
 * dashboard's listener.
 */
public class QuizAdapter extends BaseQuickAdapter<Quiz, BaseViewHolder> {

    public QuizAdapter(int layoutResId, List<Quiz> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, Quiz item) {
        // The card's layout carries its own content; the item has no fields to bind.
    }
}
