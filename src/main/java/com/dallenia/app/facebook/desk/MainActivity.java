/*
 * Runs the app's main screen, which offers three pages through both a swipeable pager and a bottom
 * navigation bar, along with a side drawer, a floating button, banner and interstitial ads,
 * storage permissions and document-tree grants for three status folders. The active page lives in
 * two places: the static currentTab and the preference key myInterfaceWork. The select*Tab methods
 * keep those two, the bar and the pager in step. Most state is public static so that fragments and
 * other screens can reach the web views, flags and lists kept here. onCreate must run first,
 * because it sets prefs, adConfig, currentActivity, bottomNav and pager, and later callbacks read
 * them directly.
 */
package com.dallenia.app.facebook.desk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.dallenia.app.facebook.desk.mybilling.SellingActivity;
import com.dallenia.app.facebook.desk.photo.PhotoActivity;
import com.dallenia.app.facebook.desk.photo.myviewpager.CustomViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.initialization.InitializationStatus;
import androidx.documentfile.provider.DocumentFile;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * One instance hosts the screen, but much of its state is static and outlives the instance. Any
 * activity that reads these fields sees whatever the last onCreate or callback wrote.
 */
public class MainActivity extends AppCompatActivity {

    private adapters.MainPagerAdapter pagerAdapter;
    /**
     * Supplies the banner unit ID (getAdUnitIdOne) and the interstitial unit ID (getAdUnitIdTwo).
     * It is created in onCreate before initBannerAd and the first showInterstitialAd call, both of
     * which read it.
     */
    private com.dallenia.app.facebook.desk.ads.AdUnitIds adConfig;
    /**
     * Shared preference wrapper. onCreate sets it, and initBannerAd and incrementAdCounter each
     * replace it with a fresh instance, so every reader uses whichever instance was stored last.
     */
    public static preferences.AdPolicy prefs;
    public static int currentTab = 1; // 1 = Desktop, 2 = Mobile, 3 = Download
    private static BottomNavigationView bottomNav;
    /**
     * Cleared by every select*Tab method and by the desktop refresh drawer item.
     */
    public static boolean tabChangePending = false;

    public static View drawerView;
    /**
     * Points at the same view as bottomNav (both R.id.nav_bottom). The show and hide runnables
     * change only this reference's visibility.
     */
    public static View bottomNavContainer;
    private AdView bannerAd;
    /**
     * Running total raised by incrementAdCounter. It is only drawn down, in blocks of 20, while
     * the ad-free policy holds.
     */
    public static int adCounter;
    /**
     * Copy of prefs.isAdFree() taken at the end of each incrementAdCounter call. onResume reads it
     * to decide whether to hide the ad area.
     */
    public static boolean adFree;
    /**
     * Activity used by the static requestTreePermission to launch the folder picker, so the
     * picker's result comes back to this class's onActivityResult. onCreate sets it.
     */
    public static Activity currentActivity;

    /**
     * Null until a load succeeds, and null again after the ad is dismissed or fails to show. That
     * is how showInterstitialAd decides between showing an ad and starting a new load.
     */
    private InterstitialAd interstitialAd;
    /**
     * Holds the banner view, and adStatusText below it reports the banner's load state.
     * setAdVisibility always switches the two together.
     */
    private LinearLayout adContainer;
    TextView adStatusText;
    private DrawerLayout drawerLayout;
    /**
     * Pager whose swiping can be locked with setPagingEnabled. The keep-screen actions lock it
     * together with the screen orientation.
     */
    private CustomViewPager pager;
    public static WebSettings desktopWebSettings;
    public static WebSettings mobileWebSettings;
    public static String desktopPageUrl;
    public static String mobilePageUrl;
    /**
     * onBackPressed compares the current URL with these home URLs. Anywhere other than home, Back
     * navigates the web view back; at home, it starts the press-again-to-exit check.
     */
    public static String desktopHomeUrl;
    public static String mobileHomeUrl;
    public static boolean mobileMenuHidden = false;
    /**
     * The refresh drawer item sets the matching loaded flag to false and the refresh-requested
     * flag to true. It then reloads only when the matching reloadBlocked flag is false. onResume
     * also clears desktopLoaded each time.
     */
    public static boolean desktopLoaded;
    public static boolean mobileLoaded;
    public static boolean desktopRefreshRequested;
    public static boolean mobileRefreshRequested;
    public static boolean desktopReloadBlocked;
    public static boolean mobileReloadBlocked;

    /**
     * Static web views driven from here by onPause, onResume, onBackPressed and the refresh item.
     * Those calls are wrapped in try blocks only inside onPause and onResume.
     */
    public static WebView desktopWebView;
    public static WebView mobileWebView;

    /**
     * These instances are cast in onBackPressed to the back-handling interfaces. Each one must
     * implement its interface, or the cast throws.
     */
    Fragment desktopFragment = new app.facebook.web.WebFragment();
    Fragment mobileFragment = new app.facebook.web.MobileWebFragment();
    /**
     * Each exit flag covers a 3-second press-again window. The desktop tab uses desktopExitArmed,
     * the mobile tab uses desktopBackPending, and any other tab uses mobileExitArmed.
     */
    public static boolean desktopBackLocked = false;
    public static boolean mobileBackLocked = false;
    public static boolean desktopExitArmed = false;
    public static boolean desktopBackPending = false;
    public static boolean mobileExitArmed = false;

    /**
     * Moves the bottom bar to the tab stored in currentTab. onCreate calls this before attaching
     * the bar's listener, so setSelectedItemId here only marks the item. That is why case 3 also
     * calls selectDownloadTab itself, with false so the pager jumps to index 2.
     */
    private void restoreTabSelection() {
        switch (currentTab) {
            case 1:
                bottomNav.setSelectedItemId(R.id.desktop);
                Log.d(MainActivity.class.getName(), "PARFAIT 1");
                break;
            case 2:
                bottomNav.setSelectedItemId(R.id.mobile);
                Log.d(MainActivity.class.getName(), "PARFAIT 2");
                break;
            case 3:
                bottomNav.setSelectedItemId(R.id.download);
                Log.d(MainActivity.class.getName(), "INTERFACE PAGER");
                selectDownloadTab(false);
                break;
        }
    }

    public static boolean barAutoHideLock = false;

