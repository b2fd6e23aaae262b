/*
 * Builds the account list off the UI thread and hands it to the preferences screen. doInBackground
 * makes one AccountGroup per account returned by AccountRepository.getAccounts(false), in the
 * order the repository returns them. onPostExecute then passes the finished set to the activity's
 * adapter.
 */
package com.common.dialer.ui;

import android.accounts.Account;
import android.content.ContentResolver;

import com.common.dialer.model.AccountRepository;
import com.common.dialer.ui.ContactsPreferencesActivity.AccountSet;
import com.common.dialer.util.BackgroundTask;

import java.util.ArrayList;

class AccountLoadTask extends BackgroundTask<ContactsPreferencesActivity, Void, AccountSet> {
    public AccountLoadTask(ContactsPreferencesActivity activity) {
        super(activity);
    }

    @Override
    protected AccountSet doInBackground(ContactsPreferencesActivity activity, Void... params) {
		AccountRepository accountRepository = AccountRepository.getInstance(activity);
        ContentResolver contentResolver = activity.getContentResolver();
        AccountSet accounts = new AccountSet();
		ArrayList<Account> accountList = accountRepository.getAccounts(false);
        for (Account account : accountList) {
            // Each group gets the content resolver along with the account's name and type.
            accounts.add(new AccountGroup(contentResolver, account.name, account.type));
		}
		return accounts;
	}

    @Override
    protected void onPostExecute(ContactsPreferencesActivity activity, AccountSet accounts) {
        // setAccounts also notifies the list, so the screen redraws with the loaded accounts.
        activity.adapter.setAccounts(accounts);
    }
}
