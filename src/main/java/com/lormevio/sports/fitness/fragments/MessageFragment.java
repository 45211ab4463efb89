/*
 * A notification-center tab that loads its messages and lists them, with CommonView showing the
 * loading, empty, error or content state. Each answer replaces the whole list. A plain load that
 * finishes while the page is entered is followed by a second request with read set, and the answer
 * to that request posts the event. onPageEnter and onPageLeave set the flag that decides this, so
 * a load that finishes off screen sends no read request. The inner adapter reads the fragment's
 * messages list directly.
 */
package com.lormevio.sports.fitness.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.data.RequestDatas.MessageRequest;
import com.pelrorex.tryfits.common.data.ResponseDatas.MessageModel;
import com.pelrorex.tryfits.common.data.eventData.NotificationRefreshData;
import com.pelrorex.tryfits.common.fragment.BaseFragment;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * One tab of the notification center: the server's messages of its type (the tab index). While
 * its page is entered, loaded messages are marked read and NotificationRefreshData is posted.
 */
public class MessageFragment extends BaseFragment {
    /**
     * Shared with MessageAdapter, which reads it; only the request callback changes it, and that
     * runs on the main thread.
     */
    private final List<MessageModel> messages = new ArrayList<>();
    /**
     * Formats each message's createTime, which new Date reads as epoch milliseconds, with the
     * CHINA locale.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private CommonView commonView;
    private MessageAdapter adapter;
    /**
     * True between onPageEnter and onPageLeave.
     */
    private boolean entered;

    /**
     * The index travels in the arguments Bundle, so it survives the system recreating the
     * fragment.
     */
    public static MessageFragment newInstance(int index) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter: this fragment sends its request itself through HttpManager.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_layout;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        commonView = view.findViewById(R.id.message_common_view);
        // CommonView's reload action runs refreshData.
        commonView.setReloadListener(this::refreshData);
        RecyclerView recyclerView = view.findViewById(R.id.message_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new MessageAdapter());
        // The first load happens here, once commonView and the adapter exist; calling refreshData
        // before this point does nothing.
        load(false);
    }

    /**
     * Reloads the messages; before the view exists its creation loads them.
     */
    public void refreshData() {
        if (getView() != null) {
            load(false);
        }
    }

    public void onPageEnter() {
        entered = true;
    }

    public void onPageLeave() {
        entered = false;
    }

    private void load(final boolean read) {
        // Read from the arguments that newInstance set.
        final int index = getArguments().getInt("index");
        if (!read) {
            // The read request runs behind the shown content, without switching to the loading
            // state.
            commonView.showLoading();
        }
        // Results are observed on the main thread because they change the list, the adapter and
        // the views.
        addDisposable(HttpManager.getInstance().execute(getContext(), new MessageRequest(index, read))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Every answer, including the one to the read request, replaces the list.
                    messages.clear();
                    messages.addAll(list);
                    adapter.notifyDataSetChanged();
                    if (list.isEmpty()) {
                        commonView.showEmpty();
                    } else {
                        commonView.showContent();
                    }
                    // The read answer never triggers another load, so one plain call leads to at
                    // most two requests.
                    if (read) {
                        EventBus.getDefault().post(new NotificationRefreshData(index));
                    } else if (entered) {
                        load(true);
                    }
                }, error -> {
                    // Network failures get their own view; every other error shows the general
                    // one.
                    if (HttpManager.errorKind(error) == HttpManager.ERROR_NETWORK) {
                        commonView.showNetworkError();
                    } else {
                        commonView.showError();
                    }
                }));
    }

    /**
     * An inner, non-static class, so it can read the fragment's messages and format fields.
     */
    class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message_layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MessageModel message = messages.get(position);
            ((TextView) holder.itemView.findViewById(R.id.message_name)).setText(message.userName);
            ((TextView) holder.itemView.findViewById(R.id.message_content)).setText(message.content);
            ((TextView) holder.itemView.findViewById(R.id.message_time)).setText(format.format(new Date(message.createTime)));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
