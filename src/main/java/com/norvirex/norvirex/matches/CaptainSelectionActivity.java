/*
 * Lets the user pick a captain, and optionally a wicket-keeper and a substitute, for one team,
 * then hands the choices back to the calling screen as a result. The team, the preselected ids and
 * the player lists arrive as intent extras. They are shown in two or three tabs, each a
 * SquadFragment page. Each page's fragment is fetched from the pager adapter's cache, once, when
 * its tab is first selected; the first page is also fetched 500 ms after creation. The done button
 * and back/home both build the result from whichever fragments were set up, falling back to the
 * incoming ids for tabs never opened.
 */
package com.norvirex.norvirex.matches;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.core.common.text.style.CustomTypefaceSpan2;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.standings.nrr.TabPagerAdapter;
import app.boost.listener.SquadFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class CaptainSelectionActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.recyclerCaptain)
    public RecyclerView recyclerCaptain;
    @BindView(R.id.recyclerWicketKeeper)
    public RecyclerView recyclerWicketKeeper;
    @BindView(R.id.recyclerSubstitute)
    public RecyclerView recyclerSubstitute;
    @BindView(R.id.laySubstitute)
    public LinearLayout laySubstitute;
    @BindView(R.id.btnDonePlayingSquad)
    public Button btnDonePlayingSquad;
    @BindView(com.norvirex.cau.R.id.viewPager)
    public ViewPager viewPager;
    @BindView(com.norvirex.cau.R.id.tabLayout)
    public TabLayout tabLayout;
    public Team team;
    public String teamName;
    /**
     * Stays 0 when the caller sends no "captain_id" extra; the same default applies to keeperId
     * and substituteId.
     */
    public int captainId = 0;
    public int keeperId = 0;
    public int substituteId = 0;
    public ArrayList<Player> playingSquad;
    public ArrayList<Player> substitutePlayers;
    /**
     * Points at the same list object as playingSquad, so the keeper tab offers the full playing
     * squad.
     */
    public ArrayList<Player> wicketKeeperPlayers;
    public TabPagerAdapter pagerAdapter;
    /**
     * Each stays null until loadTabFragment finds its page in the adapter cache; the result
     * methods treat null as "tab never opened" and return the incoming id for it.
     */
    public SquadFragment captainFragment, wicketKeeperFragment, substituteFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.prepareActivity();
        setContentView(R.layout.activity_captain_selection);
        ButterKnife.bind(this);

        // The team extra must be present, because its name is read on the next line and a null
        // team would throw.
        team = getIntent().getParcelableExtra("selected_team_name");
        teamName = team.getName();
        setTitle(getString(R.string.title_playing_captain, teamName));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        captainId = getIntent().getIntExtra("captain_id", 0);
        keeperId = getIntent().getIntExtra("extra_keeper_id", 0);
        substituteId = getIntent().getIntExtra("extra_substitute_id", 0);
        // Both lists must be non-null: substitutePlayers.size() is called below and playingSquad
        // is passed to the fragments.
        playingSquad = getIntent().getParcelableArrayListExtra("player_list");
        substitutePlayers = getIntent().getParcelableArrayListExtra("player_list_substitute");
        wicketKeeperPlayers = playingSquad;
        // The page count follows the substitute list: with 0 substitutes only 2 pages exist, so
        // loadTabFragment's case 2 never runs and substituteFragment stays null.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), substitutePlayers.size() > 0 ? 3 : 2);
        pagerAdapter.addFragment(new SquadFragment(), getString(R.string.captain));
        pagerAdapter.addFragment(new SquadFragment(), getString(R.string.wicketKeeper));
        if (substitutePlayers.size() > 0)
            pagerAdapter.addFragment(new SquadFragment(), getString(R.string.substitute));

        tabLayout.setTabGravity(1);

        tabLayout.setTabMode(0);

        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setupWithViewPager(viewPager);


        viewPager.setAdapter(pagerAdapter);

        // Keeping every page within the offscreen limit means no page is destroyed while switching
        // tabs, so the cached fragments and their selections stay alive.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Custom tab views can only be set once setupWithViewPager has created the tabs;
        // onTabSelected and onTabUnselected restyle them through their tvTabText child.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null)
                tab.setCustomView(pagerAdapter.createTabView(i, this));
        }


        // The first tab's fragment is set up once the pager has created it
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Skipped if a tab selection already set up the first page, so its adapter is not
                // built twice.
                if (captainFragment == null) {
                    captainFragment = (SquadFragment) pagerAdapter.getCachedFragment(0);
                    if (captainFragment != null)
                        captainFragment.setupCaptainAdapter(playingSquad, captainId);
                }
                // The done button is made visible only after this lookup has had its chance to
                // run.
                btnDonePlayingSquad.setVisibility(View.VISIBLE);


            }
        }, 500);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Home returns the current choices the same way back does, without requiring a
            // captain.
            finishWithResult();
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btnDonePlayingSquad)
    public void btnDonePlayingSquad(View view) {
        // Looks the captain fragment up again in case the delayed lookup did not find it.
        loadTabFragment(0);
        if (captainFragment == null || captainFragment.playerAdapterCaptain.selectedPlayer == null) {
            DialogUtils.showMessage(CaptainSelectionActivity.this, getString(R.string.error_msg_please_select_any_player));
            return;
        }


        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("player_list", playingSquad);
        // The result carries both the captain's id and the whole player object under separate
        // keys.
        intent.putExtra("captain_id", captainFragment.playerAdapterCaptain.selectedPlayer.getPkPlayerId());
        intent.putExtra("player_captain", captainFragment.playerAdapterCaptain.selectedPlayer);
        // A local variable that shadows the field; a keeper tab never opened sends the
        // incoming keeperId.
        int keeperId = wicketKeeperFragment == null ? this.keeperId : 0;
        // Example: incoming keeperId 7. If the keeper tab was never opened, 7 is sent; if it was
        // opened and nothing is selected, 0; if player 12 is selected, 12.
        if (wicketKeeperFragment != null) {
            if (wicketKeeperFragment.playerAdapterkeeper.selectedPlayer != null)
                keeperId = wicketKeeperFragment.playerAdapterkeeper.selectedPlayer.getPkPlayerId();
        }
        intent.putExtra("extra_keeper_id", keeperId);

        // With no substitute tab, or one never opened, this keeps the incoming substituteId.
        int substituteId = substituteFragment == null ? this.substituteId : 0;
        if (substituteFragment != null) {
            // The substitute adapter is null-checked separately, so a fragment whose substitute
            // list was never set up sends 0.
            if (substituteFragment.playerAdapterSubstitute != null && substituteFragment.playerAdapterSubstitute.selectedPlayer != null)
                substituteId = substituteFragment.playerAdapterSubstitute.selectedPlayer.getPkPlayerId();
        }
        intent.putExtra("extra_substitute_id", substituteId);

        // The result is RESULT_OK here and in finishWithResult; the caller never gets a cancel
        // from this screen.
        setResult(RESULT_OK, intent);
        finish();
        AppUtils.onActivityFinish(this, false);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {

            view.setBackgroundResource(R.drawable.round_corner_green_fill);
            ((TextView) view.findViewById(R.id.tvTabText)).setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));
        }
        // Selecting a tab is what first sets up its page; a page never selected keeps its fragment
        // field null.
        loadTabFragment(tab.getPosition());
    }

    /**
     * Each case sets up its fragment at most once. If the pager has not created that page yet,
     * getCachedFragment returns null and the field stays null, so a later call tries again.
     * Positions other than 0 to 2 do nothing.
     */
    public final void loadTabFragment(int position) {

        switch (position) {
            case 0:
                if (captainFragment == null) {

                    captainFragment = (SquadFragment) pagerAdapter.getCachedFragment(position);
                    if (captainFragment != null)
                        captainFragment.setupCaptainAdapter(playingSquad, captainId);
                }
                break;

            case 1:
                if (wicketKeeperFragment == null) {

                    wicketKeeperFragment = (SquadFragment) pagerAdapter.getCachedFragment(position);
                    if (wicketKeeperFragment != null)
                        wicketKeeperFragment.setupKeeperAdapter(wicketKeeperPlayers, keeperId);
                }
                break;


            case 2:
                if (substituteFragment == null) {

                    substituteFragment = (SquadFragment) pagerAdapter.getCachedFragment(position);
                    if (substituteFragment != null)
                        substituteFragment.setupSubstituteAdapter(substitutePlayers, substituteId);
                }

                break;

        }
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Reverses the green styling that onTabSelected applied to the same custom view.
        View view = tab.getCustomView();

        if (view != null) {

            view.setBackgroundResource(R.drawable.round_corner_gray_fill);
            ((TextView) view.findViewById(R.id.tvTabText)).setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.black_text));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    @Override
    public void onBackPressed() {
        // Back returns a result instead of leaving without one.
        finishWithResult();
    }


    /**
     * Unlike the done button, this does not require a selected captain; when there is none it
     * returns the incoming captain id, or 0 if the captain list was shown.
     */
    public final void finishWithResult() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("player_list", playingSquad);
        Player captain = captainFragment != null ? captainFragment.playerAdapterCaptain.selectedPlayer : null;
        intent.putExtra("captain_id", captain != null ? captain.getPkPlayerId() : (captainFragment == null ? captainId : 0));
        // This may be null when no captain is selected, unlike on the done path.
        intent.putExtra("player_captain", captain);

        // Uses the same keeper and substitute fallbacks as the done button.
        int keeperId = wicketKeeperFragment == null ? this.keeperId : 0;
        if (wicketKeeperFragment != null) {
            if (wicketKeeperFragment.playerAdapterkeeper.selectedPlayer != null)
                keeperId = wicketKeeperFragment.playerAdapterkeeper.selectedPlayer.getPkPlayerId();
        }
        intent.putExtra("extra_keeper_id", keeperId);

        int substituteId = substituteFragment == null ? this.substituteId : 0;
        if (substituteFragment != null) {
            if (substituteFragment.playerAdapterSubstitute != null && substituteFragment.playerAdapterSubstitute.selectedPlayer != null)
                substituteId = substituteFragment.playerAdapterSubstitute.selectedPlayer.getPkPlayerId();
        }
        intent.putExtra("extra_substitute_id", substituteId);

        setResult(RESULT_OK, intent);
        finish();
        AppUtils.onActivityFinish(this, false);
    }

    /* Changing App custom font*/

    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            // The styled text is also passed, as a plain string, to AppUtils together with the
            // action bar.
            AppUtils.applyActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else
            super.setTitle(title);
    }


}
