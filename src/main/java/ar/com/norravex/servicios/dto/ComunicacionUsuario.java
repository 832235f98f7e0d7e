/*
 * Read-only holder for one version-targeted user message. It has only getters, so its fields are
 * filled when the reply is parsed, and it is Serializable with a fixed serialVersionUID.
 */
package ar.com.norravex.servicios.dto;

import java.io.Serializable;

/**
 * A message from the service to the users of some app versions (ResultadoVivo.comunicacionPlus).
 * It is shown once per id when the installed version code compares with version as operador says
 * (GREATER_THAN, LESS_THAN or EQUAL). forwardURL, when set, gets a button labelled forwardLabel.
 */
public class ComunicacionUsuario implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Plain int, so it reads 0 when no version was set.
	 */
	private int version;
	private String operador;
	private String mensaje;
	private String forwardURL;
	private String forwardLabel;

	public String getId() {
		return id;
	}

	public int getVersion() {
		return version;
	}

	public String getOperador() {
		return operador;
	}

	public String getMensaje() {
		return mensaje;
	}

	public String getForwardURL() {
		return forwardURL;
	}

	public String getForwardLabel() {
		return forwardLabel;
	}
}
