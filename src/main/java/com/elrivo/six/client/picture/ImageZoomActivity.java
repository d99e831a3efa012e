/*
 * Shows one image, taken from the Constants.URL extra that start sets, loaded into an ImageView
 * through IImageApi. Tapping the image closes the screen.
 */
package com.elrivo.six.client.picture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elrivo.six.R;
import com.elrivo.six.client.app.BaseActivity;
import com.elrivo.six.client.app.Constants;
import com.elrivo.six.client.common.util.UIUtil;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.base.image.IImageApi;

import six.five.com.mylibrary.util.LogUtils;

public class ImageZoomActivity extends BaseActivity {

	private String TAG = ImageZoomActivity.class.getName();

	private String imageUrl = "";

	private ImageView imageView;

	/**
	 * Only the URL travels in the intent, and the activity loads the image itself.
	 */
	public static void start(Activity activity,String imageUrl){

		Intent intent = new Intent(activity,ImageZoomActivity.class);
		intent.putExtra(Constants.URL, imageUrl);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zoom_image);
		
		imageUrl = getIntent().getStringExtra(Constants.URL);
		imageView = (ImageView)findViewById(R.id.img_image_zoom);
		
		LogUtils.i(TAG, imageUrl.toString());
		
		UIUtil.disMissProgress();
		
		ApiProxy.getApiManager(IImageApi.class).loadImage(this, imageUrl, imageView);
		
		// The same view found above is looked up again here, and a tap on it finishes the
		// activity.
		findViewById(R.id.img_image_zoom).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
	}

	
}
