/*
 * Opens camera.db at schema version 1 and keeps one device table. Every method opens the database,
 * runs one statement and closes the database again through try-with-resources. Rows are found by
 * their _id, which addCamera returns and CameraInfo keeps as dbId. loadCameras reads rows in _id
 * order, which becomes the order MainActivity lists them in.
 */
package com.tutk.P2PCam264;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The stored cameras, one row each. */
public class CameraDao extends SQLiteOpenHelper {

	public CameraDao(Context context) {
		super(context, "camera.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// event_notification and camera_channel start at 0; addCamera never sets them, only
		// updateDeviceInfo does.
		db.execSQL("CREATE TABLE device (_id INTEGER PRIMARY KEY AUTOINCREMENT, dev_nickname TEXT, dev_uid TEXT, "
				+ "dev_name TEXT, dev_pwd TEXT, view_acc TEXT, view_pwd TEXT, event_notification INTEGER DEFAULT 0, "
				+ "camera_channel INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The six text columns that addCamera and updateDeviceInfo both write; dev_name and dev_pwd
	 * are stored, though loadCameras does not read them back.
	 */
	private static ContentValues values(String nickname, String uid, String name, String pwd, String viewAcc, String viewPwd) {
		ContentValues values = new ContentValues();
		values.put("dev_nickname", nickname);
		values.put("dev_uid", uid);
		values.put("dev_name", name);
		values.put("dev_pwd", pwd);
		values.put("view_acc", viewAcc);
		values.put("view_pwd", viewPwd);
		return values;
	}

	public long addCamera(String nickname, String uid, String name, String pwd, String viewAcc, String viewPwd) {
		try (SQLiteDatabase db = getWritableDatabase()) {
			// insert returns the new row's _id, or -1 if the row could not be added.
			return db.insert("device", null, values(nickname, uid, name, pwd, viewAcc, viewPwd));
		}
	}

	public void updateDeviceInfo(long dbId, String uid, String nickname, String name, String pwd, String viewAcc,
			String viewPwd, int eventNotification, int channelIndex) {
		ContentValues values = values(nickname, uid, name, pwd, viewAcc, viewPwd);
		values.put("event_notification", eventNotification);
		values.put("camera_channel", channelIndex);
		try (SQLiteDatabase db = getWritableDatabase()) {
			// Rewrites every column of the row with this _id; if no row has that id, nothing
			// changes.
			db.update("device", values, "_id = ?", new String[] {String.valueOf(dbId)});
		}
	}

	public List<CameraInfo> loadCameras() {
		List<CameraInfo> cameras = new ArrayList<>();
		try (SQLiteDatabase db = getReadableDatabase();
				Cursor c = db.query("device", new String[] {"_id", "dev_uid", "dev_nickname", "view_acc", "view_pwd",
						"event_notification", "camera_channel"}, null, null, null, null, "_id")) {
			// Columns are read by their place in the projection above, so the CameraInfo
			// constructor's argument order must follow it.
			while (c.moveToNext()) {
				cameras.add(new CameraInfo(c.getLong(0), c.getString(1), c.getString(2), c.getString(3),
						c.getString(4), c.getInt(5), c.getInt(6)));
			}
		}
		return cameras;
	}

	public void removeCamera(long dbId) {
		try (SQLiteDatabase db = getWritableDatabase()) {
			// Deletes by _id only, so two rows with the same uid are removed one at a time.
			db.delete("device", "_id = ?", new String[] {String.valueOf(dbId)});
		}
	}
}
