/*
 * A pager page that holds a medium-rectangle banner ad when the user has not bought ad removal,
 * plus an exit button that offers the purchase screen. newInstance stores the page position in the
 * arguments, and onCreate reads it back into sectionNumber. onCreateView builds the AdView, loads
 * it, and lets its listener update the status text and container size. onDestroyView then destroys
 * the AdView. It also carries system-UI hiding helpers that share one Handler: a hide schedules
 * immersive flags 300 ms later and cancels any pending action-bar show.
 */
package app.photo.pager;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dallenia.app.facebook.desk.MainActivity;
import com.dallenia.app.facebook.desk.R;
import com.dallenia.app.facebook.desk.ads.AdUnitIds;
import com.dallenia.app.facebook.desk.mybilling.SellingActivity;
import com.dallenia.app.facebook.desk.photo.PhotoActivity;

import java.util.ArrayList;
import java.util.List;

import app.media.files.StatusItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdFragment extends Fragment {
    /**
     * Cleared by hideSystemUi when the bars are hidden.
     */
    private boolean uiVisible;
    /**
     * Static, so one view is shared by every AdFragment; it must be assigned before hideUiRunnable
     * runs, or the call throws NullPointerException.
     */
    public static View fullscreenView;
    public static List<StatusItem> mediaItems = new ArrayList<>();
    private AdView adView;
    int sectionNumber;
    /**
     * Static and shared by all instances; hideSystemUi posts it 300 ms after hiding the action
     * bar, so the immersive flags land after the bar is gone.
     */
    public static Runnable hideUiRunnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            fullscreenView.setSystemUiVisibility(HIDDEN_FLAGS);
        }
    };
    private AdUnitIds adsController;
    /**
     * Queue for the delayed hide and show runnables, so a pending one can be cancelled with
     * removeCallbacks.
     */
    public final Handler hideHandler;
    /**
     * Shows the action bar when run; hideSystemUi removes any queued run of it so a show posted
     * earlier cannot undo a hide.
     */
    private final Runnable actionBarHider = new Runnable() {
        public void run() {
            if (PhotoActivity.actionBar != null) {
                PhotoActivity.actionBar.show();
            }
        }
    };
    /**
     * Status line under the ad; the listener below switches it between empty, the loading string
     * and the error string.
     */
    private TextView adsLoadingText;


    /**
     * new Handler() binds to the looper of the thread that constructs the fragment, and posted
     * runnables run there.
     */
    public AdFragment() {
        hideHandler = new Handler();
    }

    /**
     * The key must match the one read back in onCreate, otherwise sectionNumber stays 0.
     */
    public static AdFragment newInstance(int sectionNumber) {
        AdFragment fragment = new AdFragment();
        Bundle b = new Bundle();
        b.putInt("section_number", sectionNumber);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Layout the AdView is added to; it is resized to wrap the ad once one is loaded or opened.
     */
    LinearLayout adsContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // получаем из аргументов номер нашего изображения
        if (getArguments() != null) {
            // Without arguments sectionNumber keeps its default of 0.
            sectionNumber = getArguments().getInt("section_number");
        }
    }

    /**
     * Immersive sticky hides the status and navigation bars and lets a swipe show them briefly;
     * the layout flags keep content laid out as if the bars were absent, so hiding them does not
     * resize the page.
     */
    @SuppressLint("InlinedApi")
    static final int HIDDEN_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_FULLSCREEN |
            View.SYSTEM_UI_FLAG_LOW_PROFILE |
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /**
     * Runs hideSystemUi when the auto-hide delay set by scheduleAutoHide expires.
     */
    private final Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideSystemUi();
        }
    };

    /**
     * The order matters: the bar is hidden at once, a queued show is cancelled, and only then are
     * the system flags scheduled.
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
     * Removing first restarts the timer instead of stacking runs: touches at 0 s and 2 s with a
     * 3000 ms delay give one hide at 5 s.
     */
    private void scheduleAutoHide(int delay) {
        hideHandler.removeCallbacks(autoHideRunnable);
        hideHandler.postDelayed(autoHideRunnable, delay);
    }

    /**
     * A press restarts the 3 s auto-hide, and a release calls performClick so click handling and
     * accessibility still see the tap.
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
            // Returning false leaves the event unconsumed, so the view's own handling still runs.
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {

        // Only the inflated root is returned; the ad and button are wired into it below.
        View rootView = inflater.inflate(R.layout.frgmt_ads, container, false);
        ImageButton ibExit = rootView.findViewById(R.id.ib_exite);
        adsLoadingText = rootView.findViewById(R.id.tvChargemtAds);
        adsContainer = rootView.findViewById(R.id.lay_ads);
        // Supplies the ad unit id read further down.
        adsController = new AdUnitIds();
        ibExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's positive button opens SellingActivity; the negative one has an
                // empty handler, so choosing it only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(getContext().getString(R.string.to_get_rid_of_ads));
                builder.setPositiveButton(getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(getContext(), SellingActivity.class);
                        getContext().startActivity(intent);
                    }
                });
                builder.setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        // Ad-free users get no AdView at all, so the container keeps whatever the layout defines
        // and adView stays null.
        if (!MainActivity.prefs.isAdFree()){
            // The AdView takes PhotoActivity.currentActivity as its context, not this fragment's
            // context.
            adView = new AdView(PhotoActivity.currentActivity);
            // MEDIUM_RECTANGLE is the standard 300 by 250 dp banner size.
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(adsController.getAdUnitIdThree());
            AdRequest adRequest = new AdRequest.Builder().build();
            // Loading starts before the listener is set; the callbacks reach the listener as they
            // arrive.
            adView.loadAd(adRequest);
            // Most callbacks clear the loading text. onAdFailedToLoad shows the error string, and
            // onAdOpened shows the loading string.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    adsLoadingText.setText("");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError i) {
                    super.onAdFailedToLoad(i);
                    adsLoadingText.setText(AdFragment.this.getString(R.string.ad_loading_error));
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Width fills the parent and height wraps the ad, so the container takes the
                    // height of the loaded ad.
                    adsContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

                    adsLoadingText.setText("");

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    adsLoadingText.setText(AdFragment.this.getString(R.string.loading_ads));
                    // Opening also resets the container to full width and wrap-content height.
                    adsContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    adsLoadingText.setText("");
                }
            });

            adsContainer.setGravity(4);
            adsContainer.addView(adView);

        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // adView is null when no ad was built; otherwise it is destroyed before the view goes away
        // so it does not outlive the page.
        if (adView != null) adView.destroy();
        super.onDestroyView();
    }
}
