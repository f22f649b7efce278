/*
 * Callbacks for one transfer's start, progress, error, finish and removal; onFinish also receives
 * the typed result.
 */
package com.talsalio.xiucaiwang.tool.download;

import com.lzy.okgo.model.Progress;

public interface ProgressListener<T> {
    void onStart(Progress progress);

    void onProgress(Progress progress);

    void onError(Progress progress);

    void onFinish(T t, Progress progress);

    void onRemove(Progress progress);
}
