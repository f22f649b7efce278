/*
 * Runs chapter video downloads through a shared singleton. startDownloadGaodun makes sure Course
 * and Chapter rows exist, fetching a new chapter's key and iv from the server first. It then hands
 * a DownloadInfo to downloadGaodun, which starts an OkHttp file request tagged with its URL and
 * posts that DownloadInfo on EventBus at start, on each progress tick and at the end. The success,
 * error and pause handlers each write the chapter row with its final state before they post.
 * myDownloadList is shared by all of these and records which video ids have a request running in
 * this process.
 */
package com.talsalio.xiucaiwang.Business;

import android.content.Context;
import android.os.Build;
import android.util.ArrayMap;

import com.talsalio.xiucaiwang.MyApplication;
import com.talsalio.xiucaiwang.db.Chapter;
import com.talsalio.xiucaiwang.db.Course;
import com.talsalio.xiucaiwang.domain.CheckloginBean;
import com.talsalio.xiucaiwang.global.GlobalConstants;
import com.talsalio.xiucaiwang.tool.ChapterDaoUtils;
import com.talsalio.xiucaiwang.tool.CourseDaoUtils;
import com.talsalio.xiucaiwang.tool.DaoManager;
import com.talsalio.xiucaiwang.tool.GetVersionData;
import com.talsalio.xiucaiwang.tool.MySharedPreferences;
import com.talsalio.xiucaiwang.tool.SDCardUtils;
import com.talsalio.xiucaiwang.tool.ToAnalyzeJson;
import com.talsalio.xiucaiwang.tool.ToastUtilis;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载管理器
 */
public class DownloadManager {

	/**
	 * Download states, kept both in Chapter.type and in DownloadInfo.currentState. The numbers are
	 * what the database stores, so changing them changes how existing rows are read.
	 */
	public static final int STATE_NONE = 0;
	public static final int STATE_WAITING = 1;
	public static final int STATE_DOWNLOAD = 2;
	public static final int STATE_PAUSE = 3;
	public static final int STATE_ERROR = 4;
	public static final int STATE_SUCCESS = 5;

	/**
	 * Last DownloadInfo built by startDownloadGaodun; each call overwrites it, while the callbacks
	 * keep their own final reference.
	 */
	private DownloadInfo downloadInfo;
	/**
	 * Maps video id to download URL for requests started in this process. An entry is added just
	 * before each request and removed only on success. startDownloadGaodun reads it to tell a live
	 * download from a stale STATE_DOWNLOAD row.
	 */
	ArrayMap<String, String> myDownloadList = new ArrayMap<>();
	/**
	 * Created when the class loads, so myDownloadList lives as long as the process.
	 */
	private static DownloadManager mManager = new DownloadManager();

	public static DownloadManager getInstance() {
		return mManager;
	}

