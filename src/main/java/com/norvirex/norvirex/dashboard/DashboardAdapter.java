/*
 * Builds a vertical dashboard in which each row is a titled section with its own horizontal
 * carousel, and turns taps inside those carousels into calls on one listener. Row kinds are told
 * apart by integer view types (11, 15, 16, 18, 22, 33, 44, 50, 55, 66, 77, 88, 99).
 * onCreateDefViewHolder runs once for each new row holder and, for the listed types, sets up the
 * inner RecyclerView with a horizontal layout, a snap helper and click handlers. convert runs on
 * every bind and only fills the title and description and hands the row's prebuilt adapter to the
 * inner list. The click handlers read the shared listener field when a tap happens, so the
 * listener can be set after rows already exist.
 */
package com.norvirex.norvirex.dashboard;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import common.core.base.view.EdgeSnapHelper;
import common.core.feature.home.DashboardItem;
import common.core.feature.home.PollAdapter;
import common.core.feature.home.PromotingAdapter;
import common.core.feature.home.QuizAdapter;
import com.norvirex.norvirex.matches.TeamAdapter;
import app.logging.core.AppLogger;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.cau.R;
import com.norvirex.norvirex.association.AssociationAdapter;
import com.norvirex.norvirex.model.AssociationModel;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Poll;
import com.norvirex.norvirex.model.Promoting;
import com.norvirex.norvirex.model.Quiz;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TopMenu;
import com.norvirex.norvirex.model.TournamentModel;

/**
 * Multi-type adapter whose items are DashboardItem sections. The item's view type picks both the
 * inner list view and the click wiring, so a section's type and the class of its inner adapter
 * must agree.
 */
public class DashboardAdapter extends BaseMultiItemQuickAdapter<DashboardItem, BaseViewHolder> {

    /**
     * Receives every section and carousel tap, and may be null; the item-tap and more-button
     * handlers check it before calling. It is read at tap time rather than captured when a holder
     * is built, so replacing it also affects rows already on screen.
     */
    public setRequestInProgress listener;

    /**
     * Passing null gives the base adapter no items at the start; sections are supplied later
     * through the base adapter's data methods. Because this constructor is protected, only this
     * package or a subclass can create the adapter.
     */
    protected DashboardAdapter() {
        super(null);
    }

