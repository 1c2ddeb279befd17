/*
 * Feeds the photo pager one page per entry of MediaFragment.mediaItems. A non-null entry becomes a
 * MediaFragment and a null entry becomes an AdFragment, both built for that position. destroyItem
 * is overridden, and the last page created of each kind is kept in a static field.
 */
package app.photo.pager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dallenia.app.facebook.desk.photo.myviewpager.MyPagerAdapter;

public class MediaPagerAdapter extends MyPagerAdapter {
    private final Context context;
    /**
     * Overwritten by each getItem call that builds a media page, so it holds only the latest one.
     */
    public static MediaFragment mediaFragment;
    public static AdFragment adFragment;
    private static final String[] pageTypes = {"ADS", "MOBILE", "ADS"};
    private int position = 0;

    public MediaPagerAdapter(Context context, FragmentManager fm, int pos) {
        super(fm);
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Intentionally empty: pages are not removed from the container.
    }

    @Override
    public int getCount() {
        // Null slots count too, since they become ad pages.
        return MediaFragment.mediaItems.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // For items [a, null, b], positions 0 and 2 give MediaFragments and position 1 gives an
        // AdFragment.
        if (MediaFragment.mediaItems.get(position) != null) {
            mediaFragment = MediaFragment.newInstance(position);
            fragment = mediaFragment;
        } else {
            adFragment = AdFragment.newInstance(position);
            fragment = adFragment;
        }
        return fragment;
    }
}