	/**
	 * 开始下载高顿数据
	 */
	public void startDownloadGaodun(final Context context, final int position, final long courseid, final String video_id, final String vid, final String coursetitle,
									final String chaptertitle, final String courseimg, final int size, final String length) {
		// Inserts the course row on the first download of any of its chapters. myOnResponse loads
		// this row again to add to its chapter count and size, so it must exist by then.
		CourseDaoUtils courseDaoUtils=new CourseDaoUtils(context);
		Course course=courseDaoUtils.queryCourseById(courseid);
		if (course==null) {
			courseDaoUtils.insertCourse(new Course(courseid, coursetitle, courseimg, 0, 0L, 0, size, ""));
		}

		final ChapterDaoUtils chapterDaoUtils=new ChapterDaoUtils(context);
		Chapter chapter=chapterDaoUtils.queryChapterById(Long.valueOf( vid));
		final String code;
		// The VoidClear preference (default true) picks the code rate, which also names the file
		// in the URL: with video_id "abc" and the default, the URL is VIDEO_URL + "abc/LD.mp4".
		if (MySharedPreferences.getBoolean("VoidClear", true)){
			code="LD";
		}else {
			code="HD";
		}
		// A new chapter needs its key and iv from the server before its row can be written; the
		// request sends the token plus device and app details.
		if (chapter==null) {

			PostFormBuilder pfb = OkHttpUtils.post().url(GlobalConstants.GETGAODUNPLAYKEY);
			pfb.addParams("token",UserData.getToken());
			pfb.addParams("os","Android");
			pfb.addParams("device_name", Build.MODEL);
			pfb.addParams("os_ver",Build.VERSION.RELEASE);
			//设置应用版本
			GetVersionData getVersionData = new GetVersionData(MyApplication.getInstance());
			int versionCode = getVersionData.getVersionCode();
			pfb.addParams("app_ver", String.valueOf(versionCode));
			pfb.addParams("video_id",video_id);
			pfb.addParams("vid",vid);
			// Each timeout is 50 * 1000 ms, i.e. 50 seconds.
			pfb.build()
					.connTimeOut(50*1000L)
					.readTimeOut(50*1000L)
					.writeTimeOut(50 * 1000L)
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							ToastUtilis.showToast("秘钥请求错误");
						}

						@Override
						public void onResponse(String response, int id) {
							CheckloginBean checkloginBean = (CheckloginBean) ToAnalyzeJson.CheckResult(response, CheckloginBean.class, "DownloadManager");
							// Looked up again because the request is asynchronous: if a row for
							// vid appeared meanwhile, nothing is inserted and no download starts
							// from this response.
							Chapter chapter=chapterDaoUtils.queryChapterById(Long.valueOf( vid));
							if (chapter==null) {
								chapter=new Chapter();
								chapter.setId(Long.valueOf(vid));
								chapter.setVideo_id(video_id);
								chapter.setTitle(chaptertitle);
								chapter.setKey(checkloginBean.data.key);
								chapter.setIv(checkloginBean.data.iv);
								chapter.setSize(0);
								chapter.setDownload_progress(0);
								chapter.setPlay_progress(0);
								// The row is stored as STATE_DOWNLOAD, but the DownloadInfo below
								// passes state 0 (STATE_NONE), so downloadGaodun takes its start
								// branch.
								chapter.setType(STATE_DOWNLOAD);
								chapter.setCode_rate(code);
								chapter.setStandby("");
								chapter.setCourse_id(courseid);
								chapter.setDownload_url(GlobalConstants.VIDEO_URL+video_id+"/"+code+".mp4");
								chapter.setLength(length);
								chapterDaoUtils.insertChapter(chapter);

								downloadInfo = DownloadInfo.mGaodunInfo(context, String.valueOf(vid), chaptertitle,
										GlobalConstants.VIDEO_URL+video_id+"/"+code+".mp4", 0L, true, video_id,checkloginBean.data.key,
										checkloginBean.data.iv,length, code, courseid, courseimg, coursetitle, 0);
								downloadGaodun(context, downloadInfo, video_id);
							}
						}
					});
		}else {
			Chapter chapter1=new ChapterDaoUtils(context).queryChapterById(Long.valueOf( vid));
			int state = chapter1.getType();
			// myDownloadList starts empty in a new process, so a row left at STATE_DOWNLOAD by an
			// earlier run is missing from it and becomes STATE_NONE.
			if (state == STATE_DOWNLOAD && !myDownloadList.containsKey(chapter1.getVideo_id())) {
				state = STATE_NONE;
			}
			// Course image and title are passed empty here, and the stored type is handed on as
			// the state, except that a download not running in this process starts again.
			downloadInfo = DownloadInfo.mGaodunInfo(context, String.valueOf(chapter1.getId()),chapter1.getTitle(),GlobalConstants.VIDEO_URL+chapter1.getVideo_id()+"/"+chapter1.getCode_rate()+".mp4",
					0L,true,chapter1.getVideo_id(),chapter1.getKey(),chapter1.getIv(),chapter1.getLength(),chapter1.getCode_rate(),chapter1.getCourse_id(),"", "",  state);

			// A row at STATE_DOWNLOAD that is still running, or at STATE_SUCCESS, passes through
			// downloadGaodun without any request.
			downloadGaodun(context, downloadInfo, chapter1.getVideo_id());
		}

		// 关闭数据库
		DaoManager.getInstance().closeConnection();
	}

	/**
	 * 下载高顿网数据
	 */
	private void downloadGaodun(final Context context, final DownloadInfo downloadInfo, final String video_id){
		// WAITING, PAUSE and NONE start a request, and ERROR restarts it in the inner branch.
		// DOWNLOAD, SUCCESS and any other value do nothing, so a second start for a running video
		// opens no second request.
		if (downloadInfo.currentState != STATE_WAITING
				&& downloadInfo.currentState != STATE_PAUSE
				&& downloadInfo.currentState != STATE_NONE) {
			if (downloadInfo.currentState == STATE_ERROR) {
				// 如果是出错, 则允许重新下载
				downloadInfo.currentState = STATE_DOWNLOAD;
				downloadInfo.isType = false;
				EventBus.getDefault().post(downloadInfo);
				// Recorded before execute so that startDownloadGaodun sees the video as running
				// while the request is in flight.
				myDownloadList.put(video_id,downloadInfo.downloadUrl);
				// Tagged with the URL so suspended can cancel it with cancelTag. The file is
				// written under the first storage path plus downloadgaodun/, named by video_id,
				// which is the path myOnResponse reads. Each timeout is 2 * 60000 ms, i.e. two
				// minutes.
				OkHttpUtils.get()//
						.tag(downloadInfo.downloadUrl)
						.url(downloadInfo.downloadUrl)//
						.build()//
						.connTimeOut(2*60000L)
						.readTimeOut(2*60000L)
						.writeTimeOut(2 * 60000L)
						.execute(new FileCallBack(SDCardUtils.listAvaliableStorage(MyApplication.getInstance()).get(0)
								+
								"downloadgaodun/", video_id) {
							@Override
							public void onError(Call call, Exception e, int id) {
								// A "Socket closed" error of a cancelled call is skipped, so
								// it neither writes STATE_ERROR to the row nor posts an event.
								if (!"Socket closed".equals(e.getMessage()) || !call.isCanceled()){
									myOnError(context,downloadInfo);
								}
							}

							@Override
							public void onResponse(File response, int id) {
								myDownloadList.remove(video_id);
								myOnResponse(context,downloadInfo);
							}

							@Override
							public void inProgress(float progress, long total, int id) {
								super.inProgress(progress, total, id);
								// progress is a fraction from 0 to 1 and is stored as a
								// percentage, so 0.42 becomes 42.0. isType is true only on these
								// progress posts; every state-change post sets it false.
								downloadInfo.currentPos = 100 * progress;
								downloadInfo.size = total;
								downloadInfo.isType = true;
								EventBus.getDefault().post(downloadInfo);
							}
						});
			} else if (downloadInfo.currentState == STATE_DOWNLOAD) {
				// 正在下载

			} else if (downloadInfo.currentState == STATE_SUCCESS) {
				// 已经下载完毕
			}

		} else {

			// Same start sequence as the error branch: set state and post the event, then add the
			// map entry, then send the request.
			downloadInfo.currentState = STATE_DOWNLOAD;
			downloadInfo.isType = false;
			EventBus.getDefault().post(downloadInfo);
			myDownloadList.put(video_id,downloadInfo.downloadUrl);
			OkHttpUtils.get()//
					.tag(downloadInfo.downloadUrl)
					.url(downloadInfo.downloadUrl)//
					.build()//
					.connTimeOut(2*60000L)
					.readTimeOut(2*60000L)
					.writeTimeOut(2 * 60000L)
					.execute(new FileCallBack(SDCardUtils.listAvaliableStorage(MyApplication.getInstance()).get(0)+
							"downloadgaodun/", video_id) {
						@Override
						public void onError(Call call, Exception e, int id) {
							// A cancel from suspended is filtered out here, so the STATE_PAUSE row
							// it wrote just before is not overwritten with STATE_ERROR.
							if (!"Socket closed".equals(e.getMessage()) || !call.isCanceled()){
								myOnError(context,downloadInfo);
							}
						}

						@Override
						public void onResponse(File response, int id) {
							// Removed before the database and file work, so a later start for this
							// video is not taken as running.
							myDownloadList.remove(video_id);
							myOnResponse(context,downloadInfo);

						}

						@Override
						public void inProgress(float progress, long total, int id) {
							super.inProgress(progress, total, id);
							downloadInfo.currentPos = 100 * progress;
							downloadInfo.size = total;
							downloadInfo.isType = true;
							EventBus.getDefault().post(downloadInfo);

						}
					});
		}
	}

	/**
	 * 下载完成：更新数据库，并写出带两字节文件头的副本
	 */
	private void myOnResponse(final Context context, DownloadInfo downloadInfo){
		ChapterDaoUtils chapterDaoUtils = new ChapterDaoUtils(context);
		// A new Chapter with the same id is filled from downloadInfo and passed to updateChapter,
		// so each column takes the in-memory value, not the stored one.
		Chapter chapter = new Chapter();
		chapter.setId(Long.parseLong(downloadInfo.id));
		chapter.setVideo_id(downloadInfo.video_id);
		chapter.setTitle(downloadInfo.name);
		chapter.setKey(downloadInfo.key);
		chapter.setIv(downloadInfo.iv);
		chapter.setSize(downloadInfo.size);
		chapter.setDownload_progress(downloadInfo.getProgress());
		chapter.setPlay_progress((long)downloadInfo.currentPos);
		chapter.setType(STATE_SUCCESS);
		chapter.setCode_rate(downloadInfo.code_rate);
		chapter.setStandby("");
		chapter.setCourse_id(downloadInfo.course_id);
		chapter.setDownload_url(downloadInfo.downloadUrl);
		chapter.setLength(downloadInfo.length);
		chapterDaoUtils.updateChapter(chapter);

		CourseDaoUtils courseDaoUtils=new CourseDaoUtils(context);
		// Depends on the row that startDownloadGaodun inserted: 2 chapters and 300 bytes plus a
		// 100-byte download become 3 and 400.
		Course course=courseDaoUtils.queryCourseById(downloadInfo.course_id);
		// Chapter count and size grow on the loaded Course; its other columns stay.
		course.setChapterNumber(course.getChapterNumber()+1);
		course.setCourseSize(course.getCourseSize()+downloadInfo.size);
		courseDaoUtils.updateCourse(course);
		DaoManager.getInstance().closeConnection();

		// The same location the FileCallBack wrote to: first storage path plus downloadgaodun/
		// plus the video id.
		String mPath = SDCardUtils.listAvaliableStorage(context).get(0)+
				"downloadgaodun/"+downloadInfo.video_id;
		File sourceFile = new File(mPath);
		File newFile= new File(downloadInfo.path+"_1");
		FileOutputStream fops=null;
		FileInputStream fips=null;
		boolean copied=false;
		try{
			fips = new FileInputStream(sourceFile);
			fops = new FileOutputStream(newFile);
			// Copies in 1 MiB chunks after two zero bytes, so the _1 file is the download shifted
			// by two bytes: a 1000-byte download gives 1002 bytes.
			byte[] buff=new byte[1024*1024];
			byte[] keys=new byte[]{0, 0};
			fops.write(keys);
			int read;
			while ((read = fips.read(buff, 0, buff.length)) != -1) {
				fops.write(buff, 0, read);
			}
			// Reached only after every read and write has finished, so any exception leaves this
			// false.
			copied=true;
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			try {
				if(fops!=null){
					fops.close();
				}
				if(fips!=null){
					fips.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// If the copy fails, the row already written as STATE_SUCCESS above is rewritten as
		// STATE_ERROR, and an error event is posted instead of success.
		if (!copied) {
			myOnError(context, downloadInfo);
			return;
		}
		// Deleted only after the copy has succeeded.
		File file = new File(downloadInfo.path);
		if (file.exists()) {
			file.delete();
		}
		// Success is posted last, after the database and file work, so listeners get it only once
		// the _1 file is in place.
		downloadInfo.currentState = STATE_SUCCESS;
		downloadInfo.isType = false;
		EventBus.getDefault().post(downloadInfo);
	}

	/**
	 * 下载出错：保存下载数据并通知
	 */
	private void myOnError(final Context context, DownloadInfo downloadInfo){
		//数据库存入下载数据
		ChapterDaoUtils chapterDaoUtils = new ChapterDaoUtils(context);
		// Built the same way as on success but stored as STATE_ERROR. That stored state sends the
		// next start through the restart branch of downloadGaodun.
		Chapter chapter = new Chapter();
		chapter.setId(Long.parseLong(downloadInfo.id));
		chapter.setVideo_id(downloadInfo.video_id);
		chapter.setTitle(downloadInfo.name);
		chapter.setKey(downloadInfo.key);
		chapter.setIv(downloadInfo.iv);
		chapter.setSize(downloadInfo.size);
		chapter.setDownload_progress(downloadInfo.getProgress());
		chapter.setPlay_progress((long)downloadInfo.currentPos);
		chapter.setType(STATE_ERROR);
		chapter.setCode_rate(downloadInfo.code_rate);
		chapter.setStandby("");
		chapter.setCourse_id(downloadInfo.course_id);
		chapter.setDownload_url(downloadInfo.downloadUrl);
		chapter.setLength(downloadInfo.length);
		chapterDaoUtils.updateChapter(chapter);
		DaoManager.getInstance().closeConnection();
		downloadInfo.currentState = STATE_ERROR;
		downloadInfo.isType = false;
		EventBus.getDefault().post(downloadInfo);
	}

	/**
	 * Pausing first writes the row with STATE_PAUSE, then cancels the request by its URL tag.
	 * download_progress here is currentPos (a percentage), the same whole percentage that
	 * getProgress gives the success and error writers.
	 */
	public void suspended(final Context context,final DownloadInfo downloadInfo){
		//数据库存入下载数据
		ChapterDaoUtils chapterDaoUtils = new ChapterDaoUtils(context);
		Chapter chapter = new Chapter();
		chapter.setId(Long.parseLong(downloadInfo.id));
		chapter.setVideo_id(downloadInfo.video_id);
		chapter.setTitle(downloadInfo.name);
		chapter.setKey(downloadInfo.key);
		chapter.setIv(downloadInfo.iv);
		chapter.setSize(downloadInfo.size);
		chapter.setDownload_progress((long)downloadInfo.currentPos);
		chapter.setPlay_progress((long)downloadInfo.currentPos);
		chapter.setType(STATE_PAUSE);
		chapter.setCode_rate(downloadInfo.code_rate);
		chapter.setStandby("");
		chapter.setCourse_id(downloadInfo.course_id);
		chapter.setDownload_url(downloadInfo.downloadUrl);
		chapter.setLength(downloadInfo.length);
		chapterDaoUtils.updateChapter(chapter);
		DaoManager.getInstance().closeConnection();

		// Matches the tag set in downloadGaodun. The video id stays in myDownloadList, and a later
		// startDownloadGaodun passes the stored STATE_PAUSE on, which issues a new request for the
		// same URL.
		OkHttpUtils.getInstance().cancelTag(downloadInfo.downloadUrl);
		downloadInfo.currentState = STATE_PAUSE;
		downloadInfo.isType = false;
		EventBus.getDefault().post(downloadInfo);
	}
}
