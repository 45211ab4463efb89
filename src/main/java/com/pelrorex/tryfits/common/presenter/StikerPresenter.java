package com.pelrorex.tryfits.common.presenter;

import android.app.Activity;

/**
 * Presenter of the sticker screen, which loads nothing from the server: only the base streams.
 */
public class StikerPresenter extends BasePresenter {
    public StikerPresenter(Activity activity) {
    }
}
