/*
 * Builds the main tabs by position: 0 is a WebFragment with 1, 1 a MobileWebFragment with 2, and
 * any other position a downloads PagerHolder. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the
 * shown tab is resumed.
 */
package adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.facebook.web.MobileWebFragment;
import app.facebook.web.WebFragment;
import fragments.PagerHolder;

/** The main pager's three tabs: desktop web, mobile web and downloads. */
public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(Context context, FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getCount() {
        // Must match getItem; position 2 falls to its default branch.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return WebFragment.newInstance(1);
            case 1:
                return MobileWebFragment.newInstance(2);
            default:
                return new PagerHolder();
        }
    }
}
