/*
 * Keeps one repository per application context and caches one AccountType per account type string,
 * built the first time it is asked for. getAccounts lists the device's accounts from
 * AccountManager. When asked for writable accounts only, it drops those whose AccountType is
 * read-only.
 */
package com.common.dialer.model;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The device's accounts (from AccountManager) and their account types.
 */
public class AccountRepository {
    /**
     * Shared by all callers, and replaced when asked with a different application context, which
     * also drops the cache.
     */
    private static AccountRepository instance;

    private final Context context;
    private final Map<String, AccountType> types = new HashMap<>();

    private AccountRepository(Context context) {
        this.context = context;
    }

    public static synchronized AccountRepository getInstance(Context context) {
        // Compared by application context, so calls from different activities of one app share the
        // instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AccountRepository(context.getApplicationContext());
        }
        return instance;
    }

    public ArrayList<Account> getAccounts(boolean writableOnly) {
        final ArrayList<Account> accounts = new ArrayList<>();
        for (Account account : AccountManager.get(context).getAccounts()) {
            // Every account is kept when writableOnly is false.
            if (!writableOnly || !getAccountType(account.type, 0).readOnly) {
                accounts.add(account);
            }
        }
        return accounts;
    }

    /**
     * The account type's label is its authenticator's label where one is registered, else the type
     * itself. Every type has the same data kinds, whatever inflate level is asked for.
     */
    public synchronized AccountType getAccountType(String type, int inflateLevel) {
        AccountType accountType = types.get(type);
        if (accountType == null) {
            CharSequence label = type;
            // Every registered authenticator is checked, so a later match replaces the label of an
            // earlier one.
            for (AuthenticatorDescription auth : AccountManager.get(context).getAuthenticatorTypes()) {
                if (auth.type.equals(type) && auth.labelId != 0) {
                    try {
                        label = context.getPackageManager()
                                .getResourcesForApplication(auth.packageName).getString(auth.labelId);
                    } catch (PackageManager.NameNotFoundException e) {
                        // An authenticator whose package is gone falls back to the type string.
                        label = type;
                    }
                }
            }
            // A null type finds no label, so it gets the empty label instead of null.
            accountType = new AccountType(type, label == null ? "" : label);
            // Cached under its type, so each type is built once per repository; the lock keeps two
            // threads from building it twice.
            types.put(type, accountType);
        }
        return accountType;
    }
}
