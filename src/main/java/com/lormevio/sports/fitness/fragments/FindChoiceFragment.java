/*
 * Shows a two-column staggered feed of timeline items driven by FindChoicePresenter's list, error
 * and loading streams. Each event carries a type code: 0 for the first load, 1 for a
 * pull-to-refresh and 2 for a load-more. Types 3 and 4 are like and unlike results. The isLoading
 * flag is shared by the loading stream, the refresh listener and the scroll listener so that only
 * one list request runs at a time. A detail screen's result updates one item's liked state and
 * comment count in place.
 */
package com.lormevio.sports.fitness.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.FindChoiceAdapter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.fragment.BaseFragment;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.presenter.BasePresenter;
import com.pelrorex.tryfits.common.presenter.FindChoicePresenter;
import com.pelrorex.tryfits.common.data.ResponseDatas.BestTimeLineModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.LikeInfo;
import com.pelrorex.tryfits.common.net.NetUtils;
import com.pelrorex.tryfits.common.utils.ToastUtils;
import com.pelrorex.tryfits.common.utils.FontUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class FindChoiceFragment extends BaseFragment {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mCommonView)
    CommonView mCommonView;

    private FindChoiceAdapter adapter;

    /**
     * Set from loading events of types 0, 1 and 2. The scroll listener also sets it to true early,
     * before the presenter's loading event arrives.
     */
    private boolean isLoading = false;//标识后台是否有数据操作

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The single factory used both by createPresenter and by subscribeData. The listeners below
     * all call the instance that subscribeData stores in presenter.
     */
    protected FindChoicePresenter newPresenter() {
        return new FindChoicePresenter(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choice_main_layout;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // The order matters: the adapter must exist before the stream consumers and setListeners
        // use it. subscribeData assigns the presenter that every listener calls.
        setupRecyclerView();
        subscribeData();
        setListeners();
    }

    private void setupRecyclerView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_color_black);
        // Two vertical columns, which matches the two-element array that the scroll listener
        // passes to findLastVisibleItemPositions.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        SpacingDecoration spacingDecoration = new SpacingDecoration(FontUtils.dp2px(getContext(), 10.0F));
        mRecyclerView.addItemDecoration(spacingDecoration);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new FindChoiceAdapter(getActivity(), this);
        mRecyclerView.setAdapter(adapter);
    }

    private void subscribeData() {
        presenter = newPresenter();
        //获取Presenter数据加载
        addDisposable(((FindChoicePresenter) presenter).getListObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BasePresenter.ListEvent>() {//获取列表数据
            @Override
            public void accept(BasePresenter.ListEvent listEvent) throws Exception {
                // Type 0 replaces the whole list and reveals it. Type 2 appends the next page and
                // type 1 refreshes the list. Types 3 and 4 update a single item, located by both
                // its position and its id.
                if (listEvent.type == 0) {
                    BestTimeLineModel page = (BestTimeLineModel) listEvent.data;
                    adapter.setData(page);
                    mCommonView.showContent();//隐藏列表状态
                } else if (listEvent.type == 2) {
                    BestTimeLineModel page = (BestTimeLineModel) listEvent.data;
                    adapter.addData(page);
                } else if (listEvent.type == 1) {
                    BestTimeLineModel page = (BestTimeLineModel) listEvent.data;
                    adapter.refreshData(page);
                } else if (listEvent.type == 3) {
                    LikeInfo likeInfo = (LikeInfo) listEvent.data;
                    adapter.setLiked(likeInfo.getPosition(), likeInfo.getId());
                } else if (listEvent.type == 4) {
                    LikeInfo likeInfo = (LikeInfo) listEvent.data;
                    adapter.setUnliked(likeInfo.getPosition(), likeInfo.getId());
                }
            }
        }));
        addDisposable(((FindChoicePresenter) presenter).getErrorObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BasePresenter.ErrorEvent>() {//获取错误信息
            @Override
            public void accept(BasePresenter.ErrorEvent errorEvent) {
                if (errorEvent.type == 0) {
                    // Only first-load errors replace the page. A network error shows the
                    // network-error view and any other code shows the generic error. Errors of other types only
                    // toast and keep the current list.
                    if (HttpManager.ERROR_NETWORK == errorEvent.code) {
                        mCommonView.showNetworkError();
                    } else {
                        mCommonView.showError();
                    }
                } else if (errorEvent.type == 2 || errorEvent.type == 1 || errorEvent.type == 3 || errorEvent.type == 4) {
                    ToastUtils.show(getActivity(), errorEvent.message + "");
                }
            }
        }));
        addDisposable(((FindChoicePresenter) presenter).getLoadingObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BasePresenter.LoadingEvent>() {//获取加载状态
            @Override
            public void accept(BasePresenter.LoadingEvent loadingEvent) {
                // For the first load, only the start shows the loading view. Its end is covered by
                // showContent or by an error view. For type 1, only the end is handled, because
                // the swipe gesture already shows the refresh indicator when it starts.
                if (loadingEvent.type == 0) {
                    if (loadingEvent.loading) {
                        mCommonView.showLoading();//开始加载
                    }
                    isLoading = loadingEvent.loading;
                } else if (loadingEvent.type == 2) {
                    if (loadingEvent.loading) {
                        adapter.showLoadMore();
                    } else {
                        adapter.hideLoadMore();
                    }
                    isLoading = loadingEvent.loading;
                } else if (loadingEvent.type == 1) {
                    if (!loadingEvent.loading) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    isLoading = loadingEvent.loading;
                }
            }
        }));
        ((FindChoicePresenter) presenter).loadData();//开始获取数据
    }

    private void setListeners() {
        // 重载列表
        mCommonView.setReloadListener(new CommonView.OnReloadListener() {
            @Override
            public void onReload() {
                ((FindChoicePresenter) presenter).loadData();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While another request is running, or with no network, the indicator is cleared
                // right away. No loading event would come to clear it.
                if (isLoading) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                if (!NetUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils.show(getActivity(), R.string.net_error_msg);
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                ((FindChoicePresenter) presenter).refresh();//开始重新获取数据
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A load-more needs all of these: the activity not finishing, a network
                // connection, a non-null next cursor, load-more not disabled, no refresh in
                // progress and no request running.
                if (getActivity().isFinishing()) {
                    return;
                }
                if (!NetUtils.isNetworkAvailable(getActivity())) {//网络异常
                    return;
                }
                if (adapter.getNextCursor() == null) {
                    return;
                }
                StaggeredGridLayoutManager layoutmanager = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
                //获取最后一个可见view的位置
                int[] visibleItemPositions = layoutmanager.findLastVisibleItemPositions(new int[2]);
                if (!adapter.isLoadMoreDisabled() && !mSwipeRefreshLayout.isRefreshing() && !isLoading) {//正在加载或刷新时不做操作
                    if (visibleItemPositions[0] + 1 == adapter.getItemCount() || (visibleItemPositions[1] + 1 == adapter.getItemCount())) {//判断第一列或第二列是否到达底部
                        // Set at once so that further scroll-state changes before the loading
                        // event arrives do not request the same cursor again.
                        isLoading = true;
                        ((FindChoicePresenter) presenter).loadMore(adapter.getNextCursor());
                    }
                }
            }
        });
        // Like and unlike taps go to the presenter with the item's id and position. The outcome
        // comes back as list events 3 or 4, or as an error toast.
        adapter.setOnItemActionListener(new FindChoiceAdapter.OnItemActionListener() {
            @Override
            public void onLike(int position, String id) {
                ((FindChoicePresenter) presenter).like(id, position);
            }

            @Override
            public void onUnlike(int position, String id) {
                ((FindChoicePresenter) presenter).unlike(id, position);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only an OK result for request code 1001, and only result tag 2001 changes
        // anything. That item is updated by position and id with the returned liked flag and
        // comment count.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            int resultTag = data.getIntExtra("ResultTag.ID", 0);
            String id = data.getStringExtra("MomentModel.ID");
            int position = data.getIntExtra("Position.ID", 0);
            boolean liked = data.getBooleanExtra("Liked.ID", false);
            int comment = data.getIntExtra("CommentCount.ID", 0);
            switch (resultTag) {
                case 2001:
                    adapter.updateMoment(position, id, liked, comment);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Page tracking under a fixed page name. The same name is passed in onPageEnd, so start and
     * end pair up.
     */
    @Override
    public void onPageStart() {
        MobclickAgent.onPageStart("首页精选页");
    }

    @Override
    public void onPageEnd() {
        MobclickAgent.onPageEnd("首页精选页");
    }

    /**
     * recyclerview间距设置类
     */
    class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing = 0;
        /**
         * Overwritten on every getItemOffsets call and only read within that call.
         */
        private int itemPosition;


        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            itemPosition = parent.getChildAdapterPosition(view);
            int itemViewType;
            // The type of item 0 decides which parity counts as the left column. If item 0 is type
            // 1, odd positions get the left-column offsets. If item 0 is type 2, even positions
            // do.
            itemViewType = parent.getAdapter().getItemViewType(0);
            if (parent.getAdapter().getItemViewType(itemPosition) == 2) {
                outRect.top = spacing;
                if (itemViewType == 1) {
                    if ((itemPosition) % 2 == 1) {//左侧item
                        outRect.left = spacing;
                        outRect.right = spacing / 2;
                    }
                    if ((itemPosition) % 2 == 0) {//右侧item
                        outRect.left = spacing / 2;
                        outRect.right = spacing;
                    }
                } else if (itemViewType == 2) {
                    if (itemPosition % 2 == 0) {//左侧item
                        outRect.left = spacing;
                        outRect.right = spacing / 2;
                    }
                    if (itemPosition % 2 == 1) {//右侧item
                        outRect.left = spacing / 2;
                        outRect.right = spacing;
                    }
                }
            }
        }
    }
}
