/*
 * Controls ring and media volume and registers an audio file as the default ringtone. setMute
 * saves the current ring volume into Constants.Constant.CURRENT_COLUME, mutes the ring stream and
 * sets media volume to half. setStartUp only unmutes the ring stream and does not restore the
 * saved volume.
 */
package com.yl.signature.utils;

import android.content.ContentValues;
import android.content.Context;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.yl.signature.constant.Constants;

import java.io.File;

/**
 * 系统音量与铃声设置
 * 
 */
public class VolumeUtils {

	public static void setMute(Context context) {
		AudioManager mAudioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
		//保存静音前的音量
		Constants.Constant.CURRENT_COLUME = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
		//设置场景为静音
		mAudioManager.setStreamMute(AudioManager.STREAM_RING, true);
		//设置多媒体的音量
		setStreamMediaVolume(context,mAudioManager);
	}

	public static void setStartUp(Context context) {
		AudioManager mAudioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
		mAudioManager.setStreamMute(AudioManager.STREAM_RING, false);
	
	}

	/**
	 * 设置系统音量
	 * 
	 * @param context
	 * @param volume
	 * @param mAudioManager
	 */
	public static void setStreamVolume(Context context, int volume, AudioManager mAudioManager) {
		// Flags of 0 change the volume without showing any UI or playing a sound.
		mAudioManager.setStreamVolume(AudioManager.STREAM_RING, volume, 0);

	}

	/**
	 * 设置多媒体的音量
	 * 
	 * @param context
	 * @param mAudioManage
	 */
	public static void setStreamMediaVolume(Context context, AudioManager mAudioManage) {
		AudioManager mAudioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
		//设置音频模式为普通
		mAudioManager.setMode(AudioManager.MODE_NORMAL);  
		//恢复多媒体音量
	    mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);  
		// Example: a maximum of 15 gives (int)15.0 / 2 = 7, because the cast applies before the
		// integer division.
		float volume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 设置为最大音量的一半
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume / 2, 0);

	}

	/**
	 * Writes a MediaStore row that marks the file at path as a ringtone, then makes it the
	 * default; returns false when getContentUriForPath yields null.
	 */
	public static boolean setMyRingtone(Context context, String path) {
		File sdfile = new File(path);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath()); // 文件的绝对路径

		values.put(MediaStore.MediaColumns.TITLE, sdfile.getName()); // 标题

		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*"); // 文件格式

		values.put(MediaStore.Audio.Media.IS_RINGTONE, true); // 作为来电铃声

		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);

		values.put(MediaStore.Audio.Media.IS_ALARM, false);

		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
		if(uri != null){
			// Any existing row for this file is removed before the new row is inserted.
			context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?",
					new String[] { sdfile.getAbsolutePath() });

			Uri newUri = context.getContentResolver().insert(uri, values);

			// newUri comes from the insert just made, so the default ringtone points at the new
			// row.
			RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri); // 设为默认来电铃声
			return true;
		} else 
			return false;
	}
}
