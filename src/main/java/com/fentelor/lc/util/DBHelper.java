/*
 * Stores the last 200 GET reply for each url in one SQLite table; MyRunnable writes it, and reads
 * return the body plus its save time. One helper is shared through getInstance. Its query, insert
 * and delete methods are synchronized on it, so they never interleave.
 */
package com.fentelor.lc.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * GET请求的本地缓存：地址、返回内容和保存时间
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "jpt_cache.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "url_cache";

	private static DBHelper instance;
	private final Context appContext;

	private DBHelper(Context appContext) {
		super(appContext, DB_NAME, null, DB_VERSION);
		this.appContext = appContext;
	}

	public static synchronized DBHelper getInstance(Context context) {
		// Only the application context is kept, so the shared helper never holds on to an
		// activity.
		Context appContext = context.getApplicationContext();
		// The helper is rebuilt only if the application context differs; otherwise every caller
		// shares one helper and its open database.
		if (instance == null || instance.appContext != appContext) {
			instance = new DBHelper(appContext);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// url is the primary key, so each address has at most one row.
		db.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, body TEXT, time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades discard the cache instead of migrating it.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/**
	 * @return [0] 返回内容，[1] 保存时间（TimeCompare.FORMAT）；没有缓存时为null
	 */
	public synchronized String[] getURLData(String url) {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT body, time FROM " + TABLE + " WHERE url = ?",
				new String[] { url });
		try {
			if (cursor.moveToFirst()) {
				return new String[] { cursor.getString(0), cursor.getString(1) };
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 保存（或覆盖）一个地址的返回内容，时间为当前时间
	 */
	public synchronized void insertURLData(String url, String body) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("body", body);
		values.put("time", TimeCompare.now());
		// CONFLICT_REPLACE overwrites the existing row for the same url, refreshing both body and
		// time.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * 删除以该地址开头的全部缓存（列表地址到“?”为止，即其所有分页）
	 */
	public synchronized void deleteURLData(String url) {
		if (url == null || url.length() == 0) {
			return;
		}
		// Matches rows whose url begins with the given string, so deleting /list? removes
		// /list?page=1 and /list?page=2. An empty string is rejected above because substr(url, 1,
		// 0) would match every row.
		getWritableDatabase().delete(TABLE, "substr(url, 1, length(?)) = ?", new String[] { url, url });
	}
}
