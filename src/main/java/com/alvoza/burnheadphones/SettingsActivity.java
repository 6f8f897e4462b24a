/*
 * Collects the burn settings and forwards them to BurningActivity: a duration from two wheels, a
 * sound chosen in SetSoundActivity, and the music stream volume. Wheel listeners write hour and
 * minute, onActivityResult writes soundId, and the next button reads all three when it builds the
 * intent. The volume bar writes straight to the system music stream instead of keeping its own
 * value, and it warns when the level is above 65 percent. Leaving by the back button or by system
 * back reopens MainActivity and finishes this screen.
 */
package com.alvoza.burnheadphones;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Toast;

import com.alvoza.utils.NumericWheelAdapter;
import com.alvoza.utils.OnWheelChangedListener;
import com.alvoza.utils.OnWheelScrollListener;
import com.alvoza.utils.WheelView;

public class SettingsActivity extends Activity {

	public SeekBar soundBar; 
	public AudioManager audioManager = null;
	private int maxVolume, currentVolume;
	private Button btn_back, btn_next, btn_setSound;
	/**
	 * Set while a wheel is being dragged, so intermediate positions are not copied into hour and
	 * minute; the final values are taken when scrolling finishes.
	 */
	private boolean timeScrolled = false;
	private int hour = 1;
	private int minute = 0;
	private int soundId = 0;
	
	@Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        
        final WheelView hours = (WheelView) findViewById(R.id.hour);
        hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        hours.setLabel("时");

        final WheelView mins = (WheelView) findViewById(R.id.mins);
        mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        mins.setLabel("分");
        mins.setCyclic(true);

        // initial wheel position
        hours.setCurrentItem(hour);
        mins.setCurrentItem(minute);
        
        addChangingListener(mins, "分");
        addChangingListener(hours, "时");
   
        OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Covers changes made without a scroll gesture; during a drag, the scroll
                // listener's finish callback records the result instead.
                if (!timeScrolled) {
                	hour = hours.getCurrentItem();
                	minute = mins.getCurrentItem();
                }
            }
        };
        hours.addChangingListener(wheelListener);
        mins.addChangingListener(wheelListener);
        
        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            	timeScrolled = true;
            }
            public void onScrollingFinished(WheelView wheel) {
            	timeScrolled = false;
            	hour = hours.getCurrentItem();
            	minute = mins.getCurrentItem();
            }
        };
        hours.addScrollingListener(scrollListener);
        mins.addScrollingListener(scrollListener);
        
        btn_back = (Button) findViewById(R.id.back);      
        btn_back.setOnClickListener(new Button.OnClickListener(){
        	public void onClick(View v) {

        		Intent mIntent = new Intent(SettingsActivity.this, MainActivity.class); 
        		startActivity(mIntent);
        		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        		SettingsActivity.this.finish(); 
        	}
        });

        btn_next = (Button) findViewById(R.id.next);      
        btn_next.setOnClickListener(new Button.OnClickListener(){
        	public void onClick(View v) {

        		// BurningActivity reads the three extras under these keys; soundId stays 0 unless
        		// a choice came back from SetSoundActivity.
        		Intent mIntent = new Intent(SettingsActivity.this, BurningActivity.class); 
        		mIntent.putExtra("soundId", soundId);
        		mIntent.putExtra("hour", hour);
        		mIntent.putExtra("minute", minute);
        		startActivity(mIntent);
        		SettingsActivity.this.finish(); 
        	}
        });
        
        btn_setSound = (Button) findViewById(R.id.btn_setSound);
        // The label matches the default soundId 0; onActivityResult rewrites it after each choice.
        btn_setSound.setText("  选择音频(粉红噪音)");
        btn_setSound.setOnClickListener(new Button.OnClickListener(){
        	public void onClick(View v) {
        		
        		Intent mIntent = new Intent(SettingsActivity.this, SetSoundActivity.class); 
        		// The request code 0 is not checked on return; any RESULT_OK reply is treated as a
        		// sound choice.
        		startActivityForResult(mIntent, 0);
        	}
        });

        final SeekBar soundBar = (SeekBar) findViewById(R.id.sound); 
        
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE); 
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 
        // The bar's range is the stream's own volume steps, so progress is a volume index, not a
        // percentage.
        soundBar.setMax(maxVolume); 
        
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
        soundBar.setProgress(currentVolume);
        
        // Integer percentage: with a maximum of 15, a volume of 10 gives 1000/15 = 66 and warns,
        // while 9 gives 60 and does not.
        if (currentVolume*100/maxVolume > 65) {
        	Toast toast = Toast.makeText(getApplicationContext(),"警告：烧机音量大于65%可能会对耳机造成损害，请谨慎！", Toast.LENGTH_SHORT);  
        	toast.setGravity(Gravity.BOTTOM, 0, 0); // 底部显示，默认为中间显示
        	toast.show();  
        }
        
        soundBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){ 

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { 
            	// Flag 0 changes the volume without showing the system volume UI; reading the
            	// level back and resetting progress keeps the bar on the value the system actually
            	// applied.
            	audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0); 
            	currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
            	soundBar.setProgress(currentVolume);
            } 
     
            public void onStartTrackingTouch(SeekBar seekBar) { 
            } 
     
            public void onStopTrackingTouch(SeekBar seekBar) { 
        		// Warns only once the drag ends, using the level stored by onProgressChanged, so
        		// sliding past 65 percent does not raise a toast on every step.
        		if (currentVolume*100/maxVolume > 65) {
                	Toast toast = Toast.makeText(getApplicationContext(),"警告：烧机音量大于65%可能会对耳机造成损害，请谨慎！", Toast.LENGTH_SHORT);  
                	toast.setGravity(Gravity.BOTTOM, 0, 0); // 底部显示，默认为中间显示
                	toast.show();  
            	}
            } 
             
        }); 
        
	}
 	  /**
 	   * Each change on the wheel reapplies the same fixed unit label to that wheel.
 	   */
 	  private void addChangingListener(final WheelView wheel, final String label) {
 	        wheel.addChangingListener(new OnWheelChangedListener() {
 	            public void onChanged(WheelView wheel, int oldValue, int newValue) {
 	                wheel.setLabel(label);
 	            }
 	        });
 	    }

      @Override
	  public void onBackPressed() {
		  Intent mIntent = new Intent(SettingsActivity.this, MainActivity.class); 
		  startActivity(mIntent);
		  overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		  SettingsActivity.this.finish(); 
	  }
      
      @Override
      protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	  // Any other result, such as a cancel, leaves soundId and the button label unchanged.
    	  switch(resultCode) {
    	  case Activity.RESULT_OK:
    		  soundId = data.getExtras().getInt("soundId");
    		  // Ids follow SetSoundActivity's list order; any id other than 0 or 1 gets the third
    		  // label.
    		  if (soundId == 0) {
    			  btn_setSound.setText(" 选择音频(粉红噪音)");
    		  }else if (soundId == 1) {
    			  btn_setSound.setText(" 选择音频(方波扫频(100-200Hz))");
    		  }else {
    			  btn_setSound.setText(" 选择音频(方波150Hz)");
    		  }
    		  
    		  break;
    	  default:
    		  break;
    	  }
      }
}
