/*
 * Match row adapter in campaign mode: sets isCampania, so finished matches show their date and
 * final label, and crests ignore taps.
 */
package ar.com.norravex.activities.core.adapter;

import android.content.Context;

import ar.com.norravex.servicios.dto.PartidosPorDiaPorFecha;

public class PartidoRowAdapterCampania extends PartidoRowAdapter {

    public PartidoRowAdapterCampania(Context context, PartidosPorDiaPorFecha currentFecha) {
        super(context, currentFecha);
        this.isCampania = true;
    }

}
