/*
 * Lists users with name, email and profile image through view binding, one row per User in the
 * given list. The list is held by reference, so callers must notify the adapter after changing it.
 */
package com.app.honistone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.honistone.Model.User;
import com.app.honistone.databinding.LsvItemSelectUserBinding;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SelectUserListAdapter extends RecyclerView.Adapter<SelectUserListAdapter.ViewHolder> {
    private final Context context;
    private final List<User> userList;

    public SelectUserListAdapter(Context context, List<User> userList) {
        this.context = context;
        this.userList = userList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against parent for its layout params, but not attached, because
        // RecyclerView attaches rows itself.
        return new ViewHolder(LsvItemSelectUserBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        User user = userList.get(position);
        holder.binding.txtUserName.setText(user.getName());
        holder.binding.txtUserEmail.setText(user.getEmail());
        // Loads the image only for a non-empty path. A null or empty path leaves the image view
        // unchanged.
        if (user.getImagePath() != null && !user.getImagePath().equalsIgnoreCase("")) {
            Picasso.get().load(user.getImagePath()).into(holder.binding.userImage);
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the list's size at each call; the list must not be null.
        return userList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LsvItemSelectUserBinding binding;

        ViewHolder(LsvItemSelectUserBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
