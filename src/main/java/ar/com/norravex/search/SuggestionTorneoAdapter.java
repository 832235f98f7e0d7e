/*
 * Feeds a RecyclerView with search suggestions of three view types (0 titles, 1 teams, 2
 * tournaments), each item row carrying a heart icon that toggles a favourite and a row click that
 * reports back to the SuggestionSearchView. The full list and the displayed list start as the same
 * list; getFilter builds a new Filter that matches labels while ignoring case and accents, keeps a
 * title only when a match follows it, and publishResults swaps the result in and redraws.
 * Tournament favourite state is read from a boolean preference keyed by tournament id, while team
 * favourites are written to the database on a background thread, after which the cached lists are
 * cleared on the main thread.
 */
package ar.com.norravex.search;

import android.content.Context;
import android.text.TextUtils;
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

import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.util.AppUtils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class SuggestionTorneoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {


    private Context mCtx;
    private SuggestionSearchView mSearchView;
    /**
     * The list being displayed; filtering replaces it and never touches mSuggestions, which stays
     * the source for every filter run.
     */
    private List<Suggestion> mSuggestionsFiltered;
    private List<Suggestion> mSuggestions;
    private LayoutInflater mInflater;

    public SuggestionTorneoAdapter(SuggestionSearchView searchView, List<Suggestion> suggestions) {
        mCtx = searchView.getContext();
        mSearchView = searchView;
        mSuggestionsFiltered = suggestions;
        mSuggestions = suggestions;
        mInflater = LayoutInflater.from(searchView.getContext());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Types 1 and 2 share the item layout and differ only in how onBindViewHolder fills it.
        switch (viewType) {
            case 0:
                viewHolder = new ViewHolderTittle(mInflater.inflate(R.layout.search_tittle, parent, false));
                break;
            case 1:
                viewHolder = new ViewHolder(mInflater.inflate(R.layout.search_item, parent, false));
                break;
            case 2:
                viewHolder = new ViewHolder(mInflater.inflate(R.layout.search_item, parent, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list, or a position beyond its end, reports type 0, the title type.
        if(mSuggestionsFiltered != null && mSuggestionsFiltered.size() > position)
            return mSuggestionsFiltered.get(position).getViewType();
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The holder's type comes from getItemViewType for this position, so the casts below match
        // the layouts inflated in onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case 0: {
                ViewHolderTittle viewHolder = (ViewHolderTittle) holder;
                viewHolder.mTextView.setText(mSuggestionsFiltered.get(position).getLabel());
                break;
            }
            case 2: {
                final ViewHolder viewHolder = (ViewHolder) holder;
                // The suggestion value is the tournament id, used both as the preference key and
                // as the image key passed to AppUtils.loadImageView.
                final String torneoId = mSuggestionsFiltered.get(position).getValue();
                final Suggestion suggestion = mSuggestionsFiltered.get(position);
                viewHolder.mTextView.setText(mSuggestionsFiltered.get(position).getLabel());
                AppUtils.loadImageView(viewHolder.mIcon, mSuggestionsFiltered.get(position).getValue(), R.drawable.torneo_default);

                // The heart and the row click are wired only when the layout has the action icon.
                // A filled heart (dark or light variant by theme) marks a favourite; otherwise the
                // empty heart is shown.
                if( viewHolder.mActionIcon != null ) {
                    if (Liga.getInstance().getBooleanPreferenceDefaultFalse(torneoId)) {
                        if(Liga.getInstance().isDark()) {
                            viewHolder.mActionIcon.setImageResource(R.drawable.heart_on_dark);
                        } else {
                            viewHolder.mActionIcon.setImageResource(R.drawable.heart_on);
                        }
                    } else {
                        viewHolder.mActionIcon.setImageResource(R.drawable.heart_off);
                    }
                    // The icon flips at once, before any state changes. A current favourite either
                    // opens the confirmation dialog (while SHOW_TORNEO_ALERT, default true, is
                    // set) or is removed directly; a non-favourite is added. The drawer reloads at
                    // the end, so when the dialog opens it reloads before the user answers.
                    viewHolder.mActionIcon.setOnClickListener(v -> {
                        if (Liga.getInstance().getBooleanPreferenceDefaultFalse(torneoId)) {
                            viewHolder.mActionIcon.setImageResource(R.drawable.heart_off);
                        } else {
                            if(Liga.getInstance().isDark()) {
                                viewHolder.mActionIcon.setImageResource(R.drawable.heart_on_dark);
                            } else {
                                viewHolder.mActionIcon.setImageResource(R.drawable.heart_on);
                            }
                        }

                        if(Liga.getInstance().getBooleanPreferenceDefaultFalse(torneoId)) {
                            if(Liga.getInstance().getBooleanPreferenceDefaultTrue("SHOW_TORNEO_ALERT")) {
                                //Mostar alerta
                                AlertDialog.Builder builder = new AlertDialog.Builder(mSearchView.getContext());
                                builder.setTitle(R.string.torneos_alert_title);
                                builder.setView(R.layout.alert_checkbox);
                                builder.setMessage(R.string.torneos_alert_text);

                                // The checkbox with id skip sits in the custom dialog layout; when
                                // it is checked, later removals skip the dialog. Accepting then
                                // sets the tournament's preference to false.
                                builder.setPositiveButton(R.string.accion_aceptar, (dialog, which) -> {
                                        View checkBoxView = null;
                                        checkBoxView = (( AlertDialog )dialog).findViewById(R.id.skip);
                                        if (checkBoxView != null) {
                                            AppCompatCheckBox checkBox = (AppCompatCheckBox)checkBoxView;
                                            boolean checkBoxResult = false;
                                            checkBoxResult = checkBox.isChecked();
                                            if (checkBoxResult) {
                                                Liga.getInstance().setBooleanPreference("SHOW_TORNEO_ALERT", false);
                                            }
                                        }
                                        Liga.getInstance().setBooleanPreference(torneoId, false);
                                });
                                // Cancelling only restores the filled heart; the preference keeps
                                // its value.
                                builder.setNegativeButton(R.string.accion_cancel, (dialog, which) -> {
                                    if (Liga.getInstance().isDark()) {
                                        viewHolder.mActionIcon.setImageResource(R.drawable.heart_on_dark);
                                    } else {
                                        viewHolder.mActionIcon.setImageResource(R.drawable.heart_on);
                                    }
                                });
                                builder.show();
                            } else {
                                Liga.getInstance().removeTorneo(torneoId);
                            }
                        } else {
                            Liga.getInstance().addTorneo(torneoId);
                        }
                        Liga.getInstance().recargarDrawer();
                    });

                    viewHolder.clickable.setOnClickListener(v -> {
                        mSearchView.onItemClickCallback(suggestion);
                    });
                }
                break;
            }
            case 1: {
                final ViewHolder viewHolder = (ViewHolder) holder;
                final String equipoId = mSuggestionsFiltered.get(position).getValue();
                final Suggestion suggestion = mSuggestionsFiltered.get(position);
                // The country is appended after a space, so a label "X" with country "Y" shows "X
                // Y".
                viewHolder.mTextView.setText(mSuggestionsFiltered.get(position).getLabel() + " " + mSuggestionsFiltered.get(position).getPais());
                AppUtils.loadImageView(viewHolder.mIcon, mSuggestionsFiltered.get(position).getValue(), R.drawable.escudo_default);

                if( viewHolder.mActionIcon != null ) {
                    if (Liga.getInstance().isEquipoFavorito(equipoId)) {
                        if (Liga.getInstance().isDark()) {
                            viewHolder.mActionIcon.setImageResource(R.drawable.heart_on_dark);
                        } else {
                            viewHolder.mActionIcon.setImageResource(R.drawable.heart_on);
                        }
                    } else {
                        viewHolder.mActionIcon.setImageResource(R.drawable.heart_off);
                    }

                    viewHolder.mActionIcon.setOnClickListener(v -> {
                        // The favourite state is captured at click time, so the background writes
                        // follow the direction the icon was flipped; adding a team also enables
                        // its notifications.
                        final Boolean equipo = Liga.getInstance().isEquipoFavorito(equipoId);
                        if (equipo) {
                            viewHolder.mActionIcon.setImageResource(R.drawable.heart_off);
                        } else {
                            if (Liga.getInstance().isDark()) {
                                viewHolder.mActionIcon.setImageResource(R.drawable.heart_on_dark);
                            } else {
                                viewHolder.mActionIcon.setImageResource(R.drawable.heart_on);
                            }
                        }

                        // Database writes run off the main thread. The cached lists are cleared
                        // on the main thread after the writes so later reads reload, and then the
                        // drawer reloads.
                        new Thread (new Runnable() {
                            @Override
                            public void run() {
                                if (equipo) {
                                    DBHelper.INSTANCE.removeEquipoFavorito(equipoId);
                                } else {
                                    DBHelper.INSTANCE.setEquipoFavorito(equipoId);
                                    DBHelper.INSTANCE.setEquipoNotificacion(equipoId);
                                }
                                // The caches and the drawer are touched only on the main thread,
                                // and only after the database writes have finished.
                                Liga.getInstance().getMainThreadHandler().post(() -> {
                                    Liga.getInstance().clearEquiposFavoritos();
                                    Liga.getInstance().clearEquiposNotificables();
                                    Liga.getInstance().recargarDrawer();
                                });
                            }
                        }).start();
                    });
                    viewHolder.clickable.setOnClickListener(v -> {
                        mSearchView.onItemClickCallback(suggestion);
                    });
                }
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list both report zero items.
        return mSuggestionsFiltered == null || mSuggestionsFiltered.isEmpty() ? 0 : mSuggestionsFiltered.size();
    }

    /**
     * Indexes the displayed, filtered list, not the full one.
     */
    public Suggestion getItem(int position) {
        return mSuggestionsFiltered.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the filter's worker thread; an empty constraint returns an empty list
                // with count 0, so the search view hides the list.
                FilterResults filterResults = new FilterResults();
                List<Suggestion> tempList = new ArrayList<>();
                if(!TextUtils.isEmpty(constraint)) {
                    // NFD splits accented letters into a base letter plus a combining mark and the
                    // regex drops the marks, so "Atlético" becomes "Atletico" and matches the
                    // input "atletico".
                    String filterStr = Normalizer.normalize(constraint, Normalizer.Form.NFD);
                    filterStr = filterStr.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
                    // Last suggestion added to the list; a title left without items gets removed
                    Suggestion lastSuggestion = null;
                    for (Suggestion item : mSuggestions) {
                        // A new title replaces a previous title that got no items. With [T1, a,
                        // T2, b] where only b matches: T1 is added, a is skipped, T2 replaces T1
                        // and b is added, giving [T2, b].
                        if(item.isTittle()) {
                            if(lastSuggestion != null && lastSuggestion.isTittle()) {
                                tempList.remove(tempList.size() - 1);
                            }
                            tempList.add(item);
                            lastSuggestion = item;
                        } else {
                            // Items are tested only when the raw input has at least two
                            // characters, so a single character matches no items and every title
                            // is dropped.
                            if (constraint.length() > 1) {
                                String str = Normalizer.normalize(item.getLabel(), Normalizer.Form.NFD);
                                str = str.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
                                if (str.toLowerCase().contains(filterStr.toLowerCase())) {
                                    tempList.add(item);
                                    lastSuggestion = item;
                                }
                            }
                        }
                    }

                    // Removes a trailing title that no matching item followed.
                    if(lastSuggestion != null && lastSuggestion.isTittle()) {
                        tempList.remove(tempList.size() - 1);
                    }
                }
                filterResults.values = tempList;
                filterResults.count = tempList.size();
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                // Swaps in the new list and redraws everything; a null values field leaves the
                // current list shown.
                if(results.values != null) {
                    mSuggestionsFiltered = (ArrayList<Suggestion>) results.values;
                    notifyDataSetChanged();
                }
            }
        };
    }

    //***************************
    // View Holder
    //***************************

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up by id in the item layout; mActionIcon and clickable are null when
         * the layout lacks them, which is why the binding checks mActionIcon.
         */
        public ImageView mIcon;
        public ImageView mActionIcon;
        public TextView mTextView;
        public View clickable;

        public ViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.suggestion_text);
            mIcon = (ImageView) v.findViewById(R.id.suggestion_icon);
            mActionIcon = (ImageView) v.findViewById(R.id.suggestion_action_icon);
            clickable = (View) v.findViewById(R.id.clickable);
        }
    }

    /**
     * Holder for section titles, which carry only text and no click handling.
     */
    class ViewHolderTittle extends RecyclerView.ViewHolder {

        public TextView mTextView;

        public ViewHolderTittle(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.suggestion_text);
        }
    }
}
