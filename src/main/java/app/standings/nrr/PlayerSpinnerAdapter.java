/*
 * Shows players by name in a spinner, inflating one row layout for both the closed view and the
 * dropdown list.
 */
package app.standings.nrr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;

public class PlayerSpinnerAdapter extends ArrayAdapter<Player> {

    public LayoutInflater inflater;
    public ArrayList<Player> players;

    public PlayerSpinnerAdapter(Context context, int textViewResourceId, ArrayList<Player> players) {
        // The base adapter and players each get their own copy of the list, so later changes to
        // the caller's list do not show. getCount reads players, while getItem reads the base
        // copy.
        super(context, textViewResourceId, new ArrayList<>(players));
        this.players = new ArrayList<>();
        this.players.addAll(players);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return players.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(convertView, position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(convertView, position);
    }

    public final View createItemView(View convertView, int position) {
        Player player = getItem(position);
        // A new row is inflated on every call and convertView is not reused; getPlayerName must
        // not be reached on a null item.
        View view = inflater.inflate(R.layout.raw_spinner_item_chart, null);
        TextView options = view.findViewById(android.R.id.text1);
        options.setText(player.getPlayerName());
        return view;
    }
}
