/*
 * Supplies fragments to a pager from a fixed list: page i is fragments.get(i), and the page count
 * is the list size. Only the two-argument constructor sets the list.
 */
package com.belsavan.ledian.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyFragmentAdapter extends FragmentPagerAdapter {
	
	/**
	 * Held by reference; the pager reads this list for every page lookup.
	 */
	List<Fragment> fragments;

	public MyFragmentAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public MyFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}
	

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
