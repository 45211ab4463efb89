/*
 * One SQLite helper per application context for the app's local tables, which are created on the
 * first getWritableDatabase or getReadableDatabase call. Training records go in unsent through
 * addRecord and come back oldest first as JSON from getUnsentRecords. Once the caller has sent
 * them, markRecordsSent flags them when given that same array. The other tables are only created
 * and cleared here.
 */
package com.pelrorex.tryfits.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The local database: the user, training records, history, messages and cached responses.
 */
public class DbHelper extends SQLiteOpenHelper {
    public static final String TABLE_USER = "user";
    public static final String TABLE_RECORD = "record";
    public static final String TABLE_HISTORY = "history";
    public static final String TABLE_MESSAGE = "message";
    public static final String TABLE_CACHE = "cache";
    /**
     * The shared instance, replaced when getInstance sees a different application context.
     */
    private static DbHelper instance;
    private final Context context;

    private DbHelper(Context context) {
        super(context, "fitness.db", null, 1);
        this.context = context;
    }

    /**
     * Each call reduces the context to getApplicationContext(), so the activities and services of
     * one process share the instance and it holds no activity.
     */
    public static synchronized DbHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            if (instance != null) {
                // The old helper is closed first, so its open database connection is not left
                // behind.
                instance.close();
            }
            instance = new DbHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (id TEXT PRIMARY KEY, data TEXT)");
        // sent defaults to 0, which is how rows from addRecord become unsent without setting it.
        db.execSQL("CREATE TABLE record (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, data TEXT, time INTEGER, sent INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE message (id TEXT PRIMARY KEY, type INTEGER, data TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE cache (key TEXT PRIMARY KEY, data TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A null where clause deletes every row; each clear method empties just its own table.
     */
    public void clearUserData() {
        getWritableDatabase().delete(TABLE_USER, null, null);
    }

    public void clearRecordData() {
        getWritableDatabase().delete(TABLE_RECORD, null, null);
    }

    public void clearHistoryData() {
        getWritableDatabase().delete(TABLE_HISTORY, null, null);
    }

    public void clearMessageData() {
        getWritableDatabase().delete(TABLE_MESSAGE, null, null);
    }

    public void clearCacheData() {
        getWritableDatabase().delete(TABLE_CACHE, null, null);
    }

    /**
     * Keeps a record, not yet sent.
     */
    public long addRecord(String type, String data, long time) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("data", data);
        values.put("time", time);
        // Returns the new row id, which getUnsentRecords later gives as id, or -1 if the insert
        // fails.
        return getWritableDatabase().insert(TABLE_RECORD, null, values);
    }

    /**
     * @return the data of the records of this type, newest first
     */
    public List<String> getRecords(String type) {
        List<String> records = new ArrayList<>();
        // Newest first by time; rows with equal time fall back to id, so the later insert comes
        // first.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT data FROM record WHERE type = ? ORDER BY time DESC, id DESC",
                new String[]{type})) {
            while (cursor.moveToNext()) {
                records.add(cursor.getString(0));
            }
        }
        return records;
    }

    /**
     * @return the training records not sent to the server yet, oldest first, each as
     * {id, type, data, time} with its data as JSON
     */
    public JsonArray getUnsentRecords() {
        JsonArray records = new JsonArray();
        try (Cursor cursor = getReadableDatabase().query(TABLE_RECORD, new String[]{"id", "type", "data", "time"},
                "sent = ?", new String[]{"0"}, null, null, "id")) {
            while (cursor.moveToNext()) {
                JsonObject record = new JsonObject();
                record.addProperty("id", cursor.getLong(0));
                record.addProperty("type", cursor.getString(1));
                // data is added as parsed JSON, not as a string; a row whose data is not valid
                // JSON makes JsonParser throw, and the whole call fails.
                record.add("data", JsonParser.parseString(cursor.getString(2)));
                record.addProperty("time", cursor.getLong(3));
                records.add(record);
            }
        }
        return records;
    }

    /**
     * Expects the objects built by getUnsentRecords, each flagged by its id; an element without id
     * throws after the earlier ones are already flagged, and records added after that read stay
     * unsent.
     */
    public void markRecordsSent(JsonArray records) {
        ContentValues sent = new ContentValues();
        sent.put("sent", 1);
        for (JsonElement record : records) {
            getWritableDatabase().update(TABLE_RECORD, sent, "id = ?", new String[]{record.getAsJsonObject().get("id").getAsString()});
        }
    }
}
