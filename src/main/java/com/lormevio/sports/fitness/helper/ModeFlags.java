/*
 * Holds string mode constants and one boolean check per mode.
 */
package com.lormevio.sports.fitness.helper;

public class ModeFlags {
    public static final String MODE_0 = "0";

    public static final String MODE_1 = "1";

    public static final String MODE_2 = "2";

    public static final String MODE_3 = "3";

    public static final String MODE_4 = "4";

    public static final String MODE_10 = "10";

    public static final String EMPTY_G = "";
    public static final String EMPTY_H = "";
    public static final String EMPTY_I = "";
    public static final String EMPTY_J = "";
    public static final String EMPTY_K = "";
    public static final String EMPTY_L = "";
    public static final String EMPTY_M = "";
    public static final String EMPTY_N = "";

    public ModeFlags() {
    }

    /**
     * Each isModeN compares the literal "2" with MODE_N, so the results follow from the constants:
     * isMode2 returns true because MODE_2 is "2", and all the others, isMode10 with "10" included,
     * return false.
     */
    public static boolean isMode0() {
        return "2".equals(MODE_0);
    }

    public static boolean isMode1() {
        return "2".equals(MODE_1);
    }

    public static boolean isMode2() {
        return "2".equals(MODE_2);
    }

    public static boolean isMode3() {
        return "2".equals(MODE_3);
    }

    public static boolean isMode4() {
        return "2".equals(MODE_4);
    }

    public static boolean isMode10() {
        return "2".equals(MODE_10);
    }
}
