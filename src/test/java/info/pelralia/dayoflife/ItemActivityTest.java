/*
 * Drives ItemActivity under Robolectric against the default SharedPreferences, seeding items with
 * MainActivityTest.store and reading them back with prefs(). Each test opens the activity for a
 * stored key, or with no key for a new item. It then works the date picker, the type spinner or
 * the save, up and delete menu items, and checks the widgets or the stored keys. openPicker must
 * run after open, since it clicks a view of the built activity and reads the dialog that click
 * shows.
 */
package info.pelralia.dayoflife;

import static info.pelralia.dayoflife.MainActivityTest.prefs;
import static info.pelralia.dayoflife.MainActivityTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import info.pelralia.dayoflife.util.StrUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ItemActivityTest implements Consts {

    /**
     * setup() runs the activity lifecycle until it is resumed and visible, so views and menus are
     * usable; a null key leaves the ITEM_KEY extra out, which is how a new, unsaved item is
     * opened.
     */
    private static ItemActivity open(String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemActivity.class);
        if (key != null) {
            intent.putExtra(ITEM_KEY, key);
        }
        return Robolectric.buildActivity(ItemActivity.class, intent).setup().get();
    }

    private static DatePicker openPicker(ItemActivity activity) {
        activity.findViewById(R.id.item_date).performClick();
        // Idling the main looper runs any queued work from the click before the latest dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast assumes the newest dialog is the date picker just opened by the click.
        return ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
    }

    @Test
    public void datePickerOpensOnStoredDateOrTodayAndShowsTheSetDate() {
        // Months are zero-based Calendar constants; noon local time keeps the stored instant well
        // inside March 7, so the picker must show 2020, MARCH, 7.
        store("k1", "Kid", new GregorianCalendar(2020, Calendar.MARCH, 7, 12, 0).getTimeInMillis(), DateType.DOB);
        ItemActivity activity = open("k1");
        DatePicker picker = openPicker(activity);
        assertEquals(Arrays.asList(2020, Calendar.MARCH, 7),
                Arrays.asList(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()));

        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(2021, Calendar.JUNE, 15);
        // Pressing the positive button hands the new date to the activity, whose date field must
        // then show it in the locale format.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StrUtil.formatLocaleDate(new GregorianCalendar(2021, Calendar.JUNE, 15).getTime()),
                ((EditText) activity.findViewById(R.id.item_date)).getText().toString());

        Calendar today = Calendar.getInstance();
        // With no key there is no stored date, so the picker must start on today.
        picker = openPicker(open(null));
        assertEquals(Arrays.asList(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)),
                Arrays.asList(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()));
    }

    @Test
    public void spinnerOffersTypeLabelsInOrderOnStoredType() {
        store("k1", "Bump", 5000L, DateType.LMP);
        Spinner spinner = (Spinner) open("k1").findViewById(R.id.item_date_type);
        assertEquals(3, spinner.getCount());
        assertEquals("Date of birth", spinner.getItemAtPosition(0).toString());
        assertEquals("Date of conception", spinner.getItemAtPosition(1).toString());
        assertEquals("Last menstrual period", spinner.getItemAtPosition(2).toString());
        // LMP is the third label, so position 2 shows the stored type was selected.
        assertEquals(2, spinner.getSelectedItemPosition());
    }

    @Test
    public void saveStoresNewItemUnderGeneratedKeyAndCloses() {
        store("k0", "Kid", 5000L, DateType.DOB);
        // Snapshot taken while k0 is the only key, to show the save adds a key rather than reusing
        // one.
        Set<String> before = prefs().getStringSet(ITEM_KEYS, null);
        ItemActivity activity = open(null);
        ((EditText) activity.findViewById(R.id.item_name)).setText("Anna");
        ((Spinner) activity.findViewById(R.id.item_date_type)).setSelection(DateType.DOC.ordinal());
        // Calls the date callback directly with a null picker, skipping the dialog.
        activity.onDateSet(null, 2020, Calendar.MARCH, 7);
        shadowOf(activity).clickMenuItem(R.id.action_save);

        assertTrue(activity.isFinishing());
        assertEquals(Collections.singleton("k0"), before);
        // Copied before removing so the set returned by SharedPreferences is not changed in place;
        // after removing k0 the remaining key is taken as the generated one.
        Set<String> keys = new HashSet<>(prefs().getStringSet(ITEM_KEYS, null));
        assertTrue(keys.remove("k0"));
        String key = keys.iterator().next();
        assertEquals("Anna", prefs().getString(ITEM_NAME_ + key, null));
        // The type is stored by its enum name.
        assertEquals("DOC", prefs().getString(ITEM_TYPE_ + key, null));
        Calendar saved = Calendar.getInstance();
        saved.setTimeInMillis(prefs().getLong(ITEM_DATE_ + key, 0L));
        // Only the calendar day is compared, so the time of day the save picks does not matter.
        assertEquals(Arrays.asList(2020, Calendar.MARCH, 7),
                Arrays.asList(saved.get(Calendar.YEAR), saved.get(Calendar.MONTH), saved.get(Calendar.DAY_OF_MONTH)));
    }

    @Test
    public void upSavesEditedItemWithEmptyDateMarker() {
        // A date of 0 makes store leave the date entry out, so this item has no date.
        store("k1", "Old", 0L, DateType.LMP);
        ItemActivity activity = open("k1");
        ((EditText) activity.findViewById(R.id.item_name)).setText("New");
        // The up button saves the item before closing, like the save menu item.
        shadowOf(activity).clickMenuItem(android.R.id.home);

        assertTrue(activity.isFinishing());
        assertEquals(Collections.singleton("k1"), prefs().getStringSet(ITEM_KEYS, null));
        assertEquals("New", prefs().getString(ITEM_NAME_ + "k1", null));
        // An item without a date is written with the EMPTY_DATE marker rather than left without a
        // date entry.
        assertEquals(EMPTY_DATE, prefs().getLong(ITEM_DATE_ + "k1", 0L));
        assertEquals("DOB", prefs().getString(ITEM_TYPE_ + "k1", null));
    }

    @Test
    public void deleteRemovesStoredItemAndIgnoresUnsavedOne() {
        store("k1", "Kid", 5000L, DateType.DOB);
        store("k2", "Other", 5000L, DateType.DOB);
        Set<String> before = prefs().getStringSet(ITEM_KEYS, null);
        ItemActivity activity = open("k1");
        // Deleting a stored item drops its key from the set and removes its name, date and type
        // entries.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        assertTrue(activity.isFinishing());
        assertEquals(2, before.size());
        assertEquals(Collections.singleton("k2"), prefs().getStringSet(ITEM_KEYS, null));
        assertFalse(prefs().contains(ITEM_NAME_ + "k1"));
        assertFalse(prefs().contains(ITEM_DATE_ + "k1"));
        assertFalse(prefs().contains(ITEM_TYPE_ + "k1"));

        ItemActivity unsaved = open(null);
        // An item that was never saved has nothing to delete: the activity stays open and the
        // stored keys are unchanged.
        shadowOf(unsaved).clickMenuItem(R.id.action_delete);
        assertFalse(unsaved.isFinishing());
        assertEquals(Collections.singleton("k2"), prefs().getStringSet(ITEM_KEYS, null));
    }
}
