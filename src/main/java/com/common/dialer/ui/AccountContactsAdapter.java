/*
 * Feeds an expandable list with one group per account in an AccountSet, one child row per contact
 * entry in that group, and one extra trailing row when the group has any extras. Before
 * setAccounts runs, getGroupCount reports zero. Every other lookup reads the set directly. Group
 * headers show the account name with a label taken from AccountRepository. Child rows show a
 * checkbox holding the entry's checked state, or the ungrouped caption for the trailing row.
 */
package com.common.dialer.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.common.dialer.R;
import com.common.dialer.model.AccountRepository;
import com.common.dialer.model.AccountType;
import com.common.dialer.ui.ContactsPreferencesActivity.AccountSet;

public class AccountContactsAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private AccountRepository accountRepository;
    AccountSet accounts;
    private boolean selectable = false;

    public AccountContactsAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        accountRepository = AccountRepository.getInstance(context);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setAccounts(AccountSet accounts) {
        this.accounts = accounts;
        // Makes the attached list ask again for counts and views from the new set.
        notifyDataSetChanged();
    }

    public Object getChild(int groupPosition, int childPosition) {
        AccountGroup group = accounts.get(groupPosition);
        // Positions past the contact list fall through to null, which is how the trailing extras
        // row is told apart. For example, with 3 contacts and some extras, childPosition 3 returns
        // null.
        boolean hasContact = childPosition >= 0 && childPosition < group.contacts.size();
        return hasContact ? group.contacts.get(childPosition) : null;
    }

    public long getChildId(int groupPosition, int childPosition) {
        ContactEntry row = (ContactEntry)getChild(groupPosition, childPosition);
        Long id = row != null ? row.getId() : null;
        // The extras row has no entry, so it gets Long.MIN_VALUE as its id. An entry whose id is
        // null gets the same value.
        return id != null ? id : Long.MIN_VALUE;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.account_view, parent, false);
        }
        TextView title = (TextView)convertView.findViewById(android.R.id.text1);
        TextView description = (TextView)convertView.findViewById(android.R.id.text2);
        CompoundButton checkbox = (CompoundButton)convertView.findViewById(R.id.checkbox);
        ContactEntry contact = (ContactEntry)getChild(groupPosition, childPosition);
        // A null contact means the extras row, which has no checkbox and shows the ungrouped
        // caption instead of a name.
        if (contact != null) {
            checkbox.setVisibility(View.VISIBLE);
            checkbox.setChecked(contact.isChecked());
            title.setText(contact.getDisplayName(mContext));
            description.setVisibility(View.GONE);
        } else {
            checkbox.setVisibility(View.GONE);
            title.setText(R.string.display_ungrouped);
            description.setVisibility(View.GONE);
        }
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        AccountGroup group = accounts.get(groupPosition);
        // All extras share one row, however many there are: 2 contacts and 5 extras give 3
        // children.
        int hasExtras = group.extras.size() > 0 ? 1 : 0;
        return group.contacts.size() + hasExtras;
    }

    public Object getGroup(int groupPosition) {
        return accounts.get(groupPosition);
    }

    public int getGroupCount() {
        // Guards the time before setAccounts, when the list may already ask for its size.
        return accounts == null ? 0 : accounts.size();
    }

    public long getGroupId(int groupPosition) {
        // Group ids follow position, not account identity, so they shift if the set is reordered.
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.account_header_view, parent, false);
        }
        TextView title = (TextView)convertView.findViewById(android.R.id.text1);
        TextView description = (TextView)convertView.findViewById(android.R.id.text2);
        AccountGroup group = (AccountGroup)getGroup(groupPosition);
        AccountType accountType = accountRepository.getAccountType(group.accountType, 1);
        title.setText(group.mName);
		description.setText(accountType.getLabel(mContext));
        // The type label is hidden when the group has no name.
        description.setVisibility(group.mName == null ? View.GONE : View.VISIBLE);
        return convertView;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
