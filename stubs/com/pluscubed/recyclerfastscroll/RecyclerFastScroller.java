// Stand-in for pluscubed's RecyclerFastScroller (not served by any registry here): a small
// working replacement. A thin bar beside a RecyclerView whose handle follows the list's scroll
// position; dragging the handle scrolls the list to the matching position.
package com.pluscubed.recyclerfastscroll;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerFastScroller extends FrameLayout {
    private final View handle;
    private RecyclerView recyclerView;

    public RecyclerFastScroller(Context context) {
        this(context, null);
    }

    public RecyclerFastScroller(Context context, AttributeSet attrs) {
        // Attributes go only to FrameLayout; the library's own styling attributes for the bar and
        // handle are not read here.
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handle = new View(context);
        handle.setBackgroundColor(Color.rgb(96, 125, 139));
        addView(handle, new LayoutParams((int) (8 * density), (int) (48 * density)));
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                updateHandlePosition();
            }
        });
        updateHandlePosition();
    }

    /** Where the handle stands: 0 at the top of the list, 1 at the bottom. */
    public float getScrollFraction() {
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        return range <= 0 ? 0f : Math.min(1f, recyclerView.computeVerticalScrollOffset() / (float) range);
    }

    void updateHandlePosition() {
        if (recyclerView == null) return;
        handle.setTranslationY(getScrollFraction() * Math.max(0, getHeight() - handle.getHeight()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || recyclerView.getAdapter() == null) return super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float fraction = getHeight() <= 0 ? 0f : Math.max(0f, Math.min(1f, event.getY() / getHeight()));
            int count = recyclerView.getAdapter().getItemCount();
            int position = Math.min(count - 1, (int) (fraction * count));
            if (position >= 0 && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            }
            handle.setTranslationY(fraction * Math.max(0, getHeight() - handle.getHeight()));
            return true;
        }
        return super.onTouchEvent(event);
    }
}
