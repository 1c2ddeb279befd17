/*
 * Shows two status galleries in a swipe-to-refresh grid: section 1 is built from fbItems and
 * section 2 from waItems, and the section number in the fragment arguments picks which.
 * onCreateView calls startLoad, which after 100 ms runs a LoadTask. On the task's worker thread,
 * load fills the section's list from stored records, the Splash caches or a file scan, then
 * sortItems orders it; onPostExecute then calls render to build the adapters. For section 2,
 * render then starts a second LoadTask: its onBackgroundLoaded appends scoped entries from API 30,
 * and its onLoadFinished rebuilds the adapters. Item lists, adapters, recycler views and directory
 * paths are static fields shared by every instance, and initPaths must run before any scan reads
 * the paths.
 */
package app.status.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteClosable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import listeners.ItemsLoader;
import listeners.ListRenderer;
import listeners.LoadBackgroundListener;
import listeners.LoadFinishListener;

import app.media.files.MediaAdapter;
import app.media.files.ScrollListener;
import app.media.files.StatusAdapter;
import app.media.files.StatusItem;
import app.media.files.StatusMeta;
import app.media.files2.FileSelector;
import app.media.files2.PathResolver;
import app.mediastore.MediaStoreDatabase;

import com.dallenia.app.facebook.desk.MainActivity;
import com.dallenia.app.facebook.desk.R;
import com.dallenia.app.facebook.desk.Splash;
import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import androidx.documentfile.provider.DocumentFile;

public class StatusFragment  extends Fragment implements ItemsLoader, ListRenderer, LoadBackgroundListener, LoadFinishListener{

    /**
     * Static, so the lists outlive any one view and are shared with every instance. load and
     * onBackgroundLoaded assign new lists to fbItems and waItems instead of clearing them, so an
     * adapter built earlier keeps showing the list it was given until render or onLoadFinished
     * builds new adapters.
     */
    public static  List<StatusItem> fbItems = new ArrayList<>();
    public static  List<StatusItem> waItems = new ArrayList<>();
    /**
     * Rebuilt by loadSavedItems and appended to by loadWaRecords; isSaved matches file names
     * against it.
     */
    public static  List<StatusItem> savedItems = new ArrayList<>();
    public static  List<StatusItem> pendingItems = new ArrayList<>();

    /**
     * Read only by loadWaStatusFilesScoped; nothing in this class adds to these three lists.
     */
    public static List<DocumentFile> waPrimaryPaths = new ArrayList<>();
    public static List<DocumentFile> businessPaths = new ArrayList<>();
    public static List<DocumentFile> gbPaths = new ArrayList<>();
    /**
     * Static so onConfigurationChanged can swap adapters on whatever view the section last
     * created; each is reassigned on every render and rotation, and waGridAdapter also in
     * onLoadFinished.
     */
    public static StatusAdapter fbGridAdapter;
    public static StatusAdapter waGridAdapter;
    /**
     * Set in onCreateView when sectionNumber is 1, and waRecyclerView when it is 2; code that runs
     * before that assignment sees null or the view of an earlier instance.
     */
    public static RecyclerView fbRecyclerView;
    public static RecyclerView waRecyclerView;

    /**
     * 1 selects the fb grid and 2 the wa grid; any other value makes onCreateView return a null
     * view and load return without sorting.
     */
    private int sectionNumber = 1;

    View rootView =  null;
    /**
     * Created in onCreateView and used by load to write scanned items back through
     * replaceFilePaths; the record readers open their own MediaStoreDatabase instead.
     */
    MediaStoreDatabase dbHelper ;

    RecyclerFastScroller fastScroller;

    /**
     * Column count of the grid, 2 in portrait and 4 in landscape once onConfigurationChanged has
     * run; render reads it, and being static, a rotation also sets the span for the next render of
     * every instance.
     */
    public static int gridSpan = 2 ,gridSpanAlt = 10 ;
    private FileSelector fbFileScanner = new FileSelector(true);
    private FileSelector waFileScanner = new FileSelector(true);
    /**
     * List adapters handed to the StatusAdapter grid adapters; render and onLoadFinished recreate
     * them over the current item list, while rotation reuses them.
     */
    public  static MediaAdapter fbListAdapter ;
    public  static MediaAdapter waListAdapter ;
    private TextView emptyText,emptyHintText;
    private LinearLayout emptyLayout;
    private ImageView emptyIcon;
    private ProgressBar progressBar;

    /**
     * bestRank is the running position counter that sortItems resets to 0 and that each promoted
     * copy and each kept item increments; bestCount counts the copies promoted in the current
     * sortAndSelect.
     */
    private int bestRank = 0;
    private int bestCount = 0;
    public static boolean firstLoadFb = true ;
    public static boolean firstLoadWa = true ;
    /**
     * Cap on promoted copies per sort. With 60 candidates that have impressions, the 52 with the
     * largest positive last-viewed values become copies and the other 8 stay among the remaining
     * items.
     */
    public static int maxBestItems = 52 ;


    /**
     * Mirror the spinner state of each section; they are only assigned and passed on to
     * swipeLayout and updateEmptyState, never tested.
     */
    boolean fbRefreshing = false;
    boolean waRefreshing = false;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    private SwipeRefreshLayout swipeLayout;
    /**
     * First visible grid position saved by the scroll listener from render and restored after each
     * adapter rebuild, including rotation.
     */
    int fbScrollPos = 0;
    int waScrollPos = 0;
    /**
     * Directory paths filled by initPaths, which startLoad calls before every load; the scans read
     * them on the worker thread.
     */
    static String  whatsAppDir;
    static String whatsAppBusinessDir;
    static String gbWhatsAppDir;
    static String waStatusDir;
    static String businessStatusDir;
    static String gbStatusDir;
    static String waMediaDir ;
    static String businessMediaDir ;
    static String gbMediaDir ;
    static String downloadsWhatsAppDir;
    static String gbStatusesDir;
    static String facebookDownloadDir;
    static String facebookPicturesDir;
    static String facebookDcimDir;
    static String whatsAppResourcesDir ;
    static String downloadsDir ;

