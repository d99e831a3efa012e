/*
 * Shows a loading dialog whose inflated view holds a spinning image and an optional message. The
 * constructor builds the view and starts its rotation, and show() swaps that view in as the
 * window's only content.
 */
package com.elrivo.six.client.common.progress;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.elrivo.six.R;

/**
 * 自定义进度条弹窗
 */
@SuppressWarnings("deprecation")
public class ProgressDialog extends Dialog {

	private View rootView;
	private View loadingAnimateView;
	private TextView messageTextView;

	public ProgressDialog(Context context) {
		super(context);
		setupProgressView(context);
	}

	/**
	 * Titles are disabled: both setTitle overloads are final no-ops, so the dialog never shows a
	 * title.
	 */
	@Override
	@Deprecated
	public final void setTitle(CharSequence title) {

	}

	@Override
	@Deprecated
	public final void setTitle(int titleId) {

	}

	private void setupProgressView(Context context) {
		rootView = LayoutInflater.from(context)
				.inflate(R.layout.layout_summer_progress_view, null, false);
		loadingAnimateView = rootView.findViewById(R.id.iv_green_circle);
		Animation loadingAnimation = AnimationUtils.loadAnimation(context,
				R.anim.anim_rotate_loading);
		loadingAnimateView.startAnimation(loadingAnimation);

		messageTextView = (TextView) rootView.findViewById(R.id.message_text);
	}

	public final void setMessage(CharSequence message) {
		if (messageTextView != null) {
			messageTextView.setText(message);
		}
	}

	@Override
	public void show() {
		super.show();
		// After super.show() the decor view's existing children are removed and the inflated root
		// is added in their place, so content set through setContentView would not appear.
		if (rootView != null) {
			((ViewGroup) getWindow().getDecorView()).removeAllViews();
			((ViewGroup) getWindow().getDecorView()).addView(rootView);
		}
	}

}
