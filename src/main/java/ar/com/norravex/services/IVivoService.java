/*
 * Lets bound clients stop the service's periodic update timer or restart it.
 */
package ar.com.norravex.services;

public interface IVivoService {

	public void startActualizador();
	
	public void stopActualizador();
	
}
