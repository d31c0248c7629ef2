/*
 * Holds tournament details, organiser contact data and logo/banner flags as plain public fields.
 * It is filled either through the full constructor or field by field after the empty one, and is
 * passed between Android components as a Parcelable. The Parcel constructor reads back exactly the
 * sequence writeToParcel writes, and CREATOR routes unparcelling to it.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TournamentRegistrationRequest implements Parcelable {

    public int tournamentId;
    public int tournamentInning;
    public String tournamentName;
    public String toDate;
    public String fromDate;
    public String ballType;
    public String aboutUs;
    /**
     * isActive and canContact are ints rather than booleans and are passed through unchanged;
     * nothing here limits their range.
     */
    public int isActive;
    public int canContact;
    public String organizerName;
    public String organizerCountryCode;
    public String organizerContactNumber;
    public String category;
    public int associationId;
    public int associationYearId;
    /**
     * hasLogo and hasBanner each travel through a Parcel as a single byte, 1 for true and 0 for
     * false.
     */
    public boolean hasLogo;
    public boolean hasBanner;

    /**
     * Prints every field, wrapping string values in single quotes, so a null string appears as
     * 'null'.
     */
    @Override
    public String toString() {
        return "TournamentRegistrationRequest{" +
                "tournamentId=" + tournamentId +
                ", tournamentInning=" + tournamentInning +
                ", tournamentName='" + tournamentName + '\'' +
                ", toDate='" + toDate + '\'' +
                ", fromDate='" + fromDate + '\'' +
                ", ballType='" + ballType + '\'' +
                ", aboutUs='" + aboutUs + '\'' +
                ", isActive=" + isActive +
                ", canContact=" + canContact +
                ", organizerName='" + organizerName + '\'' +
                ", organizerCountryCode='" + organizerCountryCode + '\'' +
                ", organizerContactNumber='" + organizerContactNumber + '\'' +
                ", category='" + category + '\'' +
                ", associationId=" + associationId +
                ", associationYearId=" + associationYearId +
                ", hasLogo=" + hasLogo +
                ", hasBanner=" + hasBanner +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field, including associationId, associationYearId and tournamentInning, so
     * they survive a parcel round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tournamentId);
        dest.writeInt(this.associationId);
        dest.writeInt(this.associationYearId);
        dest.writeInt(this.tournamentInning);
        dest.writeString(this.tournamentName);
        dest.writeString(this.toDate);
        dest.writeString(this.fromDate);
        dest.writeString(this.ballType);
        dest.writeString(this.aboutUs);
        dest.writeInt(this.isActive);
        dest.writeInt(this.canContact);
        dest.writeString(this.organizerName);
        dest.writeString(this.organizerCountryCode);
        dest.writeString(this.organizerContactNumber);
        dest.writeString(this.category);
        dest.writeByte(this.hasLogo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasBanner ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves ints at 0, strings null and booleans false until the caller sets the public fields.
     */
    public TournamentRegistrationRequest() {
    }

    /**
     * Parameter order differs from field order: toDate comes before fromDate, and the organiser
     * details follow tournamentName. Because these are all Strings, swapped arguments still
     * compile.
     */
    public TournamentRegistrationRequest(int tournamentId, int associationId, int associationYearId, int tournamentInning, String tournamentName, String organizerName, String organizerCountryCode, String organizerContactNumber, String toDate, String fromDate, String ballType, String aboutUs, int isActive, int canContact, String category, boolean hasLogo, boolean hasBanner) {
        this.tournamentId = tournamentId;
        this.associationId = associationId;
        this.associationYearId = associationYearId;
        this.tournamentInning = tournamentInning;
        this.tournamentName = tournamentName;
        this.organizerName = organizerName;
        this.organizerCountryCode = organizerCountryCode;
        this.organizerContactNumber = organizerContactNumber;
        this.ballType = ballType;
        this.aboutUs = aboutUs;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.isActive = isActive;
        this.canContact = canContact;
        this.category = category;
        this.hasLogo = hasLogo;
        this.hasBanner = hasBanner;
    }

    /**
     * Must mirror writeToParcel step for step. The four ints come first, then the strings, with
     * isActive and canContact read between aboutUs and organizerName, and the two flag bytes come
     * last.
     */
    public TournamentRegistrationRequest(Parcel in) {
        this.tournamentId = in.readInt();
        this.associationId = in.readInt();
        this.associationYearId = in.readInt();
        this.tournamentInning = in.readInt();
        this.tournamentName = in.readString();
        this.toDate = in.readString();
        this.fromDate = in.readString();
        this.ballType = in.readString();
        this.aboutUs = in.readString();
        this.isActive = in.readInt();
        this.canContact = in.readInt();
        this.organizerName = in.readString();
        this.organizerCountryCode = in.readString();
        this.organizerContactNumber = in.readString();
        this.category = in.readString();
        // Only a byte equal to 1 reads as true.
        this.hasLogo = in.readByte() == 1;
        this.hasBanner = in.readByte() == 1;
    }

    /**
     * Delegates to the Parcel constructor; newArray allocates an array of nulls.
     */
    public static final Creator<TournamentRegistrationRequest> CREATOR = new Creator<TournamentRegistrationRequest>() {
        @Override
        public TournamentRegistrationRequest createFromParcel(Parcel source) {
            return new TournamentRegistrationRequest(source);
        }

        @Override
        public TournamentRegistrationRequest[] newArray(int size) {
            return new TournamentRegistrationRequest[size];
        }
    };
}
