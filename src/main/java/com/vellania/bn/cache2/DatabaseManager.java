/*
 * Wraps one writable SQLiteDatabase opened through CacheDatabaseHelper and forwards queries,
 * inserts, updates and deletes to it by table name. getInstance builds one shared instance on its
 * first call and returns it afterwards, ignoring later contexts. The forwarding methods return
 * null or -1 once finalize has closed the handle.
 */
package com.vellania.bn.cache2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {
	CacheDatabaseHelper helper = null;
	private SQLiteDatabase database = null;
	static DatabaseManager instance = null;
	Context context=null;

	public DatabaseManager(Context context) {
		helper = new CacheDatabaseHelper(context);
		// getWritableDatabase runs the helper's onCreate or onUpgrade when needed, so the
		// constructor can do schema work, and it throws if the file cannot be opened.
		this.database = helper.getWritableDatabase();
		this.context=context;
	}

	public SQLiteDatabase getDatabase() {
		return (this.database);
	}
	public static DatabaseManager getInstance(Context context){
		if(instance==null){
			instance=new DatabaseManager(context);
		}
		return instance;
	}

	/**
	 * 清空表
	 *
	 * @param tableName 表名
	 */
	public void dropTable(String tableName) {
		if (database != null) {
			// One transaction, so a reader on another thread never finds the table missing.
			database.beginTransaction();
			try {
				database.execSQL("DROP TABLE IF EXISTS " + tableName);
				// createTables recreates only the dropped table, empty. The other tables already
				// exist, so they keep their rows.
				CacheDatabaseHelper.createTables(database);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}
	}

	public Cursor query(String tableName, String condition, String[] conditionArgs, String orderBy) {
		if (database != null) {
			return database.query(tableName, null, condition, conditionArgs, null, null, orderBy);
		} else {
			return null;
		}
	}

	public Cursor queryColumns(String tableName, String[] columns, String condition, String[] conditionArgs, String orderBy, String limit) {
		if (database != null) {
			return database.query(tableName, columns, condition, conditionArgs, null, null, orderBy, limit);
		} else {
			return null;
		}
	}

	public int delete(String tableName, String condition, String[] conditionArgs) {
		if (database != null) {
			return database.delete(tableName, condition, conditionArgs);
		} else {
			// A real delete count is never negative, so -1 marks a closed database. For insert, -1
			// is also what SQLiteDatabase returns on failure.
			return -1;
		}
	}

	public long insert(String tableName, String nullColumnHack, ContentValues values) {
		if (database != null) {
			return database.insert(tableName, nullColumnHack, values);
		} else {
			return -1;
		}
	}

	public int update(String tableName, ContentValues values, String update, String[] updateArgs) {
		if (database != null) {
			return database.update(tableName, values, update, updateArgs);
		} else {
			return -1;
		}
	}

	@Override
	protected final void finalize() {
		if (database != null) {
			database.close();
			database = null;
		}
	}
}
