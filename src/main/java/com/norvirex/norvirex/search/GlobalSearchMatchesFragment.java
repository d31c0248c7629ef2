/*
 * Search-results fragment that declares bound views for a match list, a progress bar and an empty
 * state, and registers itself as the load-more listener of a BaseQuickAdapter.
 */
package com.norvirex.norvirex.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class GlobalSearchMatchesFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.ivImage)
    public ImageView ivImage;

    /**
     * BaseQuickAdapter calls this when the user scrolls to the end of the items already loaded.
     */
    @Override
    public void onLoadMoreRequested() {
    }
}
