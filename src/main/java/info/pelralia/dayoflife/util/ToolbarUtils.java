/*
 * Sets up the support toolbar for an activity, optionally showing the up arrow. It also shows long
 * snackbars on the activity's main layout, with either a given message or an error message carried
 * in the launching intent.
 */
package info.pelralia.dayoflife.util;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import info.pelralia.dayoflife.R;

public class ToolbarUtils {
    public static Toolbar showToolbar(AppCompatActivity activity, View view, boolean isSub) {
        Toolbar toolbar = null;

        // A given view, such as a fragment's root, is searched first; without one, the activity's
        // layout is searched.
        if (view != null)
            toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        else
            toolbar = (Toolbar) activity.findViewById(R.id.toolbar);

        if (toolbar != null) {
            activity.setSupportActionBar(toolbar);
            ActionBar ab = activity.getSupportActionBar();
            if (ab != null)
                ab.setDisplayHomeAsUpEnabled(isSub);
        }
        return toolbar;
    }

    public static void showSnackbar(AppCompatActivity activity) {
        Intent intent = activity.getIntent();
        // Nothing is shown unless the intent carries an "error_message" extra.
        if (intent != null && intent.hasExtra("error_message")) {
            Snackbar.make(activity.findViewById(R.id.main_layout),
                intent.getStringExtra("error_message"), Snackbar.LENGTH_LONG).show();
        }
    }

    public static void showSnackbar(AppCompatActivity activity, String msg) {
        Snackbar.make(activity.findViewById(R.id.main_layout),
            msg, Snackbar.LENGTH_LONG).show();
    }

}
