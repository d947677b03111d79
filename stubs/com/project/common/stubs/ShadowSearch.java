/*
 * Stand-in for the native search and playback library behind com.project.common.jni.lily.Search
 * (lily or lily-neon, over dra): inside every Robolectric run it takes over Search's native
 * methods, answers from the simulated Recorder's recorded days, and calls back through Search's
 * private static forwarders on the main looper.
 */
package com.project.common.stubs;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.graphics.Bitmap;

import com.project.common.jni.lily.Search;

@Implements(Search.class)
public class ShadowSearch {

	/** The recorder while handle is created, or null: calls for other handles are ignored. */
	private static Recorder recorder(int handle) {
		Recorder r = Recorder.get();
		return r.search._keys.contains(handle) ? r : null;
	}

	@Implementation
	protected static void create(int handle) {
		Recorder.get().search._keys.add(handle);
	}

	@Implementation
	protected static void delete(int handle) {
		Recorder r = recorder(handle);
		if (r != null) {
			r.search._keys.remove(handle);
			r.search._connection++;
			r.stop();
		}
	}

	/**
	 * Answers CB_DRA_CONNECT, then the recordings of each month that has any (oldest first, so
	 * the newest, which lastYear and lastMonth name, comes last), then CB_SEARCH_DI_END.
	 */
	@Implementation
	protected static void connect(final int handle, String host, int port, String id, String password) {
		final Recorder r = recorder(handle);
		if (r != null) {
			r.stop();
			if (r.connect(Search.class, r.search, handle, host, id, password)) {
				r.post(r.search, () -> {
					Recorder.call(Search.class, "onConnection", handle, Search.CB_DRA_CONNECT, 0, Search.DRA_REASON_SUCCESS, "Connected");
					for (Map.Entry<String, int[]> month : r._months.entrySet()) {
						int[] days = month.getValue();
						int last = 31;
						while (days[last] == 0) {
							last--;
						}
						Recorder.call(Search.class, "onReceiveCalendarInformation", handle,
								Integer.parseInt(month.getKey().substring(0, 4)), Integer.parseInt(month.getKey().substring(5)), last, days);
					}
					Recorder.call(Search.class, "onConnection", handle, Search.CB_SEARCH_DI_END, 0, Search.DRA_REASON_SUCCESS, "Recorded days found");
				});
			}
		}
	}

	@Implementation
	protected static void disconnect(int handle) {
		Recorder r = recorder(handle);
		if (r != null) {
			r.search._connection++;
			r.stop();
		}
	}

	@Implementation
	protected static void RequestiFrameOnly(int handle, boolean onoff) {
		Recorder r = recorder(handle);
		if (r != null) {
			r.search.iFrameOnly = onoff;
		}
	}

	@Implementation
	protected static void RequestAudioChannel(int handle, int camera) {
		Recorder r = recorder(handle);
		if (r != null) {
			r.search.audioChannel = camera;
		}
	}

	@Implementation
	protected static void RequestEventRecordPlaybackProtocol(int handle, boolean onoff) {
		Recorder r = recorder(handle);
		if (r != null) {
			r.eventRecordPlayback = onoff;
		}
	}

	@Implementation
	protected static void RequestFrameSkipSetting(int handle, double rate) {
		Recorder r = recorder(handle);
		if (r != null) {
			r.frameSkip = rate;
		}
	}

	@Implementation
	protected static void RequestSetSkipMode(int handle, int type) {
		Recorder r = recorder(handle);
		if (r != null) {
			r.skipMode = type;
		}
	}

	@Implementation
	protected static void step(int handle, boolean onoff) {
		Recorder r = recorder(handle);
		if (r != null) {
			r.step(onoff);
		}
	}

	@Implementation
	protected static String channelName(int handle, int camera) {
		Recorder r = recorder(handle);
		return r == null ? null : r._names[camera];
	}

	@Implementation
	protected static int channelCount(int handle) {
		Recorder r = recorder(handle);
		return r == null ? 0 : r._names.length;
	}

	@Implementation
	protected static void AndroidBitmapUpdate(int handle, int camera, int rgb32) {
		Recorder r = recorder(handle);
		if (r != null) {
			r.search.backgrounds++;
		}
	}

	@Implementation
	protected static void showVideoEx(int handle, int camera, int starting, boolean show) {
		Recorder r = recorder(handle);
		if (r != null) {
			r.search.shown = camera;
		}
	}

	@Implementation
	protected static void AndroidBitmapReplace(int handle, int camera, Bitmap map) {
		Recorder r = recorder(handle);
		if (r != null) {
			r.search.slots |= 1 << camera;
		}
	}

	@Implementation
	protected static void drawVideo(int handle, int camera) {
		Recorder r = recorder(handle);
		if (r != null) {
			r.search.drawn++;
		}
	}

	/** Positions playback and sends each channel's frame size and its POS text. */
	@Implementation
	protected static void changeTime(final int handle, int h, int m, int s) {
		final Recorder r = recorder(handle);
		if (r != null && r.seek((h * 3600 + m * 60 + s) * 1000L)) {
			r.post(r.search, () -> {
				for (int ch = 0; ch < r._names.length; ch++) {
					Recorder.call(Search.class, "onVideo", handle, ch, r._width, r._height);
					if (r._pos[ch] != null) {
						Recorder.call(Search.class, "onPosEvent", handle, ch, 3, r._pos[ch], r.playbackTime());
					}
				}
			});
		}
	}

	@Implementation
	protected static void changeRate(int handle, double rate) {
		Recorder r = recorder(handle);
		if (r != null) {
			r.changeRate(rate);
		}
	}

	/**
	 * Picks recording number type of the day (month 1..12): EVENT_NODATA with no channel marked and
	 * then EVENT_TIME, or EVENT_NODATA with every channel marked when the day has no such recording.
	 */
	@Implementation
	protected static void changeDate(final int handle, int year, int month, int day, int type) {
		final Recorder r = recorder(handle);
		if (r != null) {
			final boolean found = r.pick(handle, year, month, day, type);
			r.post(r.search, () -> {
				Recorder.call(Search.class, "onEvent", handle, found ? 0 : (1 << r._names.length) - 1, Search.EVENT_NODATA);
				if (found) {
					Recorder.call(Search.class, "onEvent", handle, 0, Search.EVENT_TIME);
				}
			});
		}
	}

	@Implementation
	protected static String currentTime(int handle) {
		Recorder r = recorder(handle);
		return r == null ? null : r.playbackTime();
	}

	@Implementation
	protected static void changekeyframe(int handle, boolean onoff) {
		Recorder r = recorder(handle);
		if (r != null) {
			r.keyFrame = onoff;
		}
	}

	@Implementation
	protected static int lastYear(int handle) {
		Recorder r = recorder(handle);
		return r == null ? 0 : Integer.parseInt(r._months.lastKey().substring(0, 4));
	}

	@Implementation
	protected static int lastMonth(int handle) {
		Recorder r = recorder(handle);
		return r == null ? 0 : Integer.parseInt(r._months.lastKey().substring(5));
	}
}
