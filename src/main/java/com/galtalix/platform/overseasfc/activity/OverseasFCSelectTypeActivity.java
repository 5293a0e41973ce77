/*
 * Offers a support-mail choice. Tapping the game or billing entry uses that button's text as the
 * subject and builds a body holding OverseasFCContainerActivity.RoleID. It then opens an email
 * chooser addressed to the FCAddress string resource and closes this screen. The user-center entry
 * does nothing, and the member-center entry, like any other view with this listener, just closes
 * the screen.
 */
package com.galtalix.platform.overseasfc.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galtalix.platform.overseasfc.R;

/**
 * 方存发送邮件-海外版
 */
public class OverseasFCSelectTypeActivity extends Activity implements View.OnClickListener {

	TextView SelectType;
	private static String Type = "";
	private static String FCAddress = ""; 
	private static String content = "";
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fc_selecttype_2);
		FCAddress = getResources().getString(R.string.FCAddress);
		findViewById(R.id.GameRelated).setOnClickListener(this);
		findViewById(R.id.BillingRelated).setOnClickListener(this);
		findViewById(R.id.UserCenter).setOnClickListener(this);
		findViewById(R.id.fc_membercenter).setOnClickListener(this);
		
	}
	@Override
	//按鈕排版
	public void onClick(View view){
		if (view.getId() == R.id.GameRelated || view.getId() == R.id.BillingRelated) {
			SelectType = (TextView)view;
			Type=SelectType.getText().toString();
			// RoleID is "" if the member center has never been created in this process.
			content = "RoleID : "+ OverseasFCContainerActivity.RoleID + "\n\nPlease describe your question : ";
			sendMail(Type,content);
		} else if(view.getId() == R.id.UserCenter) {
			// no action for the user center entry
		} else {
			finish();
		}
	}
	
	private void sendMail(String Subject ,String Content){
		Log.e("OverseasFCSelectTypeActivity","start send mail");
	    // ACTION_SENDTO with a mailto: URI narrows the chooser to apps that handle mailto, and the
	    // screen finishes as soon as the chooser starts.
	    Intent intent = new Intent(Intent.ACTION_SENDTO);
	    intent.setData(Uri.parse("mailto:" + FCAddress));
	    intent.putExtra(Intent.EXTRA_SUBJECT, Subject);
	    intent.putExtra(Intent.EXTRA_TEXT, Content);
	    startActivity(Intent.createChooser(intent, "Choose Email Client"));
	    finish();
	    Log.e("OverseasFCSelectTypeActivity","send mail finish");
	}

	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	     super.onActivityResult(requestCode, resultCode, data);
	 }
	
}
