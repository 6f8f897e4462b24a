package com.alvoza.burnheadphones;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts a burn-in session down second by second and plays generated audio on background threads.
 * The isPlay field is shared by the UI, the tick thread and the audio thread, and each loop stops
 * when it turns false or when a newer thread of its kind has been started.
 */
public class BurningActivity extends Activity implements View.OnClickListener {
	private static final double VOLUME_PINK = 0.6;// 粉红噪声music的音量
	private static final double VOLUME_SCAN = 0.3;// 扫频music的音量
	private static final double VOLUME_SCAN_150 = 0.2;//扫频到150开始的音量
	
	
	private Button control;// 控制按钮：继续烧机、暂停烧机,|根据按下显示进行切换

	private Button exit;// 退出按钮，返回上一页面

	private TextView hoursText;// 小时

	private TextView minutesText;// 分钟

	private TextView secondsText;// 秒

	private TextView titleText;// 标题
	private ProgressBar progressBar;// 进度条

	private int hours;// 小时

	private int minutes;// 分钟

	private int seconds;// 秒
	private int time;// 总时间，单位是秒
	/***
	 * progress记录已经过去的秒数
	 */
	private int progress;
	private boolean isOver = false;// 判断计时是否结束
	private volatile boolean isPlay = true;// 标记当前是否正在烧机
	private final AtomicInteger soundRound = new AtomicInteger();// playSound的次数，旧的声音线程据此退出
	private final AtomicInteger tickRound = new AtomicInteger();// Countdown的个数，旧的计时线程据此退出
	private int soundId = 0;// 声音编号
	private boolean isAuto = false;// 标记是否是自动烧机
	private short[] buffer = new short[1024];// 存放生成声音的容器
	private float maxInput = -2;
	private float minInput = 2;

