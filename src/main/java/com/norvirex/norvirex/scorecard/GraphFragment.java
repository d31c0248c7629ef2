/*
 * Loads one match's statistics and draws them as a Manhattan bar chart, worm and run-rate lines, a
 * partnership stacked bar, a dismissal pie, a wagon wheel and a type-of-runs bar chart, each with
 * its own filter, info and share controls. Data arrives through a chain of network callbacks: over
 * summary, then partnerships (which also starts type-of-runs), then dismissals, then the wagon
 * wheel, each parsing into fields and redrawing its chart. Every update method rebuilds its chart
 * from stored lists plus an integer filter code, so spinners and filter dialogs only change that
 * code and call the update. setupInitialViews must run before the chart setup methods, and
 * setupSpinners before the partnership and wicket updates, because they create the typefaces and
 * filter-name lists those read.
 */
package com.norvirex.norvirex.scorecard;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.tooltip.ToolTipHelper;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.search.PositionListener;
import app.search.SpannedUpdateListener;
import app.insights.chart.ChartMarkerView;
import app.core.features.charts.PartnershipValueFormatter;
import app.insights.compare.FilterDialogFragment;
import app.insights.compare.TypeOfRunsFilterDialog;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.standings.nrr.PlayerSpinnerAdapter;
import app.logging.core.AppLogger;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.android.view.WagonWheelImageView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.GraphData;
import com.norvirex.norvirex.model.MatchGraphData;
import com.norvirex.norvirex.model.MatchGraphDataWickets;
import com.norvirex.norvirex.model.MatchGraphPartnership;
import com.norvirex.norvirex.model.MatchGraphWickets;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerDataItem;
import com.norvirex.norvirex.model.WagonWheelData;
import com.norvirex.norvirex.model.WagonWheelDataItem;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for spinner selections, swipe refresh, clicks, filter-dialog
 * results (PositionListener and SpannedUpdateListener) and tooltip events, so all these paths end
 * in the same fields and update methods. Filter dialogs find it through setTargetFragment, and the
 * type string they return must equal the "filterType" value put in their arguments.
 */
public class GraphFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemSelectedListener, View.OnClickListener, PositionListener, SpannedUpdateListener, ToolTipHelper.ToolTipListener {

    @BindView(R.id.spinnerTeamsManhattan)
    public Spinner spinnerManhattan;
    @BindView(R.id.spinnerTeams)
    public Spinner spinnerWorm;
    @BindView(R.id.spinnerRunRate)
    public Spinner spinnerRunRate;
    @BindView(R.id.spinnerPartnership)
    public Spinner spinnerPartnership;
    @BindView(R.id.spinnerWickets)
    public Spinner spinnerWickets;
    @BindView(R.id.spinnerBowler)
    public Spinner bowlerInning;
    @BindView(R.id.chartManhattan)
    public BarChart chartManhattan;
    @BindView(R.id.chartWorm)
    public LineChart chartWorm;
    @BindView(R.id.chartRunRate)
    public LineChart chartRunRate;
    @BindView(R.id.chartPartnership)
    public HorizontalBarChart chartPartnership;
    @BindView(R.id.chartWickets)
    public PieChart chartWickets;
    @BindView(R.id.ivShareManhattan)
    public SquaredImageView ivShareManhattan;
    @BindView(R.id.ivSharePartnership)
    public SquaredImageView ivSharePartnership;
    @BindView(R.id.ivShareRunRate)
    public SquaredImageView ivShareRunRate;
    @BindView(com.norvirex.cau.R.id.ivShareWickets)
    public ImageView ivShareWickets;
    @BindView(R.id.ivShareWorm)
    public SquaredImageView ivShareWorm;
    @BindView(com.norvirex.cau.R.id.ivShareWagonWheel)
    public SquaredImageView ivShareWagonWheel;
    @BindView(com.norvirex.cau.R.id.ivShareTypeOfRuns)
    public SquaredImageView ivShareTypeOfRuns;
    @BindView(com.norvirex.cau.R.id.ivInfoWagonWheel)
    public SquaredImageView ivInfoWagonWheel;
    @BindView(R.id.ivInfoManhattan)
    public SquaredImageView ivInfoManhattan;
    @BindView(R.id.ivInfoPartnership)
    public SquaredImageView ivInfoPartnership;
    @BindView(R.id.ivInfoRunRate)
    public SquaredImageView ivInfoRunRate;
    @BindView(com.norvirex.cau.R.id.ivInfoTypeOfRuns)
    public SquaredImageView ivInfoTypeOfRuns;
    @BindView(com.norvirex.cau.R.id.ivInfoWickets)
    public SquaredImageView ivInfoWickets;
    @BindView(R.id.ivInfoWorm)
    public SquaredImageView ivInfoWorm;
    @BindView(R.id.ivFilterMahattan)
    public SquaredImageView ivFilterMahattan;
    @BindView(R.id.ivFilterPartnership)
    public SquaredImageView ivFilterPartnership;
    @BindView(R.id.ivFilterRunRate)
    public SquaredImageView ivFilterRunRate;
    @BindView(com.norvirex.cau.R.id.ivFilterWickets)
    public SquaredImageView ivFilterWickets;
    @BindView(R.id.ivFilterWorm)
    public SquaredImageView ivFilterWorm;
    @BindView(com.norvirex.cau.R.id.ivFilterTypeOfRuns)
    public SquaredImageView ivFilterTypeOfRuns;
    @BindView(com.norvirex.cau.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.cau.R.id.spinnerInnings)
    public Spinner spinnerInning;
    @BindView(com.norvirex.cau.R.id.swipeLayout)
    public SwipeRefreshLayout swipeLayout;
    /**
     * Read from the host activity's intent extra "match_id", with 0 when the extra is absent. It
     * is sent with every API call and is also put into the share deep link.
     */
    public int matchId;
    /**
     * Rows of per-over data from the over-summary response. The fetch replaces the list only when
     * the response array is non-empty, so an empty graph_data keeps the previous list and the
     * charts drawn from it.
     */
    public ArrayList<MatchGraphData> overGraphData = new ArrayList<>();
    /**
     * Partnership rows, stored in reverse of the server order (see fetchPartnershipData). The list
     * is replaced only when the response array is non-empty.
     */
    public ArrayList<MatchGraphPartnership> partnershipGraphData = new ArrayList<>();
    /**
     * Dismissal-type rows with a count each. The list is replaced only when the response array is
     * non-empty.
     */
    public ArrayList<MatchGraphWickets> wicketGraphData = new ArrayList<>();
    /**
     * Taken from match_info "inning" with optInt, so a missing key gives 0. Only the value 1
     * selects the single-innings layout, with three filter entries and Manhattan and run rate
     * shown. Any other value selects the six-entry two-innings layout.
     */
    public int matchType;
    @BindView(R.id.layManhattan)
    public LinearLayout layManhattan;
    @BindView(R.id.layRunRate)
    public LinearLayout layRunRate;
    @BindView(R.id.tvPartnershipTeam)
    public TextView tvPartnershipTeam;
    /**
     * Overwritten from match_info by each of the over-summary, partnership and dismissal
     * responses. Innings 3 and 4 rows carry no team by position, so every chart routes them to a
     * team by comparing their team id with these values.
     */
    public int teamAId;
    public int teamBId;
    public String teamAName;
    public String teamBName;
    /**
     * Player lists behind the batsman and bowler spinners of the type-of-runs chart. The Filtered
     * copies are filled once from the source lists (guarded by batsmenListsLoaded for team A and
     * bowlersListsLoaded for team B) and back the adapters for innings positions 1 and 2.
     */
    public ArrayList<Player> batsmenTeamA = new ArrayList<>();
    public ArrayList<Player> batsmenTeamAFiltered = new ArrayList<>();
    public ArrayList<Player> bowlersTeamA = new ArrayList<>();
    public ArrayList<Player> bowlersTeamAFiltered = new ArrayList<>();
    @BindView(R.id.layLagend)
    public LinearLayout layLagend;
    @BindView(R.id.spinnerBatsmen)
    public Spinner spinnerBatsmen;
    public ArrayList<Player> batsmenTeamB = new ArrayList<>();
    public ArrayList<Player> batsmenTeamBFiltered = new ArrayList<>();
    public ArrayList<Player> bowlersTeamB = new ArrayList<>();
    public ArrayList<Player> bowlersTeamBFiltered = new ArrayList<>();
    /**
     * Source rows read by updateTypeOfRunsChart. This list is separate from typeOfRunsData, which
     * feeds updateTypeOfRunsFromFilter.
     */
    public ArrayList<GraphData> typeOfRunsGraphData = new ArrayList<>();
    /**
     * Built by processTypeOfRunsData from typeOfRunsData: team A innings 1, team B innings 2, and
     * each team's innings 3 and 4. They stay null until that method runs, and countMatchingShots
     * iterates them directly.
     */
    public ArrayList<WagonWheelDataItem> teamAInningOneItems;
    public ArrayList<WagonWheelDataItem> teamBInningTwoItems;
    public ArrayList<WagonWheelDataItem> teamAInningThirdFourthItems;
    public ArrayList<WagonWheelDataItem> teamBInningThirdFourthItems;
    /**
     * Maps a run value (0 to 6) to the teamXRunsN list that holds those rows. A key appears only
     * after addTeamARunData or addTeamBRunData stores at least one row for it, so a null lookup
     * means zero shots of that kind.
     */
    public Map<Integer, ArrayList<GraphData>> teamARunsByType = new HashMap<>();
    public Map<Integer, ArrayList<GraphData>> teamBRunsByType = new HashMap<>();
    /**
     * Per-run buckets for team B and team A. updateTypeOfRunsChart replaces all fourteen before
     * filling them, so counts never carry over between updates.
     */
    public ArrayList<GraphData> teamBRuns0 = new ArrayList<>();
    public ArrayList<GraphData> teamBRuns1 = new ArrayList<>();
    public ArrayList<GraphData> teamBRuns2 = new ArrayList<>();
    public ArrayList<GraphData> teamBRuns3 = new ArrayList<>();
    public ArrayList<GraphData> teamBRuns4 = new ArrayList<>();
    public ArrayList<GraphData> teamBRuns5 = new ArrayList<>();
    public ArrayList<GraphData> teamBRuns6 = new ArrayList<>();
    public ArrayList<GraphData> teamARuns0 = new ArrayList<>();
    public ArrayList<GraphData> teamARuns1 = new ArrayList<>();
    public ArrayList<GraphData> teamARuns2 = new ArrayList<>();
    public ArrayList<GraphData> teamARuns3 = new ArrayList<>();
    public ArrayList<GraphData> teamARuns4 = new ArrayList<>();
    public ArrayList<GraphData> teamARuns5 = new ArrayList<>();
    public ArrayList<GraphData> teamARuns6 = new ArrayList<>();
    /**
     * Filter codes, with 0 as the default both-teams view. For worm, wickets, wagon wheel and
     * type-of-runs, codes 0 to 2 mean both, team A and team B in the first innings, and 3 to 5 the
     * same three for innings 3 and 4. Partnership uses 0 to 3. Manhattan and run rate treat 0 as
     * both, 1 as team A and anything else as team B.
     */
    public int manhattanFilter = 0;
    public int wormFilter = 0;
    public int runRateFilter = 0;
    public int partnershipFilter = 0;
    public int wicketsFilter = 0;
    public int wagonWheelFilter = 0;
    /**
     * A player id of -1 means no player filter. The dialog callback sets these, and drawWagonWheel
     * and countMatchingShots compare them with each item's batter and bowler ids.
     */
    public int wagonBatsmanId = -1;
    public int wagonBowlerId = -1;
    public int typeOfRunsFilter = 0;
    public int typeOfRunsBatsmanId = -1;
    public int typeOfRunsBowlerId = -1;
    @BindView(R.id.spinnerBatsmenWagon)
    public Spinner spinnerBatsmenWagon;
    /**
     * Items for the wagon-wheel batter and bowler spinners. populateWagonSpinners puts one shared
     * "All players" item with ids -1 at index 0 of both lists.
     */
    public ArrayList<PlayerDataItem> wagonBatsmenItems = new ArrayList<>();
    public ArrayList<PlayerDataItem> wagonBowlersItems = new ArrayList<>();
    @BindView(R.id.spinnerBowlerWagon)
    public Spinner spinnerBowlerWagon;
    @BindView(R.id.spinnerInningsWagon)
    public Spinner spinnerInningWagon;
    @BindView(R.id.layWagonSpin)
    public LinearLayout layWagonSpin;
    @BindView(R.id.layWagonData)
    public RelativeLayout layWagonData;
    /**
     * Both objects are parsed by Gson into WagonWheelData. wagonWheelData supplies
     * getWagonWheelData and getPlayerData, and typeOfRunsData supplies getTypeOfRunsGraphData.
     */
    public WagonWheelData wagonWheelData, typeOfRunsData;
    @BindView(com.norvirex.cau.R.id.ivGround)
    public WagonWheelImageView ivGround;
    @BindView(com.norvirex.cau.R.id.tvShotsCount)
    public TextView tvShotsCount;
    @BindView(com.norvirex.cau.R.id.tvLongOff)
    public TextView tvLongOff;
    @BindView(com.norvirex.cau.R.id.tvMidWicket)
    public TextView tvMidWicket;
    @BindView(com.norvirex.cau.R.id.tvLongOn)
    public TextView tvLongOn;
    @BindView(com.norvirex.cau.R.id.tvFineLag)
    public TextView tvFineLag;
    @BindView(com.norvirex.cau.R.id.tvLeg)
    public TextView tvLeg;
    @BindView(com.norvirex.cau.R.id.tvOff)
    public TextView tvOff;
    @BindView(com.norvirex.cau.R.id.tvCover)
    public TextView tvCover;
    @BindView(com.norvirex.cau.R.id.tvPoint)
    public TextView tvPoint;
    @BindView(com.norvirex.cau.R.id.tvThirdMan)
    public TextView tvThirdMan;
    @BindView(com.norvirex.cau.R.id.tvSquareLeg)
    public TextView tvSquareLeg;
    @BindView(R.id.carWagon)
    public CardView carWagon;
    @BindView(com.norvirex.cau.R.id.ivFilterWagonWheel)
    public SquaredImageView ivFilterWagonWheel;
    @BindView(com.norvirex.cau.R.id.layBottom)
    public LinearLayout layBottom;
    @BindView(com.norvirex.cau.R.id.layTop)
    public LinearLayout layTop;
    @BindView(com.norvirex.cau.R.id.layBottomCenter)
    public LinearLayout layBottomCenter;
    @BindView(com.norvirex.cau.R.id.layTopCenter)
    public LinearLayout layTopCenter;
    @BindView(com.norvirex.cau.R.id.tvWagonWheelNote)
    public TextView tvWagonWheelNote;
    @BindView(R.id.tvTypeOfRunsNote)
    public TextView tvTypeOfRunsNote;
    /**
     * Index 0 colours team A and index 1 colours team B in every two-team chart. The dismissal pie
     * cycles through all eight entries in order, one per slice.
     */
    public int[] chartColors = new int[]{Color.parseColor("#2a98cd"), //1
            Color.parseColor("#df7247"), //2
            Color.parseColor("#e5b344"), //3
            Color.parseColor("#c6dd4e"), // 4
            Color.parseColor("#36e0a7"),//5
            Color.parseColor("#ad56a4"), //6
            Color.parseColor("#ed618e"),//7
            Color.parseColor("#52d9cb")};// 8
    /**
     * In a stacked bar the colours are applied by stack index, so the first colour fills player
     * A's segment and the second fills player B's segment.
     */
    public int partnershipColors[] = new int[]{Color.parseColor("#2a98cd"), Color.parseColor("#df7247")};
    /**
     * Loaded from assets in setupInitialViews. They are null before that, so the axis, legend and
     * tooltip styling must run after it.
     */
    public Typeface lightTypeface, regularTypeface;
    @BindView(R.id.typeOfRunBarChart)
    public HorizontalBarChart typeOfRunBarChart;
    @BindView(com.norvirex.cau.R.id.cardViewInsights)
    public CardView cardViewInsights;
    @BindView(com.norvirex.cau.R.id.btnViewInsights)
    public Button btnViewInsights;

    /**
     * Time in milliseconds of the last pull-to-refresh that started a fetch. 0 means no refresh
     * has happened yet, which onRefresh treats as always allowed.
     */
    public long lastRefreshTime;

    /**
     * Last known host activity, set in onAttach, onActivityCreated and getContext. It lets
     * getContext return a value after getActivity has gone null.
     */
    public Activity activity;
    /**
     * One Description object, set up with the text "Overs", that is shared by the Manhattan, worm
     * and run-rate charts.
     */
    public Description chartDescription = new Description();
    /**
     * Both lists are built by setupSpinners and are null until the first over-summary response has
     * been handled. They are passed to filter dialogs as "filter_data", and the partnership and
     * wicket charts read display names from them by filter index.
     */
    public ArrayList<FilterModel> inningFilters;
    public ArrayList<FilterModel> teamFilters;

    /**
     * spinnerSelectionCount counts calls to onInningsFilterSelected. The two ready flags make the
     * player spinners ignore the selection event that a Spinner reports after it receives a new
     * adapter.
     */
    public int spinnerSelectionCount = 0;
    public boolean batsmenSpinnerReady = false;
    public boolean bowlersSpinnerReady = false;
    /**
     * Set after the first copy into the team A and team B Filtered lists, so a later choice of the
     * same innings does not append the players a second time.
     */
    public boolean batsmenListsLoaded = false;
    public boolean bowlersListsLoaded = false;

