/*
 * Hosts a desktop-mode web view of the site inside a fragment, collects image and video addresses
 * that pages load or that injected scripts report, and shows them in a preview overlay from which
 * they can be played or downloaded. setupWebSettings configures the shared
 * MainActivity.desktopWebView, registers this fragment as the HTMLOUT script interface and
 * installs the clients from configureWebView. Those client callbacks drive the splash, the
 * pull-to-refresh spinners and the reload flags kept in MainActivity. Script callbacks and
 * resource hooks feed MainActivity.downloadItems through mergeVideoItem; findItemIndex picks the
 * current entry, and toggleOverlay with showItem render it. Script-interface methods run off the
 * main thread, so each posts its work to the main looper, and onCreateView must run first because
 * every other method reads the views it assigns.
 */
package app.facebook.web;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.dallenia.app.facebook.desk.MainActivity;
import com.dallenia.app.facebook.desk.R;
import com.dallenia.app.facebook.desk.mybilling.SellingActivity;
import com.dallenia.app.facebook.desk.video.VideoActivity;

import model.MediaItem;
import navigation.BackHandler;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Implements BackHandler so the host can ask it to close the preview overlay first; handleBack
 * reports whether it did.
 */
public class WebFragment extends Fragment implements BackHandler {

    /**
     * Static, so the latest inflated layout is shared by every instance; each onCreateView
     * replaces it, and handleBack and showSnackbar look up views through it.
     */
    static View rootView;
    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Recreated by every showItem call to give the preview image pinch zoom and a tap handler.
     */
    PhotoViewAttacher photoAttacher;
    //WebFragment view elements
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Second pull-to-refresh container; it is wired, started and stopped exactly like
     * swipeRefresh.
     */
    private SwipeRefreshLayout swipeRefreshAlt;
    /**
     * Cover shown when a page starts loading; it is hidden after enough resources load or when the
     * page finishes without error, and shown again after an error.
     */
    private RelativeLayout splashLayout;
    private ConstraintLayout splashClickLayout;
    RelativeLayout globLayout;
    ImageButton prevButton, nextButton;

    FloatingActionButton downloadFab;
    ExtendedFloatingActionButton addFab;
    TextView downloadText;
    ProgressBar progressBar;
    TextView altText;
    ImageView previewImage, videoPlayIcon;
    /**
     * Static and shared with handleBack; true while the preview overlay is open, so toggleOverlay
     * knows which way to switch.
     */
    static Boolean overlayShown = false;
    /**
     * Index into MainActivity.downloadItems of the previewed item; set by findItemIndex and the
     * arrow buttons, read by playVideo and the download button.
     */
    public static int currentIndex = 0;

// CLASS FIELDS
    LinearLayout altLayout;

    private int sectionNumber = 1;
    /**
     * Last image fields reported by setsrcJsD or showImg; the add button rebuilds a MediaItem from
     * them to locate the entry to preview.
     */
    private String srcUrl = "";
    private String imageAlt = "";
    private String imageDescr = "";
    private String imageUrl = "";

    /**
     * Last reported image source; toggleOverlay joins it with the page URL when testing for media
     * addresses, and clears it once the overlay opens.
     */
    private String lastUrl = "";

    /**
     * Description of the last load error; while non-empty, onPageFinished leaves the splash up. It
     * is cleared by the error timer or once enough resources have loaded.
     */
    private String errorMessage = "";

    /**
     * Resources counted since onPageStarted reset it; once the count passes 2, the splash is
     * hidden even before the page finishes.
     */
    int resourceLoadCount=0;

    /**
     * First drops every list entry whose source contains _fb50_ or _fb20_, then merges item by
     * exact source. A match with an empty alt takes item's alt, description and page URL, a match
     * that has an alt is left alone, and a new non-empty source is appended. Because the purge
     * runs before the append, an item carrying one of those markers is still added here and is
     * dropped on the next call.
     */
    private void mergeVideoItem(MediaItem item) {
        String arr[] = item.getSrc().split("_");
            for (int i = 0, len = MainActivity.downloadItems.size(); i < len; i++) {
                MediaItem orgItem = MainActivity.downloadItems.get(i);
                String[] orgTItems = orgItem.getSrc().split("_");
                if( orgItem.getSrc().contains("_fb50_")||  orgItem.getSrc().contains("_fb20_")){

                    // Removing at i shifts the later entries down, so i and len step back. The
                    // entry that moved into slot i is then checked, and the loop stops at the new
                    // end; with three entries and slot 1 removed, slot 1 is tested again and the
                    // loop ends at 2.
                    MainActivity.downloadItems.remove(i);
                    len--;
                    i--;
                    Log.d("addJsout removed", orgItem.getSrc());
                }
            }

        // Only the first entry with an equal source is touched; the break ends the scan there.
        boolean alreadyPresent = false;
        for (MediaItem orgItem : MainActivity.downloadItems) {
            if (orgItem.getSrc().equals(item.getSrc())) {
                alreadyPresent = true;
                if (orgItem.getAlt().equals("")) {
                    orgItem.setAlt(item.getAlt());
                    orgItem.setDescr(item.getDescr());
                    orgItem.setPageUrl(item.getPageUrl());
                    Log.d("addJsout setting", item.getSrc());
                }
                break;
            }

        }
        if( !alreadyPresent &&!item.getSrc().equals("")){
            Log.d("addJsout added", item.getSrc());
            MainActivity.downloadItems.add(item);
        }

    }

