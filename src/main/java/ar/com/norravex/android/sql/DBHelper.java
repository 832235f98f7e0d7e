/*
 * Caches tournament data for the app in the local SQLite database opened by DBSQLiteManager. The
 * data lives in two tables: appdata, a key/value store read by getAppData and written by
 * setOrUpdateAppData, and fecha, which holds one JSON document per round number and tournament.
 * Most public methods map a tournament code (PRIMERA_A, B_NACIONAL, B_METROPOLITANO) to one of the
 * key constants and then call those two helpers. Unknown codes are ignored on write and give null
 * on read. Database errors are logged instead of thrown. DBSQLiteManager.initializaDB must run
 * before this class is first used, because DB is fetched when the class loads.
 */
package ar.com.norravex.android.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ar.com.norravex.android.util.Log;
import ar.com.norravex.services.LigaApplication;
import ar.com.norravex.servicios.dto.ComunicacionUsuario;

public class DBHelper{

	/**
	 * USUARIO_ID is the only appdata key that DBSQLiteManager.onUpgrade carries over. Every other
	 * row is dropped, and the FECHA_ACTUAL_* and VERSION_A/B keys are re-seeded with '1' and
	 * '1000000'.
	 */
	public static String USUARIO_ID_APPDATA = "USUARIO_ID";
	public static String FECHA_ACTUAL_A_APPDATA = "FECHA_ACTUAL_A";
	public static String FECHA_ACTUAL_B_APPDATA = "FECHA_ACTUAL_B";
	public static String FECHA_ACTUAL_BM_APPDATA = "FECHA_ACTUAL_BM";
	public static String VERSION_A_APPDATA = "VERSION_A_KEY";
	public static String VERSION_B_APPDATA = "VERSION_B_KEY";
	public static String VERSION_VIVOS_APPDATA = "VERSION_VIVOS_KEY";
	public static String TABLERO_APPDATA = "TABLERO_KEY";
	public static String TABLA_A_APPDATA = "TABLAA_KEY";
	public static String TABLA_B_APPDATA = "TABLAB_KEY";
	public static String TABLA_BM_APPDATA = "TABLABM_KEY";
	public static String GOLES_A_APPDATA = "GOLESA_KEY";
	public static String GOLES_B_APPDATA = "GOLESB_KEY";
	public static String GOLES_BM_APPDATA = "GOLESBM_KEY";
	public static String NEWS_APPDATA = "NEWS_KEY";
	public static String NEWS_LIGA_APPDATA = "NEWS_LIGA_KEY";
	public static String VIVOS_APPDATA = "VIVOS_KEY";
	public static String LAST_NEWS_APPDATA = "LAST_NEWS_KEY";
	public static String LAST_NEWS_LIGA_APPDATA = "LAST_NEWS_LIGA_KEY";
	public static String DESCESNSOS_A_APPDATA = "DESCENSOA_KEY";
	public static String DESCESNSOS_B_APPDATA = "DESCENSOB_KEY";
	public static String DESCESNSOS_BM_APPDATA = "DESCENSOBM_KEY";
	public static String COMUNICACION_ID = "COMM_ID_KEY";
	

	/**
	 * Fetched once when the class loads. getDB throws IllegalStateException if initializaDB has
	 * not run, so loading this class fails. If this handle is later closed, isDBReady returns
	 * false: reads then return null and writes are skipped.
	 */
	static SQLiteDatabase DB = DBSQLiteManager.getDB();
	
	/**
	 * Obtiene un dato por key. En caso de entrar en excepcion, retorna null
	 */
	private static String getAppData(String key){
		String rdo = null;
		Cursor c = null; 
		try{
			if(isDBReady()){
		    	// The key is bound as a parameter. Only the first returned row is read.
		    	c = DB.rawQuery("SELECT value FROM " + DBSQLiteManager.APPDATA_TABLE + " WHERE key = ?", new String[]{String.valueOf(key)});
		    	if (c.getCount() > 0){
		    		c.moveToFirst();
			    	rdo = c.getString(0);
			    }
			}
		}catch(Exception e){
			Log.e("Mytag", "Error en getAppData key: " + key, e);
		}finally{
			try{
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}catch(Exception e){
				Log.e("Mytag", "Error en DBHelper", e);
			}
		}
		return rdo;
	}
	
