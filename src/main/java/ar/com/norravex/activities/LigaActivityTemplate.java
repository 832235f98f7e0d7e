/*
 * Abstract base screen that lists one round of a tournament's matches, grouped under one header
 * per day, with a horizontal gallery for picking the round. Subclasses supply the data and round
 * numbers through the abstract methods. onCreate builds the gallery and shows the current round
 * from getFechaActual. Each onResume and each refresh tap start an Update task, which calls
 * actualizarTemplate off the UI thread and hands the result to setListAdapt. Tapping a match row
 * opens a dialog with its stadium, referee and incident list. When a tournament preference arrives
 * in the intent extras, onCreate starts the live-update service, and onDestroy may stop it again.
 */
package ar.com.norravex.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ar.com.norravex.activities.core.adapter.SeparatedListAdapter;
import ar.com.norravex.android.sql.DBHelper;
import ar.com.norravex.android.util.EquiposHelper;
import ar.com.norravex.android.util.HttpHelper;
import ar.com.norravex.android.util.Log;
import ar.com.norravex.android.util.StringUtils;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.services.IVivoService;
import ar.com.norravex.services.LigaApplication;
import ar.com.norravex.services.VivoService;
import ar.com.norravex.servicios.dto.ComunicacionUsuario;
import ar.com.norravex.servicios.dto.Incidencia;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.servicios.dto.PartidosPorDiaPorFecha;
import ar.com.norravex.servicios.dto.ResultadoVivo;
import ar.com.norravex.util.AppRater;

import java.util.ArrayList;

public abstract class LigaActivityTemplate extends LigaBaseActivity {
	
	protected SeparatedListAdapter adapter ;
	protected ListView listaPartidos;
	VivoService vivoService = null;
	protected boolean actualizar= true;
	public LigaActivityTemplate() {
		super();
		
	}
	/**
	 * onDestroy unregisters this receiver when it is non-null, so a subclass that registers one
	 * should keep it here.
	 */
	protected BroadcastReceiver broadcastReceiver;
	abstract void torneosTemplate();
	abstract String getActividadNombre() ;
	/**
	 * Called once from cargaInicialDatos; a null result leaves the list empty and only reveals the
	 * list and header.
	 */
	abstract ResultadoVivo getFechaActual();
	/**
	 * Must hold a plain integer round number (1-based) or null: prepararGaleria parses it to pick
	 * the first gallery position, and crearArrayAdapter compares it textually with a round number.
	 */
	abstract String getNumeroFechaActual();
	abstract void onCreateTemplate();
	/**
	 * Runs on the Update background thread. fecha is null for a refresh of the current round, or a
	 * 1-based round number as text when picked in the gallery, in which case manual is always
	 * true.
	 */
	abstract ResultadoVivo actualizarTemplate(String fecha, Boolean manual );
	/**
	 * Sets how many entries the round gallery gets, labelled from 1 up to this count.
	 */
	abstract int getCantidadFechas();
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume asks for a non-manual refresh, so the list is only redrawn if the result
		// reports isActualizado.
		Log.d("Mytag", "onResume  - " + getActividadNombre());
		actualizar(false);
		
