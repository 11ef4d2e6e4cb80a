/*
 * Holds a fixed table of fetal size rows and maps a week count to one row by position.
 * ItemViewHolder reaches it by casting the application context, so this class has to be the
 * running Application for that cast to succeed. Lookups outside the table return null instead of
 * throwing, and callers then leave the size lines hidden.
 */
package info.pelralia.dayoflife;

import android.app.Application;

@SuppressWarnings("WeakerAccess")
public class DayOfLife extends Application {

    @SuppressWarnings("SpellCheckingInspection")
    public static final FetusData[] FETUS_DATAS = {
            new FetusData(8, 1.6, 1, 0.63, 0.04, false),
            new FetusData(9, 2.3, 2, 0.90, 0.07, false),
            new FetusData(10, 3.1, 4, 1.22, 0.14, false),
            new FetusData(11, 4.1, 7, 1.61, 0.25, false),
            new FetusData(12, 5.4, 14, 2.13, 0.49, false),
            new FetusData(13, 7.4, 23, 2.91, 0.81, false),
            new FetusData(14, 8.7, 43, 3.42, 1.52, false),
            new FetusData(15, 10.1, 70, 3.98, 2.47, false),
            new FetusData(16, 11.6, 100, 4.57, 3.53, false),
            new FetusData(17, 13.0, 140, 5.12, 4.94, false),
            new FetusData(18, 14.2, 190, 5.59, 6.7, false),
            new FetusData(19, 15.3, 240, 6.02, 8.47, false),
            new FetusData(20, 16.4, 300, 6.46, 10.58, false),
            new FetusData(20, 25.6, 300, 10.08, 10.58, true),
            new FetusData(21, 26.7, 360, 10.51, 12.7, true),
            new FetusData(22, 27.8, 430, 10.94, 15.17, true),
            new FetusData(23, 28.9, 501, 11.38, 1.10, true),
            new FetusData(24, 30.0, 600, 1.81, 1.32, true),
            new FetusData(25, 34.6, 660, 13.62, 1.46, true),
            new FetusData(26, 35.6, 760, 14.02, 1.68, true),
            new FetusData(27, 36.6, 875, 14.41, 1.93, true),
            new FetusData(28, 37.6, 1005, 14.80, 2.22, true),
            new FetusData(29, 38.6, 1153, 15.20, 2.54, true),
            new FetusData(30, 39.9, 1319, 15.71, 2.91, true),
            new FetusData(31, 41.1, 1502, 16.18, 3.31, true),
            new FetusData(32, 42.4, 1702, 16.69, 3.75, true),
            new FetusData(33, 43.7, 1918, 17.20, 4.23, true),
            new FetusData(34, 45.0, 2146, 17.72, 4.73, true),
            new FetusData(35, 46.2, 2383, 18.19, 5.25, true),
            new FetusData(36, 47.4, 2622, 18.66, 5.78, true),
            new FetusData(37, 48.6, 2859, 19.13, 6.30, true),
            new FetusData(38, 49.8, 3083, 19.61, 6.80, true),
            new FetusData(39, 50.7, 3288, 19.96, 7.25, true),
            new FetusData(40, 51.2, 3462, 20.16, 7.63, true),
            new FetusData(41, 51.7, 3597, 20.35, 7.93, true),
            new FetusData(42, 51.5, 3685, 20.28, 8.12, true)
    };

    /**
     * Combined with LMP_TO_DOC_WEEKS, this sets the index offset used in getFetusData.
     */
    public static final int FIRST_DATA_WEEK = 7;

    public FetusData getFetusData(int week) {

        // The index is week minus 5: week 5 gives index 0 (the row labelled 8), and week 40 gives
        // index 35, the last row, so only weeks 5 to 40 return data.
        int fetusIndex = week - FIRST_DATA_WEEK + Consts.LMP_TO_DOC_WEEKS;
        FetusData data;
        if (fetusIndex > -1 && fetusIndex < FETUS_DATAS.length) {
            data = FETUS_DATAS[fetusIndex];
        } else {
            data = null;
        }

        return data;
    }

}
