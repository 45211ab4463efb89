package com.pelrorex.tryfits.common.data.RequestDatas;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelrorex.tryfits.common.data.ResponseDatas.BodyReport;
import com.pelrorex.tryfits.common.net.NetConfig;
import com.pelrorex.tryfits.common.net.request.BaseRequest;

import java.util.List;

/**
 * The onboarding answers, filled page by page and handed on as an Intent extra; posted by the
 * last page, the server answers with the body report.
 */
public class UserInformationRequest extends BaseRequest<BodyReport> implements Parcelable {
    private Integer birthYear;
    private Integer gender;
    private Double height;
    private Double weight;
    private Double shape;
    private Integer work;
    private Integer history;
    private List<Integer> rest;
    private Integer target;
    private Integer intensity;
    private Position chest;
    private Position abs;
    private Position leg;
    private Position arm;
    private List<Integer> badHabit;
    private List<Integer> injury;

    public UserInformationRequest() {
    }

    @SuppressWarnings("unchecked")
    private UserInformationRequest(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        birthYear = (Integer) in.readValue(loader);
        gender = (Integer) in.readValue(loader);
        height = (Double) in.readValue(loader);
        weight = (Double) in.readValue(loader);
        shape = (Double) in.readValue(loader);
        work = (Integer) in.readValue(loader);
        history = (Integer) in.readValue(loader);
        rest = (List<Integer>) in.readValue(loader);
        target = (Integer) in.readValue(loader);
        intensity = (Integer) in.readValue(loader);
        chest = (Position) in.readValue(loader);
        abs = (Position) in.readValue(loader);
        leg = (Position) in.readValue(loader);
        arm = (Position) in.readValue(loader);
        badHabit = (List<Integer>) in.readValue(loader);
        injury = (List<Integer>) in.readValue(loader);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        for (Object value : new Object[]{birthYear, gender, height, weight, shape, work, history, rest, target,
                intensity, chest, abs, leg, arm, badHabit, injury}) {
            dest.writeValue(value);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInformationRequest> CREATOR = new Creator<UserInformationRequest>() {
        @Override
        public UserInformationRequest createFromParcel(Parcel in) {
            return new UserInformationRequest(in);
        }

        @Override
        public UserInformationRequest[] newArray(int size) {
            return new UserInformationRequest[size];
        }
    };

    @Override
    protected Class<BodyReport> getResultClass() {
        return BodyReport.class;
    }

    @Override
    public NetConfig.HttpMethod getMethod() {
        return NetConfig.HttpMethod.POST;
    }

    @Override
    public String getUrl() {
        return "/users/information";
    }

    @Override
    public Object getBody() {
        return this;
    }

    public Integer getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setShape(Double shape) {
        this.shape = shape;
    }

    public void setWork(Integer work) {
        this.work = work;
    }

    public void setHistory(Integer history) {
        this.history = history;
    }

    public void setRest(List<Integer> rest) {
        this.rest = rest;
    }

    public void setTarget(Integer target) {
        this.target = target;
    }

    public void setIntensity(Integer intensity) {
        this.intensity = intensity;
    }

    public Position getChest() {
        return chest;
    }

    public void setChest(Position chest) {
        this.chest = chest;
    }

    public Position getAbs() {
        return abs;
    }

    public void setAbs(Position abs) {
        this.abs = abs;
    }

    public Position getLeg() {
        return leg;
    }

    public void setLeg(Position leg) {
        this.leg = leg;
    }

    public Position getArm() {
        return arm;
    }

    public void setArm(Position arm) {
        this.arm = arm;
    }

    public void setBadHabit(List<Integer> badHabit) {
        this.badHabit = badHabit;
    }

    public void setInjury(List<Integer> injury) {
        this.injury = injury;
    }
}
