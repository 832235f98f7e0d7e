/*
 * Unchecked exception raised when a table request ends in EOFException.
 */
package ar.com.norravex.http;

public class NoResultsException extends RuntimeException {
	
	public NoResultsException(String message) {
		super(message);
	}
}
