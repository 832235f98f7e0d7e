/*
 * Holds one team's transfers: departures, arrivals, uncertain moves and a coach string, all built
 * only through the nested Builder. The Builder appends Pase entries one by one or in bulk, and
 * build() hands its own lists to the new object. The coach string is not part of the Builder and
 * is set afterwards through setDT.
 */
package ar.com.norravex.servicios.dto.mercadopases;

import java.util.ArrayList;

public class PasesPorEquipo{
	String codigoEquipo = "";
	ArrayList<Pase> bajas = new ArrayList<Pase>();
	ArrayList<Pase> altas = new ArrayList<Pase>();
	ArrayList<Pase> enDudas = new ArrayList<Pase>();
	String DT = "";
	
	/**
	 * Keeps the builder's lists themselves, not copies, so adding to the builder after build()
	 * also changes this object. DT stays empty here.
	 */
	private PasesPorEquipo(Builder builder){
		this.bajas = builder.bajas;
		this.altas = builder.altas;
		this.enDudas = builder.enDudas;
		this.enDudas = builder.enDudas;
		this.codigoEquipo = builder.codigoEquipo;
	}

	public ArrayList<Pase> getEnDudas() {
		return enDudas;
	}
	
	public void setEnDudas(ArrayList<Pase> enDudas ){
		this.enDudas = enDudas;
	}

	public String getDT() {
		return DT;
	}

	public void setDT(String dT) {
		DT = dT;
	}

	public String getCodigoEquipo() {
		return codigoEquipo;
	}

	public ArrayList<Pase> getBajas() {
		return bajas;
	}

	public ArrayList<Pase> getAltas() {
		return altas;
	}
	
	public static class Builder{
		private ArrayList<Pase> bajas = new ArrayList<Pase>();
		private ArrayList<Pase> altas = new ArrayList<Pase>();
		private ArrayList<Pase> enDudas = new ArrayList<Pase>();
		private String codigoEquipo;
		
		public Builder(String codigoEquipo){
			this.codigoEquipo = codigoEquipo;
		}
		
		/**
		 * addAll copies the elements into the builder's list, so later changes to the argument
		 * list don't reach it, and repeated calls append.
		 */
		public Builder bajas(ArrayList<Pase> bajas){
			this.bajas.addAll(bajas); 
			return this;
		}
		public Builder baja(Pase pase ){
			this.bajas.add(pase);
			return this;
		}
		public Builder altas(ArrayList<Pase> altas){
			this.altas.addAll(altas);
			return this;
		}
		public Builder alta(Pase pase ){
			this.altas.add(pase);
			return this;
		}
		public Builder enDudas(ArrayList<Pase> enDudas){
			this.enDudas.addAll(enDudas);
			return this;
		}
		/**
		 * Each call returns a new object, but every one of them shares the same builder lists.
		 */
		public PasesPorEquipo build(){
			return new  PasesPorEquipo(this);
		}
	}
	
	public String toString(){
		return "\n      Equipo " + codigoEquipo + "\n           Altas " + altas + "\n           Bajas " + bajas + "\n           Duda " + enDudas;
	}
	
}
