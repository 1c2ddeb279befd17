/*
 * Splash screen that, on first run, shows a non-cancelable policy dialog and stores the user's
 * consent in AdPolicy. After consent it waits half a second, then queues a reload of shared status
 * lists from the media store database on the main thread. In between it starts a billing
 * connection that updates the subscription flag, and then it starts MainActivity unless
 * mainLaunchBlocked is set. The loaded lists are public statics: category 1 rows fill the fb
 * lists, and category 2 rows fill the wa lists and StatusFragment.savedItems.
 */
package com.dallenia.app.facebook.desk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import app.status.gallery.StatusFragment;
import app.media.files.StatusItem;
import app.media.files.StatusMeta;
import app.mediastore.MediaStoreDatabase;
import preferences.AdPolicy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Splash extends AppCompatActivity {

    /**
     * Checked just before MainActivity is started, and when it is true at that moment the splash
     * opens nothing; being static, it outlives any single splash instance.
     */
    public static boolean mainLaunchBlocked=false;

    Handler handler;
    boolean billingReady=false;
    /**
     * Preference store that holds the consent flag and receives the subscription state from the
     * purchase query.
     */
    AdPolicy prefs;
    BillingClient billingClient;
    int pendingCount=0;
    private int loadedCount=0;

    /**
     * Shared with other screens. The loader clears them, and StatusFragment.savedItems, before
     * filling them again.
     */
    public static List<StatusItem> cachedFbItems = new ArrayList<>();
    /**
     * Per-path interaction records for category 1 rows, searched by findFolderByPath when each
     * category 1 item is built; waActionRecords plays the same part for category 2.
     */
    public static List<StatusMeta> fbActionRecords = new ArrayList<>();
    public static List<StatusItem> cachedWaItems = new ArrayList<>();
    public static List<StatusMeta> waActionRecords = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        billingReady=false;
        // Reset here so that a block set during an earlier launch does not stop this one.
        mainLaunchBlocked=false;

        handler=new Handler();

        prefs = new AdPolicy(Splash.this);
        // Posted, so the consent check and any dialog run after onCreate has returned, on a later
        // turn of the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
            boolean accord_contrat = prefs.getBoolean("accord_contrat");


            // Until the user has agreed once, show the policy dialog; after that, go straight to
            // the delayed start.
            if(accord_contrat==false){
                AlertDialog.Builder builder = new AlertDialog.Builder(Splash.this);
                builder.setMessage(R.string.accord_policy);
                // Not cancelable and with a single button, so the only way past the dialog is that
                // button, which stores the flag before continuing.
                builder.setCancelable(false);
                builder.setNegativeButton(
                        R.string.contunue,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                prefs.putBoolean("accord_contrat", true);
                                dialog.cancel();

                                if(prefs.getBoolean("accord_contrat")) {
                                    startAfterDelay();
                                }

                            }
                        });


                Dialog dialog = builder.create();
                dialog.show();
                // The message view exists only once the dialog is shown, so it is looked up after
                // show(); the movement method makes links in the policy text clickable.
                TextView textView = dialog.findViewById(android.R.id.message);
                textView.setMovementMethod(LinkMovementMethod.getInstance());



            }else{
                startAfterDelay();
            }
            }
        });

    }

    private static void onPurchasesUpdated(BillingResult billingResult, List purchases) {

        // Purchase updates are not handled here.

    }
    /**
     * Builds a BillingClient, keeps it in the field and starts connecting. The outcome arrives
     * later through the state listener, which queries subscription purchases on success and writes
     * the result to prefs.
     */
    void setupBilling(){

        BillingClient billingClient = BillingClient
                .newBuilder(Splash.this)
                .enablePendingPurchases()
                .setListener((billingResult, purchases) -> onPurchasesUpdated(billingResult, purchases))
                .build();
        this.billingClient = billingClient;

        BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync("subs", (result, purchases) -> handlePurchases(result, purchases));

                }

                // Set whatever the response code is, so a failed setup still counts as ready.
                billingReady = true;
            }

            @Override
            public void onBillingServiceDisconnected() {
                billingReady = true;
            }


            private void handlePurchases(BillingResult billingResult, List purchases) {

                // Each purchase in the list overwrites the flag, so the last one decides: a
                // matching purchase followed by any other purchase leaves it false. An empty list
                // or a failed query leaves it unchanged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

                        for (Purchase purchase : (List<Purchase>) purchases) {

                            // A purchase counts only when its SKUs include this product id and its
                            // state is PURCHASED, so a pending purchase of the same product also
                            // sets the flag false.
                            if (purchase.getSkus().contains("abonnement3")
                                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                Log.d("SubTest",purchase+"");
                                prefs.setSubscribed(true);
                            } else {
                                prefs.setSubscribed(false);
                            }
                        }
                    }

            }

        };

            billingClient.startConnection(billingClientStateListener);

        // Set right after the connection is requested, without waiting for the listener, so the
        // check in startAfterDelay sees true as soon as this returns.
        billingReady = true;
    }
    /**
     * Waits 500 ms, then queues the database load and, behind it, the switch to MainActivity on
     * the main thread; billing setup is started between the two posts.
     */
    private void startAfterDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                     // Posted rather than called, so it runs after this runnable returns and ahead
                     // of the launch runnable posted below, which sits later in the same queue.
                     new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {


                                loadFilesFromDatabase();
                            }
                        });
                setupBilling();
                if(billingReady) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (!mainLaunchBlocked) {
                                // A further post moves the start of MainActivity behind any
                                // messages queued in the meantime.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent mainIntent = new Intent(Splash.this.getApplicationContext(), MainActivity.class);

                                        Splash.this.startActivity(mainIntent);

                                        // Finishing removes the splash from the back stack, so
                                        // Back from MainActivity does not return here.
                                        Splash.this.finish();
                                    }
                                });

                            }
                        }
                    });
                }
            }
        }, 500);
    }

    /**
     * Linear search by exact path where the first match wins among duplicates; no match gives a
     * new empty StatusMeta rather than null, so callers can pass the result straight to
     * StatusItem.
     */
    private StatusMeta findFolderByPath (String path, List<StatusMeta> folders)
    {
        for (StatusMeta folder: folders) {
            if (folder.getPath().equals(path))
                return folder;
        }
        return  new StatusMeta();
    }
    /**
     * Rebuilds the shared lists in three reads: interaction rows into the per-category record
     * lists, then two passes over the file rows so that, within each category, files with an
     * impression action come before files without one.
     */
    private void loadFilesFromDatabase() {
        MediaStoreDatabase mediaStoreDatabase = new MediaStoreDatabase(this);
        SQLiteDatabase database;
        // fbItems gets a fresh empty list and is not filled here, while the other shared lists are
        // cleared in place, so existing references to them see the reload.
        StatusFragment.fbItems = new ArrayList<>();
        cachedFbItems.clear();
        cachedWaItems.clear();
        fbActionRecords.clear();
        waActionRecords.clear();
        StatusFragment.savedItems.clear();

        database = mediaStoreDatabase.getReadableDatabase();

        Cursor fileCursor = mediaStoreDatabase.queryAllFilePaths();
        Cursor personalizationCursor = mediaStoreDatabase.queryAllInteractions();

        try {
            // Rows with a category other than 1 or 2 are read but kept in neither list.
            while (personalizationCursor.moveToNext()) {
                int _category = personalizationCursor.getInt(personalizationCursor.getColumnIndex(MediaStoreDatabase.idPagerColumn));
                String _category_name = personalizationCursor.getString(personalizationCursor.getColumnIndex(MediaStoreDatabase.descriptionPagerColumn));
                String _folderPath = personalizationCursor.getString(personalizationCursor.getColumnIndex(MediaStoreDatabase.pathColumn));
                String _isFavorite = personalizationCursor.getString(personalizationCursor.getColumnIndex(MediaStoreDatabase.favoriteStatusColumn));
                String _viewed = personalizationCursor.getString(personalizationCursor.getColumnIndex(MediaStoreDatabase.historyColumn));
                int _impressionAction = personalizationCursor.getInt(personalizationCursor.getColumnIndex(MediaStoreDatabase.impressionActionColumn));


                if (_category == 1)
                    fbActionRecords.add(new StatusMeta( _category, _category_name, _folderPath, _impressionAction, _isFavorite, _viewed));

                if (_category == 2)
                    waActionRecords.add(new StatusMeta( _category, _category_name, _folderPath, _impressionAction, _isFavorite, _viewed));


            }

            // Each category numbers its items separately across both passes.
            int primaryCount = 0;
            // Example: category 1 rows A with action 0 and B with action 2 give B number 1 in the
            // first pass and A number 2 in the second.
            int secondaryCount = 0;

            // First pass: files with an impression action.
            while (fileCursor.moveToNext()) {
                int _category = fileCursor.getInt(fileCursor.getColumnIndex(MediaStoreDatabase.idPagerColumn));
                String _filePath = fileCursor.getString(fileCursor.getColumnIndex(MediaStoreDatabase.pathColumn));
                File _file = new File(_filePath);
                String _uriPath = fileCursor.getString(fileCursor.getColumnIndex(MediaStoreDatabase.uriPathColumn));

                String _isSaved = fileCursor.getString(fileCursor.getColumnIndex(MediaStoreDatabase.isStatusSavedColumn));
                int _impressionAction = fileCursor.getInt(fileCursor.getColumnIndex(MediaStoreDatabase.impressionActionColumn));

                // Only the exact string "1" marks a file as saved; any other value counts as
                // unsaved.
                boolean isSaved = _isSaved.equals("1");

                // Negative action values match neither this test nor the == 0 test of the second
                // pass, so such files are skipped.
                if (_impressionAction >= 1) {
                    if (_category == 1) {
                        primaryCount++;
                        cachedFbItems.add(new StatusItem(this, primaryCount, _file, _file.getPath(), _file.getName(), Uri.parse(_uriPath), isSaved, true, findFolderByPath(_file.getPath(), fbActionRecords)));
                    }

                    if (_category == 2) {
                        secondaryCount++;
                        StatusItem item = new StatusItem(this, secondaryCount, _file, _file.getPath(), _file.getName(), Uri.parse(_uriPath), isSaved, true, findFolderByPath(_file.getPath(), waActionRecords));
                        cachedWaItems.add(item);
                        // Only category 2 items feed the saved list; category 1 items are never
                        // added to it.
                        if (isSaved) {
                            StatusFragment.savedItems.add(item);
                        }

                    }
                }
            }

            // Second pass: files without an impression action.
            fileCursor.close();
            // A fresh cursor restarts at the first file row for the second pass.
            fileCursor = mediaStoreDatabase.queryAllFilePaths();

            while (fileCursor.moveToNext()) {
                int _category = fileCursor.getInt(fileCursor.getColumnIndex(MediaStoreDatabase.idPagerColumn));
                String _filePath = fileCursor.getString(fileCursor.getColumnIndex(MediaStoreDatabase.pathColumn));
                File _file = new File(_filePath);
                String _uriPath = fileCursor.getString(fileCursor.getColumnIndex(MediaStoreDatabase.uriPathColumn));

                String _isSaved = fileCursor.getString(fileCursor.getColumnIndex(MediaStoreDatabase.isStatusSavedColumn));
                int _impressionAction = fileCursor.getInt(fileCursor.getColumnIndex(MediaStoreDatabase.impressionActionColumn));

                boolean isSaved = _isSaved.equals("1");

                if (_impressionAction == 0) {
                    if (_category == 1) {
                        primaryCount++;
                        // Same construction as the first pass, except the boolean argument is
                        // false here where the first pass passes true.
                        cachedFbItems.add(new StatusItem(this, primaryCount, _file, _file.getPath(), _file.getName(), Uri.parse(_uriPath), isSaved, false, findFolderByPath(_file.getPath(), fbActionRecords)));
                    }

                    if (_category == 2) {
                        secondaryCount++;
                        StatusItem item = new StatusItem(this, secondaryCount, _file, _file.getPath(), _file.getName(), Uri.parse(_uriPath), isSaved, false, findFolderByPath(_file.getPath(), waActionRecords));
                        cachedWaItems.add(item);
                        if (isSaved) {
                            StatusFragment.savedItems.add(item);
                        }

                    }
                }
            }

        } finally {
            // Closes whichever cursors are still open, also after an exception, and then the
            // database obtained above.
            if (fileCursor != null) {
                if (!fileCursor.isClosed())
                    fileCursor.close();
            }
            if (personalizationCursor != null) {
                if (!personalizationCursor.isClosed())
                    personalizationCursor.close();
            }
            database.close();

        }


    }


}
