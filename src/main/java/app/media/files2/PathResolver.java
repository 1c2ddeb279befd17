/*
 * getPath decodes only the file scheme and the external storage documents authority. Any other Uri
 * falls back to its raw path, which need not be a file path.
 */
package app.media.files2;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;

/**
 * The file path behind a Uri: a file:// Uri gives its path, and a document of the external
 * storage provider (document id "primary:<path>") the path under the external storage directory.
 */
public class PathResolver {

    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            // Document Uris carry a "document" segment; tree Uris carry the id in their tree
            // segment instead.
            String documentId = uri.getPathSegments().contains("document")
                    ? DocumentsContract.getDocumentId(uri) : DocumentsContract.getTreeDocumentId(uri);
            // Splits once, so "primary:DCIM/a:b.jpg" gives "primary" and "DCIM/a:b.jpg"; an id
            // without a colon gives an empty relative path.
            String[] split = documentId.split(":", 2);
            String relative = split.length > 1 ? split[1] : "";
            if ("primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + File.separator + relative;
            }
            // Other volumes map under /storage, e.g. "1234-5678:Movies" gives
            // /storage/1234-5678/Movies.
            return "/storage/" + split[0] + File.separator + relative;
        }
        return uri.getPath();
    }
}
