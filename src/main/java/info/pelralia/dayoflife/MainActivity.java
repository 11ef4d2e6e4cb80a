/*
 * Home screen listing the stored items with a trailing add row. setItems rebuilds the whole list
 * from the default SharedPreferences: it reads the key set and each item's prefixed entries, sorts
 * the items by name and hands them to the adapter. It also registers this activity as a preference
 * listener, so any write from ItemActivity triggers another full reload until onDestroy
 * unregisters it.
 */
package info.pelralia.dayoflife;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import info.pelralia.dayoflife.util.ToolbarUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@SuppressWarnings({"SpellCheckingInspection", "Convert2Diamond"})
public class MainActivity extends AppCompatActivity implements Consts, SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    private ItemsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ToolbarUtils.showToolbar(this, findViewById(R.id.toolbar), false);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ItemsAdapter(this);
        recyclerView.setAdapter(adapter);

        setItems();

    }

    private void setItems() {
        List<SimpleItem> items = new ArrayList<SimpleItem>();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        sp.registerOnSharedPreferenceChangeListener(this);
        // Null when nothing has ever been saved; the list then contains only the add row.
        Set<String> keys = sp.getStringSet(ITEM_KEYS, null);
        if (keys != null) {
            if (keys.size() > 0) {
                for (String key : keys) {
                    Log.d(TAG, "setItems: " + key);
                    SimpleItem item = new SimpleItem();
                    item.key = key;
                    item.name = sp.getString(ITEM_NAME_ + key, null);
                    item.date = sp.getLong(ITEM_DATE_ + key, 0L);
                    // Stored type names must match DateType constants, since valueOf throws on any
                    // other name.
                    item.dateType = DateType.valueOf(sp.getString(ITEM_TYPE_ + key, DateType.DOB.name()));
                    items.add(item);
                }
                // Sorted by name with the default locale's collation; unnamed items go last.
                Collections.sort(items, new SimpleItemComparator(Locale.getDefault()));
            }
        }
        adapter.setItems(items);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        sp.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Called once per changed key, so a single save of several entries can reload the list
        // several times.
        setItems();
    }

}
