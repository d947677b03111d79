/*
 * Stand-in for the DVR that the native libraries reach over the network: one simulated recorder,
 * made from the settings file stubs/recorder.properties (or the file the system property
 * recorder.settings names). ShadowLive and ShadowSearch answer the app from it, and it keeps what
 * the app told it, for a run or a test to read.
 */
package com.project.common.stubs;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.project.common.jni.lily.Live;
import com.project.common.jni.lily.Search;

public class Recorder {

	private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private static Recorder _recorder;

	/**
	 * The recorder of the running test; each test gets a fresh one from the settings file, unless
	 * it called load.
	 */
	public static Recorder get() {
		if (_recorder == null || _recorder._app != RuntimeEnvironment.getApplication()) {
			load(new Properties());
		}
		return _recorder;
	}

	/**
	 * Makes the recorder of the running test from these settings laid over the settings file, for
	 * example only channels=1, or another password.
	 */
	public static Recorder load(Properties settings) {
		Properties p = new Properties();
		try (Reader in = Files.newBufferedReader(Paths.get(System.getProperty("recorder.settings",
				"stubs/recorder.properties")))) {
			p.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		p.putAll(settings);
		_recorder = new Recorder(p);
		return _recorder;
	}

	/**
	 * What one library's session was told: the keys created with it, and the last request of each
	 * kind.
	 */
	public static class Session {
		final Set<Integer> _keys = new HashSet<Integer>();
		/** Counts connects and disconnects; a callback queued before the next one is dropped. */
		int _connection;
		/** -1 when audio is off. */
		public int audioChannel = -1;
		public boolean iFrameOnly;
		/** Channel mask of the last showVideoEx, and its stream: 1 high quality, 0 the other. */
		public int shown, quality;
		/** drawVideo and AndroidBitmapUpdate calls, and the background slots replaced (bit n = slot n). */
		public int drawn, backgrounds, slots;
	}

	public final Session live = new Session(), search = new Session();
	/** Alarm outputs that are on, bit n = output n; at the start those the setting alarms.on lists. */
	public int alarmOn;
	/** Live: the last PTZ action and its parameter per channel, -1 before any. */
	public final int[] ptzAction, ptzParam;
	public boolean panicRecord, surfaceEnabled;
	/** Live: talk audio received, in bytes (written on the app's talk thread). */
	public volatile int talkBytes;
	/** Playback: what the app asked for, and the rate playback runs at now. */
	public boolean eventRecordPlayback, keyFrame;
	public double frameSkip, rate;
	public int skipMode;

	private final Object _app = RuntimeEnvironment.getApplication();
	private final Handler _handler = new Handler(Looper.getMainLooper());
	final String _user, _password;
	/** One name per channel; their number is the channel count. */
	final String[] _names;
	/** POS text per channel, or null. */
	final String[] _pos;
	/** Channels with lost video and channels with PTZ, bit n = channel n. */
	final int _loss, _ptz;
	final int _width, _height, _alarms;
	/** The recorder's clock at _start on Robolectric's clock. */
	private final LocalDateTime _clock;
	private final long _start = SystemClock.uptimeMillis();
	/** Per recorded day (yyyy-MM-dd): its recordings, and their start and end second of the day. */
	private final TreeMap<String, int[]> _days = new TreeMap<String, int[]>();
	/** Per month with recordings (yyyy-MM): the recordings on each day of the month (1..31). */
	final TreeMap<String, int[]> _months = new TreeMap<String, int[]>();

	/** Playback: the picked day and recording, and the position (ms of the day, -1 before changeTime) at _since. */
	private String _date;
	private int[] _recording;
	private long _position = -1, _since;
	private int _key;
	private final Runnable _eof = () -> {
		_position = position();
		_since = SystemClock.uptimeMillis();
		rate = 0;
		call(Search.class, "onEvent", _key, 0, Search.EVENT_EOF);
	};

	private Recorder(Properties p) {
		_user = p.getProperty("user");
		_password = p.getProperty("password");
		int count = Integer.parseInt(p.getProperty("channels"));
		_names = new String[count];
		_pos = new String[count];
		for (int i = 0; i < count; i++) {
			_names[i] = p.getProperty("name." + i);
			_pos[i] = p.getProperty("pos." + i);
		}
		ptzAction = new int[count];
		ptzParam = new int[count];
		Arrays.fill(ptzAction, -1);
		Arrays.fill(ptzParam, -1);
		_loss = mask(p.getProperty("loss"));
		_ptz = mask(p.getProperty("ptz"));
		_width = Integer.parseInt(p.getProperty("width"));
		_height = Integer.parseInt(p.getProperty("height"));
		_alarms = Integer.parseInt(p.getProperty("alarms"));
		alarmOn = mask(p.getProperty("alarms.on", ""));
		_clock = LocalDateTime.parse(p.getProperty("clock"), FORMAT);
		for (String name : p.stringPropertyNames()) {
			String[] day = p.getProperty(name).trim().split("\\s+");
			if (name.startsWith("day.") && day.length == 3) {
				int recordings = Integer.parseInt(day[0]);
				_days.put(name.substring(4), new int[] { recordings,
						LocalTime.parse(day[1]).toSecondOfDay(), LocalTime.parse(day[2]).toSecondOfDay() });
				_months.computeIfAbsent(name.substring(4, 11), m -> new int[32])[Integer
						.parseInt(name.substring(12))] = recordings;
			}
		}
	}

	/** Bit n set for each number n in a comma-separated list such as "0,3". */
	private static int mask(String list) {
		int mask = 0;
		for (String n : list.split(",")) {
			if (!n.trim().isEmpty()) {
				mask |= 1 << Integer.parseInt(n.trim());
			}
		}
		return mask;
	}

	/** Calls a private static callback forwarder of Live or Search, as the native side does. */
	static void call(Class<?> c, String name, Object... args) {
		ClassParameter<?>[] p = new ClassParameter<?>[args.length];
		for (int i = 0; i < args.length; i++) {
			p[i] = ClassParameter.from(args[i] instanceof Integer ? int.class
					: args[i] instanceof int[] ? int[].class : String.class, args[i]);
		}
		ReflectionHelpers.callStaticMethod(c, name, p);
	}

	/**
	 * Runs r on the main looper after what is queued there, unless session s has connected again,
	 * disconnected or been deleted in between.
	 */
	void post(final Session s, final Runnable r) {
		final int connection = s._connection;
		_handler.post(() -> {
			if (s._connection == connection) {
				r.run();
			}
		});
	}

	/**
	 * Starts a connection of session s. A blank host, or an account other than the recorder's,
	 * gets CB_DRA_EXIT with value 1 and the reason; otherwise it is true and the caller goes on.
	 */
	boolean connect(final Class<?> c, Session s, final int key, String host, String user, String password) {
		s._connection++;
		final int reason;
		final String text;
		if (host == null || host.trim().isEmpty()) {
			reason = Live.DRA_REASON_GET_HOST_BY_NAME_FAIL;
			text = "Host not found";
		} else if (!_user.equals(user)) {
			reason = Live.DRA_REASON_INVALID_ID;
			text = "Invalid user ID";
		} else if (!_password.equals(password)) {
			reason = Live.DRA_REASON_INVALID_PASSWORD;
			text = "Invalid password";
		} else {
			return true;
		}
		post(s, () -> call(c, "onConnection", key, Live.CB_DRA_EXIT, 1, reason, text));
		return false;
	}

	/** The recorder's clock as yyyy-MM-dd HH:mm:ss, running on Robolectric's clock. */
	String clock() {
		return _clock.plus(SystemClock.uptimeMillis() - _start, ChronoUnit.MILLIS).format(FORMAT);
	}

	/** Ends playback: a new connection or day starts with nothing positioned, paused. */
	void stop() {
		_handler.removeCallbacks(_eof);
		_recording = null;
		_position = -1;
		rate = 0;
	}

	/** Picks recording index of a day (month 1..12); false when the day has no such recording. */
	boolean pick(int key, int year, int month, int day, int index) {
		stop();
		_date = String.format("%04d-%02d-%02d", year, month, day);
		int[] recording = _days.get(_date);
		if (recording == null || index >= recording[0]) {
			return false;
		}
		_recording = recording;
		_key = key;
		return true;
	}

	/** changeTime: positions the picked recording at ms of the day; false when none is picked. */
	boolean seek(long ms) {
		if (_recording == null) {
			return false;
		}
		play(ms, rate);
		return true;
	}

	/** changeRate: 0 pauses, negative runs back; only once positioned. */
	void changeRate(double rate) {
		if (_position >= 0) {
			play(position(), rate);
		}
	}

	/** step: one second on or back; only once positioned. */
	void step(boolean forward) {
		if (_position >= 0) {
			play(position() + (forward ? 1000 : -1000), rate);
		}
	}

	/** Plays from ms of the day, held within the recording; reaching either end sends EVENT_EOF. */
	private void play(long ms, double rate) {
		_handler.removeCallbacks(_eof);
		_position = within(ms);
		_since = SystemClock.uptimeMillis();
		this.rate = rate;
		if (rate != 0) {
			long left = rate > 0 ? _recording[2] * 1000L - _position : _position - _recording[1] * 1000L;
			_handler.postDelayed(_eof, (long) Math.ceil(left / Math.abs(rate)));
		}
	}

	private long position() {
		return within(_position + (long) ((SystemClock.uptimeMillis() - _since) * rate));
	}

	private long within(long ms) {
		return Math.max(_recording[1] * 1000L, Math.min(_recording[2] * 1000L, ms));
	}

	/** Where playback stands as yyyy-MM-dd HH:mm:ss, or null before changeTime. */
	String playbackTime() {
		if (_position < 0) {
			return null;
		}
		long s = position() / 1000;
		return String.format("%s %02d:%02d:%02d", _date, s / 3600, s / 60 % 60, s % 60);
	}
}