    /**
     * Shows the text on the shared rootView for 3000 ms; the OK action has an empty handler and
     * only dismisses the bar.
     */
    private void showSnackbar(String stString) {
        Snackbar.make(rootView, stString, 3000)
                .setAction(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    /**
     * Ratio of the display width to the web view's layout width as a truncated percentage. A 1080
     * px display and a 2160 px layout width give 50. onPageFinished writes this value into the
     * page's viewport scale.
     */
    private int getScalePercent() {
        WindowManager wm = (WindowManager) MainActivity.currentActivity.getSystemService(Context.WINDOW_SERVICE);
        double deviceWidth = wm.getDefaultDisplay().getWidth();
        return (int) (deviceWidth / MainActivity.desktopWebView.getLayoutParams().width * 100);
    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static WebFragment newInstance(int sectionNumber) {
        // The section number travels in the arguments bundle so onCreate can read it back after
        // the system recreates the fragment.
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts the text on the system clipboard as plain text and confirms with a short toast; the
     * copy buttons of the detail dialog in showItem use it.
     */
    private void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getContext(), getResources().getString(R.string.copied), Toast.LENGTH_SHORT).show();
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebSettings() {


        MainActivity.desktopWebSettings = MainActivity.desktopWebView.getSettings();
        MainActivity.desktopWebView.setWebViewClient(new WebViewClient());
        MainActivity.desktopWebSettings.setJavaScriptEnabled(true);
        MainActivity.desktopWebSettings.setAllowFileAccess(false);
        MainActivity.desktopWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        MainActivity.desktopWebSettings.setLoadsImagesAutomatically(true);
        MainActivity.desktopWebSettings.setDomStorageEnabled(true);
        MainActivity.desktopWebSettings.setBuiltInZoomControls(true);
        MainActivity.desktopWebSettings.setSupportZoom(true);
        MainActivity.desktopWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        MainActivity.desktopWebView.setScrollbarFadingEnabled(true);
        MainActivity.desktopWebSettings.setUseWideViewPort(true);
        MainActivity.desktopWebView.addJavascriptInterface(this, "HTMLOUT");


        try {
            String OldUA = MainActivity.desktopWebSettings.getUserAgentString();
            // Cuts the first parenthesised platform segment out of the agent string. For
            // Mozilla/5.0 (Linux; Android 12; Pixel) AppleWebKit, the piece is (Linux; Android 12;
            // Pixel), which the next line swaps for a desktop Linux token. A string without
            // parentheses makes substring throw and falls to the catch.
            String OldUAparts = MainActivity.desktopWebSettings.getUserAgentString().substring(OldUA.indexOf("("), OldUA.indexOf(")") + 1);
            String NewUA = MainActivity.desktopWebSettings.getUserAgentString().replace(OldUAparts, "(X11; Linux x86_64)");
            MainActivity.desktopWebSettings.setUserAgentString(NewUA);

            // Cookies are accepted and synced so the login session persists across loads and is
            // available to the download listener.
            CookieSyncManager.createInstance(getContext());
            CookieManager.getInstance().setAcceptCookie(true);
            CookieSyncManager.getInstance().startSync();
            // configureWebView runs before the first load so that page already goes through its
            // callbacks.
            configureWebView(MainActivity.desktopWebView);
            MainActivity.desktopWebView.loadUrl("https://web.facebook.com/");
            MainActivity.desktopHomeUrl = MainActivity.desktopWebView.getUrl();

        } catch (Exception e) {
            // The page still loads here, but with the stock agent and, if the throw came before
            // configureWebView, without the custom client.
            e.printStackTrace();
            MainActivity.desktopWebView.loadUrl("https://web.facebook.com/");
            Log.d(MainActivity.class.getName(), "ERREUR  DE UA WEB");

        }
    }

    /**
     * Opens or closes the preview overlay. Opening needs a collected item or objectMeta, plus a
     * page URL that looks like a photo, photos or story view; otherwise a toast is shown and the
     * overlay stays closed. Closing restores the add button and hides the download controls. Any
     * exception is only logged.
     */
    private void toggleOverlay(MediaItem objectMeta) {
        if (!overlayShown) {

            try {

                if (MainActivity.downloadItems.size() > 0 || objectMeta!=null) {

                    // lastUrl is prepended so a media address just reported by a script counts
                    // even when the page URL itself does not match.
                    if (MainActivity.desktopWebView.getUrl().contains("/stories/") || MainActivity.desktopWebView.getUrl().contains("/photo.php") || MainActivity.desktopWebView.getUrl().contains("?photo_id=") || (lastUrl + MainActivity.desktopWebView.getUrl()).contains("https://z-p3-scontent.ffbm1-1.fna.fbcdn.net/v/") || (lastUrl + MainActivity.desktopWebView.getUrl()).contains("https://scontent.ffbm1-1.fna.fbcdn.net/v/") || MainActivity.desktopWebView.getUrl().contains("/photos/") || MainActivity.desktopWebView.getUrl().contains("/photo/?fbid=") || MainActivity.desktopWebView.getUrl().contains("/photo/")) {
                        // Cleared so a stale source cannot reopen the overlay on a later,
                        // non-matching page.
                        lastUrl = "";
                        globLayout.setVisibility(View.VISIBLE);
                        downloadFab.show();
                        downloadText.setVisibility(View.VISIBLE);
                        addFab.shrink();
                        addFab.setIcon(getResources().getDrawable(R.drawable.ic_baseline_cancel_24));
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                        showItem(previewImage, altText, videoPlayIcon, progressBar, objectMeta);
                        setFabVisible(false);
                        overlayShown = true;
                    } else {
                        Toast.makeText(getContext(), getResources().getString(R.string.click_first_an_image), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // With nothing collected the arrows are hidden; the toast text depends on
                    // whether MainActivity.pendingPermissions holds entries.
                    prevButton.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.INVISIBLE);

                    if (MainActivity.pendingPermissions.size() > 0) {
                        Toast.makeText(getContext(), getResources().getString(R.string.network_no_compatible), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), getResources().getString(R.string.nothing), Toast.LENGTH_SHORT).show();
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            globLayout.setVisibility(View.GONE);
            downloadFab.hide();
            downloadText.setVisibility(View.GONE);
            addFab.extend();
            addFab.setIcon(getResources().getDrawable(R.drawable.ic_baseline_save_alt_24));
            setFabVisible(true);
            overlayShown = false;
        }
    }

    @Override
    public boolean handleBack() {
        // When the overlay is open, it is closed and true is returned so the back press is
        // consumed; otherwise false lets the caller handle back. Views are looked up again from
        // the static rootView, so the latest inflated layout is the one changed.
        if (overlayShown.booleanValue()) {
            try {
                overlayShown = false;
                MainActivity.desktopWebView =  rootView.findViewById(R.id.webView);
                fabContainer = rootView.findViewById(R.id.interfaceFab);
                addFab =  rootView.findViewById(R.id.add_fab);
                downloadFab = rootView.findViewById(R.id.fab_down);
                downloadText = rootView.findViewById(R.id.tv_down);
                globLayout = rootView.findViewById(R.id.lay_glob);

                globLayout.setVisibility(View.GONE);
                downloadFab.hide();
                downloadText.setVisibility(View.GONE);

                addFab.extend();
                setFabVisible(true);

                addFab.setIcon(getContext().getResources().getDrawable(R.drawable.ic_baseline_save_alt_24));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }


    /**
     * Acts only when the current entry's source contains _n.mp4. The second underscore-separated
     * piece becomes MainActivity.mobilePageUrl, so a_123_n.mp4 gives 123. The full source becomes
     * desktopPageUrl and VideoActivity's Streaming extra.
     */
    void playVideo() {
        VideoActivity.isFacebookWatch = true;

        String videoUrl;
        if ((videoUrl = MainActivity.downloadItems.get(currentIndex).getSrc()).contains("_n.mp4")) {
            MainActivity.desktopPageUrl = videoUrl;
            MainActivity.mobilePageUrl = videoUrl.split("_")[1];
            Log.d("##DOW MOB data", MainActivity.desktopPageUrl);
            Log.d("##DOW MOB id", MainActivity.mobilePageUrl);
            Intent btnIntent = new Intent(getContext(), VideoActivity.class);

            btnIntent.putExtra("Streaming", MainActivity.desktopPageUrl);
            startActivity(btnIntent);
        }
    }


    void setFabVisible(boolean isVisible) {
        fabContainer.setVisibility( (isVisible)?android.view.View.INVISIBLE:android.view.View.VISIBLE);
    }

    /**
     * Renders one item into the overlay: caption, play icon, tap dialog, image load with spinner,
     * and zoom with tap-to-play. The copy-URL button captures url, so each call binds the
     * listeners to its own item.
     */
    void showItem(ImageView img, TextView txt, ImageView btn, View prog, MediaItem item) {


        String url = item.getSrc();
        String alt = item.getAlt();
        String descr = item.getDescr();

        // An empty alt falls back to the description: alt empty and description Sunset give the
        // caption [Sunset], then Sunset, then the URL.
        if (!descr.equals("") && alt.equals("")) alt = descr;

        String fullText = "[" + alt + "]" + "\n\n" + descr + "\n\n" + url + "\n";
        // Empty alt and description leave [] in the text, which becomes the bracketed no-comments
        // string; any other literal [] in the text is replaced too.
        if(fullText.contains("[]") ){
            fullText =fullText.replace("[]", "[" +getResources().getString(R.string.no_comments)+  "]");
        }
        Log.d("URL DISPLAYING", url);
        // Uses the same _n.mp4 test as playVideo, so the icon appears only for items that
        // playVideo will act on.
        if (url.contains("_n.mp4")) {
            btn.setVisibility(View.VISIBLE);
        } else {
            btn.setVisibility(View.INVISIBLE);
        }
        SpannableString spannableString = new SpannableString(fullText);
        // The whole caption is underlined to mark it as tappable.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        txt.setText(spannableString);
        final String dialogText = fullText;
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Linkify runs only on the dialog copy, so URLs become links there while the
                // caption stays plain underlined text.
                SpannableString spannableStringAlt = new SpannableString(dialogText);
                Linkify.addLinks(spannableStringAlt, Linkify.WEB_URLS);

                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(getContext());
                builder.setMessage(spannableStringAlt)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }

                        });

                builder.setNegativeButton(android.R.string.copyUrl, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        copyToClipboard(getContext(), url);

                    }
                });
                builder.setNeutralButton(android.R.string.copy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        copyToClipboard(getContext(), dialogText);
                    }
                });

                // The dialog's message TextView is only reachable after show(), so link clicking
                // is enabled afterwards.
                final AlertDialog alert = builder.create();
                alert.show();

                TextView textView = alert.findViewById(android.R.id.message);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });

