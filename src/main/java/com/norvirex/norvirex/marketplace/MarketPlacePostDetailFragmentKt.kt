/*
 * Fetches one post, fills its views and then lets the user reach the seller. loadPost stores the
 * parsed response in details, which contactSeller reads later, so the contact button does nothing
 * until a load has succeeded. contactSeller turns the post's contact type into a dial, mail or
 * view intent. CHAT goes through openChat, which first makes sure a Firebase user is signed in and
 * then opens ChatActivity.
 */
package com.norvirex.norvirex.marketplace

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.util.AppUtils
import app.util.DialogUtils
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.chat.ChatActivity
import com.norvirex.norvirex.marketplace.model.MarketPlaceData
import com.norvirex.norvirex.marketplace.model.MarketPlaceDetailsData

/**
 * One marketplace post ("market_place_id"), from getMarketplaceDetailData: photo, title, price,
 * description, cities, seller and tags, and a button to contact the seller the way the post says
 * (call, WhatsApp, e-mail, website or a chat with the seller).
 */
class MarketPlacePostDetailFragmentKt : Fragment() {

    /**
     * Null until loadPost succeeds; contactSeller returns early while it is null.
     */
    var details: MarketPlaceDetailsData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_market_place_post_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rvPostCities).layoutManager = LinearLayoutManager(activity)
        view.findViewById<View>(R.id.btnContactSeller).setOnClickListener { contactSeller() }
        // -1 when the fragment has no arguments.
        loadPost(arguments?.getInt("market_place_id", -1) ?: -1)
    }

    private fun loadPost(marketPlaceId: Int) {
        // Skipped when the fragment is not attached to an activity.
        val ctx = activity ?: return
        ApiClient.execute("get_marketplace_detail_data", NorviRex.apiService.getMarketplaceDetailData(
            AppUtils.getDeviceId(ctx), NorviRex.getApp().accessToken, marketPlaceId), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                // A reply that arrives after the view is gone is dropped whole, details included,
                // because this check comes before the error handling.
                val root = view ?: return
                if (err != null) {
                    DialogUtils.showError(activity, err.message)
                    return
                }
                val json = response?.jsonObject ?: return
                details = Gson().fromJson(json.toString(), MarketPlaceDetailsData::class.java)
                val post = details?.marketPlaceData ?: return
                root.findViewById<TextView>(R.id.tvPostTitle).text = Html.fromHtml(post.title ?: "")
                // The price is prefixed with the rupees string; an empty price leaves the field
                // blank.
                root.findViewById<TextView>(R.id.tvPostPrice).text = if (AppUtils.isEmptyString(post.price)) "" else getString(R.string.rupees) + post.price
                root.findViewById<TextView>(R.id.tvPostDescription).text = Html.fromHtml(post.description ?: "")
                root.findViewById<TextView>(R.id.tvPostSeller).text = post.sellerName
                root.findViewById<TextView>(R.id.tvPostTags).text = details?.tags?.joinToString(", ") ?: ""
                // Falls back to the generic contact label when the post has no action button name.
                root.findViewById<TextView>(R.id.btnContactSeller).text = if (AppUtils.isEmptyString(post.actionButtonName)) getString(R.string.market_contact_seller) else post.actionButtonName
                // Only the first media item is shown.
                post.marketPlaceMedia?.firstOrNull()?.let {
                    AppUtils.loadImage(activity, it.mediaUrl, root.findViewById<ImageView>(R.id.ivPostImage), true, true, -1, false, null, "", "")
                }
                post.cities?.let {
                    root.findViewById<RecyclerView>(R.id.rvPostCities).adapter = MarketPlacePostDetailActivity.LocationsAdapterKt(R.layout.raw_city, it)
                }
            }
        })
    }

    private fun contactSeller() {
        val post = details?.marketPlaceData ?: return
        // Each type maps to one URI, e.g. country code "+44" and mobile "123" give wa.me/44123 for
        // WhatsApp, with the plus removed, and tel:+44123 for a call; CHAT and unknown types leave
        // without starting an intent.
        val uri = when (post.contactType) {
            "CALL_ME" -> Uri.parse("tel:" + (post.countryCode ?: "") + post.mobile)
            "WHATSAPP_ME" -> Uri.parse("https://wa.me/" + (post.countryCode ?: "").replace("+", "") + post.mobile)
            "EMAIL_ME" -> Uri.parse("mailto:" + post.email)
            "WEBSITE" -> Uri.parse(post.websiteUrl)
            "CHAT" -> return openChat(post)
            else -> return
        }
        // Calls only open the dialer; e-mail uses SENDTO so that mail apps handle the mailto URI;
        // every other type is viewed.
        val action = if (post.contactType == "CALL_ME") Intent.ACTION_DIAL else if (post.contactType == "EMAIL_ME") Intent.ACTION_SENDTO else Intent.ACTION_VIEW
        // An intent no app can handle is caught and only logged, so the tap does nothing.
        try {
            startActivity(Intent(action, uri))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** The chat with the post's seller, signing in to the chat first, as the post's story (StoryMarketMediaActivityKt) does. */
    private fun openChat(post: MarketPlaceData) {
        val ctx = activity ?: return
        // A user not signed in to the app gets a login message and no chat.
        if (NorviRex.getApp().isUserMissing()) return DialogUtils.showMessage(ctx, getString(R.string.please_login_msg))
        val auth = FirebaseAuth.getInstance()
        // Without a Firebase user, a custom token is fetched and used to sign in, and openChat
        // runs again on success; that second pass finds the user and goes on to the chat.
        if (auth.currentUser == null) {
            ApiClient.request("get-custom-token", NorviRex.apiService.createFirebaseCustomAuthToken(AppUtils.getDeviceId(ctx), NorviRex.getApp().accessToken2), object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    val token = response?.jsonObject?.optString("firebase_token")
                    // A failed request or an empty token ends the attempt without any message.
                    if (err == null && !token.isNullOrEmpty()) auth.signInWithCustomToken(token).addOnCompleteListener(SignInCompleteListener).addOnSuccessListener {
                        // isAdded skips the retry if the fragment left its activity while signing
                        // in.
                        if (isAdded) openChat(post)
                    }
                }
            })
            // Returns now; in this case the chat opens only from the sign-in success callback.
            return
        }
        val intent = Intent(ctx, ChatActivity::class.java)
        // A missing seller user id ends here without opening the chat.
        intent.putExtra("playerId", post.userId?.toInt() ?: return)
        intent.putExtra("extra_chat_type", "market")
        // requireArguments throws if there are no arguments; newInstance always sets them.
        intent.putExtra("market_place_id", requireArguments().getInt("market_place_id"))
        intent.putExtra("extra_chat_msg", getString(R.string.market_contact_text, post.sellerName, NorviRex.getApp().currentUser?.name))
        startActivity(intent)
    }

    companion object {
        @JvmStatic
        fun newInstance(marketPlaceId: Int): MarketPlacePostDetailFragmentKt {
            val fragment = MarketPlacePostDetailFragmentKt()
            val bundle = Bundle()
            bundle.putInt("market_place_id", marketPlaceId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
