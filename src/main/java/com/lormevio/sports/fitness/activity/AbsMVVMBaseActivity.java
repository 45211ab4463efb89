/*
 * Base for MVVM screens that adds ButterKnife view binding, analytics page tracking and two
 * event-bus handlers. The logout handler opens the splash screen, clears local data, push
 * registration, red dots and the session, and can finish the screen. The domain handler registers
 * push again for the selected domain. Subclasses give a page name, and a null name turns page
 * tracking off. The binding made in initViews is released in onDestroy.
 */
package com.lormevio.sports.fitness.activity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lormevio.push.PushManager;
import com.lormevio.push.channel.PushChannelManager;
import com.lormevio.sports.fitness.util.DomainUtils;
import com.pelrorex.tryfits.common.activity.MVVMBaseActivity;
import com.pelrorex.tryfits.common.presenter.BasePresenter;
import com.pelrorex.tryfits.common.data.eventData.LogOutData;
import com.pelrorex.tryfits.common.data.eventData.SelectDomainData;
import com.pelrorex.tryfits.common.db.DbHelper;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.RedDotStore;
import com.pelrorex.tryfits.common.utils.SessionUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsMVVMBaseActivity<T extends BasePresenter> extends MVVMBaseActivity<T> {

    private Unbinder unbinder;

    /**
     * Runs on the main thread. The splash screen is started first and the session is cleared last.
     * The domain is reset only when the event sets isChangeDomain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogOutEvent(LogOutData logOutData) {
        SplashVideoActivity.start(this);
        DbHelper dbHelper = DbHelper.getInstance(this);
        dbHelper.clearUserData();
        dbHelper.clearRecordData();
        dbHelper.clearHistoryData();
        dbHelper.clearMessageData();
        dbHelper.clearCacheData();
        PushChannelManager.getInstance(this).unregister();
        RedDotStore.clear(this);
        if (logOutData.isChangeDomain) {
            AppUtils.resetDomain(this);
        }
        SessionUtils.getInstance(this).clearSession();
        if (shouldFinishOnLogout()) {
            finish();
        }
    }

    // Re-registers push with the settings that belong to the selected domain
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectDomain(SelectDomainData selectDomainData) {
        // All settings are applied before register, so the registration uses them. Production mode
        // is on for any domain that is not the test domain.
        PushManager.getInstance(this).setDebugMode(false);
        PushManager.getInstance(this).setAppCredentials("YOUR_APP_ID", "YOUR_APP_KEY");
        PushManager.getInstance(this).setProductionMode(!DomainUtils.isTestDomain());
        PushManager.getInstance(this).register();
    }

    @Override
    protected void initViews() {
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Returns true by default. A subclass returns false to keep its screen open after logout.
     */
    protected boolean shouldFinishOnLogout() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause uses the same null check, so page start and page end calls stay paired for a
        // screen.
        if (getPageName() != null) {
            MobclickAgent.onPageStart(getPageName());
            MobclickAgent.onResume(this);
        }
    }

    protected abstract String getPageName();

    @Override
    protected void onPause() {
        super.onPause();
        if (getPageName() != null) {
            MobclickAgent.onPageEnd(getPageName());
            MobclickAgent.onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null if initViews never ran, so there is nothing to unbind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
