/*
 * Holds one type option of a data row: the integer stored in the type column, its label resource,
 * and the custom label's column.
 */
package com.common.dialer.model;

/**
 * A type that a data row can take: its stored value, its label and, for the custom type, the
 * column that holds the user's own label.
 */
public class LabelEntry {
    public final int rawValue;
    public final int labelRes;
    public final String customColumn;

    public LabelEntry(int rawValue, int labelRes, String customColumn) {
        this.rawValue = rawValue;
        this.labelRes = labelRes;
        this.customColumn = customColumn;
    }
}
