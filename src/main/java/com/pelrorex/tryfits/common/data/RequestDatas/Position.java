package com.pelrorex.tryfits.common.data.RequestDatas;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A body part of the onboarding answers: whether the user wants to train it and the details
 * chosen for it.
 */
public class Position implements Parcelable {
    private boolean selected;
    private List<Integer> detail = new ArrayList<>();

    public Position() {
    }

    private Position(Parcel in) {
        selected = in.readByte() != 0;
        in.readList(detail, Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeList(detail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Position> CREATOR = new Creator<Position>() {
        @Override
        public Position createFromParcel(Parcel in) {
            return new Position(in);
        }

        @Override
        public Position[] newArray(int size) {
            return new Position[size];
        }
    };

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDetail(List<Integer> detail) {
        this.detail = detail;
    }
}
