/*
 * Reads 16-bit mono PCM from the microphone on a thread of its own and hands every block to a
 * Listener. Used for the DVR talk feature. Nothing is held until startReader runs.
 */
package com.project.common;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioReader
{
	/**
	 * Both methods are called on the reader thread.
	 */
	public interface Listener
	{
		/**
		 * readData is a new array for every block and holds shortsRead samples, two bytes each,
		 * little-endian.
		 */
		void onReadComplete(byte[] readData, int shortsRead);

		/**
		 * Gets the negative AudioRecord error code; no block is read after it.
		 */
		void onReadError(int errorCode);
	}

	private AudioRecord m_audio_record;
	private Thread m_reader_thread;
	private volatile boolean m_running;

	/**
	 * Starts recording at sampleRate Hz and delivers blockSamples samples per block. A session
	 * already running is stopped first.
	 */
	public void startReader(int sampleRate, final int blockSamples, final Listener listener)
	{
		stopReader();

		// Room for two blocks, or more if the device needs it.
		int bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), blockSamples * 2 * 2);
		final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		m_audio_record = record;

		// A record that failed to initialise (no permission, microphone busy) is not started; its
		// first read then returns ERROR_INVALID_OPERATION, which goes to onReadError.
		if (record.getState() == AudioRecord.STATE_INITIALIZED)
		{
			record.startRecording();
		}

		m_running = true;
		m_reader_thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				short[] block = new short[blockSamples];
				while (m_running)
				{
					int shortsRead = record.read(block, 0, blockSamples);
					if (shortsRead < 0)
					{
						listener.onReadError(shortsRead);
						break;
					}

					byte[] readData = new byte[shortsRead * 2];
					ByteBuffer.wrap(readData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(block, 0, shortsRead);
					listener.onReadComplete(readData, shortsRead);
				}
			}
		}, "AudioReader");
		m_reader_thread.start();
	}

	/**
	 * Stops recording, waits for the reader thread and releases the microphone. Does nothing when
	 * no session runs.
	 */
	public void stopReader()
	{
		if (m_reader_thread == null)
		{
			return;
		}

		m_running = false;
		// stop() also returns a read that is waiting for samples.
		if (m_audio_record.getState() == AudioRecord.STATE_INITIALIZED)
		{
			m_audio_record.stop();
		}

		try
		{
			m_reader_thread.join();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		m_audio_record.release();
		m_audio_record = null;
		m_reader_thread = null;
	}
}
