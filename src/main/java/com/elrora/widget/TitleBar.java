/*
 * Concrete title bar inflated from a layout id. It adds colour and visibility setters for child
 * views looked up by id; each id must exist in the bar.
 */
package com.elrora.widget;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class TitleBar extends AbsTitleBar {

	public TitleBar(FragmentActivity act, int layoutId) {
		super(act, layoutId);
	}

	public void setBackgroundColor(int id, int color) {
		mContextView.findViewById(id).setBackgroundColor(color);
	}

	@Override
	public void hasBack(int id, boolean isShow) {
		View backView = mContextView.findViewById(id);
		if (isShow) {
			backView.setVisibility(View.VISIBLE);
		} else {
			backView.setVisibility(View.GONE);
			// Hiding also drops the click listener, so showing the back view again needs a new
			// setBackListener call.
			backView.setOnClickListener(null);
		}
	}

	public void setActionSplitVisibility(int id, boolean isShow) {
		if (isShow)
			mContextView.findViewById(id).setVisibility(View.VISIBLE);
		else
			mContextView.findViewById(id).setVisibility(View.GONE);
	}

	public void setActionSplitColor(int id, int color) {
		mContextView.findViewById(id).setBackgroundColor(color);
	}

}
