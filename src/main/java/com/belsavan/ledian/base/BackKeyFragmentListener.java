/*
 * Lets a host activity learn which BaseFragment has just started.
 */
package com.belsavan.ledian.base;

public interface BackKeyFragmentListener {

    void setSelectedFragment(BaseFragment selectedFragment);
}
