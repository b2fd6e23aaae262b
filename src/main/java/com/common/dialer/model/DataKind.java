/*
 * Describes one kind of contact data by its MIME type, title and icon resources, and the columns
 * for its type and its value.
 */
package com.common.dialer.model;

/**
 * One kind of contact data (phone, email...): its MIME type, title, icon and the columns that hold
 * its type and its value.
 */
public class DataKind {
    public final String mimeType;
    public final int titleRes;
    public final int iconRes;
    public String iconPackage;
    /**
     * Null when the kind has no type, as for the name.
     */
    public final String typeColumn;
    public final String dataColumn;
    public int maxLines = 1;

    public DataKind(String mimeType, int titleRes, int iconRes, String typeColumn, String dataColumn) {
        this.mimeType = mimeType;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.typeColumn = typeColumn;
        this.dataColumn = dataColumn;
    }
}
