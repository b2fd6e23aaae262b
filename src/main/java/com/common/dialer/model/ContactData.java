/*
 * Pairs a raw contact's own ContactRow, fixed at construction, with a mutable list of the
 * ContactRow data rows edited under it.
 */
package com.common.dialer.model;

import java.util.ArrayList;

/**
 * One raw contact being edited: its own row (account, id) and its data rows.
 */
public class ContactData {
    private final ContactRow values;
    public final ArrayList<ContactRow> rows = new ArrayList<>();

    public ContactData(ContactRow values) {
        this.values = values;
    }

    public ContactRow getValues() {
        return values;
    }
}
