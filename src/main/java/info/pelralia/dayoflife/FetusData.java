/*
 * Plain value holder for one row of the size table in DayOfLife. Its fields are package-visible
 * and ItemViewHolder reads them directly, with fullLength choosing between two height label
 * strings.
 */
package info.pelralia.dayoflife;

@SuppressWarnings("WeakerAccess")
class FetusData {

    int week;
    double heightMetric;
    double weightMetric;
    double heightImperial;
    double weightImperial;
    boolean fullLength;

    public FetusData(int week, double heightMetric, double weightMetric,
                     double heightImperial, double weightImperial, boolean fullLength) {
        this.week = week;
        this.heightMetric = heightMetric;
        this.weightMetric = weightMetric;
        this.heightImperial = heightImperial;
        this.weightImperial = weightImperial;
        this.fullLength = fullLength;
    }

}
