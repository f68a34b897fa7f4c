/*
 * Feeds a spinner from its own string list. It overrides the count, item and id lookups, so
 * ArrayAdapter's internal list, which this constructor leaves empty, is not what supplies the
 * rows.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import belberex.videohider.calculator.R;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<String> {
    LayoutInflater inflater;
    ArrayList<String> items;

    public SpinnerAdapter(Context context, ArrayList<String> items_) {
        super(context, R.layout.support_simple_spinner_dropdown_item);
        this.items = items_;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public String getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift whenever the list changes.
        return (long) i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh single_item_spinner row on every call, leaving convertView unused, and
        // sets its text to the item at this position.
        View v = this.inflater.inflate(R.layout.single_item_spinner, parent, false);
        ((TextView) v.findViewById(R.id.spinner_item)).setText(this.items.get(position));
        return v;
    }
}
