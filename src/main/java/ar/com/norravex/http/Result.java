/*
 * Outcome wrapper that is either a Success holding data or an Error holding an exception; the
 * private constructor keeps out other subclasses.
 */
package ar.com.norravex.http;

public abstract class Result<T> {

  private Result() {
  }

  public static final class Success<T> extends Result<T> {
    public T data;

    public Success(T data) {
      this.data = data;
    }
  }

  public static final class Error<T> extends Result<T> {
    public Exception exception;

    public Error(Exception e) {
      exception = e;
    }
  }
}
