/*
 * Shared constants: time spans in milliseconds, a sentinel meaning no date, preference key
 * prefixes that are joined with an item key, and pregnancy lengths in weeks.
 */
package info.pelralia.dayoflife;

public interface Consts {
    long WEEK_IN_MILLIS = 7 * 24 * 60 * 60 * 1000L;
    long DAY_IN_MILLIS = 24 * 60 * 60 * 1000L;
    long EMPTY_DATE = 1L;
    String ERROR_MESSAGE = "error_message";
    String ITEM_KEY = "item_key";
    String ITEM_KEYS = "item_keys";
    String ITEM_NAME_ = "item_name_";
    String ITEM_DATE_ = "item_date_";
    String ITEM_TYPE_ = "item_type_";
    int PREGNANCY_DURATION = 40;
    int LMP_TO_DOC_WEEKS = 2;
}
