/*
 * Builds a dialog from the custom_dialog layout with a title, a content text and two buttons that
 * start hidden. Views are bound only in onCreate, so the setters and the
 * showLeftButton/showRightButton methods work only once the dialog has been created, for example
 * after show(). A button keeps the default handler that dismisses the dialog unless one of the
 * listener overloads replaces it.
 */
package com.elrivo.six.client.common.AlertDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.elrivo.six.R;

/**
 * 自定义弹窗对话框
 * **/
public class AlertDialog extends Dialog implements View.OnClickListener{

	private Activity activity;
	private Dialog dialog;
	private TextView titleTv, contentTv;
	private Button yesBtn, noBtn;

	public AlertDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		
	}

	/** 显示左侧按钮 */
	public void showLeftButton(String text){
		yesBtn.setVisibility(View.VISIBLE);
		yesBtn.setText(text);
	}
	/** 显示右侧按钮 */
	public void showRightButton(String text){
		noBtn.setVisibility(View.VISIBLE);
		noBtn.setText(text);
	}
	
	/** 显示左侧按钮 */
	public void showLeftButton(String text, final DialogInterface.OnClickListener listener){
		yesBtn.setVisibility(View.VISIBLE);
		yesBtn.setText(text);
		// Replaces the dismissing handler set in initViews, so the dialog stays open unless the
		// listener dismisses it; the listener receives BUTTON_POSITIVE.
		yesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(AlertDialog.this, DialogInterface.BUTTON_POSITIVE);
			}
		});
	}
	/** 显示右侧按钮 */
	public void showRightButton(String text, final DialogInterface.OnClickListener listener){
		noBtn.setVisibility(View.VISIBLE);
		noBtn.setText(text);
		// Same replacement for the right button, reported to the listener as BUTTON_NEGATIVE.
		noBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(AlertDialog.this, DialogInterface.BUTTON_NEGATIVE);
			}
		});
	}
	
	public void setDialogTitle(String str){
		titleTv.setText(str);
	}
	
	public void setDialogContent(String str){
		contentTv.setText(str);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog); 
		initViews();
	}

	private void initViews() {
		titleTv = (TextView) findViewById(R.id.text_dialog_title);
		contentTv = (TextView) findViewById(R.id.text_dialog_content);
		yesBtn = (Button) findViewById(R.id.btn_dialog_yes);
		noBtn = (Button) findViewById(R.id.btn_dialog_no);
		
		// Both buttons stay hidden until a showLeftButton or showRightButton call makes them
		// visible with a label.
		yesBtn.setVisibility(View.GONE);
		noBtn.setVisibility(View.GONE);
		
		yesBtn.setOnClickListener(this);
		noBtn.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Every click reaching this handler, from either button, falls to the default branch and
		// dismisses the dialog.
		switch (v.getId()){
		default:
			dismiss();
		}
	}
}
