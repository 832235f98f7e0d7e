/*
 * Callbacks a search view fires when it is shown, closed, or a suggestion is submitted.
 */
package ar.com.norravex.search;

public interface OnSearchViewListener {
    void onSearchViewShown();

    void onSearchViewClosed();

    boolean onQueryTextSubmit(Suggestion equipo);

    void activityCallback();
}
