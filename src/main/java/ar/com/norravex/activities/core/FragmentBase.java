/*
 * Shows a list of rows in a RecyclerView, first filling it from a cache on a background executor
 * and then refreshing it from the data source with an AsyncTask. While the fragment is visible and
 * resumed, the refresh repeats on a Handler timer, and more rows can be paged in at either end.
 * Subclasses fetch a raw T with obtenerDatos or obtenerCache, turn it into rows S with
 * transformarDatos, and build the adapter over the shared datos list, which loads change in place
 * before notifyDataSetChanged. Pull-to-refresh is held back until a minimum interval has passed
 * since lastupdate. On an empty or failed load, an image and message take the place of the list.
 */
package ar.com.norravex.activities.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.activities.partido.callback.LoadCallbackInterface;
import ar.com.norravex.core.AsyncCallBack;
import ar.com.norravex.core.Liga;
import ar.com.norravex.http.NoResultsException;
import ar.com.norravex.http.Result;
import ar.com.norravex.ligaargentina.R;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * T is the raw result returned by obtenerDatos and obtenerCache, and S is one row of the list
 * built from it by transformarDatos.
 */
public abstract class FragmentBase<T ,S>
        extends Fragment {

    /**
     * Set from the abstract getClassName() while fields are initialised, which is before any
     * subclass field initialiser has run, so an override must not depend on subclass fields.
     */
    protected String LOG_TAG = getClassName();
    /**
     * The adapter receives this same list in onCreateView, so it is only ever changed in place
     * (clear, addAll, remove) and never reassigned; a new list would no longer reach the adapter.
     */
    protected ArrayList<S> datos = new ArrayList<S>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    protected RecyclerView list;
    protected LinearLayoutManager llm;
    protected TextView mensaje;
    protected TextView mensajeTwo;
    private ImageView imagenSinDatos;
    private MultiSwipeRefreshLayout mSwipeRefreshLayout;
    private Handler actualizador;
    private Runnable handlerRunnable;
    /**
     * Epoch milliseconds of the last time obtenerDatos returned fresh data; 0 means never, which
     * lets the first manual refresh through.
     */
    private long lastupdate;
    /**
     * Three states for the FAB arrow: null while hidden, true when pointing up, false when
     * pointing down; mostrarFab swaps the image only when the direction changes.
     */
    Boolean arrowUp;
    protected BaseActivity callBackActivity;
    protected LoadCallbackInterface<List<S>> loadOKCallback;
    protected LoadCallbackInterface<List<S>> loadFailedCallback;
    /**
     * Keeps paging to one AgregarRows at a time; set in agregarResultados and cleared in
     * AgregarRows.onPostExecute's finally.
     */
    boolean agregandoresultados = false;


    /**
     * Minimum seconds between manual refreshes; with 10, a pull 9 s after lastupdate is refused.
     */
    protected int getTiempoUpdate(){
        return 10;
    }
    /**
     * Timer refreshes repeat every 30000 ms, and the first one runs with no delay once
     * crearActualizador posts it.
     */
    protected int getTiempoTimerInMillis() {return 1000*30; }
    protected int getTiempoTimerFirstRunInMillis() {return 0; }
    /**
     * When true, pull-to-refresh only stops the spinner and loads nothing.
     */
    protected boolean isPaginado(){
        return false;
    }

    /**
     * Fallback that Actualizador uses when obtenerDatos returns null.
     */
    public T obtenerCacheTemplate(Integer template)  throws Exception   {
        return obtenerCache(template);
    }

    public boolean tieneDatos(List<S> datos){
        return  (datos != null && datos.size() > 0);
    }

    /**
     * Index passed to obtenerDatos and obtenerCache for full loads; getIndicePaginado is passed
     * only by AgregarRows.
     */
    protected int getIndice(){
        return 0;
    }

    protected int getIndicePaginado(){
        return 0;
    }


    /**
     * With no layout manager this returns datos.size(), one past the last row, instead of a
     * position; an empty list returns -1 from findFirstVisibleItemPosition.
     */
    protected int getPrimerItemVisible(){
        LinearLayoutManager llm2 = (LinearLayoutManager) list.getLayoutManager();
        if (llm2 != null){
            return llm2.findFirstVisibleItemPosition();
        }else{
            return datos != null ? datos.size() : 0;
        }
    }

    /**
     * Returns null on an empty list, so callers must check before use.
     */
    protected S getPrimerItem(){
        if (datos != null && datos.size() > 0){
            return datos.get(0);
        }else{
            return null;
        }
    }

    protected S getUltimoItem(){
        if (datos != null && datos.size() > 0){
            return datos.get(datos.size() - 1);
        }else{
            return null;
        }
    }

    public abstract RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<S> datos);
    /**
     * Called both on the executor thread in cargarCache and in doInBackground, so it must not
     * touch views.
     */
    public abstract ArrayList<S> transformarDatos(T res) throws Exception;
    /**
     * Runs in doInBackground; null means no fresh data and triggers the cache fallback, while a
     * NoResultsException marks the result as empty rather than failed.
     */
    public abstract T obtenerDatos(Integer indice) throws Exception;
    protected boolean swipeEnabled(){
        return true;
    }
    public abstract String getClassName();
    /**
     * Runs off the main thread, from cargarCache's executor task and as the fallback in
     * doInBackground.
     */
    public abstract T obtenerCache(Integer indice) throws Exception ;

    /**
     * Override to use another layout; it must contain R.id.list, because onCreateView casts it and
     * sets its layout manager without a null check.
     */
    protected View createViewTemplate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_list_card_padding, container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = createViewTemplate(inflater, container, savedInstanceState);
        list = (RecyclerView) v.findViewById(R.id.list);
        llm = new LinearLayoutManager(Liga.getInstance());
        list.setLayoutManager(llm);
        list.getRecycledViewPool().clear();
        // datos outlives the view, so a recreated view gets an adapter that already shows the rows
        // from before.
        adapter = crearAdapter(datos);
        list.setAdapter(adapter);
        mensaje = (TextView) v.findViewById(R.id.mensaje_texto);
        mensajeTwo = (TextView) v.findViewById(R.id.mensaje_texto_two);
        imagenSinDatos = (ImageView) v.findViewById(R.id.imagen_sin_datos);
        crearSwipeRefresh(v);
        return v;
    }

    /**
     * Only sets colours here; the refresh listener is attached in onViewCreated.
     */
    private void crearSwipeRefresh(View v){
        mSwipeRefreshLayout = (MultiSwipeRefreshLayout) v.findViewById(R.id.swiperefresh);
        if (mSwipeRefreshLayout != null) {
            if (swipeEnabled()) {
                mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_orange_light, android.R.color.holo_blue_light);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The refresh gesture is wired to actualizarManual only when swipeEnabled() is true.
        if (mSwipeRefreshLayout != null) {
            if (swipeEnabled()) {
                mSwipeRefreshLayout.setSwipeableChildren(R.id.container);
                mSwipeRefreshLayout.setOnRefreshListener(() -> actualizarManual());
            }
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The gesture has already started the spinner, so each path that does not load stops it; a
     * load in progress is stopped later in Actualizador.onPostExecute.
     */
    private void actualizarManual(){
        try{
            if (isEnableUpdatePorTiempoMinimo() && !isPaginado()) {
                setSwipeRefreshRefreshing(true);
                new Actualizador().execute();
            }else{
                setSwipeRefreshRefreshing(false);
            }
        }catch (Exception e){
            setSwipeRefreshRefreshing(false);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Called by the timer; it skips the minimum-interval check and does not show the spinner.
     */
    private void actualizar() {
        try {
            new Actualizador().execute();
        } catch (Exception e) {
            setSwipeRefreshRefreshing(false);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Passing "reset" makes Actualizador scroll back to position 0 once new rows are shown.
     */
    public void actualizarReset() {
        try {
            setSwipeRefreshRefreshing(true);
            new Actualizador().execute("reset");
        } catch (Exception e) {
            setSwipeRefreshRefreshing(false);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * cargarCache reads the cache only when datos is empty, so the list is cleared first to force
     * the read; the adapter is not notified until the cached rows are posted.
     */
    protected void actualizarDeCacheForzado() {
        try {
            datos.clear();
            cargarCache();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (callBackActivity != null) {
            callBackActivity.hideFab();
        }
        if (isVisibleToUser) {
            cargarCache();
            crearActualizador();
            trackFragment();
        } else {
            eliminarTimerActualizador();
        }
        try {
            super.setUserVisibleHint(isVisibleToUser);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onResume() {
        // The timer is started only when isMenuVisible() is true, while the cache is read each
        // time.
        cargarCache();
        if (mensajeTwo != null) {
            if (Liga.getInstance().isDark()) {
                mensajeTwo.setBackgroundResource(R.drawable.background_ver_todos_dark);
            } else {
                mensajeTwo.setBackgroundResource(R.drawable.background_ver_todos);
            }
        }
        if (isMenuVisible()) {
            crearActualizador();
            trackFragment();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops the timer so no refresh fires while paused.
        eliminarTimerActualizador();
        super.onPause();
    }
    
    /**
     * Shows the list and hides the image and both message texts.
     */
    private void showList(){
        if (list != null) {
            list.setVisibility(View.VISIBLE);
        }
        if (mensaje != null) {
            mensaje.setVisibility(View.GONE);
        }
        if (mensajeTwo != null) {
            mensajeTwo.setVisibility(View.GONE);
        }
        if (imagenSinDatos != null) {
            imagenSinDatos.setVisibility(View.GONE);
        }
    }
    
    private void hideList(){
        if (list != null) {
            if (list.getVisibility() == View.VISIBLE) {
                list.setVisibility(View.GONE);
            }
        }
    }
    /**
     * The image is always shown, but each text only when it is not empty. The 500 ms fade is
     * applied only to views that were not already visible, so repeated calls do not replay it.
     */
    private void showMessage(){
        AlphaAnimation inAnimation = new AlphaAnimation(0f, 1f);
        inAnimation.setDuration(500);
        if (imagenSinDatos != null) {
            if (imagenSinDatos.getVisibility() != View.VISIBLE) {
                imagenSinDatos.setVisibility(View.VISIBLE);
                imagenSinDatos.setAnimation(inAnimation);
            }
        }
        if (mensaje != null) {
            if (mensaje.getText().length() > 0) {
                if (mensaje.getVisibility() != View.VISIBLE) {
                    mensaje.setVisibility(View.VISIBLE);
                    mensaje.setAnimation(inAnimation);
                }
            }
        }
        if (mensajeTwo != null) {
            if (mensajeTwo.getText().length() > 0) {
                if (mensajeTwo.getVisibility() != View.VISIBLE) {
                    mensajeTwo.setVisibility(View.VISIBLE);
                    mensajeTwo.setAnimation(inAnimation);
                    if (Liga.getInstance().isDark()){
                        mensajeTwo.setTextColor(ContextCompat.getColor(Liga.getInstance(), R.color.theme_card_border_dark));
                    } else {
                        mensajeTwo.setTextColor(ContextCompat.getColor(Liga.getInstance(),R.color.blanco));
                    }

                }
            }
        }
    }

    /**
     * Shows the spinner, then runs the same unthrottled refresh as the timer.
     */
    public void actualizarMostrandoSwipe() {
        setSwipeRefreshRefreshing(true);
        actualizar();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host activity is a BaseActivity.
        this.callBackActivity = (BaseActivity)getActivity();
    }

    /**
     * Must be called after onCreateView; before that list is null and nothing is registered. A
     * list too short to scroll cannot scroll up, so it always reports topCall.
     */
    public void setEdgesScrollListener(final EdgesScrollCallback scrollCallback){
        if (list != null) {
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!recyclerView.canScrollVertically(-1)) {
                            scrollCallback.topCall();
                            Log.d("SCROLLER", "BETTER CALL TOP");
                        } else if (!recyclerView.canScrollVertically(1)) {
                            scrollCallback.bottomCall();
                            Log.d("SCROLLER", "CALL BOTTOM");
                        }
                    }
                }
            });
        }
    }

    /**
     * Hook run before a page is fetched, with the adapter notified right after it.
     */
    protected void loading(ArrayList<S> datos){

    }

    /**
     * Hook run after every paging attempt, successful or not.
     */
    protected void loaded(ArrayList<S> datos){

    }

    /**
     * AgregarRows.onPostExecute removes one element at the chosen end before inserting the page,
     * so whatever loading puts there is what gets replaced. With datos empty, that removal throws,
     * is caught, and is reported through loadFailedCallback.
     */
    protected synchronized void agregarResultados(boolean alfinal) {
        try {
            if (!agregandoresultados) {
                agregandoresultados = true;
                loading(datos);
                adapter.notifyDataSetChanged();
                new AgregarRows().execute(alfinal);
            }
        }catch (Exception e){
            setSwipeRefreshRefreshing(false);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Scrolls so the row sits 10 pixels below the top, run through the activity's UI thread.
     */
    public void scrollTo(final int position){
        if (llm != null) {
            if (callBackActivity != null) {
                callBackActivity.runOnUiThread(() -> llm.scrollToPositionWithOffset(position,10));
            }
        }
    }

    public void scrollToOffset(final int position,final int offset){
        if (llm != null) {
            if (callBackActivity != null) {
                callBackActivity.runOnUiThread(() -> llm.scrollToPositionWithOffset(position,offset));
            }
        }
    }
    /**
     * Comprueba si debe hacerse una recarga, controlando el tiempo mínimo desde la
     * última recarga.
     */
    private boolean isEnableUpdatePorTiempoMinimo() {
        boolean res = true;
        // With lastupdate at t and getTiempoUpdate() at 10, a refresh is allowed only once the
        // current time is after t + 10 s.
        if (lastupdate != 0){
            GregorianCalendar fechaMinimaRecarga = new GregorianCalendar();
            fechaMinimaRecarga.setTimeInMillis(lastupdate);
            fechaMinimaRecarga.add(Calendar.SECOND, getTiempoUpdate());
            GregorianCalendar hoy = new GregorianCalendar();
            res = hoy.after(fechaMinimaRecarga);
        }
        return res;
    }

    /**
     * Overridable; the returned list is what onPostExecute tests for rows and passes to
     * loadOKCallback.
     */
    protected ArrayList<S> reemplazarDatos(ArrayList<S> datos,ArrayList<S> nuevosdatos){
        datos.clear();
        datos.addAll(nuevosdatos);
        return nuevosdatos;
    }

    /**
     * Reads and transforms the cache on the executor and calls onComplete on that same thread.
     * Only Result.Success is handled; loadOKCallback is invoked on the executor thread, possibly
     * before the posted update has run.
     */
    private void cargarCache() {
        AsyncCallBack asyncCallBack = new AsyncCallBack() {
            @Override
            public void onComplete(Result result) {
                if (result instanceof Result.Success) {
                    try {
                        List<S> datosConvertidos = (List<S>) ((Result.Success) result).data;
                        if (!tieneDatos(datos) && datosConvertidos != null && tieneDatos(datosConvertidos)) {
                            // onComplete runs on the executor thread, so the list change and view
                            // and adapter work are posted to the main thread, where the emptiness
                            // is checked once more.
                            Liga.getInstance().getMainThreadHandler().post(() -> {
                                if (tieneDatos(datos)) {
                                    return;
                                }
                                datos.clear();
                                datos.addAll(datosConvertidos);
                                list.stopScroll();
                                list.getRecycledViewPool().clear();
                                adapter.notifyDataSetChanged();
                                showList();
                            });
                            if (loadOKCallback != null) {
                                loadOKCallback.call(datosConvertidos);
                            }
                        } else if (!tieneDatos(datos)) {
                            Liga.getInstance().getMainThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    hideList();
                                }
                            });
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    } finally {
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
            }
        };

        Liga.getInstance().getThreadPoolExecutor().execute(() -> {
            try {
                // Skips the cache read when rows are already shown; the main-thread runnable
                // checks again, since a refresh may fill datos in between.
                if (!tieneDatos(datos)) {
                    T dataUnparsed = obtenerCache(getIndice());
                    // A null cache produces no callback at all, so the spinner is left as it was.
                    if (dataUnparsed != null) {
                        asyncCallBack.onComplete(new Result.Success<>(transformarDatos(dataUnparsed)));
                    }
                }
            } catch (Exception e) {
              // Wrapped as Result.Error, which onComplete ignores.
              asyncCallBack.onComplete(new Result.Error<>(e));
            }
        });
    }



    /**
     * Text and image are set only when both views exist, but showMessage runs either way.
     */
    protected void setResultadoVacio() {
        if (mensaje != null && imagenSinDatos != null) {
            mensaje.setText(Liga.getInstance().getStringTranslated(R.string.sin_datos));
            imagenSinDatos.setImageResource(R.drawable.sad);
        }
        showMessage();
    }

    /**
     * Same as the empty case, but with the connection message and image.
     */
    private void problemaDeCarga() {
        if (mensaje != null && imagenSinDatos != null) {
            mensaje.setText(Liga.getInstance().getStringTranslated(R.string.verifique_su_conexion));
            imagenSinDatos.setImageResource(R.drawable.sad_connection);
        }
        showMessage();
    }

    /**
     * Fetches fresh data with a cache fallback in the background, then on the UI thread chooses
     * between list, empty message, connection message, or keeping the current rows.
     */
    class Actualizador extends AsyncTask<String, Void, ArrayList<S>> {

        boolean sinDatos = false;
        boolean reset = false;

        @Override
        protected ArrayList<S> doInBackground(String... reset) {
            try {
                // Each execute needs a new AsyncTask instance, so these flags start fresh on every
                // refresh.
                sinDatos = false;
                if (reset.length  > 0) {
                    if (reset[0].equals("reset")) {
                        this.reset = true;
                    }
                }
                // lastupdate moves only when fresh data arrives, so cache fallbacks do not delay
                // the next manual refresh.
                T t = obtenerDatos(getIndice());
                if (t == null) {
                    t = obtenerCacheTemplate(getIndice());
                } else {
                    lastupdate = new Date().getTime();
                }
                if (t != null) {
                    ArrayList<S> res = transformarDatos(t);
                    // The adapter's datos is changed on the UI thread in onPostExecute.
                    return res;
                }

            }catch (NoResultsException e){
                // Flags an empty result so onPostExecute shows the no-data message rather than the
                // connection message.
                sinDatos = true;
            } catch (Exception e) {
                Log.e(LOG_TAG, e.getMessage(), e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // null means failure or no data; sinDatos tells which.
            return null;
        }





        @Override
        protected void onPostExecute(ArrayList<S> res) {
            try {
                // Non-null res replaces the rows; an empty res shows the no-data state. A null res
                // keeps existing rows and calls loadFailedCallback, or with no rows shows the
                // no-data or connection state.
                if (res != null) {
                    // reemplazarDatos clears the list anyway. The reset flag matters mainly
                    // below, where it scrolls back to position 0.
                    if (this.reset) {
                        datos.clear();
                    }
                    res = reemplazarDatos(datos, res);
                    if (tieneDatos(res)) {
                        list.stopScroll();
                        list.getRecycledViewPool().clear();
                        adapter.notifyDataSetChanged();
                        showList();
                        if (this.reset) {
                            // reset is cleared only after the scroll, so it is kept when the new
                            // rows come back empty.
                            scrollTo(0);
                            this.reset = false;
                        }
                    } else {
                        hideList();
                        setResultadoVacio();
                        showMessage();
                    }
                    if (loadOKCallback != null) {
                        loadOKCallback.call(res);
                    }
                } else {
                    if (tieneDatos(datos)) {
                        showList();
                        if (loadFailedCallback != null){
                            loadFailedCallback.call(null);
                        }
                    } else {
                        if (sinDatos) {
                            hideList();
                            setResultadoVacio();
                            showMessage();
                        } else {
                            problemaDeCarga();
                            hideList();
                        }
                    }

                }
                if (callBackActivity != null) {
                    // Asks the activity for an ad after each completed refresh, whatever the
                    // outcome.
                    callBackActivity.loadAd();
                }
                // Hook that runs after all state changes, but not if one of them threw.
                afterPostExecute();
            } catch (Exception e) {
                Log.e(LOG_TAG, e.getMessage(), e);
                FirebaseCrashlytics.getInstance().recordException(e);
            } finally {
                if (mSwipeRefreshLayout != null) {
                    // The spinner stops on every path, including exceptions.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }
    }

    /**
     * Fetches one page with getIndicePaginado; alFinal true appends it at the end, false prepends
     * it at the start.
     */
    class AgregarRows extends AsyncTask<Boolean, Void, ArrayList<S>> {

        private boolean alFinal;

        @Override
        protected ArrayList<S> doInBackground(Boolean... alfinal) {
            try {
                T t = obtenerDatos(getIndicePaginado());
                if (t != null) {
                    ArrayList<S> res = transformarDatos(t);
                    // Set only when data came back; when res is null it is never read.
                    alFinal = alfinal[0];
                    return res;
                }

            } catch (Exception e) {
                Log.e(LOG_TAG, e.getMessage(), e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<S> res) {
            try {
                if (res != null) {
                    try {
                        if (alFinal) {
                            // Example: datos [a, b, c, X] and res [d, e] become [a, b, c, d, e];
                            // when prepending, [X, y, z] with res [v, w] becomes [v, w, y, z].
                            datos.remove(datos.size() - 1);
                            datos.addAll(res);
                        } else {
                            datos.remove(0);
                            datos.addAll(0, res);
                        }
                    } catch (Exception e) {
                        Log.e(LOG_TAG, e.getMessage(), e);
                        FirebaseCrashlytics.getInstance().recordException(e);
                        // Nulling res routes this case to loadFailedCallback below.
                        res = null;
                    }
                }
                list.getRecycledViewPool().clear();
                // Notified even on failure, so any change loading made to datos is redrawn.
                adapter.notifyDataSetChanged();
                if (res != null) {
                    if (loadOKCallback != null) {
                        loadOKCallback.call(res);
                    }
                    Log.d("FEREFERE", "ACtualizo hay mas y notofy ");
                }else{
                    if (loadFailedCallback != null) {
                        loadFailedCallback.call(null);
                    }
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, e.getMessage(), e);
                FirebaseCrashlytics.getInstance().recordException(e);
            } finally {
                if (mSwipeRefreshLayout != null) {
                    if (callBackActivity != null) {
                        // With an activity, the spinner stops 2000 ms later on a Timer thread,
                        // posted back to the UI thread; without one it stops at once.
                        Timer t = new Timer();
                        TimerTask tarea = new TimerTask() {
                            @Override
                            public void run() {
                                if (mSwipeRefreshLayout != null) {
                                    callBackActivity.runOnUiThread(() -> mSwipeRefreshLayout.setRefreshing(false));
                                }
                            }
                        };
                        t.schedule(tarea, 2000);
                    }else{
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
                loaded(datos);
                // Cleared in finally so a failed page does not block later paging.
                agregandoresultados = false;
            }
        }
    }

    /**
     * Builds the Handler and a runnable that reposts itself every getTiempoTimerInMillis() and
     * then calls actualizar. The no-argument Handler binds to the calling thread's Looper, so this
     * must run on the main thread.
     */
    protected void crearActualizador() {
        if (actualizador == null)
        {
            actualizador = new Handler();
            if (handlerRunnable == null){
                handlerRunnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        actualizador.postDelayed(this, getTiempoTimerInMillis());
                        actualizar();

                    }
                };
            }
        }
        // Removing first keeps repeated calls from onResume and setUserVisibleHint from stacking
        // several timers.
        actualizador.removeCallbacks(handlerRunnable);
        boolean fallo = !actualizador.postDelayed(handlerRunnable,getTiempoTimerFirstRunInMillis());
        // When posting fails, the handler and runnable are rebuilt and posted once more; a second
        // failure is only reported.
        if (fallo) {
            if (actualizador != null) {
                if (handlerRunnable != null) {
                    actualizador.removeCallbacks(handlerRunnable);
                }
            }
            actualizador = new Handler();
            handlerRunnable = new Runnable() {
                @Override
                public void run() {
                    actualizador.postDelayed(this, getTiempoTimerInMillis());

                    actualizar();
                }
            };
            if (!actualizador.postDelayed(handlerRunnable, getTiempoTimerFirstRunInMillis())) {
                FirebaseCrashlytics.getInstance().recordException(new Exception ("No puede cresr el Post Delayed Actualizador"));
            }
        }

        }

    /**
     * Nulls both fields so the next crearActualizador builds a new handler and runnable.
     */
    protected void eliminarTimerActualizador() {
        if (actualizador != null) {
            if (handlerRunnable != null) {
                actualizador.removeCallbacks(handlerRunnable);
            }
        }
        actualizador = null;
        handlerRunnable = null;
    }

    /**
     * Hook for subclasses, run at the end of each successful Actualizador.onPostExecute.
     */
    protected void afterPostExecute()
    {

    }

    /**
     * Posts through the fragment view, so it can be called from any thread; with no view, nothing
     * happens.
     */
    protected void setSwipeRefreshRefreshing(final boolean refreshing){
        if (getView() != null) {
            getView().post(() -> {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(refreshing);
                }
            });
        }
    }

    /**
     * Logs a SCREENVIEW event whose page parameter is getClassName().
     */
    public void trackFragment(){
        Bundle bundle = new Bundle();
        bundle.putString("page", getClassName());
        FirebaseAnalytics.getInstance(Liga.getInstance()).logEvent("SCREENVIEW", bundle);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener){
        if (list != null) {
            list.addOnScrollListener(onScrollListener);
        }
    }

    /**
     * Example: with first visible 5 and last visible 12, position 3 sets the up arrow and shows
     * the FAB, 12 sets the down arrow and shows it, and 8 hides it and resets arrowUp to null.
     * When a find call returns -1, 0 and 7 are used instead.
     */
    protected void mostrarFab(int position){
        if (llm == null){
            callBackActivity.hideFab();
            return;
        }
        try {
            int firstvisible = 0;
            int lastvisible = 7;
            if (llm.findFirstVisibleItemPosition() >= 0) {
                firstvisible = llm.findFirstVisibleItemPosition();
            }
            if (llm.findLastVisibleItemPosition() >= 0) {
                lastvisible = llm.findLastVisibleItemPosition();
            }
            if (callBackActivity != null) {
                if (position < firstvisible){
                    if (arrowUp == null || !arrowUp) {
                        Log.d("FAB_STATE","Hide por cambio de sentido a UP");
                        arrowUp = true;
                        if (Liga.getInstance().isDark()) {
                            callBackActivity.setFabImage(R.drawable.arrow_up_dark);
                        } else {
                            callBackActivity.setFabImage(R.drawable.arrow_up);
                        }
                    }
                }
                if (position >= lastvisible){
                    if (arrowUp == null || arrowUp) {
                        Log.d("FAB_STATE","Hide por cambio de sentido a Down");
                        arrowUp = false;
                        if (Liga.getInstance().isDark()) {
                            callBackActivity.setFabImage(R.drawable.arrow_down_dark);
                        } else {
                            callBackActivity.setFabImage(R.drawable.arrow_down);
                        }

                    }
                }
                Log.d("FAB_STATE","Posicion: " + position + " first: " + firstvisible + " last: " + lastvisible);
                // lastvisible is excluded, so a target that is the last visible row still shows
                // the FAB.
                if (position >= firstvisible && position < lastvisible) {
                    callBackActivity.hideFab();
                    arrowUp = null;
                    Log.d("FAB_STATE","Hide");
                } else {
                    callBackActivity.showFab();
                    Log.d("FAB_STATE","Show");
                }
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }



}
