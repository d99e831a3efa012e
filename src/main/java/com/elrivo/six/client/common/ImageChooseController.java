/*
 * Lets an Activity or Fragment pick an image either by camera capture or from the gallery, with a
 * flag asking for a crop, and turns the returned result into a file path. The showImageChooser
 * variants compute a DCIM file path up front, show a two-item list dialog and start the matching
 * request. The caller must keep the returned path and pass it back as imagePath to
 * onActivityResult, because a camera result carries no path of its own. Each request code encodes
 * both the source and the crop flag, and onActivityResult decodes them again.
 */
package com.elrivo.six.client.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.elrivo.six.R;
import com.elrivo.six.client.common.util.UIUtil;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;

import six.five.com.mylibrary.util.PhotoUtils;

/**
 * 图片选择
 */
public class ImageChooseController {

	/**
	 * These four codes are how onActivityResult tells source and crop apart, so they must stay
	 * distinct from each other and from the caller's own request codes.
	 */
	public static final int REQUEST_CODE_GALLERY = 101;
	public static final int REQUEST_CODE_CAMERA = 102;
	public static final int REQUEST_CODE_GALLERY_CROP = 103;
	public static final int REQUEST_CODE_CAMERA_CROP = 104;
	
	/**
	 * Order matters: the dialog handlers treat index 0 as camera and index 1 as gallery.
	 */
	private static String[] Items = {"拍照", "图库"};


	public static interface OnImageHandleListener {
		public void onHandled(String imagePath, boolean isCrop);

	}

	public static void chooseImageFromGallery(Activity activity) {
		Intent intent = FileUtils.createGetImageIntent();
		activity.startActivityForResult(intent,REQUEST_CODE_GALLERY);
	}

	public static void chooseImageFromGallery(Fragment fragment) {
		Intent intent = FileUtils.createGetImageIntent();
		fragment.startActivityForResult(intent,REQUEST_CODE_GALLERY);
	}

	public static void chooseImageFromGalleryIsCrop(Activity activity) {
		Intent intent = FileUtils.createGetImageIntent();
		activity.startActivityForResult(intent,REQUEST_CODE_GALLERY_CROP);
	}

	public static void chooseImageFromGalleryIsCrop(Fragment fragment) {
		Intent intent = FileUtils.createGetImageIntent();
		fragment.startActivityForResult(intent,REQUEST_CODE_GALLERY_CROP);
	}

