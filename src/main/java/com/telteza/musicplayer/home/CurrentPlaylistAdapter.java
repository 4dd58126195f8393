/*
 * Binds a list of song maps to list-view rows, showing each song's title, album, a play or pause
 * icon and a duration. Rows are inflated once and their child views are cached in a ViewHolder
 * tag, so getView only refills recycled rows. One MediaPlayer field is shared across getView calls
 * and is replaced on every binding to read the row file's length. readableFileSize is a standalone
 * static helper that getView does not call.
 */
package com.telteza.musicplayer.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telteza.musicplayer.R;
import com.telteza.musicplayer.Utilities;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class CurrentPlaylistAdapter extends BaseAdapter {

	Context _mContext;
	private LayoutInflater mInflater;

	/**
	 * Each map is one song, read through the KEY_ constants and "songPath"; the caller's list is
	 * stored by reference, so later changes to it show on the next refresh.
	 */
	ArrayList<HashMap<String, String>> mSongsList;

	 final String KEY_SONG_TITLE = "songTitle";
	 final String KEY_SONG_IMAGE = "songImage";
	
	 final String KEY_SONG_NAME = "song";
	 final String KEY_SONG_ALBUM = "album";
	 final String KEY_SONG_ARTIST_NAME = "artistNmae";


	/**
	 * Only the player created by the latest getView call stays open, because each binding releases
	 * the previous one before creating its own.
	 */
	MediaPlayer mp;

	Utilities utils;
	
	/**
	 * Only the row at this position gets the play drawable, and every other row gets pause; the
	 * value is fixed for the adapter's lifetime.
	 */
	int mSelectedSongIndex = 0;

	public CurrentPlaylistAdapter(Context context,
			ArrayList<HashMap<String, String>> mSongsList,int selectedSongIndex) {

		this.mInflater = LayoutInflater.from(context);
		this._mContext = context;
		this.mSongsList = mSongsList;

		mp = new MediaPlayer();
		utils = new Utilities();
		
		this.mSelectedSongIndex = selectedSongIndex;

		
	}

	@Override
	public int getCount() {
		return mSongsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSongsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.current_play_list_adapter,
					null);

			holder = new ViewHolder();

			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_album = (TextView) convertView
					.findViewById(R.id.tv_album);
			holder.tv_duration = (TextView) convertView
					.findViewById(R.id.tv_duration);
			holder.mIv_play_art = (ImageView) convertView
					.findViewById(R.id.iv_play_art);

			// Storing the holder on the row is what lets the else branch reuse it; every inflated
			// row must carry this tag or the cast below fails.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Setting the track title
		try {
			holder.tv_title.setText(mSongsList.get(position).get(
					KEY_SONG_TITLE));
		} catch (Exception ex) {
			ex.printStackTrace();

		}

		// Displaying the album
		try {

			holder.tv_album
			.setText(mSongsList.get(position).get(KEY_SONG_ALBUM));

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		
		
		try {
			
			if (position == mSelectedSongIndex){
				 holder.mIv_play_art.setBackgroundResource(android.R.drawable.ic_media_play);					
			}else {
				 holder.mIv_play_art.setBackgroundResource(android.R.drawable.ic_media_pause);					
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			
		}

		// Setting the track Duration

		try {

			// The duration is read by preparing a MediaPlayer on the row's file every time the row
			// is bound; the previous row's player is released first. A null, missing or unplayable
			// path lands in the catch and shows "00:00".
			String filePath = mSongsList.get(position).get("songPath");
			mp.release();
			mp = new MediaPlayer();
			mp.reset();
			mp.setDataSource(filePath);
			mp.prepare();
			// getDuration reports milliseconds, and utils formats them for the duration text.
			long totalDuration = mp.getDuration();
			System.out.println("====== file path adapter " + filePath);

			holder.tv_duration
			.setText(utils.milliSecondsToTimer(totalDuration));

		} catch (Exception ex) {
			try {
				ex.printStackTrace();
				holder.tv_duration.setText("00:00");
			} catch (Exception e) {
				e.printStackTrace();
				holder.tv_duration.setText("00:00");
			}
		}

		return convertView;
	}



	public static String readableFileSize(long size) {
		if (size <= 0)
			return "0";
		String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		// The integer part of log base 1024 picks the unit: 1536 gives 1.06, so 1, and 1536/1024
		// prints "1.5 KB"; 500 gives 0 and prints "500 B".
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size
				/ Math.pow(1024, digitGroups))
				+ " " + units[digitGroups];
	}

	

	/**
	 * Caches a row's child views so that recycled rows skip findViewById.
	 */
	static class ViewHolder {

		TextView tv_title, tv_album, tv_duration;
		ImageView mIv_play_art;
	}
}
