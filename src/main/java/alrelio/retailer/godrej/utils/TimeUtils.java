/*
 * Converts dates and times between text patterns and builds timestamps for the current moment.
 * Each method makes its own SimpleDateFormat objects, so no formatter is shared across calls or
 * threads. Most formatters use Locale.US and the device's default time zone unless a zone is set
 * on them. Parse failures are printed, then handled per method: several fall back to the current
 * moment, and others return an empty string or null.
 */
package alrelio.retailer.godrej.utils;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    public static String formatIso8601Millis(final Date date) {
        Locale locale = Locale.US;
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale);
        return sdf.format(date);
    }

    public static String formatDateTime(final Date date) {
        Locale locale = Locale.US;
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",locale);
        return sdf.format(date);
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the device zone and returns only the UTC time of day, so on a
     * +05:30 device 10:00:00 local becomes 04:30:00. Unparseable input returns the empty string,
     * because the catch leaves formattedDate unchanged.
     */
    public static String convertToUtcTime(String localTime)
    {
        Locale locale = Locale.US;
        DateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        localFormat.setTimeZone(TimeZone.getDefault());
        Date date = null;
        String formattedDate = "";
        try {
            date = localFormat.parse(localTime);
            DateFormat utcFormat = new SimpleDateFormat("HH:mm:ss", locale);
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            formattedDate = utcFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Converts HH:mm to hh:mm a, so 14:05 becomes 02:05 PM. If parsing fails, the date stays null,
     * formatting it throws, and the second catch makes the method return null.
     */
    public static String formatTime12Hour(String _24hTime) {
        Locale locale = Locale.US;
        SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm", locale);
        SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a", locale);
        Date _24HourDt = null;
        try {
            _24HourDt = _24HourSDF.parse(_24hTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String time_12 = null;
        try {
            time_12 = _12HourSDF.format(_24HourDt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time_12;
    }

    /**
     * Returns the full English month name and four-digit year of the current moment, in the device
     * zone.
     */
    public static String currentMonthYear() {
        Locale locale = Locale.US;
        DateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", locale);
        Date date = new Date();
        return dateFormat.format(date);
    }


    public static String currentIsoDateTime() {
        Locale locale = Locale.US;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);
        Date date = new Date();
        return dateFormat.format(date);
    }

    public static String currentTime() {
        Locale locale = Locale.US;
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", locale);
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Unlike its neighbours, this uses the device locale, so month abbreviations follow the device
     * language; input that fails to parse shows the current moment.
     */
    public static String formatDateTimeDisplay(String localTime) {
        DateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        DateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault());
        Date date = new Date();
        try {
            date = localFormat.parse(localTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return displayFormat.format(date);
    }

    public static String formatDateWithComma(String date) {
        Locale locale = Locale.US;
        DateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);
        DateFormat displayFormat = new SimpleDateFormat("dd MMM, yyyy", locale);
        // Input that fails to parse leaves temp at the current moment, so today's date is shown
        // instead.
        Date temp = new Date();
        try {
            temp = localFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return displayFormat.format(temp);
    }

    /**
     * Reads a dd-MM-yyyy date, as the device list gives it, and shows it as dd MMM, yyyy. Input
     * that fails to parse is displayed as the current date.
     */
    public static String getFormattedDate(String date) {
        Locale locale = Locale.US;
        DateFormat apiFormat = new SimpleDateFormat("dd-MM-yyyy", locale);
        DateFormat displayFormat = new SimpleDateFormat("dd MMM, yyyy", locale);
        Date temp = new Date();
        try {
            temp = apiFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return displayFormat.format(temp);
    }

    public static String formatDayDate(String date) {
        Locale locale = Locale.US;
        DateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);
        // E gives the short weekday name, and the space before the comma is printed as written.
        DateFormat displayFormat = new SimpleDateFormat("E ,dd MMM yyyy", locale);
        Date temp = new Date();
        try {
            temp = localFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return displayFormat.format(temp);
    }

    /**
     * Keeps only the hours and minutes of the parsed time; a parse failure shows the current time.
     */
    public static String formatTimeOnly(String time) {
        Locale locale = Locale.US;
        DateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);
        DateFormat displayFormat = new SimpleDateFormat("HH:mm", locale);
        Date temp = new Date();
        try {
            temp = localFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return displayFormat.format(temp);
    }

    /**
     * Reads a GMT timestamp with milliseconds and writes it in the device zone with the caller's
     * pattern: 10:00:00.000Z with HH:mm on a +05:30 device gives 15:30. Null input returns an
     * empty string, and unparseable input returns null.
     */
    public static String formatIsoWithPattern(String isoDate, String format) {
        SimpleDateFormat ISO8601GMTDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",Locale.getDefault());
        ISO8601GMTDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat outputFormat = new SimpleDateFormat(format,Locale.getDefault());

        if (isoDate == null) return "";
        String convertedDate = null;
        try {
            Date date = ISO8601GMTDateFormat.parse(isoDate);
            convertedDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    /**
     * Works like formatTime12Hour with any output pattern, so 14:05 with pattern h a gives 2 PM;
     * unparseable input returns null.
     */
    public static String formatTimeWithPattern(String _24hTime,String pattern) {
        Locale locale = Locale.US;
        SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm", locale);
        SimpleDateFormat outputFormat = new SimpleDateFormat(pattern, locale);
        Date _24HourDt = null;
        try {
            _24HourDt = _24HourSDF.parse(_24hTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String formattedTime = null;
        try {
            formattedTime = outputFormat.format(_24HourDt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedTime;
    }

    /**
     * Treats HH:mm:ss as UTC, moves it to the device zone, then formats its hours and minutes with
     * the pattern, so on a +05:30 device 04:30:00 with hh:mm a gives 10:00 AM.
     */
    public static String convertTimeToPattern(String timeToConvert,String pattern) {
        String time;
        Locale locale = Locale.US;
        SimpleDateFormat localFormat = new SimpleDateFormat("HH:mm:ss", locale);
        SimpleDateFormat utcFormat = new SimpleDateFormat("HH:mm:ss", locale);
        SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm", locale);
        SimpleDateFormat outputFormat = new SimpleDateFormat(pattern, locale);
        try {
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // A time-only parse lands on the epoch day, so the offset applied is the device zone's
            // offset on that day.
            Date date = utcFormat.parse(timeToConvert);
            localFormat.setTimeZone(TimeZone.getDefault());
            time = localFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // With the empty string, the next parse also fails, so the method returns an empty
            // string.
            time = "";
        }
        try {
            // The HH:mm parse stops after the minutes and ignores the seconds left in the text; if
            // this step fails, the local HH:mm:ss text is returned.
            time = outputFormat.format(hourMinuteFormat.parse(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * monthNo is 1-based: 1 gives the first month name in the device locale, and 0 or less throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getMonthName(int monthNo) {
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        return months[monthNo-1];
    }

    /**
     * Returns the offset in Z pattern form, a sign followed by four digits hhmm, which
     * buildOffsetDateTime splits with a colon.
     */
    public static String getIndiaOffset() {
        Calendar indiaCalendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Calcutta"));
        SimpleDateFormat indiaFormat = new SimpleDateFormat("Z", Locale.US);
        Date date = indiaCalendar.getTime();
        return indiaFormat.format(date);
    }

    /**
     * Parses and formats in GMT, so the output's calendar day matches the input in any device
     * zone. Null input returns an empty string, and unparseable input returns null.
     */
    public static String formatDateWithPattern(String isoDate,String pattern) {
        Locale locale = Locale.US;
        SimpleDateFormat ISO8601GMTDateFormat = new SimpleDateFormat("yyyy-MM-dd",locale);
        ISO8601GMTDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat outputFormat = new SimpleDateFormat(pattern,locale);
        outputFormat.setTimeZone(ISO8601GMTDateFormat.getTimeZone());

        if (isoDate == null) return "";
        String convertedDate = null;
        try {
            Date date = ISO8601GMTDateFormat.parse(isoDate);
            convertedDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    /**
     * Joins the calendar day of a timestamp with a separate time and the getIndiaOffset offset. A
     * trailing Z becomes +0000 so the Z pattern letter can parse it, and that day is read in GMT.
     * Other input must carry a numeric offset, and its day is taken in the device zone. With time
     * 09:30:00 and an offset of +0530, the result is the day, then T09:30:00.000+05:30. A parse
     * failure returns an empty string.
     */
    public static String buildOffsetDateTime(String date,String time) {
        Locale locale = Locale.ENGLISH;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", locale);
        try {
            if (date.endsWith("Z")) {
                date = date.replace("Z", "+0000");
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
            } else {
                format.setTimeZone(TimeZone.getDefault());
            }
            final Date scheduleDate = format.parse(date);
            SimpleDateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
            localFormat.setTimeZone(format.getTimeZone());
            // Only the date part is kept, as written in the input; the time comes from the time
            // argument.
            String formattedDate = localFormat.format(scheduleDate);

            String offset = getIndiaOffset();
            // substring(0,3) is the sign and hours and substring(3) the minutes, so +0530 becomes
            // +05:30.
            return formattedDate + "T" + time + ".000" + offset.substring(0,3) + ":" + offset.substring(3);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static Date parseDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date slotDate = new Date();
        try {
            slotDate = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return  slotDate;
    }

    /**
     * Prints the parsed date to standard output; on a parse failure the current moment is
     * returned.
     */
    public static Date parseDateTime(String date) {
        Date myDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        try {
            myDate = format.parse(date);
            System.out.println(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return myDate;
    }

    /**
     * Round-trips through one pattern, so lenient parsing pads and rolls values: day 5 comes back
     * as 05, and day 31 of a 30-day month becomes the 1st of the next month. Unparseable input
     * returns today's date.
     */
    public static String normalizeDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date myDate = new Date();
        try {
            myDate = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format.format(myDate);
    }

    /**
     * Returns start minus end in whole hours, truncated toward zero: 18:30:00 and 09:00:00 give 9,
     * and the reverse gives -9. If startTime fails to parse, endTime is not parsed either.
     */
    public static String hoursBetween(String startTime,String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.US);
        Date sTime = new Date();
        Date eTime = new Date();
        try {
            sTime = format.parse(startTime);
            eTime = format.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return String.valueOf((sTime.getTime() - eTime.getTime()) / (60 * 60 * 1000));
    }
}
