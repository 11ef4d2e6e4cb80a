/*
 * String helpers that check for blank text, join lists with a semicolon and parse HTML across
 * platform versions. They also convert dates to and from a fixed yyyy-MM-dd form or the device
 * locale's form.
 */
package info.pelralia.dayoflife.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StrUtil {
    public static final String SEP = ";";
    public static final String SEP_NL = "\n";
    public static final String SEP_TAB = "\t";

    public static boolean isEmpty(String s) {
        // Whitespace-only strings count as empty, so "  " returns true.
        return s == null || s.trim().length() == 0;
    }

    public static String join(List<?> value) {
        String result = "";
        if (value != null && !value.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Object s : value) {
                sb.append(SEP).append(s);
            }
            // Each item is prefixed with the separator and the leading one is then cut off. For
            // [a, b] the builder holds ";a;b" and the result is "a;b". A null or empty list gives
            // "".
            result = sb.substring(SEP.length());
        }
        return result;
    }

    public static DateFormat getLocaleDateFormat() {
        return SimpleDateFormat.getDateInstance();
    }

    public static SimpleDateFormat getDateFormatter() {
        // A new formatter is built on each call, with the US locale so the pattern's digits stay
        // fixed whatever the device locale is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    public static Date getDate(String date) {
        try {
            if (date != null) {
                return getDateFormatter().parse(date);
            }
        } catch (ParseException e) {
            // not a date
        }
        // Null input or text that does not parse both give null.
        return null;
    }

    public static String formatLocaleDate(Date date) {
        return date != null ? getLocaleDateFormat().format(date) : "";
    }

    public static String formatDate(Date date) {
        return date != null ? getDateFormatter().format(date) : "";
    }

    public static Spanned fromHtml(String html) {
        // From Android N the legacy mode flag is passed; older versions only have the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }

        return Html.fromHtml(html);
    }
}