    /**
     * Must run before any chart setup method, because those use the typefaces and chartDescription
     * created here. The font file names come from string resources, and a missing asset makes
     * createFromAsset throw.
     */
    public final void setupInitialViews() {

        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_sourcesans_pro_light));
        regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_sourcesans_pro_regular));

        chartDescription.setText("Overs");
        chartDescription.setTextSize(12f);
        chartDescription.setTypeface(regularTypeface);
        chartDescription.setTextColor(getContext().getResources().getColor(R.color.black_text));
        chartDescription.setTextAlign(Paint.Align.RIGHT);

        // A pull gesture calls onRefresh on this fragment. The four colours cycle in the refresh
        // spinner.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.green_background_color,
                R.color.orange_dark,
                R.color.blue);

        // ButterKnife.bind runs before this method, so for ivInfoWagonWheel this listener replaces
        // the one bound to showInfoWagonWheel, and its taps go to onClick. The other filter and
        // info icons keep their @OnClick handlers.
        ivShareManhattan.setOnClickListener(this);
        ivSharePartnership.setOnClickListener(this);
        ivShareRunRate.setOnClickListener(this);
        ivShareWickets.setOnClickListener(this);
        ivShareWorm.setOnClickListener(this);
        ivShareWagonWheel.setOnClickListener(this);
        ivShareTypeOfRuns.setOnClickListener(this);
        ivInfoWagonWheel.setOnClickListener(this);
        btnViewInsights.setOnClickListener(this);

        cardViewInsights.setVisibility(View.GONE);
    }

    /**
     * Each entry's x value is its over index within its innings, starting at 0. Only the left axis
     * is shown, and bar values are turned off per data set in updateManhattanChart.
     */
    public final void setupManhattanChart() {
        chartManhattan.setPinchZoom(false);
        chartManhattan.setDrawBarShadow(false);
        chartManhattan.setDescription(chartDescription);
        chartManhattan.setDrawGridBackground(false);

        XAxis xAxis = chartManhattan.getXAxis();
        xAxis.setCenterAxisLabels(true);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Over indices start at 0 while labels are one-based. For example, the value 0f is
                // shown as "1" and 9f as "10". Fractional positions from centred labels are
                // truncated by the int cast.
                return String.valueOf((int) (value + 1));
            }
        });

        styleXAxis(xAxis);

        YAxis leftAxis = chartManhattan.getAxisLeft();
        styleYAxis(leftAxis);

        YAxis rightAxis = chartManhattan.getAxisRight();
        rightAxis.setEnabled(false);

        chartManhattan.setDrawValueAboveBar(false);

        Legend chartLegend = chartManhattan.getLegend();
        styleLegend(chartLegend);
    }

    /**
     * Shared by the Manhattan, worm and run-rate charts. The legend sits below the chart, outside
     * the plot area, as one horizontal row of square swatches.
     */
    public final void styleLegend(Legend chartLegend) {
        chartLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        chartLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        chartLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        chartLegend.setDrawInside(false);
        chartLegend.setForm(Legend.LegendForm.SQUARE);
        chartLegend.setTextColor(getContext().getResources().getColor(R.color.chart_text_color));
        chartLegend.setFormSize(9f);
        chartLegend.setTypeface(regularTypeface);
        chartLegend.setStackSpace(8f);
        chartLegend.setTextSize(12f);
        chartLegend.setYEntrySpace(0.f);
        chartLegend.setXEntrySpace(12f);
    }

    /**
     * Fixes the minimum at 0 so bars and lines start from zero, adds 15% space above the highest
     * value, and asks for about 8 labels without forcing the exact count. The type-of-runs chart
     * also uses it for its right axis.
     */
    public final void styleYAxis(YAxis leftAxis) {
        leftAxis.setTypeface(lightTypeface);
        leftAxis.setLabelCount(8, false);
        leftAxis.setTextSize(12);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setGridColor(getContext().getResources().getColor(R.color.grid_line_color));
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(getContext().getResources().getColor(R.color.chart_text_color));
        leftAxis.setAxisMinimum(0f);
    }

    /**
     * A granularity of 1 keeps labels on whole x steps, so a zoomed chart does not show fractional
     * overs. The label count of 12 is a target, not a fixed number.
     */
    public final void styleXAxis(XAxis xAxis) {
        xAxis.setTypeface(lightTypeface);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(getContext().getResources().getColor(R.color.chart_text_color));
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(12);
    }

    /**
     * Hides labels, legend and both y axes. The data set is tied to the right axis, whose range
     * and formatter are set on every updatePartnershipChart call; a disabled axis still scales the
     * bars even though it is not drawn.
     */
    public final void setupPartnershipChart() {
        chartPartnership.setDrawGridBackground(false);
        chartPartnership.getDescription().setEnabled(false);
        chartPartnership.setPinchZoom(false);
        chartPartnership.setDrawBarShadow(false);
        chartPartnership.setHighlightFullBarEnabled(false);

        XAxis xAxisPartnership = chartPartnership.getXAxis();
        xAxisPartnership.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxisPartnership.setDrawGridLines(false);
        xAxisPartnership.setDrawLabels(false);
        xAxisPartnership.setDrawAxisLine(false);
        xAxisPartnership.setTextSize(12f);
        xAxisPartnership.setCenterAxisLabels(true);
        xAxisPartnership.setGranularity(1f);

        //disable right Y axis
        chartPartnership.getAxisRight().setEnabled(false);

        // Puts value labels outside each stacked segment. These are the player-name labels from
        // PartnershipValueFormatter.
        chartPartnership.setDrawValueAboveBar(true);

        YAxis leftAxis = chartPartnership.getAxisLeft();
        leftAxis.setEnabled(false);

        chartPartnership.getLegend().setEnabled(false);

    }

    /**
     * Touch, drag and pinch zoom are enabled here and on the worm chart, but not on the Manhattan
     * chart, where setPinchZoom(false) is set.
     */
    public final void setupRunRateChart() {
        chartRunRate.setDrawGridBackground(false);
        chartRunRate.getDescription().setEnabled(false);
        chartRunRate.setDrawBorders(false);
        chartRunRate.setTouchEnabled(true);
        chartRunRate.setDragEnabled(true);
        chartRunRate.setScaleEnabled(true);
        // This replaces the Description object whose enabled flag was turned off two lines up, so
        // the shared "Overs" text is what the chart shows.
        chartRunRate.setDescription(chartDescription);
        chartRunRate.setPinchZoom(true);

        XAxis xAxisRunRate = chartRunRate.getXAxis();
        styleXAxis(xAxisRunRate);
        xAxisRunRate.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.valueOf((int) (value + 1));
            }
        });

        YAxis leftAxis = chartRunRate.getAxisLeft();
        styleYAxis(leftAxis);

        YAxis rightAxis = chartRunRate.getAxisRight();
        rightAxis.setEnabled(false);

        //get the legend
        Legend chartLegend = chartRunRate.getLegend();
        styleLegend(chartLegend);
    }

    /**
     * Also sets the wagon-wheel note, so both notes start with the both-teams text until a filter
     * dialog result overwrites them in onSpannedUpdate. The shot counts are plotted against the
     * right axis, and the left axis is hidden.
     */
    public final void setupTypeOfRunsChart() {

        tvTypeOfRunsNote.setText(getText(R.string.both_teams_note));
        tvWagonWheelNote.setText(getText(R.string.both_teams_note));

        typeOfRunBarChart.setPinchZoom(false);
        typeOfRunBarChart.setDrawBarShadow(false);
        typeOfRunBarChart.setDrawGridBackground(false);
        typeOfRunBarChart.setDrawValueAboveBar(false);
        typeOfRunBarChart.getDescription().setEnabled(false);

        XAxis xAxisRunRate = typeOfRunBarChart.getXAxis();
        styleXAxis(xAxisRunRate);
        xAxisRunRate.setCenterAxisLabels(true);

        YAxis leftAxis = typeOfRunBarChart.getAxisLeft();
        styleYAxis(leftAxis);
        leftAxis.setEnabled(false);

        YAxis rightAxis = typeOfRunBarChart.getAxisRight();
        styleYAxis(rightAxis);
        // Shot counts are whole numbers, so a granularity of 1 stops labels such as 0.5 from
        // appearing.
        rightAxis.setGranularity(1f);

        //get the legend
        Legend chartLegend = typeOfRunBarChart.getLegend();
        chartLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        chartLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        chartLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        chartLegend.setDrawInside(false);
        chartLegend.setFormSize(8f);
        chartLegend.setXEntrySpace(4f);
    }

    /**
     * Sets up a donut chart: the hole covers 58% of the radius and a 61% translucent ring
     * surrounds it. updateWicketsChart fills the centre text with the filter name and total
     * wickets. Rotation is off and tapping a slice highlights it.
     */
    public final void setupWicketsChart() {
        chartWickets.getDescription().setEnabled(false);
        chartWickets.setExtraOffsets(5, 10, 5, 5);

        chartWickets.setDragDecelerationFrictionCoef(0.95f);

        chartWickets.setRotationEnabled(false);

        chartWickets.setCenterTextTypeface(regularTypeface);
        chartWickets.setCenterTextColor(getContext().getResources().getColor(R.color.black_text));
        chartWickets.setCenterTextSize(14);

        // enable hole and configure
        chartWickets.setDrawHoleEnabled(true);
        chartWickets.setHoleColor(Color.WHITE);
        chartWickets.setTransparentCircleColor(Color.WHITE);
        chartWickets.setTransparentCircleAlpha(110);
        chartWickets.setHoleRadius(58f);
        chartWickets.setTransparentCircleRadius(61f);
        chartWickets.setDrawCenterText(true);
        chartWickets.setRotationAngle(0);
        chartWickets.setHighlightPerTapEnabled(true);

        Legend chartLegend = chartWickets.getLegend();
        chartLegend.setEnabled(false);

        chartWickets.setEntryLabelColor(getContext().getResources().getColor(R.color.chart_text_color));
        chartWickets.setEntryLabelTypeface(regularTypeface);
        chartWickets.setEntryLabelTextSize(12f);

    }

    /**
     * Set up the same way as the run-rate chart. Over index 0 is labelled 1, and the left axis
     * starts at zero.
     */
    public final void setupWormChart() {
        chartWorm.setDrawGridBackground(false);
        chartWorm.getDescription().setEnabled(false);
        chartWorm.setDrawBorders(false);
        chartWorm.setTouchEnabled(true);
        chartWorm.setDragEnabled(true);
        chartWorm.setScaleEnabled(true);
        chartWorm.setDescription(chartDescription);
        chartWorm.setPinchZoom(true);

        XAxis xAxis = chartWorm.getXAxis();
        styleXAxis(xAxis);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.valueOf((int) (value + 1));
            }
        });

        YAxis leftAxis = chartWorm.getAxisLeft();
        styleYAxis(leftAxis);

        YAxis rightAxis = chartWorm.getAxisRight();
        rightAxis.setEnabled(false);

        //get the legend
        Legend chartLegend = chartWorm.getLegend();
        styleLegend(chartLegend);
    }

    /**
     * Returns without doing anything when the fragment is detached, because the callbacks touch
     * views and resources. Passing false shows the progress bar and does not touch the swipe
     * indicator.
     */
    public void reloadOverSummary() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        fetchOverSummaryData(false);
    }

    /**
     * Handles a choice in the type-of-runs innings spinner: it swaps the adapters of the batsman
     * and bowler spinners to the lists for that innings and redraws the chart. It then
     * re-registers their listeners, so a choice of a player there calls updateTypeOfRunsChart with
     * that Player.
     */
    public final void onInningsFilterSelected(AdapterView<?> parent, int position) {

        // The ready flags are reset because the two setAdapter calls below make each player
        // spinner report a selection. The listeners drop that first event and only act on a user
        // choice.
        batsmenSpinnerReady = false;
        bowlersSpinnerReady = false;

        // The first call has spinnerSelectionCount 0 and position 0, and it comes from the Spinner
        // reporting its initial selection, so it is skipped. A later return to position 0 empties
        // the team A source lists and leaves only the "All" placeholders.
        if (position == 0 && spinnerSelectionCount > 0) {
            batsmenTeamA.clear();
            bowlersTeamA.clear();

            // The placeholders sit at index 0, so spinner position 0 means no player filter in
            // updateTypeOfRunsChart.
            Player allBatsmen = new Player();
            allBatsmen.setPlayerName("All Batsmen");
            batsmenTeamA.add(allBatsmen);

            Player allBowlers = new Player();
            allBowlers.setPlayerName("All Bowlers");
            bowlersTeamA.add(allBowlers);

            PlayerSpinnerAdapter batsmenAdapter = new PlayerSpinnerAdapter(getActivity(), R.layout.raw_spinner_item_chart, batsmenTeamA);
            PlayerSpinnerAdapter bowlerAdapter = new PlayerSpinnerAdapter(getActivity(), R.layout.raw_spinner_item_chart, bowlersTeamA);
            spinnerBatsmen.setAdapter(batsmenAdapter);
            bowlerInning.setAdapter(bowlerAdapter);

            // The flags (true, true, false, false) select both-teams mode: the team A innings-one
            // and team B innings-two bars.
            updateTypeOfRunsChart(null, true, true, false, false);
        } else if (position == 1) {
            // The first time team A is chosen, the source lists are copied into the Filtered
            // lists. Later choices reuse those copies, so the players are not added twice.
            if (!batsmenListsLoaded) {
                batsmenTeamAFiltered.addAll(batsmenTeamA);
                bowlersTeamAFiltered.addAll(bowlersTeamA);
            }
            PlayerSpinnerAdapter batsmenAdapter = new PlayerSpinnerAdapter(getActivity(), R.layout.raw_spinner_item_chart, batsmenTeamAFiltered);
            PlayerSpinnerAdapter bowlerAdapter = new PlayerSpinnerAdapter(getActivity(), R.layout.raw_spinner_item_chart, bowlersTeamAFiltered);
            spinnerBatsmen.setAdapter(batsmenAdapter);
            bowlerInning.setAdapter(bowlerAdapter);
            updateTypeOfRunsChart(null, true, false, false, false);
            batsmenListsLoaded = true;

        } else if (position == 2) {
            // This is the same once-only copy for team B, guarded by its own flag.
            if (!bowlersListsLoaded) {
                batsmenTeamBFiltered.addAll(batsmenTeamB);
                bowlersTeamBFiltered.addAll(bowlersTeamB);
            }
            PlayerSpinnerAdapter batsmenAdapter = new PlayerSpinnerAdapter(getActivity(), R.layout.raw_spinner_item_chart, batsmenTeamBFiltered);
            PlayerSpinnerAdapter bowlerAdapter = new PlayerSpinnerAdapter(getActivity(), R.layout.raw_spinner_item_chart, bowlersTeamBFiltered);
            spinnerBatsmen.setAdapter(batsmenAdapter);
            bowlerInning.setAdapter(bowlerAdapter);
            updateTypeOfRunsChart(null, false, true, false, false);
            bowlersListsLoaded = true;
        }

        // Counting every call is what lets the check above skip only the first position-0 event.
        spinnerSelectionCount++;

        spinnerBatsmen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (batsmenSpinnerReady) {
                    Player p = (Player) parent.getItemAtPosition(position);
                    // The flags (false, false, true, true) build bars from both team buckets.
                    // Which team's rows fill those buckets is decided inside updateTypeOfRunsChart
                    // by the innings spinner position.
                    updateTypeOfRunsChart(p, false, false, true, true);
                } else {
                    batsmenSpinnerReady = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        bowlerInning.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (bowlersSpinnerReady) {
                    Player p = (Player) parent.getItemAtPosition(position);
                    updateTypeOfRunsChart(p, false, false, true, true);
                } else {
                    bowlersSpinnerReady = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Redraws the Manhattan chart from overGraphData and manhattanFilter. Each over becomes a bar
     * of its own runs with a wicket icon and marker text. Any exception is printed, and the chart
     * is left as it was cleared.
     */
    public final void updateManhattanChart() {
        try {
            chartManhattan.clear();
            chartManhattan.invalidate();
            chartManhattan.resetTracking();

            // A new marker is created on each update and bound to this chart. The entries' data
            // objects are the texts from getWicketRunsDescription.
            MarkerView mv = new ChartMarkerView(getContext());
            mv.setChartView(chartManhattan);
            chartManhattan.setMarker(mv);

            ArrayList<BarEntry> yInningOneValues = new ArrayList<BarEntry>();
            ArrayList<BarEntry> yInningTwoValues = new ArrayList<BarEntry>();

            // Innings 1 rows go to the first list and rows of every other innings go to the
            // second. Each entry's x value is its position in its own list, so both series start
            // at over 0.
            for (int i = 0; i < overGraphData.size(); i++) {
                MatchGraphData matchGraphData = overGraphData.get(i);
                if (matchGraphData.getInning() == 1) {
                    yInningOneValues.add(new BarEntry(yInningOneValues.size(), matchGraphData.getRuns(), getWicketIcon(matchGraphData), getWicketRunsDescription(matchGraphData)));
                } else {
                    yInningTwoValues.add(new BarEntry(yInningTwoValues.size(), matchGraphData.getRuns(), getWicketIcon(matchGraphData), getWicketRunsDescription(matchGraphData)));
                }
            }

            BarData data = new BarData();
            // Filter 0 adds both series, 1 adds team A only, and any other value adds team B only.
            // A series with no overs is not added, so an empty match gives an empty BarData.
            if (manhattanFilter == 0) {
                if (yInningOneValues.size() > 0) {
                    BarDataSet bardatasetInningsOne = new BarDataSet(yInningOneValues, teamAName);
                    bardatasetInningsOne.setDrawValues(false);
                    bardatasetInningsOne.setColor(chartColors[0]);
                    bardatasetInningsOne.setDrawIcons(true);
                    data.addDataSet(bardatasetInningsOne);
                }


                if (yInningTwoValues.size() > 0) {
                    BarDataSet bardatasetInningsTwo = new BarDataSet(yInningTwoValues, teamBName);
                    bardatasetInningsTwo.setDrawValues(false);
                    bardatasetInningsTwo.setColor(chartColors[1]);
                    bardatasetInningsTwo.setDrawIcons(true);
                    data.addDataSet(bardatasetInningsTwo);
                }
            } else {

                if (manhattanFilter == 1) {
                    if (yInningOneValues.size() > 0) {
                        BarDataSet bardatasetInningsOne = new BarDataSet(yInningOneValues, teamAName);
                        bardatasetInningsOne.setColor(chartColors[0]);
                        bardatasetInningsOne.setDrawValues(false);
                        bardatasetInningsOne.setDrawIcons(true);
                        data.addDataSet(bardatasetInningsOne);
                    }
                } else {
                    if (yInningTwoValues.size() > 0) {
                        BarDataSet bardatasetInningsTwo = new BarDataSet(yInningTwoValues, teamBName);
                        bardatasetInningsTwo.setColor(chartColors[1]);
                        bardatasetInningsTwo.setDrawValues(false);
                        bardatasetInningsTwo.setDrawIcons(true);
                        data.addDataSet(bardatasetInningsTwo);
                    }
                }


            }

            data.setValueFormatter(new LargeValueFormatter());
            data.setValueTypeface(lightTypeface);


            // set data
            chartManhattan.setData(data);
            // The bar width must be set after setData so that getGroupWidth below uses 0.42.
            chartManhattan.getBarData().setBarWidth(0.42f);
            chartManhattan.getXAxis().setAxisMinimum(0);
            if (manhattanFilter == 0) {
                if (data.getDataSets().size() > 1) {
                    float groupSpace = 0.1f;
                    float barSpace = 0.03f; // x2 dataset
                    // The group width is 2 × (0.42 + 0.03) + 0.1 = 1.0, so each over pair takes
                    // exactly one x unit. For example, with 20 and 18 overs the axis maximum
                    // becomes 0 + 1.0 × 20 = 20.
                    float barWidth = chartManhattan.getBarData().getGroupWidth(groupSpace, barSpace);

                    chartManhattan.getXAxis().setAxisMaximum(0 + barWidth * (yInningOneValues.size() > yInningTwoValues.size() ? yInningOneValues.size() : yInningTwoValues.size()));
                    // groupBars moves the two sets' bars side by side from x 0. Both sets share x
                    // values, so without grouping they would overlap. A single set is left
                    // ungrouped.
                    chartManhattan.groupBars(0, groupSpace, barSpace);
                }
            }
            chartManhattan.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the worm chart: one cumulative-score line per team and innings, with wicket circles
     * placed near the line. Any exception is caught and ignored, leaving the chart cleared.
     */
    public final void updateWormChart() {
        try {
            chartWorm.clear();
            chartWorm.invalidate();
            chartWorm.resetTracking();

            MarkerView mv = new ChartMarkerView(getContext());
            mv.setChartView(chartWorm);
            chartWorm.setMarker(mv);

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

            ArrayList<Entry> teamAValues = new ArrayList<Entry>();
            ArrayList<Entry> teamAInitialsWickets = new ArrayList<Entry>();
            ArrayList<Entry> teamBValues = new ArrayList<Entry>();
            ArrayList<Entry> teamBInitialsWickets = new ArrayList<Entry>();

            ArrayList<Entry> teamAInning3Values = new ArrayList<Entry>();
            ArrayList<Entry> teamAInning3InitialsWickets = new ArrayList<Entry>();
            ArrayList<Entry> teamBInning4Values = new ArrayList<Entry>();
            ArrayList<Entry> teamBInning4InitialsWickets = new ArrayList<Entry>();

            for (int i = 0; i < overGraphData.size(); i++) {
                MatchGraphData matchGraphData = overGraphData.get(i);
                if (matchGraphData.getInning() == 1) {
                    // Circles for one over stack downward from that over's score: the first wicket
                    // sits at the score and the k-th extra wicket at score − (k + 2). For example,
                    // a total of 45 with three wickets gives circles at 45, 42 and 41.
                    if (matchGraphData.getWicket() != null && matchGraphData.getWicket().size() > 0) {
                        for (int k = 0; k < matchGraphData.getWicket().size(); k++) {
                            int initialScore = 2;

                            if (k == 0) {
                                initialScore = k;
                            } else {
                                initialScore = k + 2;
                            }

                            Entry e = new Entry(teamAValues.size(), matchGraphData.getTotalScore() - (initialScore), getWicketDescription(matchGraphData));
                            teamAInitialsWickets.add(e);
                        }
                    }
                    // The line point is added after the circles and uses the same x,
                    // teamAValues.size(), so the circles line up with this over's point.
                    teamAValues.add(new Entry(teamAValues.size(), matchGraphData.getTotalScore(), getWicketDescription(matchGraphData)));
                } else if (matchGraphData.getInning() == 2) {
                    if (matchGraphData.getWicket() != null && matchGraphData.getWicket().size() > 0) {
                        for (int k = 0; k < matchGraphData.getWicket().size(); k++) {
                            Entry e = new Entry(teamBValues.size(), matchGraphData.getTotalScore() - (k == 0 ? k : k + 2), getWicketDescription(matchGraphData));
                            teamBInitialsWickets.add(e);
                        }
                    }
                    teamBValues.add(new Entry(teamBValues.size(), matchGraphData.getTotalScore(), getWicketDescription(matchGraphData)));

                } else if (matchGraphData.getInning() == 3 && matchGraphData.getTeamId() == teamAId) {
                    if (matchGraphData.getWicket() != null && matchGraphData.getWicket().size() > 0) {
                        for (int k = 0; k < matchGraphData.getWicket().size(); k++) {
                            Entry e = new Entry(teamAInning3Values.size(), matchGraphData.getTotalScore() - (k == 0 ? k : k + 2), getWicketDescription(matchGraphData));
                            teamAInning3InitialsWickets.add(e);
                        }
                    }
                    teamAInning3Values.add(new Entry(teamAInning3Values.size(), matchGraphData.getTotalScore(), getWicketDescription(matchGraphData)));

                } else if (matchGraphData.getInning() == 3 && matchGraphData.getTeamId() == teamBId) {
                    if (matchGraphData.getWicket() != null && matchGraphData.getWicket().size() > 0) {
                        for (int k = 0; k < matchGraphData.getWicket().size(); k++) {
                            Entry e = new Entry(teamBInning4Values.size(), matchGraphData.getTotalScore() - (k == 0 ? k : k + 2), getWicketDescription(matchGraphData));

                            teamBInning4InitialsWickets.add(e);
                        }
                    }
                    teamBInning4Values.add(new Entry(teamBInning4Values.size(), matchGraphData.getTotalScore(), getWicketDescription(matchGraphData)));

                } else if (matchGraphData.getInning() == 4 && matchGraphData.getTeamId() == teamAId) {
                    if (matchGraphData.getWicket() != null && matchGraphData.getWicket().size() > 0) {
                        for (int k = 0; k < matchGraphData.getWicket().size(); k++) {
                            Entry e = new Entry(teamAInning3Values.size(), matchGraphData.getTotalScore() - (k == 0 ? k : k + 2), getWicketDescription(matchGraphData));
                            teamAInning3InitialsWickets.add(e);
                        }
                    }
                    teamAInning3Values.add(new Entry(teamAInning3Values.size(), matchGraphData.getTotalScore(), getWicketDescription(matchGraphData)));

                } else if (matchGraphData.getInning() == 4 && matchGraphData.getTeamId() == teamBId) {
                    if (matchGraphData.getWicket() != null && matchGraphData.getWicket().size() > 0) {
                        for (int k = 0; k < matchGraphData.getWicket().size(); k++) {
                            Entry e = new Entry(teamBInning4Values.size(), matchGraphData.getTotalScore() - (k == 0 ? k : k + 2), getWicketDescription(matchGraphData));
                            teamBInning4InitialsWickets.add(e);
                        }
                    }
                    teamBInning4Values.add(new Entry(teamBInning4Values.size(), matchGraphData.getTotalScore(), getWicketDescription(matchGraphData)));

                }
            }

            // Codes 0 to 2 show the first innings (both, team A, team B), and 3 to 5 show innings
            // 3 and 4 the same way. Line sets are added before circle sets, so the circles draw on
            // top.
            if (wormFilter == 0) {
                if (teamAValues.size() > 0) {
                    dataSets.add(createLineDataSet(teamAValues, teamAName, chartColors[0]));
                }
                if (teamBValues.size() > 0) {
                    dataSets.add(createLineDataSet(teamBValues, teamBName, chartColors[1]));
                }
                if (teamAInitialsWickets.size() > 0) {
                    dataSets.add(createWicketCircleDataSet(teamAInitialsWickets, chartColors[0]));
                }
                if (teamBInitialsWickets.size() > 0) {
                    dataSets.add(createWicketCircleDataSet(teamBInitialsWickets, chartColors[1]));
                }

            } else if (wormFilter == 1) {
                if (teamAValues.size() > 0) {
                    dataSets.add(createLineDataSet(teamAValues, teamAName, chartColors[0]));
                }
                if (teamAInitialsWickets.size() > 0) {
                    dataSets.add(createWicketCircleDataSet(teamAInitialsWickets, chartColors[0]));
                }
            } else if (wormFilter == 2) {
                if (teamBValues.size() > 0) {
                    dataSets.add(createLineDataSet(teamBValues, teamBName, chartColors[1]));
                }
                if (teamBInitialsWickets.size() > 0) {
                    dataSets.add(createWicketCircleDataSet(teamBInitialsWickets, chartColors[1]));
                }
            } else if (wormFilter == 3) {

                if (teamAInning3Values.size() > 0) {
                    dataSets.add(createLineDataSet(teamAInning3Values, teamAName, chartColors[0]));
                }
                if (teamBInning4Values.size() > 0) {
                    dataSets.add(createLineDataSet(teamBInning4Values, teamBName, chartColors[1]));
                }
                if (teamAInning3InitialsWickets.size() > 0) {
                    dataSets.add(createWicketCircleDataSet(teamAInning3InitialsWickets, chartColors[0]));
                }
                if (teamBInning4InitialsWickets.size() > 0) {
                    dataSets.add(createWicketCircleDataSet(teamBInning4InitialsWickets, chartColors[1]));
                }

            } else if (wormFilter == 4) {

                if (teamAInning3Values.size() > 0) {
                    dataSets.add(createLineDataSet(teamAInning3Values, teamAName, chartColors[0]));
                }
                if (teamAInning3InitialsWickets.size() > 0) {
                    dataSets.add(createWicketCircleDataSet(teamAInning3InitialsWickets, chartColors[0]));
                }

            } else if (wormFilter == 5) {

                if (teamBInning4Values.size() > 0) {
                    dataSets.add(createLineDataSet(teamBInning4Values, teamBName, chartColors[1]));
                }
                if (teamBInning4InitialsWickets.size() > 0) {
                    dataSets.add(createWicketCircleDataSet(teamBInning4InitialsWickets, chartColors[1]));
                }

            }

            // If the filter selects nothing, the LineData is empty and the chart shows no lines.
            LineData lineData = new LineData(dataSets);
            chartWorm.setData(lineData);
            chartWorm.invalidate();
        } catch (Exception e) {

        }
    }

    /**
     * Redraws the run-rate chart with the same series layout as the worm chart, but only for
     * innings 1 and all other innings. Float.parseFloat throws on a null or non-numeric rate, and
     * the catch then drops the whole update.
     */
    public final void updateRunRateChart() {
        try {
            chartRunRate.clear();
            chartRunRate.invalidate();
            chartRunRate.resetTracking();

            MarkerView mv = new ChartMarkerView(getContext());
            mv.setChartView(chartRunRate);
            chartRunRate.setMarker(mv);

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            ArrayList<Entry> teamARunsValue = new ArrayList<Entry>();
            ArrayList<Entry> teamAInitialsWickets = new ArrayList<Entry>();
            ArrayList<Entry> teamBRunsValue = new ArrayList<Entry>();
            ArrayList<Entry> teamBInitialsWickets = new ArrayList<Entry>();

            for (int i = 0; i < overGraphData.size(); i++) {
                MatchGraphData matchGraphData = overGraphData.get(i);
                if (matchGraphData.getInning() == 1) {
                    if (matchGraphData.getWicket() != null && matchGraphData.getWicket().size() > 0) {
                        for (int k = 0; k < matchGraphData.getWicket().size(); k++) {
                            // The first wicket's circle sits on the rate and every further wicket
                            // sits 0.2 below it. For example, a rate of 6.5 with three wickets
                            // gives circles at 6.5, 6.3 and 6.3.
                            float decreament = 0.2f;
                            if (k == 0) {
                                decreament = 0;
                            }
                            Entry e = new Entry(teamARunsValue.size(), Float.parseFloat(matchGraphData.getRunRate()) - decreament, getWicketDescription(matchGraphData));
                            teamAInitialsWickets.add(e);
                        }
                    }
                    teamARunsValue.add(new Entry(teamARunsValue.size(), Float.parseFloat(matchGraphData.getRunRate()), getWicketDescription(matchGraphData)));
                } else {
                    if (matchGraphData.getWicket() != null && matchGraphData.getWicket().size() > 0) {
                        for (int k = 0; k < matchGraphData.getWicket().size(); k++) {
                            float decreament = 0.2f;
                            if (k == 0) {
                                decreament = 0;
                            }

                            teamBInitialsWickets.add(new Entry(teamBRunsValue.size(), Float.parseFloat(matchGraphData.getRunRate()) - decreament, getWicketDescription(matchGraphData)));
                        }
                    }
                    teamBRunsValue.add(new Entry(teamBRunsValue.size(), Float.parseFloat(matchGraphData.getRunRate()), getWicketDescription(matchGraphData)));

                }


            }


            // Filter 0 shows both teams, 1 shows team A, and any other value shows team B. The
            // Manhattan chart uses the same mapping.
            if (runRateFilter == 0) {
                if (teamARunsValue.size() > 0) {
                    dataSets.add(createLineDataSet(teamARunsValue, teamAName, chartColors[0]));
                }
                if (teamBRunsValue.size() > 0) {
                    dataSets.add(createLineDataSet(teamBRunsValue, teamBName, chartColors[1]));
                }

                if (teamAInitialsWickets.size() > 0) {
                    dataSets.add(createWicketCircleDataSet(teamAInitialsWickets, chartColors[0]));
                }

                if (teamBInitialsWickets.size() > 0) {
                    dataSets.add(createWicketCircleDataSet(teamBInitialsWickets, chartColors[1]));
                }

            } else if (runRateFilter == 1) {
                if (teamARunsValue.size() > 0) {
                    dataSets.add(createLineDataSet(teamARunsValue, teamAName, chartColors[0]));
                }
                if (teamAInitialsWickets.size() > 0) {
                    dataSets.add(createWicketCircleDataSet(teamAInitialsWickets, chartColors[0]));
                }
            } else {
                if (teamBRunsValue.size() > 0) {
                    dataSets.add(createLineDataSet(teamBRunsValue, teamBName, chartColors[1]));
                }
                if (teamBInitialsWickets.size() > 0) {
                    dataSets.add(createWicketCircleDataSet(teamBInitialsWickets, chartColors[1]));
                }
            }

            LineData lineData = new LineData(dataSets);
            chartRunRate.setData(lineData);
            chartRunRate.invalidate();
        } catch (Exception e) {

        }
    }

    /**
     * Draws one stacked horizontal bar per partnership for the innings chosen by
     * partnershipFilter. Player A's runs extend left as negative values and player B's runs extend
     * right. The partnership team label is read from teamFilters, so setupSpinners must have run
     * first.
     */
    public final void updatePartnershipChart() {
        try {
            chartPartnership.clear();
            chartPartnership.invalidate();
            chartPartnership.resetTracking();
            MarkerView mv = new ChartMarkerView(getContext());
            mv.setChartView(chartPartnership);
            chartPartnership.setMarker(mv);

            ArrayList<BarEntry> yPartnershipInningOneValues = new ArrayList<BarEntry>();
            ArrayList<BarEntry> yPartnershipInningTwoValues = new ArrayList<BarEntry>();
            ArrayList<MatchGraphPartnership> inningOnePartnersList = new ArrayList<MatchGraphPartnership>();
            ArrayList<MatchGraphPartnership> inningTwoPartnersList = new ArrayList<MatchGraphPartnership>();

            ArrayList<BarEntry> yPartnershipInningThreeValues = new ArrayList<BarEntry>();
            ArrayList<BarEntry> yPartnershipInningFourValues = new ArrayList<BarEntry>();
            ArrayList<MatchGraphPartnership> inningThreePartnersList = new ArrayList<MatchGraphPartnership>();
            ArrayList<MatchGraphPartnership> inningFourPartnersList = new ArrayList<MatchGraphPartnership>();

            int stackMax = 0;

            for (int i = 0; i < partnershipGraphData.size(); i++) {
                MatchGraphPartnership matchGraphPartnership = partnershipGraphData.get(i);

                // stackMax is the largest single-player contribution over all innings, not only
                // the filtered one, so the axis scale stays the same when the filter changes.
                if (matchGraphPartnership.getPlayerRunA() > stackMax) {
                    stackMax = matchGraphPartnership.getPlayerRunA();
                }

                if (matchGraphPartnership.getPlayerRunB() > stackMax) {
                    stackMax = matchGraphPartnership.getPlayerRunB();
                }

                // Marker text for the bar. Extras are the total minus both players' runs; for
                // example, a total of 90 with 34 and 51 gives extras 5.
                String message = "Total: " + matchGraphPartnership.getTotalRuns() + "(" + matchGraphPartnership.getTotalBalls() + ")\nExtras: " + (matchGraphPartnership.getTotalRuns() - (matchGraphPartnership.getPlayerRunA() + matchGraphPartnership.getPlayerRunB()))
                        + "\n" + matchGraphPartnership.getPlayerNameA() + ": " + matchGraphPartnership.getPlayerRunA() + "(" + matchGraphPartnership.getPlayerBallA() + ")" + "\n" + matchGraphPartnership.getPlayerNameB() + ": " + matchGraphPartnership.getPlayerRunB() + "(" + matchGraphPartnership.getPlayerBallB() + ")";
                if (matchGraphPartnership.getInning() == 1) {
                    inningOnePartnersList.add(matchGraphPartnership);
                    // Negating player A's runs is what sends that segment to the left of zero. For
                    // example, 34 and 51 become the stack {-34, 51}.
                    yPartnershipInningOneValues.add(new BarEntry(yPartnershipInningOneValues.size(), new float[]{matchGraphPartnership.getPlayerRunA() * -1, matchGraphPartnership.getPlayerRunB()}, message));
                } else if (matchGraphPartnership.getInning() == 2) {
                    inningTwoPartnersList.add(matchGraphPartnership);
                    yPartnershipInningTwoValues.add(new BarEntry(yPartnershipInningTwoValues.size(), new float[]{matchGraphPartnership.getPlayerRunA() * -1, matchGraphPartnership.getPlayerRunB()}, message));
                } else if (matchGraphPartnership.getInning() == 3 && matchGraphPartnership.getTeamId() == teamAId) {
                    inningThreePartnersList.add(matchGraphPartnership);
                    yPartnershipInningThreeValues.add(new BarEntry(yPartnershipInningThreeValues.size(), new float[]{matchGraphPartnership.getPlayerRunA() * -1, matchGraphPartnership.getPlayerRunB()}, message));
                } else if (matchGraphPartnership.getInning() == 3 && matchGraphPartnership.getTeamId() == teamBId) {
                    inningFourPartnersList.add(matchGraphPartnership);
                    yPartnershipInningFourValues.add(new BarEntry(yPartnershipInningFourValues.size(), new float[]{matchGraphPartnership.getPlayerRunA() * -1, matchGraphPartnership.getPlayerRunB()}, message));
                } else if (matchGraphPartnership.getInning() == 4 && matchGraphPartnership.getTeamId() == teamAId) {
                    inningThreePartnersList.add(matchGraphPartnership);
                    yPartnershipInningThreeValues.add(new BarEntry(yPartnershipInningThreeValues.size(), new float[]{matchGraphPartnership.getPlayerRunA() * -1, matchGraphPartnership.getPlayerRunB()}, message));
                } else if (matchGraphPartnership.getInning() == 4 && matchGraphPartnership.getTeamId() == teamBId) {
                    inningFourPartnersList.add(matchGraphPartnership);
                    yPartnershipInningFourValues.add(new BarEntry(yPartnershipInningFourValues.size(), new float[]{matchGraphPartnership.getPlayerRunA() * -1, matchGraphPartnership.getPlayerRunB()}, message));
                }
            }

            BarDataSet set1 = null;
            // The padding of 10 keeps the longest bar and its label inside the axis. For example,
            // with a maximum of 51 the right axis spans −61 to 61.
            stackMax = stackMax + 10;
            chartPartnership.getAxisRight().setAxisMaximum(stackMax);
            chartPartnership.getAxisRight().setAxisMinimum(-1 * stackMax);

            // Filter 0 is innings 1, 1 is innings 2, 2 is team A's innings 3 or 4, and 3 is team
            // B's innings 3 or 4. The formatter receives the partner list built in the same order
            // as the entries, so index i of one matches index i of the other.
            if (partnershipFilter == 0) {
                if (yPartnershipInningOneValues.size() > 0) {
                    set1 = new BarDataSet(yPartnershipInningOneValues, "");
                    set1.setDrawIcons(false);
                    set1.setDrawValues(true);
                    set1.setValueFormatter(new PartnershipValueFormatter(inningOnePartnersList));
                    chartPartnership.getAxisRight().setValueFormatter(new PartnershipValueFormatter(inningOnePartnersList));
                    set1.setValueTextSize(12f);
                    set1.setValueTextColor(getContext().getResources().getColor(R.color.chart_text_color));
                    set1.setValueTypeface(regularTypeface);
                    set1.setColors(partnershipColors);
                }

            } else if (partnershipFilter == 1) {
                if (yPartnershipInningTwoValues.size() > 0) {
                    set1 = new BarDataSet(yPartnershipInningTwoValues, "");
                    set1.setDrawIcons(false);
                    set1.setDrawValues(true);
                    set1.setValueFormatter(new PartnershipValueFormatter(inningTwoPartnersList));
                    chartPartnership.getAxisRight().setValueFormatter(new PartnershipValueFormatter(inningTwoPartnersList));
                    set1.setValueTextSize(12f);
                    set1.setValueTextColor(getContext().getResources().getColor(R.color.chart_text_color));
                    set1.setValueTypeface(regularTypeface);
                    set1.setColors(partnershipColors);
                }

            } else if (partnershipFilter == 2) {
                if (yPartnershipInningThreeValues.size() > 0) {
                    set1 = new BarDataSet(yPartnershipInningThreeValues, "");
                    set1.setDrawIcons(false);
                    set1.setDrawValues(true);
                    set1.setValueFormatter(new PartnershipValueFormatter(inningThreePartnersList));
                    chartPartnership.getAxisRight().setValueFormatter(new PartnershipValueFormatter(inningThreePartnersList));
                    set1.setValueTextSize(12f);
                    set1.setValueTextColor(getContext().getResources().getColor(R.color.chart_text_color));
                    set1.setValueTypeface(regularTypeface);
                    set1.setColors(partnershipColors);
                }

            } else if (partnershipFilter == 3) {
                if (yPartnershipInningFourValues.size() > 0) {
                    set1 = new BarDataSet(yPartnershipInningFourValues, "");
                    set1.setDrawIcons(false);
                    set1.setDrawValues(true);
                    set1.setValueFormatter(new PartnershipValueFormatter(inningFourPartnersList));
                    chartPartnership.getAxisRight().setValueFormatter(new PartnershipValueFormatter(inningFourPartnersList));
                    set1.setValueTextSize(12f);
                    set1.setValueTextColor(getContext().getResources().getColor(R.color.chart_text_color));
                    set1.setValueTypeface(regularTypeface);
                    set1.setColors(partnershipColors);
                }
            }

            // teamFilters has two entries when matchType is 1 and four otherwise, so the filter
            // index must stay inside that range. An index out of range throws, and the catch then
            // skips the redraw.
            tvPartnershipTeam.setText(teamFilters.get(partnershipFilter).getName());

            // set1 stays null when the chosen innings has no partnerships, and the chart is then
            // cleared to its no-data state.
            if (set1 != null) {
                set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
                set1.setStackLabels(new String[]{"Player A", "Player B"});

                BarData data = new BarData(set1);
                chartPartnership.setData(data);
            } else {
                chartPartnership.clear();
            }
            chartPartnership.invalidate();
        } catch (Exception e) {

        }
    }

    /**
     * Builds pie slices of dismissal types: one list per innings group, plus combined lists where
     * equal labels are summed. It also totals the wicket counts for the centre text. Filter codes
     * 0 to 5 choose between the combined and per-team lists.
     */
    public final void updateWicketsChart() {
        try {
            ArrayList<PieEntry> yWicketInningOneValues = new ArrayList<PieEntry>();
            ArrayList<PieEntry> yWicketInningTwoValues = new ArrayList<PieEntry>();
            ArrayList<PieEntry> yWicketBothInningValues = new ArrayList<PieEntry>();

            ArrayList<PieEntry> yWicketTeamAInning3Values = new ArrayList<PieEntry>();
            ArrayList<PieEntry> yWicketTeamBInning4Values = new ArrayList<PieEntry>();
            ArrayList<PieEntry> yWicketBothInning3_4_Values = new ArrayList<PieEntry>();

            int inningOneTotalWickets = 0;
            int inningTwoTotalWickets = 0;
            int teamA3inningWickets = 0;
            int teamB4InningWickets = 0;

            for (int i = 0; i < wicketGraphData.size(); i++) {
                MatchGraphWickets matchGraphWickets = wicketGraphData.get(i);

                PieEntry pieEntry = new PieEntry(matchGraphWickets.getTotalCount(), matchGraphWickets.getDismissType());

                if (matchGraphWickets.getInning() == 1) {
                    inningOneTotalWickets += matchGraphWickets.getTotalCount();
                    yWicketInningOneValues.add(pieEntry);
                    // A slice whose label is already in the combined list is replaced by a new
                    // entry with the summed value. For example, caught 3 in innings 1 and caught 2
                    // in innings 2 become one "caught" slice of 5. A null label never merges.
                    boolean isAdded = false;
                    for (int p = 0; p < yWicketBothInningValues.size(); p++) {
                        PieEntry pieEntry1 = yWicketBothInningValues.get(p);
                        if (pieEntry1.getLabel() != null && pieEntry1.getLabel().equals(pieEntry.getLabel())) {
                            AppLogger.log("VALU " + pieEntry.getLabel());
                            yWicketBothInningValues.set(p, new PieEntry(pieEntry1.getValue() + pieEntry.getValue(), pieEntry1.getLabel()));
                            isAdded = true;
                        }
                    }
                    if (!isAdded) {
                        yWicketBothInningValues.add(pieEntry);
                    }

                } else if (matchGraphWickets.getInning() == 2) {
                    inningTwoTotalWickets += matchGraphWickets.getTotalCount();
                    yWicketInningTwoValues.add(pieEntry);
                    boolean isAdded = false;
                    for (int p = 0; p < yWicketBothInningValues.size(); p++) {
                        PieEntry pieEntry1 = yWicketBothInningValues.get(p);
                        if (pieEntry1.getLabel() != null && pieEntry1.getLabel().equals(pieEntry.getLabel())) {
                            AppLogger.log("VALU " + pieEntry.getLabel());
                            yWicketBothInningValues.set(p, new PieEntry(pieEntry1.getValue() + pieEntry.getValue(), pieEntry1.getLabel()));
                            isAdded = true;
                        }
                    }
                    if (!isAdded) {
                        yWicketBothInningValues.add(pieEntry);
                    }

                } else if (matchGraphWickets.getInning() == 3 && matchGraphWickets.getTeamId() == teamAId) {
                    teamA3inningWickets += matchGraphWickets.getTotalCount();
                    yWicketTeamAInning3Values.add(pieEntry);
                    boolean isAdded = false;
                    for (int p = 0; p < yWicketBothInning3_4_Values.size(); p++) {
                        PieEntry pieEntry1 = yWicketBothInning3_4_Values.get(p);
                        if (pieEntry1.getLabel() != null && pieEntry1.getLabel().equals(pieEntry.getLabel())) {
                            AppLogger.log("VALU " + pieEntry.getLabel());
                            yWicketBothInning3_4_Values.set(p, new PieEntry(pieEntry1.getValue() + pieEntry.getValue(), pieEntry1.getLabel()));
                            isAdded = true;
                        }
                    }
                    if (!isAdded) {
                        yWicketBothInning3_4_Values.add(pieEntry);
                    }

                } else if (matchGraphWickets.getInning() == 3 && matchGraphWickets.getTeamId() == teamBId) {
                    teamB4InningWickets += matchGraphWickets.getTotalCount();
                    yWicketTeamBInning4Values.add(pieEntry);
                    boolean isAdded = false;
                    for (int p = 0; p < yWicketBothInning3_4_Values.size(); p++) {
                        PieEntry pieEntry1 = yWicketBothInning3_4_Values.get(p);
                        if (pieEntry1.getLabel() != null && pieEntry1.getLabel().equals(pieEntry.getLabel())) {
                            AppLogger.log("VALU " + pieEntry.getLabel());
                            yWicketBothInning3_4_Values.set(p, new PieEntry(pieEntry1.getValue() + pieEntry.getValue(), pieEntry1.getLabel()));
                            isAdded = true;
                        }
                    }
                    if (!isAdded) {
                        yWicketBothInning3_4_Values.add(pieEntry);
                    }

                } else if (matchGraphWickets.getInning() == 4 && matchGraphWickets.getTeamId() == teamAId) {
                    teamA3inningWickets += matchGraphWickets.getTotalCount();
                    yWicketTeamAInning3Values.add(pieEntry);
                    boolean isAdded = false;
                    for (int p = 0; p < yWicketBothInning3_4_Values.size(); p++) {
                        PieEntry pieEntry1 = yWicketBothInning3_4_Values.get(p);
                        if (pieEntry1.getLabel() != null && pieEntry1.getLabel().equals(pieEntry.getLabel())) {
                            AppLogger.log("VALU " + pieEntry.getLabel());
                            yWicketBothInning3_4_Values.set(p, new PieEntry(pieEntry1.getValue() + pieEntry.getValue(), pieEntry1.getLabel()));
                            isAdded = true;
                        }
                    }
                    if (!isAdded) {
                        yWicketBothInning3_4_Values.add(pieEntry);
                    }

                } else if (matchGraphWickets.getInning() == 4 && matchGraphWickets.getTeamId() == teamBId) {
                    teamB4InningWickets += matchGraphWickets.getTotalCount();
                    yWicketTeamBInning4Values.add(pieEntry);
                    boolean isAdded = false;
                    for (int p = 0; p < yWicketBothInning3_4_Values.size(); p++) {
                        PieEntry pieEntry1 = yWicketBothInning3_4_Values.get(p);
                        if (pieEntry1.getLabel() != null && pieEntry1.getLabel().equals(pieEntry.getLabel())) {
                            AppLogger.log("VALU " + pieEntry.getLabel());
                            yWicketBothInning3_4_Values.set(p, new PieEntry(pieEntry1.getValue() + pieEntry.getValue(), pieEntry1.getLabel()));
                            isAdded = true;
                        }
                    }
                    if (!isAdded) {
                        yWicketBothInning3_4_Values.add(pieEntry);
                    }

                }
            }

            PieDataSet dataSet = null;

            // The centre text is the inningFilters name at the same index followed by the total,
            // so inningFilters must be built and must have an entry for every code used.
            if (wicketsFilter == 0) {
                chartWickets.setCenterText(inningFilters.get(wicketsFilter).getName() + "\nTotal Wickets " + (inningOneTotalWickets + inningTwoTotalWickets));
                dataSet = new PieDataSet(yWicketBothInningValues, "");
            } else if (wicketsFilter == 1) {
                chartWickets.setCenterText(inningFilters.get(wicketsFilter).getName() + "\nTotal Wickets " + inningOneTotalWickets);
                dataSet = new PieDataSet(yWicketInningOneValues, "");
            } else if (wicketsFilter == 2) {
                chartWickets.setCenterText(inningFilters.get(wicketsFilter).getName() + "\nTotal Wickets " + inningTwoTotalWickets);
                dataSet = new PieDataSet(yWicketInningTwoValues, "");
            } else if (wicketsFilter == 3) {
                chartWickets.setCenterText(inningFilters.get(wicketsFilter).getName() + "\nTotal Wickets " + (teamA3inningWickets + teamB4InningWickets));
                dataSet = new PieDataSet(yWicketBothInning3_4_Values, "");
            } else if (wicketsFilter == 4) {
                chartWickets.setCenterText(inningFilters.get(wicketsFilter).getName() + "\nTotal Wickets " + teamA3inningWickets);
                dataSet = new PieDataSet(yWicketTeamAInning3Values, "");
            } else if (wicketsFilter == 5) {
                chartWickets.setCenterText(inningFilters.get(wicketsFilter).getName() + "\nTotal Wickets " + teamB4InningWickets);
                dataSet = new PieDataSet(yWicketTeamBInning4Values, "");
            }

            // dataSet stays null only for a code outside 0 to 5. In that case the chart keeps its
            // previous data.
            if (dataSet != null) {
                dataSet.setDrawIcons(false);
                dataSet.setSliceSpace(3f);
                dataSet.setIconsOffset(new MPPointF(0, 40));
                dataSet.setSelectionShift(2f);
                dataSet.setColors(chartColors);
                dataSet.setValueLinePart1OffsetPercentage(80.f);
                dataSet.setValueLinePart1Length(0.2f);
                dataSet.setValueLinePart2Length(0.4f);
                dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

                PieData data = new PieData(dataSet);
                // DefaultValueFormatter(0) prints slice values with no decimals, so a count of 3.0
                // shows as "3".
                data.setValueFormatter(new DefaultValueFormatter(0));
                data.setValueTextSize(12f);
                data.setValueTextColor(getContext().getResources().getColor(R.color.chart_text_color));
                data.setValueTypeface(regularTypeface);
                chartWickets.setData(data);
            }
            // undo all highlights
            chartWickets.highlightValues(null);

            chartWickets.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: views are inflated and bound, the match id is read, setupInitialViews
     * creates the typefaces and description, and then each chart is styled. No data is fetched
     * here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets vector drawables be loaded from resources by the compat library on older platform
        // versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        View rootView = inflater.inflate(R.layout.graph_fragment, container, false);
        ButterKnife.bind(this, rootView);
        matchId = getActivity().getIntent().getIntExtra("match_id", 0);
        setupInitialViews();
        setupManhattanChart();
        setupWormChart();
        setupRunRateChart();
        setupPartnershipChart();
        setupWicketsChart();
        setupTypeOfRunsChart();
        return rootView;
    }

    /**
     * Routes every spinner that uses this listener by its view id. A Spinner reports its initial
     * selection after a new adapter is set, so setupSpinners causes one update with position 0 for
     * each chart.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spinnerTeams:
                wormFilter = position;
                updateWormChart();
                break;
            case R.id.spinnerTeamsManhattan:
                manhattanFilter = position;
                updateManhattanChart();
                break;
            case R.id.spinnerRunRate:
                runRateFilter = position;
                updateRunRateChart();
                break;
            case R.id.spinnerPartnership:
                partnershipFilter = position;
                updatePartnershipChart();
                break;
            case R.id.spinnerWickets:
                wicketsFilter = position;
                updateWicketsChart();
                break;
            case R.id.spinnerBatsmenWagon:
            case R.id.spinnerBowlerWagon:
                // drawWagonWheel reads wagonBatsmanId and wagonBowlerId, not these spinners'
                // selections, so a selection here only redraws with the current filter.
                drawWagonWheel(-1);
                break;
            case R.id.spinnerInningsWagon:
                // When the innings changes, the player lists are rebuilt for the new innings
                // before the redraw.
                populateWagonSpinners();
                drawWagonWheel(-1);
                break;
            case com.norvirex.cau.R.id.spinnerInnings:
                onInningsFilterSelected(parent, position);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The host activity is cast to ScoreBoardActivity, so it must be that type. Only live matches
     * refetch, and no more than once per 10 000 ms: with a refresh at time t, a pull at t + 4 s
     * only stops the spinner, while a pull at t + 12 s fetches again.
     */
    @Override
    public void onRefresh() {
        if(((ScoreBoardActivity)getActivity()).isLiveMatch){
            if(lastRefreshTime >0 && System.currentTimeMillis() - lastRefreshTime >= 10000) {
                lastRefreshTime = System.currentTimeMillis();
                fetchOverSummaryData(true);
            } else if(lastRefreshTime ==0){
                lastRefreshTime = System.currentTimeMillis();
                fetchOverSummaryData(true);
            } else {
                swipeLayout.setRefreshing(false);
            }
        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Each share branch sets shareContentName and shareText before calling shareChart.
     * shareViewAsImage reads both fields, possibly later, after a permission prompt.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivShareManhattan:
                shareContentName = "Manhattan";
                shareText = getString(R.string.share_msg_manhattan, teamAName, teamBName);
                shareChart(chartManhattan);
                break;
            case R.id.ivSharePartnership:
                shareContentName = "Partnership";
                // Partnership filters 0 and 2 name team A first and 1 and 3 name team B first. For
                // example, filter 1 passes (teamBName, teamAName).
                shareText = getString(R.string.share_msg_partnership, partnershipFilter == 0 || partnershipFilter == 2
                        ? teamAName : teamBName, partnershipFilter == 0 || partnershipFilter == 2 ? teamBName : teamAName);
                shareChart(chartPartnership);
                break;
            case R.id.ivShareRunRate:
                shareContentName = "Run Rate";
                shareText = getString(R.string.share_msg_run_rate, teamAName, teamBName);
                shareChart(chartRunRate);
                break;
            case com.norvirex.cau.R.id.ivShareTypeOfRuns:
                shareContentName = "Type Of Runs";
                shareText = getString(R.string.share_msg_types_of_runs, teamAName, teamBName);
                shareChart(typeOfRunBarChart);
                break;
            case com.norvirex.cau.R.id.ivShareWickets:
                shareContentName = "Wickets";
                shareText = buildWicketShareText();
                shareChart(chartWickets);
                break;
            case R.id.ivShareWorm:
                shareContentName = "Worm";
                shareText = getString(R.string.share_msg_worm, teamAName, teamBName);
                shareChart(chartWorm);
                break;
            case com.norvirex.cau.R.id.ivShareWagonWheel:
                shareContentName = "Wagon Wheel";
                shareText = getString(R.string.share_msg_wagon_wheel_match, teamAName, teamBName);
                shareChart(ivGround);
                break;
            case com.norvirex.cau.R.id.ivInfoWagonWheel:
                showTooltip(ivInfoWagonWheel, getString(R.string.help_playing_wagon_wheel_data), 0L);
                break;
            case com.norvirex.cau.R.id.btnViewInsights:
                // The same ScoreBoardActivity cast as in onRefresh. The insights key depends on
                // whether the match is live.
                if (((ScoreBoardActivity) getActivity()).isLiveMatch)
                    ((ScoreBoardActivity) getActivity()).openInsights("LIVE_MATCH_INSIGHTS");
                else
                    ((ScoreBoardActivity) getActivity()).openInsights("ANALYSYS_MATCH_INSIGHTS");
                break;
        }
    }

    /**
     * Codes 0 and 3 are both-team views. Codes 1 and 4 put team A first, and every other code puts
     * team B first, using the single-team message.
     */
    public final String buildWicketShareText() {
        if (wicketsFilter == 0 || wicketsFilter == 3) {
            return getString(R.string.share_msg_types_of_wicket_both_team, teamAName, teamBName);
        } else if (wicketsFilter == 1 || wicketsFilter == 4) {
            return getString(R.string.share_msg_types_of_wicket, teamAName, teamBName);
        } else
            return getString(R.string.share_msg_types_of_wicket, teamBName, teamAName);
    }

    /**
     * Holds the share message between a share click and the permission result that may come later.
     */
    public String shareText = "";

    /**
     * Called by TypeOfRunsFilterDialog with the chosen innings code, player ids as strings and the
     * note text to show. The type string matches the "filterType" put into that dialog's
     * arguments.
     */
    @Override
    public void onSpannedUpdate(Integer position, String batsmanId, String bowlerId, String type, SpannableString spannableString) {
        // batsmanId and bowlerId carry the batter and bowler ids as strings. Integer.parseInt throws
        // on non-numeric text.
        if (type.equalsIgnoreCase("filterWagonWheel")) {
            wagonWheelFilter = position;
            wagonBatsmanId = Integer.parseInt(batsmanId);
            wagonBowlerId = Integer.parseInt(bowlerId);
            drawWagonWheel(-1);
            // The icon turns grey only when all three values are at their defaults (code 0, ids
            // -1), and orange when any filter is active. tintFilterIcon applies the same rule for
            // the other charts.
            if (wagonWheelFilter == 0 && wagonBatsmanId == -1 && wagonBowlerId == -1) {
                ivFilterWagonWheel.setColorFilter(ContextCompat.getColor(getActivity(), R.color.sub_title_color), PorterDuff.Mode.SRC_IN);
            } else {
                ivFilterWagonWheel.setColorFilter(ContextCompat.getColor(getActivity(), R.color.orange), PorterDuff.Mode.SRC_IN);
            }
            tvWagonWheelNote.setText(spannableString);
            // The off and leg labels are swapped when the note contains the left-handed marker
            // string. They return to normal for the right-handed marker and are blanked when
            // neither string appears.
            if (spannableString.toString().contains(getString(R.string.lhb))) {
                tvOff.setText(getString(R.string.leg_side));
                tvLeg.setText(getString(R.string.off));
            } else if (spannableString.toString().contains(getString(R.string.rhb))) {
                tvOff.setText(getString(R.string.off));
                tvLeg.setText(getString(R.string.leg_side));
            } else {
                tvOff.setText("");
                tvLeg.setText("");
            }
        } else if (type.equalsIgnoreCase("filterTypeOfRuns")) {
            // The type-of-runs chart is redrawn from the four team lists through
            // updateTypeOfRunsFromFilter, not through updateTypeOfRunsChart.
            typeOfRunsFilter = position;
            typeOfRunsBatsmanId = Integer.parseInt(batsmanId);
            typeOfRunsBowlerId = Integer.parseInt(bowlerId);
            updateTypeOfRunsFromFilter();
            if (typeOfRunsFilter == 0 && typeOfRunsBatsmanId == -1 && typeOfRunsBowlerId == -1) {
                ivFilterTypeOfRuns.setColorFilter(ContextCompat.getColor(getActivity(), R.color.sub_title_color), PorterDuff.Mode.SRC_IN);
            } else {
                ivFilterTypeOfRuns.setColorFilter(ContextCompat.getColor(getActivity(), R.color.orange), PorterDuff.Mode.SRC_IN);
            }
            tvTypeOfRunsNote.setText(spannableString);
        }
    }

    /**
     * The override narrows the return type to Activity, and the code passes it wherever a Context
     * is needed. It refreshes the cache while attached and otherwise returns the last activity
     * seen. It returns null if the fragment was never attached.
     */
    @Override
    public Activity getContext() {
        if (getActivity() != null) {
            activity = getActivity();
        }
        return activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
    }

    /**
     * The cast assumes the host context is an Activity; any other Context type throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.activity = (Activity) activity;
    }

    /**
     * The tags must match the strings passed to ApiClient.enqueue in the five fetch methods; a tag
     * renamed in one place has to be renamed in the other.
     */
    @Override
    public void onStop() {
        ApiClient.cancel("get_match_over_summary_graph");
        ApiClient.cancel("get-match-how-to-out-data");
        ApiClient.cancel("get-match-type-of-run-data");
        ApiClient.cancel("get-match-partnership-data");
        ApiClient.cancel("get-match-wagon-wheel-data");
        super.onStop();
    }

    /**
     * Starts the fetch chain. Only a call with isAutoRefresh false shows the progress bar, and
     * only a call with true stops the swipe indicator on error. An error or parse failure ends the
     * chain here.
     */
    public final void fetchOverSummaryData(final boolean isAutoRefresh) {
        if (!isAutoRefresh)
            progressBar.setVisibility(View.VISIBLE);
        // The headers come from AppUtils and the access token from the application singleton. The
        // callback runs on the thread the client delivers on and touches views directly.
        ApiClient.enqueue("get_match_over_summary_graph", NorviRex.apiService.getMatchOverSummaryGraph(AppUtils.getApiHeader(getContext()), NorviRex.getInstance().getAccessToken2(), matchId), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                if (errorResponse != null) {
                    if (isAutoRefresh) {
                        swipeLayout.setRefreshing(false);
                    }
                    AppLogger.log("err " + errorResponse);
                } else {
                    JsonElement jsonObject = (JsonObject) baseResponse.getData();
                    AppLogger.log("get_match_over_summary_graph " + jsonObject.toString());
                    try {
                        JSONObject responseObject = new JSONObject(jsonObject.toString());
                        // getString and getInt throw JSONException when a key is missing, which
                        // ends the chain. The "inning" key is read with optInt, so its absence
                        // only gives matchType 0.
                        JSONObject matchInfoObject = responseObject.getJSONObject("match_info");
                        teamAName = matchInfoObject.getString("team_a_name");
                        teamBName = matchInfoObject.getString("team_b_name");
                        teamAId = matchInfoObject.getInt("team_a_id");
                        teamBId = matchInfoObject.getInt("team_b_id");
                        matchType = matchInfoObject.optInt("inning");
                        // Team fields are stored first, but nothing touches views or resources
                        // once the fragment is detached.
                        if (getActivity() == null || !isAdded()) {
                            return;
                        }

                        // This builds inningFilters and teamFilters, which the partnership and
                        // wicket charts read later in the chain. Setting the adapters also makes
                        // each spinner report position 0.
                        setupSpinners();

                        JSONArray overGraphDataArray = responseObject.getJSONArray("graph_data");

                        // A missing or empty array skips the chart updates but still continues the
                        // chain.
                        if (overGraphDataArray != null && overGraphDataArray.length() > 0) {
                            overGraphData = new ArrayList<MatchGraphData>();
                            for (int i = 0; i < overGraphDataArray.length(); i++) {
                                MatchGraphData matchGraphData = new MatchGraphData(overGraphDataArray.getJSONObject(i));
                                overGraphData.add(matchGraphData);
                            }

                            // With matchType 1, the Manhattan and run-rate sections are shown and
                            // drawn. Otherwise they are hidden and only the worm is drawn.
                            if (matchType == 1) {
                                layRunRate.setVisibility(View.VISIBLE);
                                layManhattan.setVisibility(View.VISIBLE);
                                updateManhattanChart();
                                updateWormChart();
                                updateRunRateChart();
                            } else {
                                layRunRate.setVisibility(View.GONE);
                                layManhattan.setVisibility(View.GONE);
                                updateWormChart();
                            }
                        }
                        // The chain continues only after a successful parse; the catch below stops
                        // it.
                        fetchPartnershipData(isAutoRefresh);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (isAutoRefresh) {
                            swipeLayout.setRefreshing(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Second step of the chain. On an error response, the chain and the type-of-runs fetch both
     * stop here.
     */
    public final void fetchPartnershipData(final boolean isAutoRefresh) {
        if (!isAutoRefresh)
            progressBar.setVisibility(View.VISIBLE);
        ApiClient.enqueue("get-match-partnership-data", NorviRex.apiService.getMatchPartnershipData(AppUtils.getApiHeader(getContext()), NorviRex.getInstance().getAccessToken2(), matchId), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                if (errorResponse != null) {
                    if (isAutoRefresh) {
                        swipeLayout.setRefreshing(false);
                    }
                    AppLogger.log("err " + errorResponse);
                } else {
                    JsonElement jsonObject = (JsonObject) baseResponse.getData();
                    AppLogger.log("get-match-partnership-data " + jsonObject.toString());
                    try {
                        JSONObject responseObject = new JSONObject(jsonObject.toString());
                        JSONObject matchInfoObject = responseObject.getJSONObject("match_info");
                        teamAName = matchInfoObject.getString("team_a_name");
                        teamBName = matchInfoObject.getString("team_b_name");
                        teamAId = matchInfoObject.getInt("team_a_id");
                        teamBId = matchInfoObject.getInt("team_b_id");

                        JSONArray partnershipGraphDataArray = responseObject.getJSONArray("graph_data");

                        if (partnershipGraphDataArray != null && partnershipGraphDataArray.length() > 0) {
                            partnershipGraphData = new ArrayList<MatchGraphPartnership>();
                            for (int i = 0; i < partnershipGraphDataArray.length(); i++) {
                                MatchGraphPartnership MatchGraphPartnership = new MatchGraphPartnership(partnershipGraphDataArray.getJSONObject(i));
                                partnershipGraphData.add(MatchGraphPartnership);
                            }

                            // The server's partnership order is reversed before the entries and
                            // the formatter list are built from it.
                            Collections.reverse(partnershipGraphData);

                            updatePartnershipChart();
                        }

                        // Dismissal data is fetched only after a successful parse.
                        fetchHowToOutData(isAutoRefresh);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (isAutoRefresh) {
                            swipeLayout.setRefreshing(false);
                        }
                    }
                    // This call sits after the try block, so type-of-runs is fetched both after a
                    // successful parse and after a JSONException.
                    fetchTypeOfRunData(isAutoRefresh);

                }

            }
        });
    }

    /**
     * Third step. Unlike the other steps, an error response still continues to the wagon-wheel
     * fetch.
     */
    public final void fetchHowToOutData(final boolean isAutoRefresh) {
        if (!isAutoRefresh)
            progressBar.setVisibility(View.VISIBLE);
        ApiClient.enqueue("get-match-how-to-out-data", NorviRex.apiService.getMatchHowToOutData(AppUtils.getApiHeader(getContext()), NorviRex.getInstance().getAccessToken2(), matchId), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                if (errorResponse != null) {
                    if (isAutoRefresh) {
                        swipeLayout.setRefreshing(false);
                    }
                    AppLogger.log("err " + errorResponse);
                    fetchWagonWheelData(isAutoRefresh);
                } else {
                    JsonElement jsonObject = (JsonObject) baseResponse.getData();
                    AppLogger.log("get-match-how-to-out-data " + jsonObject.toString());
                    try {
                        JSONObject responseObject = new JSONObject(jsonObject.toString());
                        JSONObject matchInfoObject = responseObject.getJSONObject("match_info");
                        teamAName = matchInfoObject.getString("team_a_name");
                        teamBName = matchInfoObject.getString("team_b_name");
                        teamAId = matchInfoObject.getInt("team_a_id");
                        teamBId = matchInfoObject.getInt("team_b_id");

                        JSONArray wicketGraphDataArray = responseObject.getJSONArray("graph_data");

                        if (wicketGraphDataArray != null && wicketGraphDataArray.length() > 0) {
                            wicketGraphData = new ArrayList<MatchGraphWickets>();
                            for (int i = 0; i < wicketGraphDataArray.length(); i++) {
                                MatchGraphWickets matchGraphData = new MatchGraphWickets(wicketGraphDataArray.getJSONObject(i));
                                wicketGraphData.add(matchGraphData);
                            }

                            updateWicketsChart();
                        }

                        fetchWagonWheelData(isAutoRefresh);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (isAutoRefresh) {
                            swipeLayout.setRefreshing(false);
                        }
                    }
                }
            }
        });
    }


    /**
     * Runs alongside the dismissal branch of the chain. Gson parses the whole response object from
     * getJsonObject, not the getData payload that is logged above it, and processTypeOfRunsData
     * then splits it and redraws.
     */
    public final void fetchTypeOfRunData(final boolean isAutoRefresh) {
        if (!isAutoRefresh)
            progressBar.setVisibility(View.VISIBLE);
        ApiClient.enqueue("get-match-type-of-run-data", NorviRex.apiService.getMatchTypeOfRunData(AppUtils.getApiHeader(getContext()), NorviRex.getInstance().getAccessToken2(), matchId), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                if (errorResponse != null) {
                    if (isAutoRefresh) {
                        swipeLayout.setRefreshing(false);
                    }
                    AppLogger.log("err " + errorResponse);
                } else {
                    JsonElement jsonObject = (JsonObject) baseResponse.getData();
                    AppLogger.log("get-match-type-of-run-data" + jsonObject.toString());
                    try {
                        Gson gson = new Gson();
                        JSONObject response = baseResponse.getJsonObject();
                        AppLogger.log("get-match-type-of-run-data" + response.toString());
                        typeOfRunsData = gson.fromJson(response.toString(), WagonWheelData.class);
                        processTypeOfRunsData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (isAutoRefresh) {
                            swipeLayout.setRefreshing(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Last step of the chain. It shows the wagon-wheel card only when at least one shot has a
     * plotted position, and it clears the swipe indicator on every outcome of an auto refresh.
     */
    public final void fetchWagonWheelData(final boolean isAutoRefresh) {
        if (!isAutoRefresh)
            progressBar.setVisibility(View.VISIBLE);
        ApiClient.enqueue("get-match-wagon-wheel-data", NorviRex.apiService.getMatchWagonWheelData(AppUtils.getApiHeader(getContext()), NorviRex.getInstance().getAccessToken2(), matchId), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                if (errorResponse != null) {
                    if (isAutoRefresh) {
                        swipeLayout.setRefreshing(false);
                    }
                    AppLogger.log("err " + errorResponse);
                } else {
                    try {
                        Gson gson = new Gson();
                        JSONObject response = baseResponse.getJsonObject();
                        AppLogger.log("get-match-wagon-wheel-data" + response.toString());
                        wagonWheelData = gson.fromJson(response.toString(), WagonWheelData.class);
                        // Despite its name, this flag becomes true when an item has a real
                        // position. An item counts as unplotted when its degrees and percentage
                        // are both "0" or both empty.
                        boolean isAllZeros = false;
                        for (int i = 0; i < wagonWheelData.getWagonWheelData().size(); i++) {
                            WagonWheelDataItem wagonWheelDataItem = wagonWheelData.getWagonWheelData().get(i);

                            if ((wagonWheelDataItem.getWagonDegrees().equalsIgnoreCase("0") && wagonWheelDataItem.getWagonPercentage().equalsIgnoreCase("0")) || (AppUtils.isEmptyString(wagonWheelDataItem.getWagonDegrees()) && AppUtils.isEmptyString(wagonWheelDataItem.getWagonPercentage()))) {
                                // item has no plotted shot position
                            } else {
                                isAllZeros = true;
                                break;
                            }
                        }
                        if (isAllZeros) {
                            // Views and resources are touched only while attached.
                            if (!isAdded()) {
                                return;
                            }
                            carWagon.setVisibility(View.VISIBLE);

                            DisplayMetrics metrics = getResources().getDisplayMetrics();
                            // Setting the height to the screen width in pixels makes the ground
                            // area square.
                            layWagonData.getLayoutParams().height = metrics.widthPixels;
                            setupInningWagonSpinner();
                            buildWagonLegend();
                            if (isAutoRefresh) {
                                swipeLayout.setRefreshing(false);
                            }
                            drawWagonWheel(-1);
                            // The wheel is drawn once now and again 500 ms later. The Handler is
                            // created on the callback's thread, so that thread needs a Looper.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    drawWagonWheel(-1);
                                }
                            }, 500);
                        } else {
                            carWagon.setVisibility(View.GONE);
                            if (isAutoRefresh) {
                                swipeLayout.setRefreshing(false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (isAutoRefresh) {
                            swipeLayout.setRefreshing(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Attaches this fragment as listener and fills the spinners with lists whose order matches the
     * filter codes. One adapter instance is shared by the worm, Manhattan, run-rate, wicket and
     * innings spinners, and partnership gets its own list of two or four teams.
     */
    public final void setupSpinners() {
        spinnerWorm.setOnItemSelectedListener(this);
        spinnerManhattan.setOnItemSelectedListener(this);
        spinnerRunRate.setOnItemSelectedListener(this);
        spinnerPartnership.setOnItemSelectedListener(this);
        spinnerWickets.setOnItemSelectedListener(this);
        spinnerInning.setOnItemSelectedListener(this);

        ArrayList<String> teamList = new ArrayList<String>();
        inningFilters = new ArrayList<FilterModel>();
        // Three entries for a single-innings match and six otherwise. The entry at index i is the
        // name that wicket and partnership updates read for filter code i.
        if (matchType == 1) {
            teamList.add(getString(R.string.both_teams));
            teamList.add(teamAName);
            teamList.add(teamBName);

            inningFilters.add(new FilterModel(getString(R.string.both_teams), true));
            inningFilters.add(new FilterModel(teamAName, false));
            inningFilters.add(new FilterModel(teamBName, false));
        } else {
            teamList.add(getString(R.string.both_teams) + " 1st innings");
            teamList.add(teamAName + " 1st innings");
            teamList.add(teamBName + " 1st innings");
            teamList.add(getString(R.string.both_teams) + " 2nd innings");
            teamList.add(teamAName + " 2nd innings");
            teamList.add(teamBName + " 2nd innings");

            inningFilters.add(new FilterModel(getString(R.string.both_teams) + " 1st innings", true));
            inningFilters.add(new FilterModel(teamAName + " 1st innings", false));
            inningFilters.add(new FilterModel(teamBName + " 1st innings", false));
            inningFilters.add(new FilterModel(getString(R.string.both_teams) + " 2nd innings", false));
            inningFilters.add(new FilterModel(teamAName + " 2nd innings", false));
            inningFilters.add(new FilterModel(teamBName + " 2nd innings", false));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.raw_spinner_item_chart, teamList);

        ArrayList<String> partnershipList = new ArrayList<String>();
        teamFilters = new ArrayList<FilterModel>();
        if (matchType == 1) {
            partnershipList.add(teamAName);
            partnershipList.add(teamBName);
            teamFilters.add(new FilterModel(teamAName, true));
            teamFilters.add(new FilterModel(teamBName, false));
        } else {
            partnershipList.add(teamAName + " 1st innings");
            partnershipList.add(teamBName + " 1st innings");
            partnershipList.add(teamAName + " 2nd innings");
            partnershipList.add(teamBName + " 2nd innings");
            teamFilters.add(new FilterModel(teamAName + " 1st innings", true));
            teamFilters.add(new FilterModel(teamBName + " 1st innings", true));
            teamFilters.add(new FilterModel(teamAName + " 2nd innings", true));
            teamFilters.add(new FilterModel(teamBName + " 2nd innings", true));
        }
        ArrayAdapter<String> partnershipAdapter = new ArrayAdapter<String>(getContext(), R.layout.raw_spinner_item_chart, partnershipList);
        adapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item);
        partnershipAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item);
        spinnerWorm.setAdapter(adapter);
        spinnerManhattan.setAdapter(adapter);
        spinnerRunRate.setAdapter(adapter);
        spinnerWickets.setAdapter(adapter);
        spinnerPartnership.setAdapter(partnershipAdapter);
        spinnerInning.setAdapter(adapter);
    }

    /**
     * Opens the shared filter dialog with a title, the "filterType" key returned to
     * onPositionChanged, the filter names and the current code. The target fragment is this one so
     * the result comes back here. The other FilterDialogFragment openers below follow the same
     * pattern.
     */
    @OnClick(R.id.ivFilterWorm)
    public void filterWorm(View view) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FilterDialogFragment dialog = FilterDialogFragment.Companion.newInstance();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(R.string.worm));
        bundle.putString("filterType", "filterWorm");
        bundle.putParcelableArrayList("filter_data", inningFilters);
        bundle.putInt("selectedFilter", wormFilter);
        dialog.setArguments(bundle);
        dialog.setCancelable(true);
        dialog.setTargetFragment(GraphFragment.this, 0);
        dialog.show(manager, "fragment_alert");
    }

    /**
     * Same dialog for the Manhattan chart, returning "filterManhattan".
     */
    @OnClick(R.id.ivFilterMahattan)
    public void filterManhattan(View view) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FilterDialogFragment dialog = FilterDialogFragment.Companion.newInstance();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(R.string.manhattan));
        bundle.putString("filterType", "filterManhattan");
        bundle.putParcelableArrayList("filter_data", inningFilters);
        bundle.putInt("selectedFilter", manhattanFilter);
        dialog.setArguments(bundle);
        dialog.setCancelable(true);
        dialog.setTargetFragment(GraphFragment.this, 0);
        dialog.show(manager, "fragment_alert");

    }

    @OnClick(R.id.ivFilterRunRate)
    public void filterRunRate(View view) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FilterDialogFragment dialog = FilterDialogFragment.Companion.newInstance();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(R.string.run_rate));
        bundle.putString("filterType", "filterRunRate");
        bundle.putParcelableArrayList("filter_data", inningFilters);
        bundle.putInt("selectedFilter", runRateFilter);
        dialog.setArguments(bundle);
        dialog.setCancelable(true);
        dialog.setTargetFragment(GraphFragment.this, 0);
        dialog.show(manager, "fragment_alert");
    }

    /**
     * Partnership is the only chart that passes teamFilters, since its codes index team-innings
     * rather than the both-teams list.
     */
    @OnClick(R.id.ivFilterPartnership)
    public void filterPartnership(View view) {

        FragmentManager manager = getActivity().getSupportFragmentManager();
        FilterDialogFragment dialog = FilterDialogFragment.Companion.newInstance();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(R.string.partnership));
        bundle.putString("filterType", "filterPartnership");
        bundle.putParcelableArrayList("filter_data", teamFilters);
        bundle.putInt("selectedFilter", partnershipFilter);
        dialog.setArguments(bundle);
        dialog.setCancelable(true);
        dialog.setTargetFragment(GraphFragment.this, 0);
        dialog.show(manager, "fragment_alert");
    }

    /**
     * Same dialog for the dismissal pie, with codes 0 to 5 over inningFilters.
     */
    @OnClick(com.norvirex.cau.R.id.ivFilterWickets)
    public void filterWickets(View view) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FilterDialogFragment dialog = FilterDialogFragment.Companion.newInstance();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(R.string.wickets));
        bundle.putString("filterType", "filterWickets");
        bundle.putParcelableArrayList("filter_data", inningFilters);
        bundle.putInt("selectedFilter", wicketsFilter);
        dialog.setArguments(bundle);
        dialog.setCancelable(true);
        dialog.setTargetFragment(GraphFragment.this, 0);
        dialog.show(manager, "fragment_alert");

    }

    /**
     * The wagon-wheel dialog receives the whole parsed WagonWheelData plus the current code and
     * player ids, and it answers through onSpannedUpdate rather than onPositionChanged.
     */
    @OnClick(com.norvirex.cau.R.id.ivFilterWagonWheel)
    public void filterWagonWheel(View view) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        TypeOfRunsFilterDialog dialog = TypeOfRunsFilterDialog.Companion.newInstance();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(R.string.title_wagon_wheel));
        bundle.putString("filterType", "filterWagonWheel");
        bundle.putParcelable("filter_data_list", wagonWheelData);
        bundle.putInt("selectedFilter", wagonWheelFilter);
        bundle.putInt("selectedFilterBatId", wagonBatsmanId);
        bundle.putInt("selectedFilterBowlId", wagonBowlerId);
        dialog.setArguments(bundle);
        dialog.setCancelable(true);
        dialog.setTargetFragment(GraphFragment.this, 0);
        dialog.show(manager, "fragment_alert");

    }

    /**
     * Both putInt calls use the key "selectedFilter", so the second replaces the first and the
     * dialog receives typeOfRunsFilter.
     */
    @OnClick(com.norvirex.cau.R.id.ivFilterTypeOfRuns)
    public void filterTypeOfRuns(View view) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        TypeOfRunsFilterDialog dialog = TypeOfRunsFilterDialog.Companion.newInstance();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(R.string.type_of_runs));
        bundle.putString("filterType", "filterTypeOfRuns");
        bundle.putParcelable("filter_data_list", typeOfRunsData);
        bundle.putInt("selectedFilter", wicketsFilter);
        bundle.putInt("selectedFilter", typeOfRunsFilter);
        bundle.putInt("selectedFilterBatId", typeOfRunsBatsmanId);
        bundle.putInt("selectedFilterBowlId", typeOfRunsBowlerId);
        dialog.setArguments(bundle);
        dialog.setCancelable(true);
        dialog.setTargetFragment(GraphFragment.this, 0);
        dialog.show(manager, "fragment_alert");

    }

    /**
     * Result of FilterDialogFragment. The type string picks the chart whose code is stored,
     * redrawn and reflected in its icon tint. An unknown type is ignored.
     */
    @Override
    public void onPositionChanged(Integer position, String type) {
        if (type.equalsIgnoreCase("filterManhattan")) {
            manhattanFilter = position;
            updateManhattanChart();
            tintFilterIcon(ivFilterMahattan, manhattanFilter);
        } else if (type.equalsIgnoreCase("filterWorm")) {
            wormFilter = position;
            updateWormChart();
            tintFilterIcon(ivFilterWorm, wormFilter);
        } else if (type.equalsIgnoreCase("filterRunRate")) {
            runRateFilter = position;
            updateRunRateChart();
            tintFilterIcon(ivFilterRunRate, runRateFilter);
        } else if (type.equalsIgnoreCase("filterPartnership")) {
            partnershipFilter = position;
            updatePartnershipChart();
            tintFilterIcon(ivFilterPartnership, partnershipFilter);
        } else if (type.equalsIgnoreCase("filterWickets")) {
            wicketsFilter = position;
            updateWicketsChart();
            tintFilterIcon(ivFilterWickets, wicketsFilter);
        }
    }

    /**
     * Code 0, the default view, gives a grey icon; any other code gives orange.
     */
    public void tintFilterIcon(SquaredImageView ivIcon, int positioniIcon) {
        if (positioniIcon == 0) {
            ivIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.sub_title_color), PorterDuff.Mode.SRC_IN);
        } else {
            ivIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.orange), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Builds the same three or six innings names as setupSpinners, for the wagon-wheel innings
     * spinner.
     */
    public final void setupInningWagonSpinner() {
        ArrayList<String> teamList = new ArrayList<String>();
        if (matchType == 1) {
            teamList.add(getString(R.string.both_teams));
            teamList.add(teamAName);
            teamList.add(teamBName);
        } else {
            teamList.add(getString(R.string.both_teams) + " 1st innings");
            teamList.add(teamAName + " 1st innings");
            teamList.add(teamBName + " 1st innings");
            teamList.add(getString(R.string.both_teams) + " 2nd innings");
            teamList.add(teamAName + " 2nd innings");
            teamList.add(teamBName + " 2nd innings");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.raw_spinner_item_chart, teamList);
        spinnerInningWagon.setAdapter(adapter);
    }

    /**
     * removeAllViews first, so repeated refreshes do not add rows twice. Each row's tag is its
     * legend text, and a tap maps that text to a run-type code for drawWagonWheel. Text matching
     * none of the cases gives position -1, and the tap does nothing.
     */
    public final void buildWagonLegend() {
        layLagend.removeAllViews();
        layLagend.setVisibility(View.VISIBLE);

        TypedArray wagonColors = getResources().obtainTypedArray(R.array.wagon_colors);
        TypedArray wagonLegends = getResources().obtainTypedArray(R.array.wagon_legends);

        for (int i = 0; i < wagonColors.length(); i++) {
            TableRow row = (TableRow) getLayoutInflater().inflate(R.layout.table_row_legend, layLagend, false);
            layLagend.addView(row);
            row.setTag(wagonLegends.getText(i));
            LinearLayout v = (LinearLayout) row.getChildAt(0);
            TextView tv = (TextView) row.getChildAt(1);
            tv.setPadding(10, 0, 5, 0);
            tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            v.setBackgroundColor(wagonColors.getColor(i, 0));
            tv.setText(wagonLegends.getText(i));
            tv.setSelected(true);

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = v.getTag().toString().trim();

                    int position = -1;

                    switch (title) {
                        case "Out":
                            position = 0;
                            break;
                        case "Dots":
                            position = 1;
                            break;
                        case "Singles":
                            position = 2;
                            break;
                        case "2's and 3's":
                            position = 3;
                            break;
                        case "Fours":
                            position = 4;
                            break;
                        case "Sixes":
                            position = 5;
                            break;
                    }

                    // Legend positions map to drawWagonWheel codes: Out to 7, Dots to 0, Singles
                    // to 1, twos and threes to 2, Fours to 4, Sixes to 6.
                    switch (position) {
                        case 0:
                            drawWagonWheel(7);
                            break;
                        case 1:
                            drawWagonWheel(0);
                            break;
                        case 2:
                            drawWagonWheel(1);
                            break;
                        case 3:
                            drawWagonWheel(2);
                            break;
                        case 4:
                            drawWagonWheel(4);
                            break;
                        case 5:
                            drawWagonWheel(6);
                            break;
                    }
                }
            });

        }
        // The TypedArrays are recycled only after the loop; no row reads them later because the
        // tag and text are copied.
        wagonColors.recycle();
        wagonLegends.recycle();

    }

    /**
     * Rebuilds both wagon player lists for the selected innings. Position 0 leaves only the shared
     * "All players" item. Position 1 puts team A players under batters and everyone else under
     * bowlers, and any other position does the same with team B as the batters.
     */
    public final void populateWagonSpinners() {
        wagonBatsmenItems.clear();
        wagonBowlersItems.clear();
        PlayerDataItem playerDataItem = new PlayerDataItem(-1, -1, "All players");
        wagonBatsmenItems.add(playerDataItem);
        wagonBowlersItems.add(playerDataItem);

        List<PlayerDataItem> allPlayerData = wagonWheelData.getPlayerData();
        if (spinnerInningWagon.getSelectedItemPosition() != 0) {
            for (int i = 0; i < allPlayerData.size(); i++) {
                PlayerDataItem item = allPlayerData.get(i);
                if (spinnerInningWagon.getSelectedItemPosition() == 1) {
                    if (item.getTeamId() == wagonWheelData.getMatchInfo().getTeamAId()) {
                        wagonBatsmenItems.add(item);
                    } else {
                        wagonBowlersItems.add(item);
                    }
                } else {
                    if (item.getTeamId() == wagonWheelData.getMatchInfo().getTeamBId()) {
                        wagonBatsmenItems.add(item);
                    } else {
                        wagonBowlersItems.add(item);
                    }
                }
            }
        }

        // Uses a different PlayerSpinnerAdapter class from the one imported for the type-of-runs
        // spinners, because these lists hold PlayerDataItem.
        app.live.streaming.PlayerSpinnerAdapter wagonBatsmenAdapter = new app.live.streaming.PlayerSpinnerAdapter(getContext(), R.layout.raw_spinner_item_chart, wagonBatsmenItems);
        app.live.streaming.PlayerSpinnerAdapter wagonBowlersAdapter = new app.live.streaming.PlayerSpinnerAdapter(getContext(), R.layout.raw_spinner_item_chart, wagonBowlersItems);
        spinnerBatsmenWagon.setAdapter(wagonBatsmenAdapter);
        spinnerBowlerWagon.setAdapter(wagonBowlersAdapter);
    }

    /**
     * Selects shots by player ids (-1 as a wildcard), then by innings code, and then, for a
     * runType of 0 or more, by run type. With -1 it draws every selected shot and clears the count
     * text.
     */
    public final void drawWagonWheel(int runType) {
        ivGround.setIsShowPercentage(false);
        List<WagonWheelDataItem> wagonData = new ArrayList<>();
        int battsmanId = wagonBatsmanId;
        int bowlerId = wagonBowlerId;
        for (int i = 0; i < wagonWheelData.getWagonWheelData().size(); i++) {
            WagonWheelDataItem item = wagonWheelData.getWagonWheelData().get(i);

            boolean isFilterd = true;

            // A batter id of 5 with bowler -1 accepts every shot by batter 5; ids 5 and 9 accept
            // only shots by 5 off bowler 9.
            if (battsmanId == -1 && bowlerId == -1) {
                isFilterd = true;
            } else if (battsmanId == item.getBatPlayerId() && bowlerId == item.getBowlPlayerId()) {
                isFilterd = true;
            } else if (battsmanId == item.getBatPlayerId() && bowlerId == -1) {
                isFilterd = true;
            } else if (battsmanId == -1 && bowlerId == item.getBowlPlayerId()) {
                isFilterd = true;
            } else
                isFilterd = false;

            if (isFilterd) {
                // Codes follow the other charts: 0 covers innings 1 or 2, 1 team A in innings 1, 2
                // team B in innings 2, 3 innings 3 or 4, and 4 and 5 one team in innings 3 or 4.
                if (wagonWheelFilter == 0 && (item.getInning() == 1 || item.getInning() == 2)) {
                    wagonData.add(item);
                } else if (wagonWheelFilter == 1 && (item.getInning() == 1 && item.getTeamId() == teamAId)) {
                    wagonData.add(item);
                } else if (wagonWheelFilter == 2 && (item.getInning() == 2 && item.getTeamId() == teamBId)) {
                    wagonData.add(item);
                } else if (wagonWheelFilter == 3 && (item.getInning() == 3 || item.getInning() == 4)) {
                    wagonData.add(item);
                } else if (wagonWheelFilter == 4 && ((item.getInning() == 3 || item.getInning() == 4) && item.getTeamId() == teamAId)) {
                    wagonData.add(item);
                } else if (wagonWheelFilter == 5 && ((item.getInning() == 3 || item.getInning() == 4) && item.getTeamId() == teamBId)) {
                    wagonData.add(item);
                }
            }

        }

        if (runType >= 0) {
            List<WagonWheelDataItem> filteredWagonData = new ArrayList<>();
            for (int i = 0; i < wagonData.size(); i++) {
                WagonWheelDataItem item = wagonData.get(i);

                // Shots without a position are dropped only in run-type mode. In the -1 path they
                // are passed to the view unchanged.
                if ((item.getWagonDegrees().equalsIgnoreCase("0")
                        && item.getWagonPercentage().equalsIgnoreCase("0"))
                        || (AppUtils.isEmptyString(item.getWagonDegrees())
                        && AppUtils.isEmptyString(item.getWagonPercentage()))) {
                    continue;
                }

                // Each shot matches at most one code: 7 is a dismissal, 0 has no runs and no
                // extras, 1 has one run or extra, 4 and 6 need the boundary flag, and 2 is any
                // non-boundary with more than one run. For example, run 0 with extra 4 on a
                // boundary counts as a four.
                if (runType == 7 && item.isOut() == 1) {
                    filteredWagonData.add(item);
                } else if (runType == 0 && item.getRun() == 0 && item.getExtraRun() == 0) {
                    filteredWagonData.add(item);
                } else if (runType == 1 && (item.getRun() == 1 || item.getExtraRun() == 1)) {
                    filteredWagonData.add(item);
                } else if (runType == 4 && (item.getRun() == 4 || item.getExtraRun() == 4) && item.isBoundary() == 1) {
                    filteredWagonData.add(item);
                } else if (runType == 6 && (item.getRun() == 6 || item.getExtraRun() == 6) && item.isBoundary() == 1) {
                    filteredWagonData.add(item);
                } else if (runType == 2 && (item.getRun() > 1 || item.getExtraRun() > 1) && item.isBoundary() == 0) {
                    filteredWagonData.add(item);
                }
            }

            ivGround.setDrawDataAll(filteredWagonData);
            // For example, 12 matching fours show as the fours label followed by " : 12".
            tvShotsCount.setText(getShotLabel(runType) + " : " + filteredWagonData.size());

        } else {
            ivGround.setDrawDataAll(wagonData);
            tvShotsCount.setText("");
        }
    }

    /**
     * Maps drawWagonWheel run-type codes to their labels; any other code, including -1, gives an
     * empty string.
     */
    public String getShotLabel(int runType) {
        switch (runType) {
            case 0:
                return getString(R.string.zeores);
            case 1:
                return getString(R.string.singles);
            case 2:
                return getString(R.string._2s);
            case 4:
                return getString(R.string.fours_label);
            case 6:
                return getString(R.string.sixes);
            case 7:
                return getString(R.string.outs);
            default:
                return "";
        }
    }

    /**
     * setupInitialViews replaces this binding with a plain click listener, so taps on this icon
     * reach onClick instead.
     */
    @OnClick(com.norvirex.cau.R.id.ivInfoWagonWheel)
    public void showInfoWagonWheel(View view) {
        showTooltip(ivInfoWagonWheel, getString(R.string.manhattan), 0L);
    }

    @OnClick(R.id.ivInfoManhattan)
    public void showInfoManHattan(View view) {
        showTooltip(ivInfoManhattan, getString(R.string.manhattan), 0L);
    }

    @OnClick(com.norvirex.cau.R.id.ivInfoWickets)
    public void showInfoWickets(View view) {
    }

    @OnClick(com.norvirex.cau.R.id.ivInfoTypeOfRuns)
    public void showInfoTypeOfRuns(View view) {
    }

    @OnClick(R.id.ivInfoWorm)
    public void showInfoWorm(View view) {
        showTooltip(ivInfoWorm, getString(R.string.manhattan), 0L);
    }

    @OnClick(R.id.ivInfoRunRate)
    public void showInfoRunRate(View view) {
        showTooltip(ivInfoRunRate, getString(R.string.manhattan), 0L);
    }

    @OnClick(R.id.ivInfoPartnership)
    public void showInfoPartnership(View view) {
        showTooltip(ivInfoPartnership, getString(R.string.manhattan), 0L);
    }


    /**
     * A transparent line of width 0 leaves only filled circles of radius 4 in the team colour,
     * which mark wickets without joining them.
     */
    public final ILineDataSet createWicketCircleDataSet(ArrayList<Entry> rawCircleData, int color) {
        LineDataSet set = new LineDataSet(rawCircleData, "");
        set.setLineWidth(0f);
        set.setCircleRadius(4f);
        set.setDrawValues(false);
        set.setDrawCircles(true);
        set.setColor(Color.TRANSPARENT);
        set.setCircleColor(color);
        return set;
    }

    /**
     * A 2.5-wide team line with no circles or values, labelled with the team name for the legend.
     */
    public final LineDataSet createLineDataSet(ArrayList<Entry> rawData, String teamName, int color) {
        LineDataSet set = new LineDataSet(rawData, teamName);
        set.setLineWidth(2.5f);
        set.setDrawValues(false);
        set.setDrawCircles(false);
        set.setColor(color);
        return set;
    }

    /**
     * Chooses an icon by wicket count: the "a" set for innings 1 and the "b" set for all others. A
     * count above 6 falls back to the single-wicket icon, and an over without wickets returns
     * null, so no icon is drawn.
     */
    public final Drawable getWicketIcon(MatchGraphData matchGraphData) {
        if (matchGraphData.getWicket() != null && matchGraphData.getWicket().size() > 0) {
            if (matchGraphData.getInning() == 1) {
                switch (matchGraphData.getWicket().size()) {
                    case 1:
                        return getResources().getDrawable(R.drawable.wicket_a_1);
                    case 2:
                        return getResources().getDrawable(R.drawable.wicket_a_2);
                    case 3:
                        return getResources().getDrawable(R.drawable.wicket_a_3);
                    case 4:
                        return getResources().getDrawable(R.drawable.wicket_a_4);
                    case 5:
                        return getResources().getDrawable(R.drawable.wicket_a_5);
                    case 6:
                        return getResources().getDrawable(R.drawable.wicket_a_6);
                    default:
                        return getResources().getDrawable(R.drawable.wicket_a_1);
                }
            }
            switch (matchGraphData.getWicket().size()) {
                case 1:
                    return getResources().getDrawable(R.drawable.wicket_b_1);
                case 2:
                    return getResources().getDrawable(R.drawable.wicket_b_2);
                case 3:
                    return getResources().getDrawable(R.drawable.wicket_b_3);
                case 4:
                    return getResources().getDrawable(R.drawable.wicket_b_4);
                case 5:
                    return getResources().getDrawable(R.drawable.wicket_b_5);
                case 6:
                    return getResources().getDrawable(R.drawable.wicket_b_6);
                default:
                    return getResources().getDrawable(R.drawable.wicket_b_1);
            }
        }
        return null;
    }

    /**
     * Joins each wicket's commentary with newlines and appends the over's own runs. For example,
     * two wickets in a 7-run over give "c1\nc2\nScore: 7". An over with no wickets gives "Over:
     * n\nScore: r".
     */
    public final String getWicketRunsDescription(MatchGraphData matchGraphData) {
        if (matchGraphData.getWicket() != null && matchGraphData.getWicket().size() > 0) {
            String message = "";
            for (int i = 0; i < matchGraphData.getWicket().size(); i++) {
                MatchGraphDataWickets matchGraphDataWickets = matchGraphData.getWicket().get(i);
                if (AppUtils.isEmptyString(message)) {
                    message = matchGraphDataWickets.getCommentary();
                } else {
                    message += "\n" + matchGraphDataWickets.getCommentary();
                }
            }

            message += "\nScore: " + matchGraphData.getRuns();
            return message;
        } else {
            return "Over: " + matchGraphData.getOver() + "\nScore: " + matchGraphData.getRuns();
        }
    }

    /**
     * Same text as getWicketRunsDescription, but the score is the cumulative total, which matches
     * the worm and run-rate points.
     */
    public final String getWicketDescription(MatchGraphData matchGraphData) {
        if (matchGraphData.getWicket() != null && matchGraphData.getWicket().size() > 0) {
            String message = "";
            for (int i = 0; i < matchGraphData.getWicket().size(); i++) {
                MatchGraphDataWickets matchGraphDataWickets = matchGraphData.getWicket().get(i);
                if (AppUtils.isEmptyString(message)) {
                    message = matchGraphDataWickets.getCommentary();
                } else {
                    message += "\n" + matchGraphDataWickets.getCommentary();
                }
            }

            message += "\nScore: " + matchGraphData.getTotalScore();
            return message;
        } else {
            return "Over: " + matchGraphData.getOver() + "\nScore: " + matchGraphData.getTotalScore();
        }
    }

    public String shareContentName = "";

    /**
     * Appends a deep-link string formatted with the match id and the host activity's match slug,
     * so the activity must be a ScoreBoardActivity.
     */
    public final String buildShareText() {
        return shareText + " " + getString(R.string.deep_link_common,
                "https://scores.example/scorecard/" + matchId + "/individual/" + ((ScoreBoardActivity) getActivity()).getMatchSlug());
    }

    /**
     * Renders the view at its current size into an ARGB_8888 bitmap and opens the share sheet with
     * it. createBitmap throws for a width or height of 0, as for a view not yet laid out, and the
     * catch prints that.
     */
    public final void shareViewAsImage(View view) {
        try {
            Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            view.draw(c);

            Bundle args = new Bundle();
            ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(b);
            args.putString("extra_share_type", "image/*");
            args.putString("dialog_title", "Share via");
            args.putString("extra_share_text", buildShareText());
            args.putBoolean("extra_is_share", true);
            args.putString("extra_share_content_type", "Graphs share");
            args.putString("extra_share_content_name", shareContentName);
            shareBottomSheetFragment.setArguments(args);
            shareBottomSheetFragment.show(getActivity().getSupportFragmentManager(), shareBottomSheetFragment.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Remembers which view to share so the permission callback can finish the share.
     */
    public View shareView;

    /**
     * Below API 23 the write permission is granted at install, so the image is shared at once.
     * Otherwise the image is shared once the permission is held; if not, a dialog is shown whose
     * action button requests it with code 102.
     */
    public void shareChart(View view) {
        //Generate bitmap of current view and share it
        shareView = view;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareViewAsImage(view);
        } else if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            shareViewAsImage(view);
        } else {
            View.OnClickListener onOkDeleteButtonClick = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == com.norvirex.cau.R.id.btnAction) {
                        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                    }
                }
            };

            AppUtils.showPermissionDialog(getActivity(), R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg),
                    getString(R.string.im_ok), getString(R.string.not_now), onOkDeleteButtonClick, false);
        }
    }

    /**
     * For code 102, the permission is checked again rather than read from grantResults, and the
     * remembered view is shared if it is granted. Other codes only reach super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        AppLogger.log("requestCode " + requestCode);
        switch (requestCode) {
            case 102:
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (shareView != null) {
                        shareViewAsImage(shareView);
                    }
                } else {
                    DialogUtils.showMessage(getActivity(), getString(R.string.permission_not_granted));
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Splits typeOfRunsData into four lists by team and innings and then redraws. Rows that fit
     * none of the four, such as team A in innings 2, are dropped.
     */
    public void processTypeOfRunsData() {

        teamAInningOneItems = new ArrayList<>();
        teamBInningTwoItems = new ArrayList<>();
        teamAInningThirdFourthItems = new ArrayList<>();
        teamBInningThirdFourthItems = new ArrayList<>();
        for (int i = 0; i < typeOfRunsData.getTypeOfRunsGraphData().size(); i++) {
            WagonWheelDataItem item = typeOfRunsData.getTypeOfRunsGraphData().get(i);

            if (item.getTeamId() == teamAId && item.getInning() == 1) { //team a inning 1
                teamAInningOneItems.add(item);
            } else if (item.getTeamId() == teamBId && item.getInning() == 2) { //team b inning 2
                teamBInningTwoItems.add(item);
            } else if (item.getTeamId() == teamAId && (item.getInning() == 3 || item.getInning() == 4)) { //team a inning 3-4
                teamAInningThirdFourthItems.add(item);
            } else if (item.getTeamId() == teamBId && (item.getInning() == 3 || item.getInning() == 4)) { //team b inning 3-4
                teamBInningThirdFourthItems.add(item);
            }
        }
        updateTypeOfRunsFromFilter();
    }

    /**
     * Fills per-run buckets from typeOfRunsGraphData according to the innings and player spinners,
     * then builds team bars for runs 1 to 6. The four flags choose which team bars are built.
     * Exceptions are swallowed, leaving the chart cleared.
     */
    public final void updateTypeOfRunsChart(Player player, boolean isTeamAInningOne, boolean isTeamBInningTwo, boolean isTeamAInningThirdFourth, boolean isTeamBInningThirdFourth) {
        try {
            teamARunsByType = new HashMap<>();
            teamBRunsByType = new HashMap<>();

            teamBRuns0 = new ArrayList<>();
            teamBRuns1 = new ArrayList<>();
            teamBRuns2 = new ArrayList<>();
            teamBRuns3 = new ArrayList<>();
            teamBRuns4 = new ArrayList<>();
            teamBRuns5 = new ArrayList<>();
            teamBRuns6 = new ArrayList<>();

            teamARuns0 = new ArrayList<>();
            teamARuns1 = new ArrayList<>();
            teamARuns2 = new ArrayList<>();
            teamARuns3 = new ArrayList<>();
            teamARuns4 = new ArrayList<>();
            teamARuns5 = new ArrayList<>();
            teamARuns6 = new ArrayList<>();

            for (int i = 0; i < typeOfRunsGraphData.size(); i++) {
                GraphData graphData = typeOfRunsGraphData.get(i);
                int runType = graphData.getRun();

                //if inning is Both Teams
                if (spinnerInning.getSelectedItemPosition() == 0) {
                    if (graphData.getTeamId() == teamAId && isTeamAInningOne) {
                        addTeamARunData(runType, graphData);
                    } else if (graphData.getTeamId() == teamBId && isTeamBInningTwo) {
                        addTeamBRunData(runType, graphData);
                    }
                } else if (spinnerInning.getSelectedItemPosition() == 1) {
                    // Spinner position 0 is the "All" placeholder. With only one player spinner
                    // set, the id comes from the player argument; with both set, it comes from the
                    // spinners' selected items.
                    if (graphData.getTeamId() == teamAId && spinnerBatsmen.getSelectedItemPosition() == 0 && bowlerInning.getSelectedItemPosition() == 0) { //Team a
                        addTeamARunData(runType, graphData);
                    } else if (graphData.getTeamId() == teamAId && spinnerBatsmen.getSelectedItemPosition() > 0 && bowlerInning.getSelectedItemPosition() == 0) {
                        int pid = player.getPkPlayerId();
                        if (graphData.getBatPlayerId() == pid) { // filter only with bat id
                            addTeamARunData(runType, graphData);
                        }
                    } else if (graphData.getTeamId() == teamAId && spinnerBatsmen.getSelectedItemPosition() == 0 && bowlerInning.getSelectedItemPosition() > 0) { //filter only with bowl id
                        int pid = player.getPkPlayerId();
                        if (graphData.getBowlPlayerId() == pid) {
                            addTeamARunData(runType, graphData);
                        }
                    } else if (graphData.getTeamId() == teamAId && spinnerBatsmen.getSelectedItemPosition() > 0 && bowlerInning.getSelectedItemPosition() > 0) {
                        int pid = ((Player) bowlerInning.getSelectedItem()).getPkPlayerId();
                        int batId = ((Player) spinnerBatsmen.getSelectedItem()).getPkPlayerId();
                        if (graphData.getBowlPlayerId() == pid && graphData.getBatPlayerId() == batId) { // filter with both bowl and bat id
                            addTeamARunData(runType, graphData);
                        }
                    }
                } else if (spinnerInning.getSelectedItemPosition() == 2) {
                    if (graphData.getTeamId() == teamBId && spinnerBatsmen.getSelectedItemPosition() == 0 && bowlerInning.getSelectedItemPosition() == 0) { //Team b
                        addTeamBRunData(runType, graphData);
                    } else if (graphData.getTeamId() == teamBId && spinnerBatsmen.getSelectedItemPosition() > 0 && bowlerInning.getSelectedItemPosition() == 0) {
                        int pid = player.getPkPlayerId();
                        if (graphData.getBatPlayerId() == pid) { // filter only with bat id
                            addTeamBRunData(runType, graphData);
                        }
                    } else if (graphData.getTeamId() == teamBId && spinnerBatsmen.getSelectedItemPosition() == 0 && bowlerInning.getSelectedItemPosition() > 0) { //filter only with bowl id
                        int pid = player.getPkPlayerId();
                        if (graphData.getBowlPlayerId() == pid) {
                            addTeamBRunData(runType, graphData);
                        }
                    } else if (graphData.getTeamId() == teamBId && spinnerBatsmen.getSelectedItemPosition() > 0 && bowlerInning.getSelectedItemPosition() > 0) {
                        int pid = ((Player) bowlerInning.getSelectedItem()).getPkPlayerId();
                        int batId = ((Player) spinnerBatsmen.getSelectedItem()).getPkPlayerId();
                        if (graphData.getBowlPlayerId() == pid && graphData.getBatPlayerId() == batId) { // filter with both bowl and bat id
                            addTeamBRunData(runType, graphData);
                        }
                    }
                }
            }

            typeOfRunBarChart.clear();
            typeOfRunBarChart.invalidate();
            typeOfRunBarChart.resetTracking();

            MarkerView mv = new ChartMarkerView(getContext());
            mv.setChartView(typeOfRunBarChart);
            typeOfRunBarChart.setMarker(mv);

            ArrayList<BarEntry> valuesTeamA = new ArrayList<BarEntry>();
            ArrayList<BarEntry> valuesTeamB = new ArrayList<BarEntry>();

            // Only runs 1 to 6 become bars, so the run-0 bucket is filled but not drawn. A missing
            // bucket becomes a 0 bar with empty text.
            if (isTeamAInningOne) {
                for (int i = 1; i <= 6; i++) {
                    if (teamARunsByType.get(i) != null) {
                        valuesTeamA.add(new BarEntry(i, teamARunsByType.get(i).size(), buildShotCountLabel(i, teamARunsByType.get(i).size())));
                    } else {
                        valuesTeamA.add(new BarEntry(i, 0, ""));
                    }
                }
            }

            if (isTeamAInningThirdFourth) {
                for (int i = 1; i <= 6; i++) {
                    if (teamARunsByType.get(i) != null) {
                        valuesTeamA.add(new BarEntry(i, teamARunsByType.get(i).size(), buildShotCountLabel(i, teamARunsByType.get(i).size())));
                    } else {
                        valuesTeamA.add(new BarEntry(i, 0, ""));
                    }
                }
            }


            if (isTeamBInningTwo) {
                for (int i = 1; i <= 6; i++) {
                    if (teamBRunsByType.get(i) != null) {
                        valuesTeamB.add(new BarEntry(i, teamBRunsByType.get(i).size(), buildShotCountLabel(i, teamBRunsByType.get(i).size())));
                    } else {
                        valuesTeamB.add(new BarEntry(i, 0, ""));
                    }
                }
            }

            if (isTeamBInningThirdFourth) {
                for (int i = 1; i <= 6; i++) {
                    if (teamBRunsByType.get(i) != null) {
                        valuesTeamB.add(new BarEntry(i, teamBRunsByType.get(i).size(), buildShotCountLabel(i, teamBRunsByType.get(i).size())));
                    } else {
                        valuesTeamB.add(new BarEntry(i, 0, ""));
                    }
                }
            }

            AppLogger.log("valuesTeamA " + valuesTeamA.size());
            AppLogger.log("valuesTeamB " + valuesTeamB.size());
            // clear() above removes the chart's data, so the branch below, which builds new data
            // sets, is the one that runs after it.
            if (typeOfRunBarChart.getData() != null &&
                    typeOfRunBarChart.getData().getDataSetCount() > 0) {
                BarDataSet bardatasetTeamA = (BarDataSet) typeOfRunBarChart.getData().getDataSetByIndex(0);
                BarDataSet bardatasetTeamB = (BarDataSet) typeOfRunBarChart.getData().getDataSetByIndex(1);
                bardatasetTeamA.setValues(valuesTeamA);
                bardatasetTeamB.setValues(valuesTeamB);
                typeOfRunBarChart.getData().notifyDataChanged();
                typeOfRunBarChart.notifyDataSetChanged();
            } else {
                // create 2 datasets with different types
                BarDataSet bardatasetTeamA = new BarDataSet(valuesTeamA, teamAName);
                BarDataSet bardatasetTeamB = new BarDataSet(valuesTeamB, teamBName);

                bardatasetTeamA.setDrawIcons(true);
                bardatasetTeamB.setDrawIcons(true);
                bardatasetTeamA.setDrawValues(false);
                bardatasetTeamB.setDrawValues(false);

                BarData data = new BarData();
                data.setValueTypeface(lightTypeface);
                data.setBarWidth(0.4f);

                bardatasetTeamA.setColor(chartColors[0]);
                bardatasetTeamB.setColor(chartColors[1]);

                data.addDataSet(bardatasetTeamA);
                data.addDataSet(bardatasetTeamB);

                // set data
                typeOfRunBarChart.setData(data);
                typeOfRunBarChart.getBarData().setBarWidth(0.4f);
                typeOfRunBarChart.getXAxis().setAxisMinimum(1);
                // The group width is 2 × (0.4 + 0.03) + 0.14 = 1.0, so six groups starting at 1
                // give an axis maximum of 7.
                if (data.getDataSets().size() > 1) {
                    float groupSpace = 0.14f;
                    float barSpace = 0.03f; // x2 dataset
                    float barWidth = typeOfRunBarChart.getBarData().getGroupWidth(groupSpace, barSpace);

                    typeOfRunBarChart.getXAxis().setAxisMaximum(1 + barWidth * (valuesTeamA.size() > valuesTeamB.size() ? valuesTeamA.size() : valuesTeamB.size()));
                    typeOfRunBarChart.groupBars(1, groupSpace, barSpace);
                }
                typeOfRunBarChart.invalidate();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Marker text for a bar, starting with a newline. For example, a count of 7 gives "\nNumber of
     * shots: 7".
     */
    public final String buildShotCountLabel(int runType, int count) {
        return "\nNumber of shots: " + count;
    }

    /**
     * Redraws the type-of-runs chart from the four lists built by processTypeOfRunsData, which
     * must run first. Each run value from 1 to 6 gets a bar of matching shots for the teams that
     * typeOfRunsFilter selects. A team not selected gets an empty data set.
     */
    public void updateTypeOfRunsFromFilter() {


        ArrayList<BarEntry> valuesTeamA = new ArrayList<BarEntry>();
        ArrayList<BarEntry> valuesTeamB = new ArrayList<BarEntry>();

        for (int i = 1; i <= 6; i++) {
            // Codes 0 to 2 use the innings 1 and 2 lists, and codes 3 to 5 use the innings 3 and 4
            // lists, each as both, team A only or team B only.
            if (typeOfRunsFilter == 0) {
                int countTeamA = countMatchingShots(teamAInningOneItems, i);
                int countTeamB = countMatchingShots(teamBInningTwoItems, i);
                valuesTeamA.add(new BarEntry(i, countTeamA, buildShotCountLabel(i, countTeamA)));
                valuesTeamB.add(new BarEntry(i, countTeamB, buildShotCountLabel(i, countTeamB)));
            } else if (typeOfRunsFilter == 1) {
                int countTeamA = countMatchingShots(teamAInningOneItems, i);
                valuesTeamA.add(new BarEntry(i, countTeamA, buildShotCountLabel(i, countTeamA)));
            } else if (typeOfRunsFilter == 2) {
                int countTeamB = countMatchingShots(teamBInningTwoItems, i);
                valuesTeamB.add(new BarEntry(i, countTeamB, buildShotCountLabel(i, countTeamB)));
            } else if (typeOfRunsFilter == 3) {
                int countTeamA = countMatchingShots(teamAInningThirdFourthItems, i);
                int countTeamB = countMatchingShots(teamBInningThirdFourthItems, i);
                valuesTeamA.add(new BarEntry(i, countTeamA, buildShotCountLabel(i, countTeamA)));
                valuesTeamB.add(new BarEntry(i, countTeamB, buildShotCountLabel(i, countTeamB)));
            } else if (typeOfRunsFilter == 4) {
                int countTeamA = countMatchingShots(teamAInningThirdFourthItems, i);
                valuesTeamA.add(new BarEntry(i, countTeamA, buildShotCountLabel(i, countTeamA)));
            } else if (typeOfRunsFilter == 5) {
                int countTeamB = countMatchingShots(teamBInningThirdFourthItems, i);
                valuesTeamB.add(new BarEntry(i, countTeamB, buildShotCountLabel(i, countTeamB)));
            }
        }

        typeOfRunBarChart.clear();
        typeOfRunBarChart.invalidate();
        typeOfRunBarChart.resetTracking();

        MarkerView mv = new ChartMarkerView(getContext());
        mv.setChartView(typeOfRunBarChart);
        typeOfRunBarChart.setMarker(mv);

        // clear() has just dropped the chart data, so the else branch runs and builds both data
        // sets again.
        if (typeOfRunBarChart.getData() != null &&
                typeOfRunBarChart.getData().getDataSetCount() > 0) {
            BarDataSet bardatasetTeamA = (BarDataSet) typeOfRunBarChart.getData().getDataSetByIndex(0);
            BarDataSet bardatasetTeamB = (BarDataSet) typeOfRunBarChart.getData().getDataSetByIndex(1);
            bardatasetTeamA.setValues(valuesTeamA);
            bardatasetTeamB.setValues(valuesTeamB);
            typeOfRunBarChart.getData().notifyDataChanged();
            typeOfRunBarChart.notifyDataSetChanged();
        } else {
            // create 2 datasets with different types
            BarDataSet bardatasetTeamA = new BarDataSet(valuesTeamA, teamAName);
            BarDataSet bardatasetTeamB = new BarDataSet(valuesTeamB, teamBName);

            bardatasetTeamA.setDrawIcons(true);
            bardatasetTeamB.setDrawIcons(true);
            bardatasetTeamA.setDrawValues(false);
            bardatasetTeamB.setDrawValues(false);

            BarData data = new BarData();
            data.setValueTypeface(lightTypeface);
            data.setBarWidth(0.4f);

            bardatasetTeamA.setColor(chartColors[0]);
            bardatasetTeamB.setColor(chartColors[1]);

            data.addDataSet(bardatasetTeamA);
            data.addDataSet(bardatasetTeamB);

            // set data
            typeOfRunBarChart.setData(data);
            typeOfRunBarChart.getBarData().setBarWidth(0.4f);
            typeOfRunBarChart.getXAxis().setAxisMinimum(1);
            if (data.getDataSets().size() > 1) {
                float groupSpace = 0.14f;
                float barSpace = 0.03f; // x2 dataset
                float barWidth = typeOfRunBarChart.getBarData().getGroupWidth(groupSpace, barSpace);

                typeOfRunBarChart.getXAxis().setAxisMaximum(1 + barWidth * (valuesTeamA.size() > valuesTeamB.size() ? valuesTeamA.size() : valuesTeamB.size()));
                typeOfRunBarChart.groupBars(1, groupSpace, barSpace);
            }
            typeOfRunBarChart.invalidate();
        }
    }

    /**
     * Counts items whose run value equals runType and that pass the player filter, where -1
     * matches any player. For example, three fours, two of them by batter 5, give 2 when the
     * batter id is 5 and the bowler id is -1.
     */
    public final int countMatchingShots(ArrayList<WagonWheelDataItem> wagonWheelDataItems, int runType) {
        int count = 0;
        for (int i = 0; i < wagonWheelDataItems.size(); i++) {
            WagonWheelDataItem item = wagonWheelDataItems.get(i);
            if (item.getRun() == runType) {

                boolean isFilterd = true;
                int battsmanId = typeOfRunsBatsmanId;
                int bowlerId = typeOfRunsBowlerId;

                if (battsmanId == -1 && bowlerId == -1) {
                    isFilterd = true;
                } else if (battsmanId == item.getBatPlayerId() && bowlerId == item.getBowlPlayerId()) {
                    isFilterd = true;
                } else if (battsmanId == item.getBatPlayerId() && bowlerId == -1) {
                    isFilterd = true;
                } else if (battsmanId == -1 && bowlerId == item.getBowlPlayerId()) {
                    isFilterd = true;
                } else
                    isFilterd = false;

                if (isFilterd) {
                    count += 1;
                }
            }
        }

        return count;
    }

    /**
     * Appends the row to the bucket for its run value and stores that bucket in the map under the
     * same key. Values outside 0 to 6 are ignored.
     */
    public final void addTeamARunData(int runType, GraphData graphData) {
        if (runType == 0) {
            teamARuns0.add(graphData);
            teamARunsByType.put(0, teamARuns0);
        } else if (runType == 1) {
            teamARuns1.add(graphData);
            teamARunsByType.put(1, teamARuns1);
        } else if (runType == 2) {
            teamARuns2.add(graphData);
            teamARunsByType.put(2, teamARuns2);
        } else if (runType == 3) {
            teamARuns3.add(graphData);
            teamARunsByType.put(3, teamARuns3);
        } else if (runType == 4) {
            teamARuns4.add(graphData);
            teamARunsByType.put(4, teamARuns4);
        } else if (runType == 5) {
            teamARuns5.add(graphData);
            teamARunsByType.put(5, teamARuns5);
        } else if (runType == 6) {
            teamARuns6.add(graphData);
            teamARunsByType.put(6, teamARuns6);
        }
    }

    /**
     * The team B counterpart of addTeamARunData, with the same buckets and key rules.
     */
    public final void addTeamBRunData(int runType, GraphData graphData) {
        if (runType == 0) {
            teamBRuns0.add(graphData);
            teamBRunsByType.put(0, teamBRuns0);
        } else if (runType == 1) {
            teamBRuns1.add(graphData);
            teamBRunsByType.put(1, teamBRuns1);
        } else if (runType == 2) {
            teamBRuns2.add(graphData);
            teamBRunsByType.put(2, teamBRuns2);
        } else if (runType == 3) {
            teamBRuns3.add(graphData);
            teamBRunsByType.put(3, teamBRuns3);
        } else if (runType == 4) {
            teamBRuns4.add(graphData);
            teamBRunsByType.put(4, teamBRuns4);
        } else if (runType == 5) {
            teamBRuns5.add(graphData);
            teamBRunsByType.put(5, teamBRuns5);
        } else if (runType == 6) {
            teamBRuns6.add(graphData);
            teamBRunsByType.put(6, teamBRuns6);
        }
    }

    /**
     * Builds the tooltip with id 101 below the anchor, with an overlay, no arrow and the regular
     * typeface. This fragment receives the callbacks, and regularTypeface must already be loaded.
     */
    public void showTooltip(View anchorView, String message, Long delay) {
        ToolTipHelper.ToolTipBuilder builder = new ToolTipHelper.ToolTipBuilder(101);
        builder.withStyleId(R.style.ToolTipLayout);
        builder.anchor(anchorView, ToolTipHelper.ToolTipPosition.BOTTOM);
        builder.animation(ToolTipHelper.ToolTipAnimation.DEFAULT, delay);
        builder.fitToScreen(true);
        builder.text(message);
        builder.withArrow(false);
        builder.withCallback(this);
        builder.withOverlay(true);
        builder.typeface(regularTypeface);
        builder.build();

        ToolTipHelper.ToolTipView toolTipView = ToolTipHelper.make(getActivity(), builder);
        toolTipView.show();

    }

    /**
     * The four tooltip callbacks below do nothing; they are here only to satisfy ToolTipListener.
     */
    @Override
    public void onToolTipShown(ToolTipHelper.ToolTipView toolTipView) {

    }

    @Override
    public void onToolTipHidden(ToolTipHelper.ToolTipView toolTipView) {

    }

    @Override
    public void onToolTipFailed(ToolTipHelper.ToolTipView toolTipView) {

    }

    @Override
    public void onToolTipClosed(ToolTipHelper.ToolTipView toolTipView, boolean mForceClose, boolean onDisplayClick) {

    }
}
