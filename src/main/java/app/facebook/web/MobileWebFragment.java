/*
 * Hosts the mobile site in a WebView that is shared through static fields on MainActivity,
 * collects media URLs seen while pages load into the shared MainActivity.downloadItems list, and
 * shows a preview overlay from which an item can be viewed, played or downloaded. Page scripts
 * call back through the object registered as "HTMLOUT"; each callback posts to the main thread,
 * records the last reported source fields and calls addItem, while onLoadResource adds matching
 * resources directly. The add button and showImgMob both resolve an item with findItemIndex and
 * then call toggleOverlay, which relies on isPreviewShown and on the view fields bound in
 * onCreateView. The prev and next buttons move WebFragment.currentIndex through the list. Refresh
 * gestures reload only while MainActivity.mobileReloadBlocked is false; the WebViewClient sets
 * that flag on page start and clears it on finish or error.
 */
package app.facebook.web;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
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
import android.webkit.ConsoleMessage;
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
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.dallenia.app.facebook.desk.MainActivity;
import com.dallenia.app.facebook.desk.R;
import com.dallenia.app.facebook.desk.mybilling.SellingActivity;
import com.dallenia.app.facebook.desk.video.VideoActivity;

import navigation.BackPressHandler;

import model.MediaItem;

import com.bumptech.glide.request.RequestListener;

import uk.co.senab.photoview.PhotoViewAttacher;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

/**
 * Acts as a BackPressHandler: onBackPressed returns true only when it consumed the press by
 * closing the preview overlay.
 */
public class MobileWebFragment extends Fragment implements BackPressHandler {

    /**
     * Holds the most recently inflated layout; showSnackbar anchors to it and onBackPressed looks
     * its views up again from it, so both need onCreateView to have run.
     */
    static View rootView;

    /**
     * Last values reported by the script callbacks; the add button builds a MediaItem from these
     * four fields to find the item to preview.
     */
    private String imageSrc = "";
    private String imageAlt = "";
    private String imageDescr = "";
    private String imageUrl = "";
    /**
     * Last reported source; toggleOverlay joins it with the page URL when deciding whether a
     * preview may open, and clears it each time the overlay opens.
     */
    private String currentSrc = "";
    /**
     * Set by onReceivedError and read after a page finishes; while it is non-empty the splash
     * stays visible. It is cleared by the delayed error task or once more than two .php resources
     * have loaded.
     */
    private String errorText = "";

    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String VIDEO_EMBED_URL = "https://www.facebook.com/video/embed?video_id=" + MainActivity.mobilePageUrl;

    public static DownloadManager downloadManager = null;
    public static long downloadId = -1;

    ImageButton prevButton;
    ImageButton nextButton;
    ProgressBar progressBar;
    TextView altText;
    LinearLayout altLayout;

    LinearLayout interfaceLayout;
    /**
     * Static, so the open or closed state of the overlay outlives a single view; onCreateView
     * resets it to false.
     */
    static Boolean isPreviewShown = false;

    PhotoViewAttacher zoomAttacher;

    private SwipeRefreshLayout swipeRefresh;
    private SwipeRefreshLayout swipeRefreshAlt;

    private ConstraintLayout splashClickLayout;
    private RelativeLayout splashLayout;

    RelativeLayout globLayout;
    FloatingActionButton downFab;
    ExtendedFloatingActionButton addFab;
    TextView downText;
    ImageView previewImage;
    ImageView videoPlayIcon;

    /**
     * Defaults to 1 when the fragment is created without arguments.
     */
    private int sectionNumber = 1;

