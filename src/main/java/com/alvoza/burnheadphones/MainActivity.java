/*
 * Builds the start screen as a tab host with two tabs, for the guidance and help screens, and
 * stores a screen-height scale factor in the "Message" preferences. It then shows a toast if no
 * wired headset is detected, and a hint toast whose offset uses that scale. Checking either radio
 * button starts SettingsActivity or HelpActivity and finishes this activity, so the user leaves
 * the tab screen rather than switching inside it.
 */
package com.alvoza.burnheadphones;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends TabActivity implements  CompoundButton.OnCheckedChangeListener
{
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private TabHost mTabHost;//选项卡 

	private Intent mAIntent;//引导activity
	private Intent mCIntent;//帮助activity
	private AudioManager audioManager;
	
	private int screenHeight = 0;//屏幕高度
	/**
	 * Screen height divided by 1280; for example, a 1920-pixel screen gives 1.5 and a 720-pixel
	 * screen gives 0.5625.
	 */
	private double scale = 0;//屏幕高度/1280,要乘以当前坐标
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //设置窗口没有标题
		setContentView(R.layout.main); 
		
		//获取当前屏幕信息
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		screenHeight = display.getHeight();
		// The 1280.0 literal forces floating-point division; integer division would truncate the
		// result to 0 or 1.
		scale = screenHeight/1280.0;
		
		//存放当前scale，为后面相对坐标乘以该数字
		preferences = getSharedPreferences("Message", MODE_PRIVATE);
		editor = preferences.edit();
		editor.putFloat("scale", (float)scale);
		editor.commit();
    	
		mAIntent = new Intent(this, GuidanceActivity.class);
		mCIntent = new Intent(this, HelpActivity.class);
		
		((RadioButton) findViewById(R.id.radio_burn)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_help)).setOnCheckedChangeListener(this);

		// Must run after mAIntent and mCIntent are assigned, because the tab specs take them as
		// their content.
		setupIntent();
		
	    audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // This is only a warning; the screen still works without a headset.
        if(!audioManager.isWiredHeadsetOn()) {
        	Toast toast = Toast.makeText(getApplicationContext(), "请插入耳机！", Toast.LENGTH_SHORT);
 		   	toast.setGravity(Gravity.CENTER|Gravity.TOP, 0, 100);//距顶部100px
 		   	toast.show();
        }
        initToast();
        
	}

	
	//根据选择跳转到对应页面，设置Intent
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The listener also fires when a button is unchecked, so only the newly checked button
		// acts.
		if(isChecked) {
			switch(buttonView.getId()) {
			case R.id.radio_burn:
				mTabHost.setCurrentTabByTag("A_TAB");
		        Intent intent=new Intent(MainActivity.this,SettingsActivity.class);
		        startActivity(intent);
		        MainActivity.this.finish();
				break;
			case R.id.radio_help:
		         Intent intent1=new Intent(MainActivity.this,HelpActivity.class);
		         startActivity(intent1);
		         MainActivity.this.finish();
		         break;
			}
		}
		
	}
	
	private void setupIntent() {
		mTabHost = this.getTabHost();
		mTabHost.addTab(buildTabSpec("A_TAB", R.string.main_burn, R.drawable.icon_burn, mAIntent));
		mTabHost.addTab(buildTabSpec("C_TAB", R.string.main_help, R.drawable.icon_help, mCIntent));
	}
 
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		// The label comes from a string resource and the icon from a drawable, and the intent's
		// activity becomes the tab's content.
		return this.mTabHost.newTabSpec(tag).setIndicator(getString(resLabel),
				getResources().getDrawable(resIcon)).setContent(content);
	}
	
	private void initToast() {
		int top = 200;
		// The compound assignment casts back to int and truncates: 200 × 1.5 gives 300, and 200 ×
		// 0.5625 gives 112.
		top *=scale;
 	   LayoutInflater inflater = getLayoutInflater();  
 	   View layout = inflater.inflate(R.layout.toast, null);  
 	   TextView textStart = (TextView) layout.findViewById(R.id.message);  
 	   textStart.setText("点击下方按钮可进入智能煲机模式");
 	   Toast toastStart = new Toast(this);
 	   // With CENTER gravity, the y offset moves the toast down from the middle by the scaled
 	   // number of pixels.
 	   toastStart.setGravity(Gravity.CENTER, 0, top);   //居中显示，按屏幕比例向下偏移
 	   toastStart.setDuration(Toast.LENGTH_SHORT);
 	   toastStart.setView(layout);
 	   toastStart.show();
 	}

}
