/*
 * Installs a custom bar view at the top of a FragmentActivity's window, and offers helpers that
 * find child views of that bar by id to set text, images, visibility, listeners and action views.
 * Both constructors store the activity and the bar view, then call init. init rewires the decor
 * view so the bar sits inside a RelativeLayout container placed first in the title area. Later
 * calls work on mContextView, while hide and show toggle the container's parent.
 */
package com.elrora.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class AbsTitleBar {

	protected FragmentActivity mActivity;

	/**
	 * The bar's own content; init may replace it with the first child of a container already
	 * present in the window.
	 */
	protected ViewGroup mContextView;

	/**
	 * RelativeLayout holding the bar, placed at index 0 of the window's title group.
	 */
	protected ViewGroup mContainer;

	public AbsTitleBar(FragmentActivity act, int layoutId) {
		this.mActivity = act;
		// Inflated with no parent, so nothing is attached yet; init places the view in the window.
		this.mContextView = (ViewGroup) act.getLayoutInflater().inflate(layoutId, null);
		init();
	}

	public AbsTitleBar(FragmentActivity act, ViewGroup v) {
		this.mActivity = act;
		this.mContextView = v;
		init();
	}

	private void init() {

		View titleView = getAppTitleView();

		// A RelativeLayout under the title id is taken as a container installed before, since the
		// next branch gives its container that id; its first child replaces the bar passed in.
		if (titleView instanceof RelativeLayout) {
			this.mContainer = (ViewGroup) titleView;
			this.mContextView = (ViewGroup) mContainer.getChildAt(0);
		} else if (titleView != null) {
			ViewGroup vg = (ViewGroup) titleView.getParent();
			LayoutParams lp = vg.getLayoutParams();
			// 48 dp becomes 96 px at density 2.0; the parent is then emptied, which also removes
			// the platform title view.
			lp.height = dipTopx(48f);
			vg.setLayoutParams(lp);
			vg.removeAllViews();
			mContainer = new RelativeLayout(mActivity);
			mContainer.setId(android.R.id.title);
			mContainer.addView(mContextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			vg.addView(mContainer, 0);
		} else {

			// With no title view, the first child of the decor's first child is removed and a new
			// 48 dp container takes index 0; this container gets no title id, so a later instance
			// will not find it.
			View actBarView = getAppTitleGroup().getChildAt(0);
			if (actBarView != null)
				getAppTitleGroup().removeViewInLayout(actBarView);

			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, dipTopx(48f));
			mContainer = new RelativeLayout(mActivity);
			mContainer.setLayoutParams(lp);
			mContainer.addView(mContextView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			getAppTitleGroup().addView(mContainer, 0);
		}

	}

	public ViewGroup getBarView() {
		return mContextView;
	}

	protected View getAppTitleView() {
		return getWindowView().findViewById(android.R.id.title);
	}

	protected ViewGroup getWindowView() {
		return (ViewGroup) mActivity.getWindow().getDecorView();
	}

	protected ViewGroup getAppTitleGroup() {
		return ((ViewGroup) getWindowView().getChildAt(0));
	}

	protected int dipTopx(float f) {
		// The int cast truncates: 48 dp at density 1.33 is 63.84, giving 63 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, mActivity.getResources().getDisplayMetrics());
	}

	public void setLogo(int id, Drawable logo) {
		// Unlike the other overload, the drawable is set as background; the id must exist in the
		// bar, as there is no null check.
		mContextView.findViewById(id).setVisibility(View.VISIBLE);
		mContextView.findViewById(id).setBackgroundDrawable(logo);
	}

	public void setLogo(int id, int resid) {
		ImageView ib = (ImageView) mContextView.findViewById(id);
		ib.setVisibility(View.VISIBLE);
		ib.setImageResource(resid);
	}

	public void hasBack(int id, boolean isShow) {
		// The id must exist in the bar; a missing view throws NullPointerException.
		View backView = mContextView.findViewById(id);
		if (isShow) {
			backView.setVisibility(View.VISIBLE);
		} else {
			backView.setVisibility(View.GONE);
		}
	}

	public void setBackListener(int id, OnClickListener listener) {
		View backContainer = mContextView.findViewById(id);
		if (backContainer != null) {
			backContainer.setOnClickListener(listener);
		}
	}

	public void setText(int id, String text) {
		TextView textView = (TextView) mContextView.findViewById(id);
		if (textView != null) {
			textView.setText(text);
		}
	}

	public TextView getTextView(int id) {
		return (TextView) mContextView.findViewById(id);
	}

	public void setText(int id, int resid) {
		setText(id, mActivity.getResources().getString(resid));
	}

	public void addAction(int id, View v) {
		// Missing ids are ignored, but a found view that is not a ViewGroup fails the cast.
		ViewGroup vg = (ViewGroup) mContextView.findViewById(id);
		if (vg != null)
			vg.addView(v);
	}

	public void removeAction(int id, View v) {
		ViewGroup vg = (ViewGroup) mContextView.findViewById(id);
		if (vg != null)
			vg.removeView(v);
	}

	public void removeAllAction(int id) {
		ViewGroup vg = (ViewGroup) mContextView.findViewById(id);
		if (vg != null)
			vg.removeAllViews();
	}

	protected int getColor(int id) {
		return mActivity.getResources().getColor(id);
	}

	protected ColorStateList getColorStateList(int id) {
		return mActivity.getResources().getColorStateList(id);
	}

	protected float getDimension(int id) {
		return mActivity.getResources().getDimension(id);
	}

	protected String getString(int id) {
		return mActivity.getResources().getString(id);
	}

	/**
	 * Hides the container's parent, not the container, so the whole group holding the bar, with
	 * any siblings, is hidden; show reverses it.
	 */
	public void hide() {
		((View)this.mContainer.getParent()).setVisibility(View.GONE);
	}

	public void show() {
		((View)this.mContainer.getParent()).setVisibility(View.VISIBLE);
	}
}
