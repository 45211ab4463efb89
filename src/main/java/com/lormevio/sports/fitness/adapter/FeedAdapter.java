/*
 * Base of the feed adapters: it holds the moments list shared with its subclasses, draws the
 * common parts of each moment row and adds a footer row after the moments while loadMoreShown is
 * set. Subclasses choose the row layout and decide in onLikeClick what a like tap does. After a
 * server answer, they call updateMoment to change one row in place. The footer always sits at
 * index moments.size(), so showLoadMore and hideLoadMore notify only that index.
 */
package com.lormevio.sports.fitness.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The moments of a feed (view type 2), each with its picture, text, author and like button, and
 * while more load a footer (view type 1, full width) below them.
 */
abstract class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final Activity activity;
    /**
     * The list instance is never replaced, only cleared and refilled, and subclasses read it
     * directly.
     */
    final List<MomentInfo> moments = new ArrayList<>();
    private final int itemLayout;
    /**
     * While true, getItemCount counts one extra item, the footer; subclasses read the flag
     * directly.
     */
    boolean loadMoreShown;

    FeedAdapter(Activity activity, int itemLayout) {
        this.activity = activity;
        this.itemLayout = itemLayout;
    }

    /**
     * Called when the like button of the moment at the position is tapped.
     */
    abstract void onLikeClick(int position, MomentInfo moment);

    /**
     * append false replaces the list and true adds the page at the end; either way every row is
     * redrawn. list must not be null, since ArrayList.addAll throws on null.
     */
    void setMoments(List<MomentInfo> list, boolean append) {
        if (!append) {
            moments.clear();
        }
        moments.addAll(list);
        notifyDataSetChanged();
    }

    public void showLoadMore() {
        // The guard keeps the count and the notifications in step, because a second call would
        // otherwise report an insert with no new item.
        if (!loadMoreShown) {
            loadMoreShown = true;
            // With 10 moments the footer is inserted at index 10, right after the last moment.
            notifyItemInserted(moments.size());
        }
    }

    public void hideLoadMore() {
        if (loadMoreShown) {
            loadMoreShown = false;
            // The footer is removed from the same index, moments.size(), where it was inserted.
            notifyItemRemoved(moments.size());
        }
    }

    /**
     * Sets the like state and, unless it is negative, the comment count of the row, if it still
     * shows the moment with that id.
     */
    public void updateMoment(int position, String id, boolean liked, int commentCount) {
        // The id check covers a list that was replaced or shifted while a request ran: position 3
        // is updated only if it still holds the moment with that id.
        if (position >= 0 && position < moments.size() && moments.get(position).id.equals(id)) {
            moments.get(position).setLiked(liked);
            // The like paths pass -1 so that the comment count stays unchanged.
            if (commentCount >= 0) {
                moments.get(position).commentCount = commentCount;
            }
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return moments.size() + (loadMoreShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any index past the moments is the footer, which exists only while loadMoreShown is true.
        return position < moments.size() ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(viewType == 1 ? R.layout.item_load_more_layout : itemLayout, parent, false);
        // In a staggered grid the footer spans all columns; other layout managers give other
        // LayoutParams types, which are left alone.
        if (viewType == 1 && view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(true);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The footer row has nothing to bind.
        if (position >= moments.size()) {
            return;
        }
        final MomentInfo moment = moments.get(position);
        View view = holder.itemView;
        ImageView img = view.findViewById(R.id.moment_img);
        // A null or empty picture only hides the view; Glide still gets the call, so the request
        // left from a recycled row is replaced.
        img.setVisibility(moment.img == null || moment.img.isEmpty() ? View.GONE : View.VISIBLE);
        Glide.with(activity).load(moment.img).placeholder(R.drawable.default_thumb_icon).centerCrop().dontAnimate().into(img);
        ((TextView) view.findViewById(R.id.moment_content)).setText(moment.content);
        ((TextView) view.findViewById(R.id.moment_name)).setText(moment.name);
        TextView like = view.findViewById(R.id.moment_like);
        // The like text is a string resource filled with likeCount; the liked state picks both the
        // string and the accent colour.
        like.setText(activity.getString(moment.liked ? R.string.moment_liked : R.string.moment_like, moment.likeCount));
        like.setTextColor(activity.getResources().getColor(moment.liked ? R.color.colorAccent : R.color.text_color_gray));
        // The position is read at tap time; if the row is being removed it is NO_POSITION (-1),
        // which updateMoment's range check later ignores.
        like.setOnClickListener(v -> onLikeClick(holder.getAdapterPosition(), moment));
    }
}
