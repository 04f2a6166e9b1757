/*
 * Empty BaseFragment subclass; getInstance gives a new instance on each call.
 */
package com.zendero.gamebox.fragment;

public class GameFragment extends BaseFragment {

    public static GameFragment getInstance(int type) {
        return new GameFragment();
    }
}
