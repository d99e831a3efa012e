/*
 * Lets the user crop an image file and hands the crop back to the caller. onCreate reads the crop
 * options from the intent extras first. It then loads the file named by the intent data's path
 * through BitmapUtils and shows it in a CropImageView whose frame size comes from getCropSizePair.
 * The title bar's confirm button takes the cropped bitmap and finishes. It either returns the
 * bitmap in the result's "data" extra or writes it as JPEG to the EXTRA_OUTPUT URI.
 */
package com.elrivo.six.client.picture;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.View;

import com.elrivo.six.R;
import com.elrivo.six.client.app.SimpleBarActivity;
import com.elrora.widget.CropImageView;

import java.io.IOException;
import java.io.OutputStream;

import six.five.com.mylibrary.util.BitmapUtils;
import six.five.com.mylibrary.util.ScreenUtils;

public class CropImageActivity extends SimpleBarActivity {
	private CropImageView mCropImageView;

	private Uri imageUri;
	private int aspectX;
	private int aspectY;
	private String outputFormat;
	private boolean returnData;

	private int outputX;
	private int outputY;

	/**
	 * Fallback for outputX and outputY when the caller does not supply them.
	 */
	private int DEFAULT_OUTPUT_SIZE = 640;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		initBar();
		// Must run before initView, because the frame size and output size it passes to the view
		// read aspectX, aspectY, outputX and outputY.
		bundleIntent();
		initView();
	}

	private void initView() {
		mCropImageView = (CropImageView) findViewById(R.id.crop_image);
		try {
			Bitmap bitmap = BitmapUtils.resizeImageMaxSize(getIntent().getData().getPath(), 1080);
			if (bitmap != null) {
				Drawable d = new BitmapDrawable(getResources(), bitmap);
				Pair<Integer, Integer> pair = getCropSizePair();
				mCropImageView.setDrawable(d, pair.first, pair.second, outputX, outputY);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initBar() {
		getTitleBar().addRightButton(getString(R.string.confirm), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
	}

	/**
	 * 得到裁剪区域显示的宽高
	 * @return pair.first为宽 second为高
	 */
	public Pair<Integer, Integer> getCropSizePair() {
		// The frame width is the screen width minus the crop padding, and the height follows
		// aspectY:aspectX with integer division. For example, a 1080 screen with 40 padding gives
		// 1040, and 4:3 gives 3 * 1040 / 4 = 780 high. Equal aspects give a square, including when
		// both extras are absent and read as 0.
		int disWidth = ScreenUtils.getDisplayWidth(this);
		int showW = disWidth - getResources().getDimensionPixelOffset(R.dimen.crop_image_padding);
		Pair<Integer, Integer> pair;
		if (aspectX == aspectY) {
			pair = new Pair<>(showW, showW);
		} else {
			int showH = aspectY * showW / aspectX;
			pair = new Pair<>(showW, showH);
		}
		return pair;
	}

	private void bundleIntent() {
		if (getIntent() != null) {
			imageUri = getIntent().getExtras().getParcelable(MediaStore.EXTRA_OUTPUT);
			aspectX = getIntent().getExtras().getInt("aspectX");
			aspectY = getIntent().getExtras().getInt("aspectY");
			returnData = getIntent().getExtras().getBoolean("return-data");
			outputFormat = getIntent().getExtras().getString("outputFormat");
			outputX = getIntent().getExtras().getInt("outputX", DEFAULT_OUTPUT_SIZE);
			outputY = getIntent().getExtras().getInt("outputY", DEFAULT_OUTPUT_SIZE);
		}
	}

	private void confirm() {
		// There are three outcomes: no crop image cancels, return-data puts the bitmap in the
		// result, and otherwise the bitmap is written to imageUri.
		Bitmap bitmap = mCropImageView.getCropImage();
		if (bitmap == null) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}
		if (returnData) {
			Bundle extras = new Bundle();
			extras.putParcelable("data", bitmap);
			setResult(Activity.RESULT_OK, new Intent()
					.setAction(null)
					.putExtras(extras));
			finish();
			return;
		}
		if (imageUri != null) {
			OutputStream outputStream = null;
			try {
				ContentResolver contentResolver = getContentResolver();
				outputStream = contentResolver.openOutputStream(imageUri);
				if (outputStream != null) {
					// Always JPEG at quality 100.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				}
			} catch (IOException ex) {
				// A file that cannot be written is returned to the caller as a cancel.
				setResult(Activity.RESULT_CANCELED);
				finish();
				return;
			} finally {
				// The stream is flushed and closed whether or not compress succeeded, and also on
				// the cancel path, since finally runs before that return.
				if (outputStream != null) {
					try {
						outputStream.flush();
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// The result Intent carries the output URI as its action string, with an empty extras
			// bundle.
			Bundle extras = new Bundle();
			setResult(RESULT_OK, new Intent(imageUri.toString())
					.putExtras(extras));
			finish();
		}
	}

}
