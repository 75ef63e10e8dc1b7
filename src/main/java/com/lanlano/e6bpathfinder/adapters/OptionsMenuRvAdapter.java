/*
 * Fills a RecyclerView with one text row per title string, and greys out and disables any title
 * that also appears in the lockedItems string array. Taps on the other rows are reported by
 * position. The constructor resolves the theme's primary text colour once, so unlocked rows can be
 * set back to it. Each ViewHolder wires its click handler when it is created and sends the
 * holder's current adapter position to the OnItemClickListener that is set, or shows an error
 * toast when none is.
 */
package com.lanlano.e6bpathfinder.adapters;

import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlano.e6bpathfinder.R;

import java.util.ArrayList;
import java.util.Arrays;

public class OptionsMenuRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied: the positions passed to OnItemClick index into this caller's
     * list.
     */
    private ArrayList<String> titles;
    private AppCompatActivity activity;
    public OnItemClickListener onItemClickListener;
    int defaultTextColor;

    public OptionsMenuRvAdapter(final AppCompatActivity context, final ArrayList<String> results) {
        titles = results;
        this.activity = context;
        mInflater = LayoutInflater.from(context);

        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
        TypedArray arr =
                activity.obtainStyledAttributes(typedValue.data, new int[]{
                        android.R.attr.textColorPrimary});
        // Index 0 is the only attribute requested. If it can't be resolved, the colour falls back
        // to -1, which as an ARGB int is opaque white.
        defaultTextColor = arr.getColor(0, -1);
        arr.recycle();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_selection_list_view_items, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OptionsMenuRvAdapter.ViewHolder) {
            OptionsMenuRvAdapter.ViewHolder viewHolder = (OptionsMenuRvAdapter.ViewHolder) holder;
            String rowModel = titles.get(position);
            viewHolder.txtTitle.setText(rowModel);

            // Read from resources on every bind. A row is locked only when its title equals an
            // entry exactly.
            String[] lockedItems = activity.getResources().getStringArray(R.array.lockedItems);

            // Both branches set the enabled state and the colour, because a recycled holder keeps
            // whatever the previous row left on it. A disabled TextView ignores clicks, so locked
            // rows never reach the listener.
            if(Arrays.asList(lockedItems).contains(rowModel)){
                viewHolder.txtTitle.setEnabled(false);
                viewHolder.txtTitle.setTextColor(mInflater.getContext().getResources().getColor(R.color.light_gray));
            } else {
                viewHolder.txtTitle.setEnabled(true);
                viewHolder.txtTitle.setTextColor(defaultTextColor);
            }
        }
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTitle;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.title);

            // Set once per holder. getAdapterPosition() gives the row the holder shows at the
            // moment of the tap, since holders get rebound to other positions.
            txtTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(getAdapterPosition());
                    }
                    else {
                        Toast.makeText(activity, "Error: No listener set", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

}
