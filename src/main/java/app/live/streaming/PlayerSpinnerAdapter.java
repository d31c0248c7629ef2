/*
 * Spinner adapter that shows each player's name in both the closed spinner and its drop-down,
 * inflating a new row on every call.
 */
package app.live.streaming;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.PlayerDataItem;

import java.util.ArrayList;

public class PlayerSpinnerAdapter extends ArrayAdapter<PlayerDataItem> {
	public ArrayList<PlayerDataItem> players;
	public LayoutInflater inflater;

	public PlayerSpinnerAdapter(Context ctx, int viewResourceId, ArrayList<PlayerDataItem> objects) {
		// The base adapter and players each hold their own copy of objects, so later changes to
		// the caller's list do not show here.
		super(ctx, viewResourceId, new ArrayList<>(objects));
		players = new ArrayList<>();
		players.addAll(objects);
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return buildItemView(convertView, position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return buildItemView(convertView, position);
	}

	@Override
	public int getCount() {
		// The count comes from the players copy, while getItem reads the base adapter's copy,
		// which starts with the same items.
		return this.players.size();
	}

	public final View buildItemView(View convertView, int position) {
		PlayerDataItem player = getItem(position);

		// convertView is not reused. Each call inflates a fresh row with a null parent, so no
		// layout params from the spinner apply.
		convertView = inflater.inflate(R.layout.raw_spinner_item_chart, null);
		TextView tvPlayerName = convertView.findViewById(android.R.id.text1);
		tvPlayerName.setText(player.getPlayerName());
		return convertView;
	}


}
