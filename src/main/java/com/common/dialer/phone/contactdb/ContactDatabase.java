/*
 * Holds the single SQLiteDatabase used by ContactDao, with the holder created lazily on the first
 * getInstance call. openDatabase opens or creates the private file _contacts.db, stores it, and
 * makes sure the person and pgroup tables exist. getDatabase returns null until openDatabase or
 * setDatabase supplies a database.
 */
package com.common.dialer.phone.contactdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ContactDatabase {
	private static ContactDatabase instance;

	private SQLiteDatabase database;

	private ContactDatabase() {
	}

	public static ContactDatabase getInstance() {
		if (instance == null) {
			instance = new ContactDatabase();
		}
		return instance;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void setDatabase(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * 打开数据库并创建表
	 */
	public void openDatabase(Context context) {
		// Only this app can open the file.
		setDatabase(context.openOrCreateDatabase("_contacts.db", Context.MODE_PRIVATE, null));
		// 创建人员表，保存头像图片地址等，具体说明看ContactInfo
		String ps =
		 "CREATE TABLE IF NOT EXISTS person(id INTEGER PRIMARY KEY AUTOINCREMENT,raw_id TEXT,pic_uri TEXT,group_id TEXT,data1 TEXT,data2 TEXT,data3 TEXT,data4 TEXT)";
		// 创建分组表
		String pg =
				"CREATE TABLE IF NOT EXISTS pgroup(id INTEGER PRIMARY KEY AUTOINCREMENT,pic_uri TEXT,group_name TEXT,data1 TEXT,data2 TEXT,data3 TEXT,data4 TEXT)";
		// IF NOT EXISTS makes repeated opens harmless: existing tables and their rows are left as
		// they are, even if these schema strings change.
		getDatabase().execSQL(ps);
		getDatabase().execSQL(pg);
		Log.i("pop", "==============createTable======" + ps);
		Log.i("pop", "==============createTable======" + pg);
	}
}
