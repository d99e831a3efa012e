package six.five.com.mylibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates for the lesson calendar. An offset counts days after today on the device's calendar:
 * 0 is today, 1 tomorrow.
 */
public class TimeUtil {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * Days from start to end, both "yyyy-MM-dd"; negative when end comes first.
     *
     * @throws ParseException when either is null or not in that form
     */
    public static int daysBetween(String start, String end) throws ParseException {
        if (start == null || end == null) {
            throw new ParseException("no date", 0);
        }
        // Read as UTC midnights, so a daylight-saving change between them does not shift the count.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long diff = format.parse(end).getTime() - format.parse(start).getTime();
        return (int) (diff / DAY_MILLIS);
    }

    public static boolean isSaturday(int dayAfterToday) {
        return dayOfWeek(dayAfterToday) == Calendar.SATURDAY;
    }

    public static boolean isSunday(int dayAfterToday) {
        return dayOfWeek(dayAfterToday) == Calendar.SUNDAY;
    }

    /**
     * @return 1 for a Saturday, 2 for a Sunday, 0 for any other day
     */
    public static int isWeekend(int dayAfterToday) {
        int day = dayOfWeek(dayAfterToday);
        if (day == Calendar.SATURDAY) {
            return 1;
        } else if (day == Calendar.SUNDAY) {
            return 2;
        }
        return 0;
    }

    /**
     * 星期几，如"周六".
     */
    public static String getDayOfWeek(int dayAfterToday) {
        return WEEK_DAYS[dayOfWeek(dayAfterToday) - Calendar.SUNDAY];
    }

    /**
     * The date that many days after date (before it when negative), same time of day.
     */
    public static Date calculateByDate(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * "yyyy-MM-dd", the form the server's schedule dates and the holiday dates use.
     */
    public static String formatYMD(Date date) {
        return formatDate(date, "yyyy-MM-dd");
    }

    /**
     * "MM-dd", for the date column.
     */
    public static String formatMD(Date date) {
        return formatDate(date, "MM-dd");
    }

    private static int dayOfWeek(int dayAfterToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayAfterToday);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

}
