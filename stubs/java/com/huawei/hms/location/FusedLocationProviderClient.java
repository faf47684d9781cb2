// Stand-in for Huawei HMS Location (not served here): there is no HMS location service, so every lookup fails.
package com.huawei.hms.location;

import android.content.Context;
import android.location.Location;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;

public class FusedLocationProviderClient {
    FusedLocationProviderClient(Context context) {
    }

    /** Returns a task that has already failed: success listeners are never called. */
    public Task<Location> getLastLocation() {
        return new FailedTask<>(new IllegalStateException("HMS location service is not available"));
    }

    /** A completed, failed task: failure listeners are called as soon as they are added. */
    private static final class FailedTask<T> extends Task<T> {
        private final Exception exception;

        FailedTask(Exception exception) {
            this.exception = exception;
        }

        @Override
        public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
            return this;
        }

        @Override
        public Task<T> addOnFailureListener(OnFailureListener listener) {
            listener.onFailure(exception);
            return this;
        }
    }
}
