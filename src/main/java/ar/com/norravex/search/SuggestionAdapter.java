/*
 * Shows search suggestions in a RecyclerView as title rows (view type 0), equipo rows (type 1) and
 * torneo rows (type 2), and narrows them with a Filter that matches a normalized query against the
 * full list. publishResults swaps in the filtered list and redraws. Tapping a row passes its
 * Suggestion to the SuggestionSearchView. The alarm and heart icons flip their image at once and
 * then store the change, through DBHelper on a new thread or through Liga preferences, before
 * calling activityCallback.
 */
package ar.com.norravex.search;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.core.Config;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

	/* ----- Public --------------------------------------------------------------------------- */

	public static final String SHOW_TORNEO_ALERT = "SHOW_TORNEO_ALERT";

	/* ----- Private -------------------------------------------------------------------------- */

	private SuggestionSearchView mSearchView;

	/**
	 * Full source list that the filter scans; never replaced after construction.
	 */
	private List<Suggestion> mSuggestions;
	/**
	 * List currently shown; every position-based method reads from it, and publishResults replaces
	 * it with each filter result.
	 */
	private List<Suggestion> mSuggestionsFiltered;

	private LayoutInflater mInflater;

	/**
	 * When false, binding hides both action icons instead of wiring them.
	 */
	private boolean mAction = true;

	/**
	 * Torneos from Config whose heart shows as on when the default-false preference read is false
	 * but the default-true read is true (see onBindViewHolder and setOnclickTorneoActionTwo).
	 */
	private List<String> torneosPriotitarios;

	/**
	 * Maps a country name to the code compared with Suggestion.getPais() while filtering.
	 */
	private Map<String, String> paises;

	/* ----- Constructors --------------------------------------------------------------------- */

	public SuggestionAdapter(SuggestionSearchView searchView, List<Suggestion> suggestionsFiltered) {
		mSearchView = searchView;
		// Both fields start as the same list object, so until the first filter result is
		// published, the full and visible lists are identical.
		mSuggestionsFiltered = suggestionsFiltered;
		mSuggestions = suggestionsFiltered;
		mInflater = LayoutInflater.from(searchView.getContext());
		torneosPriotitarios = Config.INSTANCE.getTorneosPrioritarios();
		paises = Config.INSTANCE.getPaisesSuggestion();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Only type 0 gets the title layout; types 1, 2 and any other value share search_item and
		// ViewHolder, which binding tells apart by type.
		switch (viewType) {
			case 0:
				View view0 = mInflater.inflate(R.layout.search_tittle, parent, false);
				return new ViewHolderTittle(view0);
			case 1:
				View view1 = mInflater.inflate(R.layout.search_item, parent, false);
				return new ViewHolder(view1);
			case 2:
				View view2 = mInflater.inflate(R.layout.search_item, parent, false);
				return new ViewHolder(view2);
			default:
				View viewDefault = mInflater.inflate(R.layout.search_item, parent, false);
				return new ViewHolder(viewDefault);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// A position past the end of the visible list reports type 0 rather than throwing.
		if (mSuggestionsFiltered != null && mSuggestionsFiltered.size() > position) {
			return mSuggestionsFiltered.get(position).getViewType();
		} else {
			return 0;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		switch (holder.getItemViewType()) {
			case 0:
				ViewHolderTittle viewHolder0 = (ViewHolderTittle) holder;
				viewHolder0.mTextView.setText(mSuggestionsFiltered.get(position).getLabel());
				break;
			case 1:
				ViewHolder viewHolder = (ViewHolder) holder;
				final String value = mSuggestionsFiltered.get(position).getValue();
				final Suggestion suggestion = mSuggestionsFiltered.get(position);

				viewHolder.mTextView.setText(mSuggestionsFiltered.get(position).getLabel());
				// "xx" marks a suggestion with no country, and it chooses which AppUtils loader
				// fills the main icon, with escudo_default as fallback.
				if ("xx".equals(mSuggestionsFiltered.get(position).getPais())) {
					AppUtils.loadImageViewNoCheckVisibles(viewHolder.mIcon,
								mSuggestionsFiltered.get(position).getValue(),
								R.drawable.escudo_default);
				} else {
					AppUtils.loadImageView(viewHolder.mIcon,
								mSuggestionsFiltered.get(position).getValue(),
								R.drawable.escudo_default);

				}


				// Holders are recycled, so the flag's visibility is set in both branches; a row
				// without a country would otherwise keep a flag from an earlier row.
				if (!"xx".equals(mSuggestionsFiltered.get(position).getPais())) {
					AppUtils.loadImageViewNoCheckVisibles(viewHolder.mSecondaryIcon,
								mSuggestionsFiltered.get(position).getPais(),
								R.drawable.flag_default);
					viewHolder.mSecondaryIcon.setVisibility(View.VISIBLE);
				} else {
					viewHolder.mSecondaryIcon.setVisibility(View.GONE);
				}

				// The alarm image reflects Liga's current state and is chosen by dark mode; the
				// click listener captures this row's value and holder.
				if (viewHolder.mActionIcon != null && mAction) {
					if (Liga.getInstance().isEquipoNotificable(value)) {
						if (Liga.getInstance().isDark()) {
							viewHolder.mActionIcon.setImageResource(R.drawable.alarm_on_dark);
						} else {
							viewHolder.mActionIcon.setImageResource(R.drawable.alarm_on);
						}
					} else {
						viewHolder.mActionIcon.setImageResource(R.drawable.alarm_off);
					}

					viewHolder.mActionIcon.setOnClickListener(view -> setOnclickEquipoAction(value, viewHolder));

				} else if (viewHolder.mActionIcon != null) {
					viewHolder.mActionIcon.setVisibility(View.GONE);
				}

				if (viewHolder.mActionTwoIcon != null && mAction) {
					viewHolder.mActionTwoIcon.setVisibility(View.VISIBLE);
					if (Liga.getInstance().isEquipoFavorito(value)) {
						if (Liga.getInstance().isDark()) {
							viewHolder.mActionTwoIcon.setImageResource(R.drawable.heart_on_dark);
						} else {
							viewHolder.mActionTwoIcon.setImageResource(R.drawable.heart_on);
						}
					} else {
						viewHolder.mActionTwoIcon.setImageResource(R.drawable.heart_off);
					}

					viewHolder.mActionTwoIcon.setOnClickListener(view -> setOnclickEquipoActionTwo(value, viewHolder));

				} else if (viewHolder.mActionTwoIcon != null) {
					viewHolder.mActionTwoIcon.setVisibility(View.GONE);
				}
				// The row tap hands the whole Suggestion to the search view.
				viewHolder.clickable.setOnClickListener(view -> setOnclickEquipoRow(suggestion, value, viewHolder));

				break;
			case 2:
				ViewHolder torneoView = (ViewHolder) holder;
				Suggestion suggestionTorneo = mSuggestionsFiltered.get(position);
				final String valueTorneo = mSuggestionsFiltered.get(position).getValue();
				final String pais = mSuggestionsFiltered.get(position).getPais();
				torneoView.mTextView.setText(mSuggestionsFiltered.get(position).getLabel());

				// With a real country the flag is loaded from the pais code; for "xx" the torneo
				// value itself is used as the image key, both falling back to flag_default.
				if (!"xx".equals(pais)) {
					AppUtils.loadImageViewNoCheckVisibles(torneoView.mIcon, pais, R.drawable.flag_default);
				} else {
					AppUtils.loadImageViewNoCheckVisibles(torneoView.mIcon, valueTorneo,
								R.drawable.flag_default);
				}

				if (torneoView.mActionIcon != null && mAction) {
					if (Liga.getInstance().isTorneoNotificable(valueTorneo)) {
						if (Liga.getInstance().isDark()) {
							torneoView.mActionIcon.setImageResource(R.drawable.alarm_on_dark);
						} else {
							torneoView.mActionIcon.setImageResource(R.drawable.alarm_on);
						}
					} else {
						torneoView.mActionIcon.setImageResource(R.drawable.alarm_off);
					}

					torneoView.mActionIcon.setOnClickListener(view -> setOnclickTorneoAction(valueTorneo, torneoView));

				} else if (torneoView.mActionIcon != null) {
					torneoView.mActionIcon.setVisibility(View.GONE);
				}

				if (torneoView.mActionTwoIcon != null && mAction) {
					torneoView.mActionTwoIcon.setVisibility(View.VISIBLE);
					// Heart is on when the default-false read is true. Otherwise it is on only if
					// the default-true read is true and the torneo is in torneosPriotitarios. For
					// example, a listed torneo whose default-false read is false and default-true
					// read is true shows heart_on (or heart_on_dark).
					if (Liga.getInstance().getBooleanPreferenceDefaultFalse(valueTorneo)) {
						if (Liga.getInstance().isDark()) {
							torneoView.mActionTwoIcon.setImageResource(R.drawable.heart_on_dark);
						} else {
							torneoView.mActionTwoIcon.setImageResource(R.drawable.heart_on);
						}
					} else {
						if (Liga.getInstance().getBooleanPreferenceDefaultTrue(valueTorneo)) {
							if (torneosPriotitarios != null && torneosPriotitarios.contains(valueTorneo)) {
								if (Liga.getInstance().isDark()) {
									torneoView.mActionTwoIcon.setImageResource(R.drawable.heart_on_dark);
								} else {
									torneoView.mActionTwoIcon.setImageResource(R.drawable.heart_on);
								}
							} else {
								torneoView.mActionTwoIcon.setImageResource(R.drawable.heart_off);
							}

						} else {
							torneoView.mActionTwoIcon.setImageResource(R.drawable.heart_off);
						}
					}

					torneoView.mActionTwoIcon.setOnClickListener(view -> setOnclickTorneoActionTwo(valueTorneo, torneoView));

				} else if (torneoView.mActionTwoIcon != null) {
					torneoView.mActionTwoIcon.setVisibility(View.GONE);
				}

				torneoView.clickable.setOnClickListener(view -> setOnclickTorneoRow(suggestionTorneo, valueTorneo, torneoView));
				break;
			default:
				break;
		}

	}

	/**
	 * Decides from the state read before the click, flips the icon at once, then writes the
	 * opposite state on a new thread.
	 */
	private void setOnclickTorneoAction(String valueTorneo, ViewHolder torneoView) {
		boolean isNotificable = Liga.getInstance().isTorneoNotificable(valueTorneo);
		if (isNotificable) {
			torneoView.mActionIcon.setImageResource(R.drawable.alarm_off);
		} else {
			if (Liga.getInstance().isDark()) {
				torneoView.mActionIcon.setImageResource(R.drawable.alarm_on_dark);
			} else {
				torneoView.mActionIcon.setImageResource(R.drawable.alarm_on);
			}
		}


		// clearTorneosNotificables and activityCallback run on this background thread, not the
		// main thread, so the callback must not touch views directly.
		new Thread(() -> {
			if (isNotificable) {
				DBHelper.INSTANCE.removeTorneoNotificacion(valueTorneo);
			} else {
				DBHelper.INSTANCE.setTorneoNotificacion(valueTorneo);
			}
			Liga.getInstance().clearTorneosNotificables();
			mSearchView.activityCallback();
		}).start();
	}

	/**
	 * Toggles a torneo favorite through Liga preferences instead of DBHelper; all of this runs on
	 * the calling thread.
	 */
	private void setOnclickTorneoActionTwo(String valueTorneo, ViewHolder torneoView) {

		if (Liga.getInstance().getBooleanPreferenceDefaultFalse(valueTorneo)) {
			torneoView.mActionTwoIcon.setImageResource(R.drawable.heart_off);
			// While SHOW_TORNEO_ALERT reads true, removal waits for confirmation. The preference
			// is written false only on accept, and cancel restores the filled heart. The skip
			// checkbox turns the alert off for later removals.
			if (Liga.getInstance().getBooleanPreferenceDefaultTrue(SHOW_TORNEO_ALERT)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mSearchView.getContext());
				builder.setTitle(R.string.torneos_alert_title);
				builder.setView(R.layout.alert_checkbox);
				builder.setMessage(R.string.torneos_alert_text);
				builder.setPositiveButton(R.string.accion_aceptar, (dialogInterface, i) -> {
					AppCompatCheckBox checkBox = ((AlertDialog) dialogInterface).findViewById(R.id.skip);
					if (checkBox != null && checkBox.isChecked()) {
						Liga.getInstance().setBooleanPreference(SHOW_TORNEO_ALERT, false);
					}
					Liga.getInstance().setBooleanPreference(valueTorneo, false);
				});
				builder.setNegativeButton(R.string.accion_cancel, (dialogInterface, i) -> {
					if (Liga.getInstance().isDark()) {
						torneoView.mActionTwoIcon.setImageResource(R.drawable.heart_on_dark);
					} else {
						torneoView.mActionTwoIcon.setImageResource(R.drawable.heart_on);
					}
				});
				builder.show();
			} else {
				// Without the alert, removal goes through removeTorneo at once.
				if (torneosPriotitarios != null && torneosPriotitarios.contains(valueTorneo)) {
					torneoView.mActionTwoIcon.setImageResource(R.drawable.heart_off);
				}
				Liga.getInstance().removeTorneo(valueTorneo);
			}


		} else {
			// A listed torneo that is shown as favorite by default gets removed, not added, by
			// this click; any other torneo is added and its heart turned on.
			if (torneosPriotitarios != null && torneosPriotitarios.contains(valueTorneo) && Liga.getInstance().getBooleanPreferenceDefaultTrue(valueTorneo)) {
				torneoView.mActionTwoIcon.setImageResource(R.drawable.heart_off);
				Liga.getInstance().removeTorneo(valueTorneo);
			} else {
				Liga.getInstance().addTorneo(valueTorneo);
				if (Liga.getInstance().isDark()) {
					torneoView.mActionTwoIcon.setImageResource(R.drawable.heart_on_dark);
				} else {
					torneoView.mActionTwoIcon.setImageResource(R.drawable.heart_on);
				}
			}
		}

		// Runs right away, before any dialog button is pressed.
		mSearchView.activityCallback();
	}

	/**
	 * Only the suggestion is used; the value and holder arguments are ignored.
	 */
	private void setOnclickEquipoRow(Suggestion suggestion, String valueTorneo, ViewHolder torneoView) {
		mSearchView.onItemClickCallback(suggestion);
	}

	private void setOnclickTorneoRow(Suggestion suggestion, String valueTorneo, ViewHolder torneoView) {
		mSearchView.onItemClickCallback(suggestion);
	}

	/**
	 * Same flow as setOnclickTorneoAction, using the equipo notification table and cache.
	 */
	private void setOnclickEquipoAction(String value, ViewHolder viewHolder) {
		boolean isNotificable = Liga.getInstance().isEquipoNotificable(value);
		if (isNotificable) {
			viewHolder.mActionIcon.setImageResource(R.drawable.alarm_off);
		} else {
			if (Liga.getInstance().isDark()) {
				viewHolder.mActionIcon.setImageResource(R.drawable.alarm_on_dark);
			} else {
				viewHolder.mActionIcon.setImageResource(R.drawable.alarm_on);
			}
		}

		new Thread(() -> {
			if (isNotificable) {
				DBHelper.INSTANCE.removeEquipoNotificacion(value);
			} else {
				DBHelper.INSTANCE.setEquipoNotificacion(value);
			}
			Liga.getInstance().clearEquiposNotificables();
			mSearchView.activityCallback();
		}).start();
	}

	/**
	 * Adding a favorite also turns on its notification, both in the database and on the alarm
	 * icon; removing a favorite leaves the notification as stored.
	 */
	private void setOnclickEquipoActionTwo(String value, ViewHolder viewHolder) {
		boolean isFavorito = Liga.getInstance().isEquipoFavorito(value);
		viewHolder.mActionTwoIcon.setVisibility(View.VISIBLE);
		if (isFavorito) {
			viewHolder.mActionTwoIcon.setImageResource(R.drawable.heart_off);
		} else {
			if (Liga.getInstance().isDark()) {
				viewHolder.mActionTwoIcon.setImageResource(R.drawable.heart_on_dark);
				viewHolder.mActionIcon.setImageResource(R.drawable.alarm_on_dark);
			} else {
				viewHolder.mActionTwoIcon.setImageResource(R.drawable.heart_on);
				viewHolder.mActionIcon.setImageResource(R.drawable.alarm_on);
			}
		}

		// Both caches are cleared because either table may have changed; activityCallback again
		// runs off the main thread.
		new Thread(() -> {
			if (isFavorito) {
				DBHelper.INSTANCE.removeEquipoFavorito(value);
			} else {
				DBHelper.INSTANCE.setEquipoFavorito(value);
				DBHelper.INSTANCE.setEquipoNotificacion(value);
			}
			Liga.getInstance().clearEquiposFavoritos();
			Liga.getInstance().clearEquiposNotificables();
			mSearchView.activityCallback();
		}).start();
	}

	@Override
	public int getItemCount() {
		// A null visible list counts as empty.
		if (mSuggestionsFiltered == null || mSuggestionsFiltered.isEmpty()) {
			return 0;
		}
		return mSuggestionsFiltered.size();
	}

	/**
	 * No bounds check: an invalid position throws as List.get does.
	 */
	public Suggestion getItem(int position) {
		return mSuggestionsFiltered.get(position);
	}

	/* ----- Filtering ------------------------------------------------------------------------ */

	Filter filter;
	/**
	 * Set by getFilter when a new request arrives during a run, so the running loop stops and
	 * returns empty results.
	 */
	boolean cancelFilter = false;
	/**
	 * True only while performFiltering is running on the Filter's worker thread.
	 */
	boolean filtering = false;

	@Override
	public Filter getFilter() {
		if (filtering) {
			cancelFilter = true;
		}
		// One Filter is created lazily and reused for every request.
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					Log.d("SEARCH", "Prefiltro");
					// Clears any stale cancel request left from before this run started.
					cancelFilter = false;
					filtering = true;
					FilterResults results = new FilterResults();
					List<Suggestion> result = new ArrayList<>();
					// An empty constraint leaves result empty, so publishing shows no rows at all.
					if (!TextUtils.isEmpty(constraint)) {
						String search;
						{
							// The query is decomposed, its combining accents stripped, whitespace
							// removed and the text lowercased; for example, "São Paulo" becomes
							// "saopaulo".
							search = Normalizer
										.normalize(constraint, Normalizer.Form.NFD);
							search = search
										.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
							search = search.replaceAll("\\s", "").toLowerCase();
						}
						String iso = "";
						// Country matching needs a normalized query longer than two characters,
						// and the first key in the map's iteration order whose normalized name
						// contains it wins. For example, "arg" matches a key "Argentina" and sets
						// iso to that key's value.
						if (paises != null && search.length() > 2) {
							for (String pais : paises.keySet()) {
								String paisNorm = Normalizer.normalize(pais, Normalizer.Form.NFD);
								paisNorm = paisNorm
											.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
								paisNorm = paisNorm.replaceAll("\\s", "").toLowerCase();
								if (paisNorm.contains(search)) {
									iso = paises.get(pais);
									break;
								}
							}
						}
						// The last item added, used to drop titles that ended up with no items
						// under them.
						Suggestion last = null;
						for (Suggestion suggestion : mSuggestions) {
							// A cancelled run returns FilterResults with null values, which
							// publishResults ignores, so the list on screen stays as it was.
							if (cancelFilter) {
								cancelFilter = false;
								filtering = false;
								Log.d("SEARCH", "Cancelada");
								return new FilterResults();
							}
							// Titles are kept whatever the query is, and are only dropped later if
							// no item follows them.
							if (suggestion.isTittle()) {
								// a title directly followed by another title has no items, drop it
								if (last != null && last.isTittle()) {
									result.remove(result.size() - 1);
								}
								result.add(suggestion);
								last = suggestion;
							} else if (2 == suggestion.getViewType() && StringUtils.isNotEmpty(iso) && iso.equals(suggestion.getPais())) {
								// Torneo rows from the matched country are included even when
								// their text does not contain the query.
								result.add(suggestion);
								last = suggestion;
							} else if (suggestion.getSearch()
											.contains(search)) {
								// contains is case- and accent-sensitive, so a match needs
								// getSearch() in the same lowercase, unspaced, unaccented form as
								// search.
								result.add(suggestion);
								last = suggestion;
							}
						}
						// A title at the very end has no items after it and is removed.
						if (last != null && last.isTittle()) {
							result.remove(result.size() - 1);
						}
					}
					results.values = result;
					results.count = result.size();
					Log.d("SEARCH", "Posfiltro");
					filtering = false;
					return results;
				}

				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// The cast holds because performFiltering always stores an ArrayList, and
					// cancelled runs leave values null.
					if (results.values != null) {
						ArrayList<Suggestion> filteredList = (ArrayList<Suggestion>) results.values;
						mSuggestionsFiltered = filteredList;
						notifyDataSetChanged();
					}
				}
			};
		}
		return filter;

	}

		/* ----- ViewHolder ----------------------------------------------------------------------- */

	class ViewHolder extends RecyclerView.ViewHolder {
		public TextView mTextView;
		public ImageView mIcon;
		public ImageView mSecondaryIcon;
		public ImageView mActionIcon;
		public ImageView mActionTwoIcon;
		public View clickable;

		/**
		 * findViewById returns null for any id missing from the inflated layout, which is why
		 * binding checks the action icons for null.
		 */
		public ViewHolder(View v) {
			super(v);
			mTextView = (TextView) v.findViewById(R.id.suggestion_text);
			mIcon = (ImageView) v.findViewById(R.id.suggestion_icon);
			mSecondaryIcon = (ImageView) v.findViewById(R.id.suggestion_secondary_icon);
			mActionIcon = (ImageView) v.findViewById(R.id.suggestion_action_icon);
			mActionTwoIcon = (ImageView) v.findViewById(R.id.suggestion_action_two_icon);
			clickable = v.findViewById(R.id.clickable);
		}
	}

	/* ----- ViewHolder Tittle ----------------------------------------------------------------------- */

	class ViewHolderTittle extends RecyclerView.ViewHolder {
		public TextView mTextView;

		public ViewHolderTittle(View v) {
			super(v);
			// Title rows only need the label text.
			mTextView = (TextView) v.findViewById(R.id.suggestion_text);
		}
	}
}
