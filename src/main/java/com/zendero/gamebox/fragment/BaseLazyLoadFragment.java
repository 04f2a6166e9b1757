/*
 * Base for fragments that inflate a layout chosen by the subclass and wire it up in initView.
 * Loading is put off until the first onResume. findViewById searches only this inflated root, so
 * it works only after onCreateView has run.
 */
package com.zendero.gamebox.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

// initData() runs once, when first shown
public abstract class BaseLazyLoadFragment extends Fragment {
    private View rootView;
    private boolean loaded;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // initView runs on every view creation, for example when the fragment returns from the
        // back stack.
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag lives on the fragment instance rather than the view, so a recreated view does
        // not call initData a second time.
        if (!loaded) {
            loaded = true;
            initData();
        }
    }

    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected Activity getAttachActivity() {
        return getActivity();
    }
}
