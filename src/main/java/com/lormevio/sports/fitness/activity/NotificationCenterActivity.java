package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.fragments.MessageFragment;
import com.pelrorex.tryfits.common.presenter.BasePresenter;
import com.pelrorex.tryfits.common.data.eventData.NotificationAddSuccess;
import com.pelrorex.tryfits.common.data.eventData.NotificationRefreshData;
import com.pelrorex.tryfits.common.utils.FontUtils;
import com.pelrorex.tryfits.common.utils.RedDotStore;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Message center with three tabs. A tab index (0..2) is also the key for RedDotStore and the tab
 * lookup key for both event handlers.
 */
public class NotificationCenterActivity extends AbsMVVMBaseActivity
{
    /**
     * Titles by tab position. The length must stay equal to getCount() (3), because the tab loop
     * indexes this array.
     */
    private static final String[] TAB_TITLES = {"互动", "评论", "系统"};
    @BindView(R.id.leftImgView)
    ImageView leftImgView;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.notification_center_tablayout)
    TabLayout mTablayout;
    @BindView(R.id.notification_center_viewpager)
    ViewPager mViewpager;
    private MessageFragment currentFragment;
    ArrayList<MessageFragment> fragments;

    @Override
    protected BasePresenter createViewModel()
    {
        return null;
    }

    @Override
    protected String getPageName()
    {
        return null;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_notification_center_layout;
    }

    @Override
    protected void initData()
    {
        titleTextView.setText("消息中心");
        mTablayout.setupWithViewPager(mViewpager);
        currentFragment = MessageFragment.newInstance(0);
        fragments = new ArrayList<>();
        fragments.add(currentFragment);
        fragments.add(MessageFragment.newInstance(1));
        fragments.add(MessageFragment.newInstance(2));
        MessagePagerAdapter adapter = new MessagePagerAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page alive, so the fragment instances in the
        // list stay in use.
        mViewpager.setOffscreenPageLimit(2);
        mTablayout.setupWithViewPager(mViewpager);
        // Each tab gets a custom view with a title and a red dot. The dot starts visible only if
        // an unread flag is stored for that index.
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = mTablayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_red_layout);
            boolean hasUnread = RedDotStore.hasUnread(this, i);
            tab.getCustomView().findViewById(R.id.tab_red).setVisibility(hasUnread ? View.VISIBLE : View.GONE);
            TextView name = tab.getCustomView().findViewById(R.id.tab_text);
            name.setText(TAB_TITLES[i]);

            // Tab 0 is selected before the tab listener below is added, so its title is marked
            // selected here.
            if (i == 0) {
                name.setSelected(true);
            }

        }

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Leave/enter runs only when the page actually changes. refreshData runs on every
                // selection.
                if(currentFragment != fragments.get(position)){
                    currentFragment.onPageLeave();
                    currentFragment = fragments.get(position);
                    currentFragment.onPageEnter();
                }
                currentFragment.refreshData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Posted so it runs after layout. The width of the tab text is still 0 before then.
        mTablayout.post(new Runnable() {
            @Override
            public void run() {
                adjustTabStripPadding(mTablayout);
            }
        });
        mViewpager.setCurrentItem(0);
        // setCurrentItem(0) on a pager already at 0 fires no onPageSelected, so the first page is
        // refreshed and entered here.
        currentFragment.refreshData();
        currentFragment.onPageEnter();

    }

    /**
     * getType() is used as a tab index and must be 0..2. Any other value gives no tab from
     * getTabAt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNotificationAdd(NotificationAddSuccess add){
        if(add != null){
            mTablayout.getTabAt(add.getType()).getCustomView().findViewById(R.id.tab_red).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the dot and clears the stored flag, so it stays hidden the next time the screen opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCleanMessage(NotificationRefreshData data){
        if(data != null){
            mTablayout.getTabAt(data.index).getCustomView().findViewById(R.id.tab_red).setVisibility(View.GONE);
            RedDotStore.clearUnread(this, data.index);
        }
    }

    /**
     * Serves the prebuilt fragments list. The count is fixed at 3.
     */
    class MessagePagerAdapter extends FragmentStatePagerAdapter
    {

        public MessagePagerAdapter(FragmentManager fm)
        {
            super(fm);
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return super.isViewFromObject(view, object);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Returns null for a position past the end of the list.
            return fragments != null && fragments.size() > position ? fragments.get(position) : null;
        }

        @Override
        public int getCount()
        {
            return 3;
        }
    }

    @OnClick(R.id.leftImgView)
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.leftImgView:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // The back button also routes here, so the stored unread index is reset to -1 on every
        // exit.
        RedDotStore.setUnreadIndex(this, -1);
        finish();
    }

    /**
     * Reaches TabLayout's private tab strip by reflection. If the field is absent or unreadable,
     * it logs and leaves the tabs unchanged.
     */
    public void adjustTabStripPadding(TabLayout tabLayout) {
        Field tabStripField = null;
        Class<?> clz = tabLayout.getClass();

        try {
            tabStripField = clz.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }

        tabStripField.setAccessible(true);
        LinearLayout tabStrip = null;
        try {
            tabStrip = (LinearLayout) tabStripField.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
        }

        int padding = FontUtils.dp2px(this, 10.0F);

        View customView = tabLayout.getTabAt(0).getCustomView();
        int textViewWidth = customView.findViewById(R.id.tab_text).getWidth();
        int tabViewWidth = customView.getMeasuredWidth();
        // Free width beside the text, from tab 0 only. Example: tab 120px, text 60px, 10dp = 30px
        // at 3x density, so 30px is left, giving 15px of margin per side.
        int freeWidth = tabViewWidth - textViewWidth - padding;

        int space = freeWidth / 2;

        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            tabView.setPadding(0, 0, 0, 0);
            // Zero width with weight 1 splits the strip equally. The margins then narrow each tab
            // by the same amount.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            layoutParams.leftMargin = space;
            layoutParams.rightMargin = space;
            tabView.setLayoutParams(layoutParams);
            tabView.invalidate();
        }
    }

    public static void start(Context context){
        context.startActivity(new Intent(context, NotificationCenterActivity.class));
    }
}
