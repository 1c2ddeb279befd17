/*
 * Plays either a list of media items or one remote video, with custom controls, ads and save or
 * download actions. Callers set the static videoList, currentIndex and isFacebookWatch, and
 * onCreate reads them to pick the source, the title and whether the save button shows; prev and
 * next move currentIndex with wrap-around. The prepared listener starts a Timer that feeds the
 * seek bar in whole seconds, and the seek bar listener turns user drags back into millisecond
 * seeks. In list mode the save button copies the item into public Downloads (a direct file copy
 * below API 30, MediaStore from 30 on) and marks it saved in StatusFragment's static lists and
 * adapters; in watch mode it enqueues a DownloadManager job whose completion broadcast returns
 * here. onPause writes playback state to AdPolicy preferences for later resumes to read back, and
 * banner and interstitial ads are skipped whenever AdPolicy reports ad-free.
 */
package com.dallenia.app.facebook.desk.video;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.dallenia.app.facebook.desk.MainActivity;
import com.dallenia.app.facebook.desk.R;
import com.dallenia.app.facebook.desk.ads.AdUnitIds;
import com.dallenia.app.facebook.desk.photo.PhotoActivity;

import app.media.files2.FileSelector;
import app.media.files.MediaAdapter;
import app.media.files.StatusItem;
import preferences.AdPolicy;
import app.status.gallery.StatusFragment;
import app.facebook.web.MobileWebFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * onCreate calls videoList.get(currentIndex) in list mode, so callers must leave an item at
 * currentIndex before starting this activity unless isFacebookWatch is true.
 */
public class VideoActivity extends AppCompatActivity {
    /**
     * Shared playlist. Prev and next walk it with wrap-around, and onResume's recovery path
     * appends the video items of StatusFragment's current list to it.
     */
    public static List<StatusItem> videoList = new ArrayList<>();

    /**
     * Index into videoList, moved by prev and next and saved under "posVideo" in onPause.
     */
    public static int currentIndex = 0;
    /**
     * When true, the source is MainActivity.desktopPageUrl, prev and next are hidden, no share
     * menu is built, and the save button enqueues a download instead of copying a file.
     */
    public static boolean isFacebookWatch = false;
    /**
     * Set true in onResume and false in onDestroy; onPause leaves it unchanged.
     */
    public static boolean isInForeground = false;

    private Toolbar toolbar;
    private ActionBar actionBar;
    View snackbarView;
    private CustomVideoView videoView;
    /**
     * Holds the intent that started this activity, captured in onCreate.
     */
    Intent launchIntent;

    FloatingActionButton saveFab;
    LinearLayout controllerLayout;
    ImageButton prevButton, replayButton, playButton, forwardButton, nextButton;
    SeekBar progressSeekBar;
    TextView currentTimeView, totalTimeView;

    /**
     * savedPosition is in milliseconds and savedProgress is in seek bar seconds. Both start at 1,
     * so the first seekTo in onCreate goes to 1 ms.
     */
    int savedPosition = 1, savedProgress = 1;
    /**
     * wasPlayingBeforePause is sampled in onPause, hasCompleted is set by the completion listener
     * and cleared on each resume, and wasPaused tells onResume to reload state from preferences.
     */
    boolean wasPlayingBeforePause = false, hasCompleted = false, wasPaused = false;

    private LinearLayout adContainer;
    /**
     * Holds a loaded interstitial until it is dismissed or fails to show. Null means the next
     * showInterstitialAd call starts a load instead of showing.
     */
    private InterstitialAd interstitialAd;
    private Handler handler;
    /**
     * Assigned in onCreate after initAds, which builds its own local instance. showInterstitialAd
     * reads this field when loading, so it must be set before the first such call.
     */
    private AdUnitIds adUnitProvider;
    private AdView bannerAd;
    /**
     * In list mode this is the current item's Uri as a string; in watch mode it is
     * MainActivity.desktopPageUrl. It is persisted as "uriVid" and re-parsed whenever the download
     * check runs.
     */
    public static String currentVideoUri;

    View contentView;
    /**
     * Set only by isVideoDownloaded. The save button reads this cached value in watch mode instead
     * of checking again.
     */
    private boolean isAlreadyDownloaded;
    /**
     * Replaced on every prepare and cancelled in onDestroy, so at most one progress task runs at a
     * time.
     */
    private Timer progressTimer;

