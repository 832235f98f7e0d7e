package ar.com.norravex.android.sql;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ar.com.norravex.android.util.Log;

/**
 * DB local para guardar la informacion requerida por la aplicacion.
 */
public class DBSQLiteManager extends SQLiteOpenHelper{

	public static final String FECHA_TABLE = "fecha";
	public static final String APPDATA_TABLE = "appdata";
	
	private static Context context;
	private static DBSQLiteManager instance;
	
	String sqlCreateFechas = "CREATE TABLE " + FECHA_TABLE + " (id INTEGER PRIMARY KEY autoincrement, fecha INTEGER not null, torneo TEXT not null, json TEXT not null)";
	/**
	 * key is not unique. DBHelper.setOrUpdateAppData keeps one row per key by reading before it
	 * writes.
	 */
	String sqlCreateAppData = "CREATE TABLE " + APPDATA_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT not null, value TEXT not null)";
	
	public DBSQLiteManager(Context contexto, String nombre,	SQLiteDatabase.CursorFactory factory, int version){
		super(contexto, nombre, factory, version);		
	}

	/**
	 * The database version is the app versionCode, so every app update with a higher code runs
	 * onUpgrade. If the package lookup fails, the version stays 0, and SQLiteOpenHelper rejects
	 * versions below 1 with IllegalArgumentException.
	 */
	private static DBSQLiteManager getInstance() {
		if (instance == null) {
			int versionCode = 0;
			try {
				versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("Mytag", "Error al obtener la version", e);
			}
			instance = new DBSQLiteManager(context, "data", null, versionCode);
		}
		return instance;
	}
	
	/**
	 * Obtiene el DB; falla si no se inicializo con initializaDB
	 */
	protected static SQLiteDatabase getDB(){
		if(instance == null){
			throw new IllegalStateException("No se ha inicializado la DB correctamente. Debe correr el metodo initializaDB");
		}
		return getInstance().getWritableDatabase();
	}
	
	/**
	 * Inicializa la DB con el contexto dado; falla si ya estaba inicializada.
	 */
	public static void initializaDB(Context _context){
		// Throws only when both instance and context are set. The first call must set context
		// before getInstance, which needs it.
		if(instance != null && context != null){
			throw new IllegalStateException("El DBSQLiteManager ya se ha inicializado");
		}
		context = _context;
		// This only builds the helper. The file is opened, and onCreate or onUpgrade run, on the
		// first getWritableDatabase call.
		getInstance();
	}
	
	public static void finalizar(){
		SQLiteDatabase db = getDB();
		if(db != null){
			if(db.isOpen()){
				db.close();
			}
		}
	}
	
    @Override
    public void onCreate(SQLiteDatabase db) {
    	Log.d("Mytag", String.valueOf("Se ejecuta el onCreate de DBSQLiteManager"));
    	
    	//Crear las tablas
        db.execSQL(sqlCreateFechas);
        db.execSQL(sqlCreateAppData);
        
        //Crear otros datos que son necesarios
        crearFechas(db);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int versionAnterior, int versionNueva) {
    	Log.d("Mytag", String.valueOf("Se ejecuta el onUpdate de DBSQLiteManager version: " + versionNueva));
    	
    	//Elimino la tabla fecha independientemente
    	db.execSQL(deleteTable(FECHA_TABLE));
    	
    	//En caso de tener el usuario guardado, lo mantengo
    	String usuario = null;
		// The user id is read before appdata is dropped, because it is the only appdata value
		// carried across an upgrade. Everything else is lost, including the stored communication
		// id, and the defaults from crearFechas are written again.
		Cursor c = db.rawQuery("SELECT value FROM " + DBSQLiteManager.APPDATA_TABLE + " WHERE key ='" + DBHelper.USUARIO_ID_APPDATA +"'", null);
		if (c.getCount() > 0){
			c.moveToFirst();
			usuario = c.getString(0);
		}
    	
		//Elimino tabla y creo de nuevo
		db.execSQL(deleteTable(APPDATA_TABLE));
    	db.execSQL(sqlCreateAppData);
    	db.execSQL(sqlCreateFechas);
    	
    	if(usuario != null){
    		db.execSQL("INSERT INTO " + DBSQLiteManager.APPDATA_TABLE+ " (id, key, value) VALUES (null, ?, ?)", new Object[]{String.valueOf(DBHelper.USUARIO_ID_APPDATA), usuario});
    	}
    	
    	//Valores iniciales de appdata
    	crearFechas(db);
    }

    /**
     * Genera sql para eliminar una tabla
     */
	private static String deleteTable(String tableName) {
		return "DROP TABLE IF EXISTS " + tableName;
	}
	
	/**
	 * Crea en appdata los valores iniciales de fecha actual y version de los torneos
	 */
	private void crearFechas(SQLiteDatabase db) {
		// Runs on both create and upgrade, right after appdata is created empty, so these plain
		// inserts cannot duplicate keys. Only the A and B tournaments get a version row, matching
		// DBHelper.setVersionTorneo.
		db.execSQL("INSERT INTO " + DBSQLiteManager.APPDATA_TABLE+ " (id, key, value) VALUES (null,'" + DBHelper.FECHA_ACTUAL_A_APPDATA + "','1')");
		db.execSQL("INSERT INTO " + DBSQLiteManager.APPDATA_TABLE+ " (id, key, value) VALUES (null,'" + DBHelper.FECHA_ACTUAL_B_APPDATA + "','1')");
		db.execSQL("INSERT INTO " + DBSQLiteManager.APPDATA_TABLE+ " (id, key, value) VALUES (null,'" + DBHelper.FECHA_ACTUAL_BM_APPDATA + "','1')");
    	db.execSQL("INSERT INTO " + DBSQLiteManager.APPDATA_TABLE+ " (id, key, value) VALUES (null,'" + DBHelper.VERSION_A_APPDATA + "','1000000')");
    	db.execSQL("INSERT INTO " + DBSQLiteManager.APPDATA_TABLE+ " (id, key, value) VALUES (null,'" + DBHelper.VERSION_B_APPDATA + "','1000000')");
	}
      
}
