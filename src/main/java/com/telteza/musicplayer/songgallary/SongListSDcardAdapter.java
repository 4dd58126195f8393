/*
 * Binds the entry names from SongListSDcardActivity to list rows, showing each name, its file size
 * and its playback length. Each row's full path is SongListSDcardActivity.pathofFile plus the
 * entry name, so that static field must hold the folder before rows are drawn. One MediaPlayer
 * field is reused across rows. Each getView releases it, creates a new one and prepares it on the
 * calling thread to read the duration.
 */
package com.telteza.musicplayer.songgallary;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telteza.musicplayer.R;
import com.telteza.musicplayer.Utilities;

import java.io.File;
import java.text.DecimalFormat;

public class SongListSDcardAdapter extends BaseAdapter{
	
	 private LayoutInflater mInflater;

	 MediaPlayer mp; 
	 String []mSongList;
	 Utilities utils;
	 Context _mContext;
	 
	 /**
	  * Keeps a row's three TextViews in its tag so recycled rows skip the findViewById lookups.
	  */
	 static class ViewHolder 
	 {
         TextView tvSongName,tvSongSize,tvSongDuration;
                      
     }
	 
	 public SongListSDcardAdapter(Context data, String[] songList) 
	 {
		 mInflater = LayoutInflater.from(data);
		 _mContext = data;
		 mSongList = songList;
		 mp=new MediaPlayer();
		 utils = new Utilities();
	 }
	 
	@Override
	public int getCount() {
		return mSongList.length;
	}

	@Override
	public Object getItem(int position) {
		return mSongList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if (convertView == null) {
			
		convertView = mInflater.inflate(R.layout.infalte_songlist, null);
		
		holder = new ViewHolder();
		
		holder.tvSongName = (TextView) convertView.findViewById(R.id.tvTitleSong_infalte_sognlist);
		holder.tvSongSize = (TextView) convertView.findViewById(R.id.tvSizeSong_infalte_sognlist);
		holder.tvSongDuration = (TextView) convertView.findViewById(R.id.tvSongDuration_infalte_sognlist);
		
		convertView.setTag(holder);
		
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		try {
			
			String label  = mSongList[position];
			holder.tvSongName.setText(label);
			
		} 
		
		catch (Exception ex) {
			ex.printStackTrace();
		}
		
		
		try {
			
			// Missing files show "0MB"; existing ones show readableFileSize of their length.
			String filePath  = SongListSDcardActivity.pathofFile+mSongList[position];
		     File mFile = new File(filePath);
		     
		     System.out.println("====== file path adapter "+ filePath);
			
		     if (mFile.exists())
		     {
		    	 String size = readableFileSize(mFile.length());
				 System.out.println("====== Size is "+ size);
	        		holder.tvSongSize.setText(size);
		     }
		     else
		     {
		    	 holder.tvSongSize.setText("0MB");
		     }
		        
			
		} 
		catch (Exception ex) {
			ex.printStackTrace();
			holder.tvSongSize.setText("");
		}	
		
		try {
			
			
			String filePath  = SongListSDcardActivity.pathofFile+mSongList[position];
			
			
			// prepare() blocks until the file is parsed; an entry that cannot be played, such as a
			// subfolder, ends in the catch and shows "00:00". The previous row's player is released.
			mp.release();
			mp = new MediaPlayer();
	        mp.reset();
	        mp.setDataSource( filePath);
	        
	        mp.prepare();
	        long totalDuration = mp.getDuration();
	       
	        System.out.println("====== file path adapter "+ filePath);
			
		    holder.tvSongDuration.setText(utils.milliSecondsToTimer(totalDuration));
			
		} 
		catch (Exception ex) {
			ex.printStackTrace();
			holder.tvSongDuration.setText("00:00");
		}	
		
		return convertView;
	}

	 /**
	  * Picks the unit by log base 1024: for 1,572,864 bytes the log10 ratio is 2.06, truncated to
	  * 2, so 1,572,864 / 1024² = 1.5 and the result is "1.5 MB"; 1,023 bytes stays "1,023 B". Zero
	  * or negative sizes return "0" with no unit.
	  */
	 public static String readableFileSize(long size) {
	        if(size <= 0) return "0";
	        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
	        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
	        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	    }
	 
	 
	 
	 /**
	  * Parses the string as a Uri and loads it through MediaStore.Images.Media.getBitmap with the
	  * context's content resolver; any failure prints the message and returns null.
	  */
	 public Bitmap getImage(String songImage) {
			
			Bitmap bitmap = null;
			
			try {
				
				System.out.println("=== Path of image "+songImage );
				
				Uri uriImage = Uri.parse(songImage);
				bitmap = MediaStore.Images.Media.getBitmap(_mContext.getContentResolver(),uriImage);
				
			} 
			catch (Exception exception) {
				System.out.println("============ Execption Image not found ======= "+exception.getLocalizedMessage());
				
				bitmap = null;
				             
			}

			return bitmap;
		}

}
