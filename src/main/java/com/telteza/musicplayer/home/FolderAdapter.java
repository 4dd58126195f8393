/*
 * Fills folder rows of a list view from three parallel lists (folder names, song counts and image
 * paths), all read at the same position. The row count comes from the name list, so the other two
 * lists are expected to be at least as long; an index past their end throws inside a try and
 * leaves that part of the row unset. Rows are inflated once and their views are cached in a
 * ViewHolder tag. Each binding clears the previous image before it loads a bitmap through
 * Utilities.getImage, falling back to a bundled playlist drawable.
 */
package com.telteza.musicplayer.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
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

public class FolderAdapter extends BaseAdapter {

	Context _mContext;
	private LayoutInflater mInflater;

	private ArrayList<String> FolderNameArrayList;
	private ArrayList<String> mNumberOfSongsEachFolder;
	private ArrayList<String> mImagePathOfFolder;

	public FolderAdapter(Context context, ArrayList<String> results,
			ArrayList<String> numberOfSongsEachFolder,
			ArrayList<String> ImagePathOfFolder) {


		FolderNameArrayList = results;
		mNumberOfSongsEachFolder = numberOfSongsEachFolder;
		mImagePathOfFolder=ImagePathOfFolder;

		mInflater = LayoutInflater.from(context);
		this._mContext = context;

	}

	@Override
	public int getCount() {
		return FolderNameArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return FolderNameArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.folderlist_adapter, null);
			holder = new ViewHolder();


			holder.tvFolderName = (TextView) convertView
					.findViewById(R.id.tvFolderName_folderlistAdapter);

			holder.Image_songImage=(ImageView) convertView
					.findViewById(R.id.imageAlbum);

			holder.tvNumberOfSongs = (TextView) convertView
					.findViewById(R.id.tvNumberOfName_folderlistAdapter);


			try {
				// The selected state is set only when the row is inflated, and recycled rows keep
				// it.
				holder.tvFolderName.setSelected(true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Capitalize the first letter of the folder name
		try {
			// "jazz" becomes "Jazz"; an empty name makes substring throw, so a recycled row keeps
			// its earlier folder name.
			String str1=FolderNameArrayList.get(position);
			String temFst = str1.substring(0, 1).toUpperCase();
			String temRest = str1.substring(1);
			holder.tvFolderName.setText(temFst + temRest);
		} catch (Exception ex) {
			ex.printStackTrace();

		}

		try {
			holder.tvNumberOfSongs.setText(" "
					+ mNumberOfSongsEachFolder.get(position) + " ");
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		try
		{
			// A recycled row may still hold the previous folder's bitmap or background, so both
			// are cleared before the new image is chosen.
			holder.Image_songImage.destroyDrawingCache();
			holder.Image_songImage.setBackgroundDrawable(null);
			holder.Image_songImage.setImageBitmap(null);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		try {
			
			

			System.out
			.println("============== mImagePathOfFolder.get(position) ============ "
					+ mImagePathOfFolder.get(position));

			Bitmap bm = Utilities.getImage(_mContext,
					mImagePathOfFolder.get(position));
			
			// With no bitmap for the path, the playlist drawable is set as the background, which
			// is why the background was cleared above.
			if (bm != null) {
				holder.Image_songImage.setImageBitmap(bm);
				holder.Image_songImage.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				holder.Image_songImage.setBackgroundResource(R.drawable.playlist);
			}
		} catch (Exception e) {
			// On any failure while loading, the row is left with no foreground image.
			e.printStackTrace();
			holder.Image_songImage.setImageBitmap(null);
		}


		return convertView;
	}



	public static String readableFileSize(long size) {
		if (size <= 0)
			return "0";
		String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		// 1048576 bytes gives exactly 2 digit groups, so the result prints "1 MB".
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size
				/ Math.pow(1024, digitGroups))
				+ " " + units[digitGroups];
	}

	static class ViewHolder {
		TextView tvFolderName;
		TextView tvNumberOfSongs;
		ImageView Image_songImage;
	}
}
