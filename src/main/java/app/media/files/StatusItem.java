/*
 * Represents one media file in the status list and derives its display data from the file path at
 * construction: size in kilobytes, parent folder name, a folder label used to group items into
 * sections, a video flag and a Uri. Impressions, last-viewed and favorite values come from the
 * attached StatusMeta. setSaved writes the saved flag through MediaStoreDatabase before keeping it
 * locally, and the pending-save check compares this item with StatusFragment.savedItems.
 */
package app.media.files;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.dallenia.app.facebook.desk.R;

import java.io.File;

import app.mediastore.MediaStoreDatabase;
import app.status.gallery.StatusFragment;

public class StatusItem{
    private String name;
    private int position;
    private String path;
    private long size;
    private File file;
    private String folder;
    private String folderLabel;
    private Uri uri;
    private boolean saved;
    private boolean history;
    private  boolean video;
    private int impressions;
    private String favorite;
    private String lastViewed;
    StatusMeta meta;
    MediaStoreDatabase storage;
    Context context;

    public StatusItem(){}

    public StatusItem(Context context, int position, File file, String status, String name, Uri uri, boolean saved, boolean historyItem, StatusMeta meta) {
        this.context = context;
        this.storage = new MediaStoreDatabase(context);
        this.position = position;
        this.file = file;
        this.size = getSize(file); //in kB
        this.name = name;
        this.path = status;
        this.saved = saved;
        this.history = historyItem;
        this.meta = meta;
        // Decided by the ending of the path; a path ending in neither keeps the default false.
        if (path.endsWith("mp4")) {
            this.video = true;
        }else if(path.endsWith("jpg")){
            this.video = false;
        }
        // folder and history must already be set here, because getFolderLabel reads both.
        this.folder = getFolderName(file);
        this.folderLabel = getFolderLabel(file, historyItem);
        // A null uri falls back to a file Uri built from file.
        if (uri == null)
            this.uri = Uri.fromFile(file);
        else
            this.uri = uri;
    }

    private long getSize(File f){
        // Integer division truncates, so 1500 bytes gives 1 and anything under 1024 bytes gives 0.
        long kb = f.length()/1024;
        long mb = kb/1024;
        return kb;
    }

    private String getFolderName(File file){
        String[] pathSplit = file.getPath().split("/");
        // Returns the parent directory's name, so a/b/c.jpg gives b; the path needs at least one
        // separator.
        return pathSplit[pathSplit.length - 2];
    }

    private String getFolderLabel(File file, boolean historyItem){
        if (!isHistory())  {
            String[] pathSplit = file.getPath().split("/");
            // For an absolute path the split starts with an empty element, so /a/b/c/d/e.jpg gives
            // b at index 2 and d at index 4. If d is a directory directly under external storage
            // the label is d/folder, otherwise b/folder; a path with fewer than five elements
            // throws.
            File path = new File(Environment.getExternalStorageDirectory() + File.separator + pathSplit[4]);
            if (path.isDirectory())
                return pathSplit[4] + "/" + folder;
            else
                return pathSplit[2] + "/" + folder;

        }
        else return context.getString(R.string.histoy);
    }

    /**
     * Only status-folder items can match. A saved item matches if its name contains this name and
     * its size is equal, or if its last underscore-separated part equals this name, so x_a.jpg
     * matches a.jpg.
     */
    private boolean isDuplicate(){
        boolean exists = false;
        if (isStatusFolder())
        {
            for (int i=0 ; i<StatusFragment.savedItems.size(); i++){
                String[] split = StatusFragment.savedItems.get(i).getName().split("_");
                if ((StatusFragment.savedItems.get(i).getName().contains(name) && StatusFragment.savedItems.get(i).getSize() == size) || split[split.length - 1].equals(name))
                {
                    exists = true;
                    break;
                }
            }
        }
        return exists;
    }

    public StatusMeta getMeta() {
        return meta;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getFolderLabel() {
        return this.folderLabel;
    }

    /**
     * Each refresh method copies the current meta value into the local field and returns it.
     */
    public String refreshFavorite(){
        favorite = meta.getFavorite();
        return favorite;
    }

    public File getFile() {
        return file;
    }

    public String refreshLastViewed(){
        lastViewed = meta.getLastViewed();
        return lastViewed;
    }

    public int refreshImpressions(){
        impressions = meta.getImpressions();
        return impressions;
    }

    public long getSize() {
        return size;
    }

    public int getPosition() {
        return position;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isPendingSave(){
        // True for status-folder items that are either missing from the saved items or not flagged
        // saved; any other item is never pending.
        return (!isDuplicate() && isStatusFolder()) || (!saved && isStatusFolder());
    }

    public boolean isHistory() {
        return history;
    }

    public boolean isSaved() {
        return saved;
    }

    public boolean isStatusFolder(){
        return getPath().contains("Media/.Statuses");
    }

    public boolean isVideo() {
        return video;
    }

    /**
     * Updates meta and the local copy together so that refreshLastViewed returns the same value
     * afterwards.
     */
    public void setLastViewed(String lastViewed) {
        this.meta.setLastViewed(lastViewed);
        this.lastViewed = lastViewed;
    }

    public void setImpressions(int impressions) {
        this.meta.setImpressions(impressions);
        this.impressions = impressions;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setHistory(boolean historyItem) {
        this.history = historyItem;
    }

    public void setSaved(boolean saved) {
        // Stored as "1" or "0" against the path before the field changes.
        String v = saved ? "1" : "0";
        storage.upDateStoryStatus(getPath(), v);
        this.saved = saved;

    }
}
