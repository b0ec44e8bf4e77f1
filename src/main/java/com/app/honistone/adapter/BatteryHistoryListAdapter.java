/*
 * Shows battery transfer history in a RecyclerView through view binding. Each row binds one
 * HistoryItem from the given list, which is kept by reference, so callers that change it must
 * notify the adapter.
 */
package com.app.honistone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.honistone.Model.HistoryItem;
import com.app.honistone.databinding.LsvItemBatteryHistoryBinding;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BatteryHistoryListAdapter extends RecyclerView.Adapter<BatteryHistoryListAdapter.ViewHolder> {
    private final Context context;
    private final List<HistoryItem> historyList;

    public BatteryHistoryListAdapter(Context context, List<HistoryItem> historyList) {
        this.context = context;
        this.historyList = historyList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with parent but not attached (false), as RecyclerView attaches rows itself.
        return new ViewHolder(LsvItemBatteryHistoryBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HistoryItem item = historyList.get(position);
        holder.binding.txtName.setText(item.getName());
        holder.binding.txtDate.setText(item.getDate());
        holder.binding.txtTime.setText(item.getTime());
        // The value gets a percent sign appended, so 75 shows as "75%".
        holder.binding.txtBatteryPercentage.setText(item.getBatteryPercentage() + "%");
        // A null or empty path skips Picasso, and the image view is left as it is.
        if (item.getImagePath() != null && !item.getImagePath().equalsIgnoreCase("")) {
            Picasso.get().load(item.getImagePath()).into(holder.binding.userProfileImg);
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list shows no rows.
        return historyList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LsvItemBatteryHistoryBinding binding;

        ViewHolder(LsvItemBatteryHistoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
