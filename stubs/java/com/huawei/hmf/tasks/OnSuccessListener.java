// Stand-in for Huawei HMF tasks (not served here): callback for a task that succeeded.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
