/*
 * Shows a list of three sound names, returns the tapped one's index to the launching screen as the
 * "soundId" extra, and then closes.
 */
package com.alvoza.burnheadphones;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class SetSoundActivity extends Activity {
	
	private ListView soundList;
	private int soundId = 0;
	
	@Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.sound);
        
        soundList = (ListView) findViewById(R.id.soundList);
        soundList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, getSound()));
        soundList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
        	Intent mIntent = new Intent(SetSoundActivity.this, SettingsActivity.class); 
        	Bundle mBundle = new Bundle(); 
        	// Positions 0 to 2 map to the same soundId; a position outside that range keeps the
        	// previous value, which starts at 0.
        	switch (position) {
        	case 0:
        		soundId = 0;
        		break;
        	case 1:
        		soundId = 1;
        		break;
        	case 2:
        		soundId = 2;
        		break;
        	}
        	mBundle.putInt("soundId", soundId);
        	mIntent.putExtras(mBundle); 
        	// The intent only carries the result back to the caller's onActivityResult; setResult
        	// does not start SettingsActivity.
        	setResult(Activity.RESULT_OK, mIntent); 
        	finish();
        	}
        	});
	}
	
	/**
	 * Order matters: each name's list index is the soundId the caller receives, and
	 * SettingsActivity's button labels assume this order.
	 */
	private List<String> getSound(){  
 	   
        List<String> data = new ArrayList<String>();  
        data.add("粉红噪音");  
        data.add("方波扫频(100-200Hz)");  
        data.add("方波150Hz");  
       
        return data;  
    }
}
