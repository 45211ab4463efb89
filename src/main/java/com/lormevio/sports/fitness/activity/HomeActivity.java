/*
 * Builds the four home pages in a fixed order, pairs each with its title string, and gives both
 * lists to a FragmentPagerAdapter whose titles label the tab bar. Once the pager is wired,
 * initData also starts push setup through Fitness.initPush. backToHome returns to an existing
 * HomeActivity in the back stack rather than stacking a new one.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.application.Fitness;
import com.lormevio.sports.fitness.fragments.HomeTrainFragment;
import com.lormevio.sports.fitness.fragments.NewFindCourseFragment;
import com.lormevio.sports.fitness.fragments.FindChoiceFragment;
import com.lormevio.sports.fitness.fragments.FindFollowFragment;
import com.pelrorex.tryfits.common.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the home pages in a pager, with their tabs at the bottom.
 */
public class HomeActivity extends AbsMVVMBaseActivity<BasePresenter> {
    /**
     * addPage fills this list and titles together, so index i in each describes the same page.
     */
    private final List<Fragment> pages = new ArrayList<>();
    private final List<CharSequence> titles = new ArrayList<>();

    /**
     * Brings the home screen back to the front, closing the screens above it.
     */
    public static void backToHome(Context context) {
        Intent starter = new Intent(context, HomeActivity.class);
        // CLEAR_TOP finishes the activities above an existing home screen. SINGLE_TOP hands the
        // intent to that instance instead of recreating it.
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Starting an activity from a non-activity context needs NEW_TASK.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected BasePresenter createViewModel() {
        return null;
    }

    @Override
    protected String getPageName() {
        return "首页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initData() {
        addPage(new HomeTrainFragment(), R.string.home_tab_train);
        addPage(new NewFindCourseFragment(), R.string.home_tab_course);
        addPage(new FindChoiceFragment(), R.string.home_tab_choice);
        addPage(new FindFollowFragment(), R.string.home_tab_follow);
        ViewPager viewPager = findViewById(R.id.homeViewPager);
        // With four pages the limit is 4, so every page stays attached as tabs change. Math.max
        // keeps it at least 1 if the list were empty.
        viewPager.setOffscreenPageLimit(Math.max(1, pages.size()));
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The adapter calls getItem only when the fragment manager has no fragment for
                // that position yet; then these instances are used.
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        ((TabLayout) findViewById(R.id.homeTabLayout)).setupWithViewPager(viewPager);
        Fitness.initPush();
    }

    /**
     * The title is resolved right away, so the string resource is read once per page.
     */
    private void addPage(Fragment page, int titleRes) {
        pages.add(page);
        titles.add(getString(titleRes));
    }
}
