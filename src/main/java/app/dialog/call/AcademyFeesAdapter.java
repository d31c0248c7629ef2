/*
 * Lets a user edit a list of academy fee rows, each a price and a month count, writing every
 * keystroke straight back into the shared list, so getItems returns the edited values. The first
 * row's button appends a row defaulting to 1200 for 3 months, and every other row's button removes
 * that row. Text watchers are attached once per view holder and find their row through
 * getAdapterPosition, so a recycled holder writes to whichever row it is currently bound to.
 */
package app.dialog.call;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.logging.core.Logger;
import app.util.AppUtils;

import com.norvirex.android.view.EditText;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.AcademyFeesModel;

import java.util.ArrayList;

public class AcademyFeesAdapter extends RecyclerView.Adapter<AcademyFeesAdapter.FeeViewHolder> {

    public LayoutInflater inflater;
    public ArrayList<AcademyFeesModel> items;

    public AcademyFeesAdapter(Context context, ArrayList<AcademyFeesModel> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the same list the rows write into, not a copy.
     */
    public ArrayList<AcademyFeesModel> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(FeeViewHolder holder, int position) {
        // Row 0 alone gets the add icon, matching the click rule in the holder.
        if (position == 0)
            holder.addButton.setImageResource(R.drawable.add_fees_button);
        else
            holder.addButton.setImageResource(R.drawable.subtract_fees_button);
        // Setting text here also fires the holder's text watchers.
        holder.feesInput.setText("" + items.get(position).getPrice());
        holder.monthsInput.setText("" + items.get(position).getMonths());
        Logger.log("print", "yes");
    }

    @Override
    public FeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.raw_academy_fees, parent, false);
        return new FeeViewHolder(view);
    }

    public class FeeViewHolder extends RecyclerView.ViewHolder {
        public SquaredImageView addButton;
        public EditText feesInput, monthsInput;

        public FeeViewHolder(View itemView) {
            super(itemView);

            addButton = itemView.findViewById(R.id.ivAdd);
            feesInput = itemView.findViewById(R.id.edtFees);
            monthsInput = itemView.findViewById(R.id.edtMonths);

            // Attached once per holder rather than in onBindViewHolder, so rebinding does not
            // stack extra watchers.
            feesInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty field, or a number too large for an int, stores 0.
                    if (!AppUtils.isEmptyString(feesInput.getText().toString())) {
                        try {
                            // Text that is not a plain int, such as 12.5 or 3000000000, lands in
                            // the catch below.
                            items.get(getAdapterPosition()).setPrice(Integer.parseInt(feesInput.getText().toString()));
                        } catch (NumberFormatException e) {
                            items.get(getAdapterPosition()).setPrice(0);
                        }
                    } else {
                        items.get(getAdapterPosition()).setPrice(0);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            monthsInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Same rule as the fee field: empty or too large input stores 0 months.
                    if (!AppUtils.isEmptyString(monthsInput.getText().toString())) {
                        try {
                            // Writes to the row this holder is bound to at the moment of the
                            // keystroke.
                            items.get(getAdapterPosition()).setMonths(Integer.parseInt(monthsInput.getText().toString()));
                        } catch (NumberFormatException e) {
                            items.get(getAdapterPosition()).setMonths(0);
                        }
                    } else {
                        items.get(getAdapterPosition()).setMonths(0);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // The first row adds a new fee entry, every other row removes itself
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding keeps row 0 in place, so it stays the only add button; removing
                    // shifts later rows up by one, and the full refresh rebinds every row so icons
                    // and values match their new positions.
                    if (getAdapterPosition() == 0) {
                        items.add(new AcademyFeesModel(1200, 3));
                        notifyDataSetChanged();
                    } else {
                        items.remove(getAdapterPosition());
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
