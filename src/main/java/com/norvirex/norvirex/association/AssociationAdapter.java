/*
 * Fills each raw_association row with an association's name, its cities and its logo, which Glide
 * loads. The isSelectable and category fields are stored for callers; convert does not read them.
 */
package com.norvirex.norvirex.association;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.AssociationModel;

import java.util.List;

/** Rows of the associations list: logo, name and cities of each association. */
public class AssociationAdapter extends BaseQuickAdapter<AssociationModel, BaseViewHolder> {
    private final Context context;
    public boolean isSelectable;
    public int category;

    public AssociationAdapter(Context context, List<AssociationModel> data, boolean isSelectable, int category) {
        super(R.layout.raw_association, data);
        this.context = context;
        this.isSelectable = isSelectable;
        this.category = category;
    }

    @Override
    protected void convert(BaseViewHolder holder, AssociationModel association) {
        holder.setText(R.id.tvAssociationName, association.getName());
        holder.setText(R.id.tvAssociationCities, association.getCities());
        // A logo is loaded only when its URL is neither null nor empty.
        if (association.getLogo() != null && !association.getLogo().isEmpty()) {
            Glide.with(context).load(association.getLogo()).into((android.widget.ImageView) holder.getView(R.id.imgAssociationLogo));
        } else {
            // Loading null still goes through Glide for this view, so a recycled row drops the
            // previous association's logo instead of showing it.
            Glide.with(context).load((String) null).into((android.widget.ImageView) holder.getView(R.id.imgAssociationLogo));
        }
    }
}