	/**
	 * Works as an upsert: the lookup in getAppData decides between INSERT and UPDATE.
	 * String.valueOf turns a null value into the text "null", so a later getAppData returns "null"
	 * rather than null.
	 */
	private static void setOrUpdateAppData(String key, String value){
		String usuario = getAppData(key);
		boolean isReady = isDBReady();
		try{
			if(isReady){
				if(usuario == null){
					DB.execSQL("INSERT INTO " +DBSQLiteManager.APPDATA_TABLE+ " (id, key, value) VALUES (null, ?, ?)", new Object[]{String.valueOf(key), String.valueOf(value)});
				}else{
					DB.execSQL("UPDATE " +DBSQLiteManager.APPDATA_TABLE+ " set value = ? WHERE key = ?", new Object[]{String.valueOf(value), String.valueOf(key)});
				}
			}
		}catch(Exception e){
			Log.e("Mytag", "Error en DBHelper", e);
		}
	}

	public static void agregarFecha(Integer fecha, String torneo, String json){
		if (isDBReady()) {
			try {
				// The round number is concatenated into the SQL. A null Integer becomes the
				// literal null, which breaks the NOT NULL column, so the error is logged and no
				// row is added.
				DB.execSQL("INSERT INTO " +DBSQLiteManager.FECHA_TABLE+ " (id, fecha, torneo, json) VALUES (null, " + fecha
						+ ", ?, ?)", new Object[]{String.valueOf(torneo), String.valueOf(json)});
			} catch (Exception e) {
				Log.e("Mytag", "Error en DBHelper", e);
			}
		}
	}
	
	/**
	 * En caso de no encontrar el json o ocurrir alguna excepcion, retorna null
	 */
	public static String getFecha(String fecha, String torneo){
		String rdo = null;
		Cursor c = null; 
		if (isDBReady()) {
			try{
		    	// new Integer parses the round number. A null or non-numeric value throws
		    	// NumberFormatException, which is caught below and makes the method return null.
		    	// For example, getFecha("5", "PRIMERA_A") matches rows with fecha = 5 and torneo
		    	// 'PRIMERA_A'.
		    	c = DB.rawQuery("SELECT id,json FROM " +DBSQLiteManager.FECHA_TABLE+ " WHERE fecha = " + new Integer(fecha) + " and torneo = ?", new String[]{String.valueOf(torneo)});
		    	if (c.getCount() > 0){
		    		c.moveToFirst();
		    		rdo = c.getString(c.getColumnIndex("json"));
		    		c.getString(c.getColumnIndex("id"));
			    }
			}catch(Exception e){
				Log.e("Mytag", "Error en DBHelper", e);
			}finally{
				try{
					if (c != null && !c.isClosed()) {
						c.close();
					}
				}catch(Exception e){
					Log.e("Mytag", "Error en DBHelper", e);
				}
			}
		}
		return rdo;
	}
	
	public static void actualizarFecha(String json, String torneo, String num){
		// Sin numero de fecha, se actualiza la fecha actual del torneo
		if(num == null){
			if("PRIMERA_A".equals(torneo))
				num = getAppData(FECHA_ACTUAL_A_APPDATA);
			else if("B_NACIONAL".equals(torneo))
				num = getAppData(FECHA_ACTUAL_B_APPDATA);
			else if("B_METROPOLITANO".equals(torneo))
				num = getAppData(FECHA_ACTUAL_BM_APPDATA);
		}
		
		try {
			if (isDBReady()) {
				// getFecha decides between insert and update. If num is null or not numeric,
				// getFecha returns null, and the Integer parse for the insert then throws; that
				// exception is logged below.
				String fecha = getFecha(num, torneo);
				if(fecha == null){
					agregarFecha(new Integer(num), torneo, json);
				}else{
					DB.execSQL("UPDATE " +DBSQLiteManager.FECHA_TABLE+ " set json = ? WHERE fecha = " + new Integer(num) + " and torneo = ?", new Object[]{String.valueOf(json), String.valueOf(torneo)});
				}
			}
		} catch (Exception e) {
			Log.e("Mytag", "Error en DBHelper", e);
		}
	}