	/**
	 * The camera app is told to write the capture to the given path via EXTRA_OUTPUT; the same
	 * path is returned so the caller can keep it for onActivityResult.
	 */
	public static String chooseImageFromCamera(Activity activity,String path) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
		return path;
	}

	public static String chooseImageFromCamera(Fragment fragment,String path) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		fragment.startActivityForResult(intent, REQUEST_CODE_CAMERA);
		return path;
	}

	public static String chooseImageFromCameraIsCrop(Activity activity,String path) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		activity.startActivityForResult(intent, REQUEST_CODE_CAMERA_CROP);
		return path;
	}

	public static String chooseImageFromCameraIsCrop(Fragment fragment,String path) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		fragment.startActivityForResult(intent, REQUEST_CODE_CAMERA_CROP);
		return path;
	}

	/**
	 * Names the file by the current millisecond in the public DCIM directory, e.g. a clock value
	 * of 1234 gives <DCIM>/1234.jpg; no file is created here.
	 */
	public static String getPath() {
		return Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
				.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
	}

	public static String showImageChooser(final Activity activity) {
		return showImageChooserActivity(activity, false);

	}

	public static String showImageChooser(final Activity activity, boolean isCrop) {
		return showImageChooserActivity(activity, isCrop);
	}

	private static String showImageChooserActivity(final Activity activity, final boolean isCrop) {
		// The path is fixed before the user chooses, so it is returned even when the gallery item
		// is picked or the dialog is cancelled, in which case it simply goes unused.
		final String path = getPath();


		new AlertDialog.Builder(activity).setItems(Items, new DialogInterface.OnClickListener() {

			@SuppressLint("InlinedApi")
			@Override
			public void onClick(DialogInterface arg0, int which) {
				switch (which) {
				case 0:
					// Only the camera branch checks for mounted external storage, since the
					// capture target lies in DCIM; otherwise a toast asks for an SD card and no
					// request starts.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        if (isCrop) {
                            chooseImageFromCameraIsCrop(activity, path);
                        } else {
                            chooseImageFromCamera(activity, path);
                        }
					} else {
						UIUtil.toast(activity, activity.getString(R.string.common_please_insert_sdcard));
					}
					break;
				case 1:
					if (isCrop) {
                        chooseImageFromGalleryIsCrop(activity);
                    } else {
                        chooseImageFromGallery(activity);
                    }
					break;
				}
			}
		}).show();
		return path;
	}


	public static String showImageChooser(final Fragment fragment) {
		return showImageChooserFragment(fragment, false);

	}

	public static String showImageChooserIsCrop(final Fragment fragment, boolean isCrop) {
		return showImageChooserFragment(fragment, isCrop);

	}

	private static String showImageChooserFragment(final Fragment fragment, final boolean isCrop) {
		// The dialog uses the Fragment's activity, but the requests start from the Fragment, so
		// results arrive in the Fragment's onActivityResult.
		final String path = getPath();


		new AlertDialog.Builder(fragment.getActivity()).setItems(Items, new DialogInterface.OnClickListener() {

			@SuppressLint("InlinedApi")
			@Override
			public void onClick(DialogInterface arg0, int which) {
				switch (which) {
				case 0:
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        if (isCrop) {
                            chooseImageFromCameraIsCrop(fragment, path);
                        } else {
                            chooseImageFromCamera(fragment, path);
                        }
					} else {
						UIUtil.toast(fragment.getActivity(), fragment.getString(R.string.common_please_insert_sdcard));
					}
					break;
				case 1:
					if (isCrop) {
                        chooseImageFromGalleryIsCrop(fragment);
                    } else {
                        chooseImageFromGallery(fragment);
                    }
					break;
				}
			}
		}).show();
		return path;
	}

	/**
	 * 获取图片
	 * 
	 * @param imagePath
	 */
	public static void onActivityResult(int requestCode, int resultCode,
			Intent data, String imagePath, Activity activity,
			final OnImageHandleListener listener) {
		String photoPath = null;
		boolean isCrop = false;

		// Cancelled or failed results are ignored silently, as are request codes this class did
		// not issue.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode != REQUEST_CODE_GALLERY
					&& requestCode != REQUEST_CODE_GALLERY_CROP
					&& requestCode != REQUEST_CODE_CAMERA
					&& requestCode != REQUEST_CODE_CAMERA_CROP) {
				return;
			} else {

				// Camera results rely on the path passed in; gallery results resolve the content
				// Uri from the returned Intent to a file path.
				if(requestCode == REQUEST_CODE_CAMERA || requestCode == REQUEST_CODE_CAMERA_CROP){
					photoPath = imagePath;
				} else if (requestCode == REQUEST_CODE_GALLERY
						|| requestCode == REQUEST_CODE_GALLERY_CROP) {
					Uri originalUri = data.getData();
					photoPath = FileUtils.getPath(activity, originalUri);
				}

				// An empty or unresolved path, or a null from PhotoUtils.getCorrectPhoto, ends in
				// a failure toast and the listener is not called.
				if (!TextUtils.isEmpty(photoPath)) {

					File photoFile = PhotoUtils.getCorrectPhoto(new File(
							photoPath));
					if (photoFile == null) {
						UIUtil.toast(activity, "获取图片失败");

					} else {
						// The listener gets the path of the file returned by getCorrectPhoto,
						// which may differ from the source path, with isCrop true only for the two
						// crop codes, e.g. 104 gives true and 102 false.
						photoPath = photoFile.getAbsolutePath();
						isCrop = requestCode == REQUEST_CODE_CAMERA_CROP
								|| requestCode == REQUEST_CODE_GALLERY_CROP;

						if (listener != null && photoPath != null) {
							listener.onHandled(photoPath, isCrop);
						}
					}
				} else {
					UIUtil.toast(activity, "获取图片失败");
				}

			}
		}
	}
}
