/*
 * Public code and description pair, set through the constructor.
 */
package ar.com.norravex.servicios.dto.relatores;

public class Tournament {
	
	public String code;
	public String description;
	
	public Tournament(String code, String description) {
		this.code = code;
		this.description = description;		
	}
}
