package com.alvoza.burnheadphones;

import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Streams generated 16-bit samples to an AudioTrack on the music stream.
 */
public class PlayAudioTrack {

	private int sampleRate;
	private int channelConfig;
	private int audioFormat;
	private int bufferSize;// 字节数
	private AudioTrack audioTrack;

	public PlayAudioTrack(int sampleRate, int channelConfig, int audioFormat) {
		this.sampleRate = sampleRate;
		this.channelConfig = channelConfig;
		this.audioFormat = audioFormat;
	}

	public void init() {
		bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
				audioFormat, bufferSize, AudioTrack.MODE_STREAM);
		audioTrack.play();
	}

	/**
	 * Samples in one block: the minimum buffer holds two bytes per 16-bit mono sample.
	 */
	public int getPrimePlaySize() {
		return bufferSize / 2;
	}

	public void play(short[] data, int offset, int length) {
		audioTrack.write(data, offset, length);
	}

	public void release() {
		audioTrack.stop();
		audioTrack.release();
	}
}
