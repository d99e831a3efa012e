/*
 * Static helpers that start the sources for picking a picture: the system gallery picker, the
 * camera writing into a given file, and the in-app CropImageActivity. Each start method uses one
 * of the request codes below, which the caller matches in onActivityResult. getCropIntent fills in
 * the extras that CropImageActivity reads. The crop is therefore square, sized UPLOAD_ICON_WIDTH,
 * and written to a file URI, with getTempFaceOutputUri used when no output URI is given.
 */
package com.elrivo.six.client.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

import six.five.com.mylibrary.util.DigestUtils;
import six.five.com.mylibrary.util.FileUtil;

public class FaceChoose {
	/**
	 * 图库
	 */
	public static final int FROM_GALLERY = 1;

	/**
	 * 拍摄
	 */
	public static final int FROM_CAMERA = 2;

	/**
	 * 图片裁切
	 */
	public static final int FROM_CROP = 356;


    /**
     * Requested crop output width and height in pixels.
     */
    public static final int UPLOAD_ICON_WIDTH = 640;



	public static void startGallery(Activity act) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		act.startActivityForResult(intent, FROM_GALLERY);
	}

	/**
	 * @param srcFile 相机拍摄照片文件存放路径
	 */
	public static void startCamera(Activity act, File srcFile) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full photo to srcFile, so the caller reads it from there instead
		// of from the result data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(srcFile));
		act.startActivityForResult(intent, FROM_CAMERA);
	}

	/**
	 * 进行照片裁切
	 * @param selectedImagePath 待裁切照片路径
	 * @param outputUri 若没有特殊设置，传null
	 */
	public static void startCropImage(Fragment fragment, String selectedImagePath, Uri outputUri) {
		Intent intent = getCropIntent(fragment.getActivity(), selectedImagePath, outputUri);
		fragment.startActivityForResult(intent, FROM_CROP);
	}


	/**
	 * 进行照片裁切
	 * @param selectedImagePath 待裁切照片路径
	 * @param outputUri 若没有特殊设置，传null
	 */
	public static void startCropImage(Activity activity, String selectedImagePath, Uri outputUri) {
		Intent intent = getCropIntent(activity, selectedImagePath, outputUri);
		activity.startActivityForResult(intent, FROM_CROP);
	}

	/**
	 * @param outputUri 为null时使用`getTempFaceOutputUri`
	 * */
	private static Intent getCropIntent(Context mContext, String selectedImagePath,Uri outputUri) {
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		// setClass makes the intent explicit, so it always opens CropImageActivity rather than a
		// system cropper that handles the action.
		intent.setClass(mContext, CropImageActivity.class);
		Uri inputUri = Uri.parse("file://" + selectedImagePath);

		Uri tempOutPutUri = outputUri;
		if(null == outputUri){
			tempOutPutUri = getTempFaceOutputUri();
		}
		intent.setDataAndType(inputUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempOutPutUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("outputX", UPLOAD_ICON_WIDTH); // 输出图片大小
		intent.putExtra("outputY", UPLOAD_ICON_WIDTH);
		// false makes CropImageActivity write the crop to EXTRA_OUTPUT instead of returning the
		// bitmap.
		intent.putExtra("return-data", false);
		return intent;
	}

	public static Uri getTempFaceOutputUri(){
		FileUtil fileUtil = new FileUtil();
		String faceDir = fileUtil.getAppThumbDirPath();

		// The file name is the MD5 of the current time in milliseconds, so calls in different
		// milliseconds get different names. Only the directory is created here, not the file
		// itself.
		String faceFileName = DigestUtils.md5(System.currentTimeMillis() + "");
		File dirFile = new File(faceDir, "temp");
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		File faceFile = new File(dirFile, faceFileName);

		return Uri.parse("file://" + faceFile.getAbsolutePath());
	}
}
