package info.pelralia.dayoflife;

/**
 * A date type with its label, shown as a spinner row.
 */
class DateTypeValue {

    DateType type;
    String label;

    DateTypeValue(DateType type, String label) {
        this.type = type;
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }

}
