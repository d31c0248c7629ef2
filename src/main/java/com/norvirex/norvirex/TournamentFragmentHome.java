package com.norvirex.norvirex;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.norvirex.android.view.TextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Tournament home screen holding a tab layout over a ViewPager, a collapsing toolbar and an error
 * layout with retry, contact and register actions.
 */
public class TournamentFragmentHome extends Fragment implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.pagerTournament)
    public ViewPager pagerTournament;

    @BindView(com.norvirex.cau.R.id.mainLayoutForTab)
    public RelativeLayout mainRel;

    /**
     * vHide is the no-internet layout; txt_error and the buttons inside it belong to that same
     * error state.
     */
    @BindView(com.norvirex.cau.R.id.layoutNoInternet)
    public View vHide;

    @BindView(com.norvirex.cau.R.id.btnRetry)
    public Button btnRetry;

    @BindView(com.norvirex.cau.R.id.btn_contact)
    public TextView btnContact;

    @BindView(com.norvirex.cau.R.id.btnRegister)
    public TextView btnRegister;

    @BindView(com.norvirex.cau.R.id.txt_error)
    public TextView txt_error;

    /**
     * tabLayoutTournament is the tab strip meant to drive pagerTournament.
     */
    @BindView(com.norvirex.cau.R.id.tabLayoutTournament)
    public TabLayout tabLayoutTournament;
    @BindView(com.norvirex.cau.R.id.toolbar)
    public Toolbar toolbar;

    @BindView(com.norvirex.cau.R.id.app_bar_layout)
    public AppBarLayout appBarLayout;
    @BindView(R.id.lnr_top)
    public LinearLayout lnr_top;
    @BindView(com.norvirex.cau.R.id.lnr_btm)
    public LinearLayout lnr_btm;
    @BindView(com.norvirex.cau.R.id.collapsing_toolbar)
    public CollapsingToolbarLayout collapsing_toolbar;

}
