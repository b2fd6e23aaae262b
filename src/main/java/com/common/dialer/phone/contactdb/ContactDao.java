/*
 * Reads and writes rows of the app's own person table through the database that ContactDatabase
 * holds. The constructor copies that reference once, so openDatabase must already have run when a
 * ContactDao is built. Writes match rows by raw_id, and reads match by data1, which writes fill
 * with the contact name.
 */
package com.common.dialer.phone.contactdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ContactDao {
	private SQLiteDatabase database;

	public ContactDao() {
		database = ContactDatabase.getInstance().getDatabase();
	}

	/**
	 * 根据data1列查找person
	 */
	public ContactInfo findByContactId(String contactId) {
		ContactInfo c = new ContactInfo();
		// A null projection returns every column in table order, so indexes 0 to 7 map to id,
		// raw_id, pic_uri, group_id and data1 to data4. With several matches the last row wins;
		// with none, an empty ContactInfo with id 0 is returned.
		Cursor cursor = database.query("person",null, "data1=?", new String[] { String.valueOf(contactId) }, null, null,null);
		while(cursor.moveToNext()){
			
		 c.id =cursor.getLong(0);
		 c.rawId =cursor.getString(1);
		 c.picUri =cursor.getString(2);
		 c.groupId =cursor.getString(3);
		 c.data1 =cursor.getString(4);
		 c.data2 =cursor.getString(5);
		 c.data3 =cursor.getString(6);
		 c.data4=cursor.getString(7);
		}
		if (cursor != null)
			cursor.close();
		Log.d("pop", "find person by contact_id:"+contactId+"--->"+c);
		return c;
	}

	/**
	 * 添加或者更新表
	 */
	public void addOrUpdatePersonPicUri(String rawId,String contactName, String picUri) {
		Log.d("pop", "addOrUpdatePersonPicUri3--> "+rawId+"----"+picUri);

		// 先查出当前表里面是否有这条数据
		Cursor cursor = database.query("person", null, "raw_id=?", new String[] { String.valueOf(rawId) },
				null, null, null);
		ContentValues values = new ContentValues();
		values.put("pic_uri", picUri);
		values.put("data1", contactName);

		// 如果cursor有值，那么肯定表示已经存在，如果没有就是要插入新数据
		if (cursor.moveToNext()) {// 有则更新
			database.update("person", values, "raw_id=?", new String[] { rawId });
		} else { // 没有则插入
			values.put("raw_id", rawId);
			database.insert("person", null, values);
		}
		if (cursor != null)
			cursor.close();

	}


}
