/*
 * Every query goes through scan, which lets collect walk the folder and filter by lower-cased
 * extension, then sorts newest first and, when keepFound is set, appends the result to found.
 * getAllMedia drains found, so scans in between accumulate; scanning the same folder twice adds
 * its files twice.
 */
package app.media.files2;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Scans folders for media files, newest first. A selector built with keepFound remembers every
 * file its scans find, and getAllMedia() hands those over once.
 */
public class FileSelector {
    /**
     * Compared against the end of the lower-cased name, so "A.JPG" counts as an image.
     */
    private static final String[] IMAGES = {".jpg", ".jpeg", ".png", ".gif", ".webp"};
    private static final String[] VIDEOS = {".mp4", ".3gp", ".mkv", ".webm"};

    private final boolean keepFound;
    /**
     * Filled only when keepFound is true and never deduplicated.
     */
    private final List<File> found = new ArrayList<>();

    public FileSelector(boolean keepFound) {
        this.keepFound = keepFound;
    }

    /** Images and videos directly in dir; none for a folder that doesn't exist. */
    public List<File> getImagesAndVideos(File dir) {
        return scan(dir, true, true, false);
    }

    /** Images directly in dir; none for a folder that doesn't exist. */
    public List<File> getImages(File dir) {
        return scan(dir, true, false, false);
    }

    /** The videos under the public Download folder, where DownloadManager puts the app's downloads. */
    public List<File> getVideos() {
        return scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), false, true, true);
    }

    /** The files found since the last call. */
    public List<File> getAllMedia() {
        // Copies before clearing, so the returned list doesn't change with later scans.
        List<File> media = new ArrayList<>(found);
        found.clear();
        return media;
    }

    private List<File> scan(File dir, boolean images, boolean videos, boolean recursive) {
        List<File> files = new ArrayList<>();
        collect(dir, images, videos, recursive, files);
        // Comparing b to a puts the larger lastModified first, e.g. 2000 before 1000.
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        if (keepFound) found.addAll(files);
        return files;
    }

    private static void collect(File dir, boolean images, boolean videos, boolean recursive, List<File> out) {
        // listFiles gives null for a missing or unreadable folder or for a plain file, and that
        // gives an empty result.
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            if (f.isDirectory()) {
                // Only getVideos recurses; the other queries look at the direct children of dir
                // only.
                if (recursive) collect(f, images, videos, true, out);
            } else {
                String name = f.getName().toLowerCase();
                if ((images && hasExtension(name, IMAGES)) || (videos && hasExtension(name, VIDEOS))) out.add(f);
            }
        }
    }

    private static boolean hasExtension(String name, String[] extensions) {
        return Arrays.stream(extensions).anyMatch(name::endsWith);
    }
}
