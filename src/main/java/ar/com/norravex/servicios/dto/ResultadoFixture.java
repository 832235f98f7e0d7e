/*
 * Holds a tournament's fixture as a list of lists of matches, together with the tournament's name
 * and its id as a string. The constructor fills those three. The message is set separately. Unlike
 * the other results here, this class does not implement Resultado.
 */
package ar.com.norravex.servicios.dto;

import java.util.ArrayList;

public class ResultadoFixture {
	
	/**
	 * The nested lists are stored as passed in, so later changes to the caller's lists show
	 * through here.
	 */
	private ArrayList<ArrayList<PartidoFixture>> fixtureTorneo;
	
	private String torneo;
	private String torneoId;
	/**
	 * This is null until setMensaje is called, because the constructor never sets it.
	 */
	private String mensaje;
	
	public ResultadoFixture(ArrayList<ArrayList<PartidoFixture>> fixtureTorneo, String torneo, String torneoId) {
		this.fixtureTorneo = fixtureTorneo;
		this.torneo = torneo;
		this.torneoId = torneoId;
	}
	
	public ArrayList<ArrayList<PartidoFixture>> getFixtureTorneo() {
		return fixtureTorneo;
	}
	
	public void setFixtureTorneo(ArrayList<ArrayList<PartidoFixture>> fixtureTorneo) {
		this.fixtureTorneo = fixtureTorneo;
	}

	public String getTorneo() {
		return torneo;
	}

	public void setTorneo(String torneo) {
		this.torneo = torneo;
	}

	public String getTorneoId() {
		return torneoId;
	}

	public void setTorneoId(String torneoId) {
		this.torneoId = torneoId;
	}

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

}
