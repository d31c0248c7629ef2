/*
 * Shows teams by name in a spinner using a checked-text row layout.
 */
package app.standings.nrr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.norvirex.cau.R;
import com.norvirex.norvirex.model.Team;

import java.util.List;

public class TeamSpinnerAdapter extends ArrayAdapter<Team> {

    public LayoutInflater inflater;

    public TeamSpinnerAdapter(Activity activity, int i, int id, List<Team> teams) {
        super(activity, i, id, teams);
        inflater = activity.getLayoutInflater();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Team team = getItem(position);
        // A fresh row is inflated on each call with no parent. getDropDownView is not overridden,
        // so the dropdown uses the base ArrayAdapter's resource and text view id.
        View view = inflater.inflate(R.layout.raw_simple_spinner_dropdown_item, null, true);
        CheckedTextView options = view.findViewById(android.R.id.text1);
        options.setText(team.getName());
        return view;
    }
}
