package ar.com.norravex.servicios.dto.relatores;

import ar.com.norravex.configuracion.ConfiguracionTorneo;
import ar.com.norravex.servicios.dto.ResultadoTabla;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class Tables {
    List<Table> tables = new ArrayList<>();
    public static Tables newInstance() {
        return new Tables();
    }

    /**
     * A null tabla is skipped without error; confTorneo is passed on unchanged.
     */
    public void add(ResultadoTabla tabla, Optional<ConfiguracionTorneo> confTorneo){
        if(tabla!=null){
            tables.add(Table.newInstance(tabla,confTorneo));
        }
    }
}
