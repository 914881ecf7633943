/*
 * Converts between Date and String using SimpleDateFormat patterns given as constants, and adds
 * one calendar day to a date. Parse failures return NULL_DATE, the epoch, instead of throwing. As
 * a result, convertDateFormat turns unreadable input into the epoch formatted in the target
 * pattern, shown in the device's time zone.
 */
package com.syretro.safetyapplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static final Date NULL_DATE = new Date(0);
    public static final String DD_MM_YYYY = "dd/MM/yyyy";
    public static final String YYYY_M_D = "yyyy-M-d";
    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    public static final String DOW_DD_MMM_YYYY = "EEE dd MMM yyyy";
    public static final String DD__MMM__YYYY = "dd MMM yyyy";

    public static String getStringFromDate(Date date, String pattern) {
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    public static Date getDateFromString(String dateString, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date;
        try {
            // Parsing is lenient by default, so out-of-range fields roll over; day 32 in
            // dd/MM/yyyy becomes a day of the next month.
            date = format.parse(dateString);
        } catch (Exception e) {
            date = NULL_DATE;
        }
        return date;
    }

    public static String convertDateFormat(String dateString, String pattern1, String pattern2) {
        return getStringFromDate(getDateFromString(dateString, pattern1), pattern2);
    }

    public static Date addOneDay(Date startDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        // Calendar.DATE rolls into the next month or year as needed and keeps the local clock time
        // across daylight-saving changes.
        cal.add(Calendar.DATE, 1);
        return cal.getTime();
    }
}
