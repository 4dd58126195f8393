/*
 * Turns a list of song maps into rows showing album, artist, title, cover art and a readable file
 * size. getView reads the keys "album", "artistNmae", "song", "songImage" and "size", loading art
 * through getImage and formatting the size through readableFileSize.
 */
package com.telteza.musicplayer.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telteza.musicplayer.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PlayListAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>> searchArrayList;

	private LayoutInflater mInflater;

	Context _mContext;

	public PlayListAdapter(Context context,
			ArrayList<HashMap<String, String>> results) {
		// The list is held by reference, so later changes to it appear once notifyDataSetChanged
		// is called.
		searchArrayList = results;
		mInflater = LayoutInflater.from(context);
		_mContext = context;

	}

	public int getCount() {
		return searchArrayList.size();
	}

	public Object getItem(int position) {
		return searchArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Recycled rows are reused, but their child views are looked up again on every call
		// because no holder is stored on the row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.playlist_adapter, null);
		}

		holder = new ViewHolder();

		holder.txtalbum = (TextView) convertView.findViewById(R.id.txtAblumName);
		holder.txtArtistName = (TextView) convertView.findViewById(R.id.txtartistName);
		holder.txtsong = (TextView) convertView.findViewById(R.id.txtSongName);
		holder.Image_songImage = (ImageView) convertView.findViewById(R.id.imageAlbum);
		holder.txtsize = (TextView) convertView.findViewById(R.id.txtsizeofFile);

		// Prefixing "" makes a missing key show the text "null" instead of throwing.
		holder.txtalbum.setText("" + searchArrayList.get(position).get("album"));
		holder.txtArtistName.setText("" + searchArrayList.get(position).get("artistNmae"));
		holder.txtsong.setText("" + searchArrayList.get(position).get("song"));

		try {
			Bitmap bitmap = getImage(searchArrayList.get(position).get("songImage"));
			// The previous image and background are cleared first so a recycled row never keeps
			// another song's cover.
			try {
				holder.Image_songImage.destroyDrawingCache();
				holder.Image_songImage.setBackgroundDrawable(null);
				holder.Image_songImage.setImageBitmap(null);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (bitmap != null) {
				holder.Image_songImage.destroyDrawingCache();
				holder.Image_songImage.setImageBitmap(bitmap);
				holder.Image_songImage.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				// When no bitmap could be loaded the placeholder is set as the background, not the
				// image.
				holder.Image_songImage.setBackgroundResource(R.drawable.playlist);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// set file size
		try {
			// A blank size shows "0:00"; a missing key or a non-numeric value throws, and the
			// catch shows "0:00" too.
			if (searchArrayList.get(position).get("size").trim().length() > 0) {
				String size = readableFileSize(Long.parseLong(searchArrayList.get(position).get("size").trim()));
				holder.txtsize.setText(size);
			} else {
				holder.txtsize.setText("0:00");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			holder.txtsize.setText("0:00");
		}
		return convertView;
	}

	public static String readableFileSize(long size) {
		// Sizes of zero or less return "0" without a unit, which also keeps the logarithm below
		// defined.
		if (size <= 0)
			return "0";
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		// The number of times 1024 fits by powers picks the unit: 1536 gives
		// log10(1536)/log10(1024) ≈ 1.06, so 1 and "1.5 KB"; 1023 gives 0 and "1,023 B".
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}

	static class ViewHolder {
		TextView txtalbum;
		TextView txtArtistName;
		TextView txtsong;
		TextView txtsize;
		ImageView Image_songImage;
	}

	/**
	 * Returns null on any failure to parse or decode, which getView treats as having no cover.
	 */
	public Bitmap getImage(String songImage) {
		Bitmap bitmap = null;
		try {
			System.out.println("=== Path of image " + songImage);
			Uri uriImage = Uri.parse(songImage);
			bitmap = MediaStore.Images.Media.getBitmap(_mContext.getContentResolver(), uriImage);

		} catch (Exception exception) {
			System.out.println("============ Execption Image not found ======= " + exception.getLocalizedMessage());
		}

		return bitmap;

	}

}
