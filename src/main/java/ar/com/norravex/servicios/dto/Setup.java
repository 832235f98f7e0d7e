/*
 * Carries the app configuration sent to clients: latest app version and link, minimum API, ad
 * settings, selected tab, per-menu update numbers and a few extra values. Instances are made
 * through Builder, whose constructor takes the app version and link. Its chained setters fill the
 * rest, and build copies every field across. mustUpdate, isAprobacion and getRate answer client
 * checks from these values.
 */
package ar.com.norravex.servicios.dto;

import ar.com.norravex.configuracion.ConfiguracionAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Setup implements Resultado{
    
	private static final long serialVersionUID = -8275444628418206458L;
	
	/**
	 * ENCUENTROS is the initial value of tabSelected, which only the no-argument constructor
	 * keeps.
	 */
	public static final String ENCUENTROS = "ENCUENTROS";
	public static final String VIDEOS = "VIDEOS";
	public static final String NOTICIAS = "NOTICIAS";
	public static final String PASES = "PASES";
	
	/**
	 * Default minimum API for both Setup and its Builder.
	 */
	private static final int INIT_API = 8;
	
	private int appVersion = -1;
	private int minApi = INIT_API;
	public int configVersion = 1;
	private List<ConfiguracionAds> ads = new ArrayList<ConfiguracionAds>();
	private int aprobacionVersion = -1;
	private boolean mopubMediation = true;

	private Map<String, Integer> updateByOpcionMenu = new HashMap<String, Integer>();		
	private String tabSelected =  ENCUENTROS;
	private AdBlocks adBlocks = new AdBlocks();
	private String link;
	
	private int extraDiasEncuentro;
	
	private String wa;
	
	private String tl;
	
	/**
	 * Defaults match Setup's fields, except that ads, tab and adBlocks start null. Because
	 * Setup(Builder) copies every field, a built Setup has null tabSelected and adBlocks unless
	 * tab and adBlocks were called.
	 */
	public static class Builder {
		public Builder(int appVersion, String appLink ) {
			this.appVersion = appVersion;
			this.link = appLink;
		}
		
		 private int appVersion = -1;
		 private int minApi = INIT_API;
		 private int configVersion = 1;
		 private boolean mopubMediation = true;
		 private int aprobacionVersion = -1;
	     private Map<String,Integer> updateByOpcionMenu = new HashMap<String,Integer>();
	     private List<ConfiguracionAds> ads;
	     private String link;
	     private int extraDiasEncuentro;
	     private String tab;
		 private String wa;
		 private String tl;
		 private AdBlocks adBlocks;
		 
		 public Builder minApi(int minApi) {
			 this.minApi = minApi ;
			 return this;
		 }
		 
		 public Builder mopubMediation(boolean mopubMediation) {
			 this.mopubMediation = mopubMediation ;
			 return this;
		}
		 
		 /**
		  * Stores the given map as is, so later changes by the caller show in the built Setup.
		  */
		 public Builder updateByOpcionMenu(Map<String, Integer> updateByOpcionMenu) {
			 this.updateByOpcionMenu = updateByOpcionMenu ;
			 return this;
		}
		 
		 public Builder ads(List<ConfiguracionAds> ads) {
			 this.ads = ads ;
			 return this;
		}
		 
		 public Builder adBlocks(AdBlocks adBlocks) {
			 this.adBlocks = adBlocks ;
			 return this;
		}
		 
		 public Builder configVersion(int configVersion) {
			 this.configVersion = configVersion ;
			 return this;
		}
		 
		 public Builder aprobacionVersion(int aprobacionVersion) {
			 this.aprobacionVersion = aprobacionVersion ;
			 return this;
		}
		  
		public Builder extraDias (int extraDiasEncuentro){
			this.extraDiasEncuentro = extraDiasEncuentro;
			return this;
		}
		
		public Builder tab(String tab){
			this.tab = tab;
			return this;
		}
		
		public Builder wa(String wa){
			this.wa = wa;
			return this;
		}
		
		public Builder tl(String tl){
			this.tl = tl;
			return this;
		}
		 
		 public Setup build() {
			 return new Setup(this);
		 }
	}
	
	/**
	 * Leaves every field at its initial value, so tabSelected stays ENCUENTROS and adBlocks is a
	 * new AdBlocks.
	 */
	private Setup(){}
	
	public Setup( Builder b){
		this.appVersion = b.appVersion ;
		this.link = b.link;
		this.minApi = b.minApi ;
		this.configVersion = b.configVersion ;
		this.mopubMediation = b.mopubMediation ;
		this.ads = b.ads ;
		this.aprobacionVersion = b.aprobacionVersion;
		this.updateByOpcionMenu = b.updateByOpcionMenu;
		this.extraDiasEncuentro = b.extraDiasEncuentro;
		this.tabSelected = b.tab;
		this.wa = b.wa;
		this.tl = b.tl;
		this.adBlocks = b.adBlocks;
	}
	
	public int getAppVersion() {
		return appVersion;
	}

	public int getMinApi() {
		return minApi;
	}

	public AdBlocks getAdBlocks() {
		return adBlocks;
	}

	public String getWa() {
		return wa;
	}

	public Map<String, Integer> getUpdateByOpcionMenu() {
		return updateByOpcionMenu;
	}

	public String getLink(){
		return link;
	}
	

	public int getConfigVersion(){
		return this.configVersion;
	}
	
	public List<ConfiguracionAds> getAds(){
		return this.ads;
	}
	
	public int getExtraDiasEncuentro() {
		return extraDiasEncuentro;
	}
	
	/**
	 * True when the configured version is newer than the client's and the client API is strictly
	 * above minApi; for example, appVersion 50 with minApi 8 gives true for (48, 21) but false for
	 * (48, 8) or (50, 21).
	 */
	public boolean mustUpdate(int mAppVersion, int api) {
		return this.appVersion > mAppVersion && this.minApi < api;
	}
	
	/**
	 * Exact equality, so the default -1 matches only a client reporting -1.
	 */
	public boolean isAprobacion(int mAppVersion) {
		return this.aprobacionVersion == mAppVersion;
	}

	public String getTabSelected() {
		return tabSelected;
	}

	public boolean isMopubMediation() {
		return mopubMediation;
	}

	public int getAprobacionVersion() {
		return aprobacionVersion;
	}
	
	public String getTl() {
		return tl;
	}
	
	/**
	 * Returns the sample rate of the first ads entry whose type equals adsTipo, or 0 when ads is
	 * null or no entry matches.
	 */
	public int getRate(String adsTipo) {
		if (ads != null) {
			for (ConfiguracionAds configuracionAds : ads) {
				if(configuracionAds.getAdsTipo().equals(adsTipo)) {
					return configuracionAds.getSampleRate();
				}
			}
		}
		return 0;
	}

	@Override
    public String toString() {
		return "AppVersion: "+appVersion+"\nConfigVersion: "+configVersion;
	}
}