		crearPopupNovedades();
	}


	@Override
	protected void onCreate(Bundle icicle) {
		
		// The live-update service is bound and started before super.onCreate and before the layout
		// exists. If getMyService returns null at this point, the updater is not started here.
		AppRater.app_launched(this);
				Log.d("Mytag", "onCreate  - " +getActividadNombre());
		
		if(getIntent().getExtras() != null){
			torneoPreferido = getIntent().getExtras().getString("torneo_preferido");
		}

		//se inicia el servicio si hay un torneo preferido
		if(StringUtils.isNotEmpty(torneoPreferido)){
			
			LigaApplication.getInstance().doBindService();
			IVivoService myService = ((LigaApplication)getApplicationContext()).getMyService();
			if(myService != null){
				Log.d("Mytag", getClass().getSimpleName() + " - Inicia el VivoService en " + "LigaActivityTemplate");
				myService.startActualizador();
			}else{
				Log.d("Mytag", getClass().getSimpleName() + " - No Inicia el VivoService en por no binding " + "LigaActivityTemplate");
			}
			
		}
		
		super.onCreate(icicle);
		setContentView(R.layout.fecha);
		
		// These five toolbar buttons in the shared R.layout.fecha layout are hidden on this
		// screen.
		ImageView torneoa = (ImageView) findViewById(R.id.torneoabutton);
		torneoa.setVisibility(View.INVISIBLE);
		ImageView torneob = (ImageView) findViewById(R.id.torneobbutton);
		torneob.setVisibility(View.INVISIBLE);
		ImageView noticias = (ImageView) findViewById(R.id.noticiasbutton);
		noticias.setVisibility(View.INVISIBLE);
		ImageView torneoca = (ImageView) findViewById(R.id.torneobmbutton);
		torneoca.setVisibility(View.INVISIBLE);
		ImageView tablero = (ImageView) findViewById(R.id.tablerobutton);
		tablero.setVisibility(View.INVISIBLE);
		
		// The subclass hook runs first because prepararGaleria and cargaInicialDatos then call
		// getCantidadFechas, getNumeroFechaActual and getFechaActual.
		onCreateTemplate();
		prepararGaleria();
		
		cargaInicialDatos();
		
		
	}


	
	/**
	 * Click handler for the refresh button; it asks for a manual refresh, so the list is redrawn
	 * even when the result is not marked as updated.
	 */
	public void actualizar(View view){
		actualizar=true;
		actualizar(true);
		
	}
	
	public void torneos(View view){
		  torneosTemplate();	
		
	}
	
	private void cargaInicialDatos(){
		
		ResultadoVivo resultado = getFechaActual();
		if(resultado != null){
			this.setListAdapt(resultado);	
		}
		cambiarATablaVisible();
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		Log.d("Mytag", "OnDestroy " + getClass().getSimpleName());
		LigaApplication ligaApp = (LigaApplication)getApplicationContext();
		
		//se para el servicio si viene desde un torneo preferido y si no se especifico actualizar automat.
		if(!ligaApp.actualacionHabilitada() && StringUtils.isNotEmpty(torneoPreferido) &&  ligaApp.getMyService() != null){
			
			ligaApp.getMyService().stopActualizador();
			Log.d("Mytag", "OnDestroy-stopService " + "FechaAActivity");
			LigaApplication.getInstance().doUnbindService();
		}
		
		if(broadcastReceiver != null){
			unregisterReceiver(broadcastReceiver);
		}
	}
	
	
	
	/**
	 * manual must be non-null, because its toString is always called. Missing network only adds a
	 * toast on manual requests, and the Update task is started either way.
	 */
	protected void actualizar(Boolean manual) {
		// Sin red y pedido manual: se avisa al usuario
		if(!HttpHelper.networkAvailable(getApplicationContext())){
			if(manual){
				Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.sin_red_toast),
						Toast.LENGTH_LONG).show();				
			}
		}
		
		Log.d("Mytag", "Levanto la tarea asincronica Update");
		// AsyncTask parameters are strings, so the empty first argument means "current round" and
		// the flag travels as "true" or "false" to be parsed back in doInBackground.
		new Update().execute("",manual.toString());
	
	}
	
	
	public void setListAdapt(ResultadoVivo resultadoVivo){
		
		Gallery gallery = (Gallery) findViewById(R.id.gallery);
		// Rounds are 1-based and gallery positions 0-based, so round 5 selects position 4.
		gallery.setSelection(resultadoVivo.getFechaTorneo()-1);
		

		// A new sectioned adapter replaces the old one on every call. Days are collected first and
		// then added as sections in the same order they arrive in getPartidosPorDiaPorFecha.
		adapter = new SeparatedListAdapter(this, android.R.layout.preference_category);
		ArrayList<PartidosPorDiaPorFecha> partidosPorFechaPorFecha = resultadoVivo.getPartidosPorDiaPorFecha();
		//para cada uno de los dias
		ArrayList<ArrayAdapter<String>> listaPorDias = new ArrayList<ArrayAdapter<String>>();
		ArrayList<String> dias = new ArrayList<String>();
		for (PartidosPorDiaPorFecha partidosPorDiaPorFecha : partidosPorFechaPorFecha) {
			
			String fecha = partidosPorDiaPorFecha.getFecha();
			dias.add(fecha);
			ArrayAdapter<String>   adaptadorDia = crearArrayAdapter(partidosPorDiaPorFecha,resultadoVivo.getFechaTorneo());
			listaPorDias.add(adaptadorDia);
		}
		
		for(int i = 0; i < dias.size();i++){
			adapter.addSection(dias.get(i), listaPorDias.get(i));
		}
		listaPartidos = (ListView) findViewById(R.id.lista_partidos);
		listaPartidos.setAdapter(adapter);
		
	}



	/**
	 * Shows the spinner before the fetch, runs actualizarTemplate in the background and redraws
	 * the list on the UI thread.
	 */
	private class Update extends AsyncTask<String, Void, ResultadoVivo> {
	
		boolean updateManual;
		
		@Override
	    protected void onPreExecute() {
			mostrarProgress();
		}
		
		@Override
		protected ResultadoVivo doInBackground(String... args) {
			
			updateManual = Boolean.parseBoolean(args[1]);
			String fecha = args[0];
			
			// An empty round string comes from actualizar(Boolean); a non-empty one comes from a
			// gallery pick and is always fetched as manual.
			if(fecha.length() == 0){
				//Actualizando.
				return actualizarTemplate(null,updateManual);
			}else{
				return actualizarTemplate(fecha,true);
			}
		}
	
		@Override
		protected void onPostExecute(ResultadoVivo resultado) {	
			// Automatic refreshes redraw only when the result reports a change, while manual ones
			// and gallery picks redraw whenever a result exists. The progress spinner is hidden in
			// every case, including a null result.
			if(resultado != null && (resultado.isActualizado() || updateManual)){
				setListAdapt(resultado);	
				popupComunicacion(resultado.getComunicacionPlus());
			}
			ocultarProgress();
		
		}
		
		private void popupComunicacion(final ComunicacionUsuario comunicacion){
			
			// The message appears only when DBHelper.mostrarComunicacion approves it. The forward
			// button is added only for a non-empty URL, which it opens with ACTION_VIEW, and the
			// close button's empty listener just lets the dialog dismiss.
			if(comunicacion != null && DBHelper.mostrarComunicacion(comunicacion)){
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LigaActivityTemplate.this)
				.setTitle(getApplicationContext().getString(R.string.info_label))
				.setMessage(comunicacion.getMensaje());
				
				if(comunicacion.getForwardURL() != null && comunicacion.getForwardURL().length() > 0){
					alertDialogBuilder
					.setPositiveButton(comunicacion.getForwardLabel(), new DialogInterface.OnClickListener() {
					
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(comunicacion.getForwardURL()));
							startActivity(i);
						}
					});
				}
				
				alertDialogBuilder
				.setNegativeButton(getApplicationContext().getString(R.string.close_label), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					
						
					}
				});
				
				alertDialogBuilder.show();	
				
			}
			
			
		}
	}
	

	

	//GENERA EL ADAPTER
	private ArrayAdapter<String> crearArrayAdapter(PartidosPorDiaPorFecha partidosPorDiaPorFecha, Integer fecha){
		
		// Textual comparison: round 7 against "7" matches, but against "07" it does not. Finished
		// matches get the final label only on the current round.
		boolean esFechaActual = fecha.toString().equals(getNumeroFechaActual());
		
		
		
		final ArrayList<Partido> partidos2 = partidosPorDiaPorFecha.getPartidos();
		//Genero el adapter
		ArrayAdapter<String>   arrayAdapter = new ArrayAdapter<String>(this,R.layout.row_partido,new String[partidos2.size()]){
			public View getView(final int position, View convertView, ViewGroup parent) {
			
		    	View rowView = getLayoutInflater().inflate(R.layout.row_partido, parent,false);
		    	
		    	TextView datosVivo = (TextView) rowView.findViewById(R.id.datosVivo);
		    	
		    	//Nombre del Equipo Local
		    	TextView equipoLocalId = (TextView)rowView.findViewById(R.id.equipoLocal);
		    	equipoLocalId.setText(EquiposHelper.getInstance().getNombrePorCodigo(partidos2.get(position).getEquipoLocal()));
		    	
		    	TextView equipoVisitanteId = (TextView)rowView.findViewById(R.id.equipoVisitante);
		    	equipoVisitanteId.setText(EquiposHelper.getInstance().getNombrePorCodigo(partidos2.get(position).getEquipoVisitante()));
		    	
		    	TextView resultado = (TextView)rowView.findViewById(R.id.resultado);
		    	if(partidos2.get(position).isVivo()){
		    		rowView.setBackgroundResource(R.color.rojo_vivo);
		    		datosVivo.setVisibility(View.VISIBLE);
		    		// Live detail is split on spaces into a period and a minute, e.g. "PT 23"
		    		// gives "PT" and "23". A second token that is not a plain integer counts as
		    		// minute 0.
		    		String[] detalle = partidos2.get(position).getDetalle().split(" ");
		    		String periodo = "";
		    		String minutos = "";
		    		int minutosAux = 0;
		    		if(detalle.length > 0 &&  detalle[0] != null){
		    			periodo = detalle[0].trim();		    		
		    		}
		    		
		    		if(detalle.length > 1 &&  detalle[1] != null){
		    			minutos = detalle[1].trim();
		    			Log.d("Mytag", "LigaActivityTemplate minutos: " + minutos);
		    			try {
		    				minutosAux = Integer.parseInt(minutos);
		    			} catch (NumberFormatException e) {
		    				minutosAux = 0;
		    			}
		    		}
		    		
		    		// First half: minutes 1 to 49 are shown, capped at 47, so 48 gives "47'". A
		    		// minute of 0, 50 or more, or an unparsable value leaves the minute blank.
		    		if (periodo.contains("PT")){
		    			periodo = getApplicationContext().getString(R.string.pt_label);
		    			//si esta entre 0 y 50
		    			if ( (minutosAux < 50 )& (minutosAux > 0))
		    			{
		    				if (minutosAux > 47 )
		    				{
		    					minutosAux = 47;
		    				}
		    				minutos = (new Integer(minutosAux).toString()) + "\'";
		    			}else{
		    				minutos = "";
		    			}
		    			
		    			Log.d("Mytag", "LigaActivityTemplate minutos PT: " + minutos);
		    			
		    		}else if (periodo.contains("ST")){
		    			// periodo is replaced by the localized second-half label before the "SH"
		    			// test. When that label is not "SH", minutes above 45 are shown less 45
		    			// and capped at 92, so 60 gives "15'" and 95 gives "47'"; 45 or less gives
		    			// a blank. When the label is "SH", only the raw token plus an apostrophe
		    			// is shown.
		    			periodo = getApplicationContext().getString(R.string.st_label); 
		    			if( ! ( "SH".equals(periodo) ) ){
		    				if (minutosAux> 45 )
		    				{
		    					if (minutosAux > 92)
		    					{
		    						minutosAux = 92;
		    					}
		    						minutos = (new Integer(minutosAux -45).toString()) + "\'";
		    				}else{
		    					minutos = "";
		    				}
		    				
		    			}else{
		    				periodo = "";
		    				minutos = minutos + "\'";
		    			}
		    			
		    			Log.d("Mytag", "LigaActivityTemplate minutos ST: " + minutos);
		    			
		    		}else if (periodo.contains("ET")){
		    			
		    			// Extra time changes only the label; minutos keeps the raw second token
		    			// with no apostrophe, so "ET 5" shows "5".
		    			periodo = getApplicationContext().getString(R.string.et_label);
		    		}
		    		
		    		datosVivo.setText(getApplicationContext().getString(R.string.vivo_label) + " "+ periodo + " " + minutos);
		    	}else{
		    		//deshabilito los datos de vivo si el partido no esta en vivo
		    		datosVivo.setEnabled(false);
		    		datosVivo.setText("");
		    	}
		    	
		    	// A detail containing ":" or "vs" is shown verbatim in place of the score.
		    	// Otherwise the score is shown, unless "N/D" or "Susp" overrides it. A match that
		    	// is not live is dimmed and, on the current round, gets the final label.
		    	if(partidos2.get(position).getDetalle().indexOf(":") == -1 &&  partidos2.get(position).getDetalle().indexOf("vs") == -1  )
		    	{
		    		resultado.setText(" " + partidos2.get(position).getResultadoLocal()+" - "+ partidos2.get(position).getResultadoVisitante() + " ");
		    		//N/D
		    		if(partidos2.get(position).getDetalle().contains("N/D")){
		    			resultado.setText(getApplicationContext().getString(R.string.nd_label));
		    		}else if(partidos2.get(position).getDetalle().contains("Susp")){
		    			resultado.setText(getApplicationContext().getString(R.string.susp_label));
		    		//FINAL
		    		}else if(!partidos2.get(position).isVivo()){
			    		resultado.setEnabled(false);
			    		equipoLocalId.setEnabled(false);
			    		equipoVisitanteId.setEnabled(false);
			    		if(esFechaActual){
			    			datosVivo.setText(getApplicationContext().getString(R.string.final_label));
				    		datosVivo.setVisibility(View.VISIBLE);
			    		}
			    	}
		    	}else{
		    		resultado.setText(partidos2.get(position).getDetalle());
		    	}
		    	
		    	
		    	//TODO Mover al Enum
		    	//Imagen del Local
		    	ImageView localImage = (ImageView) rowView.findViewById(R.id.iconEquipoLocal);
		    	localImage.setImageResource(EquiposHelper.getInstance().getImagenPorCodigo(partidos2.get(position).getEquipoLocal()));
		    	localImage.setAdjustViewBounds(true);
		    	localImage.setAdjustViewBounds(true);
		    	
		    	//Imagen del Visitante
		    	ImageView visitanteImage = (ImageView) rowView.findViewById(R.id.iconEquipoVisitante);
		    	visitanteImage.setImageResource(EquiposHelper.getInstance().getImagenPorCodigo(partidos2.get(position).getEquipoVisitante()));

		    	// Captured as final for the click listener below, which builds the incident dialog
		    	// for this row's match.
		    	final ArrayList<Incidencia> incidencias = partidos2.get(position).getIncidencias();
		    	
		    	
		    	rowView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						Dialog dialog = new Dialog(LigaActivityTemplate.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.incidencias);
						
						ImageView local = (ImageView) dialog.findViewById(R.id.dialog_eq_img_local);
						local.setImageResource(EquiposHelper.getInstance().getImagenPorCodigo(partidos2.get(position).getEquipoLocal()));
										
						TextView reslocal = (TextView) dialog.findViewById(R.id.dialog_eq_res_local);
						TextView resVisita = (TextView) dialog.findViewById(R.id.dialog_eq_res_visita);
						// Scores appear only for live or finished matches. Otherwise both sides
						// show a large "-".
						if (partidos2.get(position).isVivo() || partidos2.get(position).isFinalizado()){
							reslocal.setText(partidos2.get(position).getResultadoLocal());				
							resVisita.setText(partidos2.get(position).getResultadoVisitante());
						} else{
							reslocal.setText("-");
							reslocal.setTextSize(35);
							
							resVisita.setText("-");
							resVisita.setTextSize(35);
						}				
						
						
						ImageView visita = (ImageView) dialog.findViewById(R.id.dialog_eq_img_visita);
						visita.setImageResource(EquiposHelper.getInstance().getImagenPorCodigo(partidos2.get(position).getEquipoVisitante()));
						
						TextView	estadio = (TextView) dialog.findViewById(R.id.dialog_partido_estadio);

						String estadioText = partidos2.get(position).getEstadio();
						
						// Stadium and referee lines are prefixed with their labels when present
						// and blanked when null or empty.
						if(estadioText != null && estadioText.length() > 0){
							estadio.setText(getApplicationContext().getString(R.string.stadium)+ " - " +  estadioText );	
						}else{
							estadio.setText(" ");	
						}

						TextView	arbitro = (TextView) dialog.findViewById(R.id.dialog_partido_arbitro);
						String arbitroText = partidos2.get(position).getArbitro();								
						
						if(arbitroText != null && arbitroText.length() > 0){
							arbitro.setText(getApplicationContext().getString(R.string.arbitro)+ " - " + arbitroText);
						}else{
							arbitro.setText("");
						}
								
						// The incident list and its minute-by-minute section are shown only when
						// the match has at least one incident.
						if(incidencias != null && incidencias.size() > 0){
							ListView lista = (ListView) dialog.findViewById(R.id.lista_incidencias);
							lista.setScrollBarStyle(ListView.SCROLLBARS_INSIDE_OVERLAY);
							lista.setAdapter(crearArrayAdapterIncidencias(incidencias));
							((LinearLayout)dialog.findViewById(R.id.minuto_a_minuto_layout)).setVisibility(View.VISIBLE);
						}
						
						dialog.setCancelable(true);
						dialog.show();
					}

				});		    	
		    	return rowView;	    
		    }
		};
		
		return arrayAdapter;
		
	}
	
	
	private ArrayAdapter<String> crearArrayAdapterIncidencias(final ArrayList<Incidencia> incidencias){
		
		
		//Genero el adapter
		 ArrayAdapter<String>   arrayAdapter = new ArrayAdapter<String>(this,R.layout.row_incidencias,new String[incidencias.size()]){
		    public View getView(final int position, View convertView, ViewGroup parent) {
			
		    	View rowView = getLayoutInflater().inflate(R.layout.row_incidencias, parent,false);
		    	
		    	TextView incidenciaTiempo = (TextView)rowView.findViewById(R.id.incidencia_tiempo);        	
		    	String minuto = incidencias.get(position).getMinuto();
		    	
		    	// A null or empty minute hides the time column instead of showing a lone
		    	// apostrophe.
		    	if(minuto != null  && minuto.length() > 0){
		    		incidenciaTiempo.setText(minuto + "'");
		    	}else{
		    		incidenciaTiempo.setVisibility(View.GONE);
		    	}
		    	
		    	TextView incidenciaDesc = (TextView)rowView.findViewById(R.id.incidencia_descripcion);
		    	ImageView imagenIncidencia = (ImageView)rowView.findViewById(R.id.incidencia_imagen);
		    	
		    	
		    	
		    	String tipo = incidencias.get(position).getTipo();
		    	
		    	String nombreEquipo = EquiposHelper.getInstance().getNombrePorCodigo(incidencias.get(position).getEquipo());
		    	
		    	// Yellow, red, substitution and goal get their own text and icon. Any other type
		    	// leaves the description and image as the row layout defines them.
		    	if(Incidencia.AMARILLA.equals(tipo)){
		    		incidenciaDesc.setText(incidencias.get(position).getAutor() + " - " + nombreEquipo);
		    		imagenIncidencia.setImageResource(R.drawable.amarilla);
		    	}else if(Incidencia.CAMBIO.equals(tipo)){
					incidenciaDesc.setText(getApplicationContext().getString(R.string.chenge_in)+ 
											" " + incidencias.get(position).getJugadorEntrante() + " - " +
											getApplicationContext().getString(R.string.chenge_out)+ " "+ incidencias.get(position).getJugadorSaliente()
											+ " - " + nombreEquipo);
					imagenIncidencia.setImageResource(R.drawable.cambios);
		    	}else if(Incidencia.ROJA.equals(tipo)){
		    		
		    		incidenciaDesc.setText(incidencias.get(position).getAutor() +  " - " +   nombreEquipo);
		    		imagenIncidencia.setImageResource(R.drawable.roja);
		    		
		    	}else if(Incidencia.GOL.equals(tipo)){
		    		
		    		
		    		String resultadoParcial = incidencias.get(position).getResultadoParcial();
		    		// A goal is prefixed with the partial score when one is present, for example
		    		// the partial score, then the goal label, then the scorer.
		    		if(resultadoParcial != null && resultadoParcial.length() > 0){
		    			incidenciaDesc.setText(resultadoParcial + " " + getApplicationContext().getString(R.string.detail_goal) + " " + incidencias.get(position).getAutor());	
		    		}else{
		    			incidenciaDesc.setText(getApplicationContext().getString(R.string.detail_goal) + " " +incidencias.get(position).getAutor());	
		    		}
		    		
		    		
		    		imagenIncidencia.setImageResource(R.drawable.ic_stat_notify);
		    	}
		    	
		    	
		    	
		    	
		    	return rowView;	    
		    }
		 };
		 
		 return arrayAdapter;
		 
	}
	
	
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Table, averages and scorers go through overridable methods that only show a beta toast
        // here. Settings opens QuickPrefsActivity. Every item still reaches super.
        switch (item.getItemId()) {
        case R.id.tabla:
            tabla();
            break;
        case R.id.prom:
            promedio();
            break;
        case R.id.goles:
            goles();
            break;
            case R.id.config:
            	Intent intent = new Intent(LigaActivityTemplate.this, QuickPrefsActivity.class);
        		startActivity(intent);
            break;
        }
        return super.onOptionsItemSelected(item);
    }

	protected void tabla(){
	
		Toast.makeText(getApplicationContext(), getString(R.string.version_beta_toast),
		Toast.LENGTH_LONG).show();	
	}
	
	protected void goles(){
		Toast.makeText(getApplicationContext(), getString(R.string.version_beta_toast),
		Toast.LENGTH_LONG).show();	
		
	}
	protected void promedio(){
		Toast.makeText(getApplicationContext(), getString(R.string.version_beta_toast),
		Toast.LENGTH_LONG).show();	
		
	}
	
	
	/**
	 * Swaps the refresh icon for the spinner; ocultarProgress reverses it when an Update finishes.
	 */
	private void mostrarProgress(){
		
		findViewById(R.id.actua_normal_ab).setVisibility(View.INVISIBLE);
		findViewById(R.id.progress_ab).setVisibility(View.VISIBLE);
	}
	
	private void ocultarProgress(){
		findViewById(R.id.progress_ab).setVisibility(View.INVISIBLE);
		findViewById(R.id.actua_normal_ab).setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Runs after the initial load even when getFechaActual returned null, so the header and an
	 * empty list still appear.
	 */
	private void cambiarATablaVisible(){
		
		((ListView)findViewById(R.id.lista_partidos)).setVisibility(View.VISIBLE);
		((RelativeLayout) findViewById(R.id.header)).setVisibility(View.VISIBLE);
	}
	
	
	private void prepararGaleria(){
		
		Gallery gallery = (Gallery) findViewById(R.id.gallery);
		// One label per round, "fecha_label N" for N from 1 to the count, so a count of 19 fills
		// positions 0 to 18.
		String[] fechasText = new String[getCantidadFechas()];
		
		for (int i =1; i <= getCantidadFechas(); i++) 
		{
			 fechasText[i-1] = getApplicationContext().getString(R.string.fecha_label) + " " + i;
			
		}
		
		ArrayAdapter <String> arr = new ArrayAdapter<String>(this, R.layout.fechas_gallery, fechasText);
		gallery.setAdapter(arr);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				
				// Position p requests round p+1 as a manual fetch. The task starts before the
				// network check, which only adds a toast.
				new Update().execute(String.valueOf(position+1), "true");
				
				if(!HttpHelper.networkAvailable(getApplicationContext())){
					
						Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.sin_red_toast),
						Toast.LENGTH_LONG).show();				
				}
				
				actualizar=false;
			}
		});
		
		String fechaActual = getNumeroFechaActual();
		
		if(fechaActual != null){
			// Throws NumberFormatException if the current round is not a plain integer.
			gallery.setSelection(Integer.parseInt(fechaActual)-1);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	private void crearPopupNovedades(){
		// Shown at most once per app version: the stored "pop_ver" value (0 if unset) is compared
		// with the version code, and the feature must be enabled by the mostrar_popup_novedades
		// resource.
		int versionCode = LigaApplication.getInstance().getVersionCode();
		SharedPreferences sp = getSharedPreferences("PREFERENCE",0);
		int sharedVer = sp.getInt("pop_ver", 0);
		
		if(this.getResources().getBoolean(R.bool.mostrar_popup_novedades) && versionCode != sharedVer ) {
			String titulo = getApplicationContext().getString(R.string.popup_novedades_titulo);
			String mensaje = getApplicationContext().getString(R.string.popup_novedades_mensaje);
			
			AlertDialog alerta = new AlertDialog.Builder(this)
					.setTitle(titulo)
					.setMessage(mensaje)
					.setPositiveButton("Ir al Tablero", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(LigaActivityTemplate.this,VivoActivity.class));
						}
					})
					.setNegativeButton(getApplicationContext().getString(R.string.close_label), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
	
			
			 // The message view exists only after show(), which is why its text size is set
			 // afterwards.
			 TextView messageText = (TextView)alerta.findViewById(android.R.id.message);
			 messageText.setTextSize(18);
			 
			 // Storing the version code here stops the popup from repeating on later resumes until
			 // the version code changes.
			 getSharedPreferences("PREFERENCE", 0).edit().putInt("pop_ver", versionCode).commit();
			 
		}
		
	}
	
}