    /**
     * The action button's handler is empty, so pressing it only dismisses the bar; 3000 is passed
     * as a custom duration.
     */
    private void showSnackbar(String message) {
        Snackbar.make(MobileWebFragment.rootView, message, 3000)
                .setAction(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * Stores the section number in the arguments Bundle, so onCreate can read it again after the
     * fragment is recreated.
     */
    public static MobileWebFragment newInstance(int sectionNumber) {
        MobileWebFragment fragment = new MobileWebFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts the text on the clipboard as a plain-text clip, then confirms with a short toast.
     */
    private void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getContext(), getResources().getString(R.string.copied), Toast.LENGTH_SHORT).show();
    }

    /**
     * Order matters: JavaScript is enabled and this fragment is registered as "HTMLOUT" before any
     * page loads, and the clients are installed before loadUrl, so the first page's callbacks and
     * injected scripts reach this object.
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void setupWebView() {
        MainActivity.mobileWebSettings = MainActivity.mobileWebView.getSettings();
        MainActivity.mobileWebSettings.setJavaScriptEnabled(true);
        MainActivity.mobileWebView.addJavascriptInterface(MobileWebFragment.this, "HTMLOUT");

        // Sends a fixed user agent string to the site in place of the WebView default.
        MainActivity.mobileWebSettings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.1.1; en-gb; Build/KLP) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Safari/534.30");

        setupWebClients();

        MainActivity.mobileWebSettings.setDomStorageEnabled(true);
        MainActivity.mobileWebView.getSettings().setUseWideViewPort(true);
        // Pages loaded here cannot read local files through file URLs.
        MainActivity.mobileWebSettings.setAllowFileAccess(false);
        MainActivity.mobileWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        MainActivity.mobileWebView.loadUrl("https://m.facebook.com");
        // Records whatever getUrl() reports right after the load is started, as the home URL.
        MainActivity.mobileHomeUrl = MainActivity.mobileWebView.getUrl();
    }

    /**
     * Opens or closes the preview overlay depending on isPreviewShown. Opening needs a non-empty
     * list or a non-null item and a page that matches one of the photo or story patterns;
     * otherwise a toast explains why nothing opened. Any exception is printed and swallowed,
     * leaving the state flag as it was.
     */
    private void toggleOverlay(MediaItem item) {
        if (!isPreviewShown) {
            try {

                if (MainActivity.downloadItems.size() > 0 || item != null) {
                    {
                        // Joining currentSrc to the page URL lets the match come from either one,
                        // so a CDN source just reported by a script opens the preview even on a
                        // page whose own URL matches no photo pattern.
                        if (MainActivity.mobileWebView.getUrl().contains("/stories/")
                                || MainActivity.mobileWebView.getUrl().contains("/photo.php")
                                || MainActivity.mobileWebView.getUrl().contains("?photo_id=")
                                || (currentSrc + MainActivity.mobileWebView.getUrl()).contains("https://z-p3-scontent.ffbm1-1.fna.fbcdn.net/v/")
                                || (currentSrc + MainActivity.mobileWebView.getUrl()).contains("https://scontent.ffbm1-1.fna.fbcdn.net/v/")
                                || MainActivity.mobileWebView.getUrl().contains("/photos/")
                                || MainActivity.mobileWebView.getUrl().contains("/photo/")
                        ) {
                            // Clearing the source means the next open needs a fresh report or a
                            // photo-type page URL.
                            currentSrc = "";
                            globLayout.setVisibility(View.VISIBLE);
                            downFab.show();
                            downText.setVisibility(View.VISIBLE);
                            addFab.shrink();
                            addFab.setIcon(getResources().getDrawable(R.drawable.ic_baseline_cancel_24));
                            prevButton.setVisibility(View.VISIBLE);
                            nextButton.setVisibility(View.VISIBLE);
                            showItem(previewImage, altText, videoPlayIcon, progressBar, item);
                            setInterfaceHidden(false);
                            isPreviewShown = true;
                            return;
                        } else {
                            Toast.makeText(getContext(), getResources().getString(R.string.click_first_an_image), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Nothing is collected, so the navigation arrows are hidden and the toast text
                    // depends on whether MainActivity.pendingPermissions has entries.
                    prevButton.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.INVISIBLE);
                    if (MainActivity.pendingPermissions.size() > 0) {
                        Toast.makeText(getContext(), getResources().getString(R.string.network_no_compatible), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), getResources().getString(R.string.nothing), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // The closing steps are the same as those in onBackPressed, the backdrop click and the
            // download button.
            globLayout.setVisibility(View.GONE);
            downFab.hide();
            downText.setVisibility(View.GONE);
            addFab.extend();
            addFab.setIcon(getResources().getDrawable(R.drawable.ic_baseline_save_alt_24));
            setInterfaceHidden(true);
            isPreviewShown = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Views are looked up again from rootView before hiding, so the close works on the current
     * layout. The method returns true whenever the flag was set, even if hiding threw, so the
     * press is still consumed.
     */
    @Override
    public boolean onBackPressed() {
        if (isPreviewShown) {
            try {
                isPreviewShown = false;
                MainActivity.mobileWebView = rootView.findViewById(R.id.webViewMob);
                interfaceLayout = rootView.findViewById(R.id.interfaceFab);

                addFab = rootView.findViewById(R.id.add_fab);
                downFab = rootView.findViewById(R.id.fab_down);
                downText = rootView.findViewById(R.id.tv_down);
                globLayout = rootView.findViewById(R.id.lay_glob);
                globLayout.setVisibility(View.GONE);

                downFab.hide();
                downText.setVisibility(View.GONE);
                addFab.extend();
                setInterfaceHidden(true);
                addFab.setIcon(getContext().getResources().getDrawable(R.drawable.ic_baseline_save_alt_24));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Acts only when the current item's source contains "_n.mp4". The full source goes to
     * desktopPageUrl and the second underscore-separated part to mobilePageUrl; for "a_123_n.mp4"
     * that part is "123". The source is then passed to VideoActivity as the "Streaming" extra.
     * Taps on still images do nothing.
     */
    void playVideo() {
        VideoActivity.isFacebookWatch = true;

        if (MainActivity.downloadItems.get(WebFragment.currentIndex).getSrc().contains("_n.mp4")) {
            MainActivity.desktopPageUrl = MainActivity.downloadItems.get(WebFragment.currentIndex).getSrc();
            MainActivity.mobilePageUrl = MainActivity.downloadItems.get(WebFragment.currentIndex).getSrc().split("_")[1];

            Log.d("##DOW MOB data", MainActivity.desktopPageUrl);
            Log.d("##DOW MOB id", MainActivity.mobilePageUrl);
            Intent intent = new Intent(getContext(), VideoActivity.class);
            intent.putExtra("Streaming", MainActivity.desktopPageUrl);
            startActivity(intent);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button bar's space in the layout while it is hidden.
     */
    @SuppressLint("ResourceAsColor")
    void setInterfaceHidden(boolean flag) {
        interfaceLayout.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Fills the preview with one item: the caption text, the video marker, the image loaded with
     * Glide, zoom support, and tap handlers that try playback.
     */
    void showItem(ImageView imageView, TextView altText, ImageView videoPlayIcon, View progressBar, MediaItem item) {

        final String finalSrc = item.getSrc();

        String altString = item.getAlt();
        String descrString = item.getDescr();

        // A missing alt text falls back to the description, so alt "" with description "Beach"
        // gives the caption "[Beach]", a blank line, "Beach", a blank line and the source.
        if (!descrString.equals("") && altString.equals("")) {
            altString = descrString;
        }

        altString = "[" + altString + "]" + "\n\n";
        altString = altString + descrString + "\n\n";
        altString = altString + finalSrc + "\n";
        // An empty bracket appears only when both alt and description are empty; it is replaced by
        // the localized no-comments text.
        if (altString.contains("[]")) {
            altString = altString.replace("[]", "[" + getResources().getString(R.string.no_comments) + "]");
        }
        final String finalAltString = altString;
        Log.d("URL DISPLAYING MOB", finalSrc);

        // Uses the same "_n.mp4" test as playVideo, so the play icon appears only where a tap can
        // start playback.
        if (finalSrc.contains("_n.mp4")) {
            videoPlayIcon.setVisibility(View.VISIBLE);
        } else {
            videoPlayIcon.setVisibility(View.INVISIBLE);
        }

        SpannableString spannableString = new SpannableString(finalAltString);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The underline covers the whole caption to show that it can be tapped.
        spannableString.setSpan(underlineSpan, 0, spannableString.length(), 0);
        altText.setText(spannableString);
        // Tapping the caption opens a dialog with its web URLs linked; "copy URL" copies only the
        // source, while "copy" copies the whole caption.
        altText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SpannableString spannableText = new SpannableString(finalAltString);
                Linkify.addLinks(spannableText, Linkify.WEB_URLS);

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(spannableText)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.setNegativeButton(android.R.string.copyUrl, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        copyToClipboard(getContext(), finalSrc);
                    }
                });
                builder.setNeutralButton(android.R.string.copy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        copyToClipboard(getContext(), finalAltString);
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
                // The message view is looked up after show(), once the dialog's views exist, so
                // the linked URLs respond to taps.
                TextView hyperlink = alert.findViewById(android.R.id.message);
                hyperlink.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
        // The spinner stays visible until Glide reports success or failure; both listeners return
        // false, so Glide still applies its own result handling to the ImageView.
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(getContext())
                .load(finalSrc)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                        progressBar.setVisibility(View.INVISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        progressBar.setVisibility(View.INVISIBLE);
                        return false;
                    }
                })
                .into(imageView);

        // A new attacher is made on each call, adding pinch zoom to the image; a tap on the image
        // goes to playVideo, which ignores non-video sources.
        zoomAttacher = new PhotoViewAttacher(imageView);
        zoomAttacher.update();

        zoomAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v1) {
                playVideo();
            }
        });
        videoPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });
    }

    /**
     * Keeps the shared list free of "_fb50_" and "_fb20_" sources and of duplicate sources. An
     * existing entry with an empty alt takes the new alt, description and page URL; for example,
     * adding source A with alt "x" to a list that holds A with alt "" updates A and leaves the
     * size unchanged. New items with an empty source are never appended.
     */
    private void addItem(MediaItem item) {
        Boolean toAdd = true;
        for (int i = 0, size = MainActivity.downloadItems.size(); i < size; i++) {
            MediaItem itemInList = MainActivity.downloadItems.get(i);
            if (itemInList.getSrc().contains("_fb50_") || itemInList.getSrc().contains("_fb20_")) {
                MainActivity.downloadItems.remove(i);
                // After a removal the next element moves into slot i, so i and the cached size are
                // both stepped back to check that slot again.
                --size;
                --i;
                Log.d("addJsout removed MOB", itemInList.getSrc());
            }
        }
        for (MediaItem itemInList : MainActivity.downloadItems) {
            if (itemInList.getSrc().equals(item.getSrc())) {
                if (itemInList.getAlt().equals("")) {
                    itemInList.setAlt(item.getAlt());
                    itemInList.setDescr(item.getDescr());
                    itemInList.setPageUrl(item.getPageUrl());
                    Log.d("addJsoutMob seting", item.getSrc());
                }
                toAdd = false;
                break;
            }
        }
        if (toAdd && !item.getSrc().equals("")) {
            Log.d("addJsoutMob added", item.getSrc());
            MainActivity.downloadItems.add(item);
        }
    }

    /**
     * Counts loaded resources whose URL contains ".php"; from the third one on, each further
     * resource hides the splash and clears errorText.
     */
    int phpPageCount = 0;

    /**
     * Returns the list position of the item's source and stores it in WebFragment.currentIndex,
     * merging details into an existing entry or adding the item first. With list [A, B, C], B
     * gives 1; a new D is appended and its search gives 3. An empty source keeps the last index,
     * and an empty list gives 0.
     */
    int findItemIndex(MediaItem item) {
        int index = 0;
        if (MainActivity.downloadItems.size() > 0) {
            index = MainActivity.downloadItems.size() - 1;
            WebFragment.currentIndex = index;
            String imageSrc = item.getSrc();
            String imageAlt = item.getAlt();
            String imageDescr = item.getDescr();
            String imageUrl = item.getPageUrl();
            Boolean toAdd = true;
            for (MediaItem itemInList : MainActivity.downloadItems) {
                if (itemInList.getSrc().equals(imageSrc)) {
                    toAdd = false;
                    if (itemInList.getAlt().equals("")) {
                        itemInList.setAlt(imageAlt);
                        itemInList.setDescr(imageDescr);
                        itemInList.setPageUrl(imageUrl);
                    }
                    break;
                }
            }
            if (toAdd) {
                item = new MediaItem(imageSrc, imageAlt, imageDescr, imageUrl);
                addItem(item);
            }

            String url = imageSrc;
            // The size is read again here because addItem may have appended or removed entries.
            int size = MainActivity.downloadItems.size();
            if (!url.equals("")) {
                for (int i = 0; i < size; i++) {
                    String srcStr = MainActivity.downloadItems.get(i).getSrc();
                    if (srcStr.equals(url)) {
                        Log.d("IDSTRING## SS mob"
                                , url
                                        + "\n URL " + MainActivity.mobileWebView.getUrl()
                                        + "\n URL IN LIST " + MainActivity.downloadItems.get(i));
                        index = i;
                        WebFragment.currentIndex = index;
                        break;
                    }
                }
            }
        } else {
            WebFragment.currentIndex = 0;
            index = WebFragment.currentIndex;
        }

        return index;
    }

    /**
     * A long press on an image in the page adds a Download entry that queues the hit-test URL with
     * DownloadManager, with media scanning allowed and a notification on completion. An invalid
     * URL shows the failure toast instead; returning false leaves the menu item to normal
     * handling.
     */
    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        WebView.HitTestResult result = MainActivity.mobileWebView.getHitTestResult();

        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {

            contextMenu.setHeaderTitle(result.getExtra());

            contextMenu.add(0, 1, 0, getString(R.string.download)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    String DownloadImageURL = result.getExtra();
                    if (URLUtil.isValidUrl(DownloadImageURL)) {
                        DownloadManager.Request mRequest = new DownloadManager.Request(Uri.parse(DownloadImageURL));
                        mRequest.allowScanningByMediaScanner();
                        mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                        DownloadManager mDownloadManager = (DownloadManager) MainActivity.currentActivity.getSystemService(Context.DOWNLOAD_SERVICE);
                        mDownloadManager.enqueue(mRequest);
                        Toast.makeText(getContext(), getString(R.string.saved_successful), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getContext(), getString(R.string.download_faild), Toast.LENGTH_LONG).show();
                    }
                    return false;
                }
            });
        }

        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
    }

    /**
     * Installs the page client, the console client and the download listener on the shared
     * WebView; setupWebView calls it before the first load.
     */
    void setupWebClients() {
        MainActivity.mobileWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation goes through WebFragment.openOutside; when it returns true the
                // WebView does not load that URL itself.
                return WebFragment.openOutside(view.getContext(), url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Clearing the block allows swipe refreshes again, and the refresh request is
                // marked as served.
                MainActivity.mobileRefreshRequested = false;
                MainActivity.mobileReloadBlocked = false;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The splash is hidden only when no error was recorded, so a failed load
                        // keeps it over the error page.
                        swipeRefresh.setRefreshing(false);
                        swipeRefreshAlt.setRefreshing(false);
                        if (errorText.equals("")) {
                            splashLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                });

                // Each finished page gets four script bodies from SellingActivity, each run as an
                // immediately invoked function in the page, where the HTMLOUT interface can be
                // reached.
                view.loadUrl("javascript:(function(){" + SellingActivity.getSubscriptionMonthlyLabel(getContext()) + "})()");
                view.loadUrl("javascript:(function() { " + SellingActivity.getValueLabel(getContext()) + "})()");
                view.loadUrl("javascript:(function(){" + SellingActivity.getPackTwoLabel(getContext()) + "})()");
                view.loadUrl("javascript:(function(){" + SellingActivity.getPackThreeLabel(getContext()) + "})()");

            }

            // Runs for every resource the page requests, so the same bookkeeping and script
            // injection repeat many times per page.
            @Override
            public void onLoadResource(WebView view, String url) {
                Log.d("##URL MOB", url);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The counter and the splash are changed inside a task posted to the main
                        // looper.
                        if (url.contains(".php")) {
                            phpPageCount++;
                        }
                        if (phpPageCount > 2) {
                            errorText = "";
                            splashLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                // inject the helper scripts into the page
                view.loadUrl("javascript:(function prepareStatus(){" + SellingActivity.getSubscriptionMonthlyLabel(getContext()) + "})()");
                view.loadUrl("javascript:( window.onload=prepareStatus)()");

                view.loadUrl("javascript:(function prepareVideo(){" + SellingActivity.getValueLabel(getContext()) + "})()");
                view.loadUrl("javascript:( window.onload=prepareVideo)()");
                view.loadUrl("javascript:(function prepareImg(){" + SellingActivity.getPackTwoLabel(getContext()) + "})()");
                view.loadUrl("javascript:( window.onload=prepareImg)()");
                view.loadUrl("javascript:(function prepareImgMulti(){" + SellingActivity.getPackThreeLabel(getContext()) + "})()");
                view.loadUrl("javascript:( window.onload=prepareImgMulti)()");

                // Resources under either of the two CDN path prefixes become items with empty alt
                // and description and the current page URL; webm files and the jpg or png variants
                // with an "stp" parameter are skipped, matching the filter in setsrcJsD.
                if ((url.contains("https://z-p3-scontent.ffbm1-1.fna.fbcdn.net/v/t39.30808-6/")
                        || url.contains("https://scontent.ffbm1-1.fna.fbcdn.net/v/t39.30808-6/"))
                        && (!url.contains("_n.webm")
                        && !url.contains("n.jpg?stp=")
                        && !url.contains("n.png?stp=")
                )
                ) {
                    String imageSrc = url;
                    String imageAlt = "";
                    String imageDescr = "";
                    String imageUrl = view.getUrl();
                    MediaItem item = new MediaItem(imageSrc, imageAlt, imageDescr, imageUrl);
                    Log.d("##RES MOB ADDED", url);
                    addItem(item);
                }
                // These prefixes are only logged; nothing is added here.
                if (url.contains("https://scontent-lga3-1.xx.fbcdn.net/v/")
                        || url.contains("https://scontent.ffbm1-1.fna.fbcdn.net/v/")
                ) {
                    Log.d("##RES MOB ADDED FAX", url);
                }
            }

            // While a page loads, reloads from swipe gestures are blocked and the splash and both
            // spinners are shown.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                Log.d("##URL MOB STARRRR", url);
                MainActivity.mobileReloadBlocked = true;

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        splashLayout.setVisibility(View.VISIBLE);
                        swipeRefresh.setRefreshing(true);
                        swipeRefreshAlt.setRefreshing(true);
                    }
                });
            }

