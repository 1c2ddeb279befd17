/*
 * Wraps another RecyclerView adapter and inserts extra rows into its list: a folder header
 * wherever the folder label changes and, unless the app is ad-free, an ad row at regular item
 * intervals. buildSections collects these rows in the static sections list, and rebuildSections
 * sorts them and keys them by their shifted adapter position in sectionsByPosition. Header and ad
 * checks, item ids, view types, span sizes and binding all look positions up in that map.
 * toWrappedPosition and toAdapterPosition translate between this adapter's positions and the
 * wrapped adapter's, so wrapped rows are created and bound by the wrapped adapter. The constructor
 * also gives inserted rows the full grid width and records the visible range on every scroll.
 */
package app.media.files;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallenia.app.facebook.desk.MainActivity;
import com.dallenia.app.facebook.desk.R;
import com.dallenia.app.facebook.desk.ads.AdUnitIds;
import com.dallenia.app.facebook.desk.mybilling.SellingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import app.status.gallery.StatusFragment;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdListener;
import androidx.appcompat.app.AlertDialog;

public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The adapter whose items are shown; it creates and binds every row that is neither a header
     * nor an ad.
     */
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Set to false by the data observer once the wrapped adapter reports no items; getItemCount
     * then returns 0, which hides headers and ads as well.
     */
    private boolean hasItems = true;
    private RecyclerView recyclerView;
    /**
     * Inserted rows keyed by adjustedPosition, their position in this adapter; rebuildSections
     * fills it in ascending key order.
     */
    private SparseArray<SectionItem> sectionsByPosition = new SparseArray<>();
    private final int firstSpan = 0;
    private final int spanWidth = 3;
    private LayoutInflater inflater;
    private final AdUnitIds adConfig;
    private int adInterval = 5;
    private int columns;
    /**
     * Static, so it is shared by all instances; each buildSections call clears and refills it.
     */
    static List<SectionItem> sections = new ArrayList<SectionItem>();
    public List<StatusItem> items = new ArrayList<>();
    /**
     * Static count of item binds, used only while ad-free and reset to 0 each time it reaches 10.
     */
    public static int adCounter = 0;
    /**
     * Updated from the layout manager on every scroll, before listener is notified.
     */
    public int firstVisible = 0;
    public int lastVisible = 0;
    private ScrollListener listener;

    /**
     * View type for ad rows; headers use 1 and wrapped items 0, and onCreateViewHolder tests 1
     * first, so this value has to differ from 1.
     */
    int adViewType = 2;

    @SuppressLint("LongLogTag")
    public StatusAdapter(Context context, RecyclerView statusRecyclerView ,RecyclerView.Adapter wrappedAdapter,
                         List<StatusItem> items, int columns) {

        this.context = context;
        this.items = items;
        this.columns = columns;
        adConfig = new AdUnitIds();
        buildSections(items);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.wrappedAdapter = wrappedAdapter;

        this.recyclerView = statusRecyclerView;
        // Recomputes hasItems on each wrapped-adapter callback, so getItemCount drops to 0 once the
        // wrapped adapter is empty.
        wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                hasItems = wrappedAdapter.getItemCount() > 0;
                StatusAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                hasItems = wrappedAdapter.getItemCount() > 0;
                // The wrapped range is passed on in this adapter's positions, inserted rows included.
                int start = toAdapterPosition(positionStart);
                // Example: inserted rows at wrapped 0 and 4 sit at adapter 0 and 5, so a change to
                // wrapped 2..4 becomes start 3, end 6 and count 4, which also refreshes the header
                // at 5.
                StatusAdapter.this.notifyItemRangeChanged(start, toAdapterPosition(positionStart + itemCount - 1) - start + 1);
            }
        });

        // The RecyclerView must already have a GridLayoutManager; otherwise this cast throws
        // ClassCastException.
        final GridLayoutManager gridManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // Header and ad rows take gridManager.getSpanCount() spans; wrapped items take 1.
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (isHeader(position) || isAd(position))
                    return gridManager.getSpanCount();
                else {
                    return 1;
                }
            }
        });
        // GridLayoutManager extends LinearLayoutManager, so this is the same manager object seen
        // through its parent type.
        final LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisible = linearManager.findLastVisibleItemPosition();
                firstVisible = linearManager.findFirstVisibleItemPosition();
                if (listener != null) listener.onScrolled();
            }
        });
    }

    /**
     * Positions recorded here are indices into items. A header is added at every label change, so
     * items need to be grouped by folder label; a label that reappears later gets a second header.
     */
    public void buildSections(List<StatusItem> items) {
        int lastPosition = 0;
        if (!sections.isEmpty())
            sections.clear();
        // The ad-free flag decides both whether ad rows are added and whether history items can
        // start a header.
        boolean adFree = MainActivity.prefs.isAdFree();
        if (!adFree) {  // section headers plus an ad row after every block of items
            for (int i = 0; i < items.size(); i++) {
                if (i > 0) {
                    // lastPosition keeps the index of the latest header so that no ad row is
                    // placed at that same index.
                    if (!items.get(i).getFolderLabel().equals(items.get(i - 1).getFolderLabel())) {
                        sections.add(new SectionItem(i, items.get(i).getFolderLabel(), true));
                        lastPosition = i;
                        Log.d("SECTION HEAD", items.get(i).getFolderLabel());
                    }
                    // An ad row goes at i when lastAdIndex moves between i-1 and i, which for a
                    // positive StatusFragment.gridSpanAlt means i is a multiple of it, unless the
                    // latest header sits at i. Example: with gridSpanAlt 3 and a single folder,
                    // ads go at 3, 6 and 9.
                    if (i > 1 && lastAdIndex(items, i) != lastAdIndex(items, i - 1) && lastAdIndex(items, i) != lastPosition)
                        sections.add(new SectionItem(i, "Ads", true));
                } else if (i == 0) {
                    // In both branches the first item opens a section with its own label.
                    sections.add(new SectionItem(i, items.get(i).getFolderLabel(), true));
                }
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (i > 0) {
                    // While ad-free, a history item never starts a new header, so it stays under
                    // the section it follows.
                    if (!items.get(i).isHistory()) {
                        if (!items.get(i).getFolderLabel().equals(items.get(i - 1).getFolderLabel())) {
                            sections.add(new SectionItem(i, items.get(i).getFolderLabel(), true));
                            Log.d("SECTION HEAD", items.get(i).getFolderLabel());
                        }
                    }
                } else if (i == 0) {
                    sections.add(new SectionItem(i, items.get(i).getFolderLabel(), true));
                }
            }
        }
        // Turns the raw indices into adapter positions and triggers a full refresh.
        rebuildSections();
    }


    /**
     * Returns the last index in 1..index at which a counter, incremented once per item, reached
     * StatusFragment.gridSpanAlt, or 0 if it never did. Example with gridSpanAlt 3: index 7 gives
     * 6 and index 2 gives 0. If index is past the end, the walk stops at items.size() - 1.
     */
    private static int lastAdIndex(List<StatusItem> items, int index) {
        int lastPosition = 0;
        int counter = 0;
        for (int i = 1; i < items.size(); i++) {
            counter++;
            if (counter == StatusFragment.gridSpanAlt) {
                counter = 0;
                lastPosition = i;
            }
            if (i == index) break;
        }
        return lastPosition;
    }

    public boolean isHeader(int position) {
        // Headers and ads share the same map; only the title "Ads" marks a row as an ad.
        return sectionsByPosition.get(position) != null && !sectionsByPosition.get(position).getTitle().equals("Ads");
    }

    private boolean isAd(int position) {
        return sectionsByPosition.get(position) != null && sectionsByPosition.get(position).getTitle().equals("Ads");
    }

    /**
     * Returns -1 for inserted rows; otherwise subtracts one for each inserted row at or before
     * position. SparseArray keeps its keys ascending, so the loop can stop at the first later row.
     * Example: with inserted rows at adapter 0 and 5, adapter 3 maps to wrapped 2 and adapter 6
     * maps to wrapped 4.
     */
    public int toWrappedPosition(int position) {
        if (isHeader(position) || isAd(position))
            return -1;
        else {
            int offset = 0;
            for (int i = 0; i < sectionsByPosition.size(); i++) {
                SectionItem item = sectionsByPosition.valueAt(i);
                if (item.adjustedPosition > position) break;
                offset--;
            }
            return position + offset;
        }
    }

    /**
     * The inverse of toWrappedPosition: adds one per inserted row placed at or before the wrapped
     * position.
     */
    private int toAdapterPosition(int wrappedPosition) {
        int offset = 0;
        for (int i = 0; i < sectionsByPosition.size(); i++) {
            // Compares raw wrapped indices, not adjusted ones, so a header and an ad at the same
            // index both count. Example: with rows at wrapped 0 and 4, wrapped 4 maps to adapter
            // 6.
            if (sectionsByPosition.valueAt(i).position > wrappedPosition) break;
            offset++;
        }
        return wrappedPosition + offset;
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    public void rebuildSections() {
        // sections must be ordered by position so that the offsets
        // are calculated correctly in the following for loop
        SectionItem[] arr = new SectionItem[sections.size()];
        arr = sections.toArray(arr);

        // Cleared before refilling so that rows from an earlier build do not remain.
        sectionsByPosition.clear();

        // Arrays.sort on objects is stable, so rows with equal position keep the order in which
        // they were added.
        Arrays.sort(arr, new Comparator<SectionItem>() {
            @Override
            public int compare(SectionItem i, SectionItem j) {
                return i.position == j.position ? 0 : i.position < j.position ? -1 : 1;
            }
        });

        int offset = 0; // offset positions for the headers we're adding
        for (SectionItem section : arr) {
            // Each row shifts by the number of rows before it. Example: positions 0, 4 and 6
            // become 0, 5 and 8.
            section.adjustedPosition = section.position + offset;
            // append is efficient here because the keys arrive in ascending order.
            sectionsByPosition.append(section.adjustedPosition, section);
            offset++;
        }

        // Trigger re-layout
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Wrapped items plus every inserted row.
        if (hasItems)
            return wrappedAdapter.getItemCount() + sectionsByPosition.size();
        else
            return 0;
    }

    @Override
    public long getItemId(int position) {
        if (isHeader(position)) {
            // Inserted rows count down from Integer.MAX_VALUE by their index in the map, which
            // keeps them far from item ids, since those are plain positions; the first inserted
            // row gets 2147483647.
            return (Integer.MAX_VALUE - sectionsByPosition.indexOfKey(position));
        }
        if (isAd(position)) {
            return (Integer.MAX_VALUE - sectionsByPosition.indexOfKey(position));
        } else {
            return position;
        }
    }

    /**
     * Returns 1 for headers, adViewType for ads (only when not ad-free), and 0 otherwise.
     * onCreateViewHolder relies on these values.
     */
    @Override
    public int getItemViewType(int position) {
        // The flag is read on each call; while ad-free, an ad row present in the map falls through
        // to type 0.
        boolean adFree = MainActivity.prefs.isAdFree();
        if (!adFree) {
            if (isHeader(position)) {
                return 1;
            } else if (isAd(position)) {
                return adViewType;
            }
        } else {
            if (isHeader(position)) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and adViewType get this adapter's own RowViewHolder, and the boolean tells it
        // whether to build a header or an ad row.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section, parent, false);
            return new RowViewHolder(context, true, view);
        } else if (viewType == adViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads, parent, false);
            return new RowViewHolder(context, false, view);
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (isHeader(position)) {
            SectionItem item = sectionsByPosition.get(position);
            // A header holder has only titleView looked up, so binding just sets the section
            // title.
            RowViewHolder sectionViewHolder = (RowViewHolder) holder;
            sectionViewHolder.titleView.setText(item.title);
        } else if (isAd(position)) ;
        else {
            boolean adFree = MainActivity.prefs.isAdFree();
            if (adFree) {
                // While ad-free, every tenth item bind calls MainActivity.incrementAdCounter with
                // 1 and resets the count.
                if (++adCounter == 10) {
                    MainActivity.incrementAdCounter(context, 1);
                    adCounter = 0;
                }
            }
            // The holder came from the wrapped adapter's onCreateViewHolder, so the wrapped
            // adapter binds it at the translated position.
            wrappedAdapter.onBindViewHolder(holder, toWrappedPosition(position));
        }
    }


    /**
     * One inserted row: position is the wrapped index it goes before, and adjustedPosition is its
     * place in this adapter, set by rebuildSections.
     */
    public static class SectionItem {
        int position;
        CharSequence title;
        int adjustedPosition;
        boolean isHeader;

        public SectionItem(int position, CharSequence title, boolean isHeader) {
            this.position = position;
            this.title = title;
            this.isHeader = isHeader;
        }

        public CharSequence getTitle() {
            return title;
        }
    }

    /**
     * Serves both kinds of inserted row; only the fields for the chosen kind are looked up, and
     * the others stay null.
     */
    public static class RowViewHolder extends RecyclerView.ViewHolder {
        TextView statusText;
        TextView titleView;
        ImageButton closeButton;
        LinearLayout adContainer;
        AdView adView;

        @SuppressLint({"ResourceType", "CutPasteId"})
        public RowViewHolder(final Context context, boolean isSection, View view) {
            super(view);
            AdUnitIds adUnitIds = new AdUnitIds();

            if (isSection) titleView = itemView.findViewById(R.id.section_text);
            else {
                statusText = itemView.findViewById(R.id.tvChargemtAds);
                closeButton = itemView.findViewById(R.id.ib_exite);
                adContainer = itemView.findViewById(R.id.lay_ads);
                // A new AdView is created for each holder, but it is added to adContainer only
                // when the app is not ad-free.
                adView = new AdView(context);

                boolean adFree = MainActivity.prefs.isAdFree();
                if (!adFree) {
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    adView.setAdUnitId(adUnitIds.getAdUnitIdThree());
                    adView.loadAd(new AdRequest.Builder().build());

                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // statusText shows loading or error messages and is cleared when the
                            // ad loads, records an impression or closes.
                            statusText.setText("");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            statusText.setText(context.getString(R.string.ad_loading_error));

                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // On load, the container switches to full width and content height so
                            // the ad appears at its own size.
                            adContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            statusText.setText("");
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            statusText.setText(context.getString(R.string.loading_ads));
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            statusText.setText("");
                        }
                    });
                    adContainer.addView(adView);
                }
                // The close button is wired even while ad-free; confirming opens SellingActivity,
                // and cancel only dismisses the dialog.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(context.getString(R.string.to_get_rid_of_ads));
                        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(context, SellingActivity.class);
                                context.startActivity(intent);
                            }
                        });
                        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.create().show();
                    }
                });
            }
        }
    }
}
