/*
 * Date helpers built on java.util calendars and Android's DateFormat. The formatting, offset and
 * same-day methods take Unix timestamps in seconds and multiply by 1000 before making a Date.
 * Those that check treat 0 as no date and return an empty string. Results follow the device's
 * default locale and time zone.
 */
package ru.norrilia.app.korablikandroid.util;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtils {
    /**
     * Computes day2 minus day1. toDays truncates toward zero, so +36 hours gives 1 and -36 hours
     * gives -1.
     */
    public static long daysBetween(Date day2, Date day1) {
        long diff = day2.getTime() - day1.getTime();

        return TimeUnit.MILLISECONDS.toDays(diff);
    }

    /**
     * Returns null for an empty format, a ParseException or a null parse result; otherwise a
     * calendar in the default time zone holding the parsed instant. The format uses the default
     * locale, so month names in date must be in that language.
     */
    public static Calendar parseDate(String date, String format) {
        if(!CommonUtils.isNotEmpty(format)) {
            return null;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());

        Date parsedDate = null;
        try {
            parsedDate = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        if (parsedDate == null) {
            return null;
        }

        Calendar calendar = new GregorianCalendar();

        calendar.setTime(parsedDate);

        return calendar;
    }

    public static String formatDayMonthYear(long timestamp) {
        if(timestamp == 0) {
            return "";
        }
        return  (String) android.text.format.DateFormat.format("dd MMMM yyyy", new Date(timestamp * 1000));
    }

    public static String formatDateTime(long timestamp) {
        if(timestamp == 0) {
            return "";
        }
        Date date = new Date(timestamp * 1000);
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        return String.format(Locale.getDefault(), "%02d.%02d.%04d %02d:%02d",
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE)
        );
    }

    public static String formatMonthYear(long timestamp) {
        // A timestamp of 0 gets no special case here and formats the epoch month. LLLL is the
        // stand-alone month name; the first character is upper-cased so a month name returned in
        // lower case starts with a capital.
        String result = (String)android.text.format.DateFormat.format("LLLL yyyy", new Date(timestamp * 1000));
        if(!CommonUtils.isNotEmpty(result)) {
            return "";
        }
        return result.substring(0,1).toUpperCase() + result.substring(1);
    }

    public static String formatDayMonth(long timestamp) {
        if(timestamp == 0) {
            return "";
        }
        return  (String) android.text.format.DateFormat.format("d MMMM", new Date(timestamp * 1000));
    }

    public static long timestampAfterDays(int daysCnt) {
        // The 24L literal makes the product a long: 30 days adds 2,592,000 seconds to the current
        // time in seconds. Daylight-saving shifts are not taken into account.
        return (System.currentTimeMillis() / 1000L) + daysCnt * 24L * 60L * 60L;
    }

    /**
     * Compares year and day-of-year in the default time zone, so two instants one second apart on
     * either side of local midnight are different days.
     */
    public static boolean isSameDay(long firstDateTimestamp, long secondDateTimestamp) {
        final Calendar firstCal = Calendar.getInstance();
        final Calendar secondCal = Calendar.getInstance();
        firstCal.setTimeInMillis(firstDateTimestamp * 1000);
        secondCal.setTimeInMillis(secondDateTimestamp * 1000);
        return firstCal.get(Calendar.YEAR) == secondCal.get(Calendar.YEAR) &&
                firstCal.get(Calendar.DAY_OF_YEAR) == secondCal.get(Calendar.DAY_OF_YEAR);
    }
}
