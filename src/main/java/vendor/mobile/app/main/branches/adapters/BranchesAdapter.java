/*
 * Shows the given branch list in a RecyclerView. Each row is inflated from row_branch, and its
 * holder caches the row's two text views. Binding writes the branch's title and availability and
 * sends a tap anywhere on the row to BranchItemListener.onBranchClick. The adapter keeps the
 * caller's list itself, so changes to it appear only after the caller notifies the adapter.
 */
package vendor.mobile.app.main.branches.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symevia.vendorapp.R;

import java.util.ArrayList;

import vendor.mobile.app.main.branches.BranchItemListener;
import vendor.mobile.app.main.branches.models.Branch;

/**
 * The branch rows: title and availability; a tap goes to the listener.
 */
public class BranchesAdapter extends RecyclerView.Adapter<BranchesAdapter.BranchHolder> {

    public final Context context;
    public final ArrayList<Branch> branches;
    public final BranchItemListener listener;

    public BranchesAdapter(Context context, ArrayList<Branch> branches, BranchItemListener listener) {
        this.context = context;
        this.branches = branches;
        this.listener = listener;
    }

    public static class BranchHolder extends RecyclerView.ViewHolder {
        public TextView title, availability;

        public BranchHolder(View row) {
            super(row);
            title = row.findViewById(R.id.textViewBranchName);
            availability = row.findViewById(R.id.textViewBranchAvailability);
        }
    }

    @NonNull
    @Override
    public BranchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row gets RecyclerView layout params, but not attached,
        // because RecyclerView adds the view itself.
        return new BranchHolder(LayoutInflater.from(context).inflate(R.layout.row_branch, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BranchHolder holder, int position) {
        Branch branch = branches.get(position);
        holder.title.setText(branch.title);
        holder.availability.setText(branch.availability);
        // The click listener is set again on every bind, so a recycled row opens the branch now
        // shown at its position.
        holder.itemView.setOnClickListener(v -> listener.onBranchClick(branch));
    }

    @Override
    public int getItemCount() {
        return branches.size();
    }
}
