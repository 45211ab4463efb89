/*
 * Shows the feed of moments in a swipe-to-refresh list, driven by a FindFollowPresenter. initViews
 * builds the list and adapter first, then subscribes on the main thread to the presenter's list,
 * error and loading event streams and starts the first load, and last wires the reload,
 * pull-to-refresh, scroll and per-item listeners. The loadingMore flag is shared by the
 * loading-event handler, the refresh listener and the scroll listener, so a refresh and a page
 * load do not run at once. Like and unlike go to the presenter, and their results come back as
 * list events 3 and 4 that patch one row of the adapter.
 */
package com.lormevio.sports.fitness.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.EditArticleActivity;
import com.lormevio.sports.fitness.adapter.MomentAdapter;
import com.lormevio.sports.fitness.widget.ActionSheet;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.LoadingDialog;
import com.lormevio.sports.fitness.widget.ShareDialog;
import com.pelrorex.tryfits.common.fragment.BaseFragment;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.presenter.BasePresenter;
import com.pelrorex.tryfits.common.presenter.FindFollowPresenter;
import com.pelrorex.tryfits.common.data.ResponseDatas.LikeInfo;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentInfo;
import com.pelrorex.tryfits.common.net.NetUtils;
import com.pelrorex.tryfits.common.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class FindFollowFragment extends BaseFragment {
    @BindView(R.id.mCommonView)
    CommonView mCommonView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Built once in initRecyclerView and reused for every item menu; setItems replaces its entries
     * each time a menu opens.
     */
    private ActionSheet actionSheet;
    private MomentAdapter momentAdapter;
    /**
     * Mirrors the loading state of codes 0, 1 and 2 from the loading events. The scroll listener
     * also sets it before asking for a page, so a second scroll event cannot send a duplicate
     * request.
     */
    private boolean loadingMore = false;
    /**
     * Created on the first report and released in onDestroyView.
     */
    private LoadingDialog reportDialog;

    @Override
    protected BasePresenter createPresenter() {
        // bindPresenter later assigns a fresh instance to presenter, and all event subscriptions
        // are made on that one.
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_main_layout;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Order matters: bindPresenter and setListeners both use momentAdapter, so the adapter
        // must exist before either runs.
        initRecyclerView();
        bindPresenter();
        setListeners();
    }

    private void initRecyclerView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_color_black);

        final LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        momentAdapter = new MomentAdapter(getActivity(), this);
        mRecyclerView.setAdapter(momentAdapter);

        actionSheet = new ActionSheet(getActivity());
    }

    private void bindPresenter() {
        presenter = buildPresenter();
        addDisposable(((FindFollowPresenter) presenter).listEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePresenter.ListEvent>() {
                    @Override
                    public void accept(BasePresenter.ListEvent listEvent) {
                        // Code 0 is the first load and also switches the page to the list. Code 1
                        // replaces the list without touching the page state, and code 2 appends a
                        // page. These match the loading-event codes for the first load, the
                        // refresh and the next page.
                        if (listEvent.code == 0) {
                            List<MomentInfo> moments = (List<MomentInfo>) listEvent.data;
                            momentAdapter.setMoments(moments);
                            mCommonView.showContent();
                        } else if (listEvent.code == 1) {
                            List<MomentInfo> moments = (List<MomentInfo>) listEvent.data;
                            momentAdapter.setMoments(moments);
                        } else if (listEvent.code == 2) {
                            List<MomentInfo> moments = (List<MomentInfo>) listEvent.data;
                            momentAdapter.appendMoments(moments);
                        } else if (listEvent.code == 3) {
                            // Codes 3 and 4 carry the row position and the moment id back, so the
                            // adapter can flip the like state of that one row.
                            LikeInfo likeInfo = (LikeInfo) listEvent.data;
                            momentAdapter.markLiked(likeInfo.getPosition(), likeInfo.getId());
                        } else if (listEvent.code == 4) {
                            LikeInfo likeInfo = (LikeInfo) listEvent.data;
                            momentAdapter.markUnliked(likeInfo.getPosition(), likeInfo.getId());
                        } else if (listEvent.code == 5) {
                            // Code 5 carries a single status string and no position; it is handed
                            // to the adapter as is.
                            String attentionStatus = (String) listEvent.data;
                            momentAdapter.updateMoment(attentionStatus);
                        }
                    }
                }));

        addDisposable(((FindFollowPresenter) presenter).errorEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePresenter.ErrorEvent>() {
                    @Override
                    public void accept(BasePresenter.ErrorEvent errorEvent) {
                        // Only a code 0 failure replaces the page with an error view, and it picks
                        // the network view when errorCode is HttpManager.ERROR_NETWORK. Failures
                        // with any other code only toast the message; concatenating with "" turns
                        // a null message into the text "null" instead of throwing.
                        if (errorEvent.code == 0) {
                            if (HttpManager.ERROR_NETWORK == errorEvent.errorCode) {
                                mCommonView.showNetworkError();
                            } else {
                                mCommonView.showError();
                            }
                        } else {
                            ToastUtils.show(getActivity(), errorEvent.message + "");
                        }
                    }
                }));

        addDisposable(((FindFollowPresenter) presenter).loadingEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePresenter.LoadingEvent>() {
                    @Override
                    public void accept(BasePresenter.LoadingEvent loadingEvent) {
                        // Code 0 shows the loading view only when loading starts; the list or
                        // error event replaces that view when loading ends.
                        if (loadingEvent.code == 0) {
                            if (loadingEvent.loading) {
                                mCommonView.showLoading();
                            }
                            loadingMore = loadingEvent.loading;
                        } else if (loadingEvent.code == 2) {
                            if (loadingEvent.loading) {
                                momentAdapter.showLoadMore();
                            } else {
                                momentAdapter.hideLoadMore();
                            }
                            loadingMore = loadingEvent.loading;
                        } else if (loadingEvent.code == 1) {
                            if (!loadingEvent.loading) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            loadingMore = loadingEvent.loading;
                        } else {
                            // Any other code drives the fragment-wide indicator through setLoading
                            // and leaves loadingMore alone.
                            setLoading(loadingEvent.loading);
                        }
                    }
                }));

        ((FindFollowPresenter) presenter).loadData();
    }

    private void setListeners() {
        mCommonView.setReloadListener(new CommonView.OnReloadListener() {
            @Override
            public void onReload() {
                ((FindFollowPresenter) presenter).loadData();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull made while a page or first load is running is cancelled at once rather
                // than queued.
                if (loadingMore) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                if (!NetUtils.isConnected(getActivity())) {
                    ToastUtils.show(getActivity(), R.string.net_error_msg);
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                ((FindFollowPresenter) presenter).refresh();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging stops if the activity is finishing, the device is offline, or the adapter
                // has no last id yet, because loadMore needs that id.
                if (getActivity().isFinishing()) {
                    return;
                }
                if (!NetUtils.isConnected(getActivity())) {
                    return;
                }
                if (null == momentAdapter.getLastId()) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // A page is requested only when the last visible row is the adapter's last item;
                // for example, with 20 items findLastVisibleItemPosition must return 19. More data
                // must also remain, no refresh may be spinning and no load may be in flight.
                if (!momentAdapter.hasNoMore() && !mSwipeRefreshLayout.isRefreshing() && !loadingMore && (lastVisibleItemPosition + 1 == momentAdapter.getItemCount())) {
                    loadingMore = true;
                    ((FindFollowPresenter) presenter).loadMore(momentAdapter.getLastId());
                }
            }
        });

        momentAdapter.setMomentListener(new MomentAdapter.MomentListener() {
            @Override
            public void onMoreClick(final MomentInfo moment) {
                // Another user's moment offers share and report. The user's own moment offers
                // share, edit (only when its type is 1) and delete.
                List<CharSequence> menu = new ArrayList<CharSequence>();
                if (!moment.isSelf()) {
                    menu.add("分享");
                    menu.add("举报");
                } else {
                    menu.add("分享");
                    if (moment.getType().intValue() == 1) {
                        menu.add("编辑");
                    }
                    menu.add("删除");
                }
                actionSheet.setItems(new ActionSheet.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(CharSequence item, int index) {
                        // The action is chosen by the label text, not the index, so these strings
                        // must match exactly the ones added to menu above.
                        String label = item.toString();
                        if (label.equals("分享")) {
                            new ShareDialog(getActivity(), moment.getId(), moment, null).share();
                        } else if (label.equals("举报")) {
                            showReportDialog(moment.getId());
                        } else if (label.equals("编辑")) {
                            EditArticleActivity.start(getActivity(), moment.getId());
                        } else if (label.equals("删除")) {
                            ((FindFollowPresenter) presenter).deleteMoment(moment.getId());
                        }
                    }
                }, menu);
                actionSheet.showSheet();
            }

            @Override
            public void onLike(int position, String momentId) {
                ((FindFollowPresenter) presenter).like(momentId, position);
            }

            @Override
            public void onUnlike(int position, String momentId) {
                ((FindFollowPresenter) presenter).unlike(momentId, position);
            }
        });
    }

    private void showReportDialog(String articleId) {
        if (null == reportDialog) {
            reportDialog = new LoadingDialog();
        }
        reportDialog.showReport(getActivity(), articleId, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is released with the view and nulled, so showReportDialog builds a new one if
        // the view is recreated.
        if (null != reportDialog) {
            reportDialog.release();
            reportDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 1002 is read, and only tag 2001 acts: it copies the
        // like state and the comment count back into the row at the returned position. Missing
        // extras fall back to 0, false or null.
        if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            int tag = data.getIntExtra("ResultTag.ID", 0);
            String momentId = data.getStringExtra("MomentModel.ID");
            int position = data.getIntExtra("Position.ID", 0);
            boolean likeStatus = data.getBooleanExtra("Liked.ID", false);
            int commentCount = data.getIntExtra("CommentCount.ID", 0);
            switch (tag) {
                case 2001:
                    momentAdapter.updateMomentState(position, momentId, likeStatus, commentCount);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPageStart() {
        // Page analytics: onPageStart and onPageEnd must pass the same label for the two calls to
        // pair up.
        MobclickAgent.onPageStart("首页关注页");
    }

    @Override
    public void onPageEnd() {
        MobclickAgent.onPageEnd("首页关注页");
    }

    /**
     * A factory that can be overridden; both createPresenter and bindPresenter call it, so each
     * call makes a new presenter.
     */
    protected FindFollowPresenter buildPresenter() {
        return new FindFollowPresenter(getActivity());
    }
}
