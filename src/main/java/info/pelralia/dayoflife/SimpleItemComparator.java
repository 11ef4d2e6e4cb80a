/*
 * Orders items by name for display using locale-aware collation, placing items without a name
 * last.
 */
package info.pelralia.dayoflife;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class SimpleItemComparator implements Comparator<SimpleItem> {

    private Collator collator;

    SimpleItemComparator(Locale locale) {
        // The collator follows the given locale's rules, so names are ordered by that language's
        // alphabet rather than by raw character codes.
        collator = Collator.getInstance(locale);
    }

    @Override
    public int compare(SimpleItem o1, SimpleItem o2) {
        int result;
        // Null items and null names sort after every named item, and equal to each other.
        if ((o1 == null || o1.name == null) && (o2 == null || o2.name == null)) {
            result = 0;
        } else if (o1 == null || o1.name == null) {
            result = 1;
        } else if (o2 == null || o2.name == null) {
            result = -1;
        } else {
            result = collator.compare(o1.name, o2.name);
        }
        return result;
    }
}
