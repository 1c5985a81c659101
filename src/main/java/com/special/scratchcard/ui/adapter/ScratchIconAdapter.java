/*
 * Binds a list of drawable resource ids to a RecyclerView, one icon cell per entry. Each cell's
 * image view is looked up once when its holder is created and then set per position on bind. The
 * list is kept by reference, so a caller that changes it must notify the adapter itself.
 */
package com.special.scratchcard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.special.scratchcard.R;

import java.util.List;

public class ScratchIconAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Integer> icons;

    public ScratchIconAdapter(Context context, List<Integer> icons) {
        this.context = context;
        this.icons = icons;
    }

    @NonNull
    @Override
    public IconHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the item root's layout attributes are not resolved against the
        // RecyclerView when inflating.
        return new IconHolder(LayoutInflater.from(context).inflate(R.layout.item_scratch_card, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((IconHolder) holder).iconView.setImageResource(icons.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return icons == null ? 0 : icons.size();
    }

    public class IconHolder extends RecyclerView.ViewHolder {
        ImageView iconView;

        public IconHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder so binding never searches the view tree.
            iconView = itemView.findViewById(R.id.iv_icon);
        }
    }
}
