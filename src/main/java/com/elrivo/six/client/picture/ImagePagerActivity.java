/*
 * Full-screen, swipeable viewer for a list of image URLs. Callers use start to pass the URL list
 * and the index to open. onCreate builds the pager, then handleIntentData gives the list to the
 * adapter before moving to that index. For each page the adapter inflates an image layout and
 * shows a progress bar while IImageApi loads the URL with the ImageParam.IMAGE_LARGE suffix. It
 * hides the bar on success or failure.
 */
package com.elrivo.six.client.picture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.elrivo.six.R;
import com.elrivo.six.client.app.BaseActivity;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.base.image.IImageApi;
import com.squareup.picasso.Callback;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends BaseActivity {

	public static final String IMAGE_URL_LIST = "image_url_data";
	public static final String CURRENT_PAGE = "current_page";

	private ViewPager viewPager;
	private ImagePagerAdapter adapter;

	public static void start(Activity activity, ArrayList<String> images) {
		Intent intent = new Intent(activity, ImagePagerActivity.class);
		intent.putStringArrayListExtra(IMAGE_URL_LIST, images);
		// Without an index the viewer opens on the first image.
		intent.putExtra(CURRENT_PAGE, 0);
		activity.startActivity(intent);
	}

	public static void start(Activity activity, ArrayList<String> images, int current) {
		Intent intent = new Intent(activity, ImagePagerActivity.class);
		intent.putStringArrayListExtra(IMAGE_URL_LIST, images);
		intent.putExtra(CURRENT_PAGE, current);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_pager);
		initView();
	}


	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.image_pager_viewpager);
		adapter = new ImagePagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setPageMarginDrawable(R.color.black);
		handleIntentData();
	}

	private void handleIntentData() {
		List<String> imageList = getIntent().getStringArrayListExtra(IMAGE_URL_LIST);
		int currentIndex = getIntent().getIntExtra(CURRENT_PAGE, 0);
		// The list is set before setCurrentItem so the pager already knows the page count. With a
		// null list the count is 0 and the index has no page to land on.
		adapter.setData(imageList);
		viewPager.setCurrentItem(currentIndex);
	}


	private class ImagePagerAdapter extends PagerAdapter {
		private List<String> dataList = new ArrayList<>();
		private LayoutInflater inflater;

		ImageViewTouch.OnImageViewTouchSingleTapListener singleTapListener = new ImageViewTouch.OnImageViewTouchSingleTapListener() {
			@Override
			public void onSingleTapConfirmed() {

			}
		};

		/**
		 * Adopts the given list itself rather than copying it. A null list leaves the cleared list
		 * in place, so getCount returns 0.
		 */
		public void setData(List<String> list) {
			dataList.clear();
			if (list != null) {
				dataList = list;
			}
			notifyDataSetChanged();
		}

		ImagePagerAdapter() {
			inflater = LayoutInflater.from(ImagePagerActivity.this);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the page's root view returned by instantiateItem, which is also what
			// isViewFromObject compares by identity.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.item_picture_pager_image, view, false);
			final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.picture_page_image);


			final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.progressBar);


			String imageUrl = dataList.get(position);
			// Empty or null URLs leave the page blank with no progress bar shown.
			boolean hasImageUrl = !TextUtils.isEmpty(dataList.get(position));
			if (hasImageUrl) {
				progressBar.setVisibility(View.VISIBLE);
				IImageApi imageApi = ApiProxy.getApiManager(IImageApi.class);
				// The suffix is added only for this request, and dataList keeps the plain URL.
				imageUrl += ImageParam.IMAGE_LARGE;
				imageApi.loadImageCallback(ImagePagerActivity.this, imageUrl, imageView, new Callback() {
					@Override
					public void onSuccess() {
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onError() {
						progressBar.setVisibility(View.GONE);
					}
				});
			}

			view.addView(imageLayout);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}
}
