/*
 * Runs a single-slot download queue driven entirely by EventBus. Callers post a DownloadBean with
 * a type code, and CallBack routes it on the main thread. startDownload fetches the queue head
 * with OkHttpUtils and posts progress, failure and completion back as the same bean. Because the
 * service is itself subscribed, those reposts come back through CallBack, where isNotice separates
 * them from new requests, so the service's own progress events never queue a bean it has already
 * started. downloadList is the pending queue with the running item at its head, and down holds
 * that running item.
 */
package com.talsalio.xiucaiwang.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talsalio.xiucaiwang.MyApplication;
import com.talsalio.xiucaiwang.domain.DownloadBean;
import com.talsalio.xiucaiwang.tool.SDCardUtils;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadService extends Service {

    /**
     * Pending beans in request order; while down is non-empty, index 0 is the bean being
     * downloaded.
     */
    private List<DownloadBean> downloadList = Collections.synchronizedList(new ArrayList<DownloadBean>());
    /**
     * Running slot: holds downloadList's head while its request is live; empty means analysis may
     * start the next one.
     */
    private ArrayList<DownloadBean> down = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered, so the service only works through EventBus while it is started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Guards against double registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 进行相应操作
     *
     * @param info 下载信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack(DownloadBean info) {
        // Each case splits on isNotice: false means a request from outside, true means the
        // service's own report about a bean it started.
        switch (info.type) {
            case 0://开始下载
                if (!info.isNotice) {
                    analysis(info);
                }
                break;
            case 1://下载中
                if (!info.isNotice) {
                    analysis(info);
                }
                break;
            case 2://下载暂停
                // Reposted pause: the paused item leaves the queue (and down, if it is running) and
                // nothing new starts; the next request restarts from the queue head.
                if (info.isNotice) {
                    // Matches on download_url, the same value used as the OkHttp tag, and drops
                    // only the first match.
                    for (int i = 0; i < downloadList.size(); i++) {
                        if (info.download_url.equals(downloadList.get(i).download_url)) {
                            downloadList.remove(i);
                            if (i == 0 && down.size() > 0) {
                                down.remove(0);
                            }
                            break;
                        }
                    }
                } else {
                    // The onError filter ignores the cancellation error, so this repost with
                    // isNotice set is what takes the item off the queue.
                    OkHttpUtils.getInstance().cancelTag(info.download_url);
                    info.isNotice = true;
                    EventBus.getDefault().post(info);
                }
                break;
            case 3://下载失败
                if (info.isNotice) {
                    ToastUtilis.showToast(info.title + " 下载失败");
                    // Removes the head of both lists, which is the failed bean because only the
                    // head is ever running.
                    downloadList.remove(0);
                    down.remove(down.get(0));
                    downloadNext();
                } else {
                    // Deletes the partial file at storagePath plus video_id before re-queuing, so
                    // a retry writes a fresh file.
                    File file = new File(info.storagePath + info.video_id);
                    if (file.exists()) {
                        file.delete();
                    }
                    analysis(info);
                }
                break;
            case 4://下载完成
                if (info.isNotice) {
                    ToastUtilis.showToast(info.title + " 下载完成");
                    downloadList.remove(0);
                    down.remove(down.get(0));
                    downloadNext();
                } else {
                    analysis(info);
                }
                break;
        }
    }

    /**
     * 判断是否需要下载
     *
     * @param info 下载信息
     */
    private void analysis(DownloadBean info) {
        // Queues behind the running download; only when down is empty does the new request start
        // right away.
        if (down.size() > 0) {
            downloadList.add(info);
        } else {
            downloadList.add(info);
            startDownload();
        }
    }

    /**
     * 开始下载
     */
    private void startDownload() {

        // Copies the head into the running slot without removing it from downloadList; removal
        // waits for the completion or failure report.
        down.add(downloadList.get(0));
        final DownloadBean downloadBean = down.get(0);
        // Marks the bean so the service's own progress, error and completion posts are handled as
        // reports, not as new requests.
        downloadBean.isNotice = true;

        OkHttpUtils
            .get()
            .tag(downloadBean.download_url)
            .url(downloadBean.download_url)
            .build()
            .execute(
                new FileCallBack((String) SDCardUtils.listAvaliableStorage(MyApplication.getInstance()).get(0) + "downloadgaodun/", downloadBean.video_id) {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        downloadBean.type = 1;
                        // Progress arrives as a fraction, so 0.42 becomes 42.
                        downloadBean.download_progress = 100 * progress;
                        EventBus.getDefault().post(downloadBean);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 取消请求时不视为下载失败
                        if (!"Socket closed".equals(e.getMessage())) {
                            downloadBean.type = 3;
                            EventBus.getDefault().post(downloadBean);
                        }
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        downloadBean.type = 4;
                        EventBus.getDefault().post(downloadBean);
                    }
                });
    }

    /**
     * 下载下个课程
     */
    private void downloadNext() {
        // Stops when the queue is empty, leaving down empty so the next analysis call starts a
        // download again.
        if (downloadList.size() > 0) {
            startDownload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops delivering events to a destroyed service.
        EventBus.getDefault().unregister(this);
    }
}
