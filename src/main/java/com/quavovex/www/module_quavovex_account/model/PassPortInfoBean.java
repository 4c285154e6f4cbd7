/*
 * Holds the identity data of a verification as a Parcelable so it can pass between screens: the
 * five fields given at construction, plus the three photo fields set later through their setters.
 * The Parcel constructor reads the eight strings back in the exact order writeToParcel writes
 * them.
 */
package com.quavovex.www.module_quavovex_account.model;

import android.os.Parcel;
import android.os.Parcelable;

/** The identity document being verified, filled in step by step. */
public class PassPortInfoBean implements Parcelable {
    private String firstName, secondName, identity, country, cardType;
    private String identity_frond_side, identity_other_side, identity_in_hand;

    public PassPortInfoBean(String firstName, String secondName, String identity, String country, String cardType) {
        this.firstName = firstName;
        this.secondName = secondName;
        this.identity = identity;
        this.country = country;
        this.cardType = cardType;
    }

    protected PassPortInfoBean(Parcel in) {
        // The first five reads must line up with the constructor's parameter order, firstName
        // through cardType; a swap here would put values in the wrong fields without any error.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        identity_frond_side = in.readString();
        identity_other_side = in.readString();
        identity_in_hand = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order, or any added field, has to be made in the Parcel constructor
        // too.
        for (String s : new String[]{firstName, secondName, identity, country, cardType, identity_frond_side, identity_other_side, identity_in_hand}) {
            dest.writeString(s);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PassPortInfoBean> CREATOR = new Creator<PassPortInfoBean>() {
        @Override
        public PassPortInfoBean createFromParcel(Parcel in) {
            return new PassPortInfoBean(in);
        }

        @Override
        public PassPortInfoBean[] newArray(int size) {
            return new PassPortInfoBean[size];
        }
    };

    public String getFirstName() { return firstName; }
    public String getSecondName() { return secondName; }
    public String getIdentity() { return identity; }
    public String getCountry() { return country; }
    public String getCardType() { return cardType; }

    /** 1 ID card, 2 passport, 3 driving licence; 0 when unknown. */
    public int getCardTypeInt() {
        // Integer.parseInt throws NumberFormatException for null as well as for text such as
        // "abc", so both give 0; "2" gives 2.
        try {
            return Integer.parseInt(cardType);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getIdentity_frond_side() { return identity_frond_side; }
    public void setIdentity_frond_side(String s) { identity_frond_side = s; }
    public String getIdentity_other_side() { return identity_other_side; }
    public void setIdentity_other_side(String s) { identity_other_side = s; }
    public String getIdentity_in_hand() { return identity_in_hand; }
    public void setIdentity_in_hand(String s) { identity_in_hand = s; }
}
