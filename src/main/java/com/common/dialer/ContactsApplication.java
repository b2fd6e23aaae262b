/*
 * Opens the shared ContactDatabase singleton when the process starts, using the application as its
 * context.
 */
package com.common.dialer;

import android.app.Application;

import com.common.dialer.phone.contactdb.ContactDatabase;

public class ContactsApplication extends Application {
    
    @Override
    public void onCreate() {
        super.onCreate();
        final ContactDatabase db = ContactDatabase.getInstance();
        db.openDatabase(this);
    }

}
