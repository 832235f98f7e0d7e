/*
 * Contract the team adapter uses to read and change each team's notification and favourite picks,
 * keyed by team code.
 */
package ar.com.norravex.tour;

public interface EquiposConfigInterface {


     boolean isNotificable(String codigo);


     boolean isFavorite(String codigo);

     void addNotificable(String d);

     void removeNotificable(String d);

     void addFavorite(String d);

     void removeFavorite(String d);

}
