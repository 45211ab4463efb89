/*
 * Runs the home training page: it shows the user's lesson from a TrainPresenter and also handles
 * login expiry, achievement pop-ups, app-update prompts and a warning after the app was killed
 * mid-run. initViews sets up the list, subscribes on the main thread to the presenter's list,
 * error and loading streams, starts the login, achievement and update checks, and then wires
 * reload and pull-to-refresh. onResume requests the lesson each time the page comes back. The
 * saved TRY_KILLED_KEY flag is read in several places to choose between the killed warning and
 * feedbackLocalPlan, and showKilledWarning clears it so the warning is shown once.
 */
package com.lormevio.sports.fitness.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.RunSettingActivity;
import com.lormevio.sports.fitness.adapter.TrainAdapter;
import com.lormevio.sports.fitness.dialog.AlertDialogUtils;
import com.lormevio.sports.fitness.widget.AchievementDialog;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.ConfirmDialog;
import com.pelrorex.tryfits.common.fragment.BaseFragment;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.presenter.BasePresenter;
import com.pelrorex.tryfits.common.presenter.TrainPresenter;
import com.pelrorex.tryfits.common.data.RequestDatas.SNSBindRequest;
import com.pelrorex.tryfits.common.data.ResponseDatas.AchievementInfo;
import com.pelrorex.tryfits.common.data.ResponseDatas.UpdateInfoResponse;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserLesson;
import com.pelrorex.tryfits.common.service.UpdateService;
import com.pelrorex.tryfits.common.utils.FontUtils;
import com.pelrorex.tryfits.common.utils.LogUtils;
import com.pelrorex.tryfits.common.utils.PreferenceHelper;
import com.pelrorex.tryfits.common.utils.ToastUtils;
import com.pelrorex.tryfits.common.widget.UpdateDialog;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public class HomeTrainFragment extends BaseFragment {
    @BindView(R.id.commonView)
    CommonView commonView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private TrainAdapter trainAdapter;
    /**
     * The last achievement list received; each code 2 list event replaces it.
     */
    private List<AchievementInfo> achievements;
    /**
     * Only one achievement dialog is kept: a new non-empty list dismisses the old dialog before
     * building another.
     */
    private AchievementDialog achievementDialog;
    /**
     * The update button's click handler reads this field at click time, so it passes on whichever
     * update dialog was built last.
     */
    private UpdateDialog updateDialog;
    /**
     * Kept so that a code 4 list event can dismiss it and code 4 loading events can relabel its
     * button.
     */
    private ConfirmDialog loginDialog;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_train_main_layout;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        initRecyclerView();
        bindPresenter();
        bindListeners();
    }

    @Override
    public void onResume() {
        // The lesson is requested here rather than in bindPresenter, so it is fetched again every
        // time the fragment resumes.
        super.onResume();
        ((TrainPresenter) presenter).loadData();
    }

    private void initRecyclerView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_color_black);

        final LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        trainAdapter = new TrainAdapter(getActivity());
        mRecyclerView.setAdapter(trainAdapter);
    }

    private void bindPresenter() {
        presenter = buildPresenter();

        addDisposable(((TrainPresenter) presenter).listEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePresenter.ListEvent>() {
                    @Override
                    public void accept(BasePresenter.ListEvent listEvent) {
                        // Code 0 delivers the lesson and shows the content, and 1 only logs that
                        // the local-plan feedback succeeded. 2 delivers achievements, 3 the
                        // login-expiry result, 4 closes the login dialog, 30 and 40 carry update
                        // info, and 50 is handed back to the presenter.
                        switch (listEvent.code) {
                            case 0:
                                commonView.showContent();
                                trainAdapter.setLesson((UserLesson) listEvent.data);
                                break;
                            case 1:
                                LogUtils.log("反馈本地计划成功");
                                break;
                            case 2:
                                achievements = (List<AchievementInfo>) listEvent.data;
                                // An empty list breaks out early, so nothing is shown and any
                                // existing dialog is left open.
                                if (achievements.size() == 0) {
                                    break;
                                }
                                if (achievementDialog != null) {
                                    achievementDialog.dismiss();
                                }
                                // The dialog marks its own list read; the field may be replaced
                                // by then.
                                final List<AchievementInfo> shown = achievements;
                                // The first achievement supplies the avatar and user name for the
                                // whole dialog. On dismiss, each shown achievement is reported
                                // read by its id, with one presenter call per item.
                                achievementDialog = new AchievementDialog.AchievementDialogBuilder()
                                        .setAchievements(achievements)
                                        .setUser(achievements.get(0).getAvatar(), achievements.get(0).getUserName())
                                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                for (AchievementInfo achievement : shown) {
                                                    ((TrainPresenter) presenter).readAchievement(achievement.getId());
                                                }
                                            }
                                        })
                                        .build(getActivity());
                                achievementDialog.show();
                                break;
                            case 3:
                                // A payload that is not a Boolean is ignored. An expired login
                                // shows the blocking re-login dialog, and the killed check waits
                                // until that dialog is dismissed; otherwise the killed check runs
                                // at once.
                                if (listEvent.data instanceof Boolean) {
                                    boolean loginExpired = (boolean) listEvent.data;
                                    if (loginExpired) {
                                        //过期的需要登录
                                        showLoginExpiredDialog();
                                    } else {
                                        //没过期，查看是否被Killed
                                        boolean hasKilled = PreferenceHelper.getInstance(getActivity()).getBoolean("TRY_KILLED_KEY", false);
                                        if (hasKilled) {
                                            showKilledWarning();
                                        } else {
                                            ((TrainPresenter) presenter).feedbackLocalPlan();
                                        }
                                    }
                                }
                                break;
                            case 4:
                                // The dialog is dismissed only if it exists and is still showing,
                                // and dismissing it fires its own listener, which runs the killed
                                // check.
                                if (loginDialog != null && loginDialog.isShowing()) {
                                    loginDialog.dismiss();
                                }
                                break;
                            case 30:
                            case 40:
                                showUpdateDialog((UpdateInfoResponse) listEvent.data);
                                break;
                            case 50:
                                ((TrainPresenter) presenter).onUpdateHandled();
                                break;
                            default:
                                break;
                        }
                    }
                }));

        addDisposable(((TrainPresenter) presenter).errorEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePresenter.ErrorEvent>() {
                    @Override
                    public void accept(BasePresenter.ErrorEvent errorEvent) {
                        // Only main-load failures (code 0) change the page, and a network error
                        // picks the network-error view. A code 3 failure still runs the killed
                        // check and the local-plan feedback, just as a valid login would.
                        if (errorEvent.code == 0) {
                            if (errorEvent.errorCode == HttpManager.ERROR_NETWORK) {
                                commonView.showNetworkError();
                            } else {
                                commonView.showError();
                                ToastUtils.show(getActivity(), errorEvent.message.toString());
                            }
                        } else if (1 == errorEvent.code) {
                            //反馈本地计划失败
                            LogUtils.log("" + errorEvent.message);
                        } else if (4 == errorEvent.code) {
                            ToastUtils.show(getContext(), errorEvent.message.toString());
                        } else if (3 == errorEvent.code) {
                            //判断是否被Killed
                            boolean hasKilled = PreferenceHelper.getInstance(getActivity()).getBoolean("TRY_KILLED_KEY", false);
                            if (hasKilled) {
                                showKilledWarning();
                            } else {
                                ((TrainPresenter) presenter).feedbackLocalPlan();
                            }
                        } else if (50 == errorEvent.code) {
                            ((TrainPresenter) presenter).onUpdateHandled();
                        }
                    }
                }));

        addDisposable(((TrainPresenter) presenter).loadingEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePresenter.LoadingEvent>() {
                    @Override
                    public void accept(BasePresenter.LoadingEvent loadingEvent) {
                        if (loadingEvent.code == 0) {
                            // For the main load, an end event, or any event while the pull spinner
                            // is active, only stops the spinner. The full-page loading view
                            // appears only for a start that did not come from a pull. Example: a
                            // pull makes isRefreshing true, so the start event takes the first
                            // branch and the page keeps its content.
                            if (!loadingEvent.loading || mSwipeRefreshLayout.isRefreshing()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            } else {
                                commonView.showLoading();
                            }
                        } else if (1 == loadingEvent.code) {
                            //反馈本地计划
                            LogUtils.log(loadingEvent.loading ? "加载中" : "加载完成。");
                        } else if (4 == loadingEvent.code) {
                            // Code 4 loading events switch the label on the login dialog's single
                            // button between its busy and idle text.
                            setLoginButtonText(loadingEvent.loading);
                        }
                    }
                }));

        ((TrainPresenter) presenter).checkLoginState();
        ((TrainPresenter) presenter).checkAchievements();
        ((TrainPresenter) presenter).checkUpdate();
    }

    // 显示更新Dialog
    private void showUpdateDialog(final UpdateInfoResponse info) {
        LogUtils.log(info.toString());

        UpdateDialog.UpdateDialogBuilder builder = new UpdateDialog.UpdateDialogBuilder(getActivity());
        // The title template from resources is filled with the version string from the response.
        builder.setTitle(String.format(getActivity().getString(R.string.update_message_title), info.getVersion()));
        builder.setMessage(info.getContent());
        // With no network a toast is shown. On Wi-Fi the download starts at once, and on any other
        // connection the not-Wi-Fi confirmation is shown first, but only if updateDialog is set.
        builder.setPositiveButton(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FontUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils.show(getActivity(), "请检查您的网络");
                } else {
                    String netWorkState = FontUtils.getNetworkType(getActivity());
                    // getNetworkType must return exactly "WIFI" for the download to start without
                    // asking.
                    if ("WIFI".equals(netWorkState)) {
                        ToastUtils.show(getActivity(), "正在启动更新");
                        // UpdateService gets the download URL, the version, a fixed package name,
                        // the logo icon and two true flags.
                        UpdateService.start(getActivity(), info.getUrl(),
                                info.getVersion(), "com.jsjf.jsjftry", R.drawable.logo, true, true);
                    } else {
                        if (updateDialog != null) {
                            showNotWifiDialog(updateDialog, info);
                        }
                    }
                }
            }
        });
        // A forced update is built not cancellable, so the user cannot cancel it away.
        builder.setCancelable(!info.isForce());
        updateDialog = builder.build();
        // Only a non-forced dialog reports the update as handled when it closes; closing a forced
        // one does not tell the presenter.
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //不是强制更新时 展示未更新处理。
                if (!info.isForce()) {
                    ((TrainPresenter) presenter).onUpdateHandled();
                }
            }
        });
        updateDialog.show();
    }

    /**
     * 展示wifi提示
     */
    private void showNotWifiDialog(final UpdateDialog dialog, final UpdateInfoResponse info) {
        // For a forced update the main dialog is hidden while this warning shows and is shown
        // again whenever the warning is dismissed. This way cancelling the warning cannot escape a
        // forced prompt, and a non-forced dialog stays up underneath.
        if (info.isForce()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        ConfirmDialog warningDialog = new ConfirmDialog.ConfirmDialogBuilder(getActivity())
                .setMessage(getActivity().getString(R.string.update_not_wifi_point))
                .setPositiveButton("立即下载", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.show(getActivity(), "正在启动更新");
                        // Same service call and arguments as the Wi-Fi path in showUpdateDialog.
                        UpdateService.start(getActivity(), info.getUrl(), info.getVersion(),
                                "com.jsjf.jsjftry", R.drawable.logo, true, true);
                    }
                })
                .setNegativeButton("取消", null)
                .build();
        warningDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dismissed) {
                if (info.isForce() && dialog != null) {
                    dialog.show();
                }
            }
        });
        warningDialog.show();
    }

    // 微信登录过期
    private void showLoginExpiredDialog() {
        // A single-button dialog that cannot be cancelled by back or an outside touch; its button
        // starts re-login, and a code 4 list event closes it.
        loginDialog = new ConfirmDialog.ConfirmDialogBuilder(getActivity())
                .setMessage("微信登录已过期，请重新登录")
                .setSingleButtonText("重新登录")
                .setConfirmListener(new ConfirmDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirm(View v) {
                        reLoginWeixin();
                    }
                })
                .buildSingle();
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.setCancelable(false);
        // However the dialog closes, the killed check runs next and the WeChat platform config is
        // reset to the first key pair.
        loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                boolean hasKilled = PreferenceHelper.getInstance(getActivity()).getBoolean("TRY_KILLED_KEY", false);
                if (hasKilled) {
                    showKilledWarning();
                } else {
                    ((TrainPresenter) presenter).feedbackLocalPlan();
                }
                //赋值正常的appid
                PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            }
        });
        loginDialog.show();
    }

    /**
     * 提示用户被 killed了
     */
    private void showKilledWarning() {
        // Both buttons still send the local-plan feedback, and the second one first opens the run
        // settings.
        AlertDialogUtils.show(
                getActivity(), "温馨提示",
                "Try刚才被系统杀掉了，在跑步中途退出。为了让Try可以完整记录跑步数据，请将Try加入[后台保护名单]",
                "下次再说", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((TrainPresenter) presenter).feedbackLocalPlan();
                    }
                },
                "去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RunSettingActivity.start(getActivity());
                        ((TrainPresenter) presenter).feedbackLocalPlan();
                    }
                });
        // The flag is cleared as soon as the warning is shown, not when a button is pressed, so
        // later refreshes go straight to feedbackLocalPlan.
        PreferenceHelper.getInstance(getActivity()).putBoolean("TRY_KILLED_KEY", false);
    }

    /**
     * 重新登录微信
     */
    private void reLoginWeixin() {
        // A different key pair is set before authorising; the login dialog's dismiss listener sets
        // the other pair back.
        PlatformConfig.setWeixin("YOUR_TRY_WEIXIN_APP_ID", "YOUR_TRY_WEIXIN_APP_SECRET");
        authorizeWeixin();
    }

    /**
     * 获取微信授权
     */
    private void authorizeWeixin() {
        // On success, the map's accessToken, openid, name, iconurl and expiration entries are
        // copied into a bind request with channel 7 and sent to the presenter. Error and cancel
        // only show a toast.
        UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                SNSBindRequest bindRequest = new SNSBindRequest();
                bindRequest.setAccessToken(data.get("accessToken"));
                bindRequest.setChannel(7);
                bindRequest.setOpenId(data.get("openid"));
                bindRequest.setName(data.get("name"));
                bindRequest.setAvatar(data.get("iconurl"));
                bindRequest.setExpireTime(data.get("expiration"));
                ((TrainPresenter) presenter).bindWeixin(bindRequest);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                ToastUtils.show(getActivity(), "微信授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ToastUtils.show(getActivity(), "微信授权取消");
            }
        });
    }

    /**
     * 设置登入按钮状态
     */
    private void setLoginButtonText(boolean loading) {
        // Does nothing until a login dialog has been built; the button view is looked up by id on
        // every call.
        if (loginDialog != null) {
            ((TextView) loginDialog.findViewById(R.id.dialog_single_button)).setText(loading ? "登录中" : "重新登录");
        }
    }

    private void bindListeners() {
        // Reload and pull-to-refresh both run the killed check before requesting the lesson, so a
        // pending warning is shown on the next manual refresh.
        commonView.setReloadListener(new CommonView.OnReloadListener() {
            @Override
            public void onReload() {
                //判断是否被Killed
                boolean hasKilled = PreferenceHelper.getInstance(getActivity()).getBoolean("TRY_KILLED_KEY", false);
                if (hasKilled) {
                    showKilledWarning();
                } else {
                    ((TrainPresenter) presenter).feedbackLocalPlan();
                }
                ((TrainPresenter) presenter).loadData();
            }
        });

        // Nothing here stops the spinner directly; the code 0 loading event ends it when the load
        // finishes.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //判断是否被Killed
                boolean hasKilled = PreferenceHelper.getInstance(getActivity()).getBoolean("TRY_KILLED_KEY", false);
                if (hasKilled) {
                    showKilledWarning();
                } else {
                    ((TrainPresenter) presenter).feedbackLocalPlan();
                }
                ((TrainPresenter) presenter).loadData();
            }
        });
    }

    @Override
    public void onPageStart() {
        // Same label on both calls so that the analytics page start and end pair up.
        com.umeng.analytics.MobclickAgent.onPageStart("首页训练页");
    }

    @Override
    public void onPageEnd() {
        com.umeng.analytics.MobclickAgent.onPageEnd("首页训练页");
    }

    /**
     * Both createPresenter and bindPresenter call this factory, and bindPresenter's instance is
     * the one the subscriptions use.
     */
    protected TrainPresenter buildPresenter() {
        return new TrainPresenter(getActivity());
    }
}
