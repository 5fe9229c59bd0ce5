/*
 * Keeps an SQLite table linking each status file name to the name of the saved copy made from it.
 * Callers insert a row after saving, then ask either by status name (isDownloaded) or by copy name
 * (isSaved). Deleting by copy name removes that copy's rows. Both lookups share one query helper
 * that stops at the first match.
 */
package royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Records which statuses were saved: one row per copy, holding the status file's name and the
 * saved copy's name. The status tabs and viewers ask by the status name, the saved viewers by the
 * copy's name.
 */
public class SavedStatusDb extends SQLiteOpenHelper {
    private static final String DB_NAME = "saved_status.db";
    private static final String TABLE = "saved_status";
    private static final String SOURCE_NAME = "source_name";
    private static final String SAVED_NAME = "saved_name";

    public SavedStatusDb(Context context) {
        // Database version 1; raising it runs onUpgrade, which drops every record.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + SOURCE_NAME + " TEXT NOT NULL, " + SAVED_NAME + " TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The upgrade keeps no data: the table is dropped and created empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void addSavedStatus(String sourceName, String savedName) {
        ContentValues values = new ContentValues();
        values.put(SOURCE_NAME, sourceName);
        values.put(SAVED_NAME, savedName);
        // No column is unique, so saving the same status twice adds two rows.
        getWritableDatabase().insert(TABLE, null, values);
    }

    /** Whether a copy of the status file with this name was recorded. */
    public boolean isDownloaded(String sourceName) {
        return exists(SOURCE_NAME, sourceName);
    }

    /** Whether this saved copy was recorded. */
    public boolean isSaved(String savedName) {
        return exists(SAVED_NAME, savedName);
    }

    /** Forgets the saved copy with this name, so its status shows as not saved again. */
    public void delete(String savedName) {
        // Only rows of this copy go; another copy of the same status keeps isDownloaded true.
        getWritableDatabase().delete(TABLE, SAVED_NAME + " = ?", new String[]{savedName});
    }

    private boolean exists(String column, String value) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{SOURCE_NAME},
                column + " = ?", new String[]{value}, null, null, null, "1")) {
            return cursor.moveToFirst();
        }
    }
}
