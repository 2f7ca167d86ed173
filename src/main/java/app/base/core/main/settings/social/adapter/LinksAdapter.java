/*
 * RecyclerView adapter over a list of SettingsEntry objects, where each row shows the key and an
 * editable value. Each holder watches its EditText and writes every change straight back into the
 * entry it is bound to, so the list itself holds the edited links. Tapping the name passes that
 * entry to LinksItemClickListener.
 */
package app.base.core.main.settings.social.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.core.main.settings.model.SettingsEntry;
import app.base.core.main.settings.social.LinksItemClickListener;

import com.symevia.vendorapp.R;

import java.util.ArrayList;

/**
 * A row per social link: its name, which opens it, and its value, which the vendor edits in place.
 */
public class LinksAdapter extends RecyclerView.Adapter<LinksAdapter.LinkHolder> {

    public final Context context;
    public final ArrayList<SettingsEntry> items;
    public final LinksItemClickListener listener;

    public LinksAdapter(Context context, ArrayList<SettingsEntry> items, LinksItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public static class LinkHolder extends RecyclerView.ViewHolder implements TextWatcher {
        public TextView name;
        public EditText value;
        /**
         * The entry this row is bound to. It is null while a bind is in progress, so edits made
         * then are written nowhere.
         */
        public SettingsEntry entry;

        public LinkHolder(View row) {
            super(row);
            name = row.findViewById(R.id.textViewLinkName);
            value = row.findViewById(R.id.editTextLinkValue);
            value.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Copies the typed text into the bound entry, so reading items after editing gives the
            // current values.
            if (entry != null) {
                entry.value = s.toString();
            }
        }
    }

    @NonNull
    @Override
    public LinkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LinkHolder(LayoutInflater.from(context).inflate(R.layout.row_social_link, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LinkHolder holder, int position) {
        SettingsEntry entry = items.get(position);
        // The entry is cleared first because setText on the next line fires afterTextChanged.
        // Without this, a recycled holder would copy this row's value into the entry it showed
        // before.
        holder.entry = null;
        holder.name.setText(entry.key);
        holder.value.setText(entry.value);
        holder.entry = entry;
        // The lambda captures this position's entry object, so a tap opens the value as last
        // edited.
        holder.name.setOnClickListener(v -> listener.onLinkClick(entry));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
