/*
 * Checks StrUtil's list joining, blank test, date parsing and formatting, and HTML-to-text
 * conversion.
 */
package info.pelralia.dayoflife.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class StrUtilTest {

    @Test
    public void joinsChecksEmptinessAndFormatsDates() {
        // Items are joined with ";", and an empty list gives "".
        assertEquals("a;b", StrUtil.join(Arrays.asList("a", "b")));
        assertEquals("", StrUtil.join(Collections.emptyList()));
        // Whitespace-only text counts as empty.
        assertTrue(StrUtil.isEmpty(" \t"));
        assertFalse(StrUtil.isEmpty(" a "));

        // getDate reads yyyy-MM-dd and formatDate writes it back; any other layout gives null.
        assertEquals("2020-03-07", StrUtil.formatDate(StrUtil.getDate("2020-03-07")));
        assertNull(StrUtil.getDate("07.03.2020"));
        // A null date formats to "".
        assertEquals("", StrUtil.formatLocaleDate(null));
        // The expected "Mar 7, 2020" relies on an English default locale.
        assertEquals("Mar 7, 2020",
                StrUtil.formatLocaleDate(new GregorianCalendar(2020, Calendar.MARCH, 7).getTime()));
        // Markup is dropped and only the text kept.
        assertEquals("a b", StrUtil.fromHtml("a <font color=\"#ff0000\">b</font>").toString());
    }
}
