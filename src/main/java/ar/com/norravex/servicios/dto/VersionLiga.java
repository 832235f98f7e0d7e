/*
 * Holds four values that the constructor sets together: a version number, a download link string
 * and two more integer versions. Each can be read or replaced through its own getter and setter,
 * and nothing checks them or ties one to another.
 */
package ar.com.norravex.servicios.dto;

public class VersionLiga {

	private int version;
	private String downLink;
	private int versionAprobacion;
	private int versionConfig;
	
	/**
	 * Stores the arguments exactly as given, so a null link stays null.
	 */
	public VersionLiga(int version, String downLink, int versionAprobacion, int versionConfig) {
		super();
		this.version = version;
		this.downLink = downLink;
		this.versionAprobacion = versionAprobacion;
		this.versionConfig = versionConfig;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getDownLink() {
		return downLink;
	}

	public void setDownLink(String downLink) {
		this.downLink = downLink;
	}

	public int getVersionAprobacion() {
		return versionAprobacion;
	}

	public void setVersionAprobacion(int versionAprobacion) {
		this.versionAprobacion = versionAprobacion;
	}

	public int getVersionConfig() {
		return versionConfig;
	}

	public void setVersionConfig(int versionConfig) {
		this.versionConfig = versionConfig;
	}

}
