package com.tencent.spotmobwin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.spotmobwin.device.SpotAdData;
import com.tencent.spotmobwin.device.ValuePair;
import com.tencent.spotmobwin.model.SpotFileHelper;

import java.util.ArrayList;

/**
 * The spots whose images are saved, kept in SQLite by spot id (SpotAdData.spotId). getAd also
 * marks the spot it returns as the current one, which showSpot and onSpotClose act on.
 */
public final class SpotAdStorage extends SQLiteOpenHelper {
	private static final String TABLE = "spot_ad";
	private static final String[] COLUMNS = { "id", "name", "title", "version", "description",
			"summary", "extra", "count", "priority", "timestamp", "key", "level" };
	private int currentId = 0;

	public SpotAdStorage(Context context) {
		super(context, "spot_mobwin.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, name TEXT, title TEXT,"
				+ " version TEXT, description TEXT, summary TEXT, extra TEXT, count INTEGER,"
				+ " priority INTEGER, timestamp INTEGER, key TEXT, level INTEGER,"
				+ " shown INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Each stored spot as its id (int) and version (long). */
	public final ArrayList<ValuePair> getAdList() {
		ArrayList<ValuePair> list = new ArrayList<ValuePair>();
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "id", "timestamp" }, null,
				null, null, null, "id");
		try {
			while (c.moveToNext()) {
				ValuePair pair = new ValuePair();
				pair.setIntValue(c.getInt(0));
				pair.setLongValue(c.getLong(1));
				list.add(pair);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Stores the spot, replacing one with the same id. */
	public final void saveAd(SpotAdData ad) {
		ContentValues v = new ContentValues();
		v.put("id", ad.getSpotId());
		v.put("name", ad.getVerticalImagePath());
		v.put("title", ad.getHorizontalImagePath());
		v.put("version", ad.getVersion());
		v.put("description", ad.getClickLink());
		v.put("summary", ad.getPrompt());
		v.put("extra", ad.getExtra());
		v.put("count", ad.getClickEffective());
		v.put("priority", ad.getPlaySeconds());
		v.put("timestamp", ad.getVersionCode());
		v.put("key", ad.getCheckSid());
		v.put("level", ad.getCostMillis());
		v.put("shown", 0);
		getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The stored spot with this id, or null. */
	public final SpotAdData getAd(int id) {
		Cursor c = getReadableDatabase().query(TABLE, COLUMNS, "id=?",
				new String[] { String.valueOf(id) }, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			SpotAdData ad = new SpotAdData();
			ad.setSpotId(c.getInt(0));
			ad.setVerticalImagePath(c.getString(1));
			ad.setHorizontalImagePath(c.getString(2));
			ad.setVersion(c.getString(3));
			ad.setClickLink(c.getString(4));
			ad.setPrompt(c.getString(5));
			ad.setExtra(c.getString(6));
			ad.setClickEffective(c.getInt(7));
			ad.setPlaySeconds(c.getInt(8));
			ad.setVersionCode(c.getLong(9));
			ad.setCheckSid(c.getString(10));
			ad.setCostMillis(c.getInt(11));
			currentId = id;
			return ad;
		} finally {
			c.close();
		}
	}

	/** Drops the row only; the caller deletes the image files. */
	public final void deleteAd(int id) {
		getWritableDatabase().delete(TABLE, "id=?", new String[] { String.valueOf(id) });
	}

	/** Drops the spot with its image files. */
	public final void removeSpot(int id) {
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "name", "title" }, "id=?",
				new String[] { String.valueOf(id) }, null, null, null);
		try {
			while (c.moveToNext()) {
				for (int i = 0; i < 2; i++) {
					if (c.getString(i) != null && !"".equals(c.getString(i))) {
						SpotFileHelper.deleteFile(c.getString(i));
					}
				}
			}
		} finally {
			c.close();
		}
		deleteAd(id);
	}

	/** The current spot's link page was opened: it is dropped when the ad closes. */
	public final void showSpot() {
		ContentValues v = new ContentValues();
		v.put("shown", 1);
		getWritableDatabase().update(TABLE, v, "id=?", new String[] { String.valueOf(currentId) });
	}

	/** The ad closed: drops every spot whose link page was opened. */
	public final void onSpotClose() {
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "id" }, "shown=?",
				new String[] { "1" }, null, null, null);
		ArrayList<Integer> ids = new ArrayList<Integer>();
		try {
			while (c.moveToNext()) {
				ids.add(c.getInt(0));
			}
		} finally {
			c.close();
		}
		for (int id : ids) {
			removeSpot(id);
		}
		currentId = 0;
	}
}
