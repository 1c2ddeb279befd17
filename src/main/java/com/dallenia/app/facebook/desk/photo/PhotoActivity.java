/*
 * onCreate publishes its views in static fields and adds a banner unless the user is ad-free. It
 * then pages a MediaPagerAdapter over MediaFragment.mediaItems from currentPosition, which callers
 * must set before starting it. showPage runs for the first page and each selected one: it shows
 * the save bar for items still pending a save, sets the title, and records the item's position in
 * selectedPage or pagerPosition, depending on the downloads tab stored under
 * "myInterfaceWorkDown". The save button hands the shown item to the matching StatusFragment list
 * adapter.
 */
package com.dallenia.app.facebook.desk.photo;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.dallenia.app.facebook.desk.R;
import com.dallenia.app.facebook.desk.ads.AdUnitIds;
import com.dallenia.app.facebook.desk.photo.myviewpager.CustomViewPager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.media.files.MediaAdapter;
import app.media.files.StatusItem;
import app.photo.pager.MediaFragment;
import app.photo.pager.MediaPagerAdapter;
import app.status.gallery.StatusFragment;
import preferences.AdPolicy;

/**
 * Pages through MediaFragment.mediaItems (null entries are ad pages), opened at currentPosition.
 * The static fields are the views and state that the pages and MainActivity read.
 */
public class PhotoActivity extends AppCompatActivity {
    /**
     * Assigned in each onCreate, so they point to the newest viewer and its views.
     */
    public static Activity currentActivity;
    public static ActionBar actionBar;
    public static Toolbar toolbar;
    public static View contentView;
    public static LinearLayout adContainer;
    public static View saveLayout;
    /**
     * Index into MediaFragment.mediaItems to open at; read only in onCreate.
     */
    public static int currentPosition = 0;
    /** The list position last shown, for the Facebook list (1) and the WhatsApp list (2). */
    public static int selectedPage = 0;
    /**
     * Written instead of selectedPage when the stored tab is not 1.
     */
    public static int pagerPosition = 0;
    /** Set when an item was saved here, so MainActivity refreshes the list once. */
    public static boolean saved = false;

    private CustomViewPager pager;
    private AdPolicy prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        currentActivity = this;
        prefs = new AdPolicy(this);
        contentView = findViewById(R.id.content_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because setSupportActionBar has just run.
        actionBar.setDisplayHomeAsUpEnabled(true);
        adContainer = findViewById(R.id.lay_ads);
        saveLayout = findViewById(R.id.lay_save);

        // Ad-free users get no AdView at all, and GONE collapses the container so it takes no
        // space.
        if (!prefs.isAdFree()) {
            AdView bannerAd = new AdView(this);
            bannerAd.setAdSize(AdSize.BANNER);
            bannerAd.setAdUnitId(new AdUnitIds().getAdUnitIdOne());
            adContainer.addView(bannerAd);
            bannerAd.loadAd(new AdRequest.Builder().build());
        } else {
            adContainer.setVisibility(View.GONE);
        }

        findViewById(R.id.btn_save).setOnClickListener(v -> saveShownItem());

        pager = findViewById(R.id.pagerPhoto);
        pager.setAdapter(new MediaPagerAdapter(this, getSupportFragmentManager(), currentPosition));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        pager.setCurrentItem(currentPosition, false);
        // Called directly so the first page is set up even when setCurrentItem fires no selection
        // event, as for position 0.
        showPage(currentPosition);
    }

    private void showPage(int position) {
        // A null entry is an ad page: the save bar hides, and the title and stored positions keep
        // their last values.
        StatusItem item = MediaFragment.mediaItems.get(position);
        saveLayout.setVisibility(item != null && item.isPendingSave() ? View.VISIBLE : View.INVISIBLE);
        if (item == null) return;
        toolbar.setTitle(item.getName());
        // Tab 1 is also the default when nothing is stored.
        if (prefs.getInt("myInterfaceWorkDown", 1) == 1) {
            selectedPage = item.getPosition();
        } else {
            pagerPosition = item.getPosition();
        }
    }

    /** Saves the shown item the way its list does. */
    private void saveShownItem() {
        StatusItem item = MediaFragment.mediaItems.get(pager.getCurrentItem());
        if (item == null) return;
        // Picks the list adapter the same way showPage picks the position field, by the stored
        // tab.
        MediaAdapter listAdapter = prefs.getInt("myInterfaceWorkDown", 1) == 1
                ? StatusFragment.fbListAdapter : StatusFragment.waListAdapter;
        listAdapter.saveToGallery(item);
        saved = true;
        // Checked again after saving, so the bar hides once the item is no longer pending.
        saveLayout.setVisibility(item.isPendingSave() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes the viewer.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
