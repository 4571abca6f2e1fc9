/*
 * Answers the app's MediaStore queries from an in-memory SQLite database, so tests can seed device
 * media with insert and read it back through query. Each onCreate replaces the shared static
 * database and drops the previous test's rows. Only query and insert touch data, and each picks
 * its table from the URI's second path segment.
 */
package com.raltevik.stumusic.circle;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/** The device's media store for the tests (MediaStore's authority): image and video rows with their files' paths. */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Static, so every provider instance reaches the same rows; onCreate must run before query or
     * insert can use it.
     */
    private static SQLiteDatabase db; // the last test's store is closed when the next one opens

    @Override
    public boolean onCreate() {
        if (db != null) db.close();
        // Passing null as the factory creates an in-memory database that is gone once closed.
        db = SQLiteDatabase.create(null);
        for (String t : new String[]{"images", "video"}) db.execSQL("create table " + t + " (_id integer primary key, _data text, date_added integer)");
        return true;
    }

    // content://media/external/images/media → images
    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row's id is appended to the request URI, so the first image comes back as
        // .../images/media/1.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
