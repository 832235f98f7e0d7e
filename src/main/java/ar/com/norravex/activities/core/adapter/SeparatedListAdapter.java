/*
 * Flattens a header adapter and a list of section adapters into one list, where each section is
 * preceded by a single header row. Positions are mapped by walking the sections in order. Each
 * section takes getCount()+1 slots, and the first slot is its header at the same index in headers.
 * getItem, getItemViewType and getView all repeat that walk, so headers and sections must keep the
 * same length and order; addSection keeps them aligned by adding to both.
 */
package ar.com.norravex.activities.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

public class SeparatedListAdapter extends BaseAdapter {

    protected static String LOG_TAG = SeparatedListAdapter.class
            .getSimpleName();

    public static final int TYPE_SECTION_HEADER = 0;

    /**
     * Section adapters in display order; entry i belongs to header i in headers.
     */
    public final ArrayList<BaseAdapter> sections;
    public final BaseAdapter headers;

    public SeparatedListAdapter(Context context, int layoutResourceId) {
        headers = new ArrayAdapter<String>(context, layoutResourceId);
        sections = new ArrayList<>();
    }

    public SeparatedListAdapter(Context context, BaseAdapter headers, ArrayList<BaseAdapter> sections) {
        this.headers = headers;
        this.sections = sections;
    }

    /**
     * Both clear and addSection cast headers to ArrayAdapter<String>, so they need the adapter
     * built by the first constructor, or one of that type passed to the second.
     */
    public void clear() {
        sections.clear();
        ((ArrayAdapter<String>) headers).clear();
    }

    public void addSection(String section, BaseAdapter adapter) {
        if (sections != null && headers != null) {
            ((ArrayAdapter<String>) headers).add(section);
            sections.add(adapter);
        }
    }

    /**
     * Example with sections of 2 and 3 items: position 0 is header 0, positions 1 and 2 are items
     * of the first section, and position 3 is header 1. For position 5 the walk reaches pos 3 with
     * size 4, so it returns item 5-3-1 = 1 of the second section. A position past the end returns
     * null.
     */
    public Object getItem(int position) {
        if (sections != null) {
            int pos = 0;
            int i = 0;
            for (Adapter section : this.sections) {
                final int size = section.getCount() + 1;

                if (position == pos) {
                    return (headers.getItem(i));
                }

                if (position < pos + size) {
                    return (section.getItem(position - pos - 1));
                }

                i++;
                pos += size;
            }
        }
        return (null);
    }

    /**
     * Each section adds its items plus one header row, so sections of 2 and 3 items give 7.
     */
    public int getCount() {
        if (sections != null) {
            int total = 0;

            for (Adapter adapter : sections) {
                total += adapter.getCount() + 1;
            }
            return (total);
        } else {
            return 0;
        }
    }

    /**
     * All header rows share one type, and each section's types are counted on their own, so types
     * from different sections never collide.
     */
    @Override
    public int getViewTypeCount() {
        if (sections != null) {
            int total = 1; // account for Headers

            for (Adapter adapter : this.sections) {
                total += adapter.getViewTypeCount();
            }
            return (total);
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is for headers. The first section's types are shifted to start at 1, and each
        // later section starts after the previous section's getViewTypeCount. If the first section
        // has one type, its rows are type 1 and the second section's rows start at 2. A position
        // past every section returns -1.
        int typeOffset = TYPE_SECTION_HEADER + 1; // start counting from here

        int i = 0;
        for (Adapter adapter : sections) {
            int size = adapter.getCount() + 1;

            if (position == i) { // check first in current section
                return (TYPE_SECTION_HEADER);
            }

            if (position < i + size) { // check in current section
                return (typeOffset + adapter.getItemViewType(position - i
                        - 1));
            }

            i += size; // move to next section
            typeOffset += adapter.getViewTypeCount();
        }

        return (-1);
    }

    public boolean areAllItemsSelectable() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only header rows are disabled, so they can't be clicked or selected.
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A header slot is used only when headers is non-null; item rows need a position strictly
        // after the header slot. An exception thrown by a child adapter is sent to Crashlytics,
        // and the method then returns null.
        try {
            int pos = 0;
            int i = 0;
            for (Adapter section : this.sections) {
                final int size = section.getCount() + 1;

                if ((position == pos) && (headers != null))
                    return (headers.getView(i, convertView, parent));

                if ((position > pos) && (position < (pos + size)))
                    return (section.getView(position - pos - 1, convertView,
                            parent));

                i++;
                pos += size;
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        return (null);
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the flat position, so it changes when a section before the row grows or
        // shrinks.
        return (position);
    }
}
