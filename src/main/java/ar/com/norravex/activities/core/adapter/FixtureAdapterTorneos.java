/*
 * Builds a FixtureAdapter from the given activity and list, passing null and the mode string
 * "TORNEO".
 */
package ar.com.norravex.activities.core.adapter;

import android.app.Activity;

import ar.com.norravex.servicios.dto.Partido;

import java.util.List;

public class FixtureAdapterTorneos extends FixtureAdapter {

    public FixtureAdapterTorneos(Activity activity, List<ViewType<Partido>> datos){
        super(activity, datos, null, "TORNEO");
    }
}
