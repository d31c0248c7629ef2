/*
 * Shows the user's in-app notifications as a paged list with pull-to-refresh, swipe-to-delete and
 * tap-to-open. getNotifications is the only loader: the first successful response builds the
 * adapter and wires clicks, paging, swipes, the first-item tutorial and a settings prompt, and
 * later responses either replace the list (refresh) or append to it (load more). The loading and
 * loaded flags and the last response are shared by onRefresh, onLoadMoreRequested and the
 * callback, so only one list request runs at a time and paging follows the server's cursor.
 * Tapping an unread item marks it read and opens its target only after the server answers. A swipe
 * removes the row at once and then asks the server to delete it. The delete tutorial, shown once,
 * chains into the settings tutorial through a shared help overlay.
 */
package com.norvirex.norvirex.notification;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import app.analytics.ApiClient;
import app.analytics.ApiCallback;
import app.media.swipe.MediaSwipeCallback;
import app.ui.events.ShowcaseView;
import app.ui.events.ViewActionListener;
import app.core.common.text.style.CustomTypefaceSpan2;
import app.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.norvirex.android.view.TextView;
import com.norvirex.android.view.WrapContentLinearLayoutManager;
import com.norvirex.cau.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ReadNotificationRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.NotificationModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An activity to show the user's notifications
 **/

public class NotificationActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, MediaSwipeCallback.SwipeListener {

    /**
     * The views below are injected by ButterKnife.bind in onCreate, so they are null until
     * setContentView and bind have run.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.layoutEmptyView)
    View viewEmpty;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycle_notification)
    RecyclerView recycleNotification;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    /**
     * Variable for recycler view adapter
     **/
    private NotificationAdapter adapter;

    /**
     * Variable for layout manager
     **/
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Backing list handed to the adapter on the first response; onItemSwiped indexes it by adapter
     * position, and a refresh clears and refills it.
     */
    private ArrayList<NotificationModel> notifications = new ArrayList<>();
    private ShowcaseView helpOverlay;
    private View settingsView;
    /**
     * Last successful list response; its page info (hasPage, nextPage, datetime) is the cursor
     * that onLoadMoreRequested sends for the next page.
     */
    private BaseResponse response;
    /**
     * False while a list request is in flight, set true when the callback ends with an error, with
     * null data or with a parsed list; getNotifications shows the centre spinner only while this
     * is false.
     */
    private boolean loaded;
    /**
     * Guards onRefresh and onLoadMoreRequested so a second list request is not started while one
     * is pending.
     */
    private boolean loading = false;

    public NotificationActivity() {
        // swipe listener that paints a delete hint; built lazily and never installed
        new ThreadLocal<OnItemSwipeListener>() {
            @Override
            protected OnItemSwipeListener initialValue() {
                // Each callback only logs; onItemSwipeMoving fills the canvas with the primary
                // colour and draws the label centred at x 200, y 200 with 80 px text, using a
                // typeface loaded from assets on every move event.
                return new OnItemSwipeListener() {
                    @Override
                    public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {
                        Logger.d("SWIPE", "View reset: " + pos);
                        BaseViewHolder holder = (BaseViewHolder) viewHolder;
                    }

                    @Override
                    public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
                        Logger.d("dx " + dX + "  dY  " + dY);
                        Logger.d("width " + canvas.getWidth() + "  height  " + canvas.getHeight());
                        canvas.drawColor(ContextCompat.getColor(NotificationActivity.this, R.color.colorPrimary));
                        Typeface typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_regular));
                        Paint paint = new Paint();
                        paint.setColor(ContextCompat.getColor(NotificationActivity.this, R.color.white));
                        paint.setTextAlign(Paint.Align.CENTER);
                        paint.setTypeface(typeface);
                        paint.setTextSize(80);
                        canvas.drawText("Delete", 200, 200, paint);
                    }

                    @Override
                    public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
                        Logger.d("SWIPE", "view swiped start: " + pos);
                        BaseViewHolder holder = (BaseViewHolder) viewHolder;
                    }

