/*
 * A read-only result with no setters; it implements Serializable so it can be put whole into an
 * Intent or Bundle, and bmi keeps its decimals as a double while bodyFat and bmr are whole ints.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import java.io.Serializable;

/**
 * The server's reading of the onboarding answers: BMI and its grade, the body fat the user chose
 * (percent) and the basal metabolic rate (kcal a day).
 */
public class BodyReport implements Serializable {
    private double bmi;
    private String bmiLevel;
    private int bodyFat;
    private int bmr;

    public double getBmi() {
        return bmi;
    }

    public String getBmiLevel() {
        return bmiLevel;
    }

    public int getBodyFat() {
        return bodyFat;
    }

    public int getBmr() {
        return bmr;
    }
}
