/*
 * Bundles the data for a match preview: recent results of the home side, recent results of the
 * away side, and the head-to-head history. Gson writes all three under short keys. It implements
 * Resultado so it can be returned wherever that type is expected.
 */
package ar.com.norravex.servicios.dto.previa;

import ar.com.norravex.servicios.dto.Resultado;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Previa implements Resultado{

    @SerializedName("ul")
    List<PartidoPrevia> ultimosPartidosLocales = null;

    @SerializedName("uv")
    List<PartidoPrevia> ultimosPartidosVisitantes = null;

    @SerializedName("h")
    List<PartidoHistorico> historico;

    /**
     * Stores the three lists by reference through the setters, without copying them; a null
     * argument is kept as null.
     */
    public static Previa newInstance(List<PartidoPrevia> previaLocal, List<PartidoPrevia> previaVisitante, List<PartidoHistorico> historico) {
        Previa previa = new Previa();
        previa.setUltimosPartidosVisitantes(previaVisitante);
        previa.setUltimosPartidosLocales(previaLocal);
        previa.setHistorico(historico);
        return previa;
    }

    public List<PartidoPrevia> getUltimosPartidosLocales() {
        return ultimosPartidosLocales;
    }

    public void setUltimosPartidosLocales(List<PartidoPrevia> ultimosPartidosLocales) {
        this.ultimosPartidosLocales = ultimosPartidosLocales;
    }

    public List<PartidoPrevia> getUltimosPartidosVisitantes() {
        return ultimosPartidosVisitantes;
    }

    public void setUltimosPartidosVisitantes(List<PartidoPrevia> ultimosPartidosVisitantes) {
        this.ultimosPartidosVisitantes = ultimosPartidosVisitantes;
    }

    public List<PartidoHistorico> getHistorico() {
        return historico;
    }

    public void setHistorico(List<PartidoHistorico> historico) {
        this.historico = historico;
    }
}
