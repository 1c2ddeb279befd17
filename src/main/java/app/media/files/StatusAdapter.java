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
import s2.g_2;
import s2.i_2;
import s2.m_2;

/**
 * Wraps another adapter and inserts section-header rows and, unless ad-free, ad rows. An adapter
 * position equals the wrapped position plus the number of inserted rows at or before it.
 */
public class StatusAdapter extends RecyclerView.g_2<RecyclerView.d0_2> {
    private Context context;
    private RecyclerView.g_2 wrappedAdapter;
    private boolean hasItems = true;
    private RecyclerView recyclerView;
    private SparseArray<SectionItem> sectionsByPosition = new SparseArray<>();
    private final int firstSpan = 0;
    private final int spanWidth = 3;
    private LayoutInflater inflater;
    private final AdUnitIds adConfig;
    private int adInterval = 5;
    private int columns;
    /**
     * Static, so every instance shares one list. buildSections clears it before refilling.
     */
    static List<SectionItem> sections = new ArrayList<SectionItem>();
    public List<StatusItem> items = new ArrayList<>();
    public static int adCounter = 0;
    public int firstVisible = 0;
    public int lastVisible = 0;
    private ScrollListener listener;

    int adViewType = 2;

    @SuppressLint("LongLogTag")
    public StatusAdapter(Context context, RecyclerView statusRecyclerView ,RecyclerView.g_2 wrappedAdapter,
                         List<StatusItem> items, int columns) {

        this.context = context;
        this.items = items;
        this.columns = columns;
        adConfig = new AdUnitIds();
        buildSections(items);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.wrappedAdapter = wrappedAdapter;

        this.recyclerView = statusRecyclerView;
        // Recomputes hasItems on each wrapped-adapter callback, so c() drops to 0 once the wrapped
        // adapter is empty.
        wrappedAdapter.t(new RecyclerView.i_2() {
            @Override
            public void a() {
                hasItems = wrappedAdapter.c() > 0;
                StatusAdapter.this.h();
            }

            @Override
            public void b(int positionStart, int itemCount) {
                hasItems = wrappedAdapter.c() > 0;
                StatusAdapter.this.i(positionStart, itemCount);
            }
        });

        final GridLayoutManager gridManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // Header and ad rows take gridManager.X2() spans; wrapped items take 1.
        gridManager.f3(new GridLayoutManager.c_2() {
            @Override
            public int f(int position) {
                if (isItem(position) || isAd(position))
                    return gridManager.X2();
                else {
                    return 1;
                }
            }
        });
        // Same layout manager as above. The cast holds because GridLayoutManager extends
        // LinearLayoutManager.
        final LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.k(new RecyclerView.t_2() {
            @Override
            public void b(RecyclerView recyclerView, int dx, int dy) {
                super.b(recyclerView, dx, dy);
                lastVisible = linearManager.Y();
                firstVisible = linearManager.c2();
                if (listener != null) listener.onScrolled();
            }
        });
    }

