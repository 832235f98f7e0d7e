/*
 * Pairs an ads type, such as the BET_ADS or UPDATES constants, with an integer sample rate; the
 * constructor is private, so instances come only from newInstance and expose just getters.
 */
package ar.com.norravex.configuracion;

public class ConfiguracionAds {
	public static final String BET_ADS = "BET_ADS";
	public static final String UPDATES = "UPDATES";

	
	private String adsTipo;
	private int sampleRate;
	
	private ConfiguracionAds(String adsTipo, int sampleRate) {
		this.adsTipo = adsTipo;
		this.sampleRate = sampleRate;
	}
	
	public static ConfiguracionAds newInstance(String adsTipo, int sampleRate) {
		return new ConfiguracionAds(adsTipo, sampleRate);
	}
	
	public String getAdsTipo() {
		return adsTipo;
	}

	public int getSampleRate() {
		return sampleRate;
	}
	
}
