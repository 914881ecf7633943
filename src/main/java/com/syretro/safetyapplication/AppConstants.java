/*
 * Holds the name of the preference file and the key strings under which the app stores values in
 * it. Almost every key's value is its own constant name; KEY_AWARD_PLUS_POINTS and KEY_TOKENID
 * instead use lowercase strings.
 */
package com.syretro.safetyapplication;

/**
 * This class stores the constants for the all the values that are being stored in the shared
 * preferences.
 */
public class AppConstants {
    /**
     * String constant used for storing data in preferences.
     */
    public static final String MyPREFERENCES = "LoginPrefs";

    /**
     * AdminActivity writes the signed-in title under this key and "admin" under KEY_USERID.
     * ChangeFragment reads KEY_USERID back as the uid it sends.
     */
    public static final String KEY_USERNAME = "KEY_USERNAME";
    public static final String KEY_USERID = "KEY_USERID";
    public static final String KEY_DETAILID = "KEY_DETAILID";
    public static final String KEY_REPORTID = "KEY_REPORTID";
    /**
     * KEY_AIRCRAFTREG and KEY_ACFT_REG are different strings, as are KEY_AIRCRAFT_TYPE and
     * KEY_ACFT_TYPE. A value stored under one of a pair is not found under the other.
     */
    public static final String KEY_AIRCRAFTREG = "KEY_AIRCRAFTREG";
    public static final String KEY_AIRCRAFT_TYPE = "KEY_AIRCRAFT_TYPE";
    public static final String KEY_SUBJECT = "KEY_SUBJECT";
    public static final String KEY_STATUS = "KEY_STATUS";
    public static final String KEY_REPORTDATE = "KEY_REPORTDATE";
    public static final String KEY_NETWORKCONNECTION = "KEY_NETWORKCONNECTION";
    public static final String KEY_AREA = "KEY_AREA";
    public static final String KEY_SUBAREA = "KEY_SUBAREA";
    /**
     * KEY_FLTNUM and KEY_FLIGHTNUMER also map to distinct stored keys, so the two must not be
     * swapped when reading back a flight number.
     */
    public static final String KEY_FLTNUM = "KEY_FLTNUM";
    public static final String KEY_REPORTTIME = "KEY_REPORTTIME";
    public static final String KEY_REPORTAREA = "KEY_REPORTAREA";
    public static final String KEY_COMMENTS = "KEY_COMMENTS";
    public static final String KEY_IMAGE = "KEY_IMAGE";
    /**
     * KEY_Q1 through KEY_Q19 form a numbered series, one key per number. Adding another entry
     * means adding KEY_Q20 with a matching string.
     */
    public static final String KEY_Q1 = "KEY_Q1";
    public static final String KEY_Q2 = "KEY_Q2";
    public static final String KEY_Q3 = "KEY_Q3";
    public static final String KEY_Q4 = "KEY_Q4";
    public static final String KEY_Q5 = "KEY_Q5";
    public static final String KEY_Q6 = "KEY_Q6";
    public static final String KEY_Q7 = "KEY_Q7";
    public static final String KEY_Q8 = "KEY_Q8";
    public static final String KEY_Q9 = "KEY_Q9";
    public static final String KEY_Q10 = "KEY_Q10";
    public static final String KEY_Q11 = "KEY_Q11";
    public static final String KEY_Q12 = "KEY_Q12";
    public static final String KEY_Q13 = "KEY_Q13";
    public static final String KEY_Q14 = "KEY_Q14";
    public static final String KEY_Q15 = "KEY_Q15";
    public static final String KEY_Q16 = "KEY_Q16";
    public static final String KEY_Q17 = "KEY_Q17";
    public static final String KEY_Q18 = "KEY_Q18";
    public static final String KEY_Q19 = "KEY_Q19";
    public static final String KEY_NOTI = "KEY_NOTI";
    public static final String KEY_STATION = "KEY_STATION";
    /**
     * The stored string is lowercase and differs from the constant name. Code must use the
     * constant, not a guessed "KEY_..." literal, to reach this entry; the same applies to
     * KEY_TOKENID.
     */
    public static final String KEY_AWARD_PLUS_POINTS = "award_plus_points";
    public static final String KEY_FLIGHTNUMER = "KEY_FLIGHTNUMER";
    public static final String KEY_SAG = "KEY_SAG";
    public static final String KEY_PROFILE_IMAGE = "KEY_PROFILE_IMAGE";
    public static final String KEY_VAR1 = "KEY_VAR1";
    public static final String KEY_VAR2 = "KEY_VAR2";
    public static final String KEY_VAR3 = "KEY_VAR3";
    public static final String KEY_VAR4 = "KEY_VAR4";
    public static final String KEY_VAR5 = "KEY_VAR5";
    public static final String KEY_RECTIFICATION = "KEY_RECTIFICATION";
    public static final String KEY_ACFT_REG = "KEY_ACFT_REG";
    public static final String KEY_ACFT_TYPE = "KEY_ACFT_TYPE";
    public static final String KEY_FLT_DATE = "KEY_FLT_DATE";
    public static final String KEY_REMARKS = "KEY_REMARKS";
    public static final String KEY_WARNING_FLT_MON = "KEY_WARNING_FLT_MON";
    public static final String KEY_PASSWORD = "KEY_PASSWORD";
    public static final String KEY_WARNING = "KEY_WARNING";
    public static final String KEY_ADMINLOGIN = "KEY_ADMINLOGIN";
    public static final String KEY_ADMINPASSWORD = "KEY_ADMINPASSWORD";
    public static final String KEY_TOKENID = "tokenid";
    public static final String KEY_SUGGESTION = "KEY_SUGGESTION";
}
