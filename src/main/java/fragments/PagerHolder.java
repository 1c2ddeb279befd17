/*
 * onCreateView builds a two-page pager in the child fragment manager and opens it on the stored
 * page. Every later page change is written back as the page index plus one. The static pager lets
 * other classes notify its adapter; because getItemPosition answers POSITION_NONE, such a notify
 * discards both StatusFragment pages and builds them anew.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dallenia.app.facebook.desk.R;

import app.status.gallery.StatusFragment;
import preferences.AdPolicy;

/**
 * The downloads tab: a pager of the Facebook list (1) and the WhatsApp list (2). The page shown is
 * stored under "myInterfaceWorkDown". Notifying the pager's adapter makes both lists load again.
 */
public class PagerHolder extends Fragment {
    /**
     * Replaced on each onCreateView, so it points to the newest downloads tab.
     */
    public static ViewPager pager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frgmt_pager_holder, container, false);
        AdPolicy prefs = new AdPolicy(requireContext());
        pager = rootView.findViewById(R.id.pagerDown);
        // The child fragment manager makes this fragment, not the activity, own the nested list
        // fragments.
        pager.setAdapter(new DownloadsAdapter(getChildFragmentManager()));
        // Stored values are 1 and 2, so subtracting one gives the pager index; the default 1 opens
        // index 0.
        pager.setCurrentItem(prefs.getInt("myInterfaceWorkDown", 1) - 1);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Index 0 is stored as 1 and index 1 as 2, the same section numbers getItem passes
                // to StatusFragment.newInstance.
                prefs.putInt("myInterfaceWorkDown", position + 1);
            }
        });
        return rootView;
    }

    private class DownloadsAdapter extends FragmentPagerAdapter {
        DownloadsAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return StatusFragment.newInstance(position + 1);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.facebook : R.string.whatsapp);
        }

        /** Every page is rebuilt on a notify, so each list loads again. */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