            // Shows the error text, stores it in errorText and lifts the reload block. If
            // onPageFinished runs in between, it sees the stored text and leaves the splash up;
            // 500 later the delayed task stops the spinners, shows the splash and clears the text.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showSnackbar(description);
                Log.d("onReceivedError", description);
                errorText = description;
                MainActivity.mobileReloadBlocked = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                        swipeRefreshAlt.setRefreshing(false);
                        if (!errorText.equals("")) {
                            splashLayout.setVisibility(View.VISIBLE);
                            errorText = "";
                        }
                    }
                }, 500);
            }
        });
        // Returning true marks each console message as handled after it is logged here.
        MainActivity.mobileWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("WebView MOB ACMEAPPS", consoleMessage.message());
                return true;
            }
        });
        // File downloads the page starts are handed to VideoActivity.startDownload; a failure is
        // printed and its text shown in a toast.
        MainActivity.mobileWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    VideoActivity.startDownload(getContext(), Uri.parse(url));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "" + e, Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Bridge methods are called by the WebView off the main thread, so this one and the others
     * below post their UI work to the main looper; this one shows the received text as a toast.
     */
    @JavascriptInterface
    public void processAdding(final String value) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("######processAdding ", value);
                Toast.makeText(MainActivity.currentActivity, value, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Records the reported values, stores the item with data as its alt and userId as its
     * description, then opens VideoActivity streaming src, with src kept in desktopPageUrl and id
     * in mobilePageUrl.
     */
    @JavascriptInterface
    public void processVideo(final String src, final String id, final String data, final String userId, final String resUrl) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                imageSrc = src;
                imageAlt = id;
                imageDescr = userId;
                imageUrl = resUrl;
                currentSrc = src;

                Log.d("##DOW MOB data", src);
                Log.d("##DOW MOB id", id);

                MediaItem item = new MediaItem(src, data, userId, resUrl);
                addItem(item);

                Toast.makeText(
                        MainActivity.currentActivity
                        , getString(R.string.loading)
                        , Toast.LENGTH_SHORT).show();

                MainActivity.desktopPageUrl = src;
                MainActivity.mobilePageUrl = id;
                Intent intent = new Intent(getContext(), VideoActivity.class);

                VideoActivity.isFacebookWatch = true;
                intent.putExtra("Streaming", MainActivity.desktopPageUrl);
                startActivity(intent);
            }
        });

    }

    /**
     * Both swipe layouts behave the same way: they reset the load, back and menu flags and request
     * a refresh, but reload only when no page load is running. A swipe during a load therefore
     * only sets mobileRefreshRequested, which onPageFinished clears.
     */
    void setupRefreshListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(true);
                MainActivity.mobileLoaded = false;
                MainActivity.mobileBackLocked = false;
                MainActivity.mobileMenuHidden = false;

                MainActivity.mobileRefreshRequested = true;
                if (!MainActivity.mobileReloadBlocked) {
                    MainActivity.mobileWebView.reload();
                }
            }
        });
        swipeRefreshAlt.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshAlt.setRefreshing(true);
                MainActivity.mobileLoaded = false;
                MainActivity.mobileBackLocked = false;
                MainActivity.mobileMenuHidden = false;

                MainActivity.mobileRefreshRequested = true;
                if (!MainActivity.mobileReloadBlocked) {
                    MainActivity.mobileWebView.reload();
                }
            }
        });
        // All four colour slots get the same colour, so the spinner keeps one colour.
        swipeRefresh.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_blue_bright));
        swipeRefreshAlt.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_blue_bright));
    }

    /**
     * Records the reported values and the current source even when the item is skipped, so
     * toggleOverlay can still match the source. Sources with "n.jpg?stp=" or "n.png?stp=" are not
     * added.
     */
    @JavascriptInterface
    public void setsrcJsD(final String src, final String alt, final String ds, final String url) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("######setSrcJsD MOB", src);
                Log.d("######setAltJsD MOB", alt);
                Log.d("######setDescrJsD MOB", ds);
                Log.d("######setUrlJsD MOB", url);
                imageSrc = src;
                imageAlt = alt;
                imageDescr = ds;
                imageUrl = url;
                currentSrc = imageSrc;
                if (imageSrc.indexOf("n.jpg?stp=") == -1
                        && imageSrc.indexOf("n.png?stp=") == -1
                ) {
                    MediaItem item = new MediaItem(imageSrc, imageAlt, imageDescr, imageUrl);
                    addItem(item);
                }
            }
        });
    }

    /**
     * Shows the received string in a dialog that can only be closed with OK.
     */
    @JavascriptInterface
    public void showHTML(final String html) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("######showHTML MOB", html);
                new AlertDialog.Builder(getContext())
                        .setTitle("HTML")
                        .setMessage(html)
                        .setPositiveButton(android.R.string.ok, null)
                        .setCancelable(false).create().show();
            }
        });
    }

    /**
     * A tap reported from the page adds the item, finds its position with findItemIndex (which
     * also moves WebFragment.currentIndex), then toggles the overlay, so the overlay opens on that
     * item or closes if already open. With an empty source and an empty list, the item stays null
     * and the toggle shows the nothing-found toast.
     */
    @JavascriptInterface
    public void showImgMob(final String src, final String alt, final String descr, final String url) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {


                Log.d("##showImgMobMOB src", src);
                Log.d("##showImgMobMOB alt", alt);
                Log.d("##showImgMobMOB descr", descr);
                Log.d("##showImgMobMOB url", url);

                imageSrc = src;
                imageAlt = alt;
                imageDescr = descr;
                imageUrl = url;
                currentSrc = imageSrc;

                MediaItem item = null;

                MediaItem itemStart = new MediaItem(imageSrc, imageAlt, imageDescr, imageUrl);
                addItem(itemStart);

                if (MainActivity.downloadItems.size() > 0) {
                    try {
                        item = MainActivity.downloadItems.get(
                                findItemIndex(
                                        new MediaItem(
                                                imageSrc,
                                                imageAlt,
                                                imageDescr,
                                                imageUrl)
                                )
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    toggleOverlay(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Reads the section number when arguments were supplied; otherwise the default of 1 stays.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved in the static field before anything else, because showSnackbar and onBackPressed
        // find views through it.
        rootView = inflater.inflate(R.layout.frgmt_web_mob, container, false);

        // The WebView is published on MainActivity before setupWebView, which configures it
        // through that field; the swipe and splash fields are bound first because the client
        // callbacks use them.
        MainActivity.mobileWebView = rootView.findViewById(R.id.webViewMob);
        registerForContextMenu(MainActivity.mobileWebView);
        interfaceLayout = rootView.findViewById(R.id.interfaceFab);

        swipeRefresh = rootView.findViewById(R.id.swipe);
        swipeRefreshAlt = rootView.findViewById(R.id.swipe2);
        splashClickLayout = rootView.findViewById(R.id.splashLayClick);
        splashLayout = rootView.findViewById(R.id.splashLay);
        // Tapping the splash shows the bottom bar unless it is flagged hidden, and schedules
        // hiding it with a value of 5000.
        splashClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MainActivity.bottomBarHidden) {
                    MainActivity.showBottomBar();
                    MainActivity.scheduleBarHide(5000);
                }
            }
        });
        setupWebView();
        setupRefreshListeners();

        previewImage = rootView.findViewById(R.id.ivPreview);
        prevButton = rootView.findViewById(R.id.imgBtnPrev);
        nextButton = rootView.findViewById(R.id.imgBtnNext);
        progressBar = rootView.findViewById(R.id.pb);
        videoPlayIcon = rootView.findViewById(R.id.ivVideoPlay);

        altText = rootView.findViewById(R.id.tv_alt);
        altLayout = rootView.findViewById(R.id.lay_alt);
        // Empty click handlers make these layouts consume taps, so taps do not pass through to the
        // views behind them.
        altLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        interfaceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The arrows start visible only when at least two items were already collected.
        if (MainActivity.downloadItems.size() > 1) {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            prevButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        }

        // Steps back one item, never below 0, and hides the back arrow at the start; from index 1
        // it shows item 0, hides prev and shows next.
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WebFragment.currentIndex >= 1) {
                    WebFragment.currentIndex--;

                }
                nextButton.setVisibility(View.VISIBLE);
                showItem(previewImage, altText, videoPlayIcon, progressBar, MainActivity.downloadItems.get(WebFragment.currentIndex));
                if (WebFragment.currentIndex == 0) {
                    prevButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Steps forward one item, never past the last one; with three items and index 1 it moves
        // to 2, shows that item and hides next.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WebFragment.currentIndex < MainActivity.downloadItems.size() - 1) {
                    WebFragment.currentIndex++;
                }
                prevButton.setVisibility(View.VISIBLE);
                if (WebFragment.currentIndex == MainActivity.downloadItems.size() - 1) {
                    nextButton.setVisibility(View.INVISIBLE);
                }

                showItem(previewImage, altText, videoPlayIcon, progressBar, MainActivity.downloadItems.get(WebFragment.currentIndex));
            }
        });

        // The overlay starts closed; the static flag is reset because it outlives earlier views.
        addFab = rootView.findViewById(R.id.add_fab);
        downFab = rootView.findViewById(R.id.fab_down);
        downText = rootView.findViewById(R.id.tv_down);
        globLayout = rootView.findViewById(R.id.lay_glob);
        globLayout.setVisibility(View.GONE);
        downFab.setVisibility(View.GONE);
        downText.setVisibility(View.GONE);
        isPreviewShown = false;
        addFab.extend();
        // Finds the item from the last reported source fields, then opens or closes the overlay;
        // with an empty list, item stays null and toggleOverlay shows why nothing opened.
        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MediaItem item = null;
                if (MainActivity.downloadItems.size() > 0) {
                    try {
                        item = MainActivity.downloadItems.get(
                                findItemIndex(
                                        new MediaItem(
                                                imageSrc,
                                                imageAlt,
                                                imageDescr,
                                                imageUrl)
                                )
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                toggleOverlay(item);
            }
        });

        // A long press switches the button's bottom margin between 200 and 32 as the menu is
        // built, and the "move" entry switches it again; from 32 the long press gives 200, and
        // choosing move returns it to 32.
        addFab.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu contextMenu, final View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                final ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                if (p.bottomMargin != 200) {
                    p.bottomMargin = 200;
                } else {
                    p.bottomMargin = 32;
                }
                view.requestLayout();

                contextMenu.add(0
                                , 1
                                , 0
                                , getContext().getString(R.string.move))
                        .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                final ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                                if (p.bottomMargin != 200) {
                                    p.bottomMargin = 200;
                                } else {
                                    p.bottomMargin = 32;
                                }
                                view.requestLayout();
                                return false;
                            }
                        });
            }
        });

        addFab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                // The event is recycled once this returns, so its action is read now.
                final int action = motionEvent.getAction();
                // Returning false at the end leaves click and long-press handling to the button.
                Log.e("onTouch fab", "motionEvent.getAction() " + motionEvent.getAction());
                Log.e("onTouch fab", "motionEvent.getPointerCount() " + motionEvent.getPointerCount());
                // For a move event, the margin switch waits 250 before checking and 1000 more
                // before applying, switching between 200 and 32.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (action == MotionEvent.ACTION_MOVE) {
                            final ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                            if (p.bottomMargin == 200) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        p.bottomMargin = 32;
                                        view.requestLayout();
                                    }
                                }, 1000);
                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        p.bottomMargin = 200;
                                        view.requestLayout();
                                    }
                                }, 1000);
                            }
                            view.requestLayout();
                        }
                    }
                }, 250);
                return false;
            }
        });
        // Starts the download of the item at WebFragment.currentIndex and then closes the overlay;
        // if that throws, the overlay stays open.
        downFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    VideoActivity.startDownload(getContext(), Uri.parse(MainActivity.downloadItems.get(
                            WebFragment.currentIndex
                    ).getSrc()));
                    globLayout.setVisibility(View.GONE);
                    downFab.hide();
                    downText.setVisibility(View.GONE);
                    addFab.extend();
                    addFab.setIcon(getResources().getDrawable(R.drawable.ic_baseline_save_alt_24));
                    isPreviewShown = false;
                    setInterfaceHidden(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // Tapping the backdrop closes the overlay with the same steps as onBackPressed.
        globLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                globLayout.setVisibility(View.GONE);
                downFab.hide();
                downText.setVisibility(View.GONE);
                addFab.extend();
                addFab.setIcon(getResources().getDrawable(R.drawable.ic_baseline_save_alt_24));
                isPreviewShown = false;
                setInterfaceHidden(true);
            }
        });
        return rootView;

    }

}
