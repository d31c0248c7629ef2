/*
 * Shows a tournament's about page: social icons that open fixed links, a horizontal top menu that
 * passes taps to MainActivity, an HTML description in a WebView, organizer and tournament detail
 * rows built from JSON, and a three-column sponsor grid. onCreateView binds the views, wires the
 * icons and builds the menu. showTournamentInfo and loadSponsors fill the rest from JSON, and
 * showTournamentInfo falls back to an empty-state panel when given null. Detail rows are added as
 * inflated row layouts with dividers between them. emptyTitle is shared by showTournamentInfo and
 * showEmptyState.
 */
package com.norvirex.norvirex.tournament;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import app.analytics.ApiConstants;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.MainActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.SponsorModel;
import com.norvirex.norvirex.model.TopMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsFragment extends Fragment {
    @BindView(R.id.tvAboutUs)
    public WebView web;
    @BindView(com.norvirex.cau.R.id.ivImage)
    public ImageView ivImage;
    @BindView(com.norvirex.cau.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.cau.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.cau.R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.layOrganizer)
    public LinearLayout layOrganizer;
    @BindView(R.id.layOrganizerDetail)
    public LinearLayout layOrganizerDetail;
    @BindView(R.id.layTournamentDetail)
    public LinearLayout layTournamentDetail;
    @BindView(R.id.layTournament)
    public LinearLayout layTournament;
    @BindView(R.id.recyclerSponsorsSummary)
    public RecyclerView recyclerSponsorSummary;
    @BindView(R.id.layAssociations)
    public LinearLayout layAssociations;
    @BindView(R.id.cardAssociation)
    public CardView cardAssociation;
    @BindView(R.id.imgSamvednaLogo)
    public ImageView imgLogo;
    @BindView(R.id.imgSamvednaBanner)
    public ImageView imgBanner;
    @BindView(com.norvirex.cau.R.id.tvTournamentName)
    public TextView tvTournamentName;
    @BindView(R.id.imgInsta)
    public ImageView imgInsta;
    @BindView(R.id.rvTopBar)
    public RecyclerView rvTopBar;
    @BindView(R.id.imgFacebook)
    public ImageView imgFacebook;
    @BindView(R.id.imgTwitter)
    public ImageView imgTwitter;
    @BindView(R.id.imgYouTube)
    public ImageView imgYouTube;
    @BindView(R.id.lnrSponsorDetails)
    public LinearLayout lnrSponsorDetails;
    /**
     * Starts as the about_blank_stat string and is overwritten with the tournament name by
     * showTournamentInfo. showEmptyState displays whichever value is current.
     */
    public String emptyTitle;
    /**
     * loadSponsors appends one photo entry per sponsor, and nothing here clears the list between
     * calls.
     */
    public ArrayList<Media> mediaList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_about_us_new, container, false);
        ButterKnife.bind(this, view);

        emptyTitle = getResources().getString(R.string.about_blank_stat);

        // Each social icon opens its own ApiConstants URL through AppUtils.openUrl, using the
        // activity current at tap time.
        imgFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openUrl(getActivity(), ApiConstants.FACEBOOK_URL);
            }
        });
        imgTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openUrl(getActivity(), ApiConstants.TWITTER_URL);
            }
        });
        imgInsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openUrl(getActivity(), ApiConstants.INSTAGRAM_URL);
            }
        });
        imgYouTube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openUrl(getActivity(), ApiConstants.YOUTUBE_URL);
            }
        });

        // Turning off nested scrolling lets the sponsor grid scroll with its parent container
        // rather than on its own.
        recyclerSponsorSummary.setNestedScrollingEnabled(false);

        setupTopMenu();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).applyLightToolbar();
    }


    /**
     * Fills the page from one tournament JSON object, or shows the empty state when it is null.
     * The name argument becomes the empty-state title either way. Only fields with non-empty
     * values add rows.
     */
    public void showTournamentInfo(JSONObject jsonTournament, String name) {
        emptyTitle = name;
        if (jsonTournament != null) {
            if (!AppUtils.isEmptyString(jsonTournament.optString("about_us"))) {
                web.getSettings().setBuiltInZoomControls(true);
                web.getSettings().setDisplayZoomControls(false);
                web.setScrollbarFadingEnabled(true);
                web.setVerticalScrollBarEnabled(false);
                // Loads the about_us HTML directly with no base URL. Pinch zoom is enabled, but
                // the on-screen zoom buttons are hidden.
                web.loadDataWithBaseURL(null, jsonTournament.optString("about_us"), "text/html", "UTF-8", null);
                web.setVisibility(View.VISIBLE);
            } else {
                web.setVisibility(View.GONE);
            }

            // The three containers are emptied first, so calling this again replaces the rows
            // instead of adding duplicates.
            layOrganizerDetail.removeAllViews();
            layTournamentDetail.removeAllViews();
            layAssociations.removeAllViews();

            // The activity check is needed here because addOrganizerDetail uses getActivity()
            // without testing it.
            if (getActivity() != null && !AppUtils.isEmptyString(jsonTournament.optString("organizer_name"))) {
                addOrganizerDetail("Name", jsonTournament.optString("organizer_name"));

            }

            if (getActivity() != null && !AppUtils.isEmptyString(jsonTournament.optString("tournament_cover"))) {
                AppUtils.loadImage(getActivity(), jsonTournament.optString("tournament_cover"), imgBanner, false, false, -1, false, null, "l", "tournament_cover/");
            }

            if (getActivity() != null && !AppUtils.isEmptyString(jsonTournament.optString("tournament_logo"))) {
                AppUtils.loadImage(getActivity(), jsonTournament.optString("tournament_logo"), imgLogo, false, false, -1, false, null, "m", "tournament_logo/");
            }

            // The name is used twice: as the heading text and as the first tournament detail row.
            if (!AppUtils.isEmptyString(jsonTournament.optString("name"))) {
                tvTournamentName.setText(jsonTournament.optString("name"));
                addTournamentDetail("Name", jsonTournament.optString("name"));
            }

            // A Date row is added only when both ends are present. Each end is reformatted from
            // the 'T'-separated timestamp pattern to day, short month and year, and the two are
            // joined with " to ".
            if (!AppUtils.isEmptyString(jsonTournament.optString("from_date")) && !AppUtils.isEmptyString(jsonTournament.optString("to_date"))) {
                String date = AppUtils.changeDateFormat(jsonTournament.optString("from_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy") + " to " + AppUtils.changeDateFormat(jsonTournament.optString("to_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy");
                addTournamentDetail("Date", date);
            }
            // Grounds are grouped by city, joining the ground names with commas. For example,
            // grounds (A, G1), (A, G2) and (B, G3) give A → "G1, G2" and B → "G3", which become
            // the lines "A - G1, G2" and "B - G3". Because the map is a HashMap, city order need
            // not follow the input.
            if (!AppUtils.isEmptyString(jsonTournament.optString("city_name"))) {
                JSONArray jsonArray = jsonTournament.optJSONArray("grounds");
                String location = "";
                HashMap<String, String> map = new HashMap<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // getString throws when a ground lacks city_name or ground_name; the
                            // catch below then skips the whole Locations row.
                            String key = jsonObject.getString("city_name");
                            if (map.size() > 0 && map.containsKey(key)) {
                                String value = map.get(key) + ", " + jsonObject.getString("ground_name");
                                map.put(jsonObject.getString("city_name"), value);
                            } else {
                                map.put(key, jsonObject.getString("ground_name"));
                            }

                        }

                        Iterator i = map.entrySet().iterator();

                        while (i.hasNext()) {
                            Map.Entry<String, String> entry = (Map.Entry<String, String>) i.next();
                            String city = entry.getKey();
                            String ground = entry.getValue();
                            // The first entry starts the text and every later entry is placed on a
                            // new line.
                            if (AppUtils.isEmptyString(location)) {
                                location = city + " - " + ground;
                            } else {
                                location = location + "\n" + city + " - " + ground;
                            }
                        }

                        addTournamentDetail("Locations", location);
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }
                } else {
                    // Without a grounds array the city list is shown as is, with each comma turned
                    // into a line break, so "X,Y" becomes two lines.
                    addTournamentDetail("Locations", jsonTournament.optString("city_name").replace(",", "\n"));
                }
            }

            if (!AppUtils.isEmptyString(jsonTournament.optString("ball_type"))) {
                addTournamentDetail("Ball Type", jsonTournament.optString("ball_type"));
            }

        } else {
            showEmptyState(true);
        }
    }

    /**
     * Adds one title/value row under the organizer heading and makes that heading visible. A
     * divider goes in only when rows already exist, so n rows get n−1 dividers. It needs an
     * attached activity, which the caller checks.
     */
    public final void addOrganizerDetail(String title, String value) {
        layOrganizer.setVisibility(View.VISIBLE);
        // Inflating with a null parent drops the layout_* attributes of the row's root view.
        View v = getActivity().getLayoutInflater().inflate(R.layout.raw_tournament_about, null);
        View viewDivider = getActivity().getLayoutInflater().inflate(R.layout.raw_divider, null);
        TextView tvTitle = v.findViewById(com.norvirex.cau.R.id.tvTitle);
        TextView tvValue = v.findViewById(R.id.tvValue);

        tvTitle.setText(title);
        tvValue.setText(value);
        if (layOrganizerDetail.getChildCount() > 0) {
            layOrganizerDetail.addView(viewDivider);
        }
        layOrganizerDetail.addView(v);
    }

    /**
     * Works like addOrganizerDetail but for tournament rows. It returns silently when the fragment
     * is detached, since it needs the activity's inflater.
     */
    public final void addTournamentDetail(String title, String value) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        layTournament.setVisibility(View.VISIBLE);
        View viewDivider = getActivity().getLayoutInflater().inflate(R.layout.raw_divider, null);
        View v = getActivity().getLayoutInflater().inflate(R.layout.raw_tournament_about, null);
        TextView tvTitle = v.findViewById(com.norvirex.cau.R.id.tvTitle);
        TextView tvValue = v.findViewById(R.id.tvValue);

        tvTitle.setText(title);
        tvValue.setText(value);
        if (layTournamentDetail.getChildCount() > 0) {
            layTournamentDetail.addView(viewDivider);
        }
        layTournamentDetail.addView(v);
    }

    /**
     * false only hides the panel. true shows it with the about image and the current emptyTitle,
     * and hides the detail line.
     */
    public final void showEmptyState(boolean show) {
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.about);
            tvTitle.setText(emptyTitle);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the horizontal top menu from two parallel resource arrays and makes it snap to the
     * start edge. A tap selects the menu entry at the same index in MainActivity.
     */
    public final void setupTopMenu() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvTopBar.setLayoutManager(linearLayoutManager);

        // Snap helper that snaps items to the start edge.
        rvTopBar.setOnFlingListener(null);
        GravitySnapHelper snapHelperStart = new GravitySnapHelper(Gravity.START, false);
        snapHelperStart.attachToRecyclerView(rvTopBar);


        rvTopBar.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MainActivity activity = (MainActivity) getActivity();
                // The position is the index into the name array, because items are added in array
                // order.
                activity.selectTopMenu(position);
            }
        });

        ArrayList<TopMenu> topMenuList = new ArrayList<>();
        String[] topMenuName = getResources().getStringArray(R.array.bhantu_sports_home_top_menu_name);
        TypedArray typedArray = getResources().obtainTypedArray(R.array.bhantu_sports_home_top_menu_images);

        // Names and images are paired by index, and the name count sets the loop. An image slot
        // with no resource yields -1.
        for (int i = 0; i < topMenuName.length; i++) {
            TopMenu topMenu = new TopMenu();
            topMenu.setName(topMenuName[i]);
            topMenu.setResImageId(typedArray.getResourceId(i, -1));
            topMenuList.add(topMenu);
        }
        // TypedArray must be recycled after use; this happens only after every image id has been
        // read.
        typedArray.recycle();

        HomeTopMenuAdapter homeTopMenuAdapter = new HomeTopMenuAdapter(topMenuList);
        rvTopBar.setAdapter(homeTopMenuAdapter);
    }

    /**
     * Flattens each category's "values" array into one list of SponsorModel, with a matching photo
     * Media per sponsor, and shows the list in a three-column grid. A category without "values"
     * makes getJSONArray throw, and the exception goes to the caller. With 7 sponsors the grid
     * shows rows of 3, 3 and 1.
     */
    public void loadSponsors(JSONArray jsonArray, int isOnlyTournamentSponsors) throws JSONException {

        ArrayList<SponsorModel> categoryList = new ArrayList<>();
        ArrayList<SponsorModel> sponsorList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            JSONArray jsonValues = jsonObject.getJSONArray("values");

            for (int j = 0; j < jsonValues.length(); j++) {
                SponsorModel sponsor = new SponsorModel();
                Media mediaModel = new Media();
                sponsor.setSponsorId(jsonValues.getJSONObject(j).optInt("tournament_sponsor_id"));
                sponsor.setLogo(jsonValues.getJSONObject(j).optString("logo"));
                sponsor.setDescription(jsonValues.getJSONObject(j).optString("description"));
                sponsor.setSponsorCategoryName(jsonValues.getJSONObject(j).optString("sponsor_name"));
                sponsor.setSiteUrl(jsonValues.getJSONObject(j).optString("site_link"));

                mediaModel.setMediaUrl(jsonValues.getJSONObject(j).optString("logo"));
                mediaModel.setDescription(jsonValues.getJSONObject(j).optString("description"));
                mediaModel.setIsPhoto(1);
                mediaModel.setSponsor(true);
                // List order is category order first, then each sponsor's order within its
                // category.
                categoryList.add(sponsor);
                mediaList.add(mediaModel);
            }
        }
        sponsorList.addAll(categoryList);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        MatchSponsorsAdapter sponsorsAdapter = new MatchSponsorsAdapter(categoryList, getContext());

        recyclerSponsorSummary.setLayoutManager(gridLayoutManager);

        recyclerSponsorSummary.setAdapter(sponsorsAdapter);

        // The sponsor section is shown only after the adapter is set; an empty array still shows
        // it, with no items.
        lnrSponsorDetails.setVisibility(View.VISIBLE);
    }
}
