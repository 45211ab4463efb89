/*
 * Lists the report_reasons array in a titled dialog. Picking one posts that reason to the
 * article's report endpoint, then shows a toast on the main thread with success or the error
 * message. Requests are gathered in one CompositeDisposable, and release must be called when the
 * activity goes away, to close the dialog and drop pending requests.
 */
package com.lormevio.sports.fitness.widget;

import android.app.Activity;
import android.app.AlertDialog;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.net.request.JsonRequest;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.net.NetConfig;
import com.pelrorex.tryfits.common.utils.ToastUtils;

import java.util.Collections;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Reports a moment: the user picks a reason and the report is sent.
 */
public class LoadingDialog {
    private final CompositeDisposable requests = new CompositeDisposable();
    private AlertDialog dialog;

    public void showReport(final Activity activity, final String articleId, Object extra) {
        final String[] reasons = activity.getResources().getStringArray(R.array.report_reasons);
        // The picked reason is sent as the single body field "reason"; for example, articleId 42
        // posts to /moments/42/report.
        dialog = new AlertDialog.Builder(activity).setTitle(R.string.report_title).setItems(reasons, (d, which) ->
                requests.add(HttpManager.getInstance().execute(activity, new JsonRequest<Object>(NetConfig.HttpMethod.POST,
                        "/moments/" + articleId + "/report", Collections.singletonMap("reason", reasons[which]), Object.class))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(answer -> ToastUtils.show(activity, R.string.report_success),
                                error -> ToastUtils.show(activity, error.getMessage())))).show();
    }

    public void release() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // clear disposes pending requests, so no toast reaches a finished activity, and leaves the
        // container usable for a later showReport.
        requests.clear();
    }
}
