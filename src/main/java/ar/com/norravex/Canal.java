/*
 * Empty serializable type for a match's TV channel; it carries no fields of its own.
 */
package ar.com.norravex;

import java.io.Serializable;

/**
 * TV channel of a match (Partido.canal). Serializable because Partido travels in Intents.
 */
public class Canal implements Serializable {

	/**
	 * Fixed so that serialized matches keep the same serial version.
	 */
	private static final long serialVersionUID = 1L;

}
