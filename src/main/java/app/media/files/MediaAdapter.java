/*
 * Shows a list of media items as thumbnail rows and attaches the actions a user can take on each
 * one. onBindViewHolder sets the icons, loads the thumbnail with Glide and installs the listeners.
 * A tap rebuilds the static lists that the viewer activities read (VideoActivity.videoList and
 * MediaFragment.mediaItems) before starting the viewer. A save copies the file directly through
 * copyFile below Android 11, or through a MediaStore insert in saveToGallery from 11 up. Either
 * way it marks the item saved, adds it to StatusFragment.savedItems and rebuilds the grid chosen
 * by sourceType. Interstitial ads go through showInterstitialAd unless AdPolicy reports ad-free,
 * and the static isSaving flag is shared by every instance.
 */
package app.media.files;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.dallenia.app.facebook.desk.MainActivity;
import com.dallenia.app.facebook.desk.R;
import com.dallenia.app.facebook.desk.ads.AdUnitIds;
import com.dallenia.app.facebook.desk.photo.PhotoActivity;
import com.dallenia.app.facebook.desk.video.VideoActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.mediastore.MediaStoreDatabase;
import app.photo.pager.MediaFragment;
import app.status.gallery.StatusFragment;
import preferences.AdPolicy;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.bumptech.glide.Glide;

/**
 * Holds the list, the history store and the ad state for one screen. The static members (isSaving,
 * photoCount, findPhotoIndex) are shared with every other instance and with the viewer activities.
 */