                    @Override
                    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                        Logger.d("SWIPE", "View Swiped: " + pos);
                    }
                };
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        layoutNoInternet.setVisibility(View.GONE);
        // check internet connection is available or not
        if (!AppUtils.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.GONE);
            showNoInternetView(R.id.layoutNoInternet, R.id.swipeLayout, v -> {
                // retry to load data if click on retry
                initData();
            });
        } else {
            initData();
        }

        // Safe to dereference here because setSupportActionBar has already installed the toolbar
        // as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Goes through the setTitle override below, which applies the custom font span.
        setTitle(getString(R.string.title_notification_activity));
    }

    /**
     * Installs the layout manager and refresh listener, then fetches the first page with no cursor
     * and refresh false; because adapter is still null, that response builds the adapter.
     */
    private void initData() {
        // initialize layout manager
        layoutManager = new WrapContentLinearLayoutManager(this);
        recycleNotification.setLayoutManager(layoutManager);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.green_background_color,
                R.color.orange_dark,
                R.color.blue);

        // load data
        getNotifications(null, null, false);
    }

    /**
     * Both inflated items are hidden; returning true keeps the menu attached to the toolbar.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_squd_refresh, menu);
        menu.findItem(R.id.action_settings).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        return true;
    }

    @Override
    public void onLoadMoreRequested() {
        // The next page is fetched only when no request is pending, the previous one finished, and
        // the last response reports a next page. Example: a response whose page has nextPage 2
        // leads to getNotifications(2, datetime, false), which appends.
        if (!loading && loaded) {
            if (response != null && response.hasPage() && response.getPage().hasNextPage()) {
                getNotifications(response.getPage().getNextPage(), response.getPage().getDatetime(), false);
                return;
            }
        }
        // Otherwise the load-more footer is ended after 1.5 s, but only if the last request has
        // completed; a pending request's callback handles the footer itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loaded) {
                    adapter.loadMoreEnd(true);
                }
            }
        }, 1500);
    }

    @Override
    public void onRefresh() {
        // A refresh sends no cursor and replaces the whole list. It is skipped while loading, and
        // the callback of the pending request then stops the swipe spinner.
        if (!loading) {
            getNotifications(null, null, true);
        }
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int pos) {

        // Positions at or past the list size are ignored, such as the load-more footer row.
        if (viewHolder.getAdapterPosition() >= notifications.size()) {
            return;
        }
        // The model is read before removal because remove shifts later rows down. The row
        // disappears locally first, and the server delete follows whatever its result.
        NotificationModel notificationModel = notifications.get(viewHolder.getAdapterPosition());
        adapter.remove(viewHolder.getAdapterPosition());
        deleteNotification(notificationModel);
    }

    /**
     * Set text for different empty screen state
     *
     * @param empty   whether the empty view is shown
     * @param message title shown in the empty view
     */
    private void emptyViewVisibility(boolean empty, String message) {
        // When shown, the empty view always uses the blank-state image and hides the detail text,
        // so only the title changes between the error and no-data states.
        if (!empty) {
            viewEmpty.setVisibility(View.GONE);
        } else {

            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.notification_blankstate);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * nextPage and dateTime are null for the first page and for a refresh; refresh true replaces
     * the shown list and false appends. Setting loading true and loaded false before enqueueing
     * blocks overlapping refresh and load-more requests.
     */
    private void getNotifications(Long nextPage, Long dateTime, final boolean refresh) {

        // The centre spinner appears only before the first completed request. Example: the first
        // call has loaded false and shows it; a later pull-to-refresh has loaded true and relies
        // on the swipe spinner instead.
        if (!loaded)
            progressBar.setVisibility(View.VISIBLE);
        loaded = false;
        loading = true;
        ApiCallback getNotificationCallback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse baseResponse) {
                // Both progress indicators are cleared on every callback, success or error.
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);

                if (error != null) {
                    loaded = true;
                    loading = false;
                    Logger.d("err " + error);
                    // On error the empty view shows the server message only when nothing is listed
                    // yet, so a failed page load keeps the rows already shown.
                    if (notifications.size() == 0) {
                        emptyViewVisibility(true, error.getMessage());
                    }
                } else {
                    // The empty view is hidden before parsing and shown again further down if the
                    // list is still empty.
                    emptyViewVisibility(false, "");
                    response = baseResponse;
                    JsonArray jsonArray = (JsonArray) baseResponse.getData();
                    if (jsonArray != null) {
                        Logger.d("jsonArray " + jsonArray.toString());

                        try {
                            // This local list shadows the field, which is why the field is reached
                            // through NotificationActivity.this below.
                            ArrayList<NotificationModel> notifications = new ArrayList<>();

                            // The Gson array is re-serialised into org.json because
                            // NotificationModel is built from a JSONObject; a JSONException jumps
                            // to the catch and skips the rest of the update.
                            JSONArray jsonArrayOfBanner = new JSONArray(jsonArray.toString());
                            for (int i = 0; i < jsonArrayOfBanner.length(); i++) {
                                JSONObject jsonObject = jsonArrayOfBanner.getJSONObject(i);
                                NotificationModel notification = new NotificationModel(jsonObject);
                                notifications.add(notification);
                            }

                            // A null adapter marks the first successful response: the adapter,
                            // click handling, paging, swipe support, tutorial and settings prompt
                            // are wired once here, and later responses take the else branch.
                            if (adapter == null) {
                                NotificationActivity.this.notifications.addAll(notifications);

                                // initialize notification list adapter
                                adapter = new NotificationAdapter(NotificationActivity.this, NotificationActivity.this.notifications);
                                recycleNotification.setItemAnimator(new DefaultItemAnimator());
                                adapter.setEnableLoadMore(true);
                                recycleNotification.setAdapter(adapter);
                                // Tapping an unread item sends the read request and sets its
                                // status to READ locally at once, and the target opens from
                                // markAsRead's callback; a read item opens directly. A null intent
                                // from getNotificationIntent leaves the user on this screen.
                                OnItemClickListener onItemClickListener = new OnItemClickListener() {
                                    @Override
                                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        if (NotificationActivity.this.adapter.getData().get(position).getStatus().equalsIgnoreCase("UNREAD")) {
                                            markAsRead(NotificationActivity.this.adapter.getData().get(position));
                                            NotificationActivity.this.adapter.getData().get(position).setStatus("READ");
                                            NotificationActivity.this.adapter.notifyDataSetChanged();
                                        } else {
                                            Intent intent = AppUtils.getNotificationIntent(NotificationActivity.this, NotificationActivity.this.adapter.getData().get(position).getType(), NotificationActivity.this.adapter.getData().get(position).getSubType(), NotificationActivity.this.adapter.getData().get(position).getId(), NotificationActivity.this.adapter.getData().get(position).getMappingId(), true, false);
                                            if (intent != null) {
                                                startActivity(intent);
                                                AppUtils.animateActivityTransition(NotificationActivity.this, true);
                                            }
                                        }
                                    }
                                };
                                recycleNotification.addOnItemTouchListener(onItemClickListener);
                                adapter.setOnLoadMoreListener(NotificationActivity.this, recycleNotification);

                                // A response without page info is treated as the only page, so
                                // load-more is ended at once.
                                if (response != null && !response.hasPage()) {
                                    adapter.loadMoreEnd(true);
                                }
                                // Swipes reported by this callback arrive in onItemSwiped, which
                                // removes the row and deletes it on the server.
                                MediaSwipeCallback mSwipeCallback = new MediaSwipeCallback(0,
                                        4, NotificationActivity.this);

                                ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mSwipeCallback);
                                mItemTouchHelper.attachToRecyclerView(recycleNotification);
                                // After 100 ms the list scrolls to the top and the first row's
                                // card is looked up. If row 0 is not laid out, for example when
                                // the list is empty, findViewByPosition returns null, the
                                // exception is caught, and no tutorial is shown.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            recycleNotification.smoothScrollToPosition(0);
                                            View viewNotification = recycleNotification.getLayoutManager().findViewByPosition(0).findViewById(R.id.card_view);
                                            showFirstItemTutorial(viewNotification);
                                        } catch (Exception e) {

                                            e.printStackTrace();
                                        }
                                    }
                                }, 100);

                                // The counter is read before being incremented, and the dialog
                                // appears only when system notifications are disabled and the
                                // stored count is 1, 5 or 10. Example: a stored 5 shows the dialog
                                // and then 6 is saved. It increments once per adapter build,
                                // whether or not the dialog shows.
                                int count = PreferenceStore.getInstance(NotificationActivity.this, PrefKeys.PREF_NAME).getInt("pref_dialog_shown_for_noti_settings_count");
                                Logger.d("count " + count);
                                if (!NotificationManagerCompat.from(NotificationActivity.this).areNotificationsEnabled() && (count == 1 || count == 5 || count == 10)) {
                                    // Only the dialog's action button opens the notification
                                    // categories screen; other clicks do nothing here.
                                    View.OnClickListener listener = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (v.getId() == R.id.btnAction) {
                                                Intent i = new Intent(NotificationActivity.this, NotificationCategoriesActivityKt.class);
                                                startActivity(i);
                                                AppUtils.animateActivityTransition(NotificationActivity.this, true);
                                            }
                                        }
                                    };
                                    AppUtils.showAlertDialog(NotificationActivity.this, getString(R.string.notification_setting_info_title), getString(R.string.notification_setting_info_msg), "", true, 3, getString(R.string.goto_settings), getString(R.string.btn_cancel), listener, false);
                                }
                                PreferenceStore.getInstance(NotificationActivity.this, PrefKeys.PREF_NAME).putInt("pref_dialog_shown_for_noti_settings_count", ++count);
                            } else {
                                // A refresh clears and refills the shared list, hands it back
                                // through setNewData, and re-enables load-more, which an earlier
                                // loadMoreEnd may have turned off.
                                if (refresh) {
                                    adapter.getData().clear();
                                    NotificationActivity.this.notifications.clear();
                                    NotificationActivity.this.notifications.addAll(notifications);
                                    adapter.setNewData(NotificationActivity.this.notifications);
                                    adapter.setEnableLoadMore(true);
                                } else {
                                    // Load-more appends the parsed page and returns the footer to
                                    // its idle state.
                                    adapter.addData(notifications);
                                    adapter.loadMoreComplete();
                                }
                                // On later responses, a nextPage of 0 marks the last page.
                                // Example: page info with nextPage 0 ends load-more, so no further
                                // page is requested.
                                if (response != null && response.hasPage() && response.getPage().getNextPage() == 0)
                                    adapter.loadMoreEnd(true);
                            }
                            // Flags are reset only after the list is updated, so a refresh or
                            // load-more started from an adapter callback during the update is
                            // still blocked.
                            swipeLayout.setRefreshing(false);
                            loaded = true;
                            // The no-data message replaces the hidden empty view when the shared
                            // list is empty after this response, for example when a refresh
                            // returns an empty page.
                            if (NotificationActivity.this.notifications.size() == 0) {
                                emptyViewVisibility(true, getString(R.string.no_notification_data_found));
                            }
                            loading = false;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // A response with null data just clears the flags; the empty view stays
                        // hidden from the step above.
                        loaded = true;
                        loading = false;
                    }
                }
            }
        };


        String userId = AppUtils.getUserId(NotificationActivity.this);
        int role = NorviRex.getInstance().getRole();

        // The list request carries the device id, access token and the paging cursor, and its
        // result arrives in getNotificationCallback.
        ApiClient.enqueue("endorse-player", NorviRex.apiClient.getInAppNotifications(AppUtils.getDeviceId(NotificationActivity.this), NorviRex.getInstance().getAccessToken2(), "ALL", 100, nextPage, dateTime), getNotificationCallback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home finishes the activity through AppUtils, and the settings item opens the categories
        // screen; both still fall through to the superclass result.
        switch (id) {
            case android.R.id.home:
                AppUtils.finishActivity(this);
                break;
            case R.id.action_settings:
                Intent i = new Intent(NotificationActivity.this, NotificationCategoriesActivityKt.class);
                startActivity(i);
                AppUtils.animateActivityTransition(NotificationActivity.this, true);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The callback only hides the indicators and logs the outcome; the row already removed in
     * onItemSwiped stays removed whatever the server answers.
     */
    private void deleteNotification(final NotificationModel notificationModel) {
        progressBar.setVisibility(View.VISIBLE);
        ApiCallback deleteCallBack = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                if (error != null) {
                    Logger.d("err " + error);
                }
                if (baseResponse != null) {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();

                    if (jsonObject != null) {
                        Logger.d("jsonObject " + jsonObject.toString());
                    }
                }
            }
        };

        String userId = AppUtils.getUserId(NotificationActivity.this);
        int role = NorviRex.getInstance().getRole();
        ApiClient.enqueue("endorse-player", NorviRex.apiClient.removeInAppNotification(AppUtils.getDeviceId(NotificationActivity.this), NorviRex.getInstance().getAccessToken2(), notificationModel.getNotificationId()), deleteCallBack);
    }

    @Override
    public void setTitle(CharSequence title) {
        // With an action bar, the whole title is given the Roboto Slab span before it is set and
        // passed on to AppUtils; without one, the platform title is used unchanged.
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.updateActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else
            super.setTitle(title);
    }

    /**
     * The delete tutorial runs once per install: the preference flag is written as soon as the
     * overlay is scheduled, before the 500 ms delay, so leaving early still counts as shown.
     */
    private void showFirstItemTutorial(View view) {
        if (view == null) {
            Logger.d("VIEW NULL");
            return;
        }

        boolean isShownNotiDeleteTutorial = PreferenceStore.getInstance(this, PrefKeys.PREF_NAME).getBoolean("key_notification_delete", false);

        if (isShownNotiDeleteTutorial)
            return;

        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runDeleteTutorial(view);
                }
            }, 500);
            PreferenceStore.getInstance(this, PrefKeys.PREF_NAME).putBoolean("key_notification_delete", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After 200 ms the settings menu view is looked up in the toolbar and kept in settingsView, so
     * the settings tutorial's listener can compare ids. A null lookup ends the tutorial chain in
     * runSettingsTutorial.
     */
    void scheduleSettingsTutorial() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    View view = toolbar.findViewById(R.id.action_settings);
                    settingsView = view;
                    runSettingsTutorial(view);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clicking the target card or Next moves on to the settings tutorial; the language option
     * switches the guide language and rebuilds this overlay with the new strings; Skip only
     * dismisses, ending the chain.
     */
    private void runDeleteTutorial(final View view) {

        if (view == null) {
            return;
        }
        ViewActionListener viewActionListener = new ViewActionListener() {
            @Override
            public void onViewAction(int id, View clickedView) {
                if (id == view.getId()) {
                    dismissHelpOverlay();
                    scheduleSettingsTutorial();
                } else if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.changeGuideLanguage(NotificationActivity.this);
                    dismissHelpOverlay();
                    runDeleteTutorial(view);
                } else if (id == R.id.btnNext) {
                    dismissHelpOverlay();
                    scheduleSettingsTutorial();
                } else if (id == R.id.btnSkip) {
                    dismissHelpOverlay();
                }
            }
        };
        // Any earlier overlay is dismissed before the field is replaced, as happens when the
        // language option rebuilds this tutorial.
        if (helpOverlay != null) {
            helpOverlay.dismiss();
        }
        helpOverlay = new ShowcaseView(this, view);
        helpOverlay.setShape(1);
        helpOverlay.setTitle(AppUtils.getLocalizedString(this, R.string.noti_delete_help_title));
        helpOverlay.setDescription(AppUtils.getLocalizedString(this, R.string.delete_noti_help_detail));
        helpOverlay.setLanguageText(AppUtils.getLocalizedString(this, R.string.guide_language));
        helpOverlay.setActionButtonsVisible(true);
        helpOverlay.setActionButtonsVisible(true);
        helpOverlay.addClickListener(view.getId(), viewActionListener);
        helpOverlay.show();

    }

    /**
     * Any open overlay, normally the delete tutorial, is dismissed before the new one replaces it
     * in the shared field. Clicking the settings view ends the chain, and the language option
     * rebuilds this overlay.
     */
    private void runSettingsTutorial(final View view) {
        if (view == null) {
            return;
        }

        dismissHelpOverlay();

        ViewActionListener viewActionListener = new ViewActionListener() {
            @Override
            public void onViewAction(int id, View view2) {
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.changeGuideLanguage(NotificationActivity.this);
                    dismissHelpOverlay();
                    runSettingsTutorial(view);
                } else if (id == settingsView.getId()) {
                    dismissHelpOverlay();
                }
            }
        };
        helpOverlay = new ShowcaseView(this, view);
        helpOverlay.setShape(0);
        helpOverlay.setTitle(AppUtils.getLocalizedString(this, R.string.notification_settings_help_title));
        helpOverlay.setDescription(AppUtils.getLocalizedString(this, R.string.notification_settings_help));
        helpOverlay.setLanguageText(AppUtils.getLocalizedString(this, R.string.guide_language));
        helpOverlay.setHighlightPadding(AppUtils.dpToPx(this, 4));
        helpOverlay.addClickListener(view.getId(), viewActionListener);
        helpOverlay.addClickListener(R.id.tvShowCaseLanguage, viewActionListener);
        helpOverlay.show();
    }

    /**
     * The field is not cleared after dismissal, so later calls dismiss the same overlay again
     * until a new one is assigned.
     */
    void dismissHelpOverlay() {
        if (helpOverlay != null) {
            helpOverlay.dismiss();
        }
    }


    /**
     * The target screen opens only from this callback, and only when baseResponse is not null, so
     * an unread item's navigation waits for the server. The local READ status set by the click
     * handler is not reverted when the call fails.
     */
    private void markAsRead(NotificationModel notification) {
        progressBar.setVisibility(View.VISIBLE);
        ReadNotificationRequest readNotificationRequest = new ReadNotificationRequest(notification.getNotificationId());

        ApiCallback markAsReadCallback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                if (error != null) {
                    Logger.d("err " + error);
                }
                if (baseResponse != null) {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();

                    if (jsonObject != null) {
                        Logger.d("jsonObject " + jsonObject.toString());
                    }
                    Intent i = AppUtils.getNotificationIntent(NotificationActivity.this, notification.getType(), notification.getSubType(), notification.getId(), notification.getMappingId(), true, false);
                    if (i != null) {
                        startActivity(i);
                        AppUtils.animateActivityTransition(NotificationActivity.this, true);
                    }
                }
            }
        };

        String userId = AppUtils.getUserId(NotificationActivity.this);
        int role = NorviRex.getInstance().getRole();
        ApiClient.enqueue("endorse-player", NorviRex.apiClient.markNotificationRead(AppUtils.getDeviceId(NotificationActivity.this), NorviRex.getInstance().getAccessToken2(), readNotificationRequest), markAsReadCallback);
    }
}
