/*
 * Shows a dialog with no title bar over a half-transparent black window background, laid out from
 * R.layout.dialog, and lets callers fill in its title, icon, message and up to three buttons. Each
 * setter looks its view up in that layout, so setContentView in the constructor must run before
 * any of them.
 */
package com.dralavia.carparking2.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavia.carparking2.R;

public class CustomDialog extends Dialog {
	
	public CustomDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);		
		// This ARGB color has alpha 0x80, so it is about half-opaque black.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x80000000));
	}
	
	public void setTitle(String title){
		TextView title_TextView=(TextView) findViewById(R.id.titleTextView);
		title_TextView.setText(title);
	}
	
	public void setImage(int resId){
		ImageView icon_ImageView=(ImageView) findViewById(R.id.iconImageView);
		icon_ImageView.setImageResource(resId);
	}
	
	public void setMessage(String message){
		TextView message_TextView=(TextView) findViewById(R.id.messageTextView);
		message_TextView.setText(message);
	}
	
	/**
	 * Makes the button visible. On a click it passes the standard DialogInterface button constant
	 * to the listener, if one is given, and then always dismisses the dialog, so the listener runs
	 * while the dialog is still showing.
	 */
	private void setButton(Button button, String text, final DialogInterface.OnClickListener onClickListener, final int buttonId){
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(CustomDialog.this, buttonId);
                }
                dismiss();
			}
		});
	}
	
	public void setPositiveButton(String text, DialogInterface.OnClickListener onClickListener){
		Button button = (Button) findViewById(R.id.positiveButton);
		setButton(button, text, onClickListener, BUTTON_POSITIVE);
	}
	
	public void setNeutralButton(String text, DialogInterface.OnClickListener onClickListener){
		Button button = (Button) findViewById(R.id.neutralButton);
		setButton(button, text, onClickListener, BUTTON_NEUTRAL);
	}
	
	public void setNegativeButton(String text, DialogInterface.OnClickListener onClickListener){
		Button button = (Button) findViewById(R.id.negativeButton);
		setButton(button, text, onClickListener, BUTTON_NEGATIVE);
	}
	
}
