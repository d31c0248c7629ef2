/*
 * Lets the user search for match officials by name and returns the chosen or newly added official
 * to the calling activity as a result. Typing drives a debounced search: each edit restarts a 1.5
 * second timer, and once it fires with more than two characters the list state is reset and the
 * first page is requested. The response callback either builds a new grid adapter over the shared
 * officials list or, for later pages, appends to it. Paging goes through onLoadMoreRequested,
 * which reuses the page cursor from the last response. A generation counter discards responses to
 * queries that have since been replaced. Picking a row either returns the official at once
 * (association mode) or opens a verify dialog, and the add-new links open AddNewOfficialActivity,
 * whose result is passed back.
 */
package com.norvirex.norvirex.search;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.logging.core.Logger;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.analytics.ApiConstants;
import app.pin.ui.VerifyOfficialDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.AddNewOfficialActivity;
import com.norvirex.norvirex.model.MatchOfficials;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Acts as its own click listener, as the adapter's load-more listener, and as the listener the
 * verify dialog reports the chosen official to.
 */
public class SearchMatchOfficialsActivity extends AppCompatActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, VerifyOfficialDialog.OfficialSelectListener {
	@BindView(R.id.dialogProgressBar)
	public ProgressBar dialogProgressBar;
	@BindView(R.id.txt_empty)
	public TextView tvAddNew;
	@BindView(R.id.tvAddNew)
	public TextView tvAddNewNoData;
	@BindView(R.id.layTabBar)
	public LinearLayout layTabBar;
	@BindView(R.id.txt_no_data)
	public TextView tvNodata;
	@BindView(R.id.layNoData)
	public RelativeLayout layNoData;
	@BindView(com.norvirex.cau.R.id.tabLayout)
	public TabLayout tabLayout;
	@BindView(R.id.list_search)
	public RecyclerView recyclerView;
	@BindView(com.norvirex.cau.R.id.img_tool_back)
	public ImageView ivback;
	@BindView(com.norvirex.cau.R.id.img_tool_cross)
	public ImageView ivCross;
	@BindView(com.norvirex.cau.R.id.edt_tool_search)
	public EditText edtSearch;
	/**
	 * Official kind from the intent; 1 and 2 pick the umpire and scorer hints, and the value is
	 * also passed to the API and returned in results.
	 */
	public int officialType;
	public int position;
	public SearchMatchOfficialsAdapter adapter;
	/**
	 * True while a request is in flight; it blocks onLoadMoreRequested from starting a second
	 * request.
	 */
	public boolean loading;
	/**
	 * False once a new query starts or a request is sent, true once its response has been handled;
	 * it gates load-more and whether the progress bar is shown.
	 */
	public boolean searchComplete;
	/**
	 * Backing list handed to the adapter on the first page, so the adapter and this field share
	 * one list.
	 */
	public List<MatchOfficials> officials = new ArrayList<>();
	/**
	 * Last successful response; its page info drives paging.
	 */
	public BaseResponse response;
	public String searchQuery = "";
	public int matchId;
	public int matchOfficialId;
	public int groundId;
	public int tournamentId;
	/**
	 * Latest debounce timer, kept so onDestroy can cancel a pending search.
	 */
	private Timer searchTimer;
	/**
	 * Bumped for each new query; each request captures it, and callbacks whose captured value no
	 * longer matches are ignored.
	 */
	private int searchGeneration;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The window feature has to be requested before the content is set, which is why this runs
		// first.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
		}
		super.onCreate(savedInstanceState);
		AppUtils.initScreen();

		setContentView(R.layout.activity_search);
		ButterKnife.bind(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		// Missing int extras read as 0 here, but getExtras() itself must not be null;
		// tournament_id is the only extra checked first.
		officialType = getIntent().getExtras().getInt("official_type");
		matchId = getIntent().getExtras().getInt("match_id");
		groundId = getIntent().getExtras().getInt("extra_ground_id");
		position = getIntent().getExtras().getInt("position");
		matchOfficialId = getIntent().getExtras().getInt("match_official_id");
		if (getIntent().hasExtra("tournament_id")) {
			tournamentId = getIntent().getExtras().getInt("tournament_id");
		}
		ivback.setImageResource(R.drawable.ic_back_arrow_dark);
		ivCross.setVisibility(View.VISIBLE);
		layTabBar.setVisibility(View.GONE);
		tabLayout.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);

		String hint = "";
		if (officialType == 1) {
			hint = getString(R.string.search_by_umpire_name);
		} else if (officialType == 2) {
			hint = getString(R.string.search_by_scorer_name);
		} else {
			hint = getString(R.string.search_by_name);
		}
		edtSearch.setHint(hint);

		layTabBar.setVisibility(View.GONE);
		ivback.setOnClickListener(this);
		ivCross.setOnClickListener(this);
		tvAddNew.setOnClickListener(this);
		layNoData.setOnClickListener(this);
		tvAddNewNoData.setOnClickListener(this);


		edtSearch.addTextChangedListener(new TextWatcher() {
			// The field initializer stores the first timer in searchTimer as well, so it can be
			// cancelled even before any typing.
			public Timer timer = searchTimer = new Timer();

			@Override
			public void afterTextChanged(final Editable s) {
				// Cancelling the previous timer drops its pending search, so only the last edit
				// within 1.5 seconds triggers a request.
				timer.cancel();
				timer = new Timer();
				searchTimer = timer;
				// More than two characters, so three or more, counts as a searchable query; the
				// spinner appears at once while the results list hides.
				if (s.toString().length() > 2) {
					dialogProgressBar.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.GONE);
				} else {
					dialogProgressBar.setVisibility(View.GONE);
				}
				// debounce: search only after typing pauses
				timer.schedule(
						new TimerTask() {
							@Override
							public void run() {
								// TimerTask runs on the timer's background thread, so view updates
								// and the search are moved to the UI thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (s.toString().length() > 2) {
											searchQuery = edtSearch.getText().toString();
											// Clearing the list and nulling the adapter makes the
											// next response build a fresh adapter for page one,
											// and the generation bump orphans any older request
											// still in flight.
											officials.clear();
											loading = false;
											searchComplete = false;
											adapter = null;
											searchGeneration++;
											searchOfficials(null, null);
										} else {

											showResults(false);
											tvAddNew.setVisibility(View.GONE);
											tvNodata.setVisibility(View.GONE);
											layNoData.setVisibility(View.GONE);
											ivCross.setImageResource(R.drawable.ic_clear_enabled);
										}
									}
								});
							}
						},
						1500
				);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Reads the text before the edit is applied, so results stay visible while a query
				// that was already long enough is being edited.
				if (edtSearch.getText().toString().length() > 2) {
					showResults(true);
				}

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Hides results and messages immediately when the text drops to two characters or
				// fewer, without waiting for the debounce.
				if (s.toString().length() <= 2) {
					showResults(false);
					tvAddNew.setVisibility(View.GONE);
					tvNodata.setVisibility(View.GONE);
					layNoData.setVisibility(View.GONE);
					ivCross.setImageResource(R.drawable.ic_clear_enabled);

				}
			}
		});


		recyclerView.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

				// The activity's adapter is used rather than the callback parameter, and the guard
				// skips clicks before any results exist.
				if (SearchMatchOfficialsActivity.this.adapter != null && SearchMatchOfficialsActivity.this.adapter.getData().size() > 0 && position >= 0) {
					MatchOfficials o = SearchMatchOfficialsActivity.this.adapter.getData().get(position);
					// In association mode the row is returned directly; otherwise any verify
					// dialog already shown under the same tag is removed before a new one is
					// shown.
					if (AssociationMainActivity.isAssociationMode) {
						onOfficialSelected(o);
					} else {
						FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
						Fragment prev = getSupportFragmentManager().findFragmentByTag(getString(R.string.verify));
						if (prev != null) {
							fragmentTransaction.remove(prev);
						}
						fragmentTransaction.addToBackStack(null);

						VerifyOfficialDialog newFragment = VerifyOfficialDialog.Companion.newInstance(o);
						newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
						newFragment.show(fragmentTransaction, getString(R.string.verify));
					}


				}
			}
		});
	}

	/**
	 * Requests one page of 12 officials matching searchQuery; null nextPage and datetime ask for
	 * the first page, while load-more passes the cursor from the previous response.
	 */
	public final void searchOfficials(Long nextPage, Long datetime) {

		// Load-more calls arrive with searchComplete true, so the full-screen spinner only shows
		// for a new query.
		if (!searchComplete) {
			dialogProgressBar.setVisibility(View.VISIBLE);
		}
		searchComplete = false;
		loading = true;
		// Captured so the callback can tell whether its query is still the current one.
		final int generation = searchGeneration;

		ApiCallback callback = new ApiCallback() {
			@Override
			public void onResponse(ErrorResponse err, BaseResponse res) {
				// A response for an earlier query is ignored once a newer search has started.
				if (generation != searchGeneration) {
					return;
				}
				dialogProgressBar.setVisibility(View.GONE);

				// On error the list is hidden and, outside association mode, the add-new option is
				// offered for the typed query, for example ADD "smith".
				if (err != null) {
					Logger.log("err " + err);
					searchComplete = true;
					loading = false;
					showResults(false);
					ivCross.setImageResource(R.drawable.ic_clear_enabled);
					if (!AssociationMainActivity.isAssociationMode) {
						layNoData.setVisibility(View.VISIBLE);
						tvAddNewNoData.setVisibility(View.VISIBLE);
						tvAddNewNoData.setText("ADD \"" + searchQuery + "\"");
					} else {
						tvNodata.setText("Please contact " + getString(R.string.app_name) + " admin. This official is not added by " + getString(R.string.app_name));
						tvNodata.setVisibility(View.VISIBLE);

					}

					return;
				}

				response = res;
				Logger.logWithTag("SearchActivity", "response: " + res);
				// The payload is expected to be a JSON array; it is reparsed with org.json because
				// MatchOfficials is built from JSONObject.
				JsonArray jsonArray = (JsonArray) res.getData();
				Logger.log("JSON " + jsonArray);

				tvNodata.setVisibility(View.GONE);

				try {

					// The add-new option is shown even when matches are found, outside association
					// mode.
					if (!AssociationMainActivity.isAssociationMode) {
						layNoData.setVisibility(View.VISIBLE);
						tvAddNewNoData.setVisibility(View.VISIBLE);
						tvAddNewNoData.setText("ADD \"" + searchQuery + "\"");
					}

					List<MatchOfficials> matchOfficials = new ArrayList<>();
					JSONArray array = new JSONArray(jsonArray.toString());
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						MatchOfficials u = new MatchOfficials(object);
						matchOfficials.add(u);
					}

					// A null adapter means this is the first page of the current query; otherwise
					// the page is appended.
					if (adapter == null) {
						officials.addAll(matchOfficials);
						adapter = new SearchMatchOfficialsAdapter(R.layout.raw_team_player_grid_activity, officials, SearchMatchOfficialsActivity.this, true);
						adapter.setEnableLoadMore(true);
						recyclerView.setVisibility(View.VISIBLE);
						recyclerView.setAdapter(adapter);
						adapter.setOnLoadMoreListener(SearchMatchOfficialsActivity.this, recyclerView);
						// With no page info there is nothing more to load, so load-more is ended
						// right away.
						if (response != null && !response.hasPage()) {
							adapter.loadMoreEnd(true);
						}

						if (officials.size() == 0) {
							showResults(false);
							ivCross.setImageResource(R.drawable.ic_clear_enabled);
							if (!AssociationMainActivity.isAssociationMode) {
								layNoData.setVisibility(View.VISIBLE);
								tvAddNewNoData.setVisibility(View.VISIBLE);
								tvAddNewNoData.setText("ADD \"" + edtSearch.getText().toString() + "\"");
							}

						} else {
							showResults(true);
							ivCross.setImageResource(R.drawable.ic_clear_enabled);

						}

					} else {
						adapter.addData(matchOfficials);
						adapter.loadMoreComplete();
						// A next page of 0 marks the last page.
						if (response != null && response.hasPage() && response.getPage().getNextPage() == 0) {
							adapter.loadMoreEnd(true);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached after a JSONException as well, so a bad payload does not leave loading
				// stuck true.
				loading = false;
				searchComplete = true;
			}
		};

		Call<JsonObject> call = null;
		if (AssociationMainActivity.isAssociationMode) {

			call = NorviRex.apiService.searchAssociationOfficials(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), ApiConstants.ASSOCIATION_ID, officialType, "name", searchQuery, nextPage, datetime, 12);
		} else {

			call = NorviRex.apiService.searchMatchOfficials(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), officialType, "name", searchQuery, nextPage, datetime, 12);

		}

		ApiClient.enqueue("search_official", call, callback);

	}

	/**
	 * Installs a new three-column vertical staggered grid on each call, then toggles the list's
	 * visibility.
	 */
	public final void showResults(boolean show) {
		StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(staggeredGridLayoutManager);
		if (show) {
			recyclerView.setVisibility(View.VISIBLE);
		} else {
			recyclerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoadMoreRequested() {
		// A next page is fetched only when no request is running, the last one finished, and its
		// response reports a further page.
		if (!loading && searchComplete && response != null && response.hasPage() && response.getPage().hasNextPage()) {
			searchOfficials(response.getPage().getNextPage(), response.getPage().getDatetime());
		} else {
			// Otherwise, after 1.5 seconds, the footer is ended if a search has finished and an
			// adapter exists.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (searchComplete && adapter != null) {
						adapter.loadMoreEnd(true);
					}
				}
			}, 1500);
		}
	}

	@Override
	public void onStop() {
		// Cancels any search request queued under this tag so its callback does not touch the
		// views after the activity stops.
		ApiClient.cancel("search_official");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Stops a pending debounce task from starting a search after the activity is destroyed.
		if (searchTimer != null) {
			searchTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onOfficialSelected(MatchOfficials official) {
		Intent intent = new Intent();
		intent.putExtra("selected_official", official);
		intent.putExtra("from_add", false);
		intent.putExtra("official_type", officialType);
		intent.putExtra("position", position);
		intent.putExtra("match_official_id", matchOfficialId);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AppUtils.finishActivity(this);
	}

	@Override
	public void onClick(View view) {
		// Back closes the screen; the three add-new views all open the add screen with the current
		// query; the cross clears the text.
		switch (view.getId()) {
			case com.norvirex.cau.R.id.img_tool_back:
				AppUtils.hideKeyboard(this, view);
				AppUtils.finishActivity(this);
				break;
			case R.id.txt_empty:
			case R.id.tvAddNew:
			case R.id.layNoData:
				AppUtils.hideKeyboard(this, view);
				Intent intent = new Intent(SearchMatchOfficialsActivity.this, AddNewOfficialActivity.class);
				intent.putExtra("match_id", matchId);
				intent.putExtra("extra_ground_id", groundId);
				intent.putExtra("official_type", officialType);
				intent.putExtra("position", position);
				intent.putExtra("match_official_id", matchOfficialId);
				intent.putExtra("tournament_id", tournamentId);
				intent.putExtra("search", edtSearch.getText().toString());
				// Request code 3 is the one onActivityResult checks for.
				startActivityForResult(intent, 3);
				AppUtils.applyTransition(this, true);
				break;
			case com.norvirex.cau.R.id.img_tool_cross:
				// Setting empty text fires the watcher, which hides the results.
				edtSearch.setText("");
				ivCross.setImageResource(R.drawable.ic_clear_disabled);
				break;

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards a successful add to the caller with from_add true and the same slot details;
		// this screen closes after the add screen returns, whether or not the add succeeded.
		if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				data.putExtra("from_add", true);
				data.putExtra("official_type", officialType);
				data.putExtra("position", position);
				data.putExtra("match_official_id", matchOfficialId);
				setResult(RESULT_OK, data);
			}
			finish();
			AppUtils.applyTransition(this, false);
		}
	}
}
