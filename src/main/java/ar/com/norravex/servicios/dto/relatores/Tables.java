/*
 * Collects Table entries keyed by string and merges in the map built for each ResultadoTabla.
 */
package ar.com.norravex.servicios.dto.relatores;

import ar.com.norravex.configuracion.ConfiguracionTorneo;
import ar.com.norravex.servicios.dto.ResultadoTabla;

import java.util.HashMap;
import java.util.Optional;

public class Tables {
    HashMap<String, Table> tables = new HashMap<>();
    public static Tables newInstance() {
        return new Tables();
    }

    /**
     * A null tabla is ignored, and putAll overwrites any existing entry with the same key.
     */
    public void add(ResultadoTabla tabla, Optional<ConfiguracionTorneo> confTorneo){
        if(tabla!=null){
            tables.putAll(Table.newInstanceByTorneo(tabla,confTorneo));
        }
    }
}
