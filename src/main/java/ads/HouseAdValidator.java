/*
 * Single-method check on a value of type T that returns pass or fail.
 */
package ads;

public interface HouseAdValidator<T> {

    boolean validate(T value);
}
