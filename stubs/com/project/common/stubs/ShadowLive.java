/*
 * Stand-in for the native live-view library behind com.project.common.jni.lily.Live (lily or
 * lily-neon, over dra): inside every Robolectric run it takes over Live's native methods, answers
 * from the simulated Recorder, and calls back through Live's private static forwarders on the main
 * looper.
 */
package com.project.common.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.graphics.Bitmap;

import com.project.common.jni.lily.Live;

@Implements(Live.class)
public class ShadowLive {

	/** The recorder while key is created, or null: calls for other keys are ignored. */
	private static Recorder recorder(int key) {
		Recorder r = Recorder.get();
		return r.live._keys.contains(key) ? r : null;
	}

	@Implementation
	protected static void create(int key) {
		Recorder.get().live._keys.add(key);
	}

	@Implementation
	protected static void delete(int key) {
		Recorder r = recorder(key);
		if (r != null) {
			r.live._keys.remove(key);
			r.live._connection++;
		}
	}

	/**
	 * Answers CB_DRA_CONNECT and then CB_LIVE_PORT_WEB; once the app has handled them, each
	 * channel's video state (EVENT_VDLOSS), its frame size and its POS text (event type 3).
	 */
	@Implementation
	protected static void connect(final int key, String host, int port, String user, String password) {
		final Recorder r = recorder(key);
		if (r != null && r.connect(Live.class, r.live, key, host, user, password)) {
			r.post(r.live, () -> {
				Recorder.call(Live.class, "onConnection", key, Live.CB_DRA_CONNECT, 0, Live.DRA_REASON_SUCCESS, "Connected");
				Recorder.call(Live.class, "onConnection", key, Live.CB_LIVE_PORT_WEB, 0, Live.DRA_REASON_SUCCESS, "Live port ready");
				r.post(r.live, () -> {
					for (int ch = 0; ch < r._names.length; ch++) {
						String now = r.clock();
						Recorder.call(Live.class, "onEvent", key, ch, Live.EVENT_VDLOSS, (r._loss >> ch & 1) == 1 ? "1" : "0", now);
						Recorder.call(Live.class, "onVideo", key, ch, r._width, r._height);
						if (r._pos[ch] != null) {
							Recorder.call(Live.class, "onEvent", key, ch, 3, r._pos[ch], now);
						}
					}
				});
			});
		}
	}

	@Implementation
	protected static void disconnect(int key) {
		Recorder r = recorder(key);
		if (r != null) {
			r.live._connection++;
		}
	}

	@Implementation
	protected static void showVideoEx(int key, int channel, int width, boolean show) {
		Recorder r = recorder(key);
		if (r != null) {
			r.live.shown = channel;
			r.live.quality = width;
		}
	}

	@Implementation
	protected static void drawVideo(int key, int channel) {
		Recorder r = recorder(key);
		if (r != null) {
			r.live.drawn++;
		}
	}

	@Implementation
	protected static String currentTime(int key) {
		Recorder r = recorder(key);
		return r == null ? null : r.clock();
	}

	@Implementation
	protected static String channelName(int key, int channel) {
		Recorder r = recorder(key);
		return r == null ? null : r._names[channel];
	}

	@Implementation
	protected static int channelCount(int key) {
		Recorder r = recorder(key);
		return r == null ? 0 : r._names.length;
	}

	@Implementation
	protected static boolean hasPtz(int key, int channel) {
		Recorder r = recorder(key);
		return r != null && (r._ptz >> channel & 1) == 1;
	}

	@Implementation
	protected static void AndroidBitmapUpdate(int key, int channel, int nIndex) {
		Recorder r = recorder(key);
		if (r != null) {
			r.live.backgrounds++;
		}
	}

	@Implementation
	protected static void RequestAudioChannel(int key, int channel) {
		Recorder r = recorder(key);
		if (r != null) {
			r.live.audioChannel = channel;
		}
	}

	@Implementation
	protected static void AndroidBitmapReplace(int key, int channel, Bitmap bitmap) {
		Recorder r = recorder(key);
		if (r != null) {
			r.live.slots |= 1 << channel;
		}
	}

	@Implementation
	protected static void RequestDVRTALKProtocol(int key, byte[] buf, int size) {
		Recorder r = recorder(key);
		if (r != null) {
			r.talkBytes += buf.length;
		}
	}

	@Implementation
	protected static void ptzAction(int key, int channel, int action, int param) {
		Recorder r = recorder(key);
		if (r != null) {
			r.ptzAction[channel] = action;
			r.ptzParam[channel] = param;
		}
	}

	@Implementation
	protected static void RequestPanicRecord(int key, boolean latest) {
		Recorder r = recorder(key);
		if (r != null) {
			r.panicRecord = latest;
		}
	}

	@Implementation
	protected static void RequestSurfaceEnable(int key, boolean enable) {
		Recorder r = recorder(key);
		if (r != null) {
			r.surfaceEnabled = enable;
		}
	}

	@Implementation
	protected static void RequestiFrameOnly(int key, boolean bon) {
		Recorder r = recorder(key);
		if (r != null) {
			r.live.iFrameOnly = bon;
		}
	}

	/** Reports every alarm output's state as an event of type 8. */
	@Implementation
	protected static void RequestDVRGetAlramStatus(int key) {
		Recorder r = recorder(key);
		if (r != null) {
			for (int i = 0; i < r._alarms; i++) {
				alarm(r, key, i);
			}
		}
	}

	@Implementation
	protected static int DVRGetAlramOutput(int key) {
		Recorder r = recorder(key);
		return r == null ? 0 : r._alarms;
	}

	/** Switches the outputs in the mask nIndex to their bits in OnOff, and reports each one that changed. */
	@Implementation
	protected static void RequestDVRAlramProtocol(int key, int nIndex, int OnOff) {
		Recorder r = recorder(key);
		if (r != null) {
			for (int i = 0; i < r._alarms; i++) {
				if ((nIndex >> i & 1) == 1 && (r.alarmOn >> i & 1) != (OnOff >> i & 1)) {
					r.alarmOn ^= 1 << i;
					alarm(r, key, i);
				}
			}
		}
	}

	private static void alarm(final Recorder r, final int key, final int output) {
		final String on = (r.alarmOn >> output & 1) == 1 ? "1" : "0";
		r.post(r.live, () -> Recorder.call(Live.class, "onEvent", key, output, 8, on, r.clock()));
	}
}
