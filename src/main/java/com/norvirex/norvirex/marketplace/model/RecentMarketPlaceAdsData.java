/*
 * Turns one JSON card of the marketplace-ads row into an item that a multi-type list adapter lays
 * out by getItemType, and lets it travel as a Parcelable. The JSON constructor picks the type and
 * builds the nested MarketPlaceAds only for post cards. It copies the learn-more texts for every
 * card. MarketPlaceAds reads its seller through Gson into SellerInfo. Each Parcel constructor must
 * read its fields in the exact order that the matching writeToParcel writes them.
 */
package com.norvirex.norvirex.marketplace.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One card of the feed's "marketplace-ads" row: either a marketplace post ("type"
 * "marketplace-post", the post under "marketplace_data") or a "learn more" card ("type"
 * "learn-more": media, title, description, button_text). Any other type is 0 and the feed drops it.
 */
public class RecentMarketPlaceAdsData implements MultiItemEntity, Parcelable {
    /**
     * These are distinct non-zero values, so the default 0 of itemType never matches a known card
     * layout.
     */
    public static final int TYPE_MARKET_POST = 1;
    public static final int TYPE_LEARN_MORE = 2;

    public int itemType;
    public MarketPlaceAds marketPlaceAds;
    public String media;
    public String title;
    public String description;
    public String buttonText;

    public RecentMarketPlaceAdsData(JSONObject json) {
        String type = json.optString("type");
        // Matching ignores case, so "Marketplace-Post" also counts as a post card; a missing type
        // matches neither branch.
        if (type.equalsIgnoreCase("marketplace-post")) {
            itemType = TYPE_MARKET_POST;
            JSONObject post = json.optJSONObject("marketplace_data");
            // A post card without marketplace_data keeps marketPlaceAds null, so the views for
            // post cards must check for null.
            if (post != null) {
                marketPlaceAds = new MarketPlaceAds(post);
            }
        } else if (type.equalsIgnoreCase("learn-more")) {
            itemType = TYPE_LEARN_MORE;
        }
        // These texts are read for every card, not only for learn-more cards; optString turns a
        // missing key into an empty string.
        media = json.optString("media");
        title = json.optString("title");
        description = json.optString("description");
        buttonText = json.optString("button_text");
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * The post shown on a marketplace card.
     */
    public static class MarketPlaceAds implements Parcelable {
        public String title;
        public String media;
        public ArrayList<String> cities = new ArrayList<>();
        public SellerInfo sellerInfo;

        public MarketPlaceAds(JSONObject json) {
            title = json.optString("title");
            // No media leaves the field null, so the card shows its default image.
            media = json.isNull("media") ? null : json.optString("media");
            // A missing or non-array cities value leaves the list empty rather than null, and each
            // entry is read as a string.
            JSONArray cityArray = json.optJSONArray("cities");
            if (cityArray != null) {
                for (int i = 0; i < cityArray.length(); i++) {
                    cities.add(cityArray.optString(i));
                }
            }
            // Gson fills the seller through SellerInfo's @SerializedName keys; without
            // seller_info, sellerInfo stays null.
            JSONObject seller = json.optJSONObject("seller_info");
            if (seller != null) {
                sellerInfo = new Gson().fromJson(seller.toString(), SellerInfo.class);
            }
        }

        /**
         * Reads title, media, cities and then sellerInfo, which is the order writeToParcel writes
         * them.
         */
        protected MarketPlaceAds(Parcel in) {
            title = in.readString();
            media = in.readString();
            cities = in.createStringArrayList();
            sellerInfo = in.readParcelable(SellerInfo.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(media);
            dest.writeStringList(cities);
            dest.writeParcelable(sellerInfo, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MarketPlaceAds> CREATOR = new Creator<MarketPlaceAds>() {
            @Override
            public MarketPlaceAds createFromParcel(Parcel in) {
                return new MarketPlaceAds(in);
            }

            @Override
            public MarketPlaceAds[] newArray(int size) {
                return new MarketPlaceAds[size];
            }
        };
    }

    /**
     * The order must mirror writeToParcel below, because reordering either side shifts every later
     * value.
     */
    protected RecentMarketPlaceAdsData(Parcel in) {
        itemType = in.readInt();
        marketPlaceAds = in.readParcelable(MarketPlaceAds.class.getClassLoader());
        media = in.readString();
        title = in.readString();
        description = in.readString();
        buttonText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemType);
        // writeParcelable accepts a null marketPlaceAds and it reads back as null, which is the
        // usual case for learn-more cards.
        dest.writeParcelable(marketPlaceAds, flags);
        dest.writeString(media);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(buttonText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecentMarketPlaceAdsData> CREATOR = new Creator<RecentMarketPlaceAdsData>() {
        @Override
        public RecentMarketPlaceAdsData createFromParcel(Parcel in) {
            return new RecentMarketPlaceAdsData(in);
        }

        @Override
        public RecentMarketPlaceAdsData[] newArray(int size) {
            return new RecentMarketPlaceAdsData[size];
        }
    };
}
