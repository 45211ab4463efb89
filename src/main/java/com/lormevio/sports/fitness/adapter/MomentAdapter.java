/*
 * Followed-moments adapter built on FeedAdapter with the row layout; on top of the common row it
 * binds the avatar, the comment count and a more button. It judges from the size of the latest
 * page whether more pages exist, and it gives the id of the last moment held. Like taps go to the
 * MomentListener as a like or an unlike, depending on the moment's state.
 */
package com.lormevio.sports.fitness.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.fragments.FindFollowFragment;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentInfo;
import com.pelrorex.tryfits.common.presenter.FindFollowPresenter;

import java.util.List;

/**
 * The followed moments, one a row with the author's avatar, the comment count and a more button.
 */
public class MomentAdapter extends FeedAdapter {
    /**
     * Set from the size of the latest page only; the next page can set it either way.
     */
    private boolean noMore;
    private MomentListener listener;

    public interface MomentListener {
        void onMoreClick(MomentInfo moment);

        void onLike(int position, String momentId);

        void onUnlike(int position, String momentId);
    }

    public MomentAdapter(Activity activity, FindFollowFragment fragment) {
        super(activity, R.layout.item_follow_moment_layout);
    }

    public void setMoments(List<MomentInfo> list) {
        // A page with fewer than PAGE_SIZE moments sets noMore; a full page leaves it false, even
        // when that page turns out to be the last.
        noMore = list.size() < FindFollowPresenter.PAGE_SIZE;
        setMoments(list, false);
    }

    public void appendMoments(List<MomentInfo> list) {
        noMore = list.size() < FindFollowPresenter.PAGE_SIZE;
        // Appended pages use the same test, so a later full page clears noMore again.
        setMoments(list, true);
    }

    public void markLiked(int position, String id) {
        updateMoment(position, id, true, -1);
    }

    public void markUnliked(int position, String id) {
        updateMoment(position, id, false, -1);
    }

    /**
     * Unlike markLiked and markUnliked, this also sets the comment count, unless the count is
     * negative.
     */
    public void updateMomentState(int position, String momentId, boolean liked, int commentCount) {
        updateMoment(position, momentId, liked, commentCount);
    }

    /**
     * Shows the rows again after the attention status changed.
     */
    public void updateMoment(String attentionStatus) {
        // Every row is redrawn from the moments as they now stand.
        notifyDataSetChanged();
    }

    /**
     * @return the id of the last moment, null when there is none
     */
    public String getLastId() {
        // It takes the last element, so after appendMoments it is the last moment of the newest
        // page.
        return moments.isEmpty() ? null : moments.get(moments.size() - 1).id;
    }

    public boolean hasNoMore() {
        return noMore;
    }

    public void setMomentListener(MomentListener listener) {
        this.listener = listener;
    }

    @Override
    void onLikeClick(int position, MomentInfo moment) {
        if (moment.liked) {
            listener.onUnlike(position, moment.id);
        } else {
            listener.onLike(position, moment.id);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds the shared views and returns early for the footer; the same index
        // test here keeps the extra views to moment rows.
        super.onBindViewHolder(holder, position);
        if (position < moments.size()) {
            final MomentInfo moment = moments.get(position);
            // The default avatar shows when the load fails; into() replaces any earlier request on
            // a recycled row.
            Glide.with(activity).load(moment.avatarUrl).error(R.drawable.default_avatar).dontAnimate().into((ImageView) holder.itemView.findViewById(R.id.moment_avatar));
            ((TextView) holder.itemView.findViewById(R.id.moment_comment)).setText(activity.getString(R.string.moment_comment, moment.commentCount));
            // Each bind captures this row's moment and sets a new listener over the previous one.
            holder.itemView.findViewById(R.id.moment_more).setOnClickListener(v -> listener.onMoreClick(moment));
        }
    }
}
