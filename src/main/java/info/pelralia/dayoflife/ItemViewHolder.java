/*
 * Binds one stored item to a list row and opens ItemActivity on a tap. show clears the row, then,
 * when a date is set, computes the time elapsed since that date and renders it as HTML strings
 * tinted with the accent color. For DOC and LMP items, the elapsed weeks select a size row from
 * DayOfLife and an estimated birth date is added. The add row never goes through show, so its key
 * stays null and a tap opens an empty editor.
 */
package info.pelralia.dayoflife;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import info.pelralia.dayoflife.util.StrUtil;

import java.text.DecimalFormat;
import java.util.Date;

class ItemViewHolder extends RecyclerView.ViewHolder implements Consts, View.OnClickListener {

    private static final String TAG = ItemViewHolder.class.getSimpleName();

    private String key;
    private TextView name;
    private TextView dateOfBirth;
    private TextView daysOfLife;
    private TextView weeksOfLife;
    private TextView height;
    private TextView weight;
    private TextView estimatedDateOfBirth;
    private Context context;
    private DayOfLife app;

    ItemViewHolder(Context context, View v) {
        super(v);
        this.context = context;
        app = (DayOfLife) context.getApplicationContext();
        key = null;
        name = (TextView) v.findViewById(R.id.name);
        dateOfBirth = (TextView) v.findViewById(R.id.dateOfBirth);
        daysOfLife = (TextView) v.findViewById(R.id.daysOfLife);
        weeksOfLife = (TextView) v.findViewById(R.id.weeksOfLife);
        height = (TextView) v.findViewById(R.id.height);
        weight = (TextView) v.findViewById(R.id.weight);
        estimatedDateOfBirth = (TextView) v.findViewById(R.id.estimatedDateOfBirth);
        v.setOnClickListener(this);
    }

    void show(SimpleItem item) {
        Log.d(TAG, "show: " + item.date + ", " + item.name);
        key = item.key;
        name.setText(item.name);
        // Every field is reset first because holders are reused across positions, and stale text
        // from another item would otherwise remain.
        dateOfBirth.setText(null);
        daysOfLife.setText(null);
        weeksOfLife.setText(null);
        height.setVisibility(View.GONE);
        weight.setVisibility(View.GONE);
        estimatedDateOfBirth.setVisibility(View.GONE);
        if (item.date != Consts.EMPTY_DATE) {
            long time = getDuration(item.date, item.dateType);
            // Both divisions are on longs, so they truncate before Math.ceil: 10.5 days elapsed
            // gives 10 days and 1 week.
            int weeks = (int) Math.ceil(time / WEEK_IN_MILLIS);
            int days = (int) Math.ceil(time / DAY_IN_MILLIS);
            int colorInt = ContextCompat.getColor(context, R.color.colorAccent);
            // Drops the alpha byte for HTML: an opaque 0xFF336699 becomes "#ff336699" and then
            // "#336699".
            String colorHex = "#" + Integer.toHexString(colorInt);
            colorHex = colorHex.replace("#ff", "#");
            String date = StrUtil.formatLocaleDate(new Date(item.date));
            dateOfBirth.setText(StrUtil.fromHtml(getDateHtml(item.dateType, date, colorHex)));
            daysOfLife.setText(StrUtil.fromHtml(context.getString(R.string.days_of_life, days, colorHex)));
            weeksOfLife.setText(StrUtil.fromHtml(context.getString(R.string.weeks_of_life, weeks, colorHex)));
            if (!DateType.DOB.equals(item.dateType)) {
                // Here weeks counts from conception, since getDuration shifts LMP dates by two
                // weeks. DayOfLife returns null beyond its table, which leaves the size lines
                // hidden.
                FetusData data = app.getFetusData(weeks);
                if (data != null) {
                    int metricStrId = R.string.height_metric;
                    if (data.fullLength) {
                        metricStrId = R.string.height_metric_full;
                    }
                    String heightStr = context.getString(metricStrId, formatDecimal(data.heightMetric), colorHex);
                    height.setText(StrUtil.fromHtml(heightStr));
                    String weightStr = context.getString(R.string.weight_metric, formatDecimal(data.weightMetric), colorHex);
                    weight.setText(StrUtil.fromHtml(weightStr));
                    height.setVisibility(View.VISIBLE);
                    weight.setVisibility(View.VISIBLE);
                    // Reuses date for the estimated birth date, formatted with formatDate rather
                    // than the locale format used above.
                    date = getEstimatedDateOfBirth(item.dateType, item.date);
                    estimatedDateOfBirth.setVisibility(View.VISIBLE);
                    String estimatedDobStr = context.getString(R.string.estimatedDateOfBirth, date, colorHex);
                    estimatedDateOfBirth.setText(StrUtil.fromHtml(estimatedDobStr));
                }
            }
        }
    }

    private String getEstimatedDateOfBirth(DateType dateType, long sourceTime) {
        // From an LMP date the estimate is 40 weeks later; from a DOC date it is 38 weeks later,
        // since the two weeks before conception are subtracted.
        long estimatedDobTime = sourceTime + PREGNANCY_DURATION * WEEK_IN_MILLIS;
        if (DateType.DOC.equals(dateType)) {
            // conception is counted two weeks after the last menstrual period
            estimatedDobTime -= Consts.LMP_TO_DOC_WEEKS * WEEK_IN_MILLIS;
        }
        return StrUtil.formatDate(new Date(estimatedDobTime));
    }

    private String getDateHtml(DateType type, String date, String colorHex) {
        // The value -1 could only reach getString if a DateType had no case here.
        int strId = -1;
        switch (type) {
            case DOB:
                strId = R.string.date_html_dob;
                break;
            case DOC:
                strId = R.string.date_html_doc;
                break;
            case LMP:
                strId = R.string.date_html_lmp;
                break;
        }
        return context.getString(strId, date, colorHex);
    }

    private long getDuration(long sourceTime, DateType type) {
        long currentTime = System.currentTimeMillis();
        // For LMP two weeks are subtracted, so an LMP 10 weeks ago yields the same 8 weeks as a
        // DOC 8 weeks ago. A future date gives a negative result.
        long result = currentTime - sourceTime;
        if (DateType.LMP.equals(type)) {
            result -= LMP_TO_DOC_WEEKS * WEEK_IN_MILLIS;
        }
        return result;
    }

    private String formatDecimal(double decimal) {
        // Uses the default locale's separators, so 1.6 may show as 1,6.
        DecimalFormat format = new DecimalFormat();
        return format.format(decimal);
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick: " + key);
        Intent intent = new Intent(context, ItemActivity.class);
        // Without a key the extra is left out, which ItemActivity treats as a new item.
        if (key != null) {
            intent.putExtra(ITEM_KEY, key);
        }
        context.startActivity(intent);
    }
}