public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate views, show toasts and reach the ContentResolver. requestDelete casts it to
     * Activity, so the delete path on Android 11 and up expects an Activity here.
     */
    Context context;

    /**
     * Backing list, changed in place by the history-removal and delete handlers. When ad-free, the
     * tap handler assigns this same list object to MediaFragment.mediaItems, so the viewer and the
     * adapter then share one list.
     */
    public List<StatusItem> items;
    /**
     * Records a row on each tap, drops rows when a file is deleted, and releases entries from the
     * history menu.
     */
    MediaStoreDatabase historyStore;
    /**
     * Set to the item's current index in items just before a system delete request is sent, and
     * read back through getSelectedPosition. It stays 0 until the first such request.
     */
    public int selectedPosition = 0;
    int gridSpan = 2;
    /**
     * Null until a load succeeds, and set back to null when the ad is dismissed or fails to show,
     * so the next showInterstitialAd call starts a new load instead of showing.
     */
    private InterstitialAd interstitialAd;
    /**
     * Static, so one save in progress in any adapter blocks the save icon and the save menu item
     * in all of them. copyFile sets it, and the direct-copy paths reset it after their bookkeeping
     * or in their IOException handler.
     */
    public static boolean isSaving;
    /**
     * The same value picks the label stored with each history entry and which StatusFragment grid
     * is rebuilt after a save. Any other value does neither.
     */
    int sourceType; // 1 = Facebook, 2 = WhatsApp
    AdPolicy adPolicy;
    /**
     * Written on every tap as items.size() + 1 before a viewer starts; for example, 12 items give
     * 13.
     */
    public static int photoCount;

    private final AdUnitIds adManager;
    /**
     * Builds the ad and history helpers, then calls showInterstitialAd. With no ad loaded yet,
     * that call only starts a load, so nothing is shown while the adapter is being constructed.
     */
    public MediaAdapter(Context context, List<StatusItem> items, int sourceType) {
        this.context=context;
        this.items = items;
        this.sourceType = sourceType;
        adManager = new AdUnitIds();
        adPolicy = new AdPolicy(context);


        historyStore = new MediaStoreDatabase(context);
        showInterstitialAd();
    }
    /**
     * Used only from the delete menu item on Android 11 and up, where
     * MediaStore.createDeleteRequest exists. The single Uri is wrapped in a list because the
     * request takes a collection.
     */
    final void requestDelete(Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        List<Uri> uriList = new ArrayList<>();
        Collections.addAll(uriList ,uri);
        PendingIntent pi = MediaStore.createDeleteRequest(resolver, uriList);

        // The system shows its own confirmation, and its result goes back to the Activity with
        // request code 13. If context is not an Activity, the cast throws, and the catch below
        // shows the exception message as a toast.
        try {
            ((Activity)context).startIntentSenderForResult(pi.getIntentSender(), 13,
                    null, 0, 0, 0, null);
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    final Uri getImageUri(String path, Uri uri) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return Uri.parse(path);
        }

        Log.e("URI SHAR IMG", " " + uri);
        String[] projection = { MediaStore.Images.Media._ID };
        // TODO This will break if we have no matching item in the MediaStore.
        Cursor   cursor    = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,projection, MediaStore.Images.Media.DATA + "=?"  ,
                new String[] { uri.getPath() }, null);
        long _id=0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            _id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
        }

        cursor.close();
        Uri baseUri = Uri.parse("content://media/external/images/media");
        return Uri.withAppendedPath(baseUri, "" + (int)_id);


    }

    /**
     * Linear search of MediaFragment.mediaItems for the entry whose getPosition equals
     * photoPosition. It skips the null ad slots and returns 0 when nothing matches. With ad slots,
     * item position 9 sits at index 10, because index 9 is the first null slot.
     */
    public static int findPhotoIndex(int photoPosition) {
        int index = 0;
        for (int i = 0; i < MediaFragment.mediaItems.size(); i++) {
            if(MediaFragment.mediaItems.get(i) != null){
                if (photoPosition == MediaFragment.mediaItems.get(i).getPosition()) {
                    index = i;
                    break;
                }
            }

        }
        return index;

    }

    /**
     * Same search over VideoActivity.videoList, which the tap handler fills only from items that
     * pass isVideo(), so it has no null check. If no entry matches, the result is 0 and the first
     * video is opened.
     */
    private int findVideoIndex(int videoPosition) {
        int index = 0;
        for (int i = 0; i < VideoActivity.videoList.size(); i++) {
            if (videoPosition == VideoActivity.videoList.get(i).getPosition()) {
                index = i;
                break;
            }
        }
        return index;

    }
    final Uri getVideoUri(String path, Uri uri) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return Uri.parse(path);
        }
        String[] projection = { MediaStore.Video.Media._ID };
        // TODO This will break if we have no matching item in the MediaStore.
        Cursor   cursor    = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Video.Media.DATA + "=?"  , new String[] { uri.getPath() }, null);
        long _id=0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            _id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
        }

        cursor.close();
        Uri baseUri = Uri.parse("content://media/external/video/media");
        return Uri.withAppendedPath(baseUri, "" + (int)_id);


    }
    /**
     * Works in two phases. When an ad is already loaded, it is shown on
     * MainActivity.currentActivity and a loading toast follows after 500 ms. Otherwise a load is
     * started whose result is only stored, so the ad appears on a later call, such as the one
     * after a save.
     */
    final void showInterstitialAd() {
        if (!adPolicy.isAdFree()){
            if (interstitialAd != null) {
                interstitialAd.show(MainActivity.currentActivity);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.loading_ads), Toast.LENGTH_SHORT).show();
                    }
                }, 500);
            } else {
                try {
                    Log.i("SimpleAdapter1", "showInterstitial() / Ad did not load");
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // The ad unit id comes from AdUnitIds. The callbacks run later, after this
                    // method has returned.
                    InterstitialAd.load(context, adManager.getAdUnitIdTwo(), adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            Log.i("SimpleAdapter1", loadAdError.getMessage());
                            // Kept null so the next call tries another load.
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd1) {
                            // Stored without being shown. The full-screen callback set next clears
                            // the field once the ad has been shown and dismissed, or has failed to
                            // show.
                            interstitialAd = interstitialAd1;
                            Log.i("SimpleAdapter1", "onAdLoaded");
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    interstitialAd = null;
                                    Log.d("TAG", "The ad was dismissed.");
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    interstitialAd = null;
                                    Log.d("TAG", "The ad failed to show.");
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    Log.d("TAG", "The ad was shown.");
                                }
                            });

                        }


                    });
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }}
    }

    /**
     * Below Android 11 only. Asks for confirmation, then deletes the file directly. The row is
     * found by the item itself, since rows removed after binding shift the bound position.
     */
    void deleteFile(StatusItem item, int position) {
        // The confirmation dialog shows a 300 by 300 thumbnail, centred in a horizontal layout.
        // Glide falls back to the generic file icon when the Uri cannot be loaded as an image.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.delete_alerte));
        ImageView imageView;

        imageView = new ImageView(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setPadding(0, 10, 0, 0);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(300,
                300));
        linearLayout.addView(imageView);

        RequestBuilder<Drawable> drawable =  Glide.with(context).load(item.getUri()).error(R.drawable.ic_baseline_insert_drive_file_24);
        drawable.into(imageView);
        builder.setView(linearLayout);
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The history row is removed before the file delete is tried, whatever the outcome
                // of that delete.
                historyStore.deleteByPath(item.getPath());
                item.getFile().delete();
                // Success is judged by whether the file still exists afterwards, not by the return
                // value of delete().
                if (item.getFile().exists()) {
                    Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show();

                } else {
                    if (!item.getFile().exists()) {
                        // The index is taken before removal so that notifyItemRemoved can animate
                        // the right row.
                        int current = items.indexOf(item);
                        items.remove(item);
                        notifyItemRemoved(current);
                        // Two seconds later, every row is rebound so that the positions captured
                        // in each row's listeners match the shortened list.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        }, 2000);
                    }

                }
            }

        });

        // No action is needed here; the dialog closes itself when either button is pressed.
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void selectPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Rebinds every row. The lint warning about the broad notify call is suppressed here.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * The direct copy of a save below Android 11, 1 KB at a time; both streams are closed on every
     * path. isSaving is set once a chunk has been read, so an empty source never sets it. The
     * saves run on the main thread, so no other save can start before the caller resets it.
     */
    public static void copyFile(File source, File destination) throws IOException {
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(destination)) {
            byte[] buf = new byte[1024];
            int len;
            // A read returns -1 at end of file, which ends the loop. For example, a 2,500-byte
            // file is written as 1024, 1024 and 452 bytes, and the log line appears three times.
            while ((len = in.read(buf)) > 0) {
                isSaving = true;
                out.write(buf, 0, len);
                Log.i(MediaAdapter.class.getName(), out + " en cours d'enregistrement");
            }
        }
    }

    /**
     * The row is inflated without being attached, because RecyclerView attaches it when it places
     * the holder.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { // create a new view
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_file2, parent, false);
        return new ItemViewHolder(view);
    }


    /**
     * Writes a copy of the item into a fixed subfolder of Downloads through the MediaStore, then
     * copies its bytes from item.getUri() in 8 KB chunks. Success shows a toast, calls
     * showInterstitialAd, marks the item saved, adds it to StatusFragment.savedItems and rebuilds
     * the grid chosen by sourceType. Any exception, including one from a null Uri returned by
     * insert, ends up in the branch's catch and is shown as a toast.
     */
    public void saveToGallery(StatusItem item) {

        String mediaName=item.getName();
        if (item.isVideo()) {

            ContentValues vidContentValues = new ContentValues();
            vidContentValues.put(MediaStore.Video.VideoColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/" + "Lite Desk" + "/" + "WhatsApp");
            vidContentValues.put(MediaStore.Video.VideoColumns.TITLE, mediaName);

            vidContentValues.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, mediaName);
            vidContentValues.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
            // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, as the MediaStore
            // columns expect; for example, 12,345,678 ms gives 12,345 s.
            vidContentValues.put(MediaStore.Video.VideoColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            vidContentValues.put(MediaStore.Video.VideoColumns.DATE_TAKEN, System.currentTimeMillis());
            // A pending row stays hidden from other apps until IS_PENDING is cleared by the update
            // after the copy.
            vidContentValues.put(MediaStore.Video.VideoColumns.IS_PENDING, 1);

            Uri vidContentUri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external_primary"), vidContentValues);
            // Get an output stream for the video URI and an input stream for the source video file;
            // both and the descriptor are closed on every path.
            try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(vidContentUri, "w");
                 FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());
                 InputStream inputStream = context.getContentResolver().openInputStream(item.getUri())) {

                // Write the video data from the input stream to the output stream
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, bytesRead);
                }
                // The streams and the descriptor are closed before IS_PENDING is cleared, so the
                // data is fully written when the row becomes visible. The try-with-resources block
                // closes them again on exit.
                fos.close();
                inputStream.close();
                pfd.close();
                // Clearing the values first means the update changes only the pending flag.
                vidContentValues.clear();
                vidContentValues.put(MediaStore.Video.VideoColumns.IS_PENDING, 0);
                vidContentValues.put(MediaStore.Video.VideoColumns.IS_PENDING, 0);
                context.getContentResolver().update(vidContentUri, vidContentValues, null, null);
                Toast.makeText(context, context.getString(R.string.saved_successful), Toast.LENGTH_SHORT).show();
                // Video saves here add 10 to the ad counter; the image branch adds nothing at this
                // point.
                MainActivity.incrementAdCounter(context, 10);
                showInterstitialAd();

                item.setSaved(true);
                StatusFragment.savedItems.add(item);

                if (sourceType==1)StatusFragment.fbGridAdapter.buildSections(StatusFragment.fbItems);
                else if (sourceType==2)StatusFragment.waGridAdapter.buildSections(StatusFragment.waItems);
            } catch (Exception e) {
                Toast.makeText(context, "error: "+e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }



        }
        else {
            // Same steps as the video branch, with image columns and a JPEG MIME type, but without
            // setting or clearing IS_PENDING.
            ContentValues vidContentValues = new ContentValues();
            vidContentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/" + "Lite Desk" + "/" + "WhatsApp");
            vidContentValues.put(MediaStore.Images.ImageColumns.TITLE, mediaName);

            vidContentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, mediaName);
            vidContentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            vidContentValues.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            vidContentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());

            Uri vidContentUri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external_primary"), vidContentValues);
            // Get an output stream for the image URI and an input stream for the source image file;
            // both and the descriptor are closed on every path.
            try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(vidContentUri, "w");
                 FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());
                 InputStream inputStream = context.getContentResolver().openInputStream(item.getUri())) {

                // Write the image data from the input stream to the output stream
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, bytesRead);
                }
                fos.close();

                inputStream.close();
                pfd.close();
                vidContentValues.clear();
                context.getContentResolver().update(vidContentUri, vidContentValues, null, null);
                Toast.makeText(context, context.getString(R.string.saved_successful), Toast.LENGTH_SHORT).show();
                showInterstitialAd();

                item.setSaved(true);
                StatusFragment.savedItems.add(item);

                if (sourceType==1)StatusFragment.fbGridAdapter.buildSections(StatusFragment.fbItems);
                else if (sourceType==2)StatusFragment.waGridAdapter.buildSections(StatusFragment.waItems);
            } catch (Exception e) {
                Toast.makeText(context, "error: "+e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are created.
        return items == null ? 0 :items.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * The bound position is captured by the listeners below, so rows must be rebound after a
     * removal for it to stay current. Any exception during binding is only printed, which can
     * leave the row partly set up.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) { // bind the item at position
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        try {
            StatusItem item = items.get(position);
            // Set the save and play icons' visibility
            if (item.isPendingSave()) {
                viewHolder.savingIcon.setVisibility(View.VISIBLE);
                viewHolder.savingIcon.setImageResource(R.drawable.ic_baseline_save_alt_24);
            } else {
                viewHolder.savingIcon.setVisibility(View.INVISIBLE);
            }
            if (item.isVideo()) {
                viewHolder.playIcon.setVisibility(View.VISIBLE);
                viewHolder.playIcon.setImageResource(R.drawable.ic_baseline_play_circle_outline_24);
            } else {
                viewHolder.playIcon.setVisibility(View.INVISIBLE);

            }
            // Placeholder shown while Glide loads: an image icon for photos and a file icon for
            // videos.
            int iconResId = !item.isVideo() ? R.drawable.ic_baseline_image_24 : R.drawable.ic_baseline_insert_drive_file_24;

            RequestBuilder<Drawable> drawable =  Glide.with(context).load(item.getUri()).placeholder(iconResId);
            drawable.into(viewHolder.thumbView);

            // The click arrives on the main thread, so runOnUiThread runs the body at once rather
            // than queueing it. The isSaving check therefore sees the result of any earlier save.
            viewHolder.savingIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(!isSaving){
                        MainActivity.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {

                                    // The target is Downloads/<app_name>/<fixed subfolder>/<item
                                    // name>, and dir is the same folder with a trailing separator.
                                    // The folder is created if needed on every Android version,
                                    // including the 11-and-up path that writes through MediaStore
                                    // instead.
                                    String targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + context.getString(R.string.app_name) +
                                            File.separator + "WhatsApp" + File.separator + item.getName();

                                    String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + context.getString(R.string.app_name) +
                                            File.separator + "WhatsApp" + File.separator;
                                    File wallpaperDirectory = new File(dir);
                                  // have the object build the directory structure, if needed.
                                    if (!wallpaperDirectory.exists()) {
                                        wallpaperDirectory.mkdirs();
                                        Log.e("TAG", "Directory Created. " + wallpaperDirectory);
                                    }
                                    File source = new File(item.getPath());

                                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
                                        File destination = new File(targetPath);
                                        // For example, if a.jpg already exists, the copy goes to
                                        // <current millis>_a.jpg in the same folder.
                                        if (destination.exists()) {
                                            // keep the existing file and save under a new name
                                            destination = new File(dir + System.currentTimeMillis() + "_" + item.getName());
                                        }
                                        // copyFile opens the destination for writing anyway, so
                                        // this only makes sure the file exists before copying.
                                        destination.createNewFile();

                                        copyFile(source, destination);


                                        item.setSaved(true);
                                        StatusFragment.savedItems.add(item);
                                        notifyDataSetChanged();

                                        if (sourceType==1){
                                            StatusFragment.fbGridAdapter.buildSections(StatusFragment.fbItems);
                                        }
                                        else if (sourceType==2){
                                            StatusFragment.waGridAdapter.buildSections(StatusFragment.waItems);
                                        }

                                        // Reset only after the bookkeeping, so another save cannot
                                        // start part-way through this one.
                                        isSaving = false;
                                        MainActivity.incrementAdCounter(context, 10);
                                        Toast.makeText(context, context.getString(R.string.saved_successful), Toast.LENGTH_SHORT).show();
                                        showInterstitialAd();
                                    }else {
                                        saveToGallery(item);
                                        notifyDataSetChanged();
                                    }




                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Log.i(MediaAdapter.class.getName(), e + "\n Erreur d'enregistrement");
                                    // Reset here because copyFile may have set the flag before the
                                    // failure.
                                    isSaving = false;
                                    Toast.makeText(context, context.getString(R.string.backup_error), Toast.LENGTH_SHORT).show();
                                }

                            }
                        });}


                    else {
                        Toast.makeText(context, context.getString(R.string.wait_for_task_in_progress), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // A tap records a history entry unless the item comes from the status folder. It then
            // rebuilds the static lists both viewers read and starts VideoActivity for videos or
            // PhotoActivity otherwise.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoActivity.isFacebookWatch = false;
                    String type = "";
                    if (sourceType == 1)type = context.getString(R.string.facebook);
                    else if (sourceType == 2)type = context.getString(R.string.whatsapp);

                    if(!item.isStatusFolder()){
                        // The entry stores the sourceType label, refreshImpressions() plus one,
                        // and the current time in milliseconds as a string.
                        historyStore.saveInteraction(sourceType,type, item, (item.refreshImpressions() + 1), String.valueOf(System.currentTimeMillis()), "");
                    }else Log.d("ISNOREGSTD####", "is Status Wa");

                    Intent intent;

                    intent = item.isVideo() ? new Intent(context, VideoActivity.class) : new Intent(context, PhotoActivity.class);

                    int currentMediaPosition = 0;

                    // The video list is cleared and refilled in adapter order. For example, with
                    // items [image p0, video p1, image p2, video p3], tapping p3 gives videoList
                    // [p1, p3] and currentIndex 1.
                    if (!VideoActivity.videoList.isEmpty()) {
                        VideoActivity.videoList.clear();
                    }

                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isVideo()) {
                            VideoActivity.videoList.add(items.get(i));
                        }

                    }
                    currentMediaPosition = findVideoIndex(item.getPosition());

                    // VideoActivity.currentIndex is set even when the tapped item is a photo.
                    VideoActivity.currentIndex = currentMediaPosition;

                    currentMediaPosition = 0;
                    if (!adPolicy.isAdFree()) {
                        int lastAdIndex = 0;
                        int adCount = 0;
                        // The loop bound grows by one with each null slot added. For 25 items,
                        // slots 0 to 8 hold items 0 to 8, slot 9 is null, slots 10 to 18 hold
                        // items 9 to 17, slot 19 is null, and slots 20 to 26 hold items 18 to 24,
                        // for 27 slots in all.
                        if (!MediaFragment.mediaItems.isEmpty()) {
                            MediaFragment.mediaItems.clear();
                        }

                        // every tenth slot is left empty for an ad
                        for (int i = 0; i < items.size() + lastAdIndex; i++) {


                            if (++adCount == 10) {
                                lastAdIndex++;
                                MediaFragment.mediaItems.add(null);
                                adCount = 0;
                            } else {
                                MediaFragment.mediaItems.add(items.get(i - lastAdIndex));

                            }
                        }
                        // The item is looked up in the padded list, so its index includes the null
                        // slots before it.
                        currentMediaPosition = findPhotoIndex(item.getPosition());
                    } else {
                        // With no ad slots, the adapter position already matches the list index.
                        MediaFragment.mediaItems = items;
                        currentMediaPosition = position;
                    }

                    // Set on every tap, whichever viewer is started.
                    PhotoActivity.currentPosition = currentMediaPosition;

                    MediaAdapter.photoCount=items.size() + 1;
                    context.startActivity(intent);
                }
            });

            // Rebuilt each time the menu opens. Save appears only for pending items and Remove
            // from history only for history items; the other four entries are always added.
            viewHolder.itemView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {

                    menu.setHeaderTitle(item.getName());
                    if (item.isPendingSave()){
                        MenuItem save = menu.add(Menu.NONE, 0, 0, context.getString(R.string.save_this_status));
                        save.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                // Follows the same steps as the save icon, with two differences:
                                // an existing file of the same name is reused and overwritten by
                                // copyFile rather than renamed, and no interstitial is shown after
                                // a direct copy.
                                if(!isSaving){

                                    MainActivity.currentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                String targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + context.getString(R.string.app_name) +
                                                        File.separator + "WhatsApp/" + item.getName();

                                                String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + context.getString(R.string.app_name) +
                                                        File.separator + "WhatsApp";
                                                File wallpaperDirectory = new File(dir);

                                                // have the object build the directory structure, if needed.
                                                if (!wallpaperDirectory.exists()) {
                                                    wallpaperDirectory.mkdirs();
                                                    Log.e("TAG", "Directory Created. " + wallpaperDirectory);
                                                }

                                                File source = new File(item.getPath());

                                                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
                                                    File destination = new File(targetPath);
                                                    if(!destination.exists()){
                                                        destination.createNewFile();
                                                    }

                                                    copyFile(source, destination);


                                                    item.setSaved(true);
                                                    StatusFragment.savedItems.add(item);
                                                    notifyDataSetChanged();

                                                    if (sourceType==1){
                                                        StatusFragment.fbGridAdapter.buildSections(StatusFragment.fbItems);
                                                    }
                                                    else if (sourceType==2){
                                                        StatusFragment.waGridAdapter.buildSections(StatusFragment.waItems);
                                                    }
                                                    isSaving = false;
                                                    MainActivity.incrementAdCounter(context, 10);
                                                    Toast.makeText(context, context.getString(R.string.saved_successful), Toast.LENGTH_SHORT).show();



                                                }else {
                                                    saveToGallery(item);
                                                    notifyDataSetChanged();
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                Log.i(MediaAdapter.class.getName(), e + "\n Erreur d'enregistrement");
                                                isSaving = false;
                                                Toast.makeText(context, context.getString(R.string.backup_error), Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    });

                                }


                                else {
                                    Toast.makeText(context, context.getString(R.string.wait_for_task_in_progress), Toast.LENGTH_SHORT).show();
                                }
                                // Returning false leaves the menu event unconsumed, so the
                                // system's normal context-item handling still runs.
                                return false;
                            }
                        });
                    }

                    // Opens the file in another app with ACTION_VIEW. On Android 10 and up, the
                    // data is the MediaStore content Uri found by path, and the read grant lets
                    // the receiving app open it.
                    MenuItem openInWith = menu.add(Menu.NONE, 1, 0, context.getString(R.string.open_with));
                    openInWith.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);

                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri uri = null;
                            if (item.isVideo()) {
                                uri = getVideoUri(item.getPath(), item.getUri());
                                intent.setDataAndType(uri, "video/*");
                            } else {
                                uri = getImageUri(item.getPath(), item.getUri());
                                intent.setDataAndType(uri, "image/*");
                            }
                            // Opening in another app adds 5 to the ad counter.
                            MainActivity.incrementAdCounter(context,5);
                            context.startActivity(intent);
                            return false;
                        }
                    });

                    // The data is the parent folder's path parsed as a Uri with a wildcard type,
                    // so which app handles it is left to the system.
                    MenuItem openInFol = menu.add(Menu.NONE, 2, 0, context.getString(R.string.open_location_file));
                    openInFol.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);

                            String uri = Uri.parse(item.getFile().getParent()).toString();
                            intent.setDataAndType(Uri.parse(uri), "*/*");
                            context.startActivity(intent);
                            return false;
                        }
                    });

                    // On Android 11 and up, what is shared depends on the item. A saved item from
                    // outside the status folder is shared as itself. A saved status-folder item
                    // shares the copy at targetPath. A pending item is saved first when that copy
                    // is missing, then shared from targetPath. Below 11, the item is shared as
                    // itself.
                    MenuItem share = menu.add(Menu.NONE, 3, 0, context.getString(R.string.share));
                    share.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            StatusItem shareFile = null;
                            Uri shareUri = null;
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                String targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + context.getString(R.string.app_name) +
                                        File.separator + "WhatsApp/" + item.getName();

                                if (!item.isPendingSave()){
                                    if (!item.isStatusFolder()){

                                        shareFile = item;
                                        if (shareFile.isVideo()) {
                                            shareUri = getVideoUri(shareFile.getPath(), shareFile.getUri());
                                            intent.setType("video/mp4");
                                        } else {
                                            shareUri = getImageUri(shareFile.getPath(), shareFile.getUri());
                                            intent.setType("image/jpeg");
                                        }
                                    }
                                    else {
                                        // The item built here serves only to provide the saved
                                        // copy's path and file Uri to the MediaStore lookup.
                                        shareFile = new StatusItem(context, 0, new File(targetPath),new File(targetPath).getPath(), new File(targetPath).getName(), Uri.fromFile(new File(targetPath)), true, false, null);
                                        if (item.isVideo()) {
                                            shareUri = getVideoUri(shareFile.getPath(), shareFile.getUri());
                                            intent.setType("video/mp4");
                                        } else {
                                            shareUri = getImageUri(shareFile.getPath(), shareFile.getUri());
                                            intent.setType("image/jpeg");
                                        }
                                    }

                                }
                                else {
                                    if (!new File(targetPath).exists()){
                                        saveToGallery(item);
                                        notifyDataSetChanged();
                                    }

                                    shareFile = new StatusItem(context, 0, new File(targetPath),new File(targetPath).getPath(), new File(targetPath).getName(), Uri.fromFile(new File(targetPath)), true, false, null);
                                    if (item.isVideo()) {
                                        shareUri = getVideoUri(shareFile.getPath(), shareFile.getUri());
                                        intent.setType("video/mp4");
                                    } else {
                                        shareUri = getImageUri(shareFile.getPath(), shareFile.getUri());
                                        intent.setType("image/jpeg");
                                    }
                                }



                            }
                            else {
                                shareFile = item;

                                if (shareFile.isVideo()) {
                                    shareUri = getVideoUri(shareFile.getPath(), shareFile.getUri());
                                    intent.setType("video/mp4");
                                } else {
                                    shareUri = getImageUri(shareFile.getPath(), shareFile.getUri());
                                    intent.setType("image/jpeg");
                                }

                            }

                            if (shareFile != null) {
                                intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                                // The chooser title is the share label, the item name, and the
                                // fixed word " avec".
                                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share) + " " + item.getName() + " avec"));
                            } else {
                                Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }


                            return true;
                        }
                    });
                    // Removing from history releases the entry in historyStore but does not touch
                    // the file. The row is then removed with an animation, and all rows are
                    // rebound two seconds later so captured positions are updated.
                    if(item.isHistory()){
                        MenuItem removeToHistoryItem = menu.add(Menu.NONE, 4, 0, context.getString(R.string.remove_from_history));
                        removeToHistoryItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {

                                historyStore.releaseHistory(item.getPath(),"0");
                                int current = items.indexOf(item);
                                items.remove(item);
                                notifyItemRemoved(current);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyDataSetChanged();
                                    }
                                }, 2000);

                                return false;
                            }
                        });
                    }
                    MenuItem delete = menu.add(Menu.NONE, 5, 0, context.getString(R.string.delete));
                    delete.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {

                            // Below Android 11 the app deletes the file itself after confirmation;
                            // from 11 up, where MediaStore.createDeleteRequest exists, deletion goes
                            // through a system request built from the MediaStore Uri.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                // The bound position is passed along, but deleteFile finds the row
                                // by the item itself.
                                deleteFile(item, position);

                            }
                            else {
                                Uri uri = null;
                                if (item.isVideo()) {
                                    uri = getVideoUri(item.getPath(), item.getUri());
                                } else {
                                    uri = getImageUri(item.getPath(), item.getUri());
                                }
                                // The item's current index is used instead of the bound position,
                                // because earlier removals may have shifted the rows.
                                selectedPosition = items.indexOf(item);
                                requestDelete(uri);
                            }
                            return false;
                        }
                    });
                }
            });
        }
        catch (Exception e){

            e.printStackTrace();
        }
    }


    /**
     * Holds the thumbnail, the play overlay and the save button found in item_file2, so each
     * rebind can reuse them without searching the view again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder{
        ImageView thumbView, playIcon, savingIcon;



        public ItemViewHolder(View itemView) {
            super(itemView);


            savingIcon = itemView.findViewById(R.id.saving);
            playIcon = itemView.findViewById(R.id.plyBtn);
            thumbView = itemView.findViewById(R.id.imageView);
        }
    }
}
