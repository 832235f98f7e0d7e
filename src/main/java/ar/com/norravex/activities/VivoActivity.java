/*
 * Shows the current live matches grouped by tournament, with a detail dialog for each match.
 * obtenerDatosTemplate fetches the data from HttpDataProvider.obtenerVivos. setListAdapt then
 * binds it to the lista_vivos list through crearArrayAdapter. Each list row holds one tournament
 * and builds a table of match rows. Each match row gets a live-status line, a score or the raw
 * detail text, and two team crests loaded by fetchDrawableOnThread. Tapping a match opens a dialog
 * whose incident list comes from crearArrayAdapterIncidencias. Crest images are kept in a static
 * cache shared by every instance, so a crest downloaded once is reused across rows, dialogs and
 * later screens.
 */
package ar.com.norravex.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import ar.com.norravex.android.util.EquiposHelper;
import ar.com.norravex.android.util.HttpDataProvider;
import ar.com.norravex.android.util.StringUtils;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.servicios.dto.Incidencia;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.servicios.dto.PartidosCarrousselPorTorneo;
import ar.com.norravex.servicios.dto.Resultado;
import ar.com.norravex.servicios.dto.ResultadoPorTorneo;

import java.util.ArrayList;
import java.util.HashMap;

public class VivoActivity extends BaseAsyncLigaActivity {
	
	/**
	 * Shared by every instance of this activity and keyed by image URL. It holds the downloaded
	 * drawable, not the view that showed it, so closed screens are not kept alive.
	 */
	private static HashMap<String, Drawable> imagenesCache = new HashMap<String, Drawable>();
	
	@Override
	String getTitulo() {
		return this.getApplicationContext().getString(R.string.vivos_label);
	}
	
	@Override
	int getLayoutResource() {
		return R.layout.vivos;
	}

	/**
	 * Sets the subtitle even when resultado is null. The list adapter is only replaced when data
	 * is present, so a null result leaves whatever adapter the list already had.
	 */
	@Override
	protected void setListAdapt(Resultado resultado){
        ((TextView)findViewById(R.id.subtitulo)).setText(getTitulo());
        if (resultado != null) {
			((ListView) findViewById(R.id.lista_vivos))
					.setAdapter(crearArrayAdapter(resultado));
        }
	}

