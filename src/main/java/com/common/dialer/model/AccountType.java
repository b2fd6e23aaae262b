/*
 * Holds an account type's name, its label and a fixed list of six data kinds built in the
 * constructor. The list order is the order in which the contact screen ranks them: name, phone,
 * email, IM, postal address and organization. Callers find a kind by MIME type and use its
 * position in the list as its rank.
 */
package com.common.dialer.model;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import com.common.dialer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * What an account type holds: a label and the data kinds that its contacts can have, in the order
 * the contact screen shows them.
 */
public class AccountType {
    public final String accountType;
    /**
     * False unless a caller sets it; AccountRepository.getAccounts drops accounts whose type has
     * it set when asked for writable ones.
     */
    public boolean readOnly;
    final CharSequence label;
    private final List<DataKind> kinds = new ArrayList<>();

    AccountType(String accountType, CharSequence label) {
        this.accountType = accountType;
        this.label = label;
        // The name kind has no type column, so labels for it fall back to its title.
        kinds.add(new DataKind(StructuredName.CONTENT_ITEM_TYPE, R.string.kind_name, 0, null,
                StructuredName.DISPLAY_NAME));
        kinds.add(new DataKind(Phone.CONTENT_ITEM_TYPE, R.string.kind_phone, R.drawable.sym_action_call,
                Phone.TYPE, Phone.NUMBER));
        kinds.add(new DataKind(Email.CONTENT_ITEM_TYPE, R.string.kind_email, R.drawable.sym_action_email,
                Email.TYPE, Email.ADDRESS));
        kinds.add(new DataKind(Im.CONTENT_ITEM_TYPE, R.string.kind_im, 0, Im.TYPE, Im.DATA));
        kinds.add(new DataKind(StructuredPostal.CONTENT_ITEM_TYPE, R.string.kind_postal, 0,
                StructuredPostal.TYPE, StructuredPostal.FORMATTED_ADDRESS));
        kinds.add(new DataKind(Organization.CONTENT_ITEM_TYPE, R.string.kind_organization, 0,
                Organization.TYPE, Organization.COMPANY));
    }

    public CharSequence getLabel(Context context) {
        return label;
    }

    /**
     * A linear search in which the first kind with that MIME type wins; an unknown type gives
     * null.
     */
    public DataKind getKindForMimetype(String mimeType) {
        for (DataKind kind : kinds) {
            if (kind.mimeType.equals(mimeType)) {
                return kind;
            }
        }
        return null;
    }

    /**
     * Returns the list itself, not a copy. Each AccountType builds its own DataKind objects, so
     * indexOf finds a kind only when it came from the same AccountType.
     */
    public List<DataKind> getSortedDataKinds() {
        return kinds;
    }
}
