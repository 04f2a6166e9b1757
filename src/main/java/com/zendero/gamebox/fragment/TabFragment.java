/*
 * Builds the home header: a download icon, a message icon, a search box, and a four-page tab strip
 * over a pager of game lists. Only the first tab acts as a normal page tab. A touch listener on
 * each tab's view sends taps on the other three tabs to other screens: the all-games list, the
 * host activity's KaiFu, and events. The edition field carries the pager index into the search and
 * all-games screens.
 */
package com.zendero.gamebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendero.gamebox.R;
import com.zendero.gamebox.ui.AllGameActivity;
import com.zendero.gamebox.ui.EventActivity;
import com.zendero.gamebox.ui.GameDownloadActivity;
import com.zendero.gamebox.ui.LookUpActivity;
import com.zendero.gamebox.ui.MainActivity;
import com.zendero.gamebox.ui.MessageActivity;
import com.zendero.gamebox.util.Util;
import com.zendero.gamebox.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//顶部标签
public class TabFragment extends BaseFragment implements View.OnClickListener {
    private static String TAG = "TabFragment";
    private ImageView tab_down;
    private ImageView tab_message;
    private RelativeLayout search;
    private NoScrollViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentAdapter adapter;
    /**
     * Set only when the search box is clicked. Until then, AllGameActivity receives the default
     * value 0.
     */
    private int edition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs inside onCreateView because it looks up every view from fragment_view.
        fragment_view = inflater.inflate(R.layout.fragment_tab, null);
        initView();
        return fragment_view;
    }

    public void changeMessage(boolean has) {
        // May be called before the view exists; the null check then makes it do nothing. When has
        // is true the icon is tab_message2, otherwise tab_message1.
        if (tab_message == null) return;
        if (has) {
            tab_message.setImageResource(R.mipmap.tab_message2);
        } else {
            tab_message.setImageResource(R.mipmap.tab_message1);
        }
    }

    private void initView() {
        tab_down = fragment_view.findViewById(R.id.tab_down);
        tab_down.setOnClickListener(view -> Util.skip(context, GameDownloadActivity.class));
        tab_message = fragment_view.findViewById(R.id.tab_message);
        tab_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is posted as sticky before navigating, so a subscriber that registers
                // later still receives "0".
                EventBus.getDefault().postSticky("0");
                Util.skipWithLogin(context, MessageActivity.class);
            }
        });
        search = fragment_view.findViewById(R.id.home_search_edit);
        search.setOnClickListener(this);
        viewPager = fragment_view.findViewById(R.id.fragment_tab_viewpager);
        tabLayout = fragment_view.findViewById(R.id.fragment_tab_tablayout);

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(GameFragment.getInstance(Tab0));
        fragmentList.add(GameFragment.getInstance(Tab0));
        fragmentList.add(GameFragment.getInstance(Tab0));
        fragmentList.add(GameFragment.getInstance(Tab0));

        // Using the child fragment manager ties the pages to this fragment's lifecycle.
        adapter = new FragmentAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per page. initTab must run after it because it styles
        // those tabs.
        tabLayout.setupWithViewPager(viewPager);
        initTab();
        tab_down.startAnimation(AnimationUtils.loadAnimation(context, R.anim.test_shake));
    }

    private void initTab() {
        // Each tab gets the tab_text layout and its title; the first tab is enlarged to 17dp and
        // made bold. A tab whose custom view is missing is skipped.
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) continue;
            Log.e(TAG, "initTab: " + i);
            tab.setCustomView(R.layout.tab_text);
            if (tab.getCustomView() == null) continue;
            TextView name = tab.getCustomView().findViewById(R.id.text);
            name.setText(adapter.title[i]);
            if (i == 0) {
                name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                name.getPaint().setFakeBoldText(true);
            }
            // 点击事件挂在标签的父视图上
            View pForClick = (View) tab.getCustomView().getParent();
            // The index stored as the tag is what mTabOnTouchListener reads to decide where a tap
            // goes.
            pForClick.setTag(i);
            pForClick.setOnTouchListener(mTabOnTouchListener);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Casts the host to MainActivity, so tab 2 works only while this fragment is hosted there.
     */
    private void GetMainKaiFu() {
        ((MainActivity) getActivity()).KaiFu();
    }

    /**
     * Acts on ACTION_UP only and returns true for every event, which keeps TabLayout from handling
     * the tap itself. Tag 1 opens AllGameActivity with edition, tag 2 calls GetMainKaiFu, tag 3
     * opens EventActivity, and the remaining index 0 selects its own tab.
     */
    private View.OnTouchListener mTabOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    int i = (int) view.getTag();
                    Log.e(TAG, "mTabOnTouchListener:" + i);
                    if (i == 1) {
                        Log.e(TAG, "跳转推荐:" + i);
                        Intent intent = new Intent(context, AllGameActivity.class);
                        intent.putExtra("edition", edition);
                        startActivity(intent);
                    } else if (i == 2) {
                        Log.e(TAG, "跳转开服:" + i);
                        GetMainKaiFu();
                    } else if (i == 3) {
                        Log.e(TAG, "跳转资讯:" + i);
                        Intent intent = new Intent(context, EventActivity.class);
                        startActivity(intent);
                    } else {
                        TabLayout.Tab tab = tabLayout.getTabAt(i);
                        if (tab != null)
                            tab.select();
                    }
                    break;
            }
            return true;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.home_search_edit:
                // The current pager page is passed on as edition.
                edition = viewPager.getCurrentItem();
                Intent i = new Intent(context, LookUpActivity.class);
                i.putExtra("edition", edition);
                context.startActivity(i);
                break;
        }

    }

    class FragmentAdapter extends FragmentPagerAdapter {

        /**
         * Holds four fixed titles. getPageTitle and initTab index this array, so the page list
         * must not grow past four. getString needs an attached fragment, which is the case when
         * this adapter is built from onCreateView.
         */
        private String[] title = new String[]{getString(R.string.edition_m0), getString(R.string.edition_m1), getString(R.string.edition_m2), getString(R.string.edition_m3)};

        private List<Fragment> fragmentList;

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }
    }
}
