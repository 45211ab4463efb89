package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in for RxPermissions (not served by any registry). It asks the platform for permissions
 * through a headless fragment and emits the platform's answers; permissions already granted are
 * answered at once.
 */
public class RxPermissions {
    static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * @return one answer for each permission, in order
     */
    public Observable<Permission> requestEach(final String... permissions) {
        List<Observable<Permission>> answers = new ArrayList<>();
        List<String> asked = new ArrayList<>();
        PermissionsFragment fragment = fragment();
        for (String permission : permissions) {
            // A permission that device policy has revoked is asked for like any other here, where
            // the library answers it as denied without asking.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                answers.add(Observable.just(new Permission(permission, true)));
            } else {
                PublishSubject<Permission> subject = PublishSubject.create();
                fragment.subjects.put(permission, subject);
                answers.add(subject);
                asked.add(permission);
            }
        }
        if (!asked.isEmpty()) {
            // The platform is asked as soon as requestEach runs, even if nothing subscribes, where
            // the library asks only once the returned Observable is subscribed to.
            fragment.requestPermissions(asked.toArray(new String[0]), PermissionsFragment.REQUEST_CODE);
        }
        return Observable.concat(answers);
    }

    /**
     * @return true when every permission is granted
     */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().map(new Function<List<Permission>, Boolean>() {
            @Override
            public Boolean apply(List<Permission> answers) {
                for (Permission answer : answers) {
                    if (!answer.granted) {
                        return false;
                    }
                }
                return true;
            }
        }).toObservable();
    }

    private PermissionsFragment fragment() {
        FragmentManager manager = activity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }
}
