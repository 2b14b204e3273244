/*
 * Abstract Fragment base that also implements ScrollableHelper.ScrollableContainer and adds no
 * members.
 */
package com.galnero.love.fragments;

import androidx.fragment.app.Fragment;

import com.galnero.love.utils.ScrollableHelper;

public abstract class BaseFragment extends Fragment implements ScrollableHelper.ScrollableContainer {

}
