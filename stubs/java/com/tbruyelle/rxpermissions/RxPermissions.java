// Replacement for RxPermissions, whose RxJava 1 version is not served: asks Android for the
// permissions through the activity's result registry and emits true when all are granted.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class RxPermissions {
    private static final AtomicInteger requests = new AtomicInteger();
    private final ComponentActivity activity;

    public RxPermissions(Activity activity) {
        // Throws ClassCastException for an Activity that is not a ComponentActivity; the library
        // accepts any Activity.
        this.activity = (ComponentActivity) activity;
    }

    @SuppressWarnings("unchecked")
    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return Observable.just(true);
        }
        AsyncSubject<Boolean> result = AsyncSubject.create();
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("RxPermissions#" + requests.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), grants -> {
                    launcher[0].unregister();
                    result.onNext(!grants.isEmpty() && !grants.containsValue(false));
                    result.onCompleted();
                });
        // Launches at once rather than on subscription, as the library does.
        launcher[0].launch(permissions);
        return result;
    }
}
