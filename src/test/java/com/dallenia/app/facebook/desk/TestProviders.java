/*
 * Fake content providers let Robolectric resolve the external-storage documents authority and the
 * MediaStore authority against real files under the emulated external storage root. Documents
 * turns a document id into a file by taking everything after the first colon as a relative path.
 * It then lists folder children and opens files. Media keeps a static list of files, and a file's
 * index plus one serves as its row id for insert, query and openFile; it also records the URIs
 * that call is asked to delete. Both static lists are emptied whenever a Media instance is
 * created.
 */
package com.dallenia.app.facebook.desk;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The system's providers that the app reaches and Robolectric lacks: the external storage
 * documents provider (status folder trees) and MediaStore, both over the real files.
 */
final class TestProviders {
    private TestProviders() {
    }

    static void register() {
        // Each authority is bound to a new provider instance, so the lists in Media start empty
        // after this call.
        Robolectric.setupContentProvider(Documents.class, "com.android.externalstorage.documents");
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    static File fileOf(String documentId) {
        // Example: "primary:DCIM/a.jpg" gives <storage>/DCIM/a.jpg. An id without a colon gives
        // indexOf -1, so substring(0) keeps the whole id as the path.
        return new File(Environment.getExternalStorageDirectory(), documentId.substring(documentId.indexOf(':') + 1));
    }

    public static class Documents extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A children URI in tree form reads tree/<treeId>/document/<parentId>/children, so
            // segment 3 is the parent's id. Any URI not ending in "children" is read as a single
            // document.
            boolean children = uri.getLastPathSegment().equals("children");
            String id = children ? uri.getPathSegments().get(3) : DocumentsContract.getDocumentId(uri);
            File file = fileOf(id);
            if (children) {
                // listFiles gives null for a path that is not a readable folder; that case yields
                // an empty cursor instead of an exception.
                File[] files = file.listFiles();
                for (File child : files == null ? new File[0] : files) {
                    // The child keeps the parent's prefix up to and including the colon and adds
                    // its own path relative to storage. The +1 drops the separator. Example:
                    // parent "primary:A" with child <storage>/A/b.jpg gives "primary:A/b.jpg".
                    cursor.addRow(row(projection, id.substring(0, id.indexOf(':') + 1) + child.getPath().substring(Environment.getExternalStorageDirectory().getPath().length() + 1), child));
                }
            } else if (file.exists()) {
                cursor.addRow(row(projection, id, file));
            }
            return cursor;
        }

        /**
         * Only the requested columns are filled, in projection order. A folder reports the
         * directory MIME type and supports creating children. Every file is reported as image/jpeg
         * with write support. Any other column, display name or not, gets the file name.
         */
        private static Object[] row(String[] projection, String id, File file) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case DocumentsContract.Document.COLUMN_DOCUMENT_ID:
                        row[i] = id;
                        break;
                    case DocumentsContract.Document.COLUMN_MIME_TYPE:
                        row[i] = file.isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR : "image/jpeg";
                        break;
                    case DocumentsContract.Document.COLUMN_FLAGS:
                        row[i] = file.isDirectory() ? DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE : DocumentsContract.Document.FLAG_SUPPORTS_WRITE;
                        break;
                    default:
                        row[i] = file.getName();
                }
            }
            return row;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The mode string, such as "r" or "w", is turned into open flags by parseMode, and the
            // mapped file is opened directly.
            return ParcelFileDescriptor.open(fileOf(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        /**
         * Type lookup, insert, delete and update do nothing here and report no result.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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

    /**
     * This MediaStore's row id for a file is always its index in files plus one, and insert, query
     * and openFile all rely on that mapping.
     */
    public static class Media extends ContentProvider {
        /**
         * The lists are static and package-visible, so the tests' code can inspect what the app
         * created or asked to delete across provider calls.
         */
        static final List<File> files = new ArrayList<>();
        static final List<Uri> deleteRequests = new ArrayList<>();

        @Override
        public boolean onCreate() {
            files.clear();
            deleteRequests.clear();
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only the folder named by RELATIVE_PATH is created here; the file itself is created
            // in openFile. The returned id is the new list size, so the third insert yields
            // <uri>/3.
            File dir = new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            dir.mkdirs();
            files.add(new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
            return ContentUris.withAppendedId(uri, files.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Subtracting one maps the id back, so id 3 gives files.get(2). An id this provider
            // never handed out throws IndexOutOfBoundsException.
            File file = files.get((int) ContentUris.parseId(uri) - 1);
            try {
                file.createNewFile();
            } catch (IOException e) {
                // The IOException is rethrown as FileNotFoundException because that is the only
                // checked exception openFile declares.
                throw new java.io.FileNotFoundException(e.getMessage());
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The projection and selection are ignored. The first selection argument is taken as a
            // file path and answered with one _ID row. File equality compares paths, so the same
            // path queried twice gets the same id and is not added twice.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
            File file = new File(args[0]);
            if (!files.contains(file)) files.add(file);
            cursor.addRow(new Object[]{files.indexOf(file) + 1});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Every method name is handled the same way. Only the first clip item's URI is
            // recorded. The PendingIntent is returned under EXTRA_RESULT, where
            // MediaStore.createDeleteRequest reads it.
            android.content.ClipData clip = extras.getParcelable(MediaStore.EXTRA_CLIP_DATA);
            deleteRequests.add(clip.getItemAt(0).getUri());
            Bundle result = new Bundle();
            result.putParcelable(MediaStore.EXTRA_RESULT, PendingIntent.getActivity(getContext(), 13, new Intent("delete"), PendingIntent.FLAG_IMMUTABLE));
            return result;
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
            // One row is always reported as updated while nothing changes, so any update the app
            // makes succeeds.
            return 1;
        }
    }
}
