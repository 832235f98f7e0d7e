/*
 * Turns a ListPreference into a list of checkboxes whose saved value is one joined string. Opening
 * the dialog rebuilds seleccionados from the current value, and the checkbox listener keeps it in
 * step with each tap. Closing with the positive button joins the ticked entryValues back, in list
 * order, and saves them. The array is the only state the two callbacks share, so onDialogClosed
 * depends on onPrepareDialogBuilder having run first.
 */
package ar.com.norravex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.util.Arrays;
import java.util.List;

/**
 * ListPreference de seleccion multiple. El valor guarda los entryValues elegidos unidos por "-",
 * el mismo formato que EquiposHelper.getEquiposPorTorneo (p. ej. "BOC-RIV").
 */
public class ListPreferenceMultiSelect extends ListPreference {

	private static final String SEPARADOR = "-";

	/**
	 * One flag per entryValue, at the same index. It is written by the dialog and read when the
	 * dialog closes.
	 */
	private boolean[] seleccionados;

	public ListPreferenceMultiSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		CharSequence[] entryValues = getEntryValues();
		// With no saved value nothing is ticked. Otherwise the value is split on the separator, so
		// "BOC-RIV" gives the list [BOC, RIV].
		List<String> valores = getValue() == null ? Arrays.<String>asList() : Arrays.asList(getValue().split(SEPARADOR));
		// Rebuilt on every opening, so ticks from a cancelled dialog never carry over to the next
		// one.
		seleccionados = new boolean[entryValues.length];
		for (int i = 0; i < entryValues.length; i++) {
			seleccionados[i] = valores.contains(String.valueOf(entryValues[i]));
		}
		// The same array is passed as the initial checked state and updated by the listener, so it
		// always matches what the user sees.
		builder.setMultiChoiceItems(getEntries(), seleccionados, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				seleccionados[which] = isChecked;
			}
		});
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Only the positive button saves. The null check covers a close before the dialog was ever
		// prepared.
		if (positiveResult && seleccionados != null) {
			CharSequence[] entryValues = getEntryValues();
			StringBuilder valor = new StringBuilder();
			for (int i = 0; i < entryValues.length; i++) {
				if (seleccionados[i]) {
					// The separator goes only between items. With entries BOC, RIV, IND and the
					// first and third ticked, the value is "BOC-IND".
					if (valor.length() > 0) valor.append(SEPARADOR);
					valor.append(entryValues[i]);
				}
			}
			// A change listener can veto the new value; only an accepted value is stored through
			// setValue.
			if (callChangeListener(valor.toString())) {
				setValue(valor.toString());
			}
		}
	}
}
