/*
 * Edit screen for one tracked item, stored in the default SharedPreferences under prefixed keys
 * plus a generated item key. onCreate takes the key from the launching intent, loads the stored
 * values and fills the form; a missing key means a new item. Saving or deleting writes the item's
 * entries and the shared key set in one editor, then closes the screen, and MainActivity refreshes
 * through its preference listener.
 */
package info.pelralia.dayoflife;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import info.pelralia.dayoflife.util.DatePickerFragment;
import info.pelralia.dayoflife.util.EditTextUtil;
import info.pelralia.dayoflife.util.StrUtil;
import info.pelralia.dayoflife.util.ToolbarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

@SuppressWarnings("SpellCheckingInspection")
public class ItemActivity extends AppCompatActivity implements Consts, DatePickerDialog.OnDateSetListener {

    private static final String TAG = ItemActivity.class.getSimpleName();

    /**
     * Null until a new item is first saved; saveItem generates it.
     */
    private String key;
    private String name = "";
    /**
     * Millis of the picked date, or EMPTY_DATE when none has been chosen yet.
     */
    private long date = Consts.EMPTY_DATE;
    private DateType dateType;

    private EditText et_name;
    private EditText et_date;
    private Spinner sp_dateType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);
        Intent intent = getIntent();
        if (intent != null) {
            key = intent.getStringExtra(ITEM_KEY);
            // Must run before the views are filled, since it sets name, date and dateType.
            getValues();
        }
        ToolbarUtils.showToolbar(this, findViewById(R.id.toolbar), true);
        et_name = (EditText) findViewById(R.id.item_name);
        et_name.setText(name);
        sp_dateType = (Spinner) findViewById(R.id.item_date_type);
        initTypes();
        et_date = (EditText) findViewById(R.id.item_date);
        // The date is changed through pickUpDate and onDateSet, and onDateSet keeps this box in
        // sync with the date field.
        EditTextUtil.setDisabled(et_date);
        if (date != EMPTY_DATE) {
            et_date.setText(StrUtil.formatLocaleDate(new Date(date)));
        }
    }

    private void initTypes() {

        List<DateTypeValue> items = new ArrayList<>();
        items.add(new DateTypeValue(DateType.DOB, getString(R.string.date_type_dob)));
        items.add(new DateTypeValue(DateType.DOC, getString(R.string.date_type_doc)));
        items.add(new DateTypeValue(DateType.LMP, getString(R.string.date_type_lmp)));

        ArrayAdapter<DateTypeValue> adapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sp_dateType.setAdapter(adapter);
        // Relies on the list order above matching the DateType declaration order, so ordinal 2
        // selects the LMP entry.
        sp_dateType.setSelection(dateType.ordinal());
    }

    private void getValues() {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        name = sp.getString(ITEM_NAME_ + key, "");
        // The type is read only when a date entry exists; otherwise both fall back to DOB and
        // EMPTY_DATE.
        if (sp.contains(ITEM_DATE_ + key)) {
            date = sp.getLong(ITEM_DATE_ + key, EMPTY_DATE);
            dateType = DateType.valueOf(sp.getString(ITEM_TYPE_ + key, DateType.DOB.name()));
        } else {
            date = EMPTY_DATE;
            dateType = DateType.DOB;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        switch (id) {
            case R.id.action_save:
            // The toolbar back arrow also saves, so leaving this way keeps the edits.
            case android.R.id.home:
                saveItem();
                break;
            case R.id.action_delete:
                deleteItem();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void saveItem() {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        if (key == null) {
            key = generateKey();
            // The stored set is copied before adding, so the instance returned by the preferences
            // is not changed in place.
            Set<String> keys = new HashSet<>(sp.getStringSet(Consts.ITEM_KEYS, new HashSet<String>()));
            keys.add(key);
            editor.putStringSet(Consts.ITEM_KEYS, keys);
        }
        Log.d(TAG, "saveItem: " + key);
        editor.putString(ITEM_NAME_ + key, et_name.getText().toString());
        // Written even when it is still EMPTY_DATE, which the list rows treat as no date.
        editor.putLong(ITEM_DATE_ + key, date);
        DateTypeValue value = (DateTypeValue) sp_dateType.getSelectedItem();
        editor.putString(ITEM_TYPE_ + key, value.type.name());
        // apply writes asynchronously; the name, date, type and key set land together as one edit.
        editor.apply();
        finish();

    }

    private void deleteItem() {
        // An unsaved item has nothing to remove, so the action does nothing and the screen stays
        // open.
        if (key != null) {
            Log.d(TAG, "deleteItem: " + key);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sp.edit();
            Set<String> keys = new HashSet<>(sp.getStringSet(Consts.ITEM_KEYS, new HashSet<String>()));
            keys.remove(key);
            editor.putStringSet(Consts.ITEM_KEYS, keys);
            editor.remove(ITEM_NAME_ + key);
            editor.remove(ITEM_DATE_ + key);
            editor.remove(ITEM_TYPE_ + key);
            editor.apply();
            finish();
        }
    }

    private static final String KEY_CHARS = "0123456789abcdefghijklmnoprstuwxyz";

    /**
     * Builds a 9-character key. Each character is picked uniformly from the 34 characters of
     * KEY_CHARS by a Random seeded with the current time.
     */
    private String generateKey() {

        Random rnd = new Random(System.currentTimeMillis());
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            int index = rnd.nextInt(KEY_CHARS.length());
            key.append(KEY_CHARS.charAt(index));
        }

        return key.toString();
    }

    /**
     * Opens the picker preset to the stored date when one exists; otherwise no date is passed to
     * it. The View argument is not used.
     */
    public void pickUpDate(View view) {
        DatePickerFragment dialog = new DatePickerFragment();
        if (date != Consts.EMPTY_DATE) {
            dialog.setDate(new Date(date));
        }
        dialog.show(getSupportFragmentManager(), "datePicker");

    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Store date in millis
        Calendar cal = Calendar.getInstance();
        // Calendar.getInstance starts at now, and set changes only year, month and day, so the
        // stored millis keep the current time of day. The month is zero-based, as DatePicker
        // delivers it.
        cal.set(year, month, day);
        date = cal.getTimeInMillis();
        Log.d(TAG, "onDateSet: " + cal.getTime());
        et_date.setText(StrUtil.formatLocaleDate(new Date(date)));
    }
}