        prog.setVisibility(View.VISIBLE);
        // Both listener outcomes hide the spinner and return false, so Glide still puts the result
        // or the error into the target.
        Glide.with(getContext()).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                prog.setVisibility(View.INVISIBLE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                prog.setVisibility(View.INVISIBLE);
                return false;
            }
        }).into(img);
        // A fresh attacher is made on every call; tapping the image calls playVideo, which acts on
        // currentIndex, not on item.
        photoAttacher = new PhotoViewAttacher(img);


        photoAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                @Override
                public void onViewTap(View view, float x, float y) {
                    playVideo();

                }


        });
            photoAttacher.update();
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playVideo();
                }
            });
        }

    /**
     * Returns the list index of mediaItem's source and stores it in currentIndex. It defaults to
     * the last index, fills missing metadata on an existing match or merges a new item, then
     * searches by source. With entries A, B, C, source B returns 1 and an empty source returns 2.
     * An empty list sets and returns 0, so callers check the size before using the result.
     */
    int findItemIndex(MediaItem mediaItem) {
        if (MainActivity.downloadItems.size() > 0) {
            currentIndex = MainActivity.downloadItems.size() - 1;
            String src = mediaItem.getSrc();
            String alt = mediaItem.getAlt();
            String descr = mediaItem.getDescr();
            String pageUrl = mediaItem.getPageUrl();
            boolean alreadyPresent = false;
            for (MediaItem orgItem : MainActivity.downloadItems) {
                if (orgItem.getSrc().equals(src)) {
                    alreadyPresent = true;
                    if (orgItem.getAlt().equals("")) {
                        orgItem.setAlt(alt);
                        orgItem.setDescr(descr);
                        orgItem.setPageUrl(pageUrl);
                    }
                    break;
                }

            }
            // mergeVideoItem also purges _fb50_ and _fb20_ entries, so indices can shift before
            // the search below.
            if (!alreadyPresent) {
                mergeVideoItem(new MediaItem(src, alt, descr, pageUrl));
            }

            if (!src.equals("")) {


                for (int i = 0, len = MainActivity.downloadItems.size(); i < len; i++) {
                    if (MainActivity.downloadItems.get(i).getSrc().equals(src)) {
                        Log.d("IDSTRING## SS", src + "\n URL " + MainActivity.desktopWebView.getUrl() + "\n URL IN LIST " + MainActivity.downloadItems.get(i));
                        currentIndex = i;
                        return i;
                    }
                }
            }

        } else {
            currentIndex = 0;
        }
        return currentIndex;
    }



    /**
     * Page scripts call this on a background thread, so the work is posted to the main looper: it
     * touches the shared list, shows a toast and starts an activity. The item is appended without
     * mergeVideoItem's duplicate check, and id becomes MainActivity.mobilePageUrl.
     */
    @JavascriptInterface
    public void processVideo(final String url, final String id, final String alt, final String descr, final String pageUrl) {

        Log.d("##DOW WEB data", url);
        Log.d("##DOW WEB id", id);
        Log.d("##DOW WEB descr", descr);
        Handler mainHandler = new Handler(Looper.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                MainActivity.downloadItems.add(new MediaItem(url, alt, descr, pageUrl));
                Toast.makeText(MainActivity.currentActivity, getString(R.string.loading), Toast.LENGTH_SHORT).show();
                MainActivity.desktopPageUrl = url;
                MainActivity.mobilePageUrl = id;

                Intent btnIntent = new Intent(getContext(), VideoActivity.class);
                VideoActivity.isFacebookWatch = true;
                btnIntent.putExtra("Streaming", url);
                startActivity(btnIntent);

            }
        };
        mainHandler.post(myRunnable);

    }

    /**
     * Only Facebook's own pages load in the web tabs, since a loaded page reaches the HTMLOUT
     * interface. A link to another site opens in the app that handles it, if any, and true is
     * returned so the web view does not load it.
     */
    static boolean openOutside(Context context, String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost() == null ? "" : uri.getHost();
        if (!url.startsWith("http") || host.equals("facebook.com") || host.endsWith(".facebook.com") || host.endsWith(".fbcdn.net")) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Installs a client that keeps off-site links out, tracks load progress for the splash and
     * spinners, injects the page scripts and collects media URLs. It also adds a download listener
     * and a console logger.
     */
    void configureWebView(WebView webView){
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return openOutside(view.getContext(), url);
            }

            @Override
            public void onLoadResource(WebView view, final String url) {
                Log.d("##URL WEB", url);

                // Counted here and again in the posted task for .php URLs, so a .php resource adds
                // 2. The third ordinary resource, or a .php resource after one other, pushes the
                // count past 2 and hides the splash.
                resourceLoadCount++;
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (url.contains(".php")) {
                            resourceLoadCount++;
                        }


                        if (resourceLoadCount > 2) {
                            // Clearing errorMessage here lets a later onPageFinished hide the
                            // splash too.
                            errorMessage = "";
                            splashLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                });

                // The scripts are re-sent on every resource load. Each defines a named function
                // from the SellingActivity text, and the following line assigns it to
                // window.onload and calls it. Those scripts reach this fragment through the
                // HTMLOUT interface.
                view.loadUrl("javascript:(function prepareImg(){" + SellingActivity.getPackOneLabel(getContext()) + "})()");
                view.loadUrl("javascript:( window.onload=prepareImg)()");
                view.loadUrl("javascript:(function prepareStory(){" + SellingActivity.getSubscriptionLabel(getContext()) + "})()");
                view.loadUrl("javascript:( window.onload=prepareStory)()");

                // Only image addresses under these CDN paths are collected, skipping .webm and
                // stp-resized jpg and png variants. Metadata starts empty, for a later script
                // callback to fill through mergeVideoItem or findItemIndex.
                if ((url.contains("https://z-p3-scontent.ffbm1-1.fna.fbcdn.net/v/t39.30808-6/") || url.contains("https://scontent.ffbm1-1.fna.fbcdn.net/v/t39.30808-6/")) && (!url.contains("_n.webm") && !url.contains("n.jpg?stp=") && !url.contains("n.png?stp="))) {


                    Log.d("##RES WEB ADDED", url);
                    mergeVideoItem(new MediaItem(url, "", "", view.getUrl()));
                }

                // This match only logs.
                if (url.contains("https://scontent-lga3-1.xx.fbcdn.net/v") || url.contains("https://scontent.ffbm1-1.fna.fbcdn.net/v")) {
                    Log.d("##RES MOB ADDED FAX", url);
                }


            }


            @Override
            public void onPageFinished(WebView webView, String url) {

                Log.d("##URL WEB", url);
                // Rewrites the page's viewport meta with a 1024 px width and a scale taken from
                // getScalePercent.
                webView.evaluateJavascript("document.querySelector('meta[name=\"viewport\"]').setAttribute('content', 'width=1024px, initial-scale=" + getScalePercent() + "' + (document.documentElement.clientWidth / 0));", null);

                // The scripts are injected once more after the page completes, as anonymous
                // functions.
                webView.loadUrl("javascript:(function (){" + SellingActivity.getPackOneLabel(getContext()) + "})()");
                webView.loadUrl("javascript:(function(){" + SellingActivity.getSubscriptionLabel(getContext()) + "})()");

                MainActivity.desktopRefreshRequested = false;

                // Clearing this flag lets the refresh listeners reload again.
                MainActivity.desktopReloadBlocked = false;
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                        swipeRefreshAlt.setRefreshing(false);

                        // The splash stays up when an error was recorded during this load.
                        if (errorMessage.equals("")) {
                            splashLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                });

            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                Log.d("##URL WEB STARRRR", url);

                // Blocks pull-to-refresh reloads until this load finishes or fails, and restarts
                // the resource count for the new page.
                MainActivity.desktopReloadBlocked = true;
                resourceLoadCount = 0;
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(true);
                        swipeRefreshAlt.setRefreshing(true);

                        splashLayout.setVisibility(View.VISIBLE);
                    }
                });


            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);

                Log.d("onReceivedError", description);
                // The description goes to a snackbar and into errorMessage, so onPageFinished
                // leaves the splash up.
                showSnackbar(description);
                errorMessage = description;
                MainActivity.desktopReloadBlocked = false;

                // After 500 ms the spinners stop; if the error is still recorded, the splash is
                // shown and the error cleared. A plain Handler binds to the calling thread's
                // looper.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                        swipeRefreshAlt.setRefreshing(false);
                        if (!errorMessage.equals("")) {
                            splashLayout.setVisibility(View.VISIBLE);
                            errorMessage = "";
                        }
                    }
                }, 500);

            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    // The web view's cookies and agent string go with the request so the server
                    // sees the same session. The file name is guessed from the URL, content
                    // disposition and MIME type, and the file is saved in the public Downloads
                    // folder with a completion notification. Any failure shows the exception text
                    // in a toast.
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setMimeType(mimetype);
                    String cookies = CookieManager.getInstance().getCookie(url);
                    request.addRequestHeader("cookie", cookies);
                    request.addRequestHeader("User-Agent", userAgent);
                    request.setDescription(getString(R.string.download));
                    request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));

                    DownloadManager dm = (DownloadManager) MainActivity.currentActivity.getSystemService(Context.DOWNLOAD_SERVICE);
                    dm.enqueue(request);

                    Toast.makeText(MainActivity.currentActivity.getApplicationContext(), getString(R.string.downloading), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(MainActivity.currentActivity.getApplicationContext(), getString(R.string.download_faild) + " (" + e + ")", Toast.LENGTH_SHORT).show();

                }
            }
        });


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                // Returning true marks each console message as handled after it is logged.
                Log.d("WebView DALLENIA", cmsg.message());
                return true;
            }
        });

    }

    /**
     * Wires both swipe containers identically and gives their spinners the same colour.
     */
    void setupRefresh() {

        swipeRefreshAlt.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                swipeRefreshAlt.setRefreshing(true);

                MainActivity.desktopLoaded = false;
                MainActivity.desktopBackLocked = false;
                MainActivity.tabChangePending = false;
                // A refresh resets these MainActivity flags even when no reload happens.
                MainActivity.desktopRefreshRequested = true;
                // While a load is running (desktopReloadBlocked, set in onPageStarted), no reload
                // starts; that load's onPageFinished or onReceivedError stops this spinner.
                if (!MainActivity.desktopReloadBlocked) {
                    MainActivity.desktopWebView.reload();
                }

            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                swipeRefresh.setRefreshing(true);

                MainActivity.desktopLoaded = false;
                MainActivity.desktopBackLocked = false;
                MainActivity.tabChangePending = false;
                MainActivity.desktopRefreshRequested = true;

                if (!MainActivity.desktopReloadBlocked) {

                    MainActivity.desktopWebView.reload();
                }

            }
        });

        swipeRefresh.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_blue_bright));
        swipeRefreshAlt.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_blue_bright));
    }

    @JavascriptInterface
    public void setsrcJsD(final String src, final String alt, final String descr, final String url) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d("##setsrcJsDWEB src", src);
                Log.d("##setsrcJsDWEB alt", alt);
                Log.d("##setsrcJsDWEB descr", descr);
                Log.d("##setsrcJsDWEB url", url);
                srcUrl = src;
                imageAlt = alt;
                imageDescr = descr;
                imageUrl = url;
                lastUrl = srcUrl;
                if (srcUrl.indexOf("n.jpg?stp=") == -1 && srcUrl.indexOf("n.png?stp=") == -1)
                    mergeVideoItem(new MediaItem(src, alt, descr, url));
            }
        };
        mainHandler.post(myRunnable);

    }

    @JavascriptInterface
    public void showHTML(final String html) {

        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d("######showHTML ", html);
                new AlertDialog.Builder(getContext())
                        .setTitle("HTML")
                        .setMessage(html)
                        .setPositiveButton(android.R.string.ok, null)
                        .setCancelable(false)
                        .create()
                        .show();
            }
        };
        mainHandler.post(myRunnable);


    }

    @JavascriptInterface
    public void showImg(final String src, final String alt, final String descr, final String url) {

        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d("##showImgWEB src", src);
                Log.d("##showImgWEB alt", alt);
                Log.d("##showImgWEB descr", descr);
                Log.d("##showImgWEB url", url);
                srcUrl = src;
                imageAlt = alt;
                imageDescr = descr;
                imageUrl = url;
                lastUrl = srcUrl;

                mergeVideoItem(new MediaItem(srcUrl, imageAlt, imageDescr, imageUrl));
                MediaItem orgItem = null;

                if (MainActivity.downloadItems.size() > 0) {
                    try {
                        orgItem = MainActivity.downloadItems.get(findItemIndex(new MediaItem(srcUrl, imageAlt, imageDescr, imageUrl)));
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
                try {

                    toggleOverlay(orgItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mainHandler.post(myRunnable);

    }

    /**
     * Container of the floating buttons; assigned in onCreateView and again in handleBack, and
     * switched by setFabVisible.
     */
    LinearLayout fabContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, sectionNumber keeps its default of 1.
        if (getArguments() != null) {
            sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView, MainActivity.desktopWebView and the splash and swipe views are assigned before
        // setupWebSettings and setupRefresh, because the client callbacks and refresh listeners
        // use them.
        rootView = inflater.inflate(R.layout.frgmt_web, container, false);
        MainActivity.desktopWebView = rootView.findViewById(R.id.webView);
        swipeRefresh = rootView.findViewById(R.id.swipe);
        swipeRefreshAlt = rootView.findViewById(R.id.swipe2);
        splashLayout = rootView.findViewById(R.id.splashLay);
        splashClickLayout = rootView.findViewById(R.id.splashLayClick);
        altLayout = rootView.findViewById(R.id.lay_alt);
        // Empty click listeners on this layout and on the button container make them clickable, so
        // taps on them are consumed there.
        altLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        splashClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the splash shows MainActivity's bottom bar and schedules its hide with a
                // delay of 5000, unless bottomBarHidden is set.
                if (!MainActivity.bottomBarHidden) {
                                  MainActivity.showBottomBar();
                    MainActivity.scheduleBarHide(5000);
                }
            }
        });
        setupWebSettings();
        setupRefresh();

        previewImage = rootView.findViewById(R.id.ivPreview);
        prevButton = rootView.findViewById(R.id.imgBtnPrev);
        nextButton = rootView.findViewById(R.id.imgBtnNext);
        progressBar = rootView.findViewById(R.id.pb);
        videoPlayIcon = rootView.findViewById(R.id.ivVideoPlay);
        fabContainer = rootView.findViewById(R.id.interfaceFab);
        altText = rootView.findViewById(R.id.tv_alt);
        fabContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Arrows are shown only when there is more than one item to step through.
        if (MainActivity.downloadItems.size() > 1) {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            prevButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        }
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back stops at 0, and next is re-shown because a later item now exists. Three
                // items at index 2 move to 1 and show item 1; at 0, the back arrow hides itself.
                if (currentIndex >= 1) {
                    currentIndex = currentIndex - 1;
                }
                nextButton.setVisibility(View.VISIBLE);
                showItem(previewImage, altText, videoPlayIcon, progressBar, MainActivity.downloadItems.get(currentIndex));
                if (currentIndex == 0) {
                    prevButton.setVisibility(View.INVISIBLE);
                }

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward stops at the last index and hides itself there: three items at index 1
                // move to 2 and the next arrow disappears.
                if (currentIndex < MainActivity.downloadItems.size() - 1) {
                    currentIndex = currentIndex + 1;
                }
                prevButton.setVisibility(View.VISIBLE);
                if (currentIndex == MainActivity.downloadItems.size() - 1) {
                    nextButton.setVisibility(View.INVISIBLE);
                }
                showItem(previewImage, altText, videoPlayIcon, progressBar, MainActivity.downloadItems.get(currentIndex));
            }
        });
        addFab = rootView.findViewById(R.id.add_fab);
        downloadFab = rootView.findViewById(R.id.fab_down);
        downloadText = rootView.findViewById(R.id.tv_down);
        globLayout = rootView.findViewById(R.id.lay_glob);
        globLayout.setVisibility(View.GONE);
        downloadFab.setVisibility(View.GONE);
        downloadText.setVisibility(View.GONE);
        // The overlay starts closed whatever value the static overlayShown kept from an earlier
        // view.
        overlayShown = false;
        addFab.extend();
        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rebuilds the last script-reported image to find its index. With no report yet,
                // the empty source makes findItemIndex return the last item.
                MediaItem orgItem = null;
                if (MainActivity.downloadItems.size() > 0) {
                    try {
                        orgItem = MainActivity.downloadItems.get(findItemIndex(new MediaItem(srcUrl, imageAlt, imageDescr, imageUrl)));
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
                toggleOverlay(orgItem);
            }
        });
        addFab.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                // The new margin takes effect only after requestLayout; returning false leaves the
                // click open to other handlers.
                MenuItem refresh = menu.add(0, 1, 0, getContext().getString(R.string.move));
                refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // toggles the button between its raised and normal bottom margin
                        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)  v.getLayoutParams();
                        if(marginParams.bottomMargin !=200){
                            marginParams.bottomMargin = 200;
                        }else {
                            marginParams.bottomMargin = 32;
                        }

                        v.requestLayout();
                        return false;
                    }
                });
            }
        });

        addFab.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, final MotionEvent motionEvent) {
                // The event is recycled once this returns, so its action is read now.
                final int action = motionEvent.getAction();

                Log.e("onTouch fab", "motionEvent.getAction() " + motionEvent.getAction());
                Log.e("onTouch fab", "motionEvent.getPointerCount() " + motionEvent.getPointerCount());
                // Handler bound to the main looper, since touch events arrive on that thread.
                final Handler h = new Handler();
                final int delay = 250; //milliseconds

                // 250 ms after a move event, a second task scheduled 1000 ms later toggles the
                // margin between 200 and 32, using the value read at the first check. Returning
                // false leaves the event to the button's click and long-press handling.
                h.postDelayed(new Runnable() {
                    public void run() {
                        if (action == MotionEvent.ACTION_MOVE) {
                            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)  v.getLayoutParams();
                            if(marginParams.bottomMargin !=200){
                                h.postDelayed(new Runnable(){
                                    @Override
                                    public void run(){
                                        marginParams.bottomMargin = 200;
                                        v.requestLayout();
                                    }
                                }, 1000);
                            }
                            else {
                                h.postDelayed(new Runnable(){
                                    @Override
                                    public void run(){
                                        marginParams.bottomMargin = 32;
                                        v.requestLayout();
                                    }
                                }, 1000);
                            }
                            v.requestLayout();
                        }
                    }
                }, delay);
                return false;
            }
        });
        downloadFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Downloads the current item's source through VideoActivity.startDownload,
                    // then closes the overlay the same way toggleOverlay does. A failure, such as
                    // an empty list, is only logged.
                    VideoActivity.startDownload(getContext(), Uri.parse(MainActivity.downloadItems.get(currentIndex).getSrc()));

                    globLayout.setVisibility(View.GONE);
                    downloadFab.hide();
                    downloadText.setVisibility(View.GONE);
                    addFab.extend();
                    addFab.setIcon(getResources().getDrawable(R.drawable.ic_baseline_save_alt_24));
                    overlayShown = false;
                    setFabVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        return rootView;
    }




}