    /**
     * The section number travels in the arguments under "section_number", which the framework
     * keeps across fragment recreation; onCreate, onCreateView and onConfigurationChanged read it
     * back.
     */
    public static StatusFragment newInstance(int sectionNumber) {
        StatusFragment fragment = new StatusFragment();
        Bundle args = new Bundle();

        //bundle this number to the fragment
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Rewrites items in place in three groups: status folders, then up to maxBestItems promoted
     * copies in decreasing last-viewed order, then every other item in its original order,
     * renumbered from 1. Example: [folder A, B whose refreshImpressions() is 2 and
     * refreshLastViewed() is "30", C whose refreshImpressions() is 0] becomes A at 1, a copy of B
     * at 2 and C at 3. B itself is dropped because selection marked it history and its path is
     * among the promoted ones.
     */
    private void sortItems(List<StatusItem> items) {
        bestRank = 0;
        List<StatusItem> sortedItems = new ArrayList<>();

        // 1. Ajoute d’abord les dossiers Statuts
        List<StatusItem> statusFolders = new ArrayList<>();
        for (StatusItem item : items) {
            if (item.isStatusFolder()) {
                item.setPosition(++bestRank);
                statusFolders.add(item);
            }
        }
        sortedItems.addAll(statusFolders);

        // 2. Tri par récence
        sortAndSelect(items, sortedItems);

        // 3. Ajoute le reste
        List<String> promotedPaths = new ArrayList<>();
        // Copies sit right after the folders, so this sublist holds exactly the promoted copies.
        // The contains check below is a linear search, so the next pass costs items times copies,
        // at most 52 comparisons per item.
        for (StatusItem copy : sortedItems.subList(statusFolders.size(), sortedItems.size())) promotedPaths.add(copy.getPath());
        for (StatusItem item : items) {
            // Promoted originals are skipped here and their copies stand in for them. An item that
            // was already history before this call and was not promoted stays in the rest.
            if (!(item.isHistory() && promotedPaths.contains(item.getPath())) && !item.isStatusFolder()) {
                item.setPosition(++bestRank);
                sortedItems.add(item);
            }
        }

        // items is cleared and refilled rather than replaced, so the caller's list, the static
        // fbItems or waItems, keeps its identity; sortedItems is a separate list, so clearing
        // items loses nothing.
        items.clear();
        items.addAll(sortedItems);
    }
    /**
     * The parameter named fbItems shadows the static field and also receives waItems for section
     * 2. filterAppeared returns a new list, so the removals during selection never touch the
     * caller's items.
     */
    private void sortAndSelect(List<StatusItem> fbItems, List<StatusItem> bestList) {
        List<StatusItem> sortedFbItems = filterAppeared(fbItems);
        bestCount = 0;
        selectBestItems(sortedFbItems, bestList);
    }
    /**
     * Keeps the input order, which decides the tie-break in selectBestItems.
     */
    private List<StatusItem> filterAppeared(List<StatusItem> items) {
        List<StatusItem> filtered = new ArrayList<>();
        for (StatusItem item : items) {
            // Only items whose refreshImpressions() is at least 1 compete for promotion.
            if (item.refreshImpressions() >= 1) {
                filtered.add(item);
            }
        }
        return filtered;
    }
    /**
     * Recursive selection. Each call scans what is left for the largest
     * Long.parseLong(refreshLastViewed()), promotes it, removes it and recurses, so the cost is about
     * one pass over the list per promoted item. The comparison is strictly greater and starts from
     * 0. On a tie the earlier item wins, and a value of 0 or below is never chosen. A value that
     * is not a decimal number makes Long.parseLong throw NumberFormatException out of the whole
     * load. Example: values "5", "12", "12", "0" with bestRank at 3 after the folders. The first
     * "12" gets position 4, the second "12" gets 5 and the "5" gets 6. The recursion then stops,
     * because "0" never beats the starting maximum.
     */
    private void selectBestItems(List<StatusItem> fbItems, List<StatusItem> bestList) {
        long latestViewed = 0;
        StatusItem bestItem = null;
        int selectedIndex = 0;

        if (fbItems.size() > 0) {
            for (int i = 0; i < fbItems.size(); i++) {
                long lastViewed = Long.parseLong(fbItems.get(i).refreshLastViewed());
                if (lastViewed > latestViewed) {
                    latestViewed = lastViewed;
                    bestItem = fbItems.get(i);
                    selectedIndex = i;
                }
                Log.d("getRecentImpr", latestViewed + "");
            }
        }

        if (bestItem != null && bestCount < maxBestItems && !fbItems.isEmpty()) {
            bestCount++;
            // Marking the original history is what lets sortItems drop it in favour of the copy.
            bestItem.setHistory(true);
            bestItem.setPosition(++bestRank);
            // The copy shares file, path, name, uri and meta with the original and takes the same
            // new position; its saved flag is the inverse of isPendingSave() and its history flag
            // is always true.
            bestList.add(new StatusItem(getContext(),
                    bestRank,
                    bestItem.getFile(),
                    bestItem.getPath(),
                    bestItem.getName(),
                    bestItem.getUri(),
                    !bestItem.isPendingSave(),
                    true,
                    bestItem.getMeta()
            ));
            // Removing the chosen index before recursing keeps the next call from choosing it
            // again; the depth is at most maxBestItems plus one, 53 calls.
            fbItems.remove(selectedIndex);

            Log.d("bestItem.get", bestItem.isHistory() + "");
            Log.d("à 28", bestCount + "");

            selectBestItems(fbItems, bestList); // récursion
        }
    }
    /**
     * Runs only when the hosting activity handles configuration changes itself; otherwise the
     * framework recreates the fragment and onCreateView runs instead. It sets gridSpan, gives the
     * section's static recycler view a new grid layout manager and a new StatusAdapter over the
     * same item list and existing list adapter, then scrolls back to the saved position.
     * Orientations other than landscape and portrait change nothing.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        sectionNumber = getArguments().getInt("section_number");
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            gridSpan =4;
            gridSpanAlt = 12;
            // Any exception, such as a null static recycler view when that section's view was
            // never created, is printed and the remaining steps of the branch are skipped.
            try {
                if (sectionNumber==1) {
                    // GridLayoutManager extends LinearLayoutManager, so the cast before
                    // scrollToPosition holds.
                    fbRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), gridSpan));
                    fbGridAdapter = new StatusAdapter(getActivity(),fbRecyclerView, fbListAdapter, fbItems,sectionNumber);
                    fbRecyclerView.setAdapter(fbGridAdapter);
                    ((LinearLayoutManager)fbRecyclerView.getLayoutManager()).scrollToPosition(fbScrollPos);
                }else if (sectionNumber==2){
                    waRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), gridSpan));
                    waGridAdapter = new StatusAdapter(getActivity(),waRecyclerView, waListAdapter, waItems,sectionNumber);
                    waRecyclerView.setAdapter(waGridAdapter);
                    ((LinearLayoutManager)waRecyclerView.getLayoutManager()).scrollToPosition(waScrollPos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridSpan =2;
            gridSpanAlt = 10;

            try {
                if (sectionNumber==1) {
                    fbRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), gridSpan));
                    fbGridAdapter = new StatusAdapter(getActivity(),fbRecyclerView, fbListAdapter, fbItems,sectionNumber);
                    fbGridAdapter.notifyDataSetChanged();
                    fbRecyclerView.setAdapter(fbGridAdapter);
                    ((LinearLayoutManager)fbRecyclerView.getLayoutManager()).scrollToPosition(fbScrollPos);
                } else if (sectionNumber==2){
                    waRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), gridSpan));
                    waGridAdapter = new StatusAdapter(getActivity(),waRecyclerView, waListAdapter, waItems,sectionNumber);
                    waGridAdapter.notifyDataSetChanged();
                    waRecyclerView.setAdapter(waGridAdapter);
                    new Handler(Looper.getMainLooper()).post(() -> {
                    });

                    ((LinearLayoutManager)waRecyclerView.getLayoutManager()).scrollToPosition(waScrollPos);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the default section of 1 stays.
        if(getArguments()!=null){
            sectionNumber = getArguments().getInt("section_number");
        }
    }
    @SuppressLint( {"CutPasteId"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both sections use fragment_rv_down; only the view matching sectionNumber is returned and
        // the other is left unattached.
        View fbInflateRootView = inflater.inflate(R.layout.fragment_rv_down, container, false);
        View waInflateRootView = inflater.inflate(R.layout.fragment_rv_down, container, false);
        dbHelper = new MediaStoreDatabase(getContext());
        rootView =  null;
        sectionNumber = getArguments().getInt("section_number");

        if(sectionNumber==1 ){
            rootView =  fbInflateRootView ;

            emptyText =fbInflateRootView. findViewById(R.id.tv_void);

            fbRecyclerView = rootView.findViewById(R.id.rv);

            fastScroller = rootView.findViewById(R.id.fast_scrl_rv);

            swipeLayout = rootView.findViewById(R.id.swipe);
            emptyHintText = rootView.findViewById(R.id.tv_ctcqvav);
            emptyLayout = rootView.findViewById(R.id.ly_void);
            emptyIcon = rootView.findViewById(R.id.iv_void);
            progressBar = rootView.findViewById(R.id.pb);

            // Shows the spinner at once; startLoad's runnable only updates it 100 ms later.
            swipeLayout.setRefreshing(true);
            swipeLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // Pull-to-refresh passes true, which LoadTask hands to load as
                            // dualStorage, so the section is rescanned from disk and written back
                            // to the database instead of read from stored records or the Splash
                            // cache.
                            startLoad(getContext(),sectionNumber,true);

                        }
                    }
            );

            // Scheme colors for animation
            swipeLayout.setColorSchemeColors(
                    getResources().getColor(android.R.color.holo_blue_bright),
                    getResources().getColor(android.R.color.holo_orange_dark),
                    getResources().getColor(android.R.color.holo_green_light),
                    getResources().getColor(android.R.color.holo_red_light)
            );

            // The first load passes false, so stored records or the Splash cache are tried before
            // any scan.
            startLoad(getContext(),sectionNumber,false);

        }
        else if(sectionNumber==2){
            rootView =  waInflateRootView ;

            emptyText =waInflateRootView. findViewById(R.id.tv_void);
            waRecyclerView = rootView.findViewById(R.id.rv);

            fastScroller = rootView.findViewById(R.id.fast_scrl_rv);

            swipeLayout = rootView.findViewById(R.id.swipe);
            emptyHintText = rootView.findViewById(R.id.tv_ctcqvav);
            emptyLayout = rootView.findViewById(R.id.ly_void);
            emptyIcon = rootView.findViewById(R.id.iv_void);
            progressBar = rootView.findViewById(R.id.pb);

            swipeLayout.setRefreshing(true);
            swipeLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            swipeLayout.setRefreshing(true);
                            startLoad(getContext(),sectionNumber,true);
                        }
                    }
            );

            // Scheme colors for animation
            swipeLayout.setColorSchemeColors(
                    getResources().getColor(android.R.color.holo_blue_bright),
                    getResources().getColor(android.R.color.holo_orange_dark),
                    getResources().getColor(android.R.color.holo_green_light),
                    getResources().getColor(android.R.color.holo_red_light)
            );

            startLoad(getContext(),sectionNumber,false);

        }

        return rootView;
    }

    /**
     * useCase becomes LoadTask.reload and then load's dualStorage. The Handler is created on the
     * calling thread, the main thread for both callers here, so the runnable and the execute call
     * run there 100 ms later. The task gets this fragment only as loader and renderer, so it runs
     * load and then render.
     */
    private void startLoad(Context context, int section, boolean useCase){
        // Paths are set before the task starts so the scans in load, on the worker thread, read
        // current directories.
        initPaths(context,context.getString(R.string.app_name));

        if(section == 1){
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run(){
                    if(emptyText !=null) {
                        boolean isEmpty=fbItems.isEmpty( );
                    }
                    fbRefreshing =  true;
                    swipeLayout.setRefreshing( fbRefreshing );
                    updateEmptyState( emptyText ,emptyHintText,emptyIcon, progressBar,fbItems.isEmpty( ), fbRefreshing );
                    new LoadTask( context, section, useCase, StatusFragment.this, StatusFragment.this, null, null ).execute( );
                }
            }, 100);

        }else if(section == 2){
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run(){
                    if(emptyText !=null) {
                        boolean isEmpty=waItems.isEmpty( );
                    }
                    waRefreshing =  true;
                    swipeLayout.setRefreshing( waRefreshing );
                    updateEmptyState( emptyText ,emptyHintText,emptyIcon, progressBar,waItems.isEmpty( ), waRefreshing );
                    new LoadTask( context, section, useCase, StatusFragment.this, StatusFragment.this, null, null ).execute( );
                }
            }, 100);
            // Set at once, outside the delayed runnable, each time section 2 starts a load.
            Splash.mainLaunchBlocked  = true;
        }

    }

    /**
     * All four views must be non-null; onCreateView assigns them for sections 1 and 2. Refreshing
     * takes precedence over the empty check. The texts come through the views themselves, so the
     * delayed hint still works once the fragment is gone.
     */
    void updateEmptyState(TextView emptyText, TextView emptyHintText, ImageView emptyIcon, ProgressBar progressBar,boolean isEmpty,boolean isRefreshing) {


        // Loading text and progress bar show while a load runs, whatever isEmpty says.
        if (isRefreshing) {
            emptyIcon.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.loading);
            progressBar.setVisibility(View.VISIBLE);
            emptyHintText.setText(R.string.plaise_wait);
        } else {
            if (isEmpty) {
                emptyIcon.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.vnvrdt);
                emptyHintText.setText(R.string.info_after_down);
            } else {
                emptyIcon.setVisibility(View.INVISIBLE);
                emptyText.setVisibility(View.INVISIBLE);
                emptyHintText.setText(R.string.cayest);
                // Each call on this branch posts its own runnable that later calls do not cancel;
                // it replaces the hint text 4000 ms later whatever state is showing by then.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run(){
                        emptyHintText.setText(R.string.ctcqvav);
                    }
                }, 4000);
            }

            // The progress bar is hidden in both settled states.
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Runs on LoadTask's worker thread. Section 1 rescans files when dualStorage is true or when
     * loadFbItems returns nothing, then stores the scan through replaceFilePaths and makes it the
     * new Splash cache; otherwise it uses the stored records. Section 2 makes the same choice with
     * loadWaRecords, but also adds live status files and turns each record into a new item. Either
     * way the section's static list ends up sorted in place.
     */
    @Override
    public void load(Context context,int section,boolean dualStorage) {
        List<StatusItem> statusFiles = null;

        if( section ==1){
            // fbItems is replaced by a new list, as waItems is below, so the shown adapter keeps
            // the old list until render builds new ones.
            fbItems = new ArrayList<>( );
            // With dualStorage true the || short-circuits and loadFbItems is not called, so the
            // Splash cache and stored records go unread. loadFbItems clears Splash.cachedFbItems
            // when it returns it, so the next normal load reads the database.
            if( dualStorage || (statusFiles = new ArrayList<>( loadFbItems( 1 ) )).isEmpty( ) ){
                loadFbFiles( );
                dbHelper.replaceFilePaths( section,
                        getString( R.string.facebook ) , fbItems );
                // The cache is replaced after the database write and holds the same item objects
                // as fbItems.
                Splash.cachedFbItems.clear( );
                Splash.cachedFbItems.addAll( fbItems);
            }else fbItems.addAll( statusFiles );


            statusFiles = fbItems;
        }
        else if( section == 2){
            waItems = new ArrayList<>( );
            // Order matters: loadSavedItems fills savedItems first so the isSaved checks in
            // loadWaStatusFiles see it; loadWaItems then appends the saved-folder and media
            // entries after the status files.
            if( dualStorage ) {
                loadSavedItems( );
                loadWaStatusFiles( );
                loadWaItems( );
                dbHelper.replaceFilePaths( section,
                        getString( R.string.whatsapp ) , waItems );
                Splash.cachedWaItems.clear( );
                Splash.cachedWaItems.addAll( waItems );
            }
            else{
                statusFiles = new ArrayList<>( loadWaRecords ( ) );
                // Unlike the dualStorage branch, this rescan leaves Splash.cachedWaItems as it
                // was.
                if( statusFiles.isEmpty( ) ){
                    loadSavedItems( );
                    loadWaStatusFiles( );
                    loadWaItems( );
                    dbHelper.replaceFilePaths( section,
                            getString( R.string.whatsapp ) , waItems );
                }else{
                    // Live status files go in before the records, and loadWaRecords has already
                    // added saved records to savedItems, so isSaved can report them here.
                    loadWaStatusFiles( );
                    for (int i =0 ; i <statusFiles.size(); i++ ){
                        StatusItem file = statusFiles.get( i );
                       // Status folders from the records are skipped; every other record becomes a
                       // new item positioned at the current size, with its meta looked up again by
                       // path.
                       if(!file.isStatusFolder( ))
                        waItems.add( new StatusItem( context,
                                waItems.size(),file.getFile( ),file.getPath( ),file.getName( ),file.getUri( ) ,
                                file.isSaved( ),file.isHistory( ),findActionRecord( file.getPath( ),Splash.waActionRecords ) ) );

                    }
                }

            }



            statusFiles = waItems;

        }else return;

        // statusFiles now points to fbItems or waItems, so sortItems reorders the static list
        // itself; an unknown section has already returned above.
        sortItems(statusFiles);
    }

    /**
     * Called on the main thread only by the second section-2 task that render starts, after
     * onBackgroundLoaded. Both adapters are rebuilt over waItems, which onBackgroundLoaded may
     * have replaced with its copy; the section argument goes to the adapters, but the wa fields
     * are used whatever it is.
     */
    @Override
    public void onLoadFinished(int section) {
        waRefreshing = false;
        swipeLayout.setRefreshing(waRefreshing);

        waListAdapter = new MediaAdapter(getContext(),waItems , section);
        waGridAdapter = new StatusAdapter(getContext(),waRecyclerView, waListAdapter, waItems,section);
        waRecyclerView.setAdapter(waGridAdapter);

        ((LinearLayoutManager) waRecyclerView.getLayoutManager()).scrollToPosition(waScrollPos);

            updateEmptyState(emptyText, emptyHintText, emptyIcon, progressBar, waItems.isEmpty(), waRefreshing);

    }
    @Override
    public void onBackgroundLoaded(int section) {

        // The same test as in loadWaStatusFiles and initPaths. Each device therefore gets status
        // files from exactly one scan: the file scan below API 30, this scoped scan from API 30.
        // This runs from LoadTask.doInBackground, on the task's worker thread, so the spinner is
        // set through the main thread and the entries go into a copy of waItems, not the list the
        // shown adapter holds; onLoadFinished builds adapters over the copy. sortItems runs again
        // because the scoped entries are appended after the first sort.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            waRefreshing = true;
            swipeLayout.post(() -> swipeLayout.setRefreshing(waRefreshing));
            waItems = new ArrayList<>( waItems );
            loadWaStatusFilesScoped(getContext());
            sortItems( waItems );
        }
    }
    /**
     * Runs on the main thread from onPostExecute, after load has filled and sorted the section's
     * list. It sets a fresh grid layout manager with gridSpan, attaches the fast scroller, builds
     * new adapters over the static list, restores the saved scroll position and shows the settled
     * empty state. For section 2 it then starts a second task 100 ms later.
     */
    @Override
    public void render(Context context,int section) {
        if(section==1) {
            fbRecyclerView.setHasFixedSize(true);
            fbRecyclerView.setLayoutManager(new GridLayoutManager(context, gridSpan));
            fastScroller.attachRecyclerView(fbRecyclerView);

            fbListAdapter = new MediaAdapter(context, fbItems, section);
            fbGridAdapter = new StatusAdapter(context, fbRecyclerView, fbListAdapter, fbItems, section);
            fbRecyclerView.setAdapter(fbGridAdapter);
            ((LinearLayoutManager) fbRecyclerView.getLayoutManager()).scrollToPosition(fbScrollPos);
            fbGridAdapter.setListener(new ScrollListener() {
                @Override
                public void onScrolled() {
                    int x = ((LinearLayoutManager) fbRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION, -1, when
                    // nothing is laid out; that and position 0 are not stored, so the saved value
                    // keeps its last positive position.
                    if (x > 0) {
                        fbScrollPos = x;
                    }
                }
            });

            fbRefreshing = false;
            swipeLayout.setRefreshing(fbRefreshing);
            updateEmptyState(emptyText, emptyHintText, emptyIcon, progressBar, fbItems.isEmpty(), fbRefreshing);

        }
        else if(section==2) {

            waRecyclerView.setHasFixedSize(true);
            waRecyclerView.setLayoutManager(new GridLayoutManager(context, gridSpan));
            fastScroller.attachRecyclerView(waRecyclerView);

            waListAdapter =  new MediaAdapter( context,waItems,section);
            waGridAdapter = new StatusAdapter(context,waRecyclerView, waListAdapter, waItems, section);
            waRecyclerView.setAdapter(waGridAdapter);
            ((LinearLayoutManager)waRecyclerView.getLayoutManager()).scrollToPosition(waScrollPos);
            waGridAdapter.setListener(new ScrollListener() {
                @Override
                public void onScrolled() {
                    int x = ((LinearLayoutManager) waRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (x > 0) {
                        waScrollPos = x;
                    }
                }
            });
            waRefreshing = false;
            swipeLayout.setRefreshing(waRefreshing);

            updateEmptyState(emptyText, emptyHintText, emptyIcon, progressBar, waItems.isEmpty(), waRefreshing);
            // The follow-up task gets only the background and finish listeners, so load and render
            // are skipped: onBackgroundLoaded adds scoped entries from API 30 and onLoadFinished
            // rebuilds the adapters. The spinner is turned back on until then.
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run(){

                    waRefreshing =  true;
                    swipeLayout.setRefreshing( waRefreshing );

                    new LoadTask( context, section, false, null, null, StatusFragment.this, StatusFragment.this ).execute( );
                }
            }, 100);

        }
    }
    /**
     * Static nested class, so it reaches the fragment only through the four listener fields, and
     * the step of any null listener is skipped. AsyncTask runs doInBackground on a worker thread
     * and onPostExecute on the main thread, so load and onBackgroundLoaded run off the main thread
     * while render and onLoadFinished run on it.
     */
    private static class LoadTask extends AsyncTask<Void, Void, Boolean> {
        public boolean reload;
        public Context context;
        public ItemsLoader itemsLoader;
        public ListRenderer itemsRenderer;
        public LoadBackgroundListener backgroundListener;
        public LoadFinishListener finishListener;
        int section;

        public LoadTask(Context context, int section, boolean reload, ItemsLoader itemsLoader, ListRenderer itemsRenderer, LoadBackgroundListener backgroundListener, LoadFinishListener finishListener){
            this.context = context;
            this.section = section;
            this.reload = reload;
            this.itemsLoader = itemsLoader;
            this.itemsRenderer= itemsRenderer;
            this.backgroundListener= backgroundListener;
            this.finishListener= finishListener;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Within one task, load always runs before onBackgroundLoaded.
            if(this.itemsLoader != null)itemsLoader.load(context,section, reload);

            if(backgroundListener!=null) backgroundListener.onBackgroundLoaded(section);
            // The result is always null and onPostExecute does not read it.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // render runs before onLoadFinished; each task started in this class sets only one of
            // the two, so it runs just that one.
            if(itemsRenderer!=null)itemsRenderer.render(context, section);
            if(finishListener!=null)finishListener.onLoadFinished(section);
            super.onPostExecute(success);
        }
    }
    /**
     * Scoped counterpart of loadWaStatusFiles, used from API 30. After the two MainActivity calls,
     * it reads waPrimaryPaths, businessPaths and gbPaths in that order. Each entry is history when
     * its record's impressions are at least 1.
     */
    private void loadWaStatusFilesScoped(Context context){

        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.M){
            MainActivity.requestTreePermission(context);
        }
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.M){
            MainActivity.loadStatusLists(context);
        }
        for (int i =0 ; i <waPrimaryPaths.size(); i++ ){

            // The tree document's uri is turned into a file path for the File and the record
            // lookup, while the item keeps the uri itself; the file-based scan passes null there.
            File file = new File(PathResolver.getPath(context,waPrimaryPaths.get(i).getUri()))  ;
            StatusMeta meta =  findActionRecord( file.getPath( ),Splash.waActionRecords );
            // Positions continue from waItems.size(), after the entries load added, and sortItems
            // renumbers them afterwards.
            waItems.add( new StatusItem( getContext(),waItems.size(),file,file.getPath( ),file.getName( ),waPrimaryPaths.get(i).getUri(), isSaved( file.getName( ) ) ,meta.getImpressions( ) >= 1,meta  ) );
        }

        for (int i =0 ; i <businessPaths.size(); i++ ){

            File file = new File(PathResolver.getPath(context,businessPaths.get(i).getUri()))  ;
            StatusMeta meta =  findActionRecord( file.getPath( ),Splash.waActionRecords );
            waItems.add( new StatusItem(getContext(), waItems.size(),file,file.getPath( ),file.getName( ),businessPaths.get(i).getUri(), isSaved( file.getName( ) ),meta.getImpressions( ) >= 1,meta  ) );

        }

        for (int i =0 ; i <gbPaths.size(); i++ ){
            File file = new File(PathResolver.getPath(context,gbPaths.get(i).getUri()))  ;
            StatusMeta meta =  findActionRecord( file.getPath( ),Splash.waActionRecords );
            waItems.add( new StatusItem(getContext(), waItems.size(),file,file.getPath( ),file.getName( ),gbPaths.get(i).getUri(), isSaved( file.getName( ) ),meta.getImpressions( ) >= 1 ,meta ) );


        }

    }

    /**
     * Sets the static directory strings from external storage. Below API 30 the status folders are
     * the hidden Media/.Statuses folders under each app folder in the storage root. From API 30
     * the app folders move under Android/media and the three status folder strings are not
     * assigned; they are read only by loadWaStatusFiles, which returns at once from API 30. appNam
     * names the app's own folder inside Downloads.
     */
    static void initPaths(Context context,String appNam){

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                ) {
            // File.separator plus the literal's leading slash leaves a double slash in the string;
            // java.io.File collapses repeated separators when a File is built from it.
            whatsAppDir        = Environment.getExternalStorageDirectory()+File.separator+"/WhatsApp/";
            whatsAppBusinessDir = Environment.getExternalStorageDirectory()+File.separator+"/WhatsApp Business/";
            gbWhatsAppDir = Environment.getExternalStorageDirectory()+File.separator+"/GBWhatsApp/";

            waStatusDir = whatsAppDir +"Media/.Statuses";
            businessStatusDir = whatsAppBusinessDir +"Media/.Statuses";
            gbStatusDir =gbWhatsAppDir+"Media/.Statuses";

            // Below API 30 this saved-status folder sits inside the primary app folder; from API
            // 30 it is under the gb folder.
            gbStatusesDir = whatsAppDir+"Media/GBWhatsApp_Statuses";
        }else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ) {
            whatsAppDir = Environment.getExternalStorageDirectory() +File.separator +"/Android/media/com.whatsapp/WhatsApp/";
            whatsAppBusinessDir =  Environment.getExternalStorageDirectory() +File.separator +"/Android/media/com.whatsapp.w4b/WhatsApp Business";
            gbWhatsAppDir =  Environment.getExternalStorageDirectory() +File.separator +"/Android/media/com.gbwhatsapp/GBWhatsApp/";

            gbStatusesDir = gbWhatsAppDir +"Media/GBWhatsApp_Statuses";
        }



        // The media folders are derived after the branch, so both API levels share these lines.
        waMediaDir = whatsAppDir + "Media";
        businessMediaDir = whatsAppBusinessDir + "Media";
        gbMediaDir = gbWhatsAppDir + "Media";


        // The app's download folders sit under Download/appNam, one per section; these and the
        // folders below do not depend on the API level.
        downloadsWhatsAppDir = Environment.getExternalStorageDirectory()+ File.separator
                +Environment.DIRECTORY_DOWNLOADS+ File.separator +appNam+ File.separator +"WhatsApp";
        facebookDownloadDir = Environment.getExternalStorageDirectory()+ File.separator
                +Environment.DIRECTORY_DOWNLOADS+ File.separator +appNam+  File.separator +"Facebook";
        facebookPicturesDir = Environment.getExternalStorageDirectory()+ File.separator
                +Environment.DIRECTORY_PICTURES+ File.separator+"facebook";
        facebookDcimDir = Environment.getExternalStorageDirectory()+ File.separator
                +Environment.DIRECTORY_DCIM+ File.separator+"Facebook";

        downloadsDir = Environment.getExternalStorageDirectory()+File.separator
                +Environment.DIRECTORY_DOWNLOADS;
        whatsAppResourcesDir = Environment.getExternalStorageDirectory() +File.separator +"WhatsAppResources";
    }

    /**
     * File-based status scan, used only below API 30; from API 30 it adds nothing. The primary,
     * business and gb status directories are appended in that order, with positions from
     * waItems.size(). An entry is history when its record's impressions are at least 1.
     */
    private void loadWaStatusFiles() {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                ) {
                List<File> allImages = waFileScanner.getImagesAndVideos(new File(waStatusDir));
                for (int i = 0; i < allImages.size(); i++) {
                    File file = allImages.get(i);

                    StatusMeta meta = findActionRecord( file.getPath( ),Splash.waActionRecords );
                    waItems.add(new StatusItem(getContext(), waItems.size(), file, file.getPath(), file.getName(), null, isSaved(file.getName()),meta.getImpressions()<1?false:true,meta));

                }
                List<File> allImages1 = waFileScanner.getImagesAndVideos(new File(businessStatusDir));

                for (int i = 0; i < allImages1.size(); i++) {
                    File file = allImages1.get(i);

                    StatusMeta meta = findActionRecord( file.getPath( ),Splash.waActionRecords );
                    waItems.add(new StatusItem(getContext(), waItems.size(), file, file.getPath(), file.getName(), null, isSaved(file.getName()),meta.getImpressions()<1?false:true,meta));

                }

                List<File> allImages2 = waFileScanner.getImagesAndVideos(new File(gbStatusDir));

                for (int i = 0; i < allImages2.size(); i++) {
                    File file = allImages2.get(i);

                    StatusMeta meta = findActionRecord( file.getPath( ),Splash.waActionRecords );
                    waItems.add(new StatusItem(getContext(), waItems.size(), file, file.getPath(), file.getName(), null, isSaved(file.getName()),meta.getImpressions()<1?false:true,meta));

                }

        }else return ;

    }

    /**
     * Linear search on the exact path string. It never returns null; with no match it returns a
     * new default StatusMeta, so callers can call getImpressions() directly.
     */
    private StatusMeta findActionRecord(String path ,List<StatusMeta> historyActionsList ) {

            // The first record with an equal path wins, so a later record with the same path is
            // never returned.
            for (StatusMeta record : historyActionsList) {
                if (record.getPath().equals(path)) {
                    return record;
                }
            }
        return new StatusMeta();
    }
    /**
     * Substring match: a file counts as saved when any saved item's name contains fileName, so
     * "a.jpg" matches a saved "copy_a.jpg" as well as "a.jpg". Each call is linear in savedItems.
     */
    private boolean isSaved(String fileName) {
        boolean contain= false ;
        for (int i = 0; i < savedItems.size(); i++) {
            if(savedItems .get(i).getName( ).contains(fileName))return true;

        }
        return contain;
    }

    /**
     * Rebuilds savedItems from the gb saved-status folder, the resources folder, the downloads
     * folder and getAllMedia(). Every entry is saved, not history, and has a null uri and a null
     * meta.
     */
    private void loadSavedItems() {
        if(!savedItems.isEmpty( ))savedItems.clear( );

        waFileScanner.getImagesAndVideos(new File(downloadsWhatsAppDir));
        List<File> allGbSaved = waFileScanner.getImagesAndVideos(new File(gbStatusesDir));
        for (int i = 0; i < allGbSaved.size(); i++) {
            File file = allGbSaved.get(i);

            savedItems.add(new StatusItem(getContext(),waItems.size(),file,file.getPath( ),file.getName( ),null,true,false,null) );
            Log.i("listsWspD2", "" + file.exists( ));

        }
        List<File> allWrSaved = waFileScanner.getImagesAndVideos(new File(whatsAppResourcesDir));
        for (int i = 0; i < allWrSaved.size(); i++) {
            File file = allWrSaved.get(i);

            savedItems.add(new StatusItem(getContext(),waItems.size(),file,file.getPath( ),file.getName( ),null,true,false,null) );


        }
        List<File> allWtDownsSaved = waFileScanner.getImagesAndVideos(new File(downloadsDir));
        for (int i = 0; i < allWtDownsSaved.size(); i++) {
            File file = allWtDownsSaved.get(i);

            // Only names of exactly 36 characters are taken from downloads; any other length is
            // ignored.
            if(file.getName().length()==36)
                savedItems.add(new StatusItem(getContext(),savedItems.size(),file,file.getPath( ),file.getName( ),null,true,false,null) );


        }
        for (int i = 0; i < allGbSaved.size(); i++) {
            File file = allGbSaved.get(i);

            savedItems.add(new StatusItem(getContext(),savedItems.size(),file,file.getPath( ),file.getName( ),null,true,false,null) );
            Log.i("listsWspD2", "" + file.exists( ));

        }
        List<File> allAllSaved = waFileScanner.getAllMedia( );
        for (int i = 0; i < allAllSaved.size(); i++) {
            File file = allAllSaved.get(i);

            savedItems.add(new StatusItem(getContext(),savedItems.size(),file,file.getPath( ),file.getName( ),null,true,false,null) );
            Log.i("listsWspSaved", "\n" + allAllSaved.size());

        }

    }
    /**
     * Reloads the section-2 records first so its own lookups see current impressions. It then
     * appends the resources folder, 36-character download names, getAllMedia() and the three media
     * folders, in that order. All these entries are marked not saved, and history follows the
     * record's impressions.
     */
    private void  loadWaItems(){
         loadActionRecords ( Splash.waActionRecords,2 );
         waFileScanner.getImagesAndVideos(new File(downloadsWhatsAppDir));
         waFileScanner.getImagesAndVideos(new File(gbStatusesDir));




        List<File> allWrSaved = waFileScanner.getImagesAndVideos(new File(whatsAppResourcesDir));
        for (int i = 0; i < allWrSaved.size(); i++) {
            File file = allWrSaved.get(i);

            StatusMeta meta = findActionRecord( file.getPath( ),Splash.waActionRecords );
            waItems.add(new StatusItem(getContext(),waItems.size(),file,file.getPath( ),file.getName( ),null,false,meta.getImpressions()<1?false:true,meta) );
        }
        List<File> allWtDownsSaved = waFileScanner.getImagesAndVideos(new File(downloadsDir));
        for (int i = 0; i < allWtDownsSaved.size(); i++) {
            File file = allWtDownsSaved.get(i);

            StatusMeta meta = findActionRecord( file.getPath( ),Splash.waActionRecords );
            // Same 36-character filter as in loadSavedItems.
            if(file.getName().length()==36)
                waItems.add(new StatusItem(getContext(),waItems.size(),file,file.getPath( ),file.getName( ),null,false,meta.getImpressions()<1?false:true,meta) );

        }
        List<File> allAllSaved = waFileScanner.getAllMedia( );
        for (int i = 0; i < allAllSaved.size(); i++) {
            File file = allAllSaved.get(i);

            StatusMeta meta = findActionRecord( file.getPath( ),Splash.waActionRecords );
            waItems.add(new StatusItem(getContext(),waItems.size(),file,file.getPath( ),file.getName( ),null,false,meta.getImpressions()<1?false:true,meta) );
            Log.i("listsWspSt", "\n" + allAllSaved.size());

        }
        List<File> waImages = waFileScanner.getImagesAndVideos(new File(waMediaDir));
        for (int i = 0; i < waImages.size(); i++) {
            File file = waImages.get(i);

            StatusMeta meta = findActionRecord( file.getPath( ),Splash.waActionRecords );
            waItems.add(new StatusItem(getContext(),waItems.size(),file,file.getPath( ),file.getName( ),null,false,meta.getImpressions()<1?false:true,meta) );

        }

        List<File> businessImages = waFileScanner.getImagesAndVideos(new File(businessMediaDir));
        for (int i = 0; i < businessImages.size(); i++) {
            File file = businessImages.get(i);

            StatusMeta meta = findActionRecord( file.getPath( ),Splash.waActionRecords );
            waItems.add(new StatusItem(getContext(),waItems.size(),file,file.getPath( ),file.getName( ),null,false,meta.getImpressions()<1?false:true,meta) );

        }

        List<File> gbImages = waFileScanner.getImagesAndVideos(new File(gbMediaDir));
        for (int i = 0; i < gbImages.size(); i++) {
            File file = gbImages.get(i);

            StatusMeta meta = findActionRecord( file.getPath( ),Splash.waActionRecords );
            waItems.add(new StatusItem(getContext(),waItems.size(),file,file.getPath( ),file.getName( ),null,false,meta.getImpressions()<1?false:true,meta) );

        }

    }
    /**
     * Clears list and refills it with one StatusMeta per interaction row of sectionNum, using its
     * own helper. The query runs before the clear, so a failing query leaves the list as it was,
     * while a failure during reading leaves it partly filled. Cursor and database are closed on
     * both paths, and any Throwable is rethrown after closing.
     */
    private void loadActionRecords(List<StatusMeta> list,int sectionNum) {
        MediaStoreDatabase helper = new MediaStoreDatabase(getContext());
        SQLiteClosable db = helper.getReadableDatabase();
        Cursor cursor = helper.queryInteractionsById(sectionNum);
        list.clear();

        try {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStoreDatabase.idPagerColumn));
                String desc = cursor.getString(cursor.getColumnIndex(MediaStoreDatabase.descriptionPagerColumn));

                String favorite = cursor.getString(cursor.getColumnIndex(MediaStoreDatabase.favoriteStatusColumn));
                String history = cursor.getString(cursor.getColumnIndex(MediaStoreDatabase.historyColumn));
                String localPath = cursor.getString(cursor.getColumnIndex(MediaStoreDatabase.pathColumn));
                int impressions = cursor.getInt(cursor.getColumnIndex(MediaStoreDatabase.impressionActionColumn));

                list.add(new StatusMeta(id, desc, localPath, impressions, favorite, history));
                Log.d("ADDING LIST ACTION", id + "_" + localPath);
            }
        } catch (Throwable e) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            db.close();
            throw e;
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }
        db.close();
    }
    /**
     * When Splash.cachedFbItems is non-empty, its items are returned and the cache is cleared, so
     * it serves one load. Otherwise the fb records are reloaded and the stored paths are read in
     * two passes: rows with impressions of 1 or more first, as history, then rows with 0.
     * Positions follow the list size, so rows with impressions [0, 3, 1, 0] come out as row 2 at
     * 0, row 3 at 1, row 1 at 2 and row 4 at 3; a row with negative impressions is in neither
     * pass.
     */
    private List<StatusItem> loadFbItems(int section) {
        MediaStoreDatabase helper = new MediaStoreDatabase(getContext());
        List<StatusItem> listItem = new ArrayList<>();
        SQLiteClosable db = helper.getReadableDatabase();
        Cursor cursor = helper.queryFilePathsById(section);
        if(Splash.cachedFbItems.isEmpty( )) {
            // A new list is assigned before filling, so any holder of the previous list keeps the
            // old records.
            Splash.fbActionRecords = new ArrayList<>( );
            try {

                loadActionRecords( Splash.fbActionRecords ,section);
                while (cursor.moveToNext()) {
                    File file = new File(cursor.getString(cursor.getColumnIndex(MediaStoreDatabase.pathColumn)));
                    String uri = cursor.getString(cursor.getColumnIndex(MediaStoreDatabase.uriPathColumn));
                    String isSaved = cursor.getString(cursor.getColumnIndex(MediaStoreDatabase.isStatusSavedColumn));
                    int impression = cursor.getInt(cursor.getColumnIndex(MediaStoreDatabase.impressionActionColumn));

                    // Only the exact string "1" counts as saved.
                    boolean saved = isSaved.equals("1");

                    if (impression >= 1) {
                        Log.d("######LIST FB ADDING", listItem.size() + " " + section + "_" + file.getPath());
                        listItem.add(new StatusItem(getContext(), listItem.size(), file, file.getPath(), file.getName(),
                                Uri.parse(uri), saved, true, findActionRecord(file.getPath(), Splash.fbActionRecords)));
                    }
                }
                // The first pass exhausted the cursor, so it is closed and the query runs again
                // for the second pass.
                cursor.close();
                cursor = helper.queryFilePathsById(section);
                while (cursor.moveToNext()) {
                    File file = new File(cursor.getString(cursor.getColumnIndex(MediaStoreDatabase.pathColumn)));
                    String uri = cursor.getString(cursor.getColumnIndex(MediaStoreDatabase.uriPathColumn));
                    String isSaved = cursor.getString(cursor.getColumnIndex(MediaStoreDatabase.isStatusSavedColumn));
                    int impression = cursor.getInt(cursor.getColumnIndex(MediaStoreDatabase.impressionActionColumn));

                    boolean saved = isSaved.equals("1");

                    if (impression == 0) {
                        Log.d("######LIST FB ADDING", listItem.size() + " " + section + "_" + file.getPath());
                        listItem.add(new StatusItem(getContext(), listItem.size(), file, file.getPath(), file.getName(),
                                Uri.parse(uri), saved, false, findActionRecord(file.getPath(), Splash.fbActionRecords)));
                    }
                }

            } catch (Throwable e) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                db.close();
                throw e;
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
            db.close();
            return listItem;
        }else {
            listItem.addAll(Splash.cachedFbItems);
            Log.d("#########LIST FB OK", section + "_" + listItem.size());
            Splash.cachedFbItems.clear();
            // The cursor and database were opened above even on this branch, so they are closed
            // here too.
            cursor.close();
            db.close();
            return listItem;
        }
    }
    /**
     * Section-2 counterpart of loadFbItems with the same two-pass order: history rows with
     * impressions of 1 or more, then rows with 0. Saved rows are also added to savedItems when no
     * saved name already contains theirs. Unlike loadFbItems, it leaves Splash.cachedWaItems in
     * place after returning it, so later normal loads keep reusing the cache until a rescan in
     * load replaces it.
     */
    @SuppressLint("SuspiciousIndentation")
    private List<StatusItem> loadWaRecords() {
        MediaStoreDatabase helper = new MediaStoreDatabase(getContext());
        SQLiteClosable db = helper.getReadableDatabase();
        Cursor cursor = helper.queryFilePathsById(2);
        List<StatusItem> listItem = new ArrayList<>();
        if(Splash.cachedWaItems.isEmpty( )) {
            Splash.waActionRecords = new ArrayList<>( );
            try {
                loadActionRecords( Splash.waActionRecords, 2 );
                while (cursor.moveToNext()) {
                    File file = new File(cursor.getString(cursor.getColumnIndex(MediaStoreDatabase.pathColumn)));
                    String uri = cursor.getString(cursor.getColumnIndex(MediaStoreDatabase.uriPathColumn));
                    String isSaved = cursor.getString(cursor.getColumnIndex(MediaStoreDatabase.isStatusSavedColumn));

                    String favorite = cursor.getString(cursor.getColumnIndex(MediaStoreDatabase.favoriteStatusColumn));
                    String history = cursor.getString(cursor.getColumnIndex(MediaStoreDatabase.historyColumn));
                    int impression = cursor.getInt(cursor.getColumnIndex(MediaStoreDatabase.impressionActionColumn));


                    boolean saved = isSaved.equals( "1" );
                    // The item is built before the impression test with this pass's history flag;
                    // rows that fail the test are dropped.
                    StatusItem item = new StatusItem( getContext(), listItem.size( ), file, file.getPath( ), file.getName( ),
                            Uri.parse( uri ), saved, true, findActionRecord( file.getPath( ) ,Splash.waActionRecords ) );
                    if (impression >= 1) {
                        Log.d( "######LIST FB ADDING", "2_" + file.getPath( ) );
                        listItem.add( item );
                        // savedItems is appended to here, once per name, and never cleared by this
                        // method.
                        if (saved && !isSaved( file.getName( ) )) savedItems.add( item );
                    }
                }
                cursor.close();
                // Restarted query for the second pass, as in loadFbItems.
                cursor = helper.queryFilePathsById( 2 );
                while (cursor.moveToNext()) {
                    File file = new File(cursor.getString(cursor.getColumnIndex(MediaStoreDatabase.pathColumn)));
                    String uri = cursor.getString(cursor.getColumnIndex(MediaStoreDatabase.uriPathColumn));
                    String isSaved = cursor.getString(cursor.getColumnIndex(MediaStoreDatabase.isStatusSavedColumn));

                    String favorite = cursor.getString(cursor.getColumnIndex(MediaStoreDatabase.favoriteStatusColumn));
                    String history = cursor.getString(cursor.getColumnIndex(MediaStoreDatabase.historyColumn));
                    int impression = cursor.getInt(cursor.getColumnIndex(MediaStoreDatabase.impressionActionColumn));


                    boolean saved = isSaved.equals( "1" );
                    StatusItem item = new StatusItem( getContext(), listItem.size( ), file, file.getPath( ), file.getName( ),
                            Uri.parse( uri ), saved, false,findActionRecord( file.getPath( ) ,Splash.waActionRecords ) );
                    if (impression == 0) {
                        Log.d( "######LIST FB ADDING", "2_" + file.getPath( ) );
                        listItem.add( item );
                        if (saved && !isSaved( file.getName( ) )) savedItems.add( item );
                    }
                }
            } catch (Throwable e) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                db.close();
                throw e;
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
            db.close();
        }
        else {
            listItem.addAll(Splash.cachedWaItems);
            cursor.close();
            db.close();
        }
        return listItem;
    }

    /**
     * Rebuilds fbItems from getVideos() and then the images of the download, DCIM and Pictures
     * folders, in that order. Every entry starts not saved, not history and with a null uri;
     * sortItems later promotes copies by impressions and last-viewed value. Positions follow
     * fbItems.size() at each add.
     */
    private void loadFbFiles(){
        fbItems.clear();

        // Records are reloaded first so the lookups below see current impressions.
        loadActionRecords ( Splash.fbActionRecords,1 );
        List<File> f = fbFileScanner.getVideos();
        for (int i = 0; i < f.size(); i++) {
            File file = f.get(i);

            StatusMeta meta =  findActionRecord( file.getPath( ) ,Splash.fbActionRecords);
            StatusItem imageItem = new StatusItem(getContext(),fbItems.size(),file,file.getPath( ),file.getName( ),null,false,false,meta);
            fbItems.add(imageItem);
            Log.i("listsAllViFb :","" +meta.getImpressions( ));
        }
        List<File> fbStatuses = fbFileScanner.getImages(new File(facebookDownloadDir));

        for (int i = 0; i < fbStatuses.size(); i++) {
            File file = fbStatuses.get(i);

            StatusMeta meta =  findActionRecord( file.getPath( ),Splash.fbActionRecords );
            StatusItem imageItem = new StatusItem(getContext(),fbItems.size(),file,file.getPath( ),file.getName( ),null,false,false,meta);
            fbItems.add(imageItem);

        }

        List<File> fbDcimStatuses = fbFileScanner.getImages(new File(facebookDcimDir));

        // The DCIM and Pictures loops catch per entry, so an exception skips that file and the
        // scan continues; the two loops above have no such catch.
        for (int i = 0; i < fbDcimStatuses.size(); i++) {
            StatusItem imageItem = null;
            try {
                File file = fbDcimStatuses.get(i);

                StatusMeta meta =  findActionRecord( file.getPath( ),Splash.fbActionRecords);
                imageItem = new StatusItem(getContext(),fbItems.size(),file,file.getPath( ),file.getName( ),null,false,false,meta);
                fbItems.add(imageItem);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        List<File> fbPicturesStatuses = fbFileScanner.getImages(new File(facebookPicturesDir));


        for (int i = 0; i < fbPicturesStatuses.size(); i++) {
            StatusItem imageItem = null;

            try {
                File file = fbPicturesStatuses.get(i);

                StatusMeta meta =  findActionRecord( file.getPath( ),Splash.fbActionRecords);
                imageItem = new StatusItem(getContext(),fbItems.size(),file,file.getPath( ),file.getName( ),null,false,false,meta);
                fbItems.add(imageItem);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
