/*
 * Runs MainActivity under Robolectric over items seeded in the default SharedPreferences, and
 * supplies the prefs and store helpers that ItemActivityTest uses too. store writes entries in the
 * layout ItemActivity saves, and daysAgo builds dates a chosen span before now. list measures and
 * lays out the RecyclerView so row view holders exist, row fetches one, and text reads a row field
 * as null when it is hidden. The tests check launch and toolbar, row order and rebuild on change,
 * and the texts for each date type, including fetus data and due dates. They also check which
 * intent each row starts, and the snackbar.
 */
package info.pelralia.dayoflife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import info.pelralia.dayoflife.util.StrUtil;
import info.pelralia.dayoflife.util.ToolbarUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest implements Consts {

    /**
     * The application's default preferences, the same store the activities read.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Stores an item as ItemActivity does; a null name or a date of 0 is left out. */
    static void store(String key, String name, long date, DateType type) {
        // Copied into a new set before adding, because the set returned by getStringSet must not
        // be changed in place; a missing set starts empty.
        Set<String> keys = new HashSet<>(prefs().getStringSet(ITEM_KEYS, new HashSet<String>()));
        keys.add(key);
        // The type entry is always written, by enum name, even when name and date are left out.
        SharedPreferences.Editor editor = prefs().edit().putStringSet(ITEM_KEYS, keys)
                .putString(ITEM_TYPE_ + key, type.name());
        if (name != null) {
            editor.putString(ITEM_NAME_ + key, name);
        }
        if (date != 0L) {
            editor.putLong(ITEM_DATE_ + key, date);
        }
        // commit() writes before returning, so an activity built next, or one already showing the
        // list, sees the item.
        editor.commit();
    }

    static long daysAgo(double days) {
        // Fractional days are scaled to milliseconds and truncated, e.g. daysAgo(23.5) is now
        // minus 23.5 * DAY_IN_MILLIS; the half day keeps expected counts away from a day boundary
        // while the test runs.
        return System.currentTimeMillis() - (long) (days * DAY_IN_MILLIS);
    }

    private static MainActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("info.pelralia.dayoflife");
        // Checks that the launcher intent for the package resolves to MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private static RecyclerView list(MainActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // A RecyclerView only creates view holders after measure and layout; 480 by 4000 pixels
        // exactly is tall enough for every row these tests read, otherwise
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static View row(MainActivity activity, int position) {
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        // A hidden field reads as null, while a visible field with no text reads as "", so tests
        // can tell absent from empty.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void startsFromLauncherWithToolbarAsActionBar() {
        MainActivity activity = launch();
        assertTrue(activity.getApplication() instanceof DayOfLife);
        // A title set on the support action bar showing on the toolbar proves the toolbar serves
        // as the action bar.
        activity.getSupportActionBar().setTitle("Title");
        assertEquals("Title", ((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar))
                .getTitle());
    }

    @Test
    public void listsItemsByCollatedNameUnnamedLastThenAddRowAndRebuildsOnChange() {
        store("k1", "Bob", daysAgo(10), DateType.DOB);
        store("k2", null, daysAgo(10), DateType.DOB);
        store("k3", "anna", daysAgo(10), DateType.DOB);
        MainActivity activity = launch();
        // Three items plus the trailing add row make four.
        assertEquals(4, list(activity).getAdapter().getItemCount());
        assertEquals("anna", text(row(activity, 0), R.id.name));
        assertEquals("Bob", text(row(activity, 1), R.id.name));
        // The unnamed item sorts after all named ones and shows an empty name; "anna" before "Bob"
        // shows case-insensitive, collated order.
        assertEquals("", text(row(activity, 2), R.id.name));
        // The add row has no name view.
        assertNull(row(activity, 3).findViewById(R.id.name));

        store("k4", "Cid", daysAgo(10), DateType.DOB);
        // Storing after launch must rebuild the list without relaunching: four items plus the add
        // row make five.
        assertEquals(5, list(activity).getAdapter().getItemCount());
        assertEquals("Cid", text(row(activity, 2), R.id.name));

        SimpleItem named = new SimpleItem();
        named.name = "Zed";
        SimpleItemComparator comparator = new SimpleItemComparator(Locale.getDefault());
        // A named item sorts before an unnamed one, a null item after a named one, and two unnamed
        // items compare equal.
        assertTrue(comparator.compare(named, new SimpleItem()) < 0);
        assertTrue(comparator.compare(null, named) > 0);
        assertEquals(0, comparator.compare(new SimpleItem(), new SimpleItem()));
    }

    @Test
    public void rowShowsDateWithTypeDayAndWeekOfLifeInAccent() {
        long dob = daysAgo(23.5);
        // 12 * 7 + 3.5 = 87.5 days ago; the LMP row must show day 73 and week 10, while 23.5 days
        // ago as DOB shows day 23 and week 3.
        long lmp = daysAgo(12 * 7 + 3.5);
        store("k1", "Kid", dob, DateType.DOB);
        store("k2", "Bump", lmp, DateType.LMP);
        MainActivity activity = launch();

        // "Bump" sorts before "Kid", so the DOB item is row 1.
        View kid = row(activity, 1);
        assertEquals("Kid", text(kid, R.id.name));
        assertEquals("Date of birth: " + StrUtil.formatLocaleDate(new Date(dob)), text(kid, R.id.dateOfBirth));
        assertEquals("Day of life: 23", text(kid, R.id.daysOfLife));
        assertEquals("Week of life: 3", text(kid, R.id.weeksOfLife));
        assertNull(text(kid, R.id.height));
        assertNull(text(kid, R.id.weight));
        assertNull(text(kid, R.id.estimatedDateOfBirth));
        Spanned days = (Spanned) ((TextView) kid.findViewById(R.id.daysOfLife)).getText();
        ForegroundColorSpan[] spans = days.getSpans(0, days.length(), ForegroundColorSpan.class);
        // The day text is styled, and its first span colours it with the accent colour.
        assertEquals(activity.getResources().getColor(R.color.colorAccent), spans[0].getForegroundColor());

        View bump = row(activity, 0);
        assertEquals("Last menstrual period: " + StrUtil.formatLocaleDate(new Date(lmp)),
                text(bump, R.id.dateOfBirth));
        assertEquals("Day of life: 73", text(bump, R.id.daysOfLife));
        assertEquals("Week of life: 10", text(bump, R.id.weeksOfLife));
        // For LMP the due date is the stored date plus 40 weeks, shown with formatDate rather than
        // the locale format.
        assertEquals("Due date: " + StrUtil.formatDate(new Date(lmp + 40 * WEEK_IN_MILLIS)),
                text(bump, R.id.estimatedDateOfBirth));

        // The undated item named "Anna" sorts first; its date and day fields stay visible but
        // empty, while size and due date are hidden.
        store("k3", "Anna", EMPTY_DATE, DateType.LMP);
        View undated = row(activity, 0);
        assertEquals("Anna", text(undated, R.id.name));
        assertEquals("", text(undated, R.id.dateOfBirth));
        assertEquals("", text(undated, R.id.daysOfLife));
        assertNull(text(undated, R.id.height));
        assertNull(text(undated, R.id.estimatedDateOfBirth));
    }

    @Test
    public void pregnancyRowsShowTheirWeeksFetusDataAndDueDate() {
        long lmp = daysAgo(12 * 7 + 3.5);
        // 20 * 7 + 2.5 = 142.5 days ago as DOC is expected to give week 20, and the LMP date above
        // week 10.
        long doc = daysAgo(20 * 7 + 2.5);
        store("k1", "A lmp", lmp, DateType.LMP);
        store("k2", "B doc", doc, DateType.DOC);
        // 350 days ago as LMP gives week 48 and must show no fetus data or due date.
        store("k3", "C late", daysAgo(50 * 7), DateType.LMP);
        MainActivity activity = launch();
        DayOfLife app = (DayOfLife) activity.getApplication();
        DecimalFormat format = new DecimalFormat();

        View lmpRow = row(activity, 0);
        FetusData data = app.getFetusData(10);
        // Values come from getFetusData for the row's week, printed with a default DecimalFormat
        // plus the unit.
        assertEquals("Height: " + format.format(data.heightMetric) + " cm", text(lmpRow, R.id.height));
        assertEquals("Weight: " + format.format(data.weightMetric) + " g", text(lmpRow, R.id.weight));

        View docRow = row(activity, 1);
        data = app.getFetusData(20);
        assertTrue(data.fullLength);
        // Week 20 data is flagged fullLength, so the height is labelled "Full length" instead of
        // "Height".
        assertEquals("Full length: " + format.format(data.heightMetric) + " cm", text(docRow, R.id.height));
        assertEquals("Weight: " + format.format(data.weightMetric) + " g", text(docRow, R.id.weight));
        // For DOC the due date is the stored date plus 38 weeks.
        assertEquals("Due date: " + StrUtil.formatDate(new Date(doc + 38 * WEEK_IN_MILLIS)),
                text(docRow, R.id.estimatedDateOfBirth));

        View lateRow = row(activity, 2);
        assertEquals("Week of life: 48", text(lateRow, R.id.weeksOfLife));
        assertNull(text(lateRow, R.id.height));
        assertNull(text(lateRow, R.id.weight));
        assertNull(text(lateRow, R.id.estimatedDateOfBirth));
    }

    @Test
    public void addRowOpensEmptyNewItem() {
        store("k1", "Kid", daysAgo(10), DateType.LMP);
        MainActivity activity = launch();
        // With one item, row 1 is the add row.
        row(activity, 1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemActivity.class.getName(), started.getComponent().getClassName());
        // The add row starts ItemActivity without ITEM_KEY, which opens an empty item with type
        // DOB.
        assertFalse(started.hasExtra(ITEM_KEY));

        ItemActivity item = Robolectric.buildActivity(ItemActivity.class, started).setup().get();
        assertEquals("", ((EditText) item.findViewById(R.id.item_name)).getText().toString());
        assertEquals("", ((EditText) item.findViewById(R.id.item_date)).getText().toString());
        assertEquals(DateType.DOB.ordinal(), ((Spinner) item.findViewById(R.id.item_date_type))
                .getSelectedItemPosition());
    }

    @Test
    public void itemRowOpensItsStoredItem() {
        long date = daysAgo(10);
        store("k1", "Kid", date, DateType.DOC);
        MainActivity activity = launch();
        row(activity, 0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemActivity.class.getName(), started.getComponent().getClassName());
        // An item row passes its stored key, and the opened activity loads name, date and type
        // from it.
        assertEquals("k1", started.getStringExtra(ITEM_KEY));

        ItemActivity item = Robolectric.buildActivity(ItemActivity.class, started).setup().get();
        assertEquals("Kid", ((EditText) item.findViewById(R.id.item_name)).getText().toString());
        assertEquals(StrUtil.formatLocaleDate(new Date(date)),
                ((EditText) item.findViewById(R.id.item_date)).getText().toString());
        assertEquals(DateType.DOC.ordinal(), ((Spinner) item.findViewById(R.id.item_date_type))
                .getSelectedItemPosition());
    }

    @Test
    public void snackbarShowsMessageOrStartingError() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(ERROR_MESSAGE, "Failed");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ToolbarUtils.showSnackbar(activity);
        // Idling lets the snackbar be shown before its text view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView snack = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        assertNotNull(snack);
        assertEquals("Failed", snack.getText().toString());

        MainActivity plain = launch();
        // The two-argument form shows the given message on an activity started with no extra.
        ToolbarUtils.showSnackbar(plain, "Saved");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", ((TextView) plain.findViewById(android.support.design.R.id.snackbar_text))
                .getText().toString());
    }
}