    @Override
    ArrayAdapter<String> crearArrayAdapter(Resultado resultado) {
		// The cast assumes the provider returned a ResultadoPorTorneo; any other Resultado subtype
		// fails here with a ClassCastException.
		final ArrayList<PartidosCarrousselPorTorneo> partidosPorTorneo = ((ResultadoPorTorneo)resultado).getPartidosPorTorneo();
		
    	// The backing array only sets the row count, one per tournament. getView below never reads
    	// its elements and takes all content from partidosPorTorneo by position.
    	ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, 
    			R.layout.vivos_row, new String[partidosPorTorneo.size()]) {

    		// Each call inflates a fresh row and ignores convertView. The inner match table is
    		// therefore rebuilt from scratch, and matches are not appended to a recycled row that
    		// already holds them.
    		public View getView(final int position, View convertView, final ViewGroup parent) {
    			View row = getLayoutInflater().inflate(R.layout.vivos_row, parent, false);
				
				TextView torneo = (TextView)row.findViewById(R.id.vivos_torneo);
	            // The tournament name is shown with a trailing period, for example "Apertura"
	            // becomes "Apertura.".
	            torneo.setText(new StringBuilder(String.valueOf(partidosPorTorneo.get(position).getTorneo())).append(".").toString());
				
				ArrayList<Partido> partidos = partidosPorTorneo.get(position).getPartidos();
				TableLayout partidosPT = (TableLayout)row.findViewById(R.id.table_partidos_por_torneos);
				
				for (final Partido partido : partidos) {
					
		            View rowPartido = getLayoutInflater().inflate(R.layout.row_partido, parent, false);
		            
		            TextView datosVivo = (TextView)rowPartido.findViewById(R.id.datosVivo);
		            
		            TextView equipoLocalId = ((TextView)rowPartido.findViewById(R.id.equipoLocal));
		            equipoLocalId.setText(partido.getEquipoLocal());
		            
		            TextView equipoVisitanteId = ((TextView)rowPartido.findViewById(R.id.equipoVisitante));
		            equipoVisitanteId.setText(partido.getEquipoVisitante());
		            
		            TextView resultado = (TextView)rowPartido.findViewById(R.id.resultado);
		            
		            if (partido.isVivo()) { // partido en juego
		                rowPartido.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.fondo_vivo));
		                datosVivo.setVisibility(TextView.VISIBLE);
		                
		            	// The detail is expected as "<period> <minute>", e.g. "PT 23" gives ["PT",
		            	// "23"]. An empty detail gives a single empty token, so periodo stays ""
		            	// and no period label is matched.
		            	String[] detalle = partido.getDetalle().split(" ");
		            	
		        		String periodo = "";
		        		String minutos = "";
		        		int minutosAux = 0;
		            	
		            	if (detalle.length > 0 && detalle[0] != null) {
		            		periodo = detalle[0].trim();
		            	}
		            	
		            	if (detalle.length > 1 && detalle[1] != null) {
		            		minutos = detalle[1].trim();
		            		// A second token that is not a plain integer counts as minute 0.
		            		try {
		            			minutosAux = Integer.parseInt(minutos);
		            		} catch (NumberFormatException e) {
		            			minutosAux = 0;
		            		}
		            	}
		            	
		            	// First half: only minutes 1 to 49 are shown, and 48 or 49 are capped at
		            	// 47. For example "PT 49" shows "47'", while "PT 0" or "PT 52" show no
		            	// minute at all.
		            	if (periodo.contains("PT")) {
		            		periodo = getApplicationContext().getString(R.string.pt_label);
		            		
		            		boolean detalleValido = (minutosAux<50 & minutosAux>0);
		            		if (detalleValido) {
		            			if (minutosAux > 47) {
		            				minutosAux = 47;
		            			}
		            			minutos = new StringBuilder(String.valueOf(new Integer(minutosAux).toString())).append("'").toString();
		            		} else {
		        				minutos = "";
		            		}
		            		
		            	} else if (periodo.contains("ST")) {
		            		// Second half minutes arrive as a running total from kickoff. "ST 70"
		            		// shows 70-45 = 25 as "25'", "ST 100" is capped at 92 and shows "47'",
		            		// and 45 or less shows no minute.
		            		periodo = getApplicationContext().getString(R.string.st_label);
		            		
		            		// This test reads periodo after it has been replaced by the st_label
		            		// text, so which branch runs depends on that resource's value.
		            		if (!"SH".equals(periodo)) {
			            		if (minutosAux > 45) {
			            			if (minutosAux > 92) {
			            				minutosAux = 92;
			            			}
			            			minutos = new StringBuilder(String.valueOf(new Integer(minutosAux-45).toString())).append("'").toString();
			            		} else {
			        				minutos = "";
			            		}
		            		} else {
		            			periodo="";
		            			minutos = new StringBuilder(String.valueOf(minutos)).append("'").toString();
		            		}
		            		
		            	} else if (periodo.contains("ET")) {
		            		// Extra time only swaps in its label; the minute token is shown
		            		// exactly as received, with no apostrophe or range check.
		            		periodo = getApplicationContext().getString(R.string.et_label);
		            	}
		            	
			            // The status line is "<vivo_label> <period> <minute>". For "PT 23" it
			            // reads vivo_label, the pt_label text and "23'" separated by spaces.
			            datosVivo.setText(new StringBuilder(String.valueOf(
			            		getApplicationContext().getString(R.string.vivo_label))).append(" ").append(periodo).append(" ").append(minutos).toString());

		            } else {
		            	datosVivo.setEnabled(false);
		            	datosVivo.setText("");
		            }
		            
		            // un detalle con ":" o "vs" se muestra tal cual en lugar del resultado
		            if (partido.getDetalle().indexOf(":")!=-1 || partido.getDetalle().indexOf("vs")!=-1) {
		                resultado.setText(partido.getDetalle());
		            } else {
		                // The score is padded with spaces on both sides, e.g. " 2 - 1 ".
		                resultado.setText(new StringBuilder(String.valueOf(" ")).append(partido.getResultadoLocal()).append(" - ").append(partido.getResultadoVisitante()).append(" ").toString());
		                // An "N/D" detail overrides the score just set with "0 - 0" and shows the
		                // comming_label text in grey. It does this even when the match is flagged
		                // live.
		                if (partido.getDetalle().contains("N/D")) {
							resultado.setText("0 - 0");
							datosVivo.setVisibility(TextView.VISIBLE);
							datosVivo.setTextColor(Color.GRAY);
							datosVivo.setText(getApplicationContext().getString(R.string.comming_label));
					    } else if (!partido.isVivo()) {
					    	//Si el partido terminó debo deshabilitar el resultado
							resultado.setEnabled(false);
					    	//y deshabilitar los equipos
							equipoLocalId.setEnabled(false);
							equipoVisitanteId.setEnabled(false);
					    }
		            }

		            ImageView localImage = ((ImageView)rowPartido.findViewById(R.id.iconEquipoLocal));
	        		final ProgressBar progressLocal = ((ProgressBar)rowPartido.findViewById(R.id.progressLocal));
		        		// The spinner stays visible until the crest handler in
		        		// fetchDrawableOnThread hides it and reveals the image.
		        		progressLocal.setVisibility(View.VISIBLE);
		            fetchDrawableOnThread(partido.getPathEscudoLocal(), localImage, progressLocal);		//TODO extraer en helper
		            
		            ImageView visitanteImage = ((ImageView)rowPartido.findViewById(R.id.iconEquipoVisitante));
		            final ProgressBar progressVisita = ((ProgressBar)rowPartido.findViewById(R.id.progressVisitante));
	        		progressVisita.setVisibility(View.VISIBLE);
		            fetchDrawableOnThread(partido.getPathEscudoVisitante(), visitanteImage, progressVisita);	//TODO extraer en helper
		            
		            rowPartido.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {

							// A new dialog is built on every tap, so it always reflects the
							// Partido captured by this row.
							final Dialog incidencias = new Dialog(VivoActivity.this);
							incidencias.requestWindowFeature(Window.FEATURE_NO_TITLE);
							incidencias.setContentView(R.layout.incidencias);
							
							ImageView local = (ImageView)incidencias.findViewById(R.id.dialog_eq_img_local);
						
							final LinearLayout localProgress = (LinearLayout)incidencias.findViewById(R.id.local);
							localProgress.setVisibility(View.VISIBLE);
		            		fetchDrawableOnThread(partido.getPathEscudoLocal(), local, localProgress);			//TODO extraer en helper
							
							TextView reslocal = (TextView)incidencias.findViewById(R.id.dialog_eq_res_local);
							TextView resVisita = (TextView)incidencias.findViewById(R.id.dialog_eq_res_visita);

							// A match that is neither live nor finished shows large dashes instead
							// of its score fields.
							if (!partido.isVivo() && !partido.isFinalizado()) { //partido sin empezar
								reslocal.setText("-");
								reslocal.setTextSize(35);
								resVisita.setText("-");
								resVisita.setTextSize(35);
							} else {
								//en juego o finalizado
								reslocal.setText(partido.getResultadoLocal());
								resVisita.setText(partido.getResultadoVisitante());
							}
							
							ImageView visita = (ImageView)incidencias.findViewById(R.id.dialog_eq_img_visita);
							final LinearLayout visitaProgress = (LinearLayout)incidencias.findViewById(R.id.visita);
							visitaProgress.setVisibility(View.VISIBLE);
		            		fetchDrawableOnThread(partido.getPathEscudoVisitante(), visita, visitaProgress);	//TODO extraer en helper
							
	            			TextView estadio = (TextView)incidencias.findViewById(R.id.dialog_partido_estadio);
	            			String estadioText = partido.getEstadio();
	            			// Stadium and referee lines are shown as "<label> - <name>". When the
	            			// value is missing, the stadium line gets a single space and the
	            			// referee line gets an empty string.
	            			if (estadioText != null && estadioText.length() > 0) {
	            				estadio.setText(new StringBuilder(getApplicationContext().getString(R.string.stadium)).append(" - ").append(estadioText).toString());
	            			} else {
	            				estadio.setText(" ");
	            			}
	            			
	            			TextView arbitro = (TextView)incidencias.findViewById(R.id.dialog_partido_arbitro);
	            			String arbitroText = partido.getArbitro();
	            			if (arbitroText != null && arbitroText.length() > 0) {
	            				arbitro.setText(new StringBuilder(getApplicationContext().getString(R.string.arbitro)).append(" - ").append(arbitroText).toString());
	            			} else {
	            				arbitro.setText("");
	            			}
							
					        // The incident list and the minute-by-minute section only become
					        // visible when there is at least one incident.
					        if (partido.getIncidencias() != null && partido.getIncidencias().size() > 0) {
				    	    	ListView lista = (ListView)incidencias.findViewById(R.id.lista_incidencias);
				    	        lista.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				    	        lista.setAdapter(crearArrayAdapterIncidencias(partido.getIncidencias()));
				    	        LinearLayout min = (LinearLayout) incidencias.findViewById(R.id.minuto_a_minuto_layout);
				    	        min.setVisibility(LinearLayout.VISIBLE);
					        }
					        
					        incidencias.setCancelable(true);
					        incidencias.show();
						}
					});
		            
		            // Match rows are added as separate views to this tournament's table, which is
		            // why each getView call inflates a new row.
		            partidosPT.addView(rowPartido, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				}
				
		        return row;
    		}
    	};
    	
		return arrayAdapter;
	}

    /**
     * Builds the adapter for a match's incident list. Each row shows the minute, a description and
     * an icon chosen by the incident type.
     */
    private ArrayAdapter<String> crearArrayAdapterIncidencias(
			final ArrayList<Incidencia> incidencias) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, 
    			R.layout.row_incidencias, new String[incidencias.size()]) {

    		public View getView(final int position, View convertView, final ViewGroup parent) {
    			View row = getLayoutInflater().inflate(R.layout.row_incidencias, parent, false);
    			
    			TextView incidenciaTiempo = (TextView)row.findViewById(R.id.incidencia_tiempo);
    			String minuto = incidencias.get(position).getMinuto();
    			// A missing or empty minute hides the time view entirely; otherwise it shows as
    			// "37'".
    			if (minuto == null || minuto.length() == 0) {
    				incidenciaTiempo.setVisibility(TextView.GONE);
    			} else {
    				incidenciaTiempo.setText(new StringBuilder(String.valueOf(minuto)).append("'").toString());
    			}
    			
    			TextView incidenciaDesc = (TextView)row.findViewById(R.id.incidencia_descripcion);
    			
    			ImageView imagenIncidencia = (ImageView)row.findViewById(R.id.incidencia_imagen);
    			
    			String tipo = incidencias.get(position).getTipo();
    			String equipo = incidencias.get(position).getEquipo();
    			String autor = StringUtils.nullToEmpty(incidencias.get(position).getAutor());
    			
    			// Cards read "<author> - <team>" when an author is present, and just the team
    			// otherwise.
    			if (Incidencia.AMARILLA.equals(tipo)) {						//amarilla
    				if (autor.length() > 0) equipo = new StringBuilder(String.valueOf(autor)).append(" - ").append(equipo).toString();
    				incidenciaDesc.setText(equipo);
    				imagenIncidencia.setImageResource(R.drawable.amarilla);
    				
    			} else if (Incidencia.CAMBIO.equals(tipo)) {					//cambio
    				
					// A substitution reads "<in-label> <player> - <out-label> <player> - <team>".
					// Either part is omitted when that player is empty, leaving just the team when
					// both are.
					String entra = StringUtils.nullToEmpty(incidencias.get(position).getJugadorEntrante()).length() > 0 
							? new StringBuilder(String.valueOf(getApplicationContext().getString(R.string.chenge_in))).append(" ").append(incidencias.get(position).getJugadorEntrante()).toString() : "";
							
					String sale = StringUtils.nullToEmpty(incidencias.get(position).getJugadorSaliente()).length() > 0 
							? " - "+getApplicationContext().getString(R.string.chenge_out)+" "+incidencias.get(position).getJugadorSaliente()+" - " : "";
					
    				incidenciaDesc.setText(new StringBuilder(String.valueOf(entra)).append(sale).append(equipo).toString());
					imagenIncidencia.setImageResource(R.drawable.cambios);
    				
    			} else if (Incidencia.ROJA.equals(tipo)) {					//roja
    				if (autor.length() > 0) equipo = new StringBuilder(String.valueOf(autor)).append(" - ").append(equipo).toString();
    				incidenciaDesc.setText(equipo);
    				imagenIncidencia.setImageResource(R.drawable.roja);
    				
    			} else if (Incidencia.GOL.equals(tipo)) {						//gol
    				
    				// A goal with a partial score reads e.g. "1-0 <goal label> - <author>".
    				// Without one it reads "<goal label> - <author>", or just the label when there
    				// is no author.
    				String resultadoParcial = StringUtils.nullToEmpty(incidencias.get(position).getResultadoParcial());
    					
    				if (resultadoParcial.length()>0) {
    					incidenciaDesc.setText(new StringBuilder(String.valueOf(resultadoParcial)).append(" ")
    							.append(getApplicationContext().getString(R.string.detail_goal)).append(" - ").append(autor).toString());
					} else {
						incidenciaDesc.setText(
								(autor.length() > 0 
								? new StringBuilder(String.valueOf(getApplicationContext().getString(R.string.detail_goal))).append(" - ").append(autor).toString()
										: getApplicationContext().getString(R.string.detail_goal)));
					}
    				
    				// An incident type matching none of the four constants keeps the layout's
    				// default description and image.
    				imagenIncidencia.setImageResource(R.drawable.ic_stat_notify);
    				
    			}
    			
    			return row;
    		}
    		
    	};
    	
		return arrayAdapter;
	}
    
    @Override
    Resultado obtenerDatosTemplate(boolean online) {
    	// The online flag is passed straight through to the provider.
    	return HttpDataProvider.obtenerVivos(online);
    }
    
    @Override
	String getActividadNombre() {
		return "VivosActivity";
	}
    
    void onCreateTemplate() {
        // Reveals the tablero button, which stays hidden in the layout for this screen.
        ImageView boton = (ImageView)findViewById(R.id.tablerobutton);
        boton.setVisibility(ImageView.VISIBLE);
    }
    	
    //colocar en un helper el código de los torneos
    void torneosTemplate() {
    	// The chosen item is matched back by its label text to pick the target screen.
    	// FLAG_ACTIVITY_CLEAR_TOP reuses that screen if it is already in the back stack and
    	// removes the screens above it.
    	final CharSequence[] items = {getApplicationContext().getString(R.string.primeraa_label),
    			getApplicationContext().getString(R.string.primerab_label),
    			getApplicationContext().getString(R.string.primerabm_label),
    			getApplicationContext().getString(R.string.news_menu)};
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(R.string.torneos);
    	builder.setItems(items, new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int item) {
    	    	Intent intent = null;
    	    	if (items[item].equals(getApplicationContext().getString(R.string.primeraa_label))) {
    	    		intent = new Intent(VivoActivity.this, FechaAActivity.class);
    	    	} else if (items[item].equals(getApplicationContext().getString(R.string.primerab_label))) {
    	    		intent = new Intent(VivoActivity.this, FechaBActivity.class);
    	    	} else if (items[item].equals(getApplicationContext().getString(R.string.primerabm_label))) {
    	    		intent = new Intent(VivoActivity.this, FechaBMActivity.class);
    	    	} else if (items[item].equals(getApplicationContext().getString(R.string.news_menu))) {
    	    		intent = new Intent(VivoActivity.this, NewsActivity.class);
    	    	} 
    			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			startActivity(intent);
    	    }
    	});
    	AlertDialog alert = builder.create();
    	alert.show();
    }
        
    @Override
	protected void cambiarATablaVisible() {
		// Swaps the placeholder frame for the match list once data is ready to show.
		findViewById(R.id.framePrevio).setVisibility(View.INVISIBLE);
		findViewById(R.id.lista_vivos).setVisibility(View.VISIBLE);
	}
    
    /*
	 * TODO mover a EquiposHelper
	 */
    public void fetchDrawableOnThread(final String urlString, final ImageView imageView, final View hide) {
		
		// Loads a crest into imageView and then hides the hide view, which is a spinner or
		// progress layout, and shows the image. Both branches deliver the drawable through a
		// Handler, so the view update always happens on the thread that called this method, which
		// here is the UI thread.
		final Drawable image = imagenesCache.get(urlString);

		if (image == null) {
			// The no-argument Handler binds to the calling thread's Looper. This method must
			// therefore be called from a thread that has one, as getView and onClick are.
			final Handler handler = new Handler() {  
				
				@Override  
				public void handleMessage(Message message) {  
					// A failed download, where the helper returns null, falls back to the nodisp
					// image. It is not cached, so the next call for this URL tries again.
					if (message.obj == null) {
						message.obj = getResources().getDrawable(R.drawable.nodisp);
					} else {
						// Only successfully downloaded drawables enter the shared cache, keyed by
						// the URL string.
						imagenesCache.put(urlString, (Drawable) message.obj);
					}
					
					imageView.setImageDrawable((Drawable) message.obj);
					hide.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
				} 
			};  
			
			// The download runs on a new background thread and posts its result back with what=1.
			// The handlers here never read that value.
			Thread thread = new Thread() {  
				@Override  
				public void run() {
					Drawable d = EquiposHelper.getInstance().getImagenFromURL(urlString);
					Message message = handler.obtainMessage(1, d);  
					handler.sendMessage(message);  
				}  
			};
			
			thread.start();
		
		} else {
			
			// Cache hit: the cached drawable is still posted through a short-lived thread and a
			// Handler, so the caller sees the same asynchronous update as on a miss.
			final Handler handler = new Handler() {  
				
				@Override  
				public void handleMessage(Message message) {  
					imageView.setImageDrawable((Drawable) message.obj);
					hide.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
				} 
			};  
			
			Thread thread = new Thread() {  
				@Override  
				public void run() {
					Message message = handler.obtainMessage(1, 
							image);  
					handler.sendMessage(message);  
				}  
			};  
			
			thread.start();
			
		}
	}

}