    /**
     * Headers go at item 0 and wherever the folder label changes. With ads, an "Ads" row is added
     * each time the index enters a new block of gridSpanAlt items, unless a header was placed at
     * that index. Without ads, history items get no header.
     */
    public void buildSections(List<StatusItem> items) {
        int lastPosition = 0;
        if (!sections.isEmpty())
            sections.clear();
        boolean adFree = MainActivity.prefs.isAdFree();
        if (!adFree) {  // section headers plus an ad row after every block of items
            for (int i = 0; i < items.size(); i++) {
                if (i > 1) {
                    if (!items.get(i).getFolderLabel().equals(items.get(i - 1).getFolderLabel())) {
                        sections.add(new SectionItem(i, items.get(i).getFolderLabel(), true));
                        lastPosition = i;
                        Log.d("SECTION HEAD", items.get(i).getFolderLabel());
                    }
                    // If gridSpanAlt is 3, lastAdIndex returns 0 for 1 and 2, 3 for 3 to 5, and 6
                    // for 6 to 8. Ad rows therefore land before items 3, 6, 9 and so on.
                    if (lastAdIndex(items, i) != lastAdIndex(items, i - 1) && lastAdIndex(items, i) != lastPosition)
                        sections.add(new SectionItem(i, "Ads", true));
                } else if (i == 0) {
                    sections.add(new SectionItem(i, items.get(i).getFolderLabel(), true));
                }
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (i > 1) {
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
        rebuildSections();
    }


    /**
     * Returns the largest multiple of gridSpanAlt from 1 up to index, or 0 if there is none. An
     * index past the end stops at the last item.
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

    /**
     * True for a header row: a section at this position whose title is not "Ads".
     */
    public boolean isItem(int position) {
        return sectionsByPosition.get(position) != null && !sectionsByPosition.get(position).getTitle().equals("Ads");
    }

    private boolean isAd(int position) {
        return sectionsByPosition.get(position) != null && sectionsByPosition.get(position).getTitle().equals("Ads");
    }

    /**
     * Returns -1 for header and ad rows. Otherwise it subtracts one per inserted row at or before
     * the position, so sections at 0 and 4 map position 5 to 3. Relies on SparseArray iterating
     * keys in ascending order.
     */
    public int toWrappedPosition(int wrappedPosition) {
        if (isItem(wrappedPosition) || isAd(wrappedPosition))
            return -1;
        else {
            int offset = 0;
            for (int i = 0; i < sectionsByPosition.size(); i++) {
                SectionItem item = sectionsByPosition.valueAt(i);
                if (item.adjustedPosition > wrappedPosition) break;
                offset--;
            }
            return wrappedPosition + offset;
        }
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    public void rebuildSections() {
        // sections must be ordered by position so that the offsets
        // are calculated correctly in the following for loop
        SectionItem[] arr = new SectionItem[sections.size()];
        arr = sections.toArray(arr);

        sectionsByPosition.clear();

        Arrays.sort(arr, new Comparator<SectionItem>() {
            @Override
            public int compare(SectionItem i, SectionItem j) {
                return i.position == j.position ? 0 : i.position < j.position ? -1 : 1;
            }
        });

        int offset = 0; // offset positions for the headers we're adding
        for (SectionItem section : arr) {
            // Each section is shifted by the rows inserted before it: item positions 0, 3, 6
            // become 0, 4, 8.
            section.adjustedPosition = section.position + offset;
            // After the sort, keys arrive in increasing order, which is what append expects.
            sectionsByPosition.append(section.adjustedPosition, section);
            offset++;
        }

        // Trigger re-layout
        h();
    }

    /**
     * Inserted rows are counted only while the wrapped adapter has items.
     */
    @Override
    public int c() {
        if (hasItems)
            return wrappedAdapter.c() + sectionsByPosition.size();
        else
            return 0;
    }

    /**
     * Header and ad ids count down from Integer.MAX_VALUE by their index among sections. Wrapped
     * rows use their position instead.
     */
    @Override
    public long d(int position) {
        if (isItem(position)) {
            return (Integer.MAX_VALUE - sectionsByPosition.indexOfKey(position));
        }
        if (isAd(position)) {
            return (Integer.MAX_VALUE - sectionsByPosition.indexOfKey(position));
        } else {
            return position;
        }
    }

    /**
     * Returns 1 for headers, 2 for ads (only when not ad-free), and 0 otherwise. n() relies on
     * these values, so adViewType must stay 2.
     */
    @Override
    public int e(int position) {
        boolean adFree = MainActivity.prefs.isAdFree();
        if (!adFree) {
            if (isItem(position)) {
                return 1;
            } else if (isAd(position)) {
                return 2;
            }
        } else {
            if (isItem(position)) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.d0_2 n(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section, parent, false);
            return new RowViewHolder(context, true, view);
        } else if (viewType == adViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads, parent, false);
            return new RowViewHolder(context, false, view);
        }
        // Any other type is passed on reduced by one.
        return wrappedAdapter.n(parent, viewType - 1);
    }

    /**
     * Header rows get their title. Ad rows bind nothing, because the holder loads its ad when
     * created. Other rows go to the wrapped adapter at their unshifted position.
     */
    @Override
    public void l(RecyclerView.d0_2 holder, @SuppressLint("RecyclerView") int position) {
        if (isItem(position)) {
            SectionItem item = sectionsByPosition.get(position);
            RowViewHolder sectionViewHolder = (RowViewHolder) holder;
            sectionViewHolder.titleView.setText(item.title);
        } else if (isAd(position)) ;
        else {
            boolean adFree = MainActivity.prefs.isAdFree();
            // In ad-free mode, every tenth bind calls MainActivity.incrementAdCounter once.
            // adCounter is static, so binds across all instances share the count.
            if (adFree) {
                if (++adCounter == 10) {
                    MainActivity.incrementAdCounter(context, 1);
                    adCounter = 0;
                }
            }
            wrappedAdapter.l(holder, toWrappedPosition(position));
        }
    }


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
     * Holder for both header rows (isSection true) and ad rows. For ad rows, the ad view is
     * created and its request sent in the constructor, so a recycled holder keeps its ad.
     */
    public static class RowViewHolder extends RecyclerView.d0_2 {
        TextView statusText;
        TextView titleView;
        ImageButton closeButton;
        LinearLayout adContainer;
        i_2 adView;

        @SuppressLint({"ResourceType", "CutPasteId"})
        public RowViewHolder(final Context context, boolean isSection, View view) {
            super(view);
            AdUnitIds adUnitIds = new AdUnitIds();

            if (isSection) titleView = a.findViewById(R.id.section_text);
            else {
                statusText = a.findViewById(R.id.tvChargemtAds);
                closeButton = a.findViewById(R.id.ib_exite);
                adContainer = a.findViewById(R.id.lay_ads);
                adView = new i_2(context);

                // When ad-free, no ad view is added, but the close button is still wired.
                boolean adFree = MainActivity.prefs.isAdFree();
                if (!adFree) {
                    adView.setAdSize(g_2.m);
                    adView.setAdUnitId(adUnitIds.getAdUnitIdThree());
                    adView.b(new s2.f_2.a_2().c());

                    adView.setAdListener(new s2.c_2() {
                        @Override
                        public void C0() {
                            super.C0();
                        }

                        @Override
                        public void f() {
                            super.f();
                            statusText.setText("");
                        }

                        @Override
                        public void g(m_2 loadAdError) {
                            super.g(loadAdError);
                            statusText.setText(context.getString(R.string.ad_loading_error));

                        }

                        @Override
                        public void h() {
                            super.h();
                            adContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            statusText.setText("");
                        }

                        @Override
                        public void m() {
                            super.m();
                            statusText.setText(context.getString(R.string.loading_ads));
                        }

                        @Override
                        public void p() {
                            super.p();
                            statusText.setText("");
                        }
                    });
                    adContainer.addView(adView);
                }
                // OK opens SellingActivity; the cancel handler does nothing.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        androidx.appcompat.app.c_2.a_2 builder = new androidx.appcompat.app.c_2.a_2(context);
                        builder.h(context.getString(R.string.to_get_rid_of_ads));
                        builder.n(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(context, SellingActivity.class);
                                context.startActivity(intent);
                            }
                        });
                        builder.j(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.a().show();
                    }
                });
            }
        }
    }
}
