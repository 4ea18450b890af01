/*
 * Feeds a ViewPager the given fragments, page n being the list's n-th element; the adapter holds
 * the caller's list itself, so the page count follows that list's size.
 */
package cc.sylerel.framework.mycard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** Pages through the given fragments in their order. */
public class MFragmentPagerAdapter extends FragmentPagerAdapter {
	private final ArrayList<Fragment> mFragments;

	public MFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
