package org.gs.gallery.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import org.horaapps.liz.ThemeHelper;

/**
 * A list adapter whose items can be selected: a long press starts selecting, and while selecting a
 * tap toggles an item; otherwise a tap reports the item's position.
 */
public abstract class SelectableAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final ArrayList<T> items = new ArrayList<>();
    protected final ArrayList<T> selected = new ArrayList<>();
    private final PublishSubject<Integer> clicks = PublishSubject.create();
    private final PublishSubject<T> selections = PublishSubject.create();
    private ThemeHelper themeHelper = new ThemeHelper();

    public T getItem(int position) {
        return items.get(position);
    }

    public void setItems(List<T> newItems) {
        items.clear();
        items.addAll(newItems);
        selected.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ThemeHelper getThemeHelper() {
        return themeHelper;
    }

    public void refreshTheme(ThemeHelper theme) {
        themeHelper = theme;
        notifyDataSetChanged();
    }

    public Observable<Integer> getClickObservable() {
        return clicks;
    }

    public Observable<T> getSelectionObservable() {
        return selections;
    }

    /** Makes the row's view report taps and long presses. */
    protected void bindClicks(View view, RecyclerView.ViewHolder holder) {
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (isSelecting()) toggle(position);
            else clicks.onNext(position);
        });
        view.setOnLongClickListener(v -> {
            toggle(holder.getAdapterPosition());
            return true;
        });
    }

    private void toggle(int position) {
        T item = items.get(position);
        if (!selected.remove(item)) selected.add(item);
        notifyItemChanged(position);
        selections.onNext(item);
    }

    public boolean isSelecting() {
        return !selected.isEmpty();
    }

    public boolean isSelected(T item) {
        return selected.contains(item);
    }

    public ArrayList<T> getSelected() {
        return new ArrayList<>(selected);
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public T getFirstSelected() {
        return selected.isEmpty() ? null : selected.get(0);
    }

    public void selectAll() {
        selected.clear();
        selected.addAll(items);
        notifyDataSetChanged();
        if (!items.isEmpty()) selections.onNext(items.get(0));
    }

    public void clearSelected() {
        boolean had = !selected.isEmpty();
        T first = getFirstSelected();
        selected.clear();
        notifyDataSetChanged();
        if (had) selections.onNext(first);
    }

    /** Drops the item, and its selection. */
    public void removeItem(T item) {
        int position = items.indexOf(item);
        if (position < 0) return;
        items.remove(position);
        notifyItemRemoved(position);
        if (selected.remove(item)) selections.onNext(item);
    }
}
