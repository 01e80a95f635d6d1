/*
 * Reads and writes the alarms table, which has one row per alarm with the media fields flattened
 * into columns. Every call opens its own helper and database and closes both before returning, so
 * nothing is cached between calls. getAlarm and getAlarms map rows through read, which relies on
 * the COLUMNS order. saveAlarm uses the Alarm's id to choose between insert and update.
 */
package com.velvenia.easyalarm.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.velvenia.easyalarm.alarm.Alarm;
import com.velvenia.easyalarm.media.Media;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the alarms, each with its label and media, in the app's SQLite database. Values always go
 * in as parameters.
 */
public final class AlarmRepository {

  private static final String TABLE = "alarms";

  /**
   * read indexes by position, so this order must match it: _id is 0, label 1 and so on up to cover
   * at 10.
   */
  private static final String[] COLUMNS = {"_id", "label", "kind", "type", "uri", "start_time",
      "mode", "media_index", "title", "thumbnail_url", "cover"};

  private AlarmRepository() {
  }

  /**
   * @return the alarm with this id, or null when there is none
   */
  public static Alarm getAlarm(final long id, final Context context) {
    final SQLiteDatabase db = new Helper(context).getReadableDatabase();
    final Cursor cursor = db.query(TABLE, COLUMNS, "_id = ?", new String[] {String.valueOf(id)},
        null, null, null);
    try {
      // _id is the primary key, so there is at most one row.
      return cursor.moveToFirst() ? read(cursor) : null;
    } finally {
      cursor.close();
      db.close();
    }
  }

  /**
   * @return every alarm in the order they were created, never null
   */
  public static List<Alarm> getAlarms(final Context context) {
    final List<Alarm> alarms = new ArrayList<Alarm>();
    final SQLiteDatabase db = new Helper(context).getReadableDatabase();
    // AUTOINCREMENT ids only grow, so sorting by _id gives creation order.
    final Cursor cursor = db.query(TABLE, COLUMNS, null, null, null, null, "_id");
    try {
      while (cursor.moveToNext()) {
        alarms.add(read(cursor));
      }
    } finally {
      cursor.close();
      db.close();
    }
    return alarms;
  }

  /**
   * Inserts an alarm whose id is -1 and gives it its new id; updates any other.
   */
  public static void saveAlarm(final Alarm alarm, final Context context) {
    final ContentValues values = new ContentValues();
    // An alarm without media is stored with the values of a fresh Media, which is why reading it
    // back gives a Media without a uri.
    final Media media = alarm.getMedia() != null ? alarm.getMedia() : new Media();
    values.put("label", alarm.getLabel());
    values.put("kind", media.getKind());
    values.put("type", media.getType());
    values.put("uri", media.getUri() != null ? media.getUri().toString() : null);
    values.put("start_time", media.getStartTime());
    values.put("mode", media.getMode());
    values.put("media_index", media.getIndex());
    values.put("title", media.getTitle());
    values.put("thumbnail_url", media.getThumbnailUrl());
    values.put("cover", media.getCover());

    final SQLiteDatabase db = new Helper(context).getWritableDatabase();
    try {
      if (alarm.getId() == -1) {
        // insert returns -1 on failure, which leaves the id at -1, so the next save inserts again.
        alarm.setId(db.insert(TABLE, null, values));
      } else {
        // If no row has this id, nothing changes and nothing is inserted.
        db.update(TABLE, values, "_id = ?", new String[] {String.valueOf(alarm.getId())});
      }
    } finally {
      db.close();
    }
  }

  private static Alarm read(final Cursor cursor) {
    final String uri = cursor.getString(4);
    // Arguments are type, start time, kind and uri, taken from columns 3, 5, 2 and 4; a null uri
    // column stays null.
    final Media media = new Media(cursor.getInt(3), cursor.getLong(5), cursor.getInt(2),
        uri != null ? Uri.parse(uri) : null);
    media.setMode(cursor.getInt(6));
    media.setIndex(cursor.getInt(7));
    media.setTitle(cursor.getString(8));
    media.setThumbnailUrl(cursor.getString(9));
    media.setCover(cursor.getString(10));
    return new Alarm(cursor.getLong(0), cursor.getString(1), media);
  }

  private static final class Helper extends SQLiteOpenHelper {

    Helper(final Context context) {
      // Schema version 1, with the table created on first open.
      super(context, "alarms.db", null, 1);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
      db.execSQL("CREATE TABLE alarms (_id INTEGER PRIMARY KEY AUTOINCREMENT, label TEXT, "
          + "kind INTEGER, type INTEGER, uri TEXT, start_time INTEGER, mode INTEGER, "
          + "media_index INTEGER, title TEXT, thumbnail_url TEXT, cover TEXT)");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }
  }
}
