/*
 * Tests two helper classes on their own, without HostTest's process reset. ExtendableSavedState
 * must survive a round trip through a Parcel. SnappingLinearLayoutManager must finish a smooth
 * scroll with the target row aligned to the list's top edge.
 */
package com.dallenia.app.facebook.desk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.savedstate.ExtendableSavedState;

@RunWith(RobolectricTestRunner.class)
public class LibraryClassesTest {

    @Test
    public void extendableSavedStateKeepsItsBundlesThroughAParcel() {
        // EMPTY_STATE as the super state leaves only the states map to be written and read.
        ExtendableSavedState state = new ExtendableSavedState(View.BaseSavedState.EMPTY_STATE);
        Bundle first = new Bundle();
        first.putInt("n", 1);
        Bundle second = new Bundle();
        second.putString("s", "two");
        state.states.put("first", first);
        state.states.put("second", second);

        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // The parcel's position is at the end after writing, so it must be rewound before reading,
        // or nothing would be read back.
        parcel.setDataPosition(0);
        ExtendableSavedState read = ExtendableSavedState.CREATOR.createFromParcel(parcel);

        assertEquals(2, read.states.size());
        assertEquals(1, read.states.get("first").getInt("n"));
        assertEquals("two", read.states.get("second").getString("s"));
    }

    @Test
    public void smoothScrollSnapsTheTargetToTheStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new SnappingLinearLayoutManager());
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Fixed 100 px rows in a 500 px list show five rows at a time. Row 20 starts 2000
                // px down, so the scroll has to move the list.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 50;
            }
        });
        // The explicit 300 by 500 size gives the list real bounds under Robolectric, so rows get
        // laid out.
        activity.setContentView(list, new ViewGroup.LayoutParams(300, 500));
        TestSupport.idle(100);

        list.smoothScrollToPosition(20);
        // 200 frames of 16 ms give 3.2 seconds of simulated time for the smooth scroller to
        // finish.
        for (int i = 0; i < 200; i++) TestSupport.idle(16);

        View target = list.getLayoutManager().findViewByPosition(20);
        // A top of 0 means the target snapped to the start. A default linear scroller moving down
        // stops with the target at the bottom edge, where its top would be 400.
        assertEquals(0, target.getTop());
    }
}
