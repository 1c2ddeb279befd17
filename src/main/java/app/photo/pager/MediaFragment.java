/*
 * A pager page for one entry of the static mediaItems list, chosen by the section number passed to
 * newInstance. A still image is shown zoomable through PhotoViewAttacher, and a tap toggles the
 * PhotoActivity toolbar, save bar and system bars. A video shows a Glide thumbnail with a play
 * icon, and a tap opens VideoActivity at the matching index found by findVideoIndex. loadImage
 * drives the progress bar and play icon from Glide's callbacks. On rotation the fragment shows or
 * hides the shared ad container and posts a delayed toolbar toggle. Most of the state it touches
 * lives in static fields of PhotoActivity and VideoActivity.
 */
package app.photo.pager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dallenia.app.facebook.desk.R;
import com.dallenia.app.facebook.desk.photo.PhotoActivity;
import com.dallenia.app.facebook.desk.video.VideoActivity;

import java.util.ArrayList;
import java.util.List;

import preferences.AdPolicy;
import app.media.files.StatusItem;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import uk.co.senab.photoview.PhotoViewAttacher;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;

public class MediaFragment extends Fragment {

    /**
     * Static and shared by all instances; it must be assigned before hideUiRunnable runs.
     */
    public static View fullscreenView;
    public static List<VideoView> videoViews = new ArrayList<>();
    /**
     * Shared list that each page reads at its sectionNumber; MediaPagerAdapter turns null entries
     * into ad pages, so every page built here expects a non-null item.
     */
    public static List<StatusItem> mediaItems = new ArrayList<>();
    /**
     * Taken from PhotoActivity.currentActivity in onCreateView.
     */
    Intent launchedIntent;
    /**
     * Only set for still images; video pages leave it null.
     */
    PhotoViewAttacher mAttacher;
    int sectionNumber;
    /**
     * Posted by hideSystemUi 300 ms after the action bar is hidden.
     */
    public static Runnable hideUiRunnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            fullscreenView.setSystemUiVisibility(HIDDEN_FLAGS);
        }
    };
    /**
     * Created in onCreateView; portrait handling in onConfigurationChanged reads it, so that code
     * depends on the view having been built.
     */
    private AdPolicy adPolicy;
    /**
     * Bound to the looper of the constructing thread; carries the auto-hide, bar-show and flag
     * runnables.
     */
    public final Handler hideHandler;
    private boolean uiVisible;

    public MediaFragment() {
        hideHandler = new Handler();
    }

    /**
     * Fires hideSystemUi when the delay set by scheduleAutoHide expires.
     */
    private final Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideSystemUi();
        }
    };

    /**
     * Shows the action bar when run; hideSystemUi cancels a queued run so it cannot undo a hide.
     */
    private final Runnable actionBarHider = new Runnable() {
        public void run() {
            if (PhotoActivity.actionBar != null) {
                PhotoActivity.actionBar.show();
            }
        }
    };

    /**
     * Removing before posting restarts the countdown: a second touch 2 s into a 3000 ms wait moves
     * the hide to 5 s after the first.
     */
    private void scheduleAutoHide(int delay) {
        hideHandler.removeCallbacks(autoHideRunnable);
        hideHandler.postDelayed(autoHideRunnable, delay);
    }

    /**
     * Hides the bar at once, drops any queued show, and applies the immersive flags 300 ms later.
     */
    private void hideSystemUi() {
        if (PhotoActivity.actionBar != null) {
            PhotoActivity.actionBar.hide();
        }
        uiVisible = false;
        hideHandler.removeCallbacks(actionBarHider);
        hideHandler.postDelayed(hideUiRunnable, 300);
    }

    /**
     * A press restarts the 3 s auto-hide, and a release forwards performClick; returning false
     * leaves the event for the view.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    scheduleAutoHide(3000);
                    break;
                case MotionEvent.ACTION_UP:
                    v.performClick();
                    break;
            }
            return false;
        }
    };

    /**
     * Scans VideoActivity.videoList, skipping null slots, for the first entry whose position
     * equals fileIndex. For positions [null, 4, 7], fileIndex 7 gives 2, and fileIndex 9 gives 0,
     * the same as a match at slot 0.
     */
    public static int findVideoIndex(int fileIndex) {
        int videoIndex = 0;
        for (int i = 0; i < VideoActivity.videoList.size(); i++) {
            if (VideoActivity.videoList.get(i) != null) {
                if (fileIndex == VideoActivity.videoList.get(i).getPosition()) {
                    videoIndex = i;
                    break;
                }
            }
        }
        return videoIndex;
    }

    /**
     * Same flags as AdFragment's; the order of the OR terms does not change the value.
     */
    @SuppressLint("InlinedApi")
    static final int HIDDEN_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LOW_PROFILE |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /**
     * The key must match the one read back in onCreate, otherwise the page falls back to section 0.
     */
    public static MediaFragment newInstance(int sectionNumber) {
        MediaFragment fragment = new MediaFragment();
        Bundle b = new Bundle();
        b.putInt("section_number", sectionNumber);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Shows the progress bar, hides the play icon, and loads source into imageView with Glide; the
     * listener hides the progress bar when loading ends and shows the play icon only on success.
     */
    void loadImage(ImageView imageView, final ImageView playIcon, final String source,
                   final View progressBar) {
        // Still images pass null for playIcon; the call then throws, the trace is printed, and
        // loading goes on.
        try {
            playIcon.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressBar.setVisibility(View.VISIBLE);

        // Glide.with(getActivity()) ties the request to the host activity's lifecycle.
        Glide.with(getActivity()).load(source).listener(new RequestListener<Drawable>() {

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.INVISIBLE);
                try {
                    playIcon.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false lets Glide still set the drawable into the target.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // On failure only the progress bar is hidden; the play icon stays invisible, so a
                // video whose thumbnail fails shows no play marker.
                progressBar.setVisibility(View.INVISIBLE);
                return false;
            }
        }).into(imageView);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

    /**
     * Rotation adjusts PhotoActivity's shared ad and save bars, then queues a toolbar and
     * system-bar toggle 3 s later on a fresh Handler; the toggle flips whichever state the toolbar
     * is in at that moment.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Runnable hideMyUiRunnable;
        Handler hideHandler;

        // Checks orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape always hides the ad container, whatever the ad-free setting.
            PhotoActivity.adContainer.setVisibility(View.GONE);
            PhotoActivity.saveLayout.setVisibility(View.INVISIBLE);
            hideMyUiRunnable = new Runnable() {
                @Override
                public void run() {
                    if (PhotoActivity.toolbar.getVisibility() == View.INVISIBLE) {
                        PhotoActivity.toolbar.setVisibility(View.VISIBLE);
                        if (mediaItems.get(sectionNumber).isPendingSave()) {
                        }
                        PhotoActivity.contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    } else {
                        PhotoActivity.toolbar.setVisibility(View.INVISIBLE);
                        if (mediaItems.get(sectionNumber).isPendingSave()) {
                        }
                        PhotoActivity.contentView.setSystemUiVisibility(HIDDEN_FLAGS);
                    }
                }
            };
            hideHandler = new Handler();
            hideHandler.postDelayed(hideMyUiRunnable, 3000);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait shows the ad container again only for users who are not ad-free.
            PhotoActivity.saveLayout.setVisibility(View.INVISIBLE);
            if (adPolicy.isAdFree()) {
                PhotoActivity.adContainer.setVisibility(View.GONE);
            } else {
                PhotoActivity.adContainer.setVisibility(View.VISIBLE);
            }
            hideMyUiRunnable = new Runnable() {
                @Override
                public void run() {
                    if (PhotoActivity.toolbar.getVisibility() == View.INVISIBLE) {
                        PhotoActivity.toolbar.setVisibility(View.VISIBLE);
                        if (mediaItems.get(sectionNumber).isPendingSave()) {
                        }
                        PhotoActivity.contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    } else {
                        PhotoActivity.toolbar.setVisibility(View.INVISIBLE);
                        if (mediaItems.get(sectionNumber).isPendingSave()) {
                        }
                        PhotoActivity.contentView.setSystemUiVisibility(HIDDEN_FLAGS);
                    }
                }
            };
            hideHandler = new Handler();
            hideHandler.postDelayed(hideMyUiRunnable, 3000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments sectionNumber stays 0, the first item.
        super.onCreate(savedInstanceState);
        // получаем из аргументов номер нашего изображения
        if (getArguments() != null)
            sectionNumber = getArguments().getInt("section_number");
    }

    // создаем View нашего фрагмента
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Both layouts are inflated, and the one matching the item type is returned.
        View rootView = inflater.inflate(R.layout.frgmt_image_zoom, container, false);
        View frgmtGlidVideo = inflater.inflate(R.layout.frgmt_glid_video, container, false);
        // Reads the static PhotoActivity.currentActivity, which must be set before any page is
        // built.
        launchedIntent = PhotoActivity.currentActivity.getIntent();
        adPolicy = new AdPolicy(getContext());

        // mediaItems must still hold a non-null item at sectionNumber here, or this line throws.
        if (mediaItems.get(sectionNumber).isVideo()) {
            ImageView imageViewGlide = frgmtGlidVideo.findViewById(R.id.imageGlide);
            ImageView video_play = frgmtGlidVideo.findViewById(R.id.ivVideoPlay);
            ProgressBar progressBar = frgmtGlidVideo.findViewById(R.id.pb);
            loadImage(imageViewGlide, video_play, String.valueOf(mediaItems.get(sectionNumber).getUri()),
                    progressBar);

            imageViewGlide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    // The index goes through the static VideoActivity.currentIndex, not the
                    // intent, so it is set before startActivity; it maps the item's file position
                    // to its slot in videoList.
                    VideoActivity.currentIndex = findVideoIndex(mediaItems.get(sectionNumber).getPosition());
                    VideoActivity.isFacebookWatch = false;
                    startActivity(intent);
                }
            });
            // For videos the zoom layout is dropped and the video layout becomes the page.
            rootView = frgmtGlidVideo;
        } else {
            ImageView imageView = rootView.findViewById(R.id.imageZoom);
            ProgressBar progressBar = rootView.findViewById(R.id.pb);
            loadImage(imageView, null, String.valueOf(mediaItems.get(sectionNumber).getUri()), progressBar);
            // PhotoViewAttacher adds pinch-zoom and tap detection to the ImageView.
            mAttacher = new PhotoViewAttacher(imageView);

            mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View v, float v1, float v2) {

                    // The save bar is toggled only when the item is pending save; the toolbar and
                    // system bars always toggle together.
                    if (PhotoActivity.toolbar.getVisibility() == View.INVISIBLE) {
                        PhotoActivity.toolbar.setVisibility(View.VISIBLE);
                        if (mediaItems.get(sectionNumber).isPendingSave()) {
                            PhotoActivity.saveLayout.setVisibility(View.VISIBLE);
                        }
                        PhotoActivity.contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    } else {
                        PhotoActivity.toolbar.setVisibility(View.INVISIBLE);
                        if (mediaItems.get(sectionNumber).isPendingSave()) {
                            PhotoActivity.saveLayout.setVisibility(View.INVISIBLE);
                        }
                        PhotoActivity.contentView.setSystemUiVisibility(HIDDEN_FLAGS);
                    }
                }
            });
            // Makes the attacher recompute its state for the view's current drawable.
            mAttacher.update();
        }
        // A page created while already in landscape hides the ad container, matching the rotation
        // handling above.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            PhotoActivity.adContainer.setVisibility(View.GONE);
        }
        return rootView;
    }
}
