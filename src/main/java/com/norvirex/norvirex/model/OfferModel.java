/*
 * Represents a coupon offer built from a flat server JSON object, and moves it between Android
 * components as a Parcel. The JSON constructor maps each key straight onto one field through its
 * setter, with no nesting or fallback keys. The Parcel constructor and writeToParcel exchange all
 * sixteen fields in the same fixed order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class OfferModel implements Parcelable {

    /**
     * Filled from "user_coupon_mapping_id", a key separate from "coupon_id", which fills couponId.
     */
    public int userCouponMappingId;
    public String type;
    public String couponBanks;
    public String couponCategory;
    /**
     * Kept as a String. optString turns a JSON number such as 15 into "15", so callers get the
     * sent text rather than a parsed number.
     */
    public String discountPercentage;
    public String merchantName;
    /**
     * Read with optInt, so a missing or non-numeric "is_redeemed" becomes 0.
     */
    public int isRedeemed;
    public String offerCode;
    public String couponValidity;
    public String couponUrl;
    public String couponHeading;
    /**
     * Holds whatever optString returns for "media", a single string rather than a list.
     */
    public String media;
    public String couponConditions;
    public int couponId;
    public String poweredByLogo;
    public String buttonText;

    public String getButtonText() {
        return buttonText;
    }

    public String getCouponBanks() {
        return couponBanks;
    }

    public String getCouponCategory() {
        return couponCategory;
    }

    public String getCouponConditions() {
        return couponConditions;
    }

    public String getCouponHeading() {
        return couponHeading;
    }

    public int getCouponId() {
        return couponId;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public String getCouponValidity() {
        return couponValidity;
    }

    public String getDiscountPercentage() {
        return discountPercentage;
    }

    public int getIsRedeemed() {
        return isRedeemed;
    }

    public String getMedia() {
        return media;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getOfferCode() {
        return offerCode;
    }

    public String getPoweredByLogo() {
        return poweredByLogo;
    }

    public String getType() {
        return type;
    }

    public int getUserCouponMappingId() {
        return userCouponMappingId;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setCouponBanks(String couponBanks) {
        this.couponBanks = couponBanks;
    }

    public void setCouponCategory(String couponCategory) {
        this.couponCategory = couponCategory;
    }

    public void setCouponConditions(String couponConditions) {
        this.couponConditions = couponConditions;
    }

    public void setCouponHeading(String couponHeading) {
        this.couponHeading = couponHeading;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public void setCouponValidity(String couponValidity) {
        this.couponValidity = couponValidity;
    }

    public void setDiscountPercentage(String discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public void setIsRedeemed(int isRedeemed) {
        this.isRedeemed = isRedeemed;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOfferCode(String offerCode) {
        this.offerCode = offerCode;
    }

    public void setPoweredByLogo(String poweredByLogo) {
        this.poweredByLogo = poweredByLogo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserCouponMappingId(int userCouponMappingId) {
        this.userCouponMappingId = userCouponMappingId;
    }

    /**
     * Missing keys give 0 for the three int fields and an empty string for the thirteen String
     * fields, so no field is left null after this constructor.
     */
    public OfferModel(JSONObject json) {

        setUserCouponMappingId(json.optInt("user_coupon_mapping_id"));
        setType(json.optString("type"));
        setCouponBanks(json.optString("coupon_banks"));
        setCouponCategory(json.optString("coupon_category"));
        setDiscountPercentage(json.optString("discount_percentage"));
        setMerchantName(json.optString("merchant_name"));
        setIsRedeemed(json.optInt("is_redeemed"));
        setOfferCode(json.optString("offer_code"));
        setCouponValidity(json.optString("coupon_validity"));
        setCouponUrl(json.optString("coupon_url"));
        setCouponHeading(json.optString("coupon_heading"));
        setMedia(json.optString("media"));
        setCouponConditions(json.optString("coupon_conditions"));
        setCouponId(json.optInt("coupon_id"));
        // poweredByLogo is read from the key "powereb_by" exactly as written here. The field is
        // non-empty only when the server sends that key.
        setPoweredByLogo(json.optString("powereb_by"));
        setButtonText(json.optString("button_text"));
    }

    /**
     * Reads the three ints and thirteen strings in the exact order writeToParcel writes them. A
     * mismatch would shift every later value into the wrong field.
     */
    public OfferModel(Parcel in) {
        userCouponMappingId = in.readInt();
        type = in.readString();
        couponBanks = in.readString();
        couponCategory = in.readString();
        discountPercentage = in.readString();
        merchantName = in.readString();
        isRedeemed = in.readInt();
        offerCode = in.readString();
        couponValidity = in.readString();
        couponUrl = in.readString();
        couponHeading = in.readString();
        media = in.readString();
        couponConditions = in.readString();
        couponId = in.readInt();
        poweredByLogo = in.readString();
        buttonText = in.readString();
    }

    /**
     * Android reads this static CREATOR field to rebuild OfferModel instances and typed arrays
     * from a Parcel.
     */
    public static final Creator<OfferModel> CREATOR = new Creator<OfferModel>() {
        @Override
        public OfferModel createFromParcel(Parcel in) {
            return new OfferModel(in);
        }

        @Override
        public OfferModel[] newArray(int size) {
            return new OfferModel[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This sequence must stay aligned with the Parcel constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userCouponMappingId);
        dest.writeString(type);
        dest.writeString(couponBanks);
        dest.writeString(couponCategory);
        dest.writeString(discountPercentage);
        dest.writeString(merchantName);
        dest.writeInt(isRedeemed);
        dest.writeString(offerCode);
        dest.writeString(couponValidity);
        dest.writeString(couponUrl);
        dest.writeString(couponHeading);
        dest.writeString(media);
        dest.writeString(couponConditions);
        dest.writeInt(couponId);
        dest.writeString(poweredByLogo);
        dest.writeString(buttonText);
    }
}
