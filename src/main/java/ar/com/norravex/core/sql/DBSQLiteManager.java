/*
 * Creates and upgrades the app's local SQLite database named "data". Its tables hold match days,
 * matches, team histories, videos, squads, key/value app data, per-team and per-tournament
 * notification settings and surveys, most keeping their payload as JSON text. One lazily built
 * helper is shared process-wide. Its schema version is the installed package's version code, so
 * each app update with a higher code leads to onUpgrade on the next open. Creation and upgrade run
 * the same IF NOT EXISTS script. Upgrade also flags the app as upgraded, resets notification
 * channels, stores the FCM URL preference and calls FCMClient.pending.
 */
package ar.com.norravex.core.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ar.com.norravex.core.Liga;
import ar.com.norravex.fcm.FCMClient;
import ar.com.norravex.util.AppUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class DBSQLiteManager extends SQLiteOpenHelper {

	private static DBSQLiteManager instance;

	public static final String FECHA_TABLE = "fecha";
	public static final String PARTIDO_TABLE = "partido";
	public static final String CAMPANIA_TABLE = "campania";
	public static final String PLANTEL_TABLE = "plantel";
	public static final String VIDEO_TABLE = "videos";
	public static final String APPDATA_TABLE = "appdata";
	public static final String EQUIPOS_CONFIGURACION_TABLE = "equipos_configuracion";
	public static final String TORNEOS_CONFIGURACION_TABLE = "torneos_configuracion";
	public static final String SURVEY = "survey";
	
	public static final String APP_VERSION = "APP_VERSION";
	
	private DBSQLiteManager(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version) {
		super(context, name, factory, version);
	}

	/**
	 * Synchronized so concurrent first callers build only one helper. If the package lookup
	 * throws, the exception is recorded in Crashlytics and construction goes on with version 0.
	 */
	protected static synchronized DBSQLiteManager getInstance() {
		if (instance == null) {
			int version = 0;
			try {
				version = Liga.getInstance().getPackageManager().getPackageInfo(Liga.getInstance().getPackageName(), 0).versionCode;
			} catch (Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
			}
			instance = new DBSQLiteManager(Liga.getInstance(),"data", null, version);
		}
		return instance;
	}

	/**
	 * Ensures the shared instance exists and opens it for writing, whatever object this is called
	 * on. The first open triggers onCreate or onUpgrade, so schema setup happens lazily here.
	 */
	protected SQLiteDatabase getDB() {
		getInstance();
		return DBSQLiteManager.instance != null ? DBSQLiteManager.instance.getWritableDatabase() : null;
	}

	@Override
	public void onCreate(final SQLiteDatabase database) {
		init(database);
	}

	@Override
	public void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
		// Re-running init is harmless because every statement uses IF NOT EXISTS. Existing rows
		// are kept, and tables that already exist keep their current columns.
		init(database);

		Liga.getInstance().setUpgrade(true);
		Liga.getInstance().getNotificationUtils().resetChannels();

		// This preference is overwritten on every upgrade, before FCMClient is told there is
		// pending work.
		Liga.getInstance().setStringPreference("FCM_URL", "https://fcm.app.example/");
		FCMClient.INSTANCE.pending();
	}

	String sqlCreateFechas = "CREATE TABLE IF NOT EXISTS " + FECHA_TABLE +
			" (id INTEGER PRIMARY KEY autoincrement, fecha INTEGER not null, " +
			"torneo TEXT not null, json TEXT not null)";

	String sqlCreatePartidos = "CREATE TABLE IF NOT EXISTS " + PARTIDO_TABLE +
			" (id INTEGER PRIMARY KEY autoincrement, idpartido INTEGER not null, " +
			"json TEXT not null)";

	String sqlCreateCampania = "CREATE TABLE IF NOT EXISTS " + CAMPANIA_TABLE +
			" (id INTEGER PRIMARY KEY autoincrement, equipo TEXT not null, " +
			" json TEXT not null)";

	String sqlCreateVideos = "CREATE TABLE IF NOT EXISTS " + VIDEO_TABLE +
			" (id INTEGER PRIMARY KEY autoincrement, equipo TEXT not null, " +
			" json TEXT not null)";

	String sqlCreatePlantel = "CREATE TABLE IF NOT EXISTS " + PLANTEL_TABLE +
			" (id INTEGER PRIMARY KEY autoincrement, equipo TEXT not null, " +
			" json TEXT not null)";


	String sqlCreateAppData = "CREATE TABLE IF NOT EXISTS " + APPDATA_TABLE +
			" (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			" key TEXT not null, value TEXT not null)";

	String sqlEquiposConfiguracion = "CREATE TABLE IF NOT EXISTS " + EQUIPOS_CONFIGURACION_TABLE +
			" (id INTEGER PRIMARY KEY AUTOINCREMENT, equipo TEXT not null, notificar INTEGER, isfavorito INTEGER)";

	String sqlTorneosConfiguracion = "CREATE TABLE IF NOT EXISTS " + TORNEOS_CONFIGURACION_TABLE +
			" (id INTEGER PRIMARY KEY AUTOINCREMENT, torneo TEXT not null, notificar INTEGER)";

	String sqlCreateSurvey = "CREATE TABLE IF NOT EXISTS survey (id INTEGER PRIMARY KEY autoincrement, " +
			"survey TEXT not null, json TEXT not null, voted INTEGER, option INTEGER)";


	/**
	 * A second row with an equipo already present violates this index, so each team has one
	 * settings row, and likewise each torneo in the tournament settings table.
	 */
	String sqlEquiposConfiguracionUniqueEquipo = "CREATE UNIQUE INDEX IF NOT EXISTS equipo_uk on " + EQUIPOS_CONFIGURACION_TABLE + " (equipo)";
	String sqlEquiposConfiguracionUniqueTorneo = "CREATE UNIQUE INDEX IF NOT EXISTS torneo_uk on " + TORNEOS_CONFIGURACION_TABLE + " (torneo)";

	/**
	 * Each index is created after its table, which it needs. The last step stores the current app
	 * version code as the APP_VERSION preference, so it is refreshed on both first creation and
	 * every upgrade.
	 */
	private void init(SQLiteDatabase database) {
		database.execSQL(sqlCreateFechas);
		database.execSQL(sqlCreatePartidos);
		database.execSQL(sqlCreateCampania);
		database.execSQL(sqlCreateVideos);
		database.execSQL(sqlCreatePlantel);
		database.execSQL(sqlCreateAppData);
		database.execSQL(sqlEquiposConfiguracion);
		database.execSQL(sqlTorneosConfiguracion);
		database.execSQL(sqlEquiposConfiguracionUniqueEquipo);
		database.execSQL(sqlEquiposConfiguracionUniqueTorneo);
		database.execSQL(sqlCreateSurvey);
		Liga.getInstance().setIntegerPreference(APP_VERSION, AppUtils.getAppVersionCode());
	}


}
