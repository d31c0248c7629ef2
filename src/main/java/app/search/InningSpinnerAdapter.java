/*
 * Spinner adapter that shows one row per innings with a team label, runs and wickets, and overs
 * played. The closed spinner and its dropdown both go through createItemView, which inflates a new
 * row on every call. displayMode picks the label: 1 gives only the team name, and any other value
 * adds an innings suffix chosen from the row's position.
 */
package app.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvirex.cau.R;
import com.norvirex.norvirex.model.MatchInning;

import java.util.ArrayList;

public class InningSpinnerAdapter extends ArrayAdapter<MatchInning> {
    public ArrayList<MatchInning> items = new ArrayList<>();
    private ArrayList<String> list = new ArrayList<>();
    public LayoutInflater inflater;
    public int displayMode = 0;

    public InningSpinnerAdapter(Context context, int resource, ArrayList<MatchInning> items, ArrayList<String> items1, int displayMode) {
        super(context, resource, items);
        this.items = items;
        this.list = items1;
        this.displayMode = displayMode;
        this.inflater = LayoutInflater.from(context);

    }

    private View createItemView(View convertView, int position) {

        // getItem reads the list handed to super, which is the same list as items, so positions
        // line up with getCount.
        MatchInning model = getItem(position);
        View customSpinner = inflater.inflate(R.layout.raw_custom_spinner_item_for_commentary, null);
        TextView txtSpinner = (com.norvirex.android.view.TextView) customSpinner.findViewById(R.id.tvName);
        TextView tvRunStatics = (com.norvirex.android.view.TextView) customSpinner.findViewById(R.id.tvRunStatics);
        TextView tvOverStatics = (com.norvirex.android.view.TextView) customSpinner.findViewById(R.id.tvOverStatics);

        // A null entry leaves the inflated row with its layout's default text.
        if (model != null) {

            // A total of 145 runs and 3 wickets shows as "145/3"; overs played are shown in
            // brackets beside it.
            String runs = String.valueOf(model.getTotalRun()) + "/" + String.valueOf(model.getTotalWicket());
            tvRunStatics.setText(runs);
            tvOverStatics.setText("(" + model.getOverPlayed() + ")");

            if(displayMode==1)
                txtSpinner.setText(model.getTeamName());
            else {
                // The innings come latest first, so the last two positions are first innings and
                // any before them second innings; of four, position 0 gives "Team 2nd innings".
                String spinnerLabel = model.getTeamName() + (position < getCount() - 2 ? " 2nd innings" : " 1st innings");
                txtSpinner.setText(spinnerLabel);
            }
        }
        return customSpinner;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return createItemView(convertView, position);

    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        return createItemView(convertView, position);
    }

    @Override
    public int getCount() {
        // Size of items, which the innings label rule also uses through getCount.
        return items.size();
    }
}
