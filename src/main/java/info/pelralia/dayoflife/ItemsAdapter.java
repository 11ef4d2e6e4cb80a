/*
 * Shows each stored item followed by one trailing add row; both row kinds use ItemViewHolder with
 * different layouts.
 */
package info.pelralia.dayoflife;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

@SuppressWarnings("SpellCheckingInspection")
class ItemsAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    /**
     * Null until setItems is first called; until then only the add row is shown.
     */
    private List<SimpleItem> items = null;

    private static final int ADD_VIEW_TYPE = 1;
    private static final int SIMPLE_VIEW_TYPE = 2;

    private Context context;

    ItemsAdapter(Context context) {
        this.context = context;
    }

    void setItems(List<SimpleItem> updated) {
        items = updated;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the last item get the add layout: with 3 items, positions 0 to 2 are
        // items and position 3 is the add row.
        return (items != null && items.size() > position) ? SIMPLE_VIEW_TYPE : ADD_VIEW_TYPE;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        if (viewType == SIMPLE_VIEW_TYPE) {
            v = inflater.inflate(R.layout.item, parent, false);
        } else {
            v = inflater.inflate(R.layout.add_item, parent, false);
        }
        return new ItemViewHolder(context, v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The add row is not bound, so its holder keeps a null key.
        if (items != null && items.size() > position) {
            SimpleItem item = items.get(position);
            holder.show(item);
        }
    }

    @Override
    public int getItemCount() {
        // One extra for the add row, giving 1 when nothing is loaded.
        return items == null ? 1 : items.size() + 1;
    }

}
