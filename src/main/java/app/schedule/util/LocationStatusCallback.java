/*
 * Status callback that, on each onResult, passes the received Status together with a fixed Boolean
 * value and its task source to TaskStatusUtil.setResultOrApiException.
 */
package app.schedule.util;

import com.google.android.gms.common.api.Status;

import calls.ResultCallbacks;
import io.sentry.android.core.TaskStatusUtil;
import tasks.TaskCompletionSource;

public final class LocationStatusCallback extends ResultCallbacks.Base {
    public final Object value;
    public final TaskCompletionSource taskSource;

    public LocationStatusCallback(Boolean bool, TaskCompletionSource taskCompletionSource) {
        // The Boolean is kept as an Object and passed on unchanged with each status.
        this.value = bool;
        this.taskSource = taskCompletionSource;
    }

    @Override
    public final void onResult(Status status) {
        TaskStatusUtil.setResultOrApiException(status, this.value, this.taskSource);
    }
}
