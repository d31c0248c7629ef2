/*
 * Shows either the followers or the following list of a player and lets the signed-in user follow,
 * unfollow, block or unblock entries. The fragment builds a FollowsAdapter in onViewCreated, and
 * an outside caller supplies rows through setData2 or updateAdapterData. An empty list switches to
 * an empty-state panel. Child clicks on a row check that a user is signed in, optionally confirm
 * through a dialog, then call toggleFollow or toggleBlock. Those send an API request and, on
 * success, flip the player's local flag and rebind that player's row.
 */
package com.norvirex.norvirex.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.search.AnalyticsHelper;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class FollowsListFragment extends Fragment {

  @BindView(R.id.rvStates)
  public RecyclerView recyclerFollows;
  @BindView(R.id.txt_error)
  public TextView txt_error;
  @BindView(R.id.progressBar)
  public ProgressBar progressBar;
  @BindView(R.id.viewEmpty)
  public View viewEmpty;
  @BindView(R.id.tvTitle)
  public TextView tvTitle;
  @BindView(R.id.tvDetail)
  public TextView tvDetail;
  @BindView(R.id.ivImage)
  public ImageView ivImage;

  public FollowsAdapter adapter;
  /**
   * True when this instance lists who the player follows, false when it lists followers; it picks
   * the empty-state text.
   */
  public boolean following = false;
  /**
   * Read from the hosting activity's intent; combined with following it decides whether rows show
   * the block label.
   */
  public boolean myProfile = false;

  public FollowsListFragment() {
  }

  /**
   * Cancels pending follow/unfollow calls enqueued under "follow-player" once the fragment is no
   * longer visible.
   */
  @Override public void onStop() {
    super.onStop();
    ApiClient.cancel("follow-player");
  }



  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_states_list, container, false);
    ButterKnife.bind(this, view);
    // getArguments() must be non-null here, so the fragment has to be created with an arguments
    // bundle.
    following = getArguments().getBoolean("following", false);
    // The empty panel starts hidden; only updateAdapterData shows it.
    showEmptyState(false, getString(following ? com.norvirex.norvirex.R.string.no_following_connections : com.norvirex.norvirex.R.string.no_followers_connections));
    myProfile = getActivity().getIntent().getBooleanExtra("myProfile", false);
    return view;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    recyclerFollows.setLayoutManager(new LinearLayoutManager(getActivity()));
    // A tap on a row opens that player's profile. Taps on the registered child views go to
    // onItemChildClick instead.
    recyclerFollows.addOnItemTouchListener(new OnItemClickListener() {
      @Override
      public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        Player player = (Player) adapter.getData().get(position);
        AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), (player.getPkPlayerId()), null, null);
      }

      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Player player = (Player) adapter.getData().get(position);
        // Dispatches on the clicked child id: follow button, block label, or player photo.
        if (view.getId() == R.id.btnFollow) {
          if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
            return;
          }

          // Unfollowing needs confirmation; the dialog's listener runs toggleFollow only when its
          // action button is pressed, so cancel does nothing. Following happens at once.
          if (player.getIsFollow() == 1) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
              @Override public void onClick(View v) {
                if (v.getId() == R.id.btnAction) {
                  toggleFollow(player, position);
                }
              }
            };

            AppUtils.showDialog(getActivity(), getString(com.norvirex.norvirex.R.string.following), getString(com.norvirex.norvirex.R.string.alert_msg_unfollow, player.getName()), "", Boolean.TRUE,
                3, getString(com.norvirex.norvirex.R.string.btn_warning), getString(com.norvirex.norvirex.R.string.btn_cancel), onClickListener, false);
          } else {
            toggleFollow(player, position);
          }
        } else if (view.getId() == com.norvirex.norvirex.R.id.tvBlock) {
          if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
            return;
          }

          // Blocking needs the same kind of confirmation, while unblocking (isBlock other than 0)
          // runs immediately.
          if (player.getIsBlock() == 0) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
              @Override public void onClick(View v) {
                if (v.getId() == R.id.btnAction) {
                  toggleBlock(player, position);
                }
              }
            };
            AppUtils.showDialog(getActivity(), getString(com.norvirex.norvirex.R.string.block_user), getString(com.norvirex.norvirex.R.string.alert_msg_block, player.getName()), "", Boolean.TRUE,
                1, getString(com.norvirex.norvirex.R.string.btn_block), getString(com.norvirex.norvirex.R.string.btn_cancel), onClickListener, false);
          } else {
            toggleBlock(player, position);
          }
        }else if (view.getId() == com.norvirex.norvirex.R.id.ivPlayer) {
          AppUtils.openImage(getActivity(), player.getPhoto());
        }
      }
    });

    adapter = new FollowsAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_player_follow, new ArrayList<>());
    // The block label appears only on the followers list of the user's own profile: following
    // false and myProfile true.
    adapter.showBlockButton = !following && myProfile;
    recyclerFollows.setAdapter(adapter);
  }

  /**
   * Matches by reference, not by equals, so it finds the exact Player object the click captured.
   * It returns -1 once that object is no longer in the adapter's list.
   */
  private int indexOfPlayer(Player player) {
    List<?> data = adapter.getData();
    for (int i = 0; i < data.size(); i++) {
      if (data.get(i) == player) {
        return i;
      }
    }
    return -1;
  }

  public void setData2(List<Player> list) {
    Logger.logWithTag("setData", "call");
    updateAdapterData(list);
  }

  /**
   * With a null adapter the rows are not set, but the empty state is still updated. A null list
   * hides the empty panel; only a non-null list of size 0 shows it.
   */
  public final void updateAdapterData(List<Player> responses) {
    if (adapter != null) {
      Logger.logWithTag("setData", "adapter");
      adapter.setNewData(responses);
      Logger.logWithTag("setData", "adapter size " + adapter.getData().size());
    } else {
      Logger.logWithTag("setData", "NULL");
    }

    if (responses != null && responses.size() == 0) {
      showEmptyState(true, getString(following ? com.norvirex.norvirex.R.string.no_following_connections : com.norvirex.norvirex.R.string.no_followers_connections));
    } else {
      showEmptyState(false, "");
    }
  }

  /**
   * When shown, the panel always uses the connections image, puts the message in the title and
   * hides the detail text; hiding ignores the message.
   */
  public final void showEmptyState(boolean show, String message) {
    if (!show) {
      viewEmpty.setVisibility(View.GONE);
    } else {
      viewEmpty.setVisibility(View.VISIBLE);
      ivImage.setVisibility(View.VISIBLE);
      ivImage.setImageResource(com.norvirex.norvirex.R.drawable.connections_blank_stat);
      tvTitle.setText(message);
      tvDetail.setVisibility(View.GONE);
    }
  }

  /**
   * The request direction comes from the current flag: isFollow 0 sends follow, anything else
   * sends unfollow. Only the follow direction logs the analytics event, and a failure there is
   * caught so the request still goes out.
   */
  public final void toggleFollow(Player player, int position) {
    if (player == null) {
      return;
    }

    PlayerIdRequest request = new PlayerIdRequest(String.valueOf(player.getPkPlayerId()));
    Call<JsonObject> callFollow;

    if (player.getIsFollow() == 0) {
      callFollow = NorviRex.apiService.followPlayer(AppUtils.getAuthToken(getActivity()), NorviRex.getInstance().getAccessToken2(), request);
      try {
        AnalyticsHelper.getInstance(getActivity()).logEvent("global_follow_click", "destination", "player", "destinationId", "" + player.getPkPlayerId());
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      callFollow = NorviRex.apiService.unfollowPlayer(AppUtils.getAuthToken(getActivity()), NorviRex.getInstance().getAccessToken2(), request);
    }
    // The call is tagged "follow-player", so onStop can cancel it.
    ApiClient.enqueue("follow-player", callFollow, new ApiCallback() {
      @Override public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
        if (errorResponse != null) {
          Logger.log("err " + errorResponse);
        } else {
          JsonObject jsonObject = (JsonObject) baseResponse.getData();
          if (jsonObject != null) {
            // Returns when the fragment is no longer attached, which leaves the player's flag
            // unchanged.
            if (getActivity() == null) {
              return;
            }

            Logger.log("jsonObject " + jsonObject.toString());

            // The flag changes only after a successful response with data. For example, a follow
            // from 0 becomes 1, the row rebinds as "following" and a confirmation message appears;
            // an unfollow from 1 becomes 0 with no message.
            player.setIsFollow((player.getIsFollow() == 1 ? 0 : 1));
            // The row is looked up again, since the list may have been replaced while the call was
            // pending.
            int index = indexOfPlayer(player);
            if (index >= 0) {
              adapter.setData(index, player);
              adapter.notifyItemChanged(index);
            }

            if (player.getIsFollow() == 1) {
              DialogUtils.showMessage(getActivity(), "", getString(com.norvirex.norvirex.R.string.follow_player_msg));
            }
          }
        }
      }
    });
  }

  /**
   * Unlike toggleFollow, the analytics event here is logged for both block and unblock.
   */
  public final void toggleBlock(Player player, int position) {
    if (player == null) {
      return;
    }
    Call<JsonObject> callFollow;
    try {
      AnalyticsHelper.getInstance(getActivity()).logEvent("global_follow_click", "destination", "player", "destinationId", "" + player.getPkPlayerId());
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Sends the target state rather than a direction: isBlock 0 sends 1 (block), any other value
    // sends 0 (unblock).
    callFollow = NorviRex.apiService.blockUnblockFollowerPlayer(AppUtils.getAuthToken(getActivity()), NorviRex.getInstance().getAccessToken2(), player.getPkPlayerId(),
        (player.getIsBlock() == 0 ? 1 : 0));
    // Tagged "follow-team", so the cancel in onStop, which targets "follow-player", does not cover
    // this call.
    ApiClient.enqueue("follow-team", callFollow, new ApiCallback() {
      @Override public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
        if (errorResponse != null) {
          Logger.log("err " + errorResponse);
        } else {
          JsonObject jsonObject = (JsonObject) baseResponse.getData();
          if (jsonObject != null) {
            if (getActivity() == null) {
              return;
            }

            Logger.log("jsonObject " + jsonObject.toString());

            // As with follow, the local flag flips only after a successful response, and only a
            // new block (flag now 1) shows a success message.
            player.setIsBlock((player.getIsBlock() == 1 ? 0 : 1));
            int index = indexOfPlayer(player);
            if (index >= 0) {
              adapter.setData(index, player);
              adapter.notifyItemChanged(index);
            }

            if (player.getIsBlock() == 1) {
              DialogUtils.showMessage(getActivity(), "", getString(com.norvirex.norvirex.R.string.block_successfully_msg));
            }
          }
        }
      }
    });
  }
}
