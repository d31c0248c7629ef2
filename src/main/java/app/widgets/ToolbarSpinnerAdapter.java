/*
 * Backs a spinner with a fixed string array. The closed spinner and its dropdown use the same row
 * layout, and recycled rows are reused through a ViewHolder stored in each view's tag. In both, a
 * row shows only the item's name with the arrow and line hidden; getView also sets the arrow's
 * color.
 */
package app.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class ToolbarSpinnerAdapter extends BaseAdapter {

    public Context context;
    public String[] items;
    public LayoutInflater inflater;

    public ToolbarSpinnerAdapter(Context context, String[] items){
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount(){
        return items.length;
    }

    @Override
    public Object getItem(int i){
        return items[i];
    }

    @Override
    public long getItemId(int i){
        // The id is the position itself.
        return (long)i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            // Inflated without a parent, so the layout's root layout parameters are not applied
            // and the row gets default parameters.
            view = inflater.inflate(R.layout.toolbar_spinner_item_dropdown, null);
            holder = new ViewHolder();
            holder.nameText = view.findViewById(R.id.txt_name);
            holder.arrowText = view.findViewById(R.id.txt_arrow);
            holder.lineImage = view.findViewById(R.id.img_line);
            view.setTag(holder);
        } else {
            // A recycled view carries the holder set when it was first inflated, which relies on
            // every view passed back having been created by this adapter.
            holder = (ViewHolder) view.getTag();
        }

        holder.nameText.setText(items[i]);
        holder.arrowText.setVisibility(View.GONE);
        holder.arrowText.setTextColor(ContextCompat.getColor(context, R.color.gray_text));
        holder.lineImage.setVisibility(View.GONE);

        return view;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup){
        ViewHolder holder;

        if(view == null){
            view = inflater.inflate(R.layout.toolbar_spinner_item_dropdown, null);
            holder = new ViewHolder();
            holder.nameText = view.findViewById(R.id.txt_name);
            holder.arrowText = view.findViewById(R.id.txt_arrow);
            holder.lineImage = view.findViewById(R.id.img_line);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        holder.nameText.setText(items[i]);
        holder.arrowText.setVisibility(View.GONE);
        holder.lineImage.setVisibility(View.GONE);
        return view;
    }

    /**
     * Caches the row's child views, so rebinding a recycled row needs no findViewById lookups.
     */
    public class ViewHolder{
        public TextView nameText;
        public TextView arrowText;
        public ImageView lineImage;
    }
}