	/**
	 * Obtiene la fecha actual
	 */
	public static String getFechaActual(String torneo){
		String fecha = null;
		if("PRIMERA_A".equals(torneo))
			fecha = getAppData(FECHA_ACTUAL_A_APPDATA);
		else if("B_NACIONAL".equals(torneo))
			fecha = getAppData(FECHA_ACTUAL_B_APPDATA);
		else if("B_METROPOLITANO".equals(torneo))
			fecha = getAppData(FECHA_ACTUAL_BM_APPDATA);
		
		String rdo = null;
		Cursor c = null; 
		if (isDBReady()) {
			try{
		    	c = DB.rawQuery("SELECT id,json FROM " +DBSQLiteManager.FECHA_TABLE+ " WHERE fecha = " + new Integer(fecha) + " and torneo = ?", new String[]{String.valueOf(torneo)});
		    	if (c.getCount() > 0){
		    		c.moveToFirst();
		    		rdo = c.getString(c.getColumnIndex("json"));
		    		c.getString(c.getColumnIndex("id"));
		    	}
			}catch(Exception e){
				Log.e("Mytag", "Error en DBHelper", e);
			}finally{
				try{
					if (c != null && !c.isClosed()) {
						c.close();
					}
				}catch(Exception e){
					Log.e("Mytag", "Error en DBHelper", e);
				}
			}
		}
		return rdo;
	}

	/**
	 * comm must not be null. The app's version code is compared to comm.getVersion() using the
	 * operator; an unknown operator never shows the message. Example: version 15, GREATER_THAN 10
	 * and id "7" with "6" saved: the method returns true and saves "7".
	 */
	public static boolean mostrarComunicacion(ComunicacionUsuario comm){
		boolean rt = false;
		String idSave = getAppData(COMUNICACION_ID);
		int version = LigaApplication.getInstance().getVersionCode();
		String operador= comm.getOperador();
		int versionComm = comm.getVersion();
		boolean mostrar = false;
		if("GREATER_THAN".equals(operador)){
			if(version > versionComm){
				mostrar = true;
			}
		}else if("LESS_THAN".equals(operador)){
			if(version < versionComm){
				mostrar = true;
			}
		}else if("EQUAL".equals(operador)){
			if(version == versionComm){
				mostrar = true;
			}
		}
		if(mostrar){
			// Saving the id means a second call with the same id returns false, so each
			// communication is shown at most once. A null id is never shown.
			if(comm.getId() != null && !comm.getId().equals(idSave)) {
				rt = true;
				setOrUpdateAppData(COMUNICACION_ID, comm.getId());
			}
		}
		return rt;
	}
	
	/**
	 * Agregar tabla por torneo
	 */
	public static void agregarTabla(String torneo, String json){
		if("PRIMERA_A".equals(torneo)){
			setOrUpdateAppData(TABLA_A_APPDATA, json);
		}else if("B_NACIONAL".equals(torneo)){
			setOrUpdateAppData(TABLA_B_APPDATA, json);
		}else if("B_METROPOLITANO".equals(torneo)){
			setOrUpdateAppData(TABLA_BM_APPDATA, json);
		}
	}
	
	public static String getTabla(String torneo){
		
		String retorno = null;
		if("PRIMERA_A".equals(torneo)){
			retorno = getAppData(TABLA_A_APPDATA);
		}else if("B_NACIONAL".equals(torneo)){
			retorno = getAppData(TABLA_B_APPDATA);
		}else if("B_METROPOLITANO".equals(torneo)){
			retorno = getAppData(TABLA_BM_APPDATA);
		}
		return retorno;
	}
	
	public static void agregarGoleadores(String torneo, String json){
		if("PRIMERA_A".equals(torneo)){
			setOrUpdateAppData(GOLES_A_APPDATA, json);
		}else if("B_NACIONAL".equals(torneo)){
			setOrUpdateAppData(GOLES_B_APPDATA, json);
		}else if("B_METROPOLITANO".equals(torneo)){
			setOrUpdateAppData(GOLES_BM_APPDATA, json);
		}
	}
	
	public static String getGoleadores(String torneo){
		
		String retorno = null;
		if("PRIMERA_A".equals(torneo)){
			retorno = getAppData(GOLES_A_APPDATA);
		}else if("B_NACIONAL".equals(torneo)){
			retorno = getAppData(GOLES_B_APPDATA);
		}else if("B_METROPOLITANO".equals(torneo)){
			retorno = getAppData(GOLES_BM_APPDATA);
		}
		return retorno;
	}
	
	/**
	 * Only PRIMERA_A and B_NACIONAL have version keys. B_METROPOLITANO is ignored here and gets
	 * null from getVersionTorneo.
	 */
	public static void setVersionTorneo(String torneo, String version){
		if("PRIMERA_A".equals(torneo)){
			setOrUpdateAppData(VERSION_A_APPDATA, version);
		}else if("B_NACIONAL".equals(torneo)){
			setOrUpdateAppData(VERSION_B_APPDATA, version);
		}
	}
	
