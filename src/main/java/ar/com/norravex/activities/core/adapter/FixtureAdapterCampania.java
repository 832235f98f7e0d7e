/*
 * Builds a FixtureAdapter from the given activity and list, passing null and the mode string
 * "CAMPANIA".
 */
package ar.com.norravex.activities.core.adapter;

import android.app.Activity;

import ar.com.norravex.servicios.dto.Partido;

import java.util.List;

public class FixtureAdapterCampania extends FixtureAdapter {
    public FixtureAdapterCampania(Activity activity, List<ViewType<Partido>> datos){
        super(activity, datos, null, "CAMPANIA");
    }
}