    /**
     * Below API 29 this returns the file Uri of the path. From API 29 on, "path" is ignored and
     * fallback's path is used instead: the method looks up the MediaStore video row whose DATA
     * column equals that path and returns its content URI. If no row matches, the id stays 0 and
     * the URI ends in "/0".
     */
    private Uri resolveMediaUri(String path, Uri fallback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return Uri.fromFile(new File(path));
        }
        String[] projection = new String[]{MediaStore.Video.Media._ID};
        // The selection is an exact match on the DATA column. For a Uri made with Uri.fromFile,
        // getPath gives the absolute file path that MediaStore stores there.
        Cursor cursor = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Media.DATA + "=?",
                new String[]{fallback.getPath()}, null);
        long id = 0;
        // Only the first matching row is read, so if several rows share the path, the first one
        // the query returns wins.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
        }
        cursor.close();
        return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf((int) id));
    }

    /**
     * INVISIBLE keeps the view's layout space, so the controller bar does not shift the video when
     * it appears in onPrepared.
     */
    private void hideView(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Acts only while playing, so onPause on an already paused video leaves the icon as it is.
     */
    private void pauseVideo() {
        if (videoView.isPlaying()) {
            videoView.pause();
            playButton.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    /**
     * Flips playback and keeps the icon in step. onResume and the tap-at-end case use it, and it
     * never triggers an ad.
     */
    private void togglePlayback() {
        if (!videoView.isPlaying()) {
            videoView.start();
            playButton.setImageResource(android.R.drawable.ic_media_pause);
        } else {
            videoView.pause();
            playButton.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    /**
     * Same flip as togglePlayback, but pausing also tries an interstitial. The play button uses
     * it, and so does the end of onCreate, where the video is not yet playing and it starts.
     */
    private void togglePlayPause() {
        if (!videoView.isPlaying()) {
            videoView.start();
            playButton.setImageResource(android.R.drawable.ic_media_pause);
        } else {
            videoView.pause();
            playButton.setImageResource(android.R.drawable.ic_media_play);
            showInterstitialAd();
        }
    }

    private void seekBackward() {
        if (videoView.canSeekBackward()) {
            videoView.seekTo(videoView.getCurrentPosition() - 10000);
            // The label shows the seek bar's progress in seconds times 1000, not the new position;
            // for example progress 42 shows "0:42" until the timer task moves the bar.
            currentTimeView.setText(formatTime(progressSeekBar.getProgress() * 1000));
        }
    }

    /**
     * Guarded by MediaAdapter.isSaving: while it is true, only a "wait" snackbar appears. The work
     * is posted to MainActivity.currentActivity's UI thread, and it marks the item saved in
     * videoList, StatusFragment.savedItems and the adapter chosen by the "myInterfaceWorkDown"
     * preference.
     */
    private void saveVideo() {
        if (!MediaAdapter.isSaving) {
            MainActivity.currentActivity.runOnUiThread(() -> {

                    try {
                        // Target is Downloads/<app_name>/<fixed subfolder>/<item name>; for an
                        // item named "a.mp4" the copy lands as a.mp4 in that subfolder.
                        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + getString(R.string.app_name) + File.separator + "WhatsApp/" + videoList.get(currentIndex).getName();

                        // The folder must exist before createNewFile, which throws IOException
                        // when a parent directory is missing. mkdirs creates every missing level
                        // at once.
                        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + getString(R.string.app_name) + File.separator + "WhatsApp");
                        if (!dir.exists()) {
                            dir.mkdirs();
                            Log.e("TAG", "Directory Created. " + dir);
                        }

                        File file = new File(videoList.get(currentIndex).getPath());

                        // Below API 30 the public Downloads path is written directly with file
                        // APIs. From 30 on, the copy goes through MediaStore in saveToMediaStore.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            File sourceLocation = new File(videoList.get(currentIndex).getPath());
                            File targetLocation = new File(path);

                            if (!targetLocation.exists()) {
                                targetLocation.createNewFile();
                            }

                            // MediaAdapter.copyFile writes the source into the empty target that
                            // createNewFile made. An IOException from it skips every marking step
                            // below and lands in the catch.
                            MediaAdapter.copyFile(sourceLocation, targetLocation);

                            videoList.get(currentIndex).setSaved(true);
                            StatusFragment.savedItems.add(videoList.get(currentIndex));
                            PhotoActivity.saved = true;

                            // The preference picks the adapter: 1 updates the fb adapters, 2 the
                            // wa adapters, and any other value updates neither. getPosition must
                            // be a valid index into that adapter's items.
                            if (MainActivity.prefs.getInt("myInterfaceWorkDown", 1) == 1) {
                                StatusFragment.fbListAdapter.items.get(videoList.get(currentIndex).getPosition()).setSaved(true);
                                StatusFragment.fbListAdapter.refresh();
                                StatusFragment.fbGridAdapter.buildSections(StatusFragment.fbItems);
                            } else if (MainActivity.prefs.getInt("myInterfaceWorkDown", 1) == 2) {
                                StatusFragment.waListAdapter.items.get(videoList.get(currentIndex).getPosition()).setSaved(true);
                                StatusFragment.waListAdapter.refresh();
                                StatusFragment.waGridAdapter.buildSections(StatusFragment.waItems);
                            }

                            // Cleared after a successful copy so the next tap is not turned away
                            // with the wait snackbar.
                            MediaAdapter.isSaving = false;

                            // Passes 10 to MainActivity.incrementAdCounter, then tries an
                            // interstitial, which shows only if one has already loaded.
                            MainActivity.incrementAdCounter(VideoActivity.this, 10);
                            showInterstitialAd();

                            Snackbar.make(snackbarView, getString(R.string.saved_successful), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();

                        } else {
                            // saveToMediaStore throws IOException when the video copy fails. That
                            // skips the marking below and reaches the catch, so the item is not
                            // flagged as saved.
                            saveToMediaStore(videoList.get(currentIndex));
                            videoList.get(currentIndex).setSaved(true);
                            StatusFragment.savedItems.add(videoList.get(currentIndex));
                            PhotoActivity.saved = true;

                            if (MainActivity.prefs.getInt("myInterfaceWorkDown", 1) == 1) {
                                StatusFragment.fbListAdapter.items.get(videoList.get(currentIndex).getPosition()).setSaved(true);
                                StatusFragment.fbListAdapter.refresh();
                                StatusFragment.fbGridAdapter.buildSections(StatusFragment.fbItems);
                            } else if (MainActivity.prefs.getInt("myInterfaceWorkDown", 1) == 2) {
                                StatusFragment.waListAdapter.items.get(videoList.get(currentIndex).getPosition()).setSaved(true);
                                StatusFragment.waListAdapter.refresh();
                                StatusFragment.waGridAdapter.buildSections(StatusFragment.waItems);
                            }

                        }

                        // Hides the button after either branch succeeds. The click handler that
                        // called saveVideo then sets visibility again from isStatusFolder.
                        saveFab.setVisibility(View.GONE);

                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.i(MediaAdapter.class.getName(), e + "\n Erreur d'enregistrement");
                        MediaAdapter.isSaving = false;
                        Toast.makeText(this, getString(R.string.backup_error), Toast.LENGTH_SHORT).show();
                    }
            });

        } else {
            // Reached while MediaAdapter.isSaving is true, so a second save never overlaps the
            // first.
            Snackbar.make(snackbarView, getString(R.string.wait_for_task_in_progress), Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }

    }

    /**
     * Needs adContainer already found, because the banner is added to it. onCreate calls this
     * after findViewById. It also replaces MainActivity.prefs with a fresh AdPolicy for this
     * context.
     */
    @SuppressLint("MissingPermission")
    private void initAds(Context context) {
        bannerAd = new AdView(context);
        MainActivity.prefs = new AdPolicy(context);
        AdUnitIds adUnitProvider = new AdUnitIds();

        // In ad-free mode the AdView is built but never added or loaded, so the container stays
        // empty.
        if (!MainActivity.prefs.isAdFree()) {
            bannerAd.setAdSize(AdSize.BANNER);
            bannerAd.setAdUnitId(adUnitProvider.getAdUnitIdOne());
            adContainer.addView(bannerAd);
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAd.loadAd(adRequest);
        }
    }

    private void seekForward() {
        if (videoView.canSeekForward()) {
            // Jumps 10000 ms ahead when the player allows it; the label again shows the seek bar
            // value from before the jump.
            videoView.seekTo(videoView.getCurrentPosition() + 10000);
            currentTimeView.setText(formatTime(progressSeekBar.getProgress() * 1000));
        }
    }


    /**
     * Does nothing in ad-free mode. With an ad loaded, it shows the ad and posts a toast 500 ms
     * later. Otherwise it only starts a load: the loaded ad is kept in interstitialAd and shown at
     * the next trigger (pause, completion, save or download complete).
     */
    private void showInterstitialAd() {
        if (!MainActivity.prefs.isAdFree()) {
            if (interstitialAd != null) {
                interstitialAd.show(this);
                // new Handler() binds to the calling thread's Looper, which is the main thread for
                // every caller here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VideoActivity.this, getString(R.string.loading_ads), Toast.LENGTH_SHORT).show();
                    }
                }, 500);
            } else {
                Log.i("VidAct", "showInterstitial() / Ad did not load");

                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this, adUnitProvider.getAdUnitIdTwo(), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("VidAct", loadAdError.getMessage());
                        // Failure leaves the field null, so the next call tries loading again.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i("VidAct", "onAdLoaded");

                        // Dismissal and show failure both clear the field, so each ad is shown at
                        // most once and the next call loads a fresh one.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Static so it runs without an instance, but it needs MobileWebFragment.downloadManager, which
     * onCreate sets. The guessed file name goes under Downloads/<app_name>/<literal subfolder>,
     * and the returned id is stored in MobileWebFragment.downloadId for showDownloadStatus.
     */
    public static void startDownload(Context context, Uri uri) {

        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(String.valueOf(uri));
        // guessFileName works from the URL's last path segment and the extension found above;
        // isVideoDownloaded repeats the same two calls so it predicts the same name.
        String fileName = URLUtil.guessFileName(String.valueOf(uri), null, fileExtension);

        // isVideoDownloaded looks in the folder named by R.string.facebook, so this literal and
        // that string must name the same folder for finished downloads to be found.
        String downloadPath = context.getString(R.string.app_name) + File.separator + "Facebook";
        File file = new File(downloadPath + fileName);
        Log.d("DOWNLODDING##", file.getPath());

        // Allowed over mobile data and Wi-Fi but not while roaming. The notification stays visible
        // during the download and after it completes.
        MobileWebFragment.downloadId = MobileWebFragment.downloadManager.enqueue(new DownloadManager.Request(uri)
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
                .setAllowedOverRoaming(false)
                .setTitle(fileName)
                .setDescription(context.getString(R.string.app_name))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadPath + "/" + fileName)
        );

        // The toast uses MainActivity.currentActivity's application context rather than the
        // context argument.
        Toast.makeText(MainActivity.currentActivity.getApplicationContext(), context.getString(R.string.downloading), Toast.LENGTH_LONG).show();
    }

    @SuppressLint("Range")
    private String getDownloadStatusText(Cursor cursor) {
        String statusText = "";
        int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        switch (downloadStatus) {
            case DownloadManager.STATUS_PAUSED:
                statusText = "Download paused!";
                break;
            case DownloadManager.STATUS_PENDING:
                statusText = "Download pending!";
                break;
            case DownloadManager.STATUS_RUNNING:
                statusText = "Download in progress!";
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                statusText = "Download complete!";
                break;
            case DownloadManager.STATUS_FAILED:
                statusText = "Download failed!";
                break;
            default:
                statusText = "Download is nowhere in sight";
                break;
        }
        return statusText;
    }

    /**
     * Predicts the saved file name as startDownload does, then reports true if that exact file
     * exists or if any video from FileSelector(false).getVideos() shares its prefix before "_n".
     * The result is also cached in isAlreadyDownloaded for the save button. It does file I/O on
     * the main thread, because callers post it to the main Looper.
     */
    boolean isVideoDownloaded(Uri sourceUri) {
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(String.valueOf(sourceUri));
        String fileName = URLUtil.guessFileName(String.valueOf(sourceUri), null, fileExtension);

        // Folder checked: Downloads/<app_name>/<R.string.facebook>/, the folder startDownload
        // writes into.
        String downPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + "/" + getString(R.string.app_name) + "/" + getString(R.string.facebook) + "/";

        File file = new File(downPath + fileName);

        Log.d("DOWNLODDE###", file.isFile() + "_" + file.getPath());
        Log.d("idVid", MainActivity.mobilePageUrl);
        Log.d("dataVid", MainActivity.desktopPageUrl);
        // split takes a regex, but "_n" has no special characters. A guessed "123_n.mp4" gives
        // prefix "123"; a name without "_n" keeps the whole name as element 0.
        String[] sourced = file.getName().split("_n");

        boolean isFileExist = false;

        // Scans every video without stopping at the first match. For example, a stored
        // "123_n_b.mp4" yields "123" and sets the flag for the guess "123_n.mp4".
        for (File vide : new FileSelector(false).getVideos()) {
            String[] vds = vide.getName().split("_n");

            if (vds[0].equals(sourced[0])) {
                isFileExist = true;
                Log.d("IFCONTENT###", vds[0] + "_" + sourced[0]);
            } else {
                Log.d("Else IFCONTENT###", vds[0] + "_" + sourced[0]);
            }
        }
        if (file.exists() || isFileExist) {
            isAlreadyDownloaded = true;
        } else isAlreadyDownloaded = false;

        return isAlreadyDownloaded;
    }

    /**
     * Converts milliseconds to "m:ss", with "h:" in front only when hours > 0. Minutes are never
     * padded: 65000 gives "1:05", and 3725000 gives 1 h, 2 min, 5 s, so "1:2:05".
     */
    public String formatTime(long time) {
        int hours = (int) (time / 3600000);
        // The cast binds to the remainder before the division, so this is integer division of the
        // milliseconds left after whole hours.
        int minutes = (int) (time % 3600000) / 60000;
        int seconds = (int) (time % 60000) / 1000;
        StringBuilder sb = new StringBuilder();

        if (hours > 0) {
            sb.append(hours).append(":");
        }
        sb.append(minutes).append(":");
        if (seconds < 10) {
            sb.append("0").append(seconds);
        } else {
            sb.append(seconds);
        }
        return sb.toString();
    }

    @SuppressLint("Range")
    public void showDownloadStatus() {
        Cursor cursor = MobileWebFragment.downloadManager.query(new DownloadManager.Query().setFilterById(MobileWebFragment.downloadId));

        if (cursor == null) {
            Toast.makeText(getApplicationContext(), "Download not found!", Toast.LENGTH_LONG).show();
        } else {

            cursor.moveToFirst();

            try {

                Log.d(getClass().getName(), "COLUMN_ID: " + cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
                Log.d(getClass().getName(), "COLUMN_BYTES_DOWNLOADED_SO_FAR: "
                        + cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)));
                Log.d(getClass().getName(), "COLUMN_LAST_MODIFIED_TIMESTAMP: "
                        + cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP)));
                Log.d(getClass().getName(), "COLUMN_LOCAL_URI: " + cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
                Log.d(getClass().getName(), "COLUMN_STATUS: " + cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)));
                Log.d(getClass().getName(), "COLUMN_REASON: " + cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON)));

                Toast.makeText(getApplicationContext(), getDownloadStatusText(cursor), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Closed after the try either way, so the cursor is released even when a getter
            // throws.
            cursor.close();

        }

    }

    /**
     * Uses RELATIVE_PATH and IS_PENDING, so it is only called on API 30 and up. Videos are copied
     * byte for byte. Anything else is decoded as a bitmap and written again as JPEG. Both go to
     * Download/Lite Desk/WhatsApp. A failure in the video branch shows a toast, removes the
     * unfinished entry and is rethrown as an IOException, so callers do not mark the item saved.
     */
    public void saveToMediaStore(StatusItem video) throws IOException {
        Uri uri;
        if (video.isVideo()) {
            // Columns use the Images.Media names but go into the Files collection for
            // "external_primary". DATE_ADDED is in seconds and DATE_TAKEN in milliseconds.
            ContentValues values = new ContentValues();
            String relativeLocation = Environment.DIRECTORY_DOWNLOADS + "/Lite Desk/WhatsApp";
            values.put(MediaStore.Images.Media.RELATIVE_PATH, relativeLocation);
            values.put(MediaStore.Images.Media.TITLE, video.getName());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, video.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            // IS_PENDING 1 keeps the new row hidden from other apps until the update below clears
            // it after the copy.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            uri = getContentResolver().insert(MediaStore.Files.getContentUri("external_primary"), values);

            // Try-with-resources closes all three at exit. The explicit closes below flush and
            // release the descriptor before the row is published, and closing them again at exit
            // does no harm.
            try (ParcelFileDescriptor S_F_D = getContentResolver().openFileDescriptor(uri, "w");
                 FileOutputStream out = new FileOutputStream(S_F_D.getFileDescriptor());
                 InputStream inputStream = getContentResolver().openInputStream(video.getUri())) {
                byte[] buf = new byte[8192];
                int len;

                // Copies 8 KiB at a time until read returns -1 at end of stream.
                while ((len = inputStream.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }

                out.close();
                inputStream.close();
                S_F_D.close();
                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                // Publishing the row only after the bytes are written keeps other apps from seeing
                // a half-written video.
                getContentResolver().update(uri, values, null, null);

                Toast.makeText(this, getString(R.string.saved_successful), Toast.LENGTH_SHORT).show();
                saveFab.setVisibility(View.GONE);

                // Marks the item saved and refreshes the adapter chosen by "myInterfaceWorkDown".
                // Unlike saveVideo, it does not set the adapter entry's own flag.
                video.setSaved(true);
                StatusFragment.savedItems.add(video);
                PhotoActivity.saved = true;

                if (MainActivity.prefs.getInt("myInterfaceWorkDown", 1) == 1) {
                    StatusFragment.fbListAdapter.refresh();
                    StatusFragment.fbGridAdapter.buildSections(StatusFragment.fbItems);
                } else if (MainActivity.prefs.getInt("myInterfaceWorkDown", 1) == 2) {
                    StatusFragment.waListAdapter.refresh();
                    StatusFragment.waGridAdapter.buildSections(StatusFragment.waItems);
                }

            } catch (Exception e) {
                Toast.makeText(this, "error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                if (uri != null) getContentResolver().delete(uri, null, null);
                throw new IOException(e);
            }
        }else {

            // Non-video items go into the Downloads collection with no IS_PENDING step, so the row
            // is visible while it is written. Exceptions here propagate directly and leave any
            // inserted row in place.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Downloads.DISPLAY_NAME, video.getName());
            values.put(MediaStore.Downloads.MIME_TYPE, "image/jpg");

            String relativeLocation = Environment.DIRECTORY_DOWNLOADS + "/Lite Desk/WhatsApp";
            values.put(MediaStore.Images.Media.RELATIVE_PATH, relativeLocation);
            Uri imagesUri = getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);

            Bitmap bitmap = null;
            // Decodes the whole image into memory. It is then written at JPEG quality 100 whatever
            // its original format was.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), video.getUri());

            // The stream is opened after the output location is provided (in "values")
            OutputStream fileOutputStream = getContentResolver().openOutputStream(imagesUri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();

            // snackbarView is the view captured by the most recent save button click.
            Snackbar.make(snackbarView, getString(R.string.saved_successful), Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();

            video.setSaved(true);
            StatusFragment.savedItems.add(video);
            PhotoActivity.saved = true;

            if (MainActivity.prefs.getInt("myInterfaceWorkDown", 1) == 1) {
                StatusFragment.fbListAdapter.refresh();
                StatusFragment.fbGridAdapter.buildSections(StatusFragment.fbItems);
            } else if (MainActivity.prefs.getInt("myInterfaceWorkDown", 1) == 2) {
                StatusFragment.waListAdapter.refresh();
                StatusFragment.waGridAdapter.buildSections(StatusFragment.waItems);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Android calls this instead of recreating the activity only for configuration changes the
     * manifest declares. Landscape hides the banner at once and schedules a full hide 3 s later;
     * portrait restores the chrome if the toolbar is hidden.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int currentOrientation = newConfig.orientation;

        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            adContainer.setVisibility(View.INVISIBLE);

            // Each rotation posts its own delayed runnable and none are cancelled. A pending one
            // can therefore also hide chrome the user shows again within those 3 s.
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Checking the toolbar first means a run after the chrome is already hidden
                    // changes nothing.
                    if (toolbar.getVisibility() == View.VISIBLE) {
                        toolbar.setVisibility(View.INVISIBLE);
                        if (isFacebookWatch) {
                            saveFab.setVisibility(View.GONE);
                        } else {
                            // Non-status items already keep the button GONE, so only status-folder
                            // items need it hidden with the chrome.
                            if (videoList.get(currentIndex).isStatusFolder()) {
                                saveFab.setVisibility(View.GONE);
                            }
                        }
                        controllerLayout.setVisibility(View.INVISIBLE);
                        adContainer.setVisibility(View.INVISIBLE);
                        // Immersive sticky hides the status and navigation bars; a swipe shows
                        // them briefly without clearing these flags.
                        contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }
            };

            handler.postDelayed(runnable, 3000);
        } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (toolbar.getVisibility() == View.INVISIBLE) {
                toolbar.setVisibility(View.VISIBLE);

                // In watch mode the button returns only if the download check, posted to the main
                // Looper, finds no saved copy.
                if (isFacebookWatch) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isVideoDownloaded(Uri.parse(currentVideoUri))) {
                                saveFab.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    if (videoList.get(currentIndex).isStatusFolder()) {
                        saveFab.setVisibility(View.VISIBLE);
                    }
                }
                controllerLayout.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.VISIBLE);
                contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            }
        }

    }

    /**
     * The seek bar counts whole seconds. A user drag seeks to progress * 1000 ms, and every
     * change, including programmatic setProgress, refreshes the time label.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                videoView.seekTo(seekBar.getProgress() * 1000);
            }
            currentTimeView.setText(formatTime(seekBar.getProgress() * 1000));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks once more to the final position when the finger lifts, in case the last drag
            // update was missed.
            videoView.seekTo(seekBar.getProgress() * 1000);
        }
    };
    /**
     * Once posted, refreshes the seek bar's max and progress in seconds and reposts itself every
     * 500 ms on the seek bar's queue until removed.
     */
    private Runnable progressUpdater = new Runnable() {
        public void run() {
            progressSeekBar.setMax(videoView.getDuration() / 1000);
            int progress = videoView.getCurrentPosition() / 1000;
            progressSeekBar.setProgress(progress);
            progressSeekBar.postDelayed(this, 500);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        // The home arrow is handled in onOptionsItemSelected, which finishes the activity.
        actionBar.setDisplayHomeAsUpEnabled(true);

        Log.d("VidAct", "Google Mobile Ads SDK Version: " + MobileAds.getVersionString());
        // The completion callback is empty, so nothing waits for initialization before ads are
        // requested.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        launchIntent = getIntent();
        // Stored in a static field so the static startDownload and showDownloadStatus can reach
        // it. It is overwritten on each creation.
        MobileWebFragment.downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Register receiver for when download will complete
        registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // Both receivers stay registered until onDestroy unregisters them.
        registerReceiver(notificationClickReceiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));

        handler = new Handler();


        adContainer = findViewById(R.id.lay_ads);

        prevButton = findViewById(R.id.imgBtnPrev);
        replayButton = findViewById(R.id.imgBtnReplay10);
        playButton = findViewById(R.id.imgBtnPlay);
        forwardButton = findViewById(R.id.imgBtnForward10);
        nextButton = findViewById(R.id.imgBtnNext);
        progressSeekBar = findViewById(R.id.seekBar);
        currentTimeView = findViewById(R.id.tvTimePrgr);
        totalTimeView = findViewById(R.id.tvTimeMax);
        controllerLayout = findViewById(R.id.player_controller);

        contentView = findViewById(R.id.content_main);
        // The controls stay invisible until onPrepared shows them, so they never appear before a
        // video is ready.
        hideView(controllerLayout);

        initAds(this);

        saveFab = findViewById(R.id.fab);
        saveFab.setVisibility(View.GONE);

        // Replaces the AdPolicy that initAds just set, and assigns adUnitProvider, which
        // showInterstitialAd needs for loading.
        MainActivity.prefs = new AdPolicy(this);
        adUnitProvider = new AdUnitIds();
        // Usually finds no loaded ad and only starts a load; that ad appears at a later trigger.
        showInterstitialAd();


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayPause();
            }
        });

        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seekBackward();
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seekForward();
            }
        });

        if (!isFacebookWatch) {
            // Title is one-based: currentIndex 2 in a list of 5 shows "3/5".
            toolbar.setTitle((currentIndex + 1) + "/" + videoList.size());
            toolbar.setSubtitle(videoList.get(currentIndex).getName());
        } else {
            currentVideoUri = MainActivity.desktopPageUrl;
            Handler handler = new Handler(Looper.getMainLooper());
            // The posted runnable runs after onCreate returns, so its download check overrides the
            // visibility set just below. For example, a non-null URL whose file already exists
            // shows the button first, then hides it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    saveFab.setVisibility(isVideoDownloaded(Uri.parse(currentVideoUri)) ? View.GONE : View.VISIBLE);
                }
            });
            toolbar.setTitle("Facebook Watch");
            toolbar.setSubtitle(MainActivity.mobilePageUrl);
            if (currentVideoUri != null) {
                saveFab.setVisibility(View.VISIBLE);
            } else {
                saveFab.setVisibility(View.GONE);
            }
        }

        videoView = findViewById(R.id.videoview);

        saveFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked button becomes the snackbar anchor for saveVideo and
                // saveToMediaStore.
                snackbarView = view;
                if (!isFacebookWatch) {
                    // runOnUiThread runs inline when called on the main thread, so saveVideo
                    // finishes before the visibility below is set, and that setting replaces the
                    // GONE set inside it.
                    saveVideo();
                    if (videoList.get(currentIndex).isStatusFolder()) {
                        saveFab.setVisibility(View.VISIBLE);
                    } else {
                        saveFab.setVisibility(View.GONE);
                    }
                } else {
                    saveFab.setVisibility(View.GONE);
                    // Relies on the value cached by the last isVideoDownloaded run rather than
                    // checking the disk again.
                    if (!isAlreadyDownloaded) {
                        startDownload(VideoActivity.this, Uri.parse(currentVideoUri));
                    } else Toast.makeText(VideoActivity.this, R.string.file_exist, Toast.LENGTH_SHORT).show();
                }
            }
        });

        progressSeekBar.setOnSeekBarChangeListener(seekBarListener);

        // Each prepare, including every previous/next change, replaces the progress Timer, which
        // onDestroy cancels. It runs first after 1 s and then every 1 s, off the main thread.
        // Controls and the banner stay hidden until this point.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (progressTimer != null) progressTimer.cancel();
                            progressTimer = new Timer();
                            progressTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    progressSeekBar.setMax(videoView.getDuration() / 1000);
                                    int progress = videoView.getCurrentPosition() / 1000;
                                    progressSeekBar.setProgress(progress);
                                }
                            }, 1000, 1000);

                            controllerLayout.setVisibility(View.VISIBLE);
                            adContainer.setVisibility(View.VISIBLE);
                            totalTimeView.setText(formatTime(videoView.getDuration()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });

        // hasCompleted stops onResume from restarting a finished video, and the icon goes back to
        // play because the player stops on its own.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                hasCompleted = true;
                showInterstitialAd();
                playButton.setImageResource(android.R.drawable.ic_media_play);
            }
        });

        if (!isFacebookWatch) {
            // Store the Uri as a string so onPause can persist it and both modes share one field.
            currentVideoUri = String.valueOf(videoList.get(currentIndex).getUri());
            videoView.setVideoURI(Uri.parse(currentVideoUri));
            if (videoList.get(currentIndex).isStatusFolder()) {
                saveFab.setVisibility(View.VISIBLE);
            } else {
                saveFab.setVisibility(View.GONE);
            }
        } else {
            currentVideoUri = MainActivity.desktopPageUrl;
            // Watch mode streams the same URL that the save button later downloads.
            videoView.setVideoURI(Uri.parse(currentVideoUri));
            if (currentVideoUri != null) {
                Handler handler2 = new Handler(Looper.getMainLooper());
                handler2.post(new Runnable() {
                    @Override
                    public void run() {
                        saveFab.setVisibility(isVideoDownloaded(Uri.parse(currentVideoUri)) ? View.GONE : View.VISIBLE);
                    }
                });
            } else {
                saveFab.setVisibility(View.GONE);
            }
        }

        // A tap restarts a finished video, then toggles the toolbar, controls, banner and system
        // bars together. In landscape the banner is hidden at once and a full hide is scheduled 3
        // s later.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exact equality: a position even a few milliseconds short of the duration does
                // not count as finished.
                if (videoView.getCurrentPosition() == videoView.getDuration()) {
                    togglePlayback();
                }

                if (toolbar.getVisibility() == View.INVISIBLE) {
                    toolbar.setVisibility(View.VISIBLE);

                    if (isFacebookWatch) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isVideoDownloaded(Uri.parse(currentVideoUri))) {
                                    saveFab.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    } else {
                        if (videoList.get(currentIndex).isStatusFolder()) {
                            saveFab.setVisibility(View.VISIBLE);
                        }
                    }
                    controllerLayout.setVisibility(View.VISIBLE);
                    adContainer.setVisibility(View.VISIBLE);
                    contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                } else {
                    toolbar.setVisibility(View.INVISIBLE);

                    if (isFacebookWatch) {
                        saveFab.setVisibility(View.GONE);
                    } else {
                        if (videoList.get(currentIndex).isStatusFolder()) {
                            saveFab.setVisibility(View.GONE);
                        }
                    }
                    controllerLayout.setVisibility(View.INVISIBLE);
                    adContainer.setVisibility(View.INVISIBLE);
                    contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }

                int curOrientation = getResources().getConfiguration().orientation;
                if (curOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    adContainer.setVisibility(View.INVISIBLE);

                    final Handler handler = new Handler();
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (toolbar.getVisibility() == View.VISIBLE) {
                                toolbar.setVisibility(View.INVISIBLE);
                                if (isFacebookWatch) {
                                    saveFab.setVisibility(View.GONE);
                                } else {
                                    if (videoList.get(currentIndex).isStatusFolder()) {
                                        saveFab.setVisibility(View.GONE);
                                    }
                                }
                                controllerLayout.setVisibility(View.INVISIBLE);
                                adContainer.setVisibility(View.INVISIBLE);
                                // The first call is replaced at once by the flags set on the next
                                // line, which leave the bars hidden.
                                contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                                contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN |
                                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                            }
                        }
                    };

                    handler.postDelayed(runnable, 3000);
                } else if (curOrientation == Configuration.ORIENTATION_PORTRAIT) {

                }

            }
        });

        // On a fresh instance savedPosition is 1, so this seeks to 1 ms before playback starts.
        videoView.seekTo(savedPosition);

        // Prev and next are wired only in list mode with at least two items; otherwise they are
        // hidden but keep their layout space.
        if (!isFacebookWatch && videoList.size() > 1) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Wraps past the end: with 3 items, index 2 goes to 3 and is reset to
                            // 0. The new URI makes the player prepare again, which replaces the
                            // progress Timer.
                            currentIndex++;
                            if (currentIndex >= videoList.size()) {
                                currentIndex = 0;
                            }
                            videoView.setVideoURI(videoList.get(currentIndex).getUri());
                            videoView.start();
                            toolbar.setTitle((currentIndex + 1) + "/" + videoList.size());
                            toolbar.setSubtitle(videoList.get(currentIndex).getName());

                            if (videoList.get(currentIndex).isStatusFolder()) {
                                saveFab.setVisibility(View.VISIBLE);
                            } else {
                                saveFab.setVisibility(View.GONE);
                            }

                        }
                    });

                }
            });

            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Wraps below zero: index 0 becomes -1 and is reset to size - 1, the
                            // last item.
                            currentIndex--;
                            if (currentIndex < 0) {
                                currentIndex = videoList.size() - 1;
                            }
                            videoView.setVideoURI(videoList.get(currentIndex).getUri());
                            videoView.start();
                            toolbar.setTitle((currentIndex + 1) + "/" + videoList.size());
                            toolbar.setSubtitle(videoList.get(currentIndex).getName());

                            if (videoList.get(currentIndex).isStatusFolder()) {
                                saveFab.setVisibility(View.VISIBLE);
                            } else {
                                saveFab.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });

        } else {
            prevButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        }

        // The video is not playing yet, so this takes the start branch and never the ad branch.
        togglePlayPause();

        int curOrientation = getResources().getConfiguration().orientation;
        // Starting in landscape schedules the same 3 s auto-hide that a rotation does.
        if (curOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            adContainer.setVisibility(View.INVISIBLE);

            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (toolbar.getVisibility() == View.VISIBLE) {
                        toolbar.setVisibility(View.INVISIBLE);
                        if (isFacebookWatch) {
                            saveFab.setVisibility(View.GONE);
                        } else {
                            if (videoList.get(currentIndex).isStatusFolder()) {
                                saveFab.setVisibility(View.GONE);
                            }
                        }
                        controllerLayout.setVisibility(View.INVISIBLE);
                        adContainer.setVisibility(View.INVISIBLE);
                        contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }
            };

            handler.postDelayed(runnable, 3000);
        } else if (curOrientation == Configuration.ORIENTATION_PORTRAIT) {

        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!isFacebookWatch) {
            MenuItem shareItem = menu.add(Menu.NONE, 0, 0,
                    R.string.share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    Intent shareVideoIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareVideoIntent.setType("video/mp4");

                    StatusItem shareVid = null;
                    Uri uri = null;
                    String path = null;

                    // From API 30 on, a status-folder item is first saved through saveToMediaStore
                    // if no file exists at the target path, then shared from that copy. A saved
                    // non-status item is shared from the copy, and any other item is shared as is.
                    // Below 30 the item is always shared directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                                + File.separator + getString(R.string.app_name) + File.separator + "WhatsApp/" + videoList.get(currentIndex).getName();

                        if (videoList.get(currentIndex).isStatusFolder()) {
                            // The check uses the absolute Downloads/<app_name>/<subfolder> path,
                            // while saveToMediaStore writes to its own fixed relative path, so
                            // both must name the same folder for an earlier save to be found.
                            boolean saved = new File(path).exists();
                            if (!saved) {
                                try {
                                    saveToMediaStore(videoList.get(currentIndex));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // A failed save ends the click handled, without opening the
                                    // chooser.
                                    return true;
                                }

                                PhotoActivity.saved = true;
                                if (MainActivity.prefs.getInt("myInterfaceWorkDown", 1) == 1) {
                                    StatusFragment.fbListAdapter.items.get(videoList.get(currentIndex).getPosition()).setSaved(true);
                                    StatusFragment.fbListAdapter.refresh();
                                    StatusFragment.fbGridAdapter.buildSections(StatusFragment.fbItems);
                                } else if (MainActivity.prefs.getInt("myInterfaceWorkDown", 1) == 2) {
                                    StatusFragment.waListAdapter.items.get(videoList.get(currentIndex).getPosition()).setSaved(true);
                                    StatusFragment.waListAdapter.refresh();
                                    StatusFragment.waGridAdapter.buildSections(StatusFragment.waItems);
                                }
                            }
                            // Wraps the saved copy's path in a StatusItem. resolveMediaUri then
                            // returns its file Uri below API 29, or the MediaStore content Uri
                            // found by path from 29 on.
                            shareVid = new StatusItem(VideoActivity.this,0, new File(path), new File(path).getPath(), new File(path).getName(), Uri.fromFile(new File(path)), true, false, null);
                            uri = resolveMediaUri(shareVid.getPath(), shareVid.getUri());
                        } else {
                            if (videoList.get(currentIndex).isSaved()) {
                                shareVid = new StatusItem(VideoActivity.this,0, new File(path), new File(path).getPath(), new File(path).getName(), Uri.fromFile(new File(path)), true, false, null);
                                uri = resolveMediaUri(shareVid.getPath(), shareVid.getUri());
                            } else {
                                shareVid = videoList.get(currentIndex);
                                uri = resolveMediaUri(videoList.get(currentIndex).getPath(), videoList.get(currentIndex).getUri());
                            }
                        }

                    } else {
                        shareVid = videoList.get(currentIndex);
                        uri = resolveMediaUri(videoList.get(currentIndex).getPath(), videoList.get(currentIndex).getUri());
                    }

                    if (shareVid != null) {
                        shareVideoIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);

                        // Chooser title is the share string, the item name and the literal "avec",
                        // joined by spaces.
                        startActivity(Intent.createChooser(shareVideoIntent, getString(R.string.share) + " " +
                                videoList.get(currentIndex).getName() + " " + "avec"));

                    } else {
                        Toast.makeText(VideoActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }
            });
            shareItem.setIcon(R.drawable.ic_baseline_share_24).
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }


    @Override
    public void onDestroy() {
        isInForeground = false;
        wasPaused = false;
        if (progressTimer != null) progressTimer.cancel();
        try {
            unregisterReceiver(downloadCompleteReceiver);
            unregisterReceiver(notificationClickReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Opens the system list of downloads through DownloadManager.ACTION_VIEW_DOWNLOADS.
     */
    public void viewLog(View view) {
        // Intent to view download list
        Intent i = new Intent();
        i.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);

        startActivity(i);
    }

    /**
     * Receives every download-complete broadcast while registered, without filtering by id. It
     * passes 3 to setDownloadState, tries an interstitial, then shows the status of the id stored
     * by startDownload.
     */
    BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            MainActivity.prefs.setDownloadState(3);

            showInterstitialAd();


            showDownloadStatus();
        }
    };

    /**
     * Writes 1 to "myInterfaceWork" and 0 to "myInterfaceWorkDown", then starts this app's launch
     * intent. The local launchIntent shadows the field of the same name.
     */
    BroadcastReceiver notificationClickReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            AdPolicy myPrefs = new AdPolicy(context);
            myPrefs.putInt("myInterfaceWork", 1);
            myPrefs.putInt("myInterfaceWorkDown", 0);

            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.dallenia.app.facebook.desk");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchIntent);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply closes the player.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        savedPosition = videoView.getCurrentPosition();
        savedProgress = progressSeekBar.getProgress();
        wasPaused = true;
        // The save button is hidden whenever the activity leaves the foreground.
        saveFab.setVisibility(View.GONE);

        wasPlayingBeforePause = videoView.isPlaying();
        pauseVideo();

        // The preferences are read back only in onResume while this instance's wasPaused is true.
        // onDestroy clears it, and a new instance starts with it false.
        MainActivity.prefs.putInt("posVideo", currentIndex);
        MainActivity.prefs.putInt("stopPosition", savedPosition);
        MainActivity.prefs.putInt("progrsSeekBar", savedProgress);
        MainActivity.prefs.putBoolean("isPlayAvant", wasPlayingBeforePause);
        MainActivity.prefs.putBoolean("isdsResum", hasCompleted);
        MainActivity.prefs.putString("uriVid", currentVideoUri);
        super.onPause();
    }

    @Override
    protected void onResume() {
        final AdPolicy prefs = new AdPolicy(this);
        isInForeground = true;
        Log.d("cestlariver", String.valueOf(wasPaused));

        if (wasPaused) {
            currentIndex = prefs.getInt("posVideo", 0);
            savedPosition = prefs.getInt("stopPosition", 0);
            savedProgress = prefs.getInt("progrsSeekBar", 0);
            wasPlayingBeforePause = prefs.getBoolean("isPlayAvant");
            hasCompleted = prefs.getBoolean("isdsResum");
            currentVideoUri = prefs.getString("uriVid", "");

            videoView.seekTo(savedPosition);
        }

        // Set on every resume, so later resumes reload the saved state.
        wasPaused = true;
        // For example, playing at pause time and not finished means togglePlayback starts it
        // again; finished, or paused by the user, leaves it paused.
        if (!hasCompleted && wasPlayingBeforePause) {
            togglePlayback();
        }

        // Cleared so a completion from an earlier run does not block the next resume.
        hasCompleted = false;
        try {
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
            List<StatusItem> items = null;
            // The "myInterfaceWorkDown" preference picks the source list: 1 for fbItems, 2 for
            // waItems.
            if (prefs.getInt("myInterfaceWorkDown", 1) == 1) {
                items = StatusFragment.fbItems;
            } else if (prefs.getInt("myInterfaceWorkDown", 1) == 2) {
                items = StatusFragment.waItems;
            }
            // Only items whose isVideo is true are appended, after whatever videoList already
            // holds.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isVideo()) {
                    videoList.add(items.get(i));
                }
            }
            try {
                super.onResume();
            } catch (Exception ex) {
                ex.printStackTrace();
                // A second failure ends the activity rather than leave it half resumed.
                finish();
            }
        }
    }

}
