package com.allano.chori.android.fragment;

/**
 * The "outside school" H5 page as a fragment of its own; MainActivity shows that page in
 * H5MineFragment instead (setUrl), so this one only declares the type.
 */
public class H5OutsideFragment extends H5MineFragment {
}