	public static String getVersionTorneo(String torneo){
		String rdo = null;
		if("PRIMERA_A".equals(torneo)){
			rdo = getAppData(VERSION_A_APPDATA);
		}else if("B_NACIONAL".equals(torneo)){
			rdo = getAppData(VERSION_B_APPDATA);
		}
		return rdo;
	}
	
	public static void setVersionVivos(String version){
		setOrUpdateAppData(VERSION_VIVOS_APPDATA, version);
	}
	
	public static String getVersionVivos(){
		String rdo = getAppData(VERSION_VIVOS_APPDATA);
		return rdo;
	}
	
	public static void setNews(String nologgedUser){
		setOrUpdateAppData(NEWS_APPDATA, nologgedUser);
	}
	
	public static String getNews(){
		return getAppData(NEWS_APPDATA);
	}
	
	public static void setVivos(String nologgedUser){
		setOrUpdateAppData(VIVOS_APPDATA, nologgedUser);
	}
	
	public static String getVivos(){
		return getAppData(VIVOS_APPDATA);
	}
	
	public static void setLastTimeNews(String nologgedUser){
		setOrUpdateAppData(LAST_NEWS_APPDATA, nologgedUser);
	}
	
	public static void setLastTimeNewsLiga(String nologgedUser){
		setOrUpdateAppData(LAST_NEWS_LIGA_APPDATA, nologgedUser);
	}
	
	public static String getLastTimeNews(){
		return getAppData(LAST_NEWS_APPDATA);
	}
	
	public static String getLastTimeNewsLiga(){
		return getAppData(LAST_NEWS_LIGA_APPDATA);
	}
	
	public static void agregarDescensos(String torneo, String json){
		if("PRIMERA_A".equals(torneo)){
			setOrUpdateAppData(DESCESNSOS_A_APPDATA, json);
		}else if("B_NACIONAL".equals(torneo)){
			setOrUpdateAppData(DESCESNSOS_B_APPDATA, json);
		}else if("B_METROPOLITANO".equals(torneo)){
			setOrUpdateAppData(DESCESNSOS_BM_APPDATA, json);
		}
	}
	
	public static String getDescensos(String torneo){
		
		String retorno = null;
		if("PRIMERA_A".equals(torneo)){
			retorno = getAppData(DESCESNSOS_A_APPDATA);
		}else if("B_NACIONAL".equals(torneo)){
			retorno = getAppData(DESCESNSOS_B_APPDATA);
		}else if("B_METROPOLITANO".equals(torneo)){
			retorno = getAppData(DESCESNSOS_BM_APPDATA);
		}
		return retorno;
	}
	
	/**
	 * Takes the handle from DBSQLiteManager.getDB rather than from DB, so it throws
	 * IllegalStateException if the database was never initialized.
	 */
	public static void close(){
		SQLiteDatabase fuchiDB = DBSQLiteManager.getDB();
		if(fuchiDB != null && fuchiDB.isOpen()){
			fuchiDB.close();
		}
	}
	
	private static boolean isDBReady(){
		// Returns false while this thread or another one holds the database lock. Calls made
		// during that time read null or write nothing, with no error.
		return DB != null && DB.isOpen() && !DB.isDbLockedByCurrentThread() && !DB.isDbLockedByOtherThreads();
	}
	
	/**
	 * Returns the stored text unparsed: '1' right after creation or an upgrade, or null for an
	 * unknown code.
	 */
	public static String getNumeroFecha(String tipoTorneo){
		String num = null;
		if("PRIMERA_A".equals(tipoTorneo))
			num = getAppData(FECHA_ACTUAL_A_APPDATA);
		else if("B_NACIONAL".equals(tipoTorneo))
			num = getAppData(FECHA_ACTUAL_B_APPDATA);
		else if("B_METROPOLITANO".equals(tipoTorneo))
			num = getAppData(FECHA_ACTUAL_BM_APPDATA);
		return num;
	}
	
	/**
	 * getFechaActual and actualizarFecha parse this value as an integer, so a non-numeric value
	 * makes their queries fail and return or write nothing.
	 */
	public static void setOrUpdateFechaActual(String torneo, String value){
		if("PRIMERA_A".equals(torneo)){
			setOrUpdateAppData(FECHA_ACTUAL_A_APPDATA, value);
		}else if("B_NACIONAL".equals(torneo)){
			setOrUpdateAppData(FECHA_ACTUAL_B_APPDATA, value);
		}else if("B_METROPOLITANO".equals(torneo)){
			setOrUpdateAppData(FECHA_ACTUAL_BM_APPDATA, value);
		}
	}
	
	
	
}
