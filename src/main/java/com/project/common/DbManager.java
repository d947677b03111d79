/*
 * Provides one shared SQLite helper for the Server table. The table lives in a file on external
 * storage, at a path chosen by the build's variant constant. On the first call, getInstance moves
 * older copies of the database into that path in this order: the file in the app's private data
 * directory, then (for two variants) a shared Mr.Patrol file, then a data.db file beside the
 * target. Each completed copy replaces the target and deletes its source, so the last source found
 * decides the contents. It then opens the helper at version 5, where onCreate builds the table or
 * onUpgrade adds missing columns, and caches the writable handle for getDatabase.
 */
package com.project.common;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.project.common.jni.DefineConstant;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DbManager extends SQLiteOpenHelper {
	/**
	 * Set only in getInstance, before the database is opened. It becomes true for the MrPatrol and
	 * HYUNDAI builds when their target file already exists, and onCreate reads it to skip creating
	 * the Server table.
	 */
	private static boolean m_db_exists_check = false;
	/**
	 * Writable handle opened once by getInstance and handed out by getDatabase; null until
	 * getInstance has run.
	 */
	private static SQLiteDatabase _db;
	/**
	 * Set once by getInstance; later calls return it unchanged, whatever context they pass.
	 */
	private static DbManager _dbManager = null;

	public static final DbManager getInstance(Context context) {

		// Everything below runs only on the first call; later calls skip the migration and return
		// the existing helper.
		if (_dbManager == null) {
			// new_db_path is the file the helper opens, origin_db_path the legacy file under the
			// app's private data directory, and data_db_path an older external .db file.
			// str_db_path stays empty unless a case below sets it.
			String str_db_path = "", new_db_path = Environment.getExternalStorageDirectory() + "/Mr.Patrol/data.db3", data_db_path = "", origin_db_path = "";
			// Only the MrPatrol and HYUNDAI cases turn this on.
			boolean check_new_db = false;
			// The cast throws ClassCastException for a Context that is not a ContextWrapper;
			// Activity and Application contexts are ContextWrappers.
			ContextWrapper cw = (ContextWrapper) context;
			// the app variant is fixed at build time
			switch (DefineConstant.m_oemNumber) {
			case DefineConstant.OEM_MrPatrol:
				origin_db_path = Environment.getDataDirectory()
						+ "/data/com.rncnetwork.mrpatrol/databases/data";
				new_db_path = Environment.getExternalStorageDirectory()
						+ "/Mr.Patrol/data.db3";
				data_db_path = Environment.getExternalStorageDirectory()
						+ "/Mr.Patrol/data.db";
				check_new_db = true;
				break;
			case DefineConstant.OEM_OmniVision:
				origin_db_path = Environment.getDataDirectory()
						+ "/data/com.omnivision.dvrviewer/databases/data";
				new_db_path = Environment.getExternalStorageDirectory()
						+ "/OMNIVISION/data.db3";
				data_db_path = Environment.getExternalStorageDirectory()
						+ "/OMNIVISION/data.db";
				break;
			case DefineConstant.OEM_TrueTouch:
				origin_db_path = Environment.getDataDirectory()
						+ "/data/com.cctvstar/databases/data";
				new_db_path = Environment.getExternalStorageDirectory()
						+ "/TrueTouch/data.db3";
				data_db_path = Environment.getExternalStorageDirectory()
						+ "/TrueTouch/data.db";
				break;
			case DefineConstant.OEM_Genie:
				origin_db_path = Environment.getDataDirectory()
						+ "/data/com.genie.HybridDVRManager/databases/data";
				new_db_path = Environment.getExternalStorageDirectory()
						+ "/Hybrid DVR Manager/data.db3";
				data_db_path = Environment.getExternalStorageDirectory()
						+ "/Hybrid DVR Manager/data.db";
				break;
			case DefineConstant.OEM_EyeON:
				origin_db_path = Environment.getDataDirectory()
						+ "/data/com.tvlogic.eyeon/databases/data";
				new_db_path = Environment.getExternalStorageDirectory()
						+ "/EYE-ON/data.db3";
				data_db_path = Environment.getExternalStorageDirectory()
						+ "/EYE-ON/data.db";
				break;
			case DefineConstant.OEM_HYUNDAI:
				origin_db_path = Environment.getDataDirectory()
						+ "/data/com.rncnetwork.hcncctv/databases/data";
				new_db_path = Environment.getExternalStorageDirectory()
						+ "/Hyundai HCN CCTV/data.db3";
				data_db_path = Environment.getExternalStorageDirectory()
						+ "/Hyundai HCN CCTV/data.db";
				check_new_db = true;
				break;
			case DefineConstant.OEM_tronview:
				origin_db_path = Environment.getDataDirectory()
						+ "/data/com.secutronix.tronview/databases/data";
				new_db_path = Environment.getExternalStorageDirectory()
						+ "/TRONVIEW/data.db3";
				data_db_path = Environment.getExternalStorageDirectory()
						+ "/TRONVIEW/data.db";
				break;
			case DefineConstant.OEM_cjcctv:
				origin_db_path = Environment.getDataDirectory()
						+ "/data/com.secutronix.cjcctv/databases/data";
				new_db_path = Environment.getExternalStorageDirectory()
						+ "/CJ CCTV/data.db3";
				data_db_path = Environment.getExternalStorageDirectory()
						+ "/CJ CCTV/data.db";
				break;
			case DefineConstant.OEM_AURATEC:
				origin_db_path = Environment.getDataDirectory()
						+ "/data/com.auratec.viewer/databases/data";
				new_db_path = Environment.getExternalStorageDirectory()
						+ "/Aura CMS/data.db3";
				data_db_path = Environment.getExternalStorageDirectory()
						+ "/Aura CMS/data.db";
				break;
			case DefineConstant.OEM_911Viewer:
				origin_db_path = Environment.getDataDirectory()
						+ "/data/com.secutronix.viewer911/databases/data";
				new_db_path = Environment.getExternalStorageDirectory()
						+ "/911 VIEWER/data.db3";
				data_db_path = Environment.getExternalStorageDirectory()
						+ "/911 VIEWER/data.db";
				break;
			case DefineConstant.OEM_CRC:
				origin_db_path = Environment.getDataDirectory()
						+ "/data/com.crcsolutions.Infusionlive/databases/data";
				new_db_path = Environment.getExternalStorageDirectory()
						+ "/INFUSION HD/data.db3";
				// CRC and NUVICO are the only cases that set str_db_path, both pointing at the
				// Mr.Patrol target file.
				str_db_path = Environment.getExternalStorageDirectory()
						+ "/Mr.Patrol/data.db3";
				data_db_path = Environment.getExternalStorageDirectory()
						+ "/INFUSION HD/data.db";
				break;
			case DefineConstant.OEM_NUVICO:
				origin_db_path = Environment.getDataDirectory()
						+ "/data/com.nuvico.easynet2/databases/data";
				new_db_path = Environment.getExternalStorageDirectory()
						+ "/EasyNetHD2/data.db3";
				str_db_path = Environment.getExternalStorageDirectory()
						+ "/Mr.Patrol/data.db3";
				data_db_path = Environment.getExternalStorageDirectory()
						+ "/EasyNetHD2/data.db";
				break;
			// Uses the same paths as OEM_MrPatrol but leaves check_new_db false.
			default:
				origin_db_path = Environment.getDataDirectory()
						+ "/data/com.rncnetwork.mrpatrol/databases/data";
				new_db_path = Environment.getExternalStorageDirectory()
						+ "/Mr.Patrol/data.db3";
				data_db_path = Environment.getExternalStorageDirectory()
						+ "/Mr.Patrol/data.db";
				break;
			}
			// The three migrations run in this order and each replaces the target. For example, a
			// NUVICO build that finds both Mr.Patrol/data.db3 and EasyNetHD2/data.db ends with
			// data.db's contents in EasyNetHD2/data.db3.
			if (doesDatabaseExist(cw, origin_db_path)) {
				System.out.println("있네요.");
				ExportDBfile1(context);
			}
			// only some variants take over a database left by another app
			if (str_db_path.length() > 0 && doesDatabaseExist(cw, str_db_path)) {
				System.out.println("있네요.");
				ExportDBfile3(context);
			}
			if (doesDatabaseExist(cw, data_db_path)) {
				System.out.println("있네요.");
				ExportDBfile2(context);
			}
			// Constructing the helper does not open the file; the name here is an absolute path on
			// external storage.
			_dbManager = new DbManager(context, new_db_path, null, 5);
			// This must be decided before getWritableDatabase below, because that call is what may
			// run onCreate, which reads the flag.
			if (check_new_db && doesDatabaseExist(cw, new_db_path))
				m_db_exists_check = true;
			if (_dbManager != null) {
				// Opening here runs onCreate or onUpgrade as needed and caches the handle for
				// getDatabase.
				_db = _dbManager.getWritableDatabase();
			}

		}
		return _dbManager;
	}

	/**
	 * The name goes straight to SQLiteOpenHelper; getInstance passes the variant's external .db3
	 * path with version 5.
	 */
	public DbManager(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Returns the static handle cached by getInstance, the same for every instance and caller.
	 */
	public SQLiteDatabase getDatabase() {
		return _db;
	}

	/**
	 * Opens a database named data at version 5; unlike getInstance, it runs no migration and does
	 * not fill the handle that getDatabase returns.
	 */
	DbManager(Context context) {
		super(context, "data", null, 5);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls onCreate for a file with no schema version. If the flag says the
		// target file already existed, the table is assumed present and only the version is
		// stamped. Otherwise the Server table is created with every column onUpgrade would add.
		if (m_db_exists_check == false) {
			db.execSQL("CREATE TABLE Server (Name NOT NULL PRIMARY KEY, Host NOT NULL, "
					+ "Port NOT NULL, User, Pass, Type NOT NULL, AutoLogin NOT NULL, FrameSkip NOT NULL, "
					+ "Division1HighQuality NOT NULL, EventRecordData NOT NULL);");
		} else {
			db.setVersion(5);
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("old version = " + oldVersion + " new Version = "
				+ newVersion);
		// Each branch adds every column introduced after that version, so one pass reaches version
		// 5. For example, oldVersion 3 adds Division1HighQuality and then EventRecordData, while
		// oldVersion 4 adds only EventRecordData.
		if (oldVersion == 1) {
			db.execSQL("ALTER TABLE Server ADD COLUMN AutoLogin INTEGER DEFAULT 1;");
			db.execSQL("ALTER TABLE Server ADD COLUMN FrameSkip INTEGER DEFAULT 1;");
			db.execSQL("ALTER TABLE Server ADD COLUMN Division1HighQuality INTEGER DEFAULT 1;");
			db.execSQL("ALTER TABLE Server ADD COLUMN EventRecordData INTEGER DEFAULT 0;");
		} else if (oldVersion == 2) {
			db.execSQL("ALTER TABLE Server ADD COLUMN FrameSkip INTEGER DEFAULT 1;");
			db.execSQL("ALTER TABLE Server ADD COLUMN Division1HighQuality INTEGER DEFAULT 1;");
			db.execSQL("ALTER TABLE Server ADD COLUMN EventRecordData INTEGER DEFAULT 0;");
		} else if (oldVersion == 3) {
			db.execSQL("ALTER TABLE Server ADD COLUMN Division1HighQuality INTEGER DEFAULT 1;");
			db.execSQL("ALTER TABLE Server ADD COLUMN EventRecordData INTEGER DEFAULT 0;");
		} else if (oldVersion == 4) {
			db.execSQL("ALTER TABLE Server ADD COLUMN EventRecordData INTEGER DEFAULT 0;");
		}
	}

	/**
	 * Resolves the name through the context's getDatabasePath before checking existence. Callers
	 * here pass absolute paths, some on external storage, rather than bare database names.
	 */
	private static boolean doesDatabaseExist(ContextWrapper context,
			String dbName) {
		File dbFile = context.getDatabasePath(dbName);
		return dbFile.exists();
	}

	/**
	 * Moves the legacy file from the app's private data directory to the variant's external .db3
	 * target, using the same variant table as getInstance.
	 */
	private static void ExportDBfile1(Context context) {
		String str_state = Environment.getExternalStorageState();
		// Without mounted external storage, nothing is copied or deleted, and getInstance opens
		// whatever the target already holds.
		if (Environment.MEDIA_MOUNTED.equals(str_state)) {
			File db_file = null;
			File output_file = null;
			switch (DefineConstant.m_oemNumber) {
			case DefineConstant.OEM_AURATEC:
				db_file = new File(Environment.getDataDirectory()
						+ "/data/com.auratec.viewer/databases/data");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/Aura CMS/data.db3");
				break;
			case DefineConstant.OEM_cjcctv:
				db_file = new File(Environment.getDataDirectory()
						+ "/data/com.secutronix.cjcctv/databases/data");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/CJ CCTV/data.db3");
				break;
			case DefineConstant.OEM_911Viewer:
				db_file = new File(Environment.getDataDirectory()
						+ "/data/com.secutronix.viewer911/databases/data");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/911 VIEWER/data.db3");
				break;
			case DefineConstant.OEM_EyeON:
				db_file = new File(Environment.getDataDirectory()
						+ "/data/com.tvlogic.eyeon/databases/data");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/EYE-ON/data.db3");
				break;
			case DefineConstant.OEM_NUVICO:
				db_file = new File(Environment.getDataDirectory()
						+ "/data/com.nuvico.easynet2/databases/data");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/EasyNetHD2/data.db3");
				break;
			case DefineConstant.OEM_Genie:
				db_file = new File(Environment.getDataDirectory()
						+ "/data/com.genie.HybridDVRManager/databases/data");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/Hybrid DVR Manager/data.db3");
				break;
			case DefineConstant.OEM_tronview:
				db_file = new File(Environment.getDataDirectory()
						+ "/data/com.secutronix.tronview/databases/data");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/TRONVIEW/data.db3");
				break;
			case DefineConstant.OEM_CRC:
				db_file = new File(Environment.getDataDirectory()
						+ "/data/com.crcsolutions.Infusionlive/databases/data");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/INFUSION HD/data.db3");
				break;
			case DefineConstant.OEM_HYUNDAI:
				db_file = new File(Environment.getDataDirectory()
						+ "/data/com.rncnetwork.hcncctv/databases/data");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/Hyundai HCN CCTV/data.db3");
				break;
			case DefineConstant.OEM_MrPatrol:
				db_file = new File(Environment.getDataDirectory()
						+ "/data/com.rncnetwork.mrpatrol/databases/data");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/Mr.Patrol/data.db3");
				break;
			case DefineConstant.OEM_OmniVision:
				db_file = new File(Environment.getDataDirectory()
						+ "/data/com.omnivision.dvrviewer/databases/data");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/OMNIVISION/data.db3");
				break;
			case DefineConstant.OEM_TrueTouch:
				db_file = new File(Environment.getDataDirectory()
						+ "/data/com.cctvstar/databases/data");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/TrueTouch/data.db3");
				break;
			default:
				db_file = new File(Environment.getDataDirectory()
						+ "/data/com.rncnetwork.mrpatrol/databases/data");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/Mr.Patrol/data.db3");
				break;
			}

			if (db_file.exists()) {
				InputStream isFis = null;
				FileOutputStream fos = null;
				try {
					isFis = new FileInputStream(db_file);
					BufferedInputStream bis = new BufferedInputStream(isFis);
					// Creates the variant folder, since the external target directory may not
					// exist yet.
					output_file.getParentFile().mkdirs();
					// Any earlier target is discarded, so the copy fully replaces it rather than
					// adding to it.
					if (output_file.exists()) {
						output_file.delete();
						output_file.createNewFile();
					} else {
						output_file.createNewFile();
					}
					fos = new FileOutputStream(output_file);
					BufferedOutputStream bos = new BufferedOutputStream(fos);

					// Copies in 1024-byte chunks until read returns -1 at end of file; a short
					// read writes only the bytes actually read.
					byte[] buffer = new byte[1024];
					while (true) {
						int read = bis.read(buffer, 0, 1024);
						if (read == -1)
							break;

						bos.write(buffer, 0, read);
					}

					bos.flush();
					fos.close();
					bos.close();
					bis.close();
					// The source is deleted only when the whole copy finished without an
					// IOException, so a failed copy leaves the original for the next launch to
					// retry.
					db_file.delete();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Closes the raw file streams in every case, so they are released even when
					// the copy stopped partway; closing an already closed file stream has no
					// effect.
					close(isFis, fos);
				}
			}
		}
	}

	/**
	 * Promotes an older data.db in the variant's external folder to data.db3 in the same folder,
	 * then deletes data.db.
	 */
	private static void ExportDBfile2(Context context) {
		String str_state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(str_state)) {
			File db_file = null;
			File output_file = null;

			switch (DefineConstant.m_oemNumber) {
			case DefineConstant.OEM_AURATEC:
				db_file = new File(Environment.getExternalStorageDirectory()
						+ "/Aura CMS/data.db");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/Aura CMS/data.db3");
				break;
			case DefineConstant.OEM_cjcctv:
				db_file = new File(Environment.getExternalStorageDirectory()
						+ "/CJ CCTV/data.db");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/CJ CCTV/data.db3");
				break;
			case DefineConstant.OEM_911Viewer:
				db_file = new File(Environment.getExternalStorageDirectory()
						+ "/911 VIEWER/data.db");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/911 VIEWER/data.db3");
				break;
			case DefineConstant.OEM_EyeON:
				db_file = new File(Environment.getExternalStorageDirectory()
						+ "/EYE-ON/data.db");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/EYE-ON/data.db3");
				break;
			case DefineConstant.OEM_NUVICO:
				db_file = new File(Environment.getExternalStorageDirectory()
						+ "/EasyNetHD2/data.db");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/EasyNetHD2/data.db3");
				break;
			case DefineConstant.OEM_Genie:
				db_file = new File(Environment.getExternalStorageDirectory()
						+ "/Hybrid DVR Manager/data.db");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/Hybrid DVR Manager/data.db3");
				break;
			case DefineConstant.OEM_tronview:
				db_file = new File(Environment.getExternalStorageDirectory()
						+ "/TRONVIEW/data.db");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/TRONVIEW/data.db3");
				break;
			case DefineConstant.OEM_CRC:
				db_file = new File(Environment.getExternalStorageDirectory()
						+ "/INFUSION HD/data.db");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/INFUSION HD/data.db3");
				break;
			case DefineConstant.OEM_HYUNDAI:
				db_file = new File(Environment.getExternalStorageDirectory()
						+ "/Hyundai HCN CCTV/data.db");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/Hyundai HCN CCTV/data.db3");
				break;
			case DefineConstant.OEM_MrPatrol:
				db_file = new File(Environment.getExternalStorageDirectory()
						+ "/Mr.Patrol/data.db");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/Mr.Patrol/data.db3");
				break;
			case DefineConstant.OEM_OmniVision:
				db_file = new File(Environment.getExternalStorageDirectory()
						+ "/OMNIVISION/data.db");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/OMNIVISION/data.db3");
				break;
			case DefineConstant.OEM_TrueTouch:
				db_file = new File(Environment.getExternalStorageDirectory()
						+ "/TrueTouch/data.db");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/TrueTouch/data.db3");
				break;
			default:
				db_file = new File(Environment.getExternalStorageDirectory()
						+ "/Mr.Patrol/data.db");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/Mr.Patrol/data.db3");
				break;
			}

			if (db_file.exists()) {
				InputStream isFis = null;
				FileOutputStream fos = null;
				try {
					isFis = new FileInputStream(db_file);
					BufferedInputStream bis = new BufferedInputStream(isFis);
					// No mkdirs is needed here, because the target sits in the same folder as the
					// source, which exists.
					if (output_file.exists()) {
						output_file.delete();
						output_file.createNewFile();
					} else {
						output_file.createNewFile();
					}
					fos = new FileOutputStream(output_file);
					BufferedOutputStream bos = new BufferedOutputStream(fos);

					byte[] buffer = new byte[1024];
					while (true) {
						int read = bis.read(buffer, 0, 1024);
						if (read == -1)
							break;

						bos.write(buffer, 0, read);
					}

					bos.flush();
					fos.close();
					bos.close();
					bis.close();
					// Deleting data.db means later launches no longer find it, so it cannot
					// overwrite the target again.
					db_file.delete();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					close(isFis, fos);
				}
			}
		}
	}

	/**
	 * Copies the Mr.Patrol target into the NUVICO or CRC target. getInstance calls it only when
	 * str_db_path is set, and only those two cases set it.
	 */
	private static void ExportDBfile3(Context context) {
		String str_state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(str_state)) {
			File db_file = null;
			File output_file = null;

			switch (DefineConstant.m_oemNumber) {
			case DefineConstant.OEM_NUVICO:
				db_file = new File(Environment.getExternalStorageDirectory()
						+ "/Mr.Patrol/data.db3");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/EasyNetHD2/data.db3");
				break;
			case DefineConstant.OEM_CRC:
				db_file = new File(Environment.getExternalStorageDirectory()
						+ "/Mr.Patrol/data.db3");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/INFUSION HD/data.db3");
				break;
			default:
				db_file = new File(Environment.getExternalStorageDirectory()
						+ "/Mr.Patrol/data.db3");
				output_file = new File(Environment.getExternalStorageDirectory()
						+ "/Mr.Patrol/data.db3");
				break;
			}

			if (db_file.exists()) {
				InputStream isFis = null;
				FileOutputStream fos = null;
				try {
					isFis = new FileInputStream(db_file);
					BufferedInputStream bis = new BufferedInputStream(isFis);
					// The target folder may not exist yet on a first run of these variants.
					output_file.getParentFile().mkdirs();
					if (output_file.exists()) {
						output_file.delete();
						output_file.createNewFile();
					} else {
						output_file.createNewFile();
					}
					fos = new FileOutputStream(output_file);
					BufferedOutputStream bos = new BufferedOutputStream(fos);

					byte[] buffer = new byte[1024];
					while (true) {
						int read = bis.read(buffer, 0, 1024);
						if (read == -1)
							break;

						bos.write(buffer, 0, read);
					}

					bos.flush();
					fos.close();
					bos.close();
					bis.close();
					// The Mr.Patrol file is removed after the copy, so its data moves to this
					// variant instead of being shared.
					db_file.delete();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					close(isFis, fos);
				}
			}
		}
	}

	/** Closes each stream that was opened; a copy cut short by an error leaves none open. */
	private static void close(Closeable... streams) {
		// Each stream is closed in its own try, so one failing close does not keep the rest open;
		// null entries, from streams never opened, are skipped.
		for (Closeable stream : streams) {
			try {
				if (stream != null)
					stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