	/**
	 * Each message with what == 1 is one elapsed second. Once time reaches 0, isPlay goes false,
	 * which ends both worker loops, and isOver blocks resuming.
	 */
	final Handler handler = new Handler() {// 处理message

		@Override
		public void handleMessage(Message msg) {// 根据消息值设定hour，second和minute的值
			switch (msg.what) {
			case 1:
				if (time > 0) {
					time = time - 1;
					progress = progress + 1;
					// Example: time 3725 gives 1 hour, 2 minutes, 5 seconds.
					hours = time / 3600;
					minutes = (time - hours * 3600) / 60;
					seconds = time - hours * 3600 - minutes * 60;
					secondsText.setText(leadingZero(seconds) + seconds);
					minutesText.setText(leadingZero(minutes) + minutes);
					hoursText.setText(leadingZero(hours) + hours);
					progressBar.setProgress(progress);
				} else if (time == 0) {
					isPlay = false;
					isOver = true;
					control.setText("煲机结束");
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};// handler结束

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.burning);
		initViews();
		if (isPlay) {
			control.setText("暂停煲机");
		} else {
			control.setText("继续煲机");
		}
		Intent intent = getIntent();
		// In auto mode the soundId, hour and minute extras are ignored and a fixed 8-hour program
		// starting with sound 2 runs instead.
		isAuto = intent.getBooleanExtra("isAuto", false);// 判断是否是自动烧机，默认不是
		if (!isAuto) {
			titleText.setText(R.string.title_burn);
			soundId = intent.getIntExtra("soundId", 0);
			hours = intent.getIntExtra("hour", 0);
			minutes = intent.getIntExtra("minute", 0);
			seconds = 0;
		} else {
			titleText.setText(R.string.title_burn_auto);
			soundId = 2;
			hours = 8;
			minutes = 0;
			seconds = 0;
		}
		Log.i("---", "---Hour:" + hours + "--Minute:" + minutes);
		// Example: hour 2, minute 30 gives 9000 seconds. The progress bar max is set to this, so
		// progress reaches max exactly when time reaches 0.
		time = hours * 3600 + minutes * 60 + seconds;

		secondsText.setText(leadingZero(seconds) + seconds);
		minutesText.setText(leadingZero(minutes) + minutes);
		hoursText.setText(leadingZero(hours) + hours);

		progress = 0;

		progressBar.setMax(time);// 设置进度条
		progressBar.setProgress(progress);
		new Thread(new Countdown()).start();// 改变time
		playSound();
	}

	@SuppressLint("HandlerLeak")
	public void playSound() {
		final int round = soundRound.incrementAndGet();
		new Thread(new Runnable() {

			private boolean playing() {
				return isPlay && round == soundRound.get();
			}

			@Override
			public void run() {

				if (soundId == 0) {// 播放粉红噪声
					PlayAudioTrack myAudioTrack = new PlayAudioTrack(44100,
							AudioFormat.CHANNEL_OUT_MONO,
							AudioFormat.ENCODING_PCM_16BIT);
					myAudioTrack.init();
					int playSize = myAudioTrack.getPrimePlaySize();
					
					float b0 = 0;
					float b1 = 0;
					float b2 = 0;
					float b3 = 0;
					float b4 = 0;
					float b5 = 0;
					float b6 = 0;
					float[] noise = new float[playSize];
					while ( playing() ) {
						float white;
						// playing() is checked on every sample, so a pause can cut a block short. The
						// block is still normalized and played at full length.
						for(int i = 0; i < playSize && playing(); i++ ) {
							white = (float) (2 * (Math.random()-0.5));
							// Each b term is a one-pole filter of the same white sample. Their
							// weighted sum approximates pink noise. b6 is updated after the sum,
							// so it adds the previous sample's white term.
							b0 = 0.99886f  * b0 + white * 0.0555179f;
							b1 = 0.99332f  * b1 + white * 0.0750759f;
							b2 = 0.969f    * b2 + white * 0.153852f;
							b3 = 0.8665f   * b3 + white * 0.310486f;
							b4 = 0.550f    * b4 + white * 0.5329522f;
							b5 = -0.7616f  * b5 - white * 0.016898f;
							noise[i] = b0 + b1 + b2 + b3+ b4 + b5+ b6+ white * 0.5362f;
							b6 = white * 0.115926f;
						}
						noise = normalizePostFilter(noise);
						writeNoise(noise);
						// buffer can be longer than noise, but only noise.length samples are
						// played, and writeNoise always fills that many.
						myAudioTrack.play(buffer, 0, noise.length);
						if (!playing()) {
							myAudioTrack.release();
						}
					}
				} else if (soundId == 1) {// 100-200Hz方波扫频播放
					PlayAudioTrack myAudioTrack = new PlayAudioTrack(44100,
							AudioFormat.CHANNEL_OUT_MONO,
							AudioFormat.ENCODING_PCM_16BIT);
					myAudioTrack.init();
					// One second of samples at 44100 Hz, so each frequency step lasts one second.
					// The sweep runs 100 to 195 up and 200 to 105 down in 5 Hz steps, so 40
					// seconds per cycle.
					short[] square_buffer = new short[44100 * 1];
					while (playing()) {
						for (int i=100; i < 200 && playing();i+=5){
							loadsquare(square_buffer,i);
							myAudioTrack.play(square_buffer, 0, square_buffer.length);
						}
						for (int i=200; i > 100 && playing();i-=5){
							loadsquare(square_buffer,i);
							myAudioTrack.play(square_buffer, 0, square_buffer.length);
						}
					}

					if (!playing()) {
						myAudioTrack.release();
					}

				} else if (soundId == 2) {// 自动模式上频率为150Hz时方波播放
					PlayAudioTrack myAudioTrack = new PlayAudioTrack(44100,
							AudioFormat.CHANNEL_OUT_MONO,
							AudioFormat.ENCODING_PCM_16BIT);
					myAudioTrack.init();
					short[] square_buffer = new short[44100 * 1];
					while (playing()) {
						// Same 40-step loop as the sweep, but every step is 150 Hz. This keeps the
						// playing() check once per second.
						for (int i=100; i < 200 && playing();i+=5){
							loadsquare(square_buffer,150);
							myAudioTrack.play(square_buffer, 0, square_buffer.length);
						}
						for (int i=200; i > 100 && playing();i-=5){
							loadsquare(square_buffer,150);
							myAudioTrack.play(square_buffer, 0, square_buffer.length);
						}
					}

					if (!playing()) {
						myAudioTrack.release();
					}

				}
			}

		}).start();
	}// 函数结束

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.control:
			if (isPlay && !isOver) {
				control.setText("继续煲机");
				isPlay = false;
				new Thread(new Countdown()).start();
			} else if (!isPlay && !isOver) {
				control.setText("暂停煲机");
				isPlay = true;
				playSound();
				new Thread(new Countdown()).start();
			} else if (isOver) {
				control.setText("煲机结束");
				isPlay = false; 
			}
			break;
		case R.id.exit:
			finish();
			System.exit(0);
			break;
		default:
			break;
		}// 句尾switch结束
	}// onClick结束

	/**
	 * Fills the first 44100 entries of sigBuffer, one second of audio. freq must be non-zero, or
	 * the harmonic count divides by zero.
	 */
	public void loadsquare(short[] sigBuffer, int freq) {
		int numsamp=44100;
		int i=0;
		int k=0;
		int l=0;
		int sample=numsamp;
		int numharm = 20000 / freq;
		double dutycycle=0.2;
		double[] tmpArray = new double[sample];
		double[] cos = new double[sample];
		double min = Short.MAX_VALUE;
		double max = Short.MIN_VALUE;
		double sw;
		if (freq<440){
			// Example: freq 150 gives a period of 294 samples and a low part of (int)(294 * 0.2) =
			// 58. So each period is 58 samples at -25000, then 236 at +25000.
			int pulseWidth=(int)((double) numsamp/freq*dutycycle);
			for (int j=0;j<numsamp;j++){
				if (j%(numsamp/freq)<pulseWidth){
					sigBuffer[j]=-25000;
				}
				if (j%(numsamp/freq)>=pulseWidth){
					sigBuffer[j]=25000;
				}
			}
			return;
		}else{
			double[] c=new double[numharm];
			for(int harmonic=1;harmonic<=numharm;harmonic=harmonic+2){
				c[harmonic-1]=100000/(Math.PI*harmonic)*Math.sin(Math.PI*harmonic*dutycycle);
			}
			for (k = 0; k < sample; k++) {
				cos[k] = Math.cos(2 * Math.PI * k / 44100.0);
			}
			for (l = 0; l < sample; l++) {
				sw = 0.0;
				for (i = 0; i <= (numharm - 1); i++)
					sw = sw + c[i] * cos[(i + 1) * l % 44099];
				tmpArray[l] = sw;
				if (sw > max) {
					max = sw;
				}
				if (sw < min) {
					min = sw;
				}
			}
			// center the waveform between the extremes: min becomes their midpoint
			min = max - (max - min) / 2;
			for (k = 0; k < sample; k++) {
				sigBuffer[k] =(short) (tmpArray[k] - min);
			}
			return;
		}
	}
	
	/**
	 * The shared buffer only grows, never shrinks, and is reused for every block.
	 */
	private void writeNoise(float[] noise){
		if( buffer.length < noise.length ) {
			buffer = new short[noise.length];
		}
		for ( int i = 0; i < noise.length; i++) {
			buffer[i] = (short)(Short.MAX_VALUE * noise[i]);
		}
	}
	
	/**
	 * Normalize the samples contained in an array of floating point values.
	 * 
	 * @param noise
	 *            The linear mode noise to normalize
	 * @return Normalized noise values that fall within the +/-1 range.
	 */
	float[] normalizePostFilter(float[] noise) {

		// For better audio levels, apply a 1 dB gain
		for (int i = 0; i < noise.length; i++) {
			// 10^0.05 ≈ 1.122 as an amplitude factor, which is +1 dB (20·log10 1.122 ≈ 1).
			noise[i] *= (float) Math.pow(10.0, 0.05f);
		}

		// Find the min and max values
		for (int i = 0; i < noise.length; i++) {
			// minInput and maxInput are fields, so the extremes build up across every block.
			// Scaling is against the loudest sample so far, not the current block. Their starting
			// values of 2 and -2 are replaced by the first block.
			if (noise[i] < minInput) {
				minInput = noise[i];
			}
			if (noise[i] > maxInput) {
				maxInput = noise[i];
			}
		}

		// Positive samples are scaled by 1/max and negative ones by -1/min. Example: max 2.0 and
		// min -4.0 give factors 0.5 and 0.25, so both peaks land at ±1.
		float maxThresh = 1 / maxInput;
		float minThresh = -1 / minInput;

		for (int i = 0; i < noise.length; i++) {
			if (noise[i] > 0) {
				noise[i] *= maxThresh;
			} else {
				noise[i] *= minThresh;
			}
		}
		return noise;
	}
	
	 /**
	  * 8-bit sine with its phase wrapped each cycle. Example: 441 Hz gives 100 samples per cycle.
	  */
	 public void writeSineWave(byte[] sineBuf, int iPerSec) { 
		 	double wt = 0;
	        double PI = 3.14159265;
	        int iSamplesPerSec = 44100; 
	        for (int i = 0; i < sineBuf.length; i++) { 
	                sineBuf[i] = (byte) (Byte.MAX_VALUE * Math.sin(wt)); 
	                wt += (2 * PI * iPerSec) / iSamplesPerSec;  
	                if (wt > 2 * PI) { 
	                        wt -= 2 * PI; 
	                } 
	        } 
	} 
	 
	 /**
	  * Big-endian: 0x1234 gives {0x12, 0x34}.
	  */
	 public  static byte[] shortToByteArray(short s) {   
	        byte[] targets = new byte[2];   
	        for (int i = 0; i < 2; i++) {   
	            int offset = (targets.length - 1 - i) * 8;   
	            targets[i] = (byte) ((s >>> offset) & 0xff);   
	        }   
	        return targets;   
	    }   

	private void initViews() {
		hoursText = (TextView) findViewById(R.id.hours);
		minutesText = (TextView) findViewById(R.id.minutes);
		secondsText = (TextView) findViewById(R.id.seconds);
		titleText = (TextView) findViewById(R.id.title_burn);
		control = (Button) findViewById(R.id.control);
		control.setOnClickListener(this);
		exit = (Button) findViewById(R.id.exit);
		exit.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.time_progress);
	}// 函数结束

	/**
	 * Returns only the prefix; the caller appends the number. Example: 5 becomes "0" + 5 = "05".
	 */
	private String leadingZero(int value) {
		String needPreZero = "";
		if (value <= 9)
			needPreZero = "0";
		return needPreZero;
	}// 函数结束

	public class Countdown implements Runnable// 线程
	{
		private final int round = tickRound.incrementAndGet();

		@Override
		public void run() {
			// Ticks about once per second until isPlay is false or a newer Countdown is made. In auto
			// mode, 28800, 21600 and 10800 seconds left mean 8 hours left, 2 hours elapsed and 5 hours
			// elapsed.
			while (isPlay && round == tickRound.get()) {
				try {
					if (isAuto) { // 是自动模式
						AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
						int maxVolume = mAudioManager
								.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
						// The volume index is truncated. Example: a max of 15 at 0.2 gives 3.
						if (time == 28800) { // 开始时播放150Hz方波，音量0.2
							mAudioManager.setStreamVolume(
									AudioManager.STREAM_MUSIC,
									(int) (maxVolume * VOLUME_SCAN_150),
									0);
						} else if (time == 21600) { // 时间过去2小时，切换为粉红噪声，音量是0.6
							// Clearing isPlay and sleeping one second lets the old audio thread
							// leave its loop and release its track before the new sound starts;
							// playSound's new round stops it if it was still in a play call.
							isPlay = false; //停止播放，
							Thread.sleep(1000);
							soundId = 0;
							mAudioManager.setStreamVolume(
									AudioManager.STREAM_MUSIC,
									(int) (maxVolume * VOLUME_PINK),
									0);
							isPlay = true; //在继续播放
							playSound();
						} else if (time == 10800) { // 时间过去5小时，切换为150Hz方波，音量为0.3
							isPlay = false; //停止播放，
							Thread.sleep(1000);
							soundId = 2;
							mAudioManager.setStreamVolume(
									AudioManager.STREAM_MUSIC,
									(int) (maxVolume * VOLUME_SCAN),
									0);
							isPlay = true; //在继续播放
							playSound();
						}
					}
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}// 线程结束

	@Override
	public void onBackPressed() {
		// Moves the task to the back instead of finishing, so the countdown and playback keep
		// running behind the notification.
		NotificationExtend notification = new NotificationExtend(this);
		notification.showNotification();
		moveTaskToBack(true);
	}// 函数结束

	@Override
	public void onPause() {
		NotificationExtend notification = new NotificationExtend(this);
		notification.showNotification();
		moveTaskToBack(true);
		super.onPause();
	}// 函数结束

	@Override
	public void onRestart() {
		// Returning to the screen removes the notification shown when it was left.
		NotificationExtend notification = new NotificationExtend(this);
		notification.cancelNotification();
		super.onRestart();
	}
}
