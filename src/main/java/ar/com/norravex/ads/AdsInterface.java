/*
 * Operations the factory's ad wrappers implement; a wrapper may leave some of them empty.
 */
package ar.com.norravex.ads;

public interface AdsInterface {
    void reload();
    void show();
    void hide();
    void showOnBack();
    void destroy();
}
