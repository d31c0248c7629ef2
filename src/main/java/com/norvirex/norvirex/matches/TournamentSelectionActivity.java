package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TournamentModel;

import java.util.ArrayList;

/**
 * Picks the tournament a new team is added to (MyTeamsFragment): lists the "tournaments" handed
 * in; a tap returns RESULT_OK with that tournament's "tournament_id".
 */
public class TournamentSelectionActivity extends AppCompatActivity {
    public TournamentSelectionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament_selection);
        ArrayList<TournamentModel> tournaments = getIntent().getParcelableArrayListExtra("tournaments");
        if (tournaments == null) {
            tournaments = new ArrayList<>();
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerViewTournament);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TournamentSelectionAdapter(this, tournaments);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                adapter.setSelectedPosition(position);
                Intent result = new Intent();
                result.putExtra("tournament_id", adapter.getSelectedTournament().getTournamentId());
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
