/*
 * Answers MediaStore queries by rescanning every file under external storage into a new in-memory
 * SQLite table on each call, unlike the platform media provider, which keeps its own database.
 * delete() removes the matched files from disk.
 */
package media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the device's media provider (authority "media"), which Robolectric does not have.
 * It answers the app's MediaStore queries from the files that lie under the external storage
 * folder at the time of the call, through an in-memory SQLite table, so that the app's own
 * projections, selections and sort orders run as written; delete() removes the files whose rows a
 * selection matches. Tests and the start register it with Robolectric.setupContentProvider.
 */
public class MediaStoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return scan().query("files", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = scan();
        int count = 0;
        try (Cursor cursor = db.query("files", new String[]{"_data"}, where(uri, selection), selectionArgs, null, null, null)) {
            while (cursor.moveToNext()) {
                if (new File(cursor.getString(0)).delete()) {
                    count++;
                }
            }
        }
        db.close();
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // getType always gives null here, whereas the platform media provider reports a MIME type
        // for its content URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts and updates throw in this stub; the platform media provider accepts both.
        throw new UnsupportedOperationException("the app inserts nothing");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the app updates nothing");
    }

    /** The uri's own table (images, video, audio or every file) and the caller's selection. */
    private static String where(Uri uri, String selection) {
        List<String> segments = uri.getPathSegments();
        String media = segments.size() > 1 ? segments.get(1) : "file";
        String filter;
        switch (media) {
            case "images":
                filter = "mime_type LIKE 'image/%'";
                break;
            case "video":
                filter = "mime_type LIKE 'video/%'";
                break;
            case "audio":
                filter = "mime_type LIKE 'audio/%'";
                break;
            default:
                filter = "1";
                break;
        }
        return selection == null || selection.isEmpty() ? filter : filter + " AND (" + selection + ")";
    }

    /** A fresh table of the files under the external storage folder. */
    private static SQLiteDatabase scan() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " title TEXT, mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER)");
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), files);
        for (File file : files) {
            ContentValues values = new ContentValues();
            String name = file.getName();
            values.put("_data", file.getAbsolutePath());
            values.put("_display_name", name);
            values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            values.put("mime_type", mimeType(name));
            values.put("_size", file.length());
            values.put("date_added", file.lastModified() / 1000);
            values.put("date_modified", file.lastModified() / 1000);
            db.insert("files", null, values);
        }
        return db;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else {
                out.add(child);
            }
        }
    }

    private static String mimeType(String name) {
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return "image/" + ext;
            case "mp4":
            case "3gp":
                return ext.equals("mp4") ? "video/mp4" : "video/3gpp";
            case "mkv":
                return "video/x-matroska";
            case "mp3":
                return "audio/mpeg";
            case "amr":
            case "wav":
            case "aac":
            case "ogg":
                return "audio/" + ext;
            case "txt":
                return "text/plain";
            case "htm":
            case "html":
                return "text/html";
            case "pdf":
                return "application/pdf";
            case "epub":
                return "application/epub+zip";
            case "doc":
                return "application/msword";
            case "xls":
                return "application/vnd.ms-excel";
            case "ppt":
                return "application/vnd.ms-powerpoint";
            case "apk":
                return "application/vnd.android.package-archive";
            case "zip":
                return "application/zip";
            default:
                // Extensions outside this short table get a null mime_type. Such files match only
                // the plain file URI, never images, video or audio.
                return null;
        }
    }
}
