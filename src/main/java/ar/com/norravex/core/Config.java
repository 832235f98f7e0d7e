/*
 * Keeps the app's remote configuration in a process-wide singleton and answers lookups about
 * tournaments, teams, countries, menus and social feeds. init fetches the setup and compares its
 * config version with the one stored in DBHelper. When the version differs, or Liga reports an
 * upgrade, it downloads and persists a new Configuracion; otherwise it falls back to the cached
 * JSON or the bundled config.json asset. load indexes tournaments and teams into maps, sets ready,
 * and then builds search suggestions and forces major tournaments on in a second AsyncExecution.
 * Most getters check ready first and return a fallback (null, an empty collection or the input
 * code) until a load has succeeded.
 */
package ar.com.norravex.core;

import android.util.Log;

import ar.com.norravex.configuracion.BookMaker;
import ar.com.norravex.configuracion.Configuracion;
import ar.com.norravex.configuracion.ConfiguracionTorneo;
import ar.com.norravex.configuracion.EquipoDTO;
import ar.com.norravex.configuracion.KeyValue;
import ar.com.norravex.configuracion.OpcionMenu;
import ar.com.norravex.configuracion.SeccionTour;
import ar.com.norravex.configuracion.Stream;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.search.Suggestion;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.servicios.dto.Setup;
import ar.com.norravex.util.GsonUtils;
import ar.com.norravex.util.StringUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public enum Config {

    INSTANCE;

    /**
     * Set to true by load once a non-null Configuracion has been indexed. Nothing in this enum
     * sets it back to false, so later loads replace the data while the getters keep answering.
     */
    private boolean ready = false;

    Configuracion configuracion;
    /**
     * Keyed by tournament code. A LinkedHashMap keeps the order of the configuration list, so
     * iterating getTorneos follows that order; a later entry with the same code overwrites the
     * earlier one.
     */
    Map<String, ConfiguracionTorneo> torneos;
    /**
     * Keyed by team code. On duplicate codes the first team in the configuration list is kept,
     * because load checks containsKey before putting.
     */
    Hashtable<String, EquipoDTO> equipos;

    /**
     * Assigned only in loadSuggestions, which load starts after ready is already true; until it
     * assigns, getEncuentrosSuggestion returns this null field.
     */
    List<Suggestion> encuentrosSuggestion;

    /**
     * Downloads the configuration without the version comparison done by init, persists it and
     * reloads it even when ready is already true. If no setup was stored, the saved version stays
     * unchanged, so the next init may fetch again.
     */
    public void forceReloadAsync() {
        new AsyncExecution<Void>() {
            @Override
            public Void execute() {
                // Reads the setup that init stored in Liga rather than requesting a fresh one, so
                // the version saved here is the one seen at the last init.
                Setup setup = Liga.getInstance().getSetup();
                Configuracion config = HTTPService.INSTANCE.getConfiguracion();
                if (config != null) {
                    DBHelper.INSTANCE.setConfiguracion(GsonUtils.newInstance().toJson(config));
                    if (setup != null){
                        DBHelper.INSTANCE.setConfiguracionVersion(setup.getConfigVersion());
                    }
                    load(config);
                }
                return null;
            }
        }.run();
    }

    /**
     * Starts the background load only while not ready; once ready, calling this again just logs
     * and returns.
     */
    public synchronized void init() {
        if (!ready)
        {
            Log.d("CONFIG_LG","INIT Config Sin Callback");
            init(null);
        }
        else
        {
            Log.d("CONFIG_LG","INIT Config Sin Callback - Ready");
        }
    }

    /**
     * Runs the full load on an AsyncExecution and hands its Boolean to callBack. The result is
     * true when a configuration was loaded, false when parsing gave null, and null when ready was
     * already set and there was nothing new to download. For example, with stored version 3 and
     * setup version 4 it downloads; with both at 3 and no upgrade it reads the cache only if not
     * ready.
     */
    public synchronized void init(AsyncCallBack callBack) {
        new AsyncExecution<Boolean>(callBack) {
            @Override
            public Boolean execute() {
                Setup setup = HTTPService.INSTANCE.getSetup();
                if (setup != null)
                {
                    // The setup is stored before the version check so forceReloadAsync and other
                    // Liga users see the latest one even when no new configuration is fetched.
                    Liga.getInstance().setSetup(setup);
                }
                // A new configuration is requested only when the setup arrived and either its
                // version differs from the stored one or Liga flags an app upgrade.
                if ((setup != null) && ( DBHelper.INSTANCE.getConfiguracionVersion().intValue() != setup.getConfigVersion() || Liga.getInstance().isUpgrade())) {
                    Configuracion config = HTTPService.INSTANCE.getConfiguracion();
                    // If the download yields null, control falls through to the cache path below,
                    // so a failed fetch still lets a first start load the previous configuration.
                    if (config != null) {
                        Log.d("CONFIG_LG","INIT <>ID Cargo Config NUEVA ");
                        DBHelper.INSTANCE.setConfiguracion(GsonUtils.newInstance().toJson(config));
                        // The version is saved only after the JSON itself is stored, so a stored
                        // version always has a matching stored configuration from this path.
                        DBHelper.INSTANCE.setConfiguracionVersion(setup.getConfigVersion());
                        return load(config);
                    }
                }else {
                    Log.d("CONFIG_LG","NO HAY CONFIGURACION NUEVA");
                }

                if (!ready)
                {
                    return loadCache();
                }
                else
                {
                    Log.d("CONFIG_LG","INIT Config NO Recargo porque ready");
                }
                return null;

            }
        }.run();
    }


    /**
     * Loads from the JSON saved in DBHelper, or from the bundled asset when nothing is saved. It
     * runs on the caller's thread; getPaisesSuggestion calls it directly. It returns null without
     * work when already ready.
     */
    public synchronized Boolean loadCache() {
        if (!ready) {
            Log.d("CONFIG_LG","CARGO CACHE CONFIG");
            String json = DBHelper.INSTANCE.getConfiguracionJSON();
            if (StringUtils.isEmpty(json)) {
                json = loadJSONFromAsset();
            }
            Configuracion c = GsonUtils.newInstance().fromJson(json, Configuracion.class);
            return load(c);
        }
        return null;

    }

    /**
     * Builds the tournament and team maps in local variables and assigns them whole, so a reader
     * sees either the previous map or the complete new one. ready becomes true only after both are
     * assigned. It returns false only for a null configuration.
     */
    private boolean load(Configuracion c) {
        if (c != null) {
            // configuracion is replaced before the maps, so on a reload the getters that read
            // configuracion directly see new data slightly before those that use torneos or
            // equipos.
            configuracion = c;
            Map<String, ConfiguracionTorneo> t = new LinkedHashMap<>();
            for (ConfiguracionTorneo ct : configuracion.getConfiguracionTorneo()) {
                // Null entries and entries with an empty tournament code are skipped, so they
                // never become lookup keys.
                if ((ct != null) && (StringUtils.isNotEmpty(ct.getTorneo()))) {
                    t.put(ct.getTorneo(), ct);
                }
            }
            torneos = t;
            Hashtable<String, EquipoDTO> e = new Hashtable<>();
            if (configuracion.getEquipos() != null) {
                for (EquipoDTO eq : configuracion.getEquipos()) {
                    if ((eq != null) && StringUtils.isNotEmpty(eq.getCodigo()) && (!e.containsKey(eq.getCodigo()))) {
                        e.put(eq.getCodigo(), eq);
                    }
                }
            }
            equipos = e;
            ready = true;
            Log.d("CONFIG_LG","FIN DE CARGA PRINCIPAL");
            // Suggestion building and the preference updates are handed to a separate
            // AsyncExecution, so load returns true without doing that work inline.
            new AsyncExecution<Void>()
            {
                @Override
                public Void execute() {
                    loadSuggestions(c);
                    return null;
                }
            }.run();
            return true;
        }
        return false;
    }

    /**
     * Builds the suggestion list in this order: a tournaments group header, the tournaments, a
     * teams group header, then the teams. Example: 2 valid tournaments and 3 valid teams give
     * 1+2+1+3 = 7 entries, and a header is omitted when its list is empty. It reads the field
     * configuracion; the parameter is only tested for null.
     */
    private boolean loadSuggestions(Configuracion c) {
        if (c != null) {
            // A fresh list is assigned before it is filled, so a reader during this method can see
            // a partially built list.
            encuentrosSuggestion = new ArrayList<>();
            List<ConfiguracionTorneo> lt = configuracion.getConfiguracionTorneo();
            if ((lt != null) && (lt.size() > 0)) {
                encuentrosSuggestion.add(new Suggestion.Builder().buildSuggestionGroup(Liga.getInstance().getStringTranslated(R.string.suggestion_torneos_group)));
                for (ConfiguracionTorneo ct : lt) {
                    if ((ct != null) && (StringUtils.isNotEmpty(ct.getTorneo()))) {
                        encuentrosSuggestion.add(new Suggestion.Builder().buildSuggestionTorneo(ct));
                    }
                }
            }
            List<EquipoDTO> le = configuracion.getEquipos();
            if ((le != null) && (le.size() > 0)) {
                encuentrosSuggestion.add(new Suggestion.Builder().buildSuggestionGroup(Liga.getInstance().getStringTranslated(R.string.suggestion_equipos_group)));
                for (EquipoDTO eq : le) {
                    // Unlike the equipos map, duplicate team codes are not filtered here, so each
                    // one gets its own suggestion.
                    if ((eq != null) && (StringUtils.isNotEmpty(eq.getCodigo()))) {
                        encuentrosSuggestion.add(new Suggestion.Builder().buildSuggestion(eq));
                    }
                }
            }
            // Runs after the suggestions, in the same background task, so major tournaments are
            // switched on only once suggestions are built.
            pisarTorneosPrioritarios(c);
            Log.d("CONFIG_LG","FIN DE CARGA SUGGESTION");
            return true;
        }

        return false;

    }


    // Major tournaments are always switched on in the preferences
    private void pisarTorneosPrioritarios(Configuracion c)
    {
        if (c != null)
        {
            // This runs on every load, so a user who turns a major tournament off has it switched
            // back on at the next load. getTorneosHabilitados and getToneosMenu read these same
            // preference keys.
            List<ConfiguracionTorneo> lt = configuracion.getTorneosMajor();
            for (ConfiguracionTorneo ct : lt) {
                Liga.getInstance().setBooleanPreference(ct.getTorneo(),true);    
            }

        }

    }

    public String getInstagramUser()
    {
        if (ready)
        {
            return configuracion.getInstagram();
        }

        return null;
    }

    public Stream getRadio() {
        if (ready) {
            return configuracion.getRadio();
        }

        return null;
    }

    public HashMap<String, String> getFuenteNoticias() {
        if (ready)
        {
            return configuracion.getNoticiasConfig();
        }

        return null;
    }

    /**
     * Before ready the result is an empty list rather than null, so callers can iterate it
     * directly.
     */
    public List<String> getSolapasVideo(String pais)
    {
        if (ready)
        {
            return configuracion.getConfiguracionSolapaVideo().getSolapas(pais);
        }

        return new ArrayList<>();
    }

    /**
     * Resolves a code to its display name: empty input gives "", a known code gives its
     * description, and an unknown code, or a call before ready, gives the code itself. Any
     * exception is recorded and also ends in the code.
     */
    public String getDescripcionTorneo(String torneo) {
        if (StringUtils.isEmpty(torneo)) return "";

        try {
            if (ready) {
                if (torneos.containsKey(torneo)) {
                    return torneos.get(torneo).getDescripcionTorneo();
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return torneo;
    }

    public boolean existsTorneo(String torneo) {
        if (ready) {
            return torneos.containsKey(torneo);
        }
        return false;

    }


    public boolean existsEquipo(String codigoEquipo) {
        if (ready) {
            return equipos.containsKey(codigoEquipo);
        }
        return false;

    }


    /**
     * Looks up the list for Liga's user country; null both before ready and when that country has
     * no entry in the map.
     */
    public List<String> getTorneosMercadoPases() {

        if (ready) {
            Map<String, ArrayList<String>> map = configuracion.getTorneosPasesPorPais();
            return map.get(Liga.getInstance().getUserCountry());
        } else {
            return null;
        }
    }

    /**
     * "top" is answered from resources before ready is checked. After ready, an unknown code
     * yields whatever the paises map returns for it rather than the code, while before ready the
     * code itself is returned.
     */
    public String getDescripcionPaisPorCodigo(String pais)
    {
        if ("top".equals(pais))
        {
            return Liga.getInstance().getStringTranslated(R.string.top_eq_tour);
        }

        return (ready) ? configuracion.getPaises().get(pais) : pais;
    }

    public String getDescripcionPaisPorCodigoUsuario(String pais) {

        // "xx" is treated as the catch-all country and shown with the "other" label instead of a
        // map lookup.
        if ("xx".equals(pais)) {
            return Liga.getInstance().getString(R.string.tour_otro);
        } else {
            return getDescripcionPaisPorCodigo(pais);
        }
    }


    /**
     * Same fallback pattern as getDescripcionTorneo: "" for empty input, otherwise the team
     * description or the code itself.
     */
    public String getEquipoDescripcion(String codigoEquipo) {

        if (StringUtils.isEmpty(codigoEquipo)) return "";
        try {
            if (ready) {
                if (equipos.containsKey(codigoEquipo)) {
                    return equipos.get(codigoEquipo).getDescripcion();
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return codigoEquipo;
    }


    /**
     * Unknown or empty team codes, and calls before ready, all yield "xx", the same catch-all code
     * used by isInternacional and the country descriptions.
     */
    public String getEquipoPais(String codigoEquipo) {

        if (StringUtils.isEmpty(codigoEquipo)) return "xx";
        try {
            if (ready) {
                if (equipos.containsKey(codigoEquipo)) {
                    return equipos.get(codigoEquipo).getPais();
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return "xx";
    }


    /**
     * Falls back to the tournament code itself rather than "xx", so isInternacional is false for
     * an unknown tournament unless its code is literally "xx".
     */
    public String getPaisTorneo(String torneo) {
        if (StringUtils.isEmpty(torneo)) return "";
        try {
            if (ready && torneos.get(torneo) != null) {
                return torneos.get(torneo).getPais();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return torneo;
    }


    /**
     * A tournament counts as international when its configured country is the catch-all "xx".
     */
    public boolean isInternacional(String torneo) {
        return ("xx".equals(getPaisTorneo(torneo)));
    }


    public String getTwitterEquipooQuery(String codigoEquipoLocal) {

        return getTwitterPartidoQuery(codigoEquipoLocal, null);
    }


    public String getTwitterPartidoQuery(String codigoEquipoLocal, String codigoEquipoVisitante) {

        if (ready) {
            String userFeedLocal = null;
            String userFeedVisitante = null;
            if ((codigoEquipoLocal != null) && (equipos.containsKey(codigoEquipoLocal))) {
                userFeedLocal = equipos.get(codigoEquipoLocal).getTwitter();
            }
            if ((codigoEquipoVisitante != null) && (equipos.containsKey(codigoEquipoVisitante))) {
                userFeedVisitante = equipos.get(codigoEquipoVisitante).getTwitter();
            }
            if (StringUtils.isNotEmpty(userFeedLocal) || StringUtils.isNotEmpty(userFeedVisitante)) {
                String filterQuery = "-filter:retweets -filter:replies";
                if (StringUtils.isNotEmpty(userFeedLocal)) {
                    filterQuery += " " + userFeedLocal;
                    if (StringUtils.isNotEmpty(userFeedVisitante)) {
                        filterQuery += " OR";
                    }
                }
                if (StringUtils.isNotEmpty(userFeedVisitante)) {
                    filterQuery += " " + userFeedVisitante;
                }
                return filterQuery;
            }
        }
        return null;
    }


    /**
     * Returns the team's configured query, or "" before ready or for an empty code. A known team
     * with no query yields whatever getQ returns.
     */
    public String getTwitterQuery(String codigoEquipo) {

        String query = "";
        if (ready) {
            if (StringUtils.isEmpty(codigoEquipo)) return "";
            if ((equipos != null) && (equipos.containsKey(codigoEquipo))) {
                query = equipos.get(codigoEquipo).getQ();
            }

        }
        return query;
    }


    /**
     * Sections come from the configuration; any exception while building them is recorded, and an
     * empty list is returned instead.
     */
    public List<SeccionTour> getTorneosPorPais(String codigoPais) {

        if (ready && (StringUtils.isNotEmpty(codigoPais))) {
            try {
                List<SeccionTour> secciones = configuracion.crearSeccionesDeTorneosTour(codigoPais);
                return secciones;
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return new ArrayList<>();
    }

    /**
     * Collects the tournaments from the user-country sections whose code is "top" or equals the
     * user country. Example: with sections top, ar and xx for country ar, only top and ar
     * contribute, in section order.
     */
    public List<String> getTorneosTop() {
        List<String> torneos = new ArrayList<>();
        if (ready){
            List<SeccionTour> secciones = getTorneosPorPais(Liga.getInstance().getUserCountry());

            if ((secciones != null) && (secciones.size() > 0)) {
                for (SeccionTour seccionTour : secciones) {
                    if ("top".equals(seccionTour.codigo) || (Liga.getInstance().getUserCountry().equals(seccionTour.codigo))) {
                        torneos.addAll(seccionTour.datos);
                    }
                }
            }
        }
        return torneos;
    }

    public List<SeccionTour> getEquiposPorPais(String codigoPais) {


        if (ready && (StringUtils.isNotEmpty(codigoPais))) {
            return configuracion.crearEquiposTour(codigoPais);
        }
        return new ArrayList<>();
    }

    /**
     * Returns the live field while ready, so a caller that changes the map changes it for every
     * lookup here.
     */
    public Map<String, ConfiguracionTorneo> getTorneos() {
        if (ready) {
            return torneos;
        } else {
            return new HashMap<>();
        }
    }

    public List<Suggestion> getEncuentrosSuggestion() {
        if (ready) {
            return encuentrosSuggestion;
        } else {
            return new ArrayList<>();
        }
    }

    public ConfiguracionTorneo getConfiguracionTorneo(String torneo) {
        if (StringUtils.isEmpty(torneo)) return null;

        if (ready) {
            return getTorneos().get(torneo);
        }

        return null;
    }

    /**
     * A missing tournament or a null isNuevo both count as not new.
     */
    public boolean isTorneoNuevo(String torneo) {
        if (ready) {
            ConfiguracionTorneo ct = getConfiguracionTorneo(torneo);
            return ((ct != null) && (ct.isNuevo() != null) && (ct.isNuevo()));
        }
        return false;

    }



    /**
     * The calendar is shown when a tournament has regular rounds or at least one extra round. An
     * unknown code is logged to Crashlytics and gives false.
     */
    public boolean mostrarCalendario(String torneo) {

        if (ready) {
            ConfiguracionTorneo ct = torneos.get(torneo);
            if (ct != null) {
                return (((ct.getTotalFechasRegulares() > 0) || ((ct.getExtraFechas() != null) && (ct.getExtraFechas().size() > 0))));
            } else {
                FirebaseCrashlytics.getInstance().log("No hay configuracionTorneo para el codigo: " + torneo);
            }

        }
        return false;
    }


    /**
     * Returns the tournament's position in the configuration list. A missing code and a call
     * before ready both yield 0, the same as the first tournament.
     */
    public int getTorneoIndice(String torneo) {
        if (ready) {
            for (int i = 0; i < configuracion.getConfiguracionTorneo().size(); i++) {
                if (configuracion.getConfiguracionTorneo().get(i).getTorneo().equals(torneo)) {
                    return i;
                }
            }
        }
        return 0;
    }


    /**
     * Copying into a HashMap loses the configuration order, so the result follows hash order. A
     * tournament with no stored preference counts as disabled, because the lookup defaults to
     * false.
     */
    public List<String> getTorneosDeshabilitados() {
        List<String> disabled = new ArrayList<>();

        if (ready) {
            Map<String, ConfiguracionTorneo> tTem = new HashMap<>();
            tTem.putAll(getTorneos());
            for (String st : tTem.keySet()) {
                if (!Liga.getInstance().getBooleanPreferenceDefaultFalse(st)) {
                    disabled.add(st);
                }
            }

        }
        return disabled;
    }

    /**
     * Same walk as getTorneosDeshabilitados, keeping the codes whose preference is true.
     */
    public List<String> getTorneosHabilitados() {
        List<String> disabled = new ArrayList<>();
        if (ready) {
            Map<String, ConfiguracionTorneo> tTem = new HashMap<>();
            tTem.putAll(getTorneos());
            for (String st : tTem.keySet()) {
                if (Liga.getInstance().getBooleanPreferenceDefaultFalse(st)) {
                    disabled.add(st);
                }
            }

        }

        return disabled;

    }


    /**
     * The only getter that loads missing data itself, by calling loadCache synchronously on the
     * caller's thread before reading.
     */
    public Map<String, String> getPaisesSuggestion() {
        if (!ready) {
            loadCache();
        }

        if (ready && (configuracion.getPaisPorTraduccion() != null)) {
            return configuracion.getPaisPorTraduccion();
        }
        return new HashMap<>();
    }

    public Map<String, String> getPaises() {

        if (ready && (configuracion.getPaises() != null)) {
            return configuracion.getPaises();
        }

        return new HashMap<>();
    }


    /**
     * Concatenates the enabled codes, each followed by "- ". Example: enabled a and b give "a- b-
     * ", and none enabled gives "".
     */
    public String getTorneosHabilitadosString() {
        StringBuilder value = new StringBuilder();
        if (ready) {
            for (String st : getTorneos().keySet()) {
                if (Liga.getInstance().getBooleanPreferenceDefaultFalse(st)) {
                    value.append(st);
                    value.append("- ");
                }
            }

        }
        return value.toString();
    }

    /**
     * Builds the tournament menu once and keeps it in Liga's menu cache; later calls return the
     * cached list. Items come in four passes: majors and the country's top list, both tagged TOP,
     * then national ones tagged NAC, then international non-top ones tagged INT. Only tournaments
     * whose preference is true are included.
     */
    public List<KeyValue> getToneosMenu() {
        if (ready) {
            //TODO ANALIZAR CUANDO HAY CAMBIOS DE CONFIGURACION
            List<KeyValue> itemsMenu = Liga.getInstance().getMenuCache();
            if (itemsMenu == null) {
                if (configuracion != null) {
                    itemsMenu = new ArrayList<>();
                    List<String> torneosMenu = new ArrayList<>();
                    try {
                        //Cargar Competiciones TOP
                        List<ConfiguracionTorneo> confTorneos = configuracion.getTorneosMajor();
                        if (confTorneos != null) {
                            for (ConfiguracionTorneo torneoc : confTorneos) {
                                // torneosMenu tracks codes already added, so a tournament listed
                                // in several passes appears once, under the first pass that
                                // included it.
                                if (!torneosMenu.contains(torneoc.getTorneo())) {
                                    if (Liga.getInstance().getBooleanPreferenceDefaultFalse(torneoc.getTorneo())) {
                                        itemsMenu.add(KeyValue.newInstance("TOP", torneoc.getTorneo()));
                                        torneosMenu.add(torneoc.getTorneo());
                                    }
                                }
                            }
                        }

                        //Cargar Competiciones TOP Pais
                        List<String> torneos = configuracion.getTorneosTop(Liga.getInstance().getUserCountry());
                        if (torneos != null) {
                            for (String torneo : torneos) {
                                if (!torneosMenu.contains(torneo)) {
                                    if (Liga.getInstance().getBooleanPreferenceDefaultFalse(torneo)) {
                                        itemsMenu.add(KeyValue.newInstance("TOP", torneo));
                                        torneosMenu.add(torneo);
                                    }
                                }
                            }
                        }

                        //Cargar Competiciones Nacional
                        torneos = configuracion.getTorneos(Liga.getInstance().getUserCountry());
                        if (torneos != null) {
                            for (String torneo : torneos) {
                                if (!torneosMenu.contains(torneo)) {
                                    if (Liga.getInstance().getBooleanPreferenceDefaultFalse(torneo)) {
                                        itemsMenu.add(KeyValue.newInstance("NAC", torneo));
                                        torneosMenu.add(torneo);
                                    }
                                }
                            }
                        }

                        //Cargar Competiciones Internacionale (no TOP)
                        torneos = configuracion.getTorneosInternacionaleNotTop(Liga.getInstance().getUserCountry());
                        if (torneos != null) {
                            for (String torneo : torneos) {
                                if (!torneosMenu.contains(torneo)) {
                                    if (Liga.getInstance().getBooleanPreferenceDefaultFalse(torneo)) {
                                        itemsMenu.add(KeyValue.newInstance("INT", torneo));
                                        torneosMenu.add(torneo);
                                    }
                                }
                            }
                        }

                        // The cache is saved only when all passes finish. After an exception, the
                        // partly built list is still returned but not cached, so the next call
                        // rebuilds it.
                        Liga.getInstance().saveMenuCache(itemsMenu);

                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                }

            }
            return itemsMenu;
        }

        return new ArrayList<>();

    }


    /**
     * Lists the major tournament codes in configuration order; empty before ready.
     */
    public List<String> getTorneosPrioritarios() {
        List<String> tp = new ArrayList<>();
        if (ready) {
            if (configuracion != null) {
                List<ConfiguracionTorneo> cruza = configuracion.getTorneosMajor();
                if (cruza.size() > 0) {
                    for (ConfiguracionTorneo c : cruza) {
                        tp.add(c.getTorneo());
                    }

                }
            }
        }
        return tp;
    }


    public List<OpcionMenu> getMenuItems() {
        if (ready) {
            return configuracion.getMenu();
        } else {
            return null;
        }
    }


    public List<String> getDescripcionFechasTorneoActual() {
        return getDescripcionFechas(Liga.getInstance().getTorneo());
    }

    /**
     * Round numbers are 1-based. Example: 30 regular rounds plus extra ["Final"] give round 31 as
     * "Final". Round 40 falls back to the translated word plus "40", and round 0 or below returns
     * " ".
     */
    public String getDescripcionFecha(String codigoTorneo, int fecha) {
        List<String> fechas = getDescripcionFechas(codigoTorneo);
        if ((fecha > 0) && (fechas.size() >= (fecha)))
        {
            return fechas.get(fecha - 1);
        }

        return (fecha > 0) ? Liga.getInstance().getStringTranslated(R.string.fecha) + " " + String.valueOf(fecha) : " ";
    }

    /**
     * Builds the labels with the regular rounds first, numbered from 1, then any extra round
     * names. getDescripcionFecha depends on this order to map a round number to a label.
     */
    private List<String> getDescripcionFechas(String codigoTorneo) {
        ArrayList<String> fechas = new ArrayList<>();
        if (ready) {

            ConfiguracionTorneo torneo = torneos.get(codigoTorneo);
            if (torneo != null) {
                if (torneo.getTotalFechasRegulares() > 0) {
                    String st = Liga.getInstance().getStringTranslated(R.string.fecha);
                    for (int i = 1; i <= torneo.getTotalFechasRegulares(); i++) {
                        fechas.add(st + " " + i);
                    }
                }

                if (torneo.getExtraFechas() != null) {
                    fechas.addAll(torneo.getExtraFechas());
                }
            }
        }
        return fechas;
    }


    //LOADER ASSETS


    private String loadJSONFromAsset() {
        // Sizes the buffer from available() and decodes a single read as UTF-8. It returns null
        // when nothing was read or when an IOException is recorded.
        String json;
        try {
            InputStream is = Liga.getInstance().getAssets().open("config.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            int count = is.read(buffer);
            if (count > 0) {
                json = new String(buffer, "UTF-8");
            } else {
                json = null;
            }
            is.close();
        } catch (IOException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            return null;
        }
        return json;

    }


    /**
     * A bookmaker is offered only to users without an active subscription, chosen by the given
     * locale and Liga's postal code.
     */
    public BookMaker getBookMaker(String local) {

        if (ready) {
            if (!Liga.getInstance().isSuscripcionActiva()) {
                return configuracion.getBookMaker(local, Liga.getInstance().getPostalCode());
            }
        }

        return null;
    }


    public boolean isVideoHabilitadoPais(String pais) {
        if (ready && (configuracion.getPaisesConSolapaVideos() != null)) {
            return configuracion.getPaisesConSolapaVideos().contains(pais);
        }

        return false;
    }

    public List<String> getPaisesEncuentrosCodigo() {
        if (ready && (configuracion.getPaisesConSolapaVideos() != null)) {
            return configuracion.getPaisesEncuentros();
        }

        return new ArrayList<>();
    }

    /**
     * The list starts with the "select" prompt, so entry i+1 here describes entry i of
     * getPaisesEncuentrosCodigo. "xx" is shown with the "other" label.
     */
    public List<String> getPaisesEncuentrosDescripcion() {
        List<String> value = new ArrayList<>();
        if (ready && (configuracion.getPaisesConSolapaVideos() != null)) {
            List<String> valores = configuracion.getPaisesEncuentros();
            if ((valores != null) && (valores.size() > 0)) {
                value.add(Liga.getInstance().getString(R.string.selecciona));
                for (String s : valores) {
                    if ("xx".equals(s)) {
                        value.add(Liga.getInstance().getString(R.string.tour_otro));
                    } else {
                        value.add(getDescripcionPaisPorCodigo(s));
                    }
                }
            }

        }

        return value;

    }

    /**
     * The API is treated as available only when ready and the configured value is non-empty;
     * getApi returns "" otherwise.
     */
    public boolean isApi() {
        return ready && StringUtils.isNotEmpty(configuracion.getApi());
    }

    public String getApi() {
        if (isApi()) {
            return configuracion.getApi();
        } else {
            return "";
        }
    }

    public String getUA() {
        if (ready) {
            return configuracion.getUa();
        } else {
            return null;
        }
    }

    /**
     * A team counts when it is known and has either a Twitter handle or a timeline. The visitor
     * flag also includes the local result, but only when the visitor is known; in every case the
     * method is true when at least one known team has a value.
     */
    public boolean tieneTwitter(Partido partido) {
        if (ready) {
            EquipoDTO equipoLocal = equipos.get(partido.getEquipoLocal());
            EquipoDTO equipoVisitante = equipos.get(partido.getEquipoVisitante());
            boolean tieneTwiterLocal = ((equipoLocal != null) && ((StringUtils.isNotEmpty(equipoLocal.getTwitter())) || (StringUtils.isNotEmpty(equipoLocal.getTimeLineTwitter()))));
            boolean tieneTwiterVisitante = ((equipoVisitante != null) && ((tieneTwiterLocal) || (StringUtils.isNotEmpty(equipoVisitante.getTwitter())) || (StringUtils.isNotEmpty(equipoVisitante.getTimeLineTwitter()))));
            return (tieneTwiterLocal || tieneTwiterVisitante);
        }
        return false;
    }

    public boolean tieneTwitter(String equipoTwitter) {
        if (ready) {
            EquipoDTO equipo = equipos.get(equipoTwitter);
            return ((equipo != null) && ((StringUtils.isNotEmpty(equipo.getTwitter())) || (StringUtils.isNotEmpty(equipo.getTimeLineTwitter()))));
        }
        return false;
    }

    public String getTwitterListUser() {
        if (ready) {
            return configuracion.getTw();
        }

        return "";
    }

    /**
     * Returns the team's timeline value, or null for an unknown team or before ready.
     */
    public String getTwitterList(String codigoEquipo) {
        if (ready) {

            EquipoDTO equipo = equipos.get(codigoEquipo);
            if (equipo != null) {
                return equipo.getTimeLineTwitter();
            }
        }
        return null;
    }

    public String getTwitter(String codigoEquipo) {
        if (ready) {

            EquipoDTO equipo = equipos.get(codigoEquipo);
            if (equipo != null) {
                return equipo.getTwitter();
            }
        }
        return null;
    }
}