    public static List<model.MediaItem> downloadItems = new ArrayList<>();
    public static List<String> itemNames = new ArrayList<>();
    /**
     * Storage permissions still missing, as checkStoragePermissions last found them.
     */
    public static List<String> pendingPermissions = new ArrayList<>();

    /**
     * Media database; onActivityResult uses it to delete the record of a selected item whose file
     * no longer exists.
     */
    app.mediastore.MediaStoreDatabase downloadHelper;

    /**
     * Fixed tree URIs for the three status folders. loadStatusLists lists their contents, and
     * resolveStatusTreeUri compares the stored grants against these exact strings.
     */
    public static String gbWhatsappTreeUri =
            "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.gbwhatsapp%2FGBWhatsApp%2FMedia%2F.Statuses";

    public static String whatsappBusinessTreeUri =
            "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business%2FMedia%2F.Statuses";

    public static String whatsappTreeUri =
            "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";

    //*******  UI helpers *********
    public static final Handler uiHandler = new Handler();
    /**
     * All bar runnables go through the one uiHandler, so removeCallbacks can cancel whichever is
     * still pending. hideBottomBar posts this runnable and showBottomBar removes it; running it
     * does nothing.
     */
    public static final Runnable emptyRunnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
        }
    };

    /**
     * Posted 300 ms after showBottomBar. hideBottomBar cancels it if it is still pending.
     */
    public static final Runnable showBarRunnable = new Runnable() {
        @Override
        public void run() {
            bottomNavContainer.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Run by scheduleBarHide once its delay has passed.
     */
    public static final Runnable hideBarRunnable = new Runnable() {
        @Override
        public void run() {
            hideBottomBar();
        }
    };

    /**
     * Hides the bar at once and cancels any pending show. For example, showBottomBar at t=0
     * followed by hideBottomBar at t=100 ms leaves the bar gone. After this call the flag
     * bottomBarHidden is false.
     */
    public static void hideBottomBar() {
        bottomNavContainer.setVisibility(View.GONE);
        bottomBarHidden = false;
        uiHandler.removeCallbacks(showBarRunnable);
        uiHandler.postDelayed(emptyRunnable, 300);
    }

    /**
     * Sets bottomBarHidden to true and makes the bar visible after 300 ms, not immediately.
     */
    public static void showBottomBar() {
        bottomBarHidden = true;
        uiHandler.removeCallbacks(emptyRunnable);
        uiHandler.postDelayed(showBarRunnable, 300);
    }

    /**
     * Chooses by the flag as those two methods set it: a true flag (left by showBottomBar) leads
     * to hideBottomBar, and a false flag leads to showBottomBar.
     */
    public static void toggleBottomBar() {
        if (bottomBarHidden) {
            hideBottomBar();
        } else {
            showBottomBar();
        }
    }

    /**
     * Debounces the hide: each call drops the pending hide before posting a new one. Calls at t=0
     * and t=2000 ms, both with 5000, hide the bar once at t=7000 ms.
     */
    public static void scheduleBarHide(int mlsec) {
        uiHandler.removeCallbacks(hideBarRunnable);
        uiHandler.postDelayed(hideBarRunnable, mlsec);
    }

    /**
     * Any press restarts the 5-second hide timer. It returns false so the touched view still
     * receives the event, and the release forwards performClick for views that need it.
     */
    public static final android.view.View.OnTouchListener activityTouchListener = new android.view.View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    scheduleBarHide(5000);
                    break;
                case MotionEvent.ACTION_UP:
                    v.performClick();
                    break;
            }
            return false;
        }
    };
    /**
     * Written by showBottomBar (true), hideBottomBar (false) and onCreate (false). The floating
     * button and toggleBottomBar read it.
     */
    public static boolean bottomBarHidden;

    /**
     * Each select method sets currentTab, saves it under myInterfaceWork and checks the bar item.
     * It moves the pager to index currentTab - 1 (tab 1 becomes index 0) only when the call did
     * not come from the pager, because a scroll is already under way in that case.
     */
    private void selectDesktopTab(boolean fromPager) {
        tabChangePending = false;
        currentTab = 1;
        prefs.putInt("myInterfaceWork", 1);
        bottomNav.getMenu().findItem(R.id.desktop).setChecked(true);
        if (!fromPager) {
            pager.setCurrentItem(currentTab - 1, true);
        }
    }

    private void selectMobileTab(boolean fromPager) {
        currentTab = 2;
        tabChangePending = false;
        prefs.putInt("myInterfaceWork", 2);
        bottomNav.getMenu().findItem(R.id.mobile).setChecked(true);
        if (!fromPager) {
            pager.setCurrentItem(currentTab - 1, true);
        }
    }

    private void selectDownloadTab(boolean fromPager) {
        currentTab = 3;
        tabChangePending = false;
        prefs.putInt("myInterfaceWork", 3);

        bottomNav.getMenu().findItem(R.id.download).setChecked(true);
        if (!fromPager) {
            pager.setCurrentItem(currentTab - 1, true);
        }
    }

    /**
     * Returns the folder's children only when the tree resolves, exists, is a directory, and is
     * both readable and writable. Otherwise it returns null, and callers must check for null
     * before iterating.
     */
    public static DocumentFile[] listStatusFiles(Context context, String treeUri) {
        DocumentFile rootPath = DocumentFile.fromTreeUri(context, Uri.parse(treeUri));
        if (rootPath != null && rootPath.exists() && rootPath.isDirectory()
                && rootPath.canRead() && rootPath.canWrite()) {
            DocumentFile[] files = rootPath.listFiles();
            return files;
        } else {
            return null;
        }
    }

    /**
     * Request code for the next folder-picker launch. It starts at 102, and resolveStatusTreeUri
     * overwrites it with 102, 103 or 104 to match the folder it picked.
     */
    static int treeRequestCode = 102;

    /**
     * The dialog cannot be cancelled, so it closes only through one of its two buttons. Both
     * buttons report to the same listener.
     */
    private void showPermissionDialog(DialogInterface.OnClickListener dialogClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage(getString(R.string.permission_necessary))
                .setCancelable(false).setPositiveButton(getString(R.string.ok), dialogClickListener)
                .setNegativeButton(getString(R.string.cancel), dialogClickListener);
        builder.create().show();
    }

    /**
     * OK repeats the permission check and request, while Cancel leaves permissions as they are.
     */
    private void onPermissionDialogClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                checkStoragePermissions();
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }

    /**
     * Does nothing under the ad-free policy. With a loaded ad it shows the ad at once; otherwise
     * it only starts a load, and the loaded ad waits for the next call to this method.
     */
    private void showInterstitialAd() {
        if (!prefs.isAdFree()) {
            if (interstitialAd != null) {
                interstitialAd.show(MainActivity.this);
                // A short notice appears half a second after the ad is asked to show.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this, getString(R.string.loading_ads), Toast.LENGTH_SHORT).show();
                    }
                }, 500);
            } else {
                Log.i("MainActivity", "showInterstitial() / Ad did not load");

                // The callbacks below run later. The ad they store is not shown by this call.
                AdRequest interstitialAdRequest = new AdRequest.Builder().build();

                InterstitialAd.load(this, adConfig.getAdUnitIdTwo(), interstitialAdRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd ad) {
                                // The interstitialAd reference will be null until
                                // an ad is loaded.
                                interstitialAd = ad;
                                Log.i("MainActivity", "onAdLoaded");
                                // Clearing the reference on dismiss or show failure means the next
                                // showInterstitialAd call loads a fresh ad rather than reusing
                                // this one.
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        // The reference is cleared so the ad is not shown a second time.
                                        interstitialAd = null;
                                        Log.d("TAG", "The ad was dismissed.");
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        // The reference is cleared so the ad is not shown a second time.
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

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Log.i("MainActivity", loadAdError.getMessage());
                                interstitialAd = null;
                            }
                        });
            }
        }
    }

    /**
     * Rebuilds the three static status lists in StatusFragment from scratch. Each folder is listed
     * only if a grant for it was stored under WATREE, WABTREE or WAGBTREE. An unusable folder
     * (null from listStatusFiles) leaves its list empty.
     */
    public static void loadStatusLists(Context context) {
        // This local instance hides the static prefs field, so the method also works from a
        // context where onCreate never ran.
        preferences.AdPolicy prefs = new preferences.AdPolicy(context);
        if (!app.status.gallery.StatusFragment.waPrimaryPaths.isEmpty()) {
            app.status.gallery.StatusFragment.waPrimaryPaths.clear();
        }
        if (!app.status.gallery.StatusFragment.businessPaths.isEmpty()) {
            app.status.gallery.StatusFragment.businessPaths.clear();
        }
        if (!app.status.gallery.StatusFragment.gbPaths.isEmpty()) {
            app.status.gallery.StatusFragment.gbPaths.clear();
        }
        if (!prefs.getString("WATREE", "").equals("")) {
            DocumentFile[] waStatusPaths = listStatusFiles(context, whatsappTreeUri);
            if (waStatusPaths != null) {
                for (DocumentFile s : waStatusPaths) {
                    String filePath = app.media.files2.PathResolver.getPath(context, s.getUri());
                    File file = new File(filePath);
                    // Entries whose resolved file name starts with a dot are left out. For
                    // example, a file named ".nomedia" in the folder is never added.
                    if (!file.getName().startsWith(".")) {
                        app.status.gallery.StatusFragment.waPrimaryPaths.add(s);
                    }
                }
            }
        }
        if (!prefs.getString("WABTREE", "").equals("")) {
            DocumentFile[] waBusinessStatusPaths = listStatusFiles(context, whatsappBusinessTreeUri);
            if (waBusinessStatusPaths != null) {
                for (DocumentFile s : waBusinessStatusPaths) {
                    String filePath = app.media.files2.PathResolver.getPath(context, s.getUri());
                    File file = new File(filePath);
                    if (!file.getName().startsWith(".")) {
                        app.status.gallery.StatusFragment.businessPaths.add(s);
                    }
                }
            }
        }
        if (!prefs.getString("WAGBTREE", "").equals("")) {
            DocumentFile[] gbStatusPaths = listStatusFiles(context, gbWhatsappTreeUri);
            if (gbStatusPaths != null) {
                DocumentFile entry;
                // Indexed loop with the same effect as the two loops above. It adds the GB
                // folder's visible entries to gbPaths.
                int count = (gbStatusPaths).length;
                for (int index = 0; index < count; ++index) {
                    entry = gbStatusPaths[index];
                    String filePath = app.media.files2.PathResolver.getPath(context, entry.getUri());
                    File file = new File(filePath);
                    if (!file.getName().startsWith(".")) {
                        app.status.gallery.StatusFragment.gbPaths.add(entry);
                    }
                }
            }
        }
    }

    /**
     * Handles two groups of results. Picker results 101 to 104 take a persistable grant and store
     * the tree URI under a preference key. Request 13 then refreshes the status list chosen by
     * myInterfaceWorkDown.
     */
    @Override
    @SuppressLint({"WrongConstant", "NewApi"})
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // When data is null this throws. The catch below only prints the trace, and the
            // request-13 handling still runs.
            Uri uri = data.getData();
            if (requestCode == 101) {
                if (resultCode == RESULT_OK) {
                    // Keeps only the read and write grant bits from the returned flags, because
                    // takePersistableUriPermission accepts only those.
                    int takeFlags = data.getFlags();
                    takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getContentResolver().takePersistableUriPermission(data.getData(), takeFlags);
                    prefs.putString("AMTREE", uri.toString());
                }
            } else {
                // Codes 102, 103 and 104 store WATREE, WABTREE and WAGBTREE. Each then calls
                // requestTreePermission again, so the picker reopens for the next folder until
                // resolveStatusTreeUri returns an empty string.
                if (requestCode == 102) {
                    if (resultCode == RESULT_OK) {
                        getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        prefs.putString("WATREE", uri.toString());

                        requestTreePermission(MainActivity.this);
                    }
                } else {
                    if (requestCode == 103) {
                        if (resultCode == RESULT_OK) {
                            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            prefs.putString("WABTREE", uri.toString());
                            requestTreePermission(MainActivity.this);
                        }
                    } else {
                        if (requestCode == 104) {
                            if (resultCode == RESULT_OK) {
                                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                prefs.putString("WAGBTREE", uri.toString());

                                Log.w("TAG putString(WAGBTREE", "###########" + uri.toString());
                                requestTreePermission(MainActivity.this);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The value 1 selects the fb* lists and adapters and 2 selects the wa* ones. Both branches
        // run the same steps on their own StatusFragment set.
        if (prefs.getInt("myInterfaceWorkDown", 1) == 1) {
            if (requestCode == 13 && resultCode != RESULT_CANCELED) {
                // While the selected item's file still exists, the result opens a viewer for its
                // path.
                if (app.status.gallery.StatusFragment.fbItems.get(app.status.gallery.StatusFragment.fbListAdapter.getSelectedPosition()).getFile().exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    intent.setDataAndType(Uri.parse
                            (app.status.gallery.StatusFragment.fbItems.get(app.status.gallery.StatusFragment.fbListAdapter.getSelectedPosition()).getPath()), "file/*");

                    startActivity(intent);
                    Toast.makeText(MainActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                } else {
                    if (app.status.gallery.StatusFragment.fbListAdapter == null) {
                        return;
                    }
                    // The file is gone, so its database row and its list entry are removed and the
                    // grid sections are rebuilt from the item list.
                    downloadHelper.deleteByPath(app.status.gallery.StatusFragment.fbListAdapter.items.get(app.status.gallery.StatusFragment.fbListAdapter.getSelectedPosition()).getPath());
                    app.status.gallery.StatusFragment.fbListAdapter.items.remove(app.status.gallery.StatusFragment.fbListAdapter.getSelectedPosition());
                    app.status.gallery.StatusFragment.fbListAdapter.selectPosition(app.status.gallery.StatusFragment.fbListAdapter.getSelectedPosition());
                    app.status.gallery.StatusFragment.fbGridAdapter.buildSections(app.status.gallery.StatusFragment.fbItems);

                    Handler handler = new Handler();
                    Runnable myRunnable = new Runnable() {
                        @SuppressLint("NotifyDataSetChanged")
                        @Override
                        public void run() {
                            app.status.gallery.StatusFragment.fbListAdapter.notifyDataSetChanged();
                        }
                    };
                    // The list adapter is refreshed 2 seconds later, not straight away.
                    handler.postDelayed(myRunnable, 2000);
                }
            }
        } else if (prefs.getInt("myInterfaceWorkDown", 1) == 2) {
            if (requestCode == 13 && resultCode != RESULT_CANCELED) {
                if (app.status.gallery.StatusFragment.waItems.get(app.status.gallery.StatusFragment.waListAdapter.getSelectedPosition()).getFile().exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    intent.setDataAndType(Uri.parse
                            (app.status.gallery.StatusFragment.waItems.get(app.status.gallery.StatusFragment.waListAdapter.getSelectedPosition()).getPath()), "file/*");

                    startActivity(intent);
                    Toast.makeText(MainActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                } else {
                    if (app.status.gallery.StatusFragment.waListAdapter == null) {
                        return;
                    }
                    downloadHelper.deleteByPath(app.status.gallery.StatusFragment.waListAdapter.items.get(app.status.gallery.StatusFragment.waListAdapter.getSelectedPosition()).getPath());
                    app.status.gallery.StatusFragment.waListAdapter.items.remove(app.status.gallery.StatusFragment.waListAdapter.getSelectedPosition());
                    app.status.gallery.StatusFragment.waListAdapter.selectPosition(app.status.gallery.StatusFragment.waListAdapter.getSelectedPosition());
                    app.status.gallery.StatusFragment.waGridAdapter.buildSections(app.status.gallery.StatusFragment.waItems);

                    Handler handler = new Handler();
                    Runnable myRunnable = new Runnable() {
                        @SuppressLint("NotifyDataSetChanged")
                        @Override
                        public void run() {
                            app.status.gallery.StatusFragment.waListAdapter.notifyDataSetChanged();
                        }
                    };
                    handler.postDelayed(myRunnable, 2000);
                }
            }
        }
    }

    /**
     * Maps the download's status column to a fixed English message, with a fallback for any other
     * value.
     */
    @SuppressLint("Range")
    private String describeDownloadStatus(Cursor downloadCursor) {
        switch (downloadCursor.getInt(downloadCursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
            case DownloadManager.STATUS_PAUSED:
                return "Download paused!";
            case DownloadManager.STATUS_PENDING:
                return "Download pending!";
            case DownloadManager.STATUS_RUNNING:
                return "Download in progress!";
            case DownloadManager.STATUS_SUCCESSFUL:
                return "Download complete!";
            case DownloadManager.STATUS_FAILED:
                return "Download failed!";
            default:
                return "Download is nowhere in sight";
        }
    }

    /**
     * Runs on each download-complete broadcast. It adds 10 to the ad counter, tries an
     * interstitial and reports the download's status.
     */
    BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            incrementAdCounter(MainActivity.this, 10);
            showInterstitialAd();
            showDownloadStatus();
        }
    };

    @SuppressLint("Range")
    public void showDownloadStatus() {
        // Looks up only the ID stored last in MobileWebFragment.downloadId, so the status shown is
        // for that download, whichever download finished.
        Cursor cursor = app.facebook.web.MobileWebFragment.downloadManager.query(new DownloadManager.Query().setFilterById(app.facebook.web.MobileWebFragment.downloadId));
        if (cursor == null) {
            Toast.makeText(getApplicationContext(), "Download not found!", Toast.LENGTH_LONG).show();
        } else {
            // With no matching row, the cursor reads below throw. The catch prints the trace, no
            // status message appears, and the cursor is still closed.
            cursor.moveToFirst();
            try {
                Log.d(getClass().getName(), "COLUMN_ID: " + cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
                Log.d(getClass().getName(), "COLUMN_BYTES_DOWNLOADED_SO_FAR: " + cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)));
                Log.d(getClass().getName(), "COLUMN_LAST_MODIFIED_TIMESTAMP: " + cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP)));
                Log.d(getClass().getName(), "COLUMN_LOCAL_URI: " + cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
                Log.d(getClass().getName(), "COLUMN_STATUS: " + cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)));
                Log.d(getClass().getName(), "COLUMN_REASON: " + cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON)));
                Toast.makeText(getApplicationContext(), describeDownloadStatus(cursor), Toast.LENGTH_LONG).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            cursor.close();
        }
    }

    /**
     * On a click of the download notification, both tab preferences are reset to 1 and the app's
     * launch intent is started.
     */
    BroadcastReceiver notificationClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new preferences.AdPolicy(context).putInt("myInterfaceWork", 1);
            new preferences.AdPolicy(context).putInt("myInterfaceWorkDown", 1);
            PackageManager pm = context.getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage("com.dallenia.app.facebook.desk");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchIntent);
        }
    };

    /**
     * Both receivers were registered in onCreate, so each must be unregistered here exactly once.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(downloadCompleteReceiver);
        unregisterReceiver(notificationClickReceiver);
        super.onDestroy();
    }

    /**
     * Opens the system folder picker at the status folder that resolveStatusTreeUri picks. It
     * returns early when that method yields an empty string. The result arrives in
     * onActivityResult under treeRequestCode, which the same lookup set.
     */
    public static void requestTreePermission(Context context) {
        if (resolveStatusTreeUri(context).equals("") && resolveStatusTreeUri(context) != null) {
            return;
        }
        // This second lookup returns the same URI and sets treeRequestCode again, so the code sent
        // with the picker matches that URI.
        Uri initialUri = Uri.parse(resolveStatusTreeUri(context));
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialUri);
        intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialUri);
        Log.w("TAG", "askPermission: uri::" + initialUri);
        // Uses the static currentActivity, so onCreate must have run first.
        currentActivity.startActivityForResult(intent, treeRequestCode);
    }

    /**
     * Returns the next status folder URI that still lacks a matching stored grant, and sets
     * treeRequestCode as a side effect. If WATREE matches its constant, the business or GB choice
     * (or an empty string) is returned. Otherwise the main folder's URI is returned when that
     * folder exists.
     */
    public static String resolveStatusTreeUri(Context context) {
        preferences.AdPolicy prefs = new preferences.AdPolicy(context);
        String uri = "";
        String otherUri;

        String w4bFile = Environment.getExternalStorageDirectory() + File.separator + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses";
        String waFile = Environment.getExternalStorageDirectory() + File.separator + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
        String gbFile = Environment.getExternalStorageDirectory() + File.separator + "/Android/media/com.gbwhatsapp/GBWhatsApp/Media/.Statuses";

        // The GB branch applies only when WAGBTREE differs from its constant and the GB folder
        // exists on disk.
        if (!prefs.getString("WAGBTREE", "").equals(
                gbWhatsappTreeUri) &&
                new File(gbFile).exists()) {
            treeRequestCode = 104;
            otherUri = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia/document/primary%3AAndroid%2Fmedia%2Fcom.gbwhatsapp%2FGBWhatsApp%2FMedia%2F.Statuses";
        } else {
            otherUri = "";
        }
        // The business check runs after the GB check and, while its tree is missing and its folder
        // exists, replaces the GB URI; otherwise the GB URI stays.
        if (!prefs.getString("WABTREE", "").equals(whatsappBusinessTreeUri)) {
            if (new File(w4bFile).exists()) {
                treeRequestCode = 103;
                otherUri = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business%2FMedia%2F.Statuses";
            }
        }
        // Example: WATREE is unset but the main folder exists, so the result is the main URI with
        // code 102. If the main folder is missing, the result is an empty string, even though an
        // earlier branch may have left treeRequestCode at 103 or 104.
        if (prefs.getString("WATREE", "").equals(whatsappTreeUri)) {
            return otherUri;
        } else if (new File(waFile).exists()) {
            treeRequestCode = 102;
            uri = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";
        }
        return uri;
    }

    /**
     * OK finishes the activity and Cancel only closes the dialog.
     */
    void confirmExit() {
        androidx.appcompat.app.AlertDialog.Builder builder1 = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);
        builder1.setMessage(getString(R.string.confirm_to_exit));

        builder1.setPositiveButton(
                getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });

        builder1.setNegativeButton(
                getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        builder1.create().show();
    }

    @Override
    public void onBackPressed() {
        showBottomBar();
        scheduleBarHide(5000);

        navigation.BackHandler activeFragment = (navigation.BackHandler) this.desktopFragment;
        navigation.BackPressHandler activeMobileFragment = (navigation.BackPressHandler) this.mobileFragment;
        if (activeFragment.handleBack()) {
            return;
        }
        if (activeMobileFragment.onBackPressed()) {
            return;
        }
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        if (prefs.getInt("myInterfaceWork", 1) == 1) {
            // On the desktop tab, a page other than home goes back one step. At home, the first
            // press arms a 3-second window and shows a toast, and a second press within it sends
            // the task to the background.
            if (!java.util.Objects.equals(desktopWebView.getUrl(), desktopHomeUrl)) {
                desktopWebView.goBack();
            } else if (!desktopExitArmed) {
                desktopExitArmed = true;
                Handler handler = new Handler();
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        desktopExitArmed = false;
                    }
                };
                handler.postDelayed(myRunnable, 3000);
                Toast.makeText(getApplicationContext(), getString(R.string.press_again_to_exit),
                        Toast.LENGTH_SHORT).show();
                return;
            } else {
                moveTaskToBack(true);
                super.onBackPressed();
            }

        } else if (prefs.getInt("myInterfaceWork", 1) == 2) {

            // Same rule for the mobile tab, using desktopBackPending as its window flag.
            if (!java.util.Objects.equals(mobileWebView.getUrl(), mobileHomeUrl)) {
                mobileWebView.goBack();
            } else if (!desktopBackPending) {
                desktopBackPending = true;
                Handler handler = new Handler();
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        desktopBackPending = false;
                    }
                };
                handler.postDelayed(myRunnable, 3000);
                Toast.makeText(getApplicationContext(), getString(R.string.press_again_to_exit),
                        Toast.LENGTH_SHORT).show();
                return;
            } else {
                moveTaskToBack(true);
                super.onBackPressed();
            }
        } else if (!mobileExitArmed) {
            mobileExitArmed = true;
            Handler handler = new Handler();
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    mobileExitArmed = false;
                }
            };
            handler.postDelayed(myRunnable, 3000);
            Toast.makeText(getApplicationContext(), getString(R.string.press_again_to_exit),
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            moveTaskToBack(true);
            super.onBackPressed();
        }
    }

    /**
     * Offset between the button's position and the raw touch point, recorded when the button is
     * first pressed.
     */
    float dX;
    float dY;

    /**
     * Set when the floating button's context menu opens, so the click that follows skips the bar
     * logic. Every click resets it.
     */
    boolean suppressClick = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setAdVisibility(true);
            app.status.gallery.StatusFragment.gridSpan = 4;
            app.status.gallery.StatusFragment.gridSpanAlt = 12;

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The show request is posted first and the ad-free check posts again. Posts run in
            // order, so under ad-free the later hide wins.
            setAdVisibility(false);
            app.status.gallery.StatusFragment.gridSpan = 2;
            app.status.gallery.StatusFragment.gridSpanAlt = 10;
            if (!prefs.isAdFree()) {
                setAdVisibility(false);
            } else {
                setAdVisibility(true);
            }
        }
    }

    // true hides the banner area and its status text, false shows them
    private void setAdVisibility(boolean hide) {
        // Work is posted to the main looper, so callers on any thread can use this. When several
        // requests are queued, the one posted last decides the result.
        if (hide) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    adContainer.setVisibility(View.GONE);
                    adStatusText.setVisibility(View.GONE);
                }
            });
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    adContainer.setVisibility(View.VISIBLE);
                    adStatusText.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @SuppressLint("MissingPermission")
    private void initBannerAd(Context context) {

        bannerAd = new AdView(context);
        prefs = new preferences.AdPolicy(context);
        if (!prefs.isAdFree()) {
            bannerAd.setAdSize(AdSize.BANNER);
            bannerAd.setAdUnitId(adConfig.getAdUnitIdOne());

            // The banner is added to the container before the load starts, so the container is
            // where the ad appears once loaded.
            adContainer.addView(bannerAd);

            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAd.loadAd(adRequest);
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    adStatusText.setText("");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    adStatusText.setText(getString(R.string.ad_loading_error));
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    adStatusText.setText(getString(R.string.loading_ads));
                    adContainer.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adContainer.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    adStatusText.setText("");
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    adStatusText.setText("");
                }
            });
        } else {
            setAdVisibility(true);
        }
    }

    /**
     * Adds amount to adCounter. While the ad-free policy holds, each time the total passes 20 it
     * calls setCounter(1) and drops 20. Example: 15 + 10 = 25, which is above 20, so the total
     * becomes 5.
     */
    public static void incrementAdCounter(Context context, int amount) {
        prefs = new preferences.AdPolicy(context);
        adCounter = adCounter + amount;
        if (prefs.isAdFree()) {
            if (adCounter > 20) {
                prefs.setCounter(1);
                adCounter = adCounter - 20;
            }
        }
        adFree = prefs.isAdFree();
    }

    /**
     * Rebuilds pendingPermissions from the current grants and requests whatever is missing under
     * code 1. It returns true only when both storage permissions are already granted.
     */
    private boolean checkStoragePermissions() {
        int writeExternalStorageResult = ContextCompat.checkSelfPermission(
                getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readExternalStorageResult = ContextCompat.checkSelfPermission(
                getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        pendingPermissions.clear();

        if (writeExternalStorageResult != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readExternalStorageResult != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!pendingPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(MainActivity.this,
                    pendingPermissions.toArray(new String[pendingPermissions.size()]), 1);
            return false;
        } else {
            return true;
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        try {
            if (prefs.getInt("myInterfaceWork", 1) == 1) {
                desktopWebView.onPause();
            } else {
                if (prefs.getInt("myInterfaceWork", 1) == 2) {
                    mobileWebView.onPause();
                }
            }
        } catch (Exception e) {
            Log.d(MainActivity.class.getName(), String.valueOf(e));
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Both entries default to 0, which equals PERMISSION_GRANTED. A permission left out of
            // the request, because it was already granted, therefore still counts as granted.
            Map<String, Integer> perms = new HashMap<>();
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, 0);
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        requestTreePermission(MainActivity.this);
                    }

                } else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // When neither permission should show a rationale, the request can no
                        // longer be shown. So the app's settings page is opened instead, under
                        // request code 110.
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                                !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            Toast.makeText(getApplicationContext(), getString(R.string.get_permission_in_setting), Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);

                            startActivityForResult(intent, 110);

                        } else {
                            // Otherwise the explanation dialog opens, and its OK button asks
                            // again.
                            showPermissionDialog((dialog, which) -> {
                                onPermissionDialogClick(dialog, which);
                            });
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = new preferences.AdPolicy(getApplicationContext());

        downloadHelper = new app.mediastore.MediaStoreDatabase(this);

        Log.d("MainActivity", "Google Mobile Ads SDK Version: " + MobileAds.getVersionString());

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Every launch adds 10 to the ad counter, the same amount as a finished download.
        MainActivity.incrementAdCounter(this, 10);

        adStatusText = findViewById(R.id.tvChargemtAds);
        adContainer = findViewById(R.id.layAdView);
        bottomBarHidden = false;

        // Must exist before initBannerAd and showInterstitialAd, which read its unit IDs.
        adConfig = new com.dallenia.app.facebook.desk.ads.AdUnitIds();
        initBannerAd(this);
        currentActivity = this;

        // MobileWebFragment uses this manager, and showDownloadStatus queries it when a download
        // finishes.
        app.facebook.web.MobileWebFragment.downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        currentActivity.registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        currentActivity.registerReceiver(notificationClickReceiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));

        // Sets the grid spans for the starting orientation, because onConfigurationChanged only
        // covers later changes.
        if (super.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            app.status.gallery.StatusFragment.gridSpan = 4;
            app.status.gallery.StatusFragment.gridSpanAlt = 12;
            setAdVisibility(true);
        } else if (super.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            app.status.gallery.StatusFragment.gridSpan = 2;
            app.status.gallery.StatusFragment.gridSpanAlt = 10;
            setAdVisibility(false);
        }

        bottomBarHidden = false;

        showInterstitialAd();

        final FloatingActionButton fab = findViewById(R.id.fab);
        final FloatingActionButton keepFab = findViewById(R.id.fab_keep);

        pager = findViewById(R.id.pagerMain);
        pagerAdapter = new adapters.MainPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        // Restores the last tab saved under myInterfaceWork, with 1 as the default, and turns it
        // into a pager index.
        currentTab = prefs.getInt("myInterfaceWork", 1);
        pager.setCurrentItem(currentTab - 1, true);
        bottomNavContainer = findViewById(R.id.nav_bottom);
        drawerView = findViewById(R.id.drawer_layout);
        android.view.View drawerRoot = findViewById(R.id.drawer_layout);
        // The same touch listener goes on the root and on each bar item, so touching any of them
        // postpones the bar's auto-hide.
        drawerRoot.setOnTouchListener(activityTouchListener);
        findViewById(R.id.desktop).setOnTouchListener(activityTouchListener);
        findViewById(R.id.mobile).setOnTouchListener(activityTouchListener);
        findViewById(R.id.download).setOnTouchListener(activityTouchListener);

        adContainer = findViewById(R.id.layAdView);
        bottomNav = findViewById(R.id.nav_bottom);

        // Skipped after a context menu. Otherwise, when bottomBarHidden is true the drawer opens
        // and the bar hides a second later. Then, if the drawer is not visible, the bar is shown,
        // and if it is visible, the bar is toggled.
        fab.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View vv) {
                if (!suppressClick) {
                    if (bottomBarHidden) {
                        drawerLayout.openDrawer(GravityCompat.START);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideBottomBar();
                            }
                        }, 1000);
                    }
                    if (!drawerLayout.isDrawerVisible(GravityCompat.START)) {
                        showBottomBar();
                    } else {
                        toggleBottomBar();
                    }
                }
                suppressClick = false;
            }
        });
        // Returns false for every event, so the button's own click and long-press handling still
        // run.
        fab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dX = v.getX() - event.getRawX();
                        dY = v.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Toggles the button between its raised and its default bottom margin
                        ViewGroup.MarginLayoutParams params =
                                (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                        // Each move event schedules a swap of the bottom margin between 200 and 32
                        // one second later. Only the layout request below runs immediately.
                        if (params.bottomMargin == 200) {

                            Handler handler = new Handler();
                            Runnable myRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    params.bottomMargin = 32;
                                }
                            };
                            handler.postDelayed(myRunnable, 1000);
                        } else {
                            Handler handler = new Handler();
                            Runnable myRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    params.bottomMargin = 200;
                                }
                            };
                            handler.postDelayed(myRunnable, 1000);
                        }
                        v.requestLayout();
                        break;

                    default:
                        return false;
                }
                return false;
            }
        });
        // While paging is enabled, opening the menu locks the pager and the screen orientation and
        // shows the keep button, with no menu items. Once locked, it offers a Move item and a Keep
        // screen item instead.
        fab.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, android.view.View view, ContextMenu.ContextMenuInfo menuInfo) {
                suppressClick = true;
                if (pager.isPagingEnabled()) {
                    pager.setPagingEnabled(false);
                    keepFab.setVisibility(android.view.View.VISIBLE);

                    // Fixes the orientation to the current display rotation so the screen cannot
                    // turn while locked. FULL_SENSOR restores rotation when the lock is released.
                    if (getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_0)
                        // portrait
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_90)
                        // landscape
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    if (getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_180)
                        // portrait reverse
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    if (getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_270)
                        // landscape reverse
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                    menu.add(0, 2, 2, getString(R.string.move))
                            .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    ViewGroup.MarginLayoutParams params =
                                            (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                                    // Move switches the margin right away: any value other than
                                    // 200 becomes 200, and 200 becomes 32.
                                    if (!(params.bottomMargin == 200)) {
                                        params.bottomMargin = 200;
                                    } else {
                                        params.bottomMargin = 32;
                                    }
                                    view.requestLayout();

                                    return false;
                                }
                            });
                    // Keep screen toggles the lock. It either locks pager and orientation and
                    // shows the keep button, or unlocks both and hides the button.
                    menu.add(0, 3, 3, getString(R.string.keep_screen))
                            .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    if (pager.isPagingEnabled()) {
                                        pager.setPagingEnabled(false);
                                        keepFab.setVisibility(android.view.View.VISIBLE);
                                        if (getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_0)
                                            // portrait
                                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                        if (getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_90)
                                            // landscape
                                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                        if (getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_180)
                                            // portrait reverse
                                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                                        if (getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_270)
                                            // landscape reverse
                                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                                    } else {
                                        pager.setPagingEnabled(true);

                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                                        keepFab.setVisibility(android.view.View.INVISIBLE);
                                    }
                                    return false;
                                }
                            });
                }
            }
        });

        // Tapping the keep button always releases the lock set by the menu or the drawer.
        keepFab.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                pager.setPagingEnabled(true);

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                keepFab.setVisibility(android.view.View.INVISIBLE);
            }
        });

        // Asks for storage permissions at startup. The outcome arrives in
        // onRequestPermissionsResult.
        checkStoragePermissions();

        restoreTabSelection();

        // onPageScrolled fires repeatedly during a swipe, with the index of the page at the left
        // edge. So currentTab follows the swipe. For example, a swipe from page 0 to page 1 keeps
        // 1 until it settles, then gives 2.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentTab = position + 1;
                if (currentTab == 1) {
                    // Passing true keeps the select method from moving the pager during its own
                    // scroll.
                    selectDesktopTab(true);
                } else if (currentTab == 2) {
                    selectMobileTab(true);
                } else if (currentTab == 3) {
                    selectDownloadTab(true);
                }
                // Every scroll shows the bar and restarts the 5-second hide timer.
                showBottomBar();
                scheduleBarHide(5000);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Returning true lets the bar show the item as selected. The select method then moves the
        // pager itself.
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.desktop:
                        selectDesktopTab(false);
                        return true;
                    case R.id.download:
                        selectDownloadTab(false);
                        return true;
                    case R.id.mobile:
                        selectMobileTab(false);
                        return true;
                }
                return false;
            }
        });
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.Open, R.string.Close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // Each drawer item runs its action, after which the drawer is closed. Returning false
        // leaves no item highlighted.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.paiement:
                        Intent intent = new Intent(MainActivity.this, SellingActivity.class);
                        startActivity(intent);
                        break;
                    // Refresh acts on the tab in currentTab. On a web tab it resets that tab's
                    // flags and reloads unless reloading is blocked. On tab 3 it asks the status
                    // pager's adapter to redraw, and an error there is only printed.
                    case R.id.actualiser:
                        if (currentTab == 1) {
                            desktopLoaded = false;

                            desktopBackLocked = false;
                            tabChangePending = false;
                            desktopRefreshRequested = true;

                            if (!desktopReloadBlocked) {
                                desktopWebView.reload();
                            }

                        } else if (currentTab == 2) {
                            mobileMenuHidden = false;
                            mobileLoaded = false;
                            mobileBackLocked = false;
                            mobileRefreshRequested = true;
                            if (!mobileReloadBlocked) {
                                mobileWebView.reload();
                            }

                        } else if (currentTab == 3) {
                            try {
                                fragments.PagerHolder.pager.getAdapter().notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        break;
                    // Same lock toggle as the Keep screen menu item, reached from the drawer.
                    case R.id.keep_scr:
                        if (pager.isPagingEnabled()) {
                            pager.setPagingEnabled(false);

                            keepFab.setVisibility(android.view.View.VISIBLE);
                            if (getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_0)
                                // portrait
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            if (getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_90)
                                // landscape
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            if (getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_180)
                                // portrait reverse
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                            if (getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_270)
                                // landscape reverse
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        } else {
                            pager.setPagingEnabled(true);

                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                            keepFab.setVisibility(android.view.View.INVISIBLE);
                        }
                        break;
                    case R.id.evaluer:

                        final String appPackageName = getPackageName();
                        // markRated runs only if startActivity returns without throwing; with no
                        // store app to open the link, nothing happens.
                        String urlString = "market://details?id=" + appPackageName;
                        Intent intent3 = new Intent(Intent.ACTION_VIEW);
                        intent3.setData(Uri.parse(urlString));
                        try {
                            startActivity(intent3);
                            prefs.markRated();
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Builds an About dialog in code with a text block and a policy link that
                    // opens in the browser. Its OK button tries an interstitial.
                    case R.id.apropos:
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);
                        TextView msg = new TextView(MainActivity.this);
                        LinearLayout linearLayout = new LinearLayout(MainActivity.this);

                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        linearLayout.setPadding(10, 20, 10, 0);
                        TextView url_link2 = new TextView(MainActivity.this);
                        TextView privacy = new TextView(MainActivity.this);
                        url_link2.setTypeface(null, Typeface.BOLD);
                        url_link2.setText(R.string.url_link_policy);
                        url_link2.setGravity(Gravity.CENTER);
                        url_link2.setPadding(10, 20, 10, 0);
                        msg.setPadding(10, 20, 10, 10);
                        msg.setGravity(Gravity.CENTER);
                        msg.setText(MainActivity.this.getString(R.string.app_name) + " \u00a9 2023" + "\n" + MainActivity.this.getString(R.string.app_v) + "\n\nExample Apps Inc" + "\n" + MainActivity.this.getString(R.string.url_mail));
                        linearLayout.addView(msg);
                        linearLayout.addView(url_link2);
                        url_link2.setMovementMethod(LinkMovementMethod.getInstance());
                        msg.setMovementMethod(LinkMovementMethod.getInstance());
                        url_link2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://www.app-policy.example/privacy/litedesk.html"));
                                startActivity(intent);
                            }
                        });
                        privacy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://facebook.com/privacy/explanation"));
                                startActivity(intent);
                            }
                        });

                        builder.setView(linearLayout);

                        builder.setNegativeButton(
                                getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showInterstitialAd();
                                    }
                                });
                        builder.create().show();
                        break;
                    case R.id.quitter:
                        confirmExit();
                        break;
                }
                drawerLayout.closeDrawer(GravityCompat.START);
                return false;
            }
        });

        // Sets the final ad-area visibility for the starting orientation. Because the posts run in
        // order, this overrides the earlier setAdVisibility calls in onCreate.
        if (((MainActivity.this).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            // In landscape
            setAdVisibility(true);
        } else if (((MainActivity.this).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
            // In portrait
            if (!prefs.isAdFree()) {
                setAdVisibility(false);
            } else {
                setAdVisibility(true);
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        Handler handler1 = new Handler(Looper.getMainLooper());
        handler1.post(new Runnable() {
            @Override
            public void run() {

                // Resumes only the web view of the stored tab and resets one PhotoActivity
                // position for that tab. Failures are printed and then ignored.
                if (prefs.getInt("myInterfaceWork", 1) == 1) {
                    PhotoActivity.pagerPosition = 0;
                    try {
                        desktopWebView.onResume();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    if (prefs.getInt("myInterfaceWork", 1) == 2) {
                        PhotoActivity.selectedPage = 0;
                        try {
                            mobileWebView.onResume();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Positions 0 and 1 are not scrolled. A larger value scrolls the fb list there
                    // once and is then cleared.
                    if (PhotoActivity.selectedPage > 1) {
                        LinearLayoutManager llm = (LinearLayoutManager) app.status.gallery.StatusFragment.fbRecyclerView.getLayoutManager();
                        llm.scrollToPosition(PhotoActivity.selectedPage);
                        PhotoActivity.selectedPage = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Handler handler3 = new Handler(Looper.getMainLooper());
        handler3.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same one-time scroll for the wa list, driven by pagerPosition.
                    if (PhotoActivity.pagerPosition > 1) {
                        LinearLayoutManager llm = (LinearLayoutManager) app.status.gallery.StatusFragment.waRecyclerView.getLayoutManager();
                        llm.scrollToPosition(PhotoActivity.pagerPosition);
                        PhotoActivity.pagerPosition = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // After a save elsewhere, the list chosen by myInterfaceWorkDown is refreshed and its grid
        // sections are rebuilt. The flag is then cleared so this happens once per save.
        if (PhotoActivity.saved) {
            if (prefs.getInt("myInterfaceWorkDown", 1) == 1) {
                app.status.gallery.StatusFragment.fbListAdapter.notifyDataSetChanged();
                app.status.gallery.StatusFragment.fbGridAdapter.buildSections(app.status.gallery.StatusFragment.fbItems);
                app.status.gallery.StatusFragment.fbGridAdapter.notifyDataSetChanged();
            } else if (prefs.getInt("myInterfaceWorkDown", 1) == 2) {
                app.status.gallery.StatusFragment.waListAdapter.notifyDataSetChanged();
                app.status.gallery.StatusFragment.waGridAdapter.buildSections(app.status.gallery.StatusFragment.waItems);
                app.status.gallery.StatusFragment.waGridAdapter.notifyDataSetChanged();
            }
            PhotoActivity.saved = false;
        }
        // Under the ad-free state last seen by incrementAdCounter, the ad area is hidden on every
        // resume.
        if (adFree) {
            setAdVisibility(true);
        }
        // Every resume marks the desktop page as not loaded.
        desktopLoaded = false;
    }
}
