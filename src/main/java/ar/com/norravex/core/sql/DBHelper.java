/*
 * Caches the app's data in a local SQLite database through one enum instance that gets its
 * connection lazily from DBSQLiteManager. Most values are JSON strings. They live either in the
 * generic key/value table appdata, under keys built from the constants below plus tournament, date
 * or id suffixes, or in their own tables (fecha, partido, survey, campania, videos, plantel).
 * Setters usually read the current row first and then choose INSERT or UPDATE. Most operations
 * check isDBReady and catch exceptions, so callers get null, "" or an empty list instead of an
 * error. Team and tournament preference changes also clear caches in Liga and subscribe or
 * unsubscribe the matching topic there.
 */
package ar.com.norravex.core.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import ar.com.norravex.RequestsLiga;
import ar.com.norravex.configuracion.Configuracion;
import ar.com.norravex.core.Liga;
import ar.com.norravex.servicios.dto.Setup;
import ar.com.norravex.util.GsonUtils;
import ar.com.norravex.util.StringUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum  DBHelper {

    /**
     * The single shared instance; as an enum constant it is created once when the class is first
     * used, and every caller goes through it.
     */
    INSTANCE;

    /**
     * Base keys for rows in the appdata table; several are prefixes that callers extend with a
     * tournament name, date number or id.
     */
    public static String NEWS_APPDATA = "NEWS_KEY";
    /**
     * Prefix completed with the tournament name, so tournament "Apertura" stores its current date
     * number under "NUMERO_FECHA_ACTUAL_Apertura".
     */
    public static String NUMERO_FECHA_ACTUAL_APPDATA = "NUMERO_FECHA_ACTUAL_";
    public static String PASES_APPDATA = "PASES_KEY";
    public static String CONFIGURACION_APPDATA = "CONFIGURACION_APPDATA";
    public static String EQUIPOS_CONFIGURACION_VERSION_APPDATA = "EQUIPOS_CONFIGURACION_VERSION_APPDATA";
    public static String APPLICATION_SETUP_APPDATA = "APPLICATION_SETUP_APPDATA";
    public static String ENCUENTROS_APPDATA = "ENCUENTROS_APPDATA";
    public static String IAB_PROMO_APPDATA = "IAB_PROMO";
    /**
     * Appended after every team name in getEquiposFavoritosString, so the joined string ends with
     * this separator.
     */
    public static String SEPARADOR_EQUIPO_NOTIFICACION = "-";

    /**
     * Stays null until the first getDB call, which fills it from DBSQLiteManager.getInstance().
     */
    private DBSQLiteManager DBManager;

    /**
     * Returns the manager's database, or null if obtaining it throws; the exception is reported to
     * Crashlytics, and callers detect the null through isDBReady.
     */
    private SQLiteDatabase getDB() {
        if (DBManager == null) {
            DBManager = DBSQLiteManager.getInstance();
        }
        try {
            return DBManager.getDB();
        } catch (Exception e ) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }


    /**
     * Obtener datos de la fecha. El parametro fecha es opcional, si no se pasa se toma la obtenida de SQLite
     */
    public String getResultadoFixture(Integer fecha, String nombreTorneo) {
        String jsonFecha = null;
        // A null date falls back to getNumeroFecha, which yields 1 when no current date is stored.
        if (fecha == null) {
            fecha = getNumeroFecha(nombreTorneo);
        }
        Cursor c = null;
        if (isDBReady()) {
            try {
                // Only the first matching row is read; the date number goes into the SQL text
                // while the tournament name is bound as a parameter.
                c = getDB().rawQuery("SELECT id,json FROM fecha WHERE fecha = " + fecha + " and torneo = ?", new String[]{nombreTorneo});
                // Si hay algún registro
                if (c.getCount() > 0) {
                    // Nos posicionamos en el primer registro
                    c.moveToFirst();
                    jsonFecha = c.getString(c.getColumnIndex("json"));
                    c.getString(c.getColumnIndex("id"));
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            } finally {
                try {
                    if (c != null && !c.isClosed()) {
                        c.close();
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }

        // Null when the database is not ready, no row matches, or the query failed.
        return jsonFecha;
    }

    public void actualizarFecha(String resultadoFixture, String nombreTorneo, Integer fecha) {
        // Unlike getResultadoFixture, this reads the raw stored integer, which is 0 when nothing
        // is stored; with no current date saved, the JSON is filed under date 0.
        if (fecha == null) {
            fecha = getAppDataInteger(NUMERO_FECHA_ACTUAL_APPDATA + nombreTorneo);
        }

        try {
            if (isDBReady()) {
                // A null read result means no row yet, so a new row is inserted; otherwise the
                // existing row for this date and tournament is overwritten.
                if (getResultadoFixture(fecha, nombreTorneo) == null) {
                    agregarFecha(fecha, nombreTorneo, resultadoFixture);
                } else {
                    getDB().execSQL("UPDATE fecha set json = ? WHERE fecha = " + fecha + " and torneo = ?", new Object[]{resultadoFixture, nombreTorneo});
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public String getResultadoPorTorneoYTipoRequest(String torneo, RequestsLiga requestsLiga) {
        // Key is the enum value's text, an underscore and the tournament, so the same pair always
        // maps to the same appdata row.
        return getAppData(requestsLiga.toString() + "_" + torneo);
    }

    public void setOrUpdateResultadoPorTorneoYtipoRequest(String torneo, RequestsLiga requestsLiga, String resultado) {
        // String concatenation calls toString on the enum implicitly, producing the same key that
        // getResultadoPorTorneoYTipoRequest reads.
        setOrUpdateAppData(requestsLiga + "_" + torneo, resultado);
    }

    public String getConfiguracionJSON() {
        return getAppData(CONFIGURACION_APPDATA);
    }

    public void setConfiguracion(String configuracion) {
        // Empty or null input is ignored, so the stored configuration is kept rather than cleared.
        if (StringUtils.isNotEmpty(configuracion)) {
            setOrUpdateAppData(CONFIGURACION_APPDATA, configuracion);
        }
    }

    /**
     * Parses the stored setup JSON with a fresh Gson; returns null when nothing is stored, the
     * text is empty, or parsing throws.
     */
    public Setup getSetup() {
        Setup setup = null;
        try {

            String configuracion = getAppData(APPLICATION_SETUP_APPDATA);
            if (StringUtils.isNotEmpty(configuracion)) {
                Gson gson = GsonUtils.newInstance();
                setup = gson.fromJson(configuracion, Setup.class);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return setup;
    }

    public void setSetup(String configuracion) {
        if (StringUtils.isNotEmpty(configuracion)) {
            setOrUpdateAppData(APPLICATION_SETUP_APPDATA, configuracion);
        }
    }

    public Integer getConfiguracionVersion() {
        // Returns 0 when no version is stored.
        return getAppDataInteger(EQUIPOS_CONFIGURACION_VERSION_APPDATA);
    }

    public void setConfiguracionVersion(Integer version) {
        // Only positive versions are written; null, 0 or negative values leave the stored version
        // unchanged.
        if (version != null && version > 0) {
            setOrUpdateAppData(EQUIPOS_CONFIGURACION_VERSION_APPDATA, version);
        }
    }

    public int getNumeroFecha(String nombreTorneo) {
        // A stored value that is not an integer makes Integer.valueOf throw NumberFormatException,
        // which this method does not catch.
        Integer numeroFecha = getAppDataInteger(NUMERO_FECHA_ACTUAL_APPDATA + nombreTorneo);
        // Zero covers both "nothing stored" and a stored 0; either way the first date, 1, is used.
        if (numeroFecha == 0) {
            numeroFecha = 1;
        }
        return  numeroFecha;
    }

    public void setOrUpdateNumeroFechaActual(String nombreTorneo, Integer numeroFecha) {
        setOrUpdateAppData(NUMERO_FECHA_ACTUAL_APPDATA + nombreTorneo, String.valueOf(numeroFecha));
    }

    /**
     * Writes the same JSON under two keys: one with the tournament and one without it.
     */
    public void setNews(String json, int numeroFecha, String nombreTorneo) {
        // Guardo la noticia del torneo
        if (StringUtils.isNotEmpty(nombreTorneo)) {
            // Key shape is "NEWS_KEY_" + tournament + "_" + date, for example
            // "NEWS_KEY_Apertura_5".
            setOrUpdateAppData(NEWS_APPDATA + "_" + nombreTorneo + "_" + numeroFecha, json);
        }
        // Guardo la noticia sin torneo
        setOrUpdateAppData(NEWS_APPDATA + "_" + numeroFecha, json);
    }

    public String getNews(int fecha, String nombreTorneo) {
        // A null or empty tournament reads the shared per-date key that setNews always writes.
        if (StringUtils.isNotEmpty(nombreTorneo)) {
            return getAppData(NEWS_APPDATA + "_" + nombreTorneo + "_" + fecha);
        } else {
            return getAppData(NEWS_APPDATA + "_" + fecha);
        }
    }

    public void setEncuentros(String idTorneo, String json) {
        // One appdata row per tournament id, under "ENCUENTROS_APPDATA_" followed by the id.
        setOrUpdateAppData(ENCUENTROS_APPDATA + "_"+idTorneo, json);
    }

    public String getEncuentros(String idTorneo) {
        return getAppData(ENCUENTROS_APPDATA + "_"+idTorneo);
    }

    public void setPases(String json) {
        setOrUpdateAppData(PASES_APPDATA, json);
    }

    public String getPases() {
        return getAppData(PASES_APPDATA);
    }

    /**
     * The in-app billing promo label that FCMClient reports, or null when none is stored.
     */
    public String getIabPromo() {
        return getAppData(IAB_PROMO_APPDATA);
    }

    /**
     * Upserts the survey JSON; getSurvey returns "" when no row exists, which selects the INSERT
     * branch.
     */
    public void setSurvey(String survey, String json) {

        String jsonResult = getSurvey(survey);

        // The lookup above runs before this readiness check; it also checks readiness itself and
        // returns "" when the database is not ready.
        if (isDBReady()) {
            try {
                if (StringUtils.isNotEmpty(jsonResult)) {
                    // Replaces only the JSON column; the voted flag and chosen option stay as they
                    // were.
                    getDB().execSQL("UPDATE survey set json =? WHERE survey=?", new Object[]{json, survey});
                } else {
                    getDB().execSQL("INSERT INTO survey (id, survey, json) VALUES (null, ?, ?)", new Object[]{survey, json});
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Marks a survey as voted with the chosen option, creating the row with its JSON when none
     * exists yet.
     */
    public void setSurveyVoted(String survey, String option, String json) {

        String jsonResult = getSurvey(survey);

        if (isDBReady()) {
            try {
                if (StringUtils.isNotEmpty(jsonResult)) {
                    // On an existing row the json argument is not written; only voted and option
                    // change.
                    getDB().execSQL("UPDATE survey set voted=1, option=? WHERE survey=?", new Object[]{option, survey});
                } else {
                    getDB().execSQL("INSERT INTO survey (id, survey, json, voted, option) VALUES (null, ?, ?, 1, ?)", new Object[]{survey, json, option});
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Returns "" rather than null when the database is not ready, no row matches, or the query
     * fails; the setters above rely on this with isNotEmpty.
     */
    public String getSurvey(String survey) {
        String jsonResult = "";
        if (isDBReady()) {
            // try-with-resources closes the cursor even when reading throws.
            try (Cursor c = getDB().rawQuery("SELECT json FROM survey WHERE survey = ?", new String[]{survey})) {
                // Si hay algún registro
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    jsonResult = c.getString(0);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return jsonResult;
    }

    /**
     * Same lookup as getSurvey but limited to rows flagged voted=1, so an unvoted survey yields
     * "".
     */
    public String getSurveyVoted(String survey) {
        String jsonResult = "";
        if (isDBReady()) {
            try (Cursor c = getDB().rawQuery("SELECT json FROM survey WHERE survey = ? AND voted=1", new String[]{survey})) {
              // Si hay algún registro
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    jsonResult = c.getString(0);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return jsonResult;
    }

    /**
     * Returns the stored option of a voted survey, or "" when the survey is not voted or missing.
     */
    public String getSurveyOptionVoted(String survey) {
        String jsonResult = "";
        if (isDBReady()) {
            try (Cursor c = getDB().rawQuery("SELECT option FROM survey WHERE survey = ? AND voted=1", new String[]{survey})) {
                // Si hay algún registro
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    jsonResult = c.getString(0);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return jsonResult;
    }

    /**
     * True only when a voted row exists and its json column is non-empty; a voted row with empty
     * JSON counts as not voted.
     */
    public boolean isVotedSurvey(String survey) {
        String jsonResult = "";
        if (isDBReady()) {
            jsonResult = getSurveyVoted(survey);
        }
        return StringUtils.isNotEmpty(jsonResult);
    }

    /**
     * Ready means the connection exists, is open and is not locked by this or another thread; each
     * check calls getDB again, and any exception counts as not ready.
     */
    private boolean isDBReady() {
        try {
            if (getDB() != null) {
                return getDB().isOpen() && !getDB().isDbLockedByCurrentThread()  && !getDB().isDbLockedByOtherThreads();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }


    /**
     * Missing or empty values become 0; non-numeric text makes Integer.valueOf throw, which
     * propagates to the caller.
     */
    private Integer getAppDataInteger(String key) {
        String value = getAppData(key);
        Integer i = 0;
        if (value != null && value.length() > 0) {
            i = Integer.valueOf(value);
        }
        return i;
    }


    /**
     * Returns the value column of the first row with this key, or null when there is no row or the
     * database is not ready.
     */
    private String getAppData(String key) {
        String value = null;
        Cursor c = null;
        try {
            if (isDBReady()) {
                SQLiteDatabase db = getDB();
                // Re-checks the connection just before querying, because isDBReady and this line
                // fetch the database separately.
                if (db != null && db.isOpen()) {
                    c = db.rawQuery("SELECT value FROM appdata WHERE key = ?", new String[]{key});
                    // Si hay algún registro
                    if (c.getCount() > 0) {
                        c.moveToFirst();
                        value = c.getString(0);
                    } else {
                        value = null;
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return value;
    }

    /**
     * Stores the integer as its decimal text, for example 7 becomes "7".
     */
    private void setOrUpdateAppData(String key, Integer value) {
        setOrUpdateAppData(key, String.valueOf(value));
    }

    /**
     * Upserts one appdata row: reads the key first, then inserts when absent or updates when
     * present.
     */
    private void setOrUpdateAppData(String key, String value) {
        String v = getAppData(key);
        try {
            if (isDBReady()) {
                // A null or empty key or value writes nothing, so this path cannot clear a stored
                // value; setOrUpdateAppData("X", "") leaves the old "X" value in place.
                if (StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(value)) {
                    if (v == null) {
                        getDB().execSQL("INSERT INTO appdata (id, key, value) VALUES (null, ?, ?)", new Object[]{key, value});
                    } else {
                        getDB().execSQL("UPDATE appdata set value= ? WHERE key = ?", new Object[]{value, key});
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Inserts a new date row; actualizarFecha calls it only after finding no existing row for the
     * date and tournament.
     */
    private void agregarFecha(Integer fecha, String torneo, String json) {
        if (isDBReady()) {
            try {
                getDB().execSQL("INSERT INTO fecha (id, fecha, torneo, json) VALUES (null, " + fecha + ", ?, ?)", new Object[]{torneo, json});
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    public String getPartido(Integer idEncuentro) {
        String jsonPartido = null;
        Cursor c = null;
        // A null id returns null without querying.
        if (isDBReady() && idEncuentro != null) {
            try {
                c = getDB().rawQuery("SELECT json FROM partido WHERE idpartido = " + idEncuentro, null);
                // Si hay algún registro
                if (c.getCount() > 0) {
                    // Nos posicionamos en el primer registro
                    c.moveToFirst();
                    jsonPartido = c.getString(c.getColumnIndex("json"));
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            } finally {
                try {
                    if (c != null && !c.isClosed()) {
                        c.close();
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
        return jsonPartido;
    }

    /**
     * Upserts the match JSON by idpartido; the lookup runs first, and a null id skips the write.
     */
    public void setOrUpdatePartido(Integer idEncuentro, String resultadoPartido) {
        String jsonPartido = getPartido(idEncuentro);
        if (isDBReady() && idEncuentro != null) {
            try {
                // A null lookup, meaning no row, a failed read or a stored null, selects INSERT;
                // anything else updates the existing row.
                if (jsonPartido == null) {
                    getDB().execSQL("INSERT INTO partido (id, idpartido, json) VALUES (null, " + idEncuentro + ", ?)", new Object[]{resultadoPartido});
                } else {
                    getDB().execSQL("UPDATE partido set json= ? WHERE idpartido = " + idEncuentro, new Object[]{resultadoPartido});
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }


    /**
     * Upserts the campania JSON for a team: getCampania decides between INSERT and UPDATE.
     */
    public void setOrUpdateCampania(String equipo, String campania) {
        String json = getCampania(equipo);
        if (isDBReady()) {
            try {
                if (json == null) {
                    getDB().execSQL("INSERT INTO campania (id, equipo, json) VALUES (null, ?, ?)", new Object[]{equipo, campania});
                } else {
                    getDB().execSQL("UPDATE campania set json= ? WHERE equipo = ?", new Object[]{campania, equipo});
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }


    /**
     * Same upsert pattern on the videos table; the second argument is stored in its json column.
     */
    public void setOrUpdateVideos(String equipo, String campania) {
        String json = getVideos(equipo);
        if (isDBReady()) {
            try {
                if (json == null) {
                    getDB().execSQL("INSERT INTO videos (id, equipo, json) VALUES (null, ?, ?)", new Object[]{equipo, campania});
                } else {
                    getDB().execSQL("UPDATE videos set json= ? WHERE equipo = ?", new Object[]{campania, equipo});
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Returns the json of the first campania row for the team, or null when none is found or the
     * database is not ready.
     */
    public String getCampania(String equipo) {
        String jsonCampania = null;
        Cursor c = null;
        if (isDBReady()) {
            try {
                c = getDB().rawQuery("SELECT json FROM campania WHERE equipo = ?", new String[]{equipo});
                // Si hay algún registro
                if (c.getCount() > 0) {
                    // Nos posicionamos en el primer registro
                    c.moveToFirst();
                    jsonCampania = c.getString(c.getColumnIndex("json"));
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            } finally {
                try {
                    if (c != null && !c.isClosed()) {
                        c.close();
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
        return jsonCampania;
    }

    /**
     * Returns the json of the first videos row for the team, or null when none is found or the
     * database is not ready.
     */
    public String getVideos(String equipo) {
        String jsonVideos = null;
        Cursor c = null;
        if (isDBReady()) {
            try {
                c = getDB().rawQuery("SELECT json FROM videos WHERE equipo = ?", new String[]{equipo});
                // Si hay algún registro
                if (c.getCount() > 0) {
                    // Nos posicionamos en el primer registro
                    c.moveToFirst();
                    jsonVideos = c.getString(c.getColumnIndex("json"));
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            } finally {
                try {
                    if (c != null && !c.isClosed()) {
                        c.close();
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
        return jsonVideos;
    }

    /**
     * Always inserts, with no prior lookup, so whether a repeat call adds a row or fails depends
     * on the table's constraints; any failure is only reported.
     */
    public void setPlantel(String equipo, String plantel) {
        if (isDBReady()) {
            try {
                getDB().execSQL("INSERT INTO plantel (id, equipo, json) VALUES (null, ?, ?)", new Object[]{equipo, plantel});
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Reads the json of the first plantel row the query returns for the team, or null.
     */
    public String getPlantel(String equipo) {
        String jsonPlantel = null;
        Cursor c = null;
        if (isDBReady()) {
            try {
                c = getDB().rawQuery("SELECT json FROM plantel WHERE equipo = ?", new String[]{equipo});
                // Si hay algún registro
                if (c.getCount() > 0) {
                    // Nos posicionamos en el primer registro
                    c.moveToFirst();
                    jsonPlantel = c.getString(c.getColumnIndex("json"));
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            } finally {
                try {
                    if (c != null && !c.isClosed()) {
                        c.close();
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
        return jsonPlantel;
    }

    /**
     * Turns on notifications for a team: tries INSERT, and when that raises
     * SQLiteConstraintException it updates the existing row's notificar flag.
     */
    public void setEquipoNotificacion(String equipo) {
        if (isDBReady()) {
            try {
                Log.i("SQL", "INSERT " + equipo);
                getDB().execSQL("INSERT INTO equipos_configuracion (id, equipo, notificar) VALUES (null, ?, 1)", new Object[]{equipo});
            } catch (SQLiteConstraintException ex) {
                try {
                    Log.i("SQL", "UPDATE " + equipo);
                    getDB().execSQL("UPDATE equipos_configuracion SET notificar = 1 WHERE equipo = ?", new Object[]{equipo});
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
            catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // Clears Liga's cached notifiable teams so they are reloaded with the new flag; this
            // happens only when the database was ready.
            Liga.getInstance().clearEquiposNotificables();
        }
        // The topic subscription runs even when the database was not ready and nothing was stored.
        Liga.getInstance().subscribe(equipo);
    }

    /**
     * Marks a team as favourite with the same insert, then update-on-constraint pattern, then
     * clears Liga's favourites cache and reloads the drawer.
     */
    public void setEquipoFavorito(String equipo) {
        if (isDBReady()) {
            try {
                Log.i("SQL", "INSERT     " + equipo);
                getDB().execSQL("INSERT INTO equipos_configuracion (id, equipo, isfavorito) VALUES (null, ?, 1)", new Object[]{equipo});
            } catch (SQLiteConstraintException ex) {
                try {
                    Log.i("SQL", "UPDATE " + equipo);
                    getDB().execSQL("UPDATE equipos_configuracion SET isfavorito = 1  WHERE equipo = ?", new Object[]{equipo});
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
            catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            Liga.getInstance().clearEquiposFavoritos();
            Liga.getInstance().recargarDrawer();
        }
    }

    public void setTorneoNotificacion(String torneo) {
        // Writes only when Liga does not already report the tournament as notifiable; INSERT OR
        // REPLACE replaces any conflicting row instead of failing.
        if (!Liga.getInstance().isTorneoNotificable((torneo)) && isDBReady()) {
            try {
                getDB().execSQL("INSERT OR REPLACE INTO torneos_configuracion (id, torneo, notificar) VALUES (null, ?, 1)", new Object[]{torneo});
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            Liga.getInstance().clearTorneosNotificables();
        }
        // Subscribes to the tournament topic whether or not a row was written.
        Liga.getInstance().subscribe(torneo);
    }

    /**
     * Clears the tournament's notify flag and the notifiable cache, then unsubscribes from its
     * topic even if the database was not ready.
     */
    public void removeTorneoNotificacion(String torneo) {
        if (isDBReady()) {
            try {
                getDB().execSQL("UPDATE torneos_configuracion set notificar = 0 WHERE torneo = ?", new Object[]{torneo});
                Liga.getInstance().clearTorneosNotificables();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            Liga.getInstance().clearTorneosNotificables();
        }
        Liga.getInstance().unsubscribe(torneo);
    }

    /**
     * Clears the team's notify flag; the cache is cleared only if the update succeeded, and the
     * unsubscribe always runs.
     */
    public void removeEquipoNotificacion(String equipo) {
        String topicEquipo = equipo;
        if (isDBReady()) {
            try {
                getDB().execSQL("UPDATE equipos_configuracion set notificar = 0 WHERE equipo = ?", new Object[]{equipo});
                Liga.getInstance().clearEquiposNotificables();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        Liga.getInstance().unsubscribe(topicEquipo);
    }

    /**
     * Clears the favourite flag and reloads the drawer; nothing runs when the database is not
     * ready.
     */
    public void removeEquipoFavorito(String equipo) {
       if (isDBReady()) {
            try {
                getDB().execSQL("UPDATE equipos_configuracion set isfavorito = 0 WHERE equipo = ?", new Object[]{equipo});
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            Liga.getInstance().recargarDrawer();
        }
    }

    /**
     * Joins favourite teams, each followed by the separator, so teams A and B give "A-B-" and no
     * favourites give "".
     */
    public String getEquiposFavoritosString() {
        StringBuilder sb = new StringBuilder();
        for (String equipo : getEquiposFavoritos()) {
            sb.append(equipo);
            sb.append(SEPARADOR_EQUIPO_NOTIFICACION);
        }
        return sb.toString();
    }

    /**
     * Collects every team with isfavorito = 1; moveToNext starts before the first row, so the loop
     * visits each row once.
     */
    public List<String> getEquiposFavoritos() {
        List<String> result = new ArrayList<>();
        if (isDBReady()) {
            Cursor c = null;
            try {
                SQLiteDatabase db = getDB();
                if (db != null && db.isOpen()) {
                    c = db.rawQuery("SELECT equipo FROM equipos_configuracion WHERE isfavorito = 1", null);

                    // Si hay algún registro
                    if (c.getCount() > 0) {
                        // Recorremos todos los registros
                        while (c.moveToNext()) {
                            result.add(c.getString(c.getColumnIndex("equipo")));
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (c != null && !c.isClosed()) {
                        c.close();
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
        return result;
    }

    /**
     * Same scan as getEquiposFavoritos but for teams with notificar = 1.
     */
    public List<String> getEquiposNotificacionList() {
        List<String> result = new ArrayList<>();
        if (isDBReady()) {
            Cursor c = null;
            try {
                SQLiteDatabase db = getDB();
                if (db != null && db.isOpen()) {
                    c = db.rawQuery("SELECT equipo FROM equipos_configuracion WHERE notificar = 1", null);

                    // Si hay algún registro
                    if (c.getCount() > 0) {
                        // Recorremos todos los registros
                        while (c.moveToNext()) {
                            result.add(c.getString(c.getColumnIndex("equipo")));
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (c != null && !c.isClosed()) {
                        c.close();
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
        return result;
    }

    /**
     * Lists every tournament whose notificar flag is 1; returns an empty list when the database is
     * not ready or the query fails.
     */
    public List<String> getTorneosNotificables() {
        List<String> torneos = new ArrayList();
        if (isDBReady()) {
            Cursor c = null;
            try {
                c = getDB().rawQuery("SELECT torneo FROM torneos_configuracion WHERE notificar = 1", null);
                // Si hay algún registro
                if (c.getCount() > 0) {
                    // Recorremos todos los registros
                    while (c.moveToNext()) {
                        torneos.add(c.getString(c.getColumnIndex("torneo")));
                    }
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            } finally {
                try {
                    if (c != null && !c.isClosed()) {
                        c.close();
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
        return torneos;
    }

    /**
     * Builds a JSON dump with two entries: the parsed stored configuration and the setup from
     * getSetup.
     */
    public String getConfig() {
        Map<String, Object> map = new HashMap();
        Gson gson = GsonUtils.newInstance();
        Configuracion config = gson.fromJson(getConfiguracionJSON(), Configuracion.class);
        Setup setup = getSetup();
        map.put("####CONFIGURACION", config);
        map.put("####SETUP", setup);
        return GsonUtils.newInstance().toJson(map, Map.class);
    }

    /**
     * Closes the shared connection if it is open.
     */
    public void finalizar() {
        SQLiteDatabase db = getDB();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Reports the database file size in megabytes from the file length in bytes; 3145728 bytes
     * divide by 1024 twice to give "3.0MB".
     */
    public String getDBSize() {
        SQLiteDatabase db = getDB();
        File file = new File(db.getPath());
        double length = file.length();
        // A zero length, which File.length also returns for a missing file, gives this text
        // instead of a size.
        if (length > 0) {
            length = length / 1024d / 1024d;
            return length + "MB";
        } else {
            return "Tamaño DB = 0 (raro)";
        }
    }


}
