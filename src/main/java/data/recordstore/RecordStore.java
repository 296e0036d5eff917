/*
 * Stores byte records in SQLite tables through one process-wide database handle. openRecordStore
 * opens the database on first use, creates a single-column BLOB table when the query probe fails,
 * and returns a store bound to that table name. addRecord, getNumRecords and getRecord then run
 * against that table. closeDatabase resets the shared flag so that a later open starts again.
 * Failures are logged and turned into null, zero or empty results instead of being thrown.
 */
package data.recordstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.melvevik.MainMIDlet;

public final class RecordStore {
	String tableName;
	/**
	 * Static, so every RecordStore shares one connection; dbOpened keeps it from being opened
	 * twice.
	 */
	static SQLiteDatabase database;
	static boolean dbOpened = false;
	static Context appContext;
	public static void closeDatabase(){
		// dbOpened is reset, so the next store opened after close reopens the database.
		if(dbOpened&&database!=null){
			try{
				database.close();
			}
			catch(Exception e){
				// ignored
			}
		}
		dbOpened = false;
	}
	
	/**
	 * Opens the database first so the drop can run before any store has been opened; a missing
	 * table is logged and otherwise ignored.
	 */
	public static void dropTable(String name) {
		openDatabase();
		
		try {
			database.execSQL("DROP TABLE " + name);
		} catch (Exception e) {
			Log.e("RecordStore", "deleteRecordStore  err !!!!!!!!");
			Log.e("RecordStore", e.getMessage());
		}
	}

	public static RecordStore openRecordStore(String tableName) {

		RecordStore rs;
		try {
			openDatabase();
			// Both branches build the same store object and differ only in table creation. If
			// CREATE TABLE fails, the store is still returned, and later calls on it log their own
			// errors.
			if (tableExists(tableName)) {
				rs = new RecordStore(tableName);
			} else {
				rs = new RecordStore(tableName);
				String sql = "CREATE TABLE " + tableName + "(record BLOB)";
				try {
					RecordStore.database.execSQL(sql);
				} catch (Exception e) {
					Log.e("RecordStore", "crea_table err!!!");
					Log.e("RecordStore", e.getMessage());
				}
			}
		} catch (Exception e) {
			Log.v("RecordStore", "openRecordStore  err!!!!!!");
			Log.v("RecordStore", e.getMessage());
			rs = null;
		}
		return rs;
	}

	/**
	 * A table counts as existing when a SELECT on it succeeds; any exception, such as a missing
	 * table, yields false.
	 */
	private static boolean tableExists(String tableName) {
		
		boolean result;
		try {
			// getCount runs the query: a dropped table's cached statement still compiles, but fails
			// when run.
			Cursor cursor = RecordStore.database
					.rawQuery("SELECT * FROM " + tableName, null);
			if (cursor.getCount() >= 0) {
				result = true;
			} else {

				result = false;
			}
			cursor.close();
		} catch (Exception e) {
			Log.v("RecordStore", "table is exist  err!!!!!!");
			Log.v("RecordStore", e.getMessage());
			result = false;
		}
		return result;
	}

	private  static void openDatabase(){
		try{
			if(!dbOpened){
				dbOpened = true;

				// MainMIDlet.instance must be set before the first store is opened, because it
				// supplies the Context that opens the database file.
				appContext = MainMIDlet.instance;

				RecordStore.database = appContext.openOrCreateDatabase("guangta", Context.MODE_PRIVATE, null);
			}
		}
		catch (Exception e){
			Log.e("RecordStore", "open_crea_DB err!!!!!!!!!!!!!!!!");
			Log.e("RecordStore", e.getMessage());
		}
	}
	
	private RecordStore(String tableName){
		this.tableName = tableName;
	}

	public final int addRecord(byte[] data, int capacity) {
		int result = 0;
		try {
			
			
			ContentValues cv = new ContentValues();
			
			// capacity must be no greater than data.length, or the copy throws and nothing is
			// inserted.
			byte[] real = new byte[capacity];
			System.arraycopy(data, 0, real, 0, capacity);
			cv.put("record", real);
			RecordStore.database.insert(tableName, null, cv);
		} catch (Exception e) {
			Log.e("RecordStore", "addRecord err!!!!!!!!!!!!!!!!");
			Log.e("RecordStore", e.getMessage());
		}
		return result;
	}

	/**
	 * Counts rows by running a full SELECT and reading the cursor count, so the cost grows with
	 * the table; any error returns 0.
	 */
	public final int getNumRecords() {
		int result = 0;
		try {
			Cursor cur = RecordStore.database.rawQuery("SELECT * FROM " + tableName,
					null);
			if (cur != null) {
				Log.v("RecordStore", "getNumRecords  : " + cur.getCount());
				result = cur.getCount();
				cur.close();

			}
		} catch (Exception e) {
			Log.e("RecordStore", "getNumRecords   err  !!!!!!!!!");
			Log.e("RecordStore", e.getMessage());

		}

		return result;
	}

	/**
	 * Reads the first column of the first row as a blob; an empty table or a query error gives a
	 * zero-length array.
	 */
	public final byte[] getRecord() {
		Cursor cursor = null;
		byte[] result = new byte[0];
		try {
			cursor = RecordStore.database.rawQuery("SELECT * FROM " + tableName,
					null);
			if (cursor != null) {
				// An empty result closes and nulls the cursor, so the next call throws and the catch
				// returns the empty array. Otherwise the first row's blob is returned.
				if (!cursor.moveToFirst()) {
					cursor.close();
					cursor = null;
				}
				result = cursor.getBlob(0);


			}
		} catch (Exception e) {
			Log.e("RecordStore", "getRecord  err  !!!!!");
			Log.e("RecordStore", e.getMessage());

		} finally {
			if (cursor != null)
				cursor.close();
		}
		return result;
	}
}
