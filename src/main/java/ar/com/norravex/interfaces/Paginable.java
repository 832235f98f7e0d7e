package ar.com.norravex.interfaces;

/**
 * A reply that is one page of a longer list.
 */
public interface Paginable {

	/**
	 * True while another page can be asked for.
	 */
	boolean hayMasRegistros();
}
