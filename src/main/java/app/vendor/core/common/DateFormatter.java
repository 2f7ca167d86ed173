package app.vendor.core.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Rewrites a date from one pattern to another, for example "2026-12-01 10:15:00" from
 * "yyyy-MM-dd HH:mm:ss" to "dd-MM-yyyy hh:mm a" gives "01-12-2026 10:15 AM".
 */
public class DateFormatter {

    public static DateFormatter instance;

    public String format(String inputFormat, String outputFormat, String value) throws ParseException {
        return new SimpleDateFormat(outputFormat, Locale.ENGLISH)
                .format(new SimpleDateFormat(inputFormat, Locale.ENGLISH).parse(value));
    }
}
