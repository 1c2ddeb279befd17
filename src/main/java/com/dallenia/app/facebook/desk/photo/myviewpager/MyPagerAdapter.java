/*
 * An abstract base that only fixes the behavior flag: a FragmentStatePagerAdapter that saves and
 * drops off-screen fragments and resumes only the current one.
 */
package com.dallenia.app.facebook.desk.photo.myviewpager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/** The fragment pager adapter of the photo viewer's pages. */
public abstract class MyPagerAdapter extends FragmentStatePagerAdapter {
    public MyPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }
}
