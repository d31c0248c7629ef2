/*
 * Shows a tournament's sponsors in a two-column list, loaded from the server for the tournament id
 * that the host activity's intent carries. fetchSponsorDetails sends the request. On error it
 * shows the empty state. A "PREMIUM" category hands the raw array to loadPremiumSponsors, which
 * builds headed sections that open a detail dialog on tap and then reports an impression. Any
 * other category flattens the entries into Media tiles with an optional thank-you footer. The view
 * fields are only set once onCreateView binds them, so requests must start after it, and onStop
 * cancels queued requests by tag.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.analytics.ApiClient;
import app.analytics.ApiCallback;
import com.orhanobut.logger.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.SponsorModel;
import com.norvirex.norvirex.model.SponsorSection;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import com.norvirex.norvirex.scorecard.MediaAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SponsorsFragment extends Fragment {

    @BindView(com.norvirex.norvirex.R.id.rvSponsor)
    public RecyclerView recyclerView;
    /**
     * Backing list for mediaAdapter, created in onActivityCreated and filled only when the adapter
     * is first built, so later fetches never change what the flat list shows.
     */
    public ArrayList<Media> mediaList;
    public MediaAdapter mediaAdapter;

    @BindView(R.id.txt_error)
    public TextView txt_error;

    @BindView(R.id.viewEmpty)
    public View viewEmpty;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    @BindView(R.id.tvDetail)
    public TextView tvDetail;

    @BindView(R.id.ivImage)
    public ImageView ivImage;

    @BindView(R.id.btnAction)
    public Button btnAction;

    /**
     * Read from the intent extra "tournamentId" in onCreateView; a missing extra leaves 0, and
     * loadPremiumSponsors then sends no impression.
     */
    public int tournamentId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so fetchSponsorDetails must not reach the
        // flat branch before this point or mediaList is still null.
        mediaList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_tournament_sponsor, container, false);
        // Assigns every @BindView field through SponsorsFragment_ViewBinding; until this returns
        // all those fields are null.
        ButterKnife.bind(this, rootView);
        // Needs the fragment to be attached, because getActivity() is dereferenced directly.
        Intent intent = getActivity().getIntent();
        tournamentId = intent.getIntExtra("tournamentId", 0);
        // Turns off the list's own nested scrolling so that an enclosing scrolling parent moves it
        // as one block.
        recyclerView.setNestedScrollingEnabled(false);
        return rootView;

    }

    @Override
    public void onStop() {
        // Cancels by tag so that callbacks do not touch views after the fragment stops; each tag
        // must match the one passed to ApiClient.enqueue.
        ApiClient.cancelByTag("get_sponsor");
        ApiClient.cancelByTag("get-tournament-sponsor-viewer");
        super.onStop();
    }

    /**
     * With false, this only hides the empty view. With true, it shows the empty view. A
     * TournamentMatchesActivity host with isTournamentAdmin set gets the admin title and a visible
     * button. Any other host gets the general title and no button.
     */
    public final void showEmptyState(boolean blankState) {
        if (!blankState) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).isTournamentAdmin) {
                btnAction.setVisibility(View.VISIBLE);
                tvTitle.setText(com.norvirex.norvirex.R.string.sponsors_blank_stat);
            } else {
                tvTitle.setText(com.norvirex.norvirex.R.string.sponsors_blank_stat_general);
                btnAction.setVisibility(View.GONE);
            }
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.sponsor_blankstate);
            btnAction.setText(com.norvirex.norvirex.R.string.learn_more);


            tvDetail.setVisibility(View.GONE);
            // The button opens the premium screen with type SUPER_SPONSOR; the listener is
            // attached even when the button is hidden.
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentPremium = new Intent(getActivity(), PremiumFeatureActivity.class);
                    intentPremium.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
                    startActivity(intentPremium);
                    AppUtils.setActivityTransition(getActivity(), true);
                }
            });
        }
    }

    public final View createThankYouView(View.OnClickListener listener) {
        // Inflates against the list's parent only to get matching layout params, without
        // attaching, so the caller decides where the view goes.
        View view = getActivity().getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_thank_full, (ViewGroup) recyclerView.getParent(), false);
        view.setOnClickListener(listener);
        Button btnKnowMore = view.findViewById(com.norvirex.norvirex.R.id.btnKnowMore);
        // The whole footer and its know-more button share one listener, so tapping either one acts
        // the same.
        btnKnowMore.setOnClickListener(listener);
        return view;
    }

    // Reports a sponsor impression for the tournament to the server.
    public final void recordSponsorImpression(int tournamentId) {
        // The callback hides the bar again whether the call failed or succeeded.
        progressBar.setVisibility(View.VISIBLE);
        // Sends the device id, the access token, the tournament id, the action "impression" and a
        // trailing 0; the reply is only logged and changes nothing on screen.
        ApiClient.enqueue("get-tournament-sponsor-viewer", NorviRex.apiService.updateSponsorViewer(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken(), tournamentId, "impression", 0), new ApiCallback() {

            @Override
            public void onResponse(ErrorResponse error, BaseResponse result) {
                progressBar.setVisibility(View.GONE);
                if (error != null) {
                    Logger.e("getSponsorsList err " + error);
                } else {
                    try {
                        // getJsonObject can throw JSONException, which is printed and otherwise
                        // ignored.
                        Logger.d("getTournamentSponsorViewerCount " + result.getJsonObject());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Fetches for the field tournamentId, not a parameter; mSponsorCategory only decides how the
     * reply is laid out.
     */
    public void fetchSponsorDetails(String mSponsorCategory) {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.enqueue("get-tournament-sponsor-detail", NorviRex.apiService.getTournamentSponsorDetail(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken(), tournamentId), new ApiCallback() {

            @Override
            public void onResponse(ErrorResponse error, BaseResponse result) {
                progressBar.setVisibility(View.GONE);
                // Shown before the error check and hidden again in the error branch, so a failure
                // leaves only the empty state visible.
                recyclerView.setVisibility(View.VISIBLE);

                if (error != null) {
                    Logger.e("getSponsorsList err " + error);
                    SponsorsFragment.this.showEmptyState(true);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    try {
                        JSONArray data = result.getJsonArray();
                        Logger.d("getSponsorsList Data " + data);
                        // Matching is case-insensitive, and a null category falls through to the
                        // flat branch.
                        if (data != null && mSponsorCategory != null && "PREMIUM".equalsIgnoreCase(mSponsorCategory)) {
                            Logger.d(data.toString());
                            SponsorsFragment.this.loadPremiumSponsors(data, tournamentId);
                        } else {
                            // Flattens every group's "values" into tiles in response order and
                            // drops the group keys; for example, groups with 3 and 2 entries give
                            // 5 tiles.
                            ArrayList<Media> list = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONArray sponsorsArray = data.getJSONObject(i).getJSONArray("values");

                                for (int j = 0; j < sponsorsArray.length(); j++) {
                                    // Only id, type, logo and orientation come from the entry; the
                                    // two middle fields are empty strings.
                                    Media m = new Media(sponsorsArray.getJSONObject(j).optInt("tournament_sponsor_id"), sponsorsArray.getJSONObject(j).optString("type"),
                                            sponsorsArray.getJSONObject(j).optString("logo"), "", "",
                                            sponsorsArray.getJSONObject(j).optString("orientation"));

                                    list.add(m);

                                }

                            }


                            // The adapter is built only once; when it already exists, the freshly
                            // parsed list is discarded.
                            if (mediaAdapter == null) {
                                mediaList.addAll(list);
                                RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                                recyclerView.setLayoutManager(gridLayoutManager);
                                mediaAdapter = new MediaAdapter(com.norvirex.norvirex.R.layout.raw_sponsor, mediaList);
                                mediaAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
                                recyclerView.setAdapter(mediaAdapter);
                                // Taps on flat tiles have no effect, since the click handler is
                                // empty.
                                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                    @Override
                                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    }
                                });

                                // Adds the thank-you footer only when a TournamentMatchesActivity
                                // host has tournamentStatus 1 or 2.
                                if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity && (((TournamentMatchesActivity) getActivity()).tournamentStatus == 1 || ((TournamentMatchesActivity) getActivity()).tournamentStatus == 2)) {
                                    mediaAdapter.addFooterView(createThankYouView(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(v.getContext(), PremiumFeatureActivity.class);
                                            intent.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
                                            startActivity(intent);
                                        }
                                    }));
                                }
                            }
                        }

                    } catch (JSONException e) {
                        // A parse failure prints the stack trace and leaves the list as it was,
                        // with no empty state shown.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds one flat section list in which each non-empty "key" adds a header entry before that
     * group's items, while sponsorModelList holds only the items for the dialog. For example,
     * groups A with a1, a2 and B with b1 give [A, a1, a2, B, b1] and models [a1, a2, b1].
     */
    public final void loadPremiumSponsors(JSONArray data, int tournamentId) {
        ArrayList<SponsorSection> sponsorList = new ArrayList<>();
        final ArrayList<SponsorModel> sponsorModelList = new ArrayList<>();
        try {
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObjectItem = data.getJSONObject(i);
                if (jsonObjectItem.optString("key") != null && jsonObjectItem.optString("key").length() > 0) {
                    sponsorList.add(new SponsorSection(true, jsonObjectItem.optString("key")));
                }
                JSONArray valuesArray = jsonObjectItem.getJSONArray("values");
                for (int j = 0; j < valuesArray.length(); j++) {
                    SponsorModel model = new SponsorModel(valuesArray.getJSONObject(j));
                    sponsorList.add(new SponsorSection(model));
                    sponsorModelList.add(model);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any header counts, so a reply holding only keys still replaces the empty message with a
        // list.
        if (sponsorList.size() > 0) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            final SponsorAdapter adapter = new SponsorAdapter(com.norvirex.norvirex.R.layout.raw_sponsor_pro_content, com.norvirex.norvirex.R.layout.raw_sponsor_pro_header, sponsorList);
            recyclerView.setAdapter(adapter);
            adapter.setEnableLoadMore(true);
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Position indexes sponsorList, headers included; the null check skips entries
                    // that carry no model.
                    SponsorModel sponsorModel = sponsorList.get(position).t;
                    // Opens the detail dialog if the sponsor has a category name or a description.
                    // Otherwise, if it has a logo, that logo is shown full screen.
                    if (sponsorModel != null && (!AppUtils.isEmptyString(sponsorModel.getSponsorCategoryName()) || !AppUtils.isEmptyString(sponsorModel.getDescription()))) {

                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        SponsorDialogFragment sponsorFragment = SponsorDialogFragment.newInstance();
                        sponsorFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("sponsor_list", sponsorModelList);
                        // The dialog index is counted in the model-only list, so in the example
                        // above a tap on b1 (position 4) passes 2.
                        bundle.putInt("position", sponsorModelList.indexOf(sponsorModel));
                        bundle.putInt("tournament_id", tournamentId);
                        bundle.putInt("extra_match_city_id", 0);
                        bundle.putBoolean("is_extra_premium", true);
                        sponsorFragment.setArguments(bundle);
                        sponsorFragment.show(fm, "fragment_alert");


                    } else if (sponsorModel != null && !AppUtils.isEmptyString(sponsorModel.getLogo())) {
                        AppUtils.showFullImage(getActivity(), sponsorModel.getLogo());
                    }
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
            txt_error.setText(getString(com.norvirex.norvirex.R.string.no_data));
            txt_error.setVisibility(View.VISIBLE);
        }
        // The impression is reported whenever the id is positive, even when no sponsors were
        // shown.
        if (tournamentId > 0) {
            recordSponsorImpression(tournamentId);
        }
    }

    /**
     * Reloads with the given category; the flat layout keeps its first tiles because its adapter
     * is reused.
     */
    public void refreshSponsors(String type) {
        progressBar.setVisibility(View.VISIBLE);
        fetchSponsorDetails(type);

    }

}
