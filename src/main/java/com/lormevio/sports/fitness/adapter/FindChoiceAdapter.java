/*
 * Feed adapter for the featured moments, built on FeedAdapter with the two-column card layout. It
 * keeps the next-page cursor from each model it receives and turns a like tap into onLike or
 * onUnlike, depending on whether the moment is already liked. setLiked and setUnliked then change
 * that row and leave its comment count alone.
 */
package com.lormevio.sports.fitness.adapter;

import android.app.Activity;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.fragments.FindChoiceFragment;
import com.pelrorex.tryfits.common.data.ResponseDatas.BestTimeLineModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentInfo;

/**
 * The featured feed's cards, in two columns, and the cursor of its next page.
 */
public class FindChoiceAdapter extends FeedAdapter {
    /**
     * setData and addData both update it, so it always refers to the page after the last one
     * shown.
     */
    private String nextCursor;
    private OnItemActionListener listener;

    public interface OnItemActionListener {
        void onLike(int position, String id);

        void onUnlike(int position, String id);
    }

    public FindChoiceAdapter(Activity activity, FindChoiceFragment fragment) {
        super(activity, R.layout.item_choice_moment_layout);
    }

    public void setData(BestTimeLineModel model) {
        nextCursor = model.nextCursor;
        // A full reload: the list is replaced rather than appended to.
        setMoments(model.list, false);
    }

    public void refreshData(BestTimeLineModel model) {
        setData(model);
    }

    public void addData(BestTimeLineModel model) {
        nextCursor = model.nextCursor;
        setMoments(model.list, true);
    }

    public void setLiked(int position, String id) {
        // -1 keeps the row's comment count as it is.
        updateMoment(position, id, true, -1);
    }

    public void setUnliked(int position, String id) {
        updateMoment(position, id, false, -1);
    }

    /**
     * @return the cursor of the next page, null after the last page
     */
    public String getNextCursor() {
        return nextCursor;
    }

    /**
     * @return true while a page is loading
     */
    public boolean isLoadMoreDisabled() {
        // Returns loadMoreShown, so it is true exactly while the footer row is shown.
        return loadMoreShown;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    void onLikeClick(int position, MomentInfo moment) {
        // The request follows the state as drawn: a liked moment asks for an unlike, any other
        // moment for a like.
        if (moment.liked) {
            listener.onUnlike(position, moment.id);
        } else {
            listener.onLike(position, moment.id);
        }
    }
}
