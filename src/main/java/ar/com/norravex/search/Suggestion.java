/*
 * Wraps tournaments, teams and group-title rows as search suggestions. Each carries a view type, a
 * display label, a value code and, for teams and tournaments, a country and a normalized search
 * key. Title rows come from buildSuggestionGroup with a null value, and they have no country or
 * search key.
 */
package ar.com.norravex.search;

import ar.com.norravex.configuracion.ConfiguracionTorneo;
import ar.com.norravex.configuracion.EquipoDTO;

import java.text.Normalizer;

public class Suggestion {
    /**
     * viewType takes one of these constants, and isTittle and isTorneo compare against them.
     */
    public static final int SUGGESTION_TITTLE = 0;
    public static final int SUGGESTION_EQUIPO = 1;
    public static final int SUGGESTION_TORNEO = 2;
    private int viewType;
    private String label;
    private String value;
    private String pais;
    /**
     * Stays null for title rows, because the three-argument constructor never assigns it.
     */
    private String search;


    private Suggestion(int viewType, ConfiguracionTorneo dto) {
        this.viewType = viewType;
        this.label = dto.getDescripcionTorneo();
        this.value = dto.getTorneo();
        this.pais = dto.getPais();
        // Search key: label without accents, whitespace or upper case
        this.search = Normalizer.normalize(label, Normalizer.Form.NFD)
                .replaceAll("[\\p{InCombiningDiacriticalMarks}]", "")
                .replaceAll("\\s","")
                .toLowerCase();
    }

    private Suggestion(int viewType, EquipoDTO dto) {
        this.viewType = viewType;
        this.label = dto.getDescripcion();
        this.value = dto.getCodigo();
        this.pais = dto.getPais();
        // Same key as for tournaments: NFD splits an accented letter into its base plus a
        // combining mark, the marks and all whitespace are removed, then it is lowercased, so
        // "Club Atlético" becomes "clubatletico".
        this.search = Normalizer.normalize(label, Normalizer.Form.NFD)
                .replaceAll("[\\p{InCombiningDiacriticalMarks}]", "")
                .replaceAll("\\s","")
                .toLowerCase();
    }

    /**
     * Used only for title rows; pais and search keep their default null.
     */
    private Suggestion(int viewType, String codigo, String label) {
        this.viewType = viewType;
        this.label = label;
        this.value = codigo;
    }

    public int getViewType() {
        return viewType;
    }

    public String getValue() {
        return value;
    }

    public String getLabel(){
        return label;
    }

    public boolean isTittle(){
        return viewType == SUGGESTION_TITTLE;
    }

    public boolean isTorneo(){
        return SUGGESTION_TORNEO == viewType;
    }

    public String getPais() {
        return pais;
    }

    public String getSearch() {
        return search;
    }

    /**
     * Holds no state, so one instance can build any number of suggestions.
     */
    public static class Builder {

        public Suggestion buildSuggestion(EquipoDTO dto) {
            return new Suggestion(Suggestion.SUGGESTION_EQUIPO, dto);
        }

        public Suggestion buildSuggestionTorneo(ConfiguracionTorneo dto) {
            return new Suggestion(Suggestion.SUGGESTION_TORNEO, dto);
        }

        public Suggestion buildSuggestionGroup(String label) {
            // The value code is null for a title row.
            return new Suggestion(Suggestion.SUGGESTION_TITTLE, null, label);
        }

    }
}
