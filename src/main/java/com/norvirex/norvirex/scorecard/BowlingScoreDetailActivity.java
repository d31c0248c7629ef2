/*
 * Full-screen bowling scorecard for one team. It reads a JSON array of bowler figures and a team
 * name from the launching intent, parses each entry into an InningBowlingDetail, and lists the
 * entries in a RecyclerView through BowlingDetailAdapter under a header inflated from the same row
 * layout. Economy is taken from the JSON when it is present and not "0.00", recomputed from runs
 * and overs when it is "0.00", and set to 0 when absent. The close icon acts like the back button.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.InningBowlingDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BowlingScoreDetailActivity extends AppCompatActivity {

    @BindView(R.id.txt_title)
    public TextView txt_title;

    @BindView(R.id.img_close)
    public AppCompatImageView img_close;

    @BindView(com.norvirex.cau.R.id.rvMatches)
    public RecyclerView recyclerBowling;
    /**
     * Inflated once in onCreate from the row layout and tinted with the header color, then
     * attached as the adapter's header.
     */
    public View headerView;
    public ArrayList<InningBowlingDetail> bowlingDetails;
    public BowlingDetailAdapter adapter;
    public String bowlingJson = "";
    public String teamName = "";

    @BindView(com.norvirex.cau.R.id.progressBar)
    public ProgressBar progressBar;

    @BindView(com.norvirex.cau.R.id.txt_error)
    public com.norvirex.android.view.TextView txt_error;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bowling_detail_screen);
        ButterKnife.bind(this);

        // Extra keys must match the sender's exactly; otherwise the JSON comes back null and
        // nothing is parsed.
        bowlingJson = getIntent().getStringExtra("bowling_jason");
        teamName = getIntent().getStringExtra("team_name");

        recyclerBowling.setLayoutManager(new LinearLayoutManager(asContext()));
        headerView = getLayoutInflater().inflate(R.layout.raw_bowling_land, null);

        headerView.setBackgroundColor(ContextCompat.getColor(this, R.color.header_color));
        txt_title.setText(teamName);
        // With empty JSON no adapter is set and the list stays blank.
        if (!AppUtils.isEmptyString(bowlingJson)) {
            parseBowlingDetails(bowlingJson);
        }

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public final Context asContext() {
        return this;
    }

    public final void parseBowlingDetails(String bowlingJson) {
        JSONArray arrBowling = null;
        try {
            // Malformed JSON is only logged. arrBowling then stays null and the screen shows no
            // rows.
            arrBowling = new JSONArray(bowlingJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (arrBowling != null) {
            bowlingDetails = new ArrayList<>();

            // A failing entry is logged and skipped while the rest are kept.
            for (int i = 0; i < arrBowling.length(); i++) {
                try {
                    JSONObject object = arrBowling.getJSONObject(i);
                    InningBowlingDetail reportDetail = new InningBowlingDetail();
                    reportDetail.setPlyearId(object.optInt("player_id"));
                    reportDetail.setPlayerName(object.optString("name"));
                    reportDetail.setTotalRun(object.optInt("runs"));
                    // Missing keys fall back to opt defaults: 0 for the ints and "" for the
                    // strings.
                    reportDetail.setTotalWkt(object.optInt("wickets", 0));
                    reportDetail.setTotalOver(object.optString("overs"));
                    reportDetail.setMaiden(object.optInt("maidens"));
                    reportDetail.setWd(object.optString("wide"));
                    reportDetail.setNb(object.optString("noball"));


                    // check for pre calculated eco
                    if (object.optString("economy_rate") != null
                      && object.optString("economy_rate").length() > 0) {
                        if (object.optString("economy_rate").equalsIgnoreCase("0.00")) {

                            // avoid division by zero overs
                            if (reportDetail.getTotalOver().length() > 0 && Float.valueOf(reportDetail.getTotalOver()) == 0) {
                                reportDetail.setEconomy(0);
                            } else {
                                reportDetail.setEconomy(AppUtils.calculateEconomy(reportDetail.getTotalRun(),
                                  reportDetail.getTotalOver()));
                            }

                        } else
                            reportDetail.setEconomy(Float.parseFloat(object.optString("economy_rate")));
                    } else
                        reportDetail.setEconomy(0);


                    bowlingDetails.add(reportDetail);
                } catch (JSONException exp) {
                    exp.printStackTrace();
                }
            }

            // The shared header view must be detached from the old adapter before it is added to a
            // new one, because an Android view can have only one parent.
            if (adapter != null)
                adapter.removeAllHeaderView();

            // A new adapter is built on every parse, with the same row layout as the header.
            adapter = new BowlingDetailAdapter(R.layout.raw_bowling_land, bowlingDetails);
            adapter.addHeaderView(headerView);
            recyclerBowling.setAdapter(adapter);
        }
    }


}
