/*
 * Shows sponsors as a swipeable pager in a title-less dialog that opens at a chosen page. The left
 * and right arrows are hidden at the ends, and a visit button appears only when the current
 * sponsor has a site URL. onCreateView reads the sponsor list, start position and tracking ids
 * from the arguments, and onPageSelected keeps the arrows and button in step while paging. Tapping
 * the visit button first reports the visit to the server through sendVisitRequest and then opens
 * the sponsor's site.
 */
package com.norvirex.norvirex.tournament;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.AppUtils;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.standings.nrr.SponsorPagerAdapter;

import com.norvirex.android.view.Button;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.SponsorModel;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import com.orhanobut.logger.Logger;

public class SponsorDialogFragment extends DialogFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.viewPagerBadge)
    public ViewPager viewPagerBadge;
    @BindView(R.id.ivLeft)
    public ImageButton ivLeft;
    @BindView(R.id.ivRight)
    public ImageButton ivRight;
    public ArrayList<SponsorModel> sponsors = new ArrayList<>();
    public SponsorPagerAdapter pagerAdapter;

    @BindView(R.id.btnVisitSite)
    public Button btnVisitSite;
    public int position = 0;
    public int tournamentId = 0;
    public int extraMatchCityId = 0;
    public boolean isExtraPremium = false;

    public static SponsorDialogFragment newInstance() {
        return new SponsorDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.raw_dialog_sponsors, container);
        ButterKnife.bind(this, view);

        // The arguments must be set and the list must hold at least one sponsor, since the current
        // item is read a few lines below.
        sponsors = getArguments().getParcelableArrayList("sponsor_list");
        position = getArguments().getInt("position", 0);
        tournamentId = getArguments().getInt("tournament_id");
        extraMatchCityId = getArguments().getInt("extra_match_city_id");
        isExtraPremium = getArguments().getBoolean("is_extra_premium");
        pagerAdapter = new SponsorPagerAdapter(getActivity(), sponsors);
        viewPagerBadge.setAdapter(pagerAdapter);

        viewPagerBadge.addOnPageChangeListener(this);
        viewPagerBadge.setCurrentItem(position);

        // This follows the same rule as onPageSelected. With three sponsors and position 0, the
        // left arrow is hidden and the right one shown; with one sponsor, both are hidden.
        ivLeft.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        ivRight.setVisibility(position == sponsors.size() - 1 ? View.GONE : View.VISIBLE);

        // The button is only made visible here and never hidden, so its starting state comes from
        // the layout.
        if (!TextUtils.isEmpty(sponsors.get(viewPagerBadge.getCurrentItem()).getSiteUrl())) {
            btnVisitSite.setVisibility(View.VISIBLE);
        }

        btnVisitSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The current page is read at click time, so the visit goes to the sponsor now on
                // screen, not the starting one.
                SponsorModel sponsorModel = sponsors.get(viewPagerBadge.getCurrentItem());

                //report sponsor visit :  /get-tournament-sponsor-detail
                sendVisitRequest(sponsorModel);
                AppUtils.openUrl(getActivity(), sponsorModel.getSiteUrl());
            }
        });
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs on every page change, including arrow taps, and matches the arrows and visit button
        // to the new page.
        ivLeft.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        ivRight.setVisibility(position == sponsors.size() - 1 ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(sponsors.get(viewPagerBadge.getCurrentItem()).getSiteUrl())) {
            btnVisitSite.setVisibility(View.VISIBLE);
        } else {
            btnVisitSite.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @OnClick(com.norvirex.cau.R.id.btnClose)
    public void btnBack(View view) {
        getDialog().dismiss();
    }

    @OnClick(R.id.ivLeft)
    public void ivLeft(View view) {
        // arrowScroll moves one page, which then triggers onPageSelected.
        viewPagerBadge.arrowScroll(View.FOCUS_LEFT);
    }

    @OnClick(R.id.ivRight)
    public void ivRight(View view) {
        viewPagerBadge.arrowScroll(View.FOCUS_RIGHT);
    }


    //get-tournament-sponsor-detail

    public final void sendVisitRequest(SponsorModel sponsorModel) {

        // Builds the visit report body. Extra premium sends tournament_id, ad_sponsor_id and type
        // premium-visit. Otherwise it sends tournament_id when it is above zero, or city_id when
        // it is not, plus ad_sponsor_id and type visit. For example, tournamentId 0 and
        // extraMatchCityId 12 give city_id 12 with type visit.
        JsonObject jsonObject = new JsonObject();


        if (isExtraPremium) {
            jsonObject.addProperty("tournament_id", tournamentId);
            jsonObject.addProperty("ad_sponsor_id", sponsorModel.getSponsorId());
            jsonObject.addProperty("type", "premium-visit");
        } else {
            if (tournamentId > 0) {
                jsonObject.addProperty("tournament_id", tournamentId);
            } else {
                jsonObject.addProperty("city_id", extraMatchCityId);
            }
            jsonObject.addProperty("ad_sponsor_id", sponsorModel.getSponsorId());
            jsonObject.addProperty("type", "visit");
        }


        Logger.d(jsonObject);

        // The device id and access token are sent with the body. The callback only logs an error
        // and ignores a successful response, so a failed report never stops the site from opening.
        ApiClient.makeApiCall("get-tournament-sponsor-detail", NorviRex.apiService.getTournamentSponsorDetail(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), jsonObject), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse body) {
                if (error != null) {
                    Logger.e("getSponsorsList err " + error);
                }

            }
        });
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        // Adds the dialog with commitAllowingStateLoss so that showing it after the host's state
        // is saved does not throw. Any other exception is printed and the dialog is not shown.
        try {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
