/*
 * Shows one text row per string in the given settings list, through view binding. Click handling
 * is not done here; callers attach it to the RecyclerView.
 */
package com.app.honistone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.honistone.databinding.LsvItemSettingBinding;

import java.util.List;

public class SettingListAdapter extends RecyclerView.Adapter<SettingListAdapter.ViewHolder> {
    private final Context context;
    private final List<String> settingList;

    public SettingListAdapter(Context context, List<String> settingList) {
        this.context = context;
        this.settingList = settingList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LsvItemSettingBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position indexes the held list directly, so the list must not shrink without the
        // adapter being notified.
        holder.binding.txtSetting.setText(settingList.get(position));
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows; a null list would fail here.
        return settingList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LsvItemSettingBinding binding;

        ViewHolder(LsvItemSettingBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
