package com.telteza.musicplayer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Helpers shared by the screens: the Play services check before a banner loads, album art by
 * URI, and the time labels.
 */
public class Utilities {

	/**
	 * True only when the Play services package is installed on the device.
	 */
	public static boolean checkIfGooglePlayServicesAreAvailable(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The image behind the URI text, or null on any failure, including a null path; callers then
	 * show the placeholder.
	 */
	public static Bitmap getImage(Context context, String songImage) {
		try {
			return MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(songImage));
		} catch (Exception exception) {
			System.out.println("============ Execption Image not found ======= " + exception.getLocalizedMessage());
			return null;
		}
	}

	/**
	 * "mm:ss" below one hour, as in "03:07"; "h:mm:ss" from one hour on, as in "1:02:05".
	 */
	public String milliSecondsToTimer(long milliseconds) {
		long hours = milliseconds / 3600000;
		long minutes = milliseconds % 3600000 / 60000;
		long seconds = milliseconds % 60000 / 1000;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}
