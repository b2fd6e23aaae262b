/*
 * Shows details for a phone number that has no matching contact. onCreate reads the number,
 * call-log flag, list position and mode from the launching intent and routes the title bar's left
 * button and four action buttons to onClick. onResume binds the header and, when asked, loads the
 * call-log list; onStop closes it. The two contact buttons open the contacts editor for a result,
 * and onActivityResult then opens the saved contact's view with the same extras and finishes.
 */
package com.common.dialer;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Intents;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.common.dialer.ui.widget.CallLogsListView;
import com.common.dialer.ui.widget.MyContactHeaderWidget;

public class CallLogWithoutContactActivity extends Activity implements OnClickListener{
    
    /**
     * Both contact buttons share this code, so creating a contact and adding to an existing one
     * end in the same result handling.
     */
    private static final int REQUEST_CODE_EDIT_CONTACT = 1;
    
    private ApplicationBar actionBar;
    private MyContactHeaderWidget contactHeader;
    
    /*unkown persons call logs list*/
    private CallLogsListView callLogsList;
    private boolean hasCallLogs;
    /**
     * Set to -1 when the launcher gives no position, and onResume then skips loading call logs.
     */
    private int position;
    /**
     * Passed on unchanged to the list loader and to the contact view, with 0 as the default.
     */
    private int mMode;
    
    /*Make a call*/
    private Button callButton;
    
    /*Send a SMS*/
    private Button smsButton;
    
    /*Create new contact*/
    private Button addContactButton;
    
    /*Add to existing contact*/
    private Button editContactButton;
    
    /**
     * Read from the "phoneNum" extra and may be null; call, SMS, header binding and log loading
     * are all skipped for a null or empty number.
     */
    private String phoneNumber;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored, so the screen stays open.
        if(requestCode == REQUEST_CODE_EDIT_CONTACT
                && resultCode == RESULT_OK){
            final Uri contactData = data.getData();
            // The returned data URI ends in the contact id, and parseId reads it so the phone rows
            // can be filtered to that contact.
            final long contactId = ContentUris.parseId(contactData);
            // query contactId's all phone numbers
            Cursor c =  getContentResolver().query(Phone.CONTENT_URI
                        , new String[] {Phone.NUMBER}
                        , Phone.CONTACT_ID+"="+contactId, null, null); 
            // The check uses exact string equality, so a number saved with different formatting,
            // such as added spaces, does not count as a match.
            boolean isExistedNumber = false;
            while(c.moveToNext()){
                String contactNumber = c.getString(0);
                if(contactNumber.equals(phoneNumber)){
                    isExistedNumber =  true;
                    break;
                }
            }
            if(c != null){
                c.close();
            }
            // The contact view always gets the number, position and mode, but hasCallLogs only
            // when the contact now holds this exact number. finish() then removes this screen from
            // the back stack.
            final Intent intent = new Intent(Intent.ACTION_VIEW, data.getData());
            if(isExistedNumber){
                intent.putExtra("hasCallLogs", hasCallLogs);
            }
            intent.putExtra("phoneNumber", phoneNumber);
            intent.putExtra("from", "recentcallincontact");
            intent.putExtra("position", position);
            intent.putExtra("mode", mMode);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            finish();
            break;
        case R.id.btn_call_number_detail:
            // A null or empty number makes the call and SMS buttons do nothing.
            if(!TextUtils.isEmpty(phoneNumber)){
                Uri telUri = Uri.fromParts("tel", phoneNumber, null);
                Intent intent = new Intent(Intent.ACTION_CALL, telUri);
                startActivity(intent);
            }
            break;
        case R.id.btn_msg_number_detail:
            if(!TextUtils.isEmpty(phoneNumber)){
                Uri smsUri = Uri.fromParts("smsto", phoneNumber, null);
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
                startActivity(intent);
            }
            break;
        case R.id.btn_add_number_detail:
            // Opens a blank new contact with the number filled in; the saved contact's URI comes
            // back in onActivityResult.
            Intent intent = new Intent(Intent.ACTION_INSERT,Contacts.CONTENT_URI);
            intent.putExtra(Intents.Insert.PHONE, phoneNumber);
            startActivityForResult(intent, REQUEST_CODE_EDIT_CONTACT);
            break;
        case R.id.btn_create_number_detail:
            // INSERT_OR_EDIT lets the user pick an existing contact to receive the number, or
            // create one.
            Intent intent_create = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            intent_create.setType(Contacts.CONTENT_ITEM_TYPE);
            intent_create.putExtra(Intents.Insert.PHONE, phoneNumber);
            startActivityForResult(intent_create, REQUEST_CODE_EDIT_CONTACT);
            break;
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.call_log_without_contact_activity);
        Intent intent = getIntent();
        
        phoneNumber = intent.getStringExtra("phoneNum");
        hasCallLogs = intent.getBooleanExtra("hasCallLogs",false);
        position = intent.getIntExtra("position", -1);
        mMode = intent.getIntExtra("mode",0);
        
        actionBar = (ApplicationBar)findViewById(R.id.user_information);
        actionBar.setDisplayOptions(View.GONE);
        actionBar.setButtonClickListener(this);
        contactHeader = (MyContactHeaderWidget)findViewById(R.id.contact_header_widget);
        
        // Without call logs the list is never looked up and stays null, which is why onResume and
        // onStop check it for null.
        if(hasCallLogs){
            callLogsList = (CallLogsListView)findViewById(R.id.unknown_person_logs);
            callLogsList.setVisibility(View.VISIBLE);
        }
        
        callButton = (Button)findViewById(R.id.btn_call_number_detail);
        smsButton = (Button)findViewById(R.id.btn_msg_number_detail);
        addContactButton = (Button)findViewById(R.id.btn_add_number_detail);
        editContactButton = (Button)findViewById(R.id.btn_create_number_detail);
        callButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        addContactButton.setOnClickListener(this);
        editContactButton.setOnClickListener(this);
    
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if(contactHeader != null && !TextUtils.isEmpty(phoneNumber)){
            contactHeader.bindFromPhoneNumber(phoneNumber);
        }
        
        if(callLogsList != null && !TextUtils.isEmpty(phoneNumber)){
            // Logs load only when the launcher set the flag and gave a real position.
            if(hasCallLogs && (position != -1)){
                callLogsList.loadCallLogs(phoneNumber,position,mMode);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing on every stop pairs with the reload in onResume.
        if(callLogsList != null){
            callLogsList.close();
        }
    }

    
}
