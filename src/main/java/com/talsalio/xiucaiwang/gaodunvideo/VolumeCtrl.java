/*
 * Binds a vertical seek bar and a speaker icon to the music stream's volume, and slides the volume
 * panel in or out. initAudio must run before anything else: it finds the views, sizes the bar to
 * the stream's range, builds the slide animations from the panel's measured width and registers a
 * MediaReceiver that calls onPlayEvent to resync the bar. Any progress change, whether dragged or
 * set in code, writes the level back to AudioManager and swaps the icon. Clicking the icon toggles
 * between mute and half volume, and unregReceiver releases the receiver from the hosting context.
 */
package com.talsalio.xiucaiwang.gaodunvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.gaodun.media.adapter.IPlayCallback;
import com.gaodun.media.adapter.MediaReceiver;
import com.gaodun.util.ui.adapter.IUIEventListener;
import com.talsalio.xiucaiwang.R;

/**
 * 音量的设置
 * 
 */
public class VolumeCtrl implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, IPlayCallback
{

	private AudioManager audioManager;
	private VerticalSeekBar sbarVolume;
	private ImageView imgVolume;
	private int maxVolume;
	private Context context;
	private IUIEventListener lis;
	private MediaReceiver mVolumeReceiver;
	private TranslateAnimation volumeVsbAnim;
	private TranslateAnimation volumeGoneAnim;
	private View rlVolumeViews;
	
	public void initAudio(View parent, AudioManager am)
	{
		// The context must be an Activity, because initVolumeReceiver casts it to one when
		// registering.
		context = parent.getContext();
		audioManager = am;
		rlVolumeViews = parent.findViewById(R.id.rl_volume_views);
		sbarVolume = (VerticalSeekBar) parent.findViewById(R.id.sbar_volume);
		sbarVolume.setOnSeekBarChangeListener(this);
		imgVolume = (ImageView) parent.findViewById(R.id.img_volume);
		imgVolume.setOnClickListener(this);

		// The bar's range matches the stream's steps, so progress is the raw volume index; for
		// example, a stream with 15 steps gives progress 0..15.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int cur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		setVolumeMax(maxVolume);
		// When this differs from the bar's current value, SeekBar calls onProgressChanged, which
		// writes the same level back and picks the matching icon.
		setProgress(cur);
		
		// Measuring with unspecified specs works before layout has run; the width p.x is the
		// distance the panel slides.
		Point p = this.getViewSize(rlVolumeViews);
		// Hiding moves the panel from its place to one panel-width to the left; showing runs the
		// same path in reverse.
		volumeGoneAnim = new TranslateAnimation(0, -p.x, 0, 0);
		volumeVsbAnim = new TranslateAnimation(-p.x,0, 0, 0);
		
		// 设置动画持续时间
		volumeGoneAnim.setDuration(400);
		volumeVsbAnim.setDuration(400);
		
		initVolumeReceiver();
	}

	public void initVolumeReceiver()
	{
		// The null check stops a second registration when initAudio or this method is called
		// again.
		if ( mVolumeReceiver == null )
		{
			mVolumeReceiver = new MediaReceiver(this);
			mVolumeReceiver.registerMe((Activity) context);
		}
	}

	public final void unregReceiver()
	{
		if ( mVolumeReceiver != null && context != null )
		{
			// mVolumeReceiver is cleared after unregistering, so a later initVolumeReceiver call
			// registers again.
			context.unregisterReceiver(mVolumeReceiver);
			mVolumeReceiver = null;
		}
	}
	
	/**
	 * 设置最大音量值
	 * 
	 * @param max 音量值
	 */
	private final void setVolumeMax(int max)
	{
		sbarVolume.setMax(max);
	}
	
	/**
	 * 设置当前音量值
	 * 
	 * @param position 音量值
	 */
	private final void setProgress(int position)
	{
		sbarVolume.setProgress(position);
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if ( seekBar == null )
		{
			return;
		}

		// Flags 0 means no system volume UI or sound is shown when the level changes.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), 0);
		if ( progress == 0 )
		{
			imgVolume.setImageResource(R.mipmap.img_no_listen);
		}
		else
		{
			imgVolume.setImageResource(R.mipmap.img_listen);
		}
		
		// The listener is optional and is only set through setUIListener.
		if ( lis != null )
		{
			lis.update((short) 900);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{

	}

	/**
	 * 设置view显示与隐藏
	 */
	public void showHideView(boolean isShow)
	{
		if ( isShow && rlVolumeViews != null )
		{

			// Showing only acts when the panel is hidden, so repeated calls don't restart the
			// slide-in animation.
			if ( rlVolumeViews.getVisibility() != View.VISIBLE )
			{
				rlVolumeViews.setVisibility(View.VISIBLE);
				rlVolumeViews.startAnimation(volumeVsbAnim);
			}
		}
		else
		{
			if ( rlVolumeViews.getVisibility() == View.VISIBLE )
			{
				rlVolumeViews.setVisibility(View.GONE);
				rlVolumeViews.startAnimation(volumeGoneAnim);
			}
		}
	}
	
	/**
	 * 获得View的大小
	 * 
	 * @param view
	 */
	protected Point getViewSize(View view)
	{
		// UNSPECIFIED lets the view report its wanted size with no limit from a parent.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int height = view.getMeasuredHeight();
		int width = view.getMeasuredWidth();

		Point p = new Point(width, height);
		return p;
	}

	/**
	 * 事件回调接口
	 * 
	 * @param lis
	 */
	public void setUIListener(IUIEventListener lis)
	{
		this.lis = lis;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.img_volume:
				// The decision reads the stream rather than the bar: from 0 it goes to max / 2
				// with integer division (15 gives 7), and otherwise to 0. setProgress then
				// triggers onProgressChanged, which writes the new level to the stream.
				int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				if ( current == 0 )
				{
					int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					setProgress(max / 2);
					imgVolume.setImageResource(R.mipmap.img_listen);
				}
				else
				{
					setProgress(0);
					imgVolume.setImageResource(R.mipmap.img_no_listen);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onPlayEvent(short evt)
	{
		// The event code is ignored; any event resyncs the bar to the stream's current level.
		setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
