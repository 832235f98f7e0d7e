/*
 * Lists each league app variant with its collapse key, language code and country name. isPortugues
 * checks the language code, so only LIGA_BRASIL returns true.
 */
package ar.com.norravex.appcustom;

public enum TipoApplication {
    LIGA_ARGENTINA("liga_argentina", "ES", "Argentina"),
    LIGA_CHILENA("liga_chilena", "ES", "Chile"),
    LIGA_MX("liga_mx", "ES", "México"),
    LIGA_INTERNACIONAL("liga_int", "ES", "Internacional"),
    LIGA_BRASIL("liga_bra", "PT", "Brasil"),
    LIGA_COLOMBIANA("liga_col", "ES", "Colombia"),
    LIGA_UNIFICADA("liga_unificado", "ES", "Unificada");

    String colapseKey;
    String lenguaje;
    String pais;

    TipoApplication(String colapseKey, String lenguaje, String pais) {
        this.colapseKey = colapseKey;
        this.lenguaje = lenguaje;
        this.pais = pais;
    }

    public boolean isPortugues() {
        // Exact, case-sensitive match against "PT"; the constant comes first, so a null language
        // gives false.
        return "PT".equals(lenguaje);
    }

    public String colapseKey() {
        return colapseKey;
    }

    public String pais() {
        return pais;
    }
}
