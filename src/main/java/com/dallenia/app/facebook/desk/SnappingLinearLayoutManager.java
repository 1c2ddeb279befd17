/*
 * Makes smooth scrolls in a RecyclerView stop with the target item aligned to the start of the
 * list. smoothScrollToPosition builds an inner LinearSmoothScroller whose vertical snap preference
 * is start, aims it at the requested position and starts it, while the scroller takes its
 * direction from the enclosing manager.
 */
package com.dallenia.app.facebook.desk;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SnappingLinearLayoutManager extends LinearLayoutManager
{

    @Override
    public void smoothScrollToPosition( RecyclerView view,RecyclerView.State state,int position ) {

            RecyclerView.SmoothScroller scroller = new SnappingScroller( view.getContext() );
            scroller.setTargetPosition( position );
            startSmoothScroll( scroller );
        }

        protected SnappingLinearLayoutManager()
        {
            super( null );
        }

        private class SnappingScroller extends LinearSmoothScroller
        {
            public SnappingScroller( Context context )
            {
                super( context );
            }

            // Snaps the target item to the start of the list.
            @Override
            protected int getVerticalSnapPreference()
            {
                return SNAP_TO_START;
            }

            @Override
            public PointF computeScrollVectorForPosition( int i )
            {
                // Delegates to the outer manager, which works out the direction from the current
                // layout, so the scroller knows which way to move toward an item not yet laid out.
                return SnappingLinearLayoutManager.this.computeScrollVectorForPosition( i );
            }
        }
    }
