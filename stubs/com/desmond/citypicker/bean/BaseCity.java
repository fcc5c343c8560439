// Stand-in for a city-picker library's city bean, passed back as a Parcelable.
package com.desmond.citypicker.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseCity implements Parcelable {
    private final String name;

    public BaseCity(String name) {
        this.name = name;
    }

    public String getCityName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    public static final Creator<BaseCity> CREATOR = new Creator<BaseCity>() {
        @Override
        public BaseCity createFromParcel(Parcel in) {
            return new BaseCity(in.readString());
        }

        @Override
        public BaseCity[] newArray(int size) {
            return new BaseCity[size];
        }
    };
}
