/*
 * Shows a tabbed chooser with one page per GroupEnum constant, in enum order and titled by each
 * group's name. The APP group gets ChoseActionFragment_APP and every other group gets
 * ChoseActionFragment_Defaul; each fragment receives this activity and its group. The fragments
 * deliver the picked action themselves and then finish this activity.
 */
package com.zenmeza.ycsmartscene.ActionCore.Action;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenmeza.ycsmartscene.Activity.BaseActivity;
import com.zenmeza.ycsmartscene.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class ChoseActionActivity extends BaseActivity {
    TitleBarView mIdTitleBar;
    TabLayout mTabLayout;
    ViewPager mIdViewpager;
    /**
     * Snapshot of GroupEnum.values() that maps page position to group. It must be set before the
     * adapter is attached, because getCount and getItem index into it.
     */
    private GroupEnum[] mToolGroupEnums;
    private MyPagerAdpater adpater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_action_chose);
        initView();
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View backImage) {
                finish();
            }

            @Override
            public void onTitleClick(View titleText) {
            }

            @Override
            public void onMenuClick(View menuImage) {
                // The title bar's menu button closes the chooser the same way back does.
                finish();
            }
        });
        initFrag();
    }

    private void initFrag() {
        mToolGroupEnums = GroupEnum.values();
        adpater = new MyPagerAdpater(getSupportFragmentManager());
        // Setting the limit to the number of groups keeps every page alive, so switching tabs does
        // not recreate the fragments.
        mIdViewpager.setOffscreenPageLimit(mToolGroupEnums.length);
        mIdViewpager.setAdapter(adpater);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The tab labels come from the adapter's getPageTitle.
        mTabLayout.setupWithViewPager(mIdViewpager);
        mTabLayout.setTabTextColors(getResources().getColor(R.color.detail_color),
                getResources().getColor(R.color.colorAccent));
        mIdViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mIdViewpager = (ViewPager) findViewById(R.id.id_viewpager);
    }

    class MyPagerAdpater extends FragmentPagerAdapter {

        public MyPagerAdpater(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            GroupEnum groupEnum = mToolGroupEnums[position];
            switch (groupEnum) {
                case APP:
                    fragment = new ChoseActionFragment_APP(ChoseActionActivity.this, groupEnum);
                    break;
                default:
                    fragment = new ChoseActionFragment_Defaul(ChoseActionActivity.this, groupEnum);
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mToolGroupEnums[position].getGroupName();
        }

        @Override
        public int getCount() {
            return mToolGroupEnums.length;
        }
    }
}
