package org.gs.gallery.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;

import org.gs.gallery.data.Album;
import org.gs.gallery.data.Media;
import org.gs.gallery.data.sort.MediaSorter;
import org.gs.gallery.data.sort.SortingMode;
import org.gs.gallery.data.sort.SortingOrder;
import org.gs.gallery.util.DimensionUtil;

/**
 * The grid of one album's media, kept in the order of the album's sorting settings.
 */
public class MediaAdapter extends SelectableAdapter<Media> {
    private final Context context;
    private Album album = Album.getEmptyAlbum();

    public MediaAdapter(Context context) {
        this.context = context;
    }

    public void setAlbum(Album album) {
        this.album = album;
        setItems(new ArrayList<>());
    }

    public void addMedia(Media media) {
        int position = Collections.binarySearch(items, media, MediaSorter.forSettings(album.settings));
        position = position < 0 ? -position - 1 : position;
        items.add(position, media);
        notifyItemInserted(position);
    }

    public void removeMedia(Media media) {
        removeItem(media);
    }

    public ArrayList<Media> getMedia() {
        return items;
    }

    public void changeSortingMode(SortingMode mode) {
        album.setSortingMode(mode);
        resort();
    }

    public void changeSortingOrder(SortingOrder order) {
        album.setSortingOrder(order);
        resort();
    }

    private void resort() {
        Collections.sort(items, MediaSorter.forSettings(album.settings));
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtil.dpToPx(120, context)));
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(image) {
        };
        bindClicks(image, holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        Media media = items.get(position);
        image.setBackgroundColor(getThemeHelper().getBackgroundColor());
        image.setColorFilter(isSelected(media) ? 0x803F51B5 : Color.TRANSPARENT);
        Glide.with(context).load(media.getPath()).into(image);
    }
}