    /**
     * Runs on every bind, including when a recycled holder is reused for another section of the
     * same type, so it sets only per-item state: texts, description visibility and the inner
     * adapter. No listeners are added here, which keeps them from piling up across rebinds.
     */
    @Override
    public void convert(BaseViewHolder holder, DashboardItem
            item) {
        // Set on every bind so that a recycled row never shows the previous section's title.
        holder.setText(R.id.tvTitle, item.getTitle());
        // One emptiness test drives both text and visibility. With a description, the text is set
        // and setGone is called with true; without one, only setGone(..., false) runs, and the
        // earlier text stays in the view.
        if (!AppUtils.isEmptyString(item.getDescription()))
        {
            holder.setText(R.id.tvDescription, item.getDescription());
            holder.setGone(R.id.tvDescription,true);
        }
        else
        {
            holder.setGone(R.id.tvDescription,false);
        }

        // Every branch does the same thing, attaching the item's prebuilt adapter to the inner
        // list. The branches differ only in the view id the type's layout uses: matchDataViewer
        // for 11, mediaDataViewer for 15, 16, 18, 44 and 99, and dataViewer for the rest and for
        // any unknown type.
        switch (item.getItemType()) {
            case 11: // matches
                RecyclerView rvMatch = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.matchDataViewer);
                // The two checks silently skip a layout without this view or a section with no
                // adapter yet. In that case the inner list keeps whatever adapter it had from an
                // earlier bind of the recycled holder.
                if (rvMatch != null && item.getAdapter() != null)
                    rvMatch.setAdapter(item.getAdapter());
                break;
            case 33: // teams
                RecyclerView rvTeam = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.dataViewer);
                if (rvTeam != null && item.getAdapter() != null)
                    rvTeam.setAdapter(item.getAdapter());
                break;
            case 16: // polls
                RecyclerView rvPoll = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.mediaDataViewer);
                if (rvPoll != null && item.getAdapter() != null)
                    rvPoll.setAdapter(item.getAdapter());
                break;
            case 44: // media
                RecyclerView rvMedia = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.mediaDataViewer);
                if (rvMedia != null && item.getAdapter() != null)
                    rvMedia.setAdapter(item.getAdapter());
                break;
            case 50: // associations
                RecyclerView rvAsso = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.dataViewer);
                if (rvAsso != null && item.getAdapter() != null)
                    rvAsso.setAdapter(item.getAdapter());
                break;
            case 15: // quizzes
                RecyclerView rvQuiz = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.mediaDataViewer);
                if (rvQuiz != null && item.getAdapter() != null)
                    rvQuiz.setAdapter(item.getAdapter());
                break;
            case 18: // promotions
                RecyclerView rvPromoting = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.mediaDataViewer);
                if (rvPromoting != null && item.getAdapter() != null)
                    rvPromoting.setAdapter(item.getAdapter());
                break;
            case 22: // players
                RecyclerView rvPlayer = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.dataViewer);
                if (rvPlayer != null && item.getAdapter() != null)
                    rvPlayer.setAdapter(item.getAdapter());
                break;
            case 66: // top players
                RecyclerView rvTopPlayer = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.dataViewer);
                if (rvTopPlayer != null && item.getAdapter() != null)
                    rvTopPlayer.setAdapter(item.getAdapter());
                break;
            case 77: // news
                RecyclerView rvNews = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.dataViewer);
                if (rvNews != null && item.getAdapter() != null)
                    rvNews.setAdapter(item.getAdapter());
                break;
            case 55: // tournaments
                RecyclerView rvTournament = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.dataViewer);
                if (rvTournament != null && item.getAdapter() != null)
                    rvTournament.setAdapter(item.getAdapter());
                break;
            case 88: // top menu
                RecyclerView rvTopMenu = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.dataViewer);
                if (rvTopMenu != null && item.getAdapter() != null)
                    rvTopMenu.setAdapter(item.getAdapter());
                break;
            case 99: // ads
                RecyclerView rvAds = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.mediaDataViewer);
                if (rvAds != null && item.getAdapter() != null)
                    rvAds.setAdapter(item.getAdapter());
                break;
            // Unknown types still get their adapter bound to dataViewer, but onCreateDefViewHolder
            // does no layout-manager, snap or click setup for them.
            default:
                RecyclerView rvData = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.dataViewer);
                if (rvData != null && item.getAdapter() != null)
                    rvData.setAdapter(item.getAdapter());
                break;
        }
    }

    /**
     * Called once per new holder, so all one-time setup lives here. For example, a type-44 holder
     * gets a horizontal media carousel whose item taps call onMediaClick(item, position), and
     * whose more button and description block both call onMoreClick(44).
     */
    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The base class inflates the layout registered for viewType. That layout must contain
        // every id its case below uses, because most of those views are used without null checks.
        final BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        // Shared by cases 11, 33 and 50 only. Each call makes a fresh one, and each of those cases
        // attaches it to a single RecyclerView, which matters because a layout manager can serve
        // only one list. The other cases build their own.
        LinearLayoutManager llm = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        switch (viewType) {
            case 11: // matches
                RecyclerView rvMatch = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.matchDataViewer);
                rvMatch.setLayoutManager(llm);
                // The fling listener is cleared right before the snap helper is attached; every
                // snapping case below keeps this same pairing on its own list.
                rvMatch.setOnFlingListener(null);
                // A separate helper is made for each list with Gravity.START and false; none is
                // shared between rows.
                EdgeSnapHelper pagerSnapHelper = new EdgeSnapHelper(Gravity.START, false);
                pagerSnapHelper.attachToRecyclerView(rvMatch);

                // Both the more button and the description block (rel_desc) report the match
                // section through onMoreClick(11). Unlike the other sections, the button's
                // visibility is left as the layout defines it.
                View btnMore = holder.getView(com.norvirex.norvirex.R.id.btnMore);
                View relDesc = holder.getView(com.norvirex.norvirex.R.id.rel_desc);
                btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogger.log("More clicked");
                        if (listener != null) {
                            listener.onMoreClick(11);
                        }
                    }
                });
                relDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMoreClick(11);
                        }
                    }
                });
                // Registered on the inner list, this item listener resolves a touch to the inner
                // adapter and a position. The cast below means the adapter that convert binds for
                // type 11 must be a DashboardMatchAdapter, or the tap throws ClassCastException.
                rvMatch.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                        if (listener != null) {
                            NewsFeed.Match item = ((DashboardMatchAdapter) adapter).getItem(position);
                            listener.onMatchClick(item);
                        }
                    }
                });
                break;
            case 33: // teams
                RecyclerView rvTeam = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.dataViewer);
                rvTeam.setLayoutManager(llm);
                rvTeam.setOnFlingListener(null);
                EdgeSnapHelper pagerSnapHelperTeam = new EdgeSnapHelper(Gravity.START, false);
                pagerSnapHelperTeam.attachToRecyclerView(rvTeam);
                rvTeam.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                        if (listener != null) {
                            // The team section wires no more button. Taps pass the tapped Team,
                            // which requires the bound adapter to be a TeamAdapter.
                            Team item = ((TeamAdapter) adapter).getItem(position);
                            listener.onTeamClick(item);
                        }
                    }
                });
                break;
            case 50: // associations
                RecyclerView rvAsso = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.dataViewer);
                rvAsso.setLayoutManager(llm);
                rvAsso.setOnFlingListener(null);
                EdgeSnapHelper pagerSnapHelperAsso = new EdgeSnapHelper(Gravity.START, false);
                pagerSnapHelperAsso.attachToRecyclerView(rvAsso);

                View btnMoreAsso = holder.getView(com.norvirex.norvirex.R.id.btnMore);
                View relDescAsso = holder.getView(com.norvirex.norvirex.R.id.rel_desc);
                // The association section forces the more button visible, then sends 50 as the
                // section type from both the button and the description block.
                btnMoreAsso.setVisibility(View.VISIBLE);
                btnMoreAsso.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogger.log("More clicked");
                        if (listener != null) {
                            listener.onMoreClick(50);
                        }
                    }
                });

                relDescAsso.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMoreClick(50);
                        }
                    }
                });
                rvAsso.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                        if (listener != null) {
                            // Requires an AssociationAdapter to be bound for type 50.
                            AssociationModel item = ((AssociationAdapter) adapter).getItem(position);
                            listener.onAssociationClick(item);
                        }
                    }
                });
                break;
            case 44: // media
                RecyclerView rvMedia = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.mediaDataViewer);
                // From here on, each case builds its own LinearLayoutManager with the same
                // horizontal, non-reversed settings instead of using the shared llm.
                rvMedia.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                rvMedia.setOnFlingListener(null);

                View btnMoreMedia = holder.getView(com.norvirex.norvirex.R.id.btnMore);
                View relDescMedia = holder.getView(com.norvirex.norvirex.R.id.rel_desc);

                // Media forces the more button visible; both it and the description block log the
                // tap and report type 44.
                btnMoreMedia.setVisibility(View.VISIBLE);
                btnMoreMedia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogger.log("More clicked");
                        if (listener != null) {
                            listener.onMoreClick(44);
                        }
                    }
                });
                relDescMedia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogger.log("More clicked");
                        if (listener != null) {
                            listener.onMoreClick(44);
                        }
                    }
                });

                // Here the snap helper is attached after the click wiring, unlike the earlier
                // cases. The two act on different listeners, so this order does not change
                // behaviour.
                EdgeSnapHelper pagerSnapHelperMedia = new EdgeSnapHelper(Gravity.START, false);
                pagerSnapHelperMedia.attachToRecyclerView(rvMedia);
                rvMedia.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                        if (listener != null) {
                            Media item = ((DashboardMediaAdapter) adapter).getItem(position);
                            // The position is the index within the inner media adapter, not the
                            // row's index in the dashboard.
                            listener.onMediaClick(item, position);
                        }
                    }
                });
                break;
            case 22: // players
                RecyclerView rvPlayer = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.dataViewer);
                rvPlayer.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                rvPlayer.setOnFlingListener(null);
                EdgeSnapHelper pagerSnapHelperPlayer = new EdgeSnapHelper(Gravity.START, false);
                pagerSnapHelperPlayer.attachToRecyclerView(rvPlayer);
                rvPlayer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                        if (listener != null) {
                            Player item = ((DashboardPlayerAdapter) adapter).getItem(position);
                            // Passes the whole dashboard row (holder.itemView), not the tapped
                            // player's view, as the shared view. The holder is final so that the
                            // anonymous class can capture it.
                            listener.onPlayerClick(item, holder.itemView);
                        }
                    }
                });
                break;
            case 66: // top players
                RecyclerView rvTopPlayer = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.dataViewer);
                rvTopPlayer.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                rvTopPlayer.setOnFlingListener(null);
                EdgeSnapHelper pagerSnapHelperTopPlayer = new EdgeSnapHelper(Gravity.START, false);
                pagerSnapHelperTopPlayer.attachToRecyclerView(rvTopPlayer);
                rvTopPlayer.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                        if (listener != null) {
                            Player item = ((DashboardPlayerAdapter) adapter).getItem(position);
                            // Top players reuse the player handling, so type 66 also needs a
                            // DashboardPlayerAdapter and ends in onPlayerClick, as type 22 does.
                            listener.onPlayerClick(item, holder.itemView);
                        }
                    }
                });
                break;
            case 77: // news
                RecyclerView rvNews = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.dataViewer);
                rvNews.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                rvNews.setOnFlingListener(null);

                // News shows the more button and reports type 77 from it and from the description
                // block.
                View btnMoreNews = holder.getView(com.norvirex.norvirex.R.id.btnMore);
                View relDescNews = holder.getView(com.norvirex.norvirex.R.id.rel_desc);

                btnMoreNews.setVisibility(View.VISIBLE);
                btnMoreNews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogger.log("More clicked");
                        if (listener != null) {
                            listener.onMoreClick(77);
                        }
                    }
                });
                relDescNews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogger.log("More clicked");
                        if (listener != null) {
                            listener.onMoreClick(77);
                        }
                    }
                });
                EdgeSnapHelper pagerSnapHelperNews = new EdgeSnapHelper(Gravity.START, false);
                pagerSnapHelperNews.attachToRecyclerView(rvNews);
                rvNews.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                        if (listener != null) {
                            // Requires a DashboardNewsAdapter to be bound for type 77.
                            NewsFeed.News item = ((DashboardNewsAdapter) adapter).getItem(position);
                            listener.onNewsClick(item);
                        }
                    }
                });
                break;
            case 55: // tournaments
                RecyclerView rvTournaMent = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.dataViewer);
                rvTournaMent.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                rvTournaMent.setOnFlingListener(null);

                View btnMoreTournament = holder.getView(com.norvirex.norvirex.R.id.btnMore);
                View relDescTournament = holder.getView(com.norvirex.norvirex.R.id.rel_desc);

                btnMoreTournament.setVisibility(View.VISIBLE);
                // The tournament more button and description block both report 55.
                btnMoreTournament.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogger.log("More clicked");
                        if (listener != null) {
                            listener.onMoreClick(55);
                        }
                    }
                });
                relDescTournament.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogger.log("More clicked");
                        if (listener != null) {
                            listener.onMoreClick(55);
                        }
                    }
                });

                EdgeSnapHelper pagerSnapHelperTournament = new EdgeSnapHelper(Gravity.START, false);
                pagerSnapHelperTournament.attachToRecyclerView(rvTournaMent);
                rvTournaMent.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                        if (listener != null) {
                            // Requires a DashboardTournamentAdapter to be bound for type 55.
                            TournamentModel item = ((DashboardTournamentAdapter) adapter).getItem(position);
                            listener.onTournamentClick(item);
                        }
                    }

                    // Fires for child views that the inner tournament adapter has registered for
                    // clicks, and passes only the inner position.
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        listener.onTournamentChildClick(position);
                    }
                });
                break;
            case 16: // polls
                RecyclerView rvPoll = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.mediaDataViewer);
                // Polls, quizzes and promotions keep a named layout manager but are otherwise set
                // up like the media list, with no more-button or description wiring.
                LinearLayoutManager pollLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                rvPoll.setLayoutManager(pollLinearLayoutManager);
                rvPoll.setOnFlingListener(null);
                EdgeSnapHelper pollPagerSnapHelper = new EdgeSnapHelper(Gravity.START, false);
                pollPagerSnapHelper.attachToRecyclerView(rvPoll);

                rvPoll.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                        if (listener != null) {
                            // Requires a PollAdapter to be bound for type 16; the poll and its
                            // inner position go to onPollClick.
                            Poll item = ((PollAdapter) adapter).getItem(position);
                            listener.onPollClick(item, position);
                        }
                    }
                });
                break;
            case 15: // quizzes
                RecyclerView rvQuiz = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.mediaDataViewer);
                LinearLayoutManager quizLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                rvQuiz.setLayoutManager(quizLinearLayoutManager);
                rvQuiz.setOnFlingListener(null);
                EdgeSnapHelper quizPagerSnapHelper = new EdgeSnapHelper(Gravity.START, false);
                quizPagerSnapHelper.attachToRecyclerView(rvQuiz);
                rvQuiz.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                        if (listener != null) {
                            // Requires a QuizAdapter to be bound for type 15; the quiz and its
                            // inner position are passed on.
                            Quiz item = ((QuizAdapter) adapter).getItem(position);
                            listener.onQuizClick(item, position);
                        }
                    }
                });
                break;
            case 18: // promotions
                RecyclerView rvPromoting = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.mediaDataViewer);
                LinearLayoutManager promotingLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                rvPromoting.setLayoutManager(promotingLinearLayoutManager);
                rvPromoting.setOnFlingListener(null);
                EdgeSnapHelper promotingPagerSnapHelper = new EdgeSnapHelper(Gravity.START, false);
                promotingPagerSnapHelper.attachToRecyclerView(rvPromoting);
                rvPromoting.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                        if (listener != null) {
                            // Requires a PromotingAdapter to be bound for type 18; the item and
                            // its inner position are passed on.
                            Promoting item = ((PromotingAdapter) adapter).getItem(position);
                            listener.onPromotingClick(item, position);
                        }
                    }
                });
                break;
            case 88: // top menu
                RecyclerView rvTop = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.dataViewer);
                rvTop.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                rvTop.setOnFlingListener(null);
                EdgeSnapHelper pagerSnapHelperTop = new EdgeSnapHelper(Gravity.START, false);
                pagerSnapHelperTop.attachToRecyclerView(rvTop);
                rvTop.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                        if (listener != null) {
                            // Requires a DashboardTopMenuAdapter to be bound for type 88; the menu
                            // entry and its inner position are passed on.
                            TopMenu item = ((DashboardTopMenuAdapter) adapter).getItem(position);
                            listener.onTopMenuClick(item, position);
                        }
                    }
                });
                break;
            case 99: // ads
                RecyclerView adsRvMedia = (RecyclerView) holder.getView(com.norvirex.norvirex.R.id.mediaDataViewer);
                adsRvMedia.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                adsRvMedia.setOnFlingListener(null);
                // The ads section hides the more button and wires no description click, so it
                // never reaches onMoreClick.
                View adMoreGoneFrame = holder.getView(com.norvirex.norvirex.R.id.btnMore);
                adMoreGoneFrame.setVisibility(View.GONE);
                EdgeSnapHelper pagerSnapHelpeAdsRvMedia = new EdgeSnapHelper(Gravity.START, false);
                pagerSnapHelpeAdsRvMedia.attachToRecyclerView(adsRvMedia);
                adsRvMedia.addOnItemTouchListener(new OnItemClickListener() {
                    // There is no cast here, so any BaseQuickAdapter bound for type 99 works; only
                    // the inner position is reported, through onMediaItemClick.
                    @Override
                    public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                        if (listener != null) {
                            listener.onMediaItemClick(position);
                        }
                    }

                    // Taps on registered child views inside an ad item report their inner position
                    // through onMediaChildClick.
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        listener.onMediaChildClick(position);
                    }
                });
                break;
        }

        // The returned holder carries all the per-type setup; later binds through convert only
        // swap texts and the inner adapter.
        return holder;
    }

    /**
     * Callback contract for every tap the dashboard forwards. An implementation has to provide all
     * of these methods, even for section types it never shows.
     */
    public interface setRequestInProgress {
        void onPollClick(Poll item, int position);

        void onQuizClick(Quiz item, int position);

        void onPromotingClick(Promoting item, int position);

        void onMediaClick(Media item, int position);

        void onMatchClick(NewsFeed.Match item);

        /**
         * type is the section's view type, one of 11, 44, 50, 55 or 77, from the cases that wire a
         * more button or description click.
         */
        void onMoreClick(int type);

        /**
         * This callback and onMediaItemClick come only from the ads section (type 99) and carry
         * only the inner position.
         */
        void onMediaChildClick(int position);

        void onMediaItemClick(int position);

        /**
         * Comes from child-view taps in the tournament carousel (type 55).
         */
        void onTournamentChildClick(int position);

        void onTeamClick(Team item);

        /**
         * viewShared is the dashboard row's view, not the view of the tapped player item.
         */
        void onPlayerClick(Player item, View viewShared);

        void onNewsClick(NewsFeed.News item);

        void onTournamentClick(TournamentModel item);

        void onTopMenuClick(TopMenu item, int position);

        void onAssociationClick(AssociationModel item);
    }

    /**
     * Static accessor for the public listener field; it returns null when no listener has been
     * set.
     */
    public static setRequestInProgress getListener(DashboardAdapter adapter) {
        return adapter.listener;
    }
}
