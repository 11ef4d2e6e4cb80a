package info.pelralia.dayoflife;

/**
 * One stored item as the list shows it.
 */
class SimpleItem {

    String key;
    String name;
    long date;
    DateType dateType;

}
