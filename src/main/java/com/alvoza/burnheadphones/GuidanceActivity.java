/*
 * Shows a guidance screen with one animated button that, when tapped, opens BurningActivity in
 * automatic mode and closes this screen.
 */
package com.alvoza.burnheadphones;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class GuidanceActivity extends Activity {

	private Button autoBtn;//自动燃烧耳机按钮
	
	private AnimationDrawable animationDrawable;//动画实现类
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guidance);
		autoBtn = (Button) findViewById(R.id.auto);
		
		//设置自动燃烧按钮背景并开始动画
		autoBtn.setBackgroundResource(R.drawable.animation);
		// getBackground returns the drawable set on the line above, and the cast throws
		// ClassCastException unless that resource is a frame animation.
		animationDrawable = (AnimationDrawable)autoBtn.getBackground();
		animationDrawable.start();
		
		//设置监听，切换到BurningActivity
		autoBtn.setOnClickListener(new View.OnClickListener() {  
            @Override
            public void onClick(View v) {  
                Intent intent=new Intent(GuidanceActivity.this,BurningActivity.class);
                // With isAuto true, BurningActivity ignores soundId, hour and minute and runs its
                // fixed eight-hour schedule.
                intent.putExtra("isAuto", true);  //标记是自动还是手动
                GuidanceActivity.this.startActivity(intent);
                GuidanceActivity.this.finish();
                } 
            }); 
	}
}
