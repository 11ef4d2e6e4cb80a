/*
 * Kinds of stored date; their names are persisted, and their ordinals pick the spinner entry.
 */
package info.pelralia.dayoflife;

enum DateType {
    DOB,
    DOC,
    LMP
}
