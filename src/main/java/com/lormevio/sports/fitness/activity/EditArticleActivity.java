/*
 * Reads a moment id from its intent, fetches that moment through HttpManager to fill the text box,
 * and on save sends the edited text with PUT to "/moments/" plus the id, closing on success. Both
 * requests return to the main thread and are tracked with addDisposable. No presenter is used,
 * since createViewModel returns null.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.data.RequestDatas.ActionDetailRequest;
import com.pelrorex.tryfits.common.net.request.JsonRequest;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.net.NetConfig;
import com.pelrorex.tryfits.common.presenter.BasePresenter;
import com.pelrorex.tryfits.common.utils.ToastUtils;

import java.util.Collections;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Edits the text of one's own moment: loads it, and saving stores it and closes the screen.
 */
public class EditArticleActivity extends AbsMVVMBaseActivity<BasePresenter> {
    private static final String EXTRA_ID = "moment_id";
    /**
     * Assigned in initData. The save handler reads it at click time, so whatever the box holds
     * then is what gets sent, even before the load has filled it.
     */
    private EditText editText;

    public static void start(Activity activity, String momentId) {
        activity.startActivity(new Intent(activity, EditArticleActivity.class).putExtra(EXTRA_ID, momentId));
    }

    @Override
    protected BasePresenter createViewModel() {
        return null;
    }

    @Override
    protected String getPageName() {
        return "编辑动态页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_article_layout;
    }

    @Override
    protected void initData() {
        final String id = getIntent().getStringExtra(EXTRA_ID);
        editText = findViewById(R.id.edit_article_text);
        // A failed load only shows a toast; the screen stays open with an empty box.
        addDisposable(HttpManager.getInstance().execute(this, new ActionDetailRequest(id, ActionDetailRequest.moment))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moment -> editText.setText(moment.getContent()), error -> ToastUtils.show(this, error.getMessage())));
        findViewById(R.id.edit_article_save).setOnClickListener(v -> {
            setLoadingVisible(true);
            // The body is a one-entry map. For example, id "42" and text "hi" send PUT /moments/42
            // with content "hi". The reply is read as a plain Object and not used.
            addDisposable(HttpManager.getInstance().execute(this, new JsonRequest<Object>(NetConfig.HttpMethod.PUT, "/moments/" + id,
                    Collections.singletonMap("content", editText.getText().toString()), Object.class))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(answer -> {
                        // The loading view is hidden on both paths before the toast, and only a
                        // success closes the screen.
                        setLoadingVisible(false);
                        ToastUtils.show(this, R.string.edit_article_saved);
                        finish();
                    }, error -> {
                        setLoadingVisible(false);
                        ToastUtils.show(this, error.getMessage());
                    }));
        });
    }
}
