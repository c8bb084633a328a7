/*
 * Shows the chosen images as tiles in a RecyclerView and, while fewer than maxImgCount are chosen,
 * one extra tile at the end for adding more. The adapter keeps its own copy of the image list:
 * setImages replaces it and redraws, and getImages hands out a copy. Binding stores in each holder
 * the index to report, so a click passes the image index, or ITEM_ADD for the add tile, to the
 * single registered listener.
 */
package com.belsavan.ledian.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belsavan.ledian.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the picked images, followed by an "add" tile while fewer than maxImgCount are picked.
 * A click reports the image's index, or -1 for the add tile.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {

    /**
     * Index reported for the add tile; it can't clash with an image index, which starts at 0.
     */
    private static final int ITEM_ADD = -1;

    private int maxImgCount;
    /**
     * Pixel size asked of the image loader, read once from the tile dimension resource.
     */
    private int tileSize;
    private Activity activity;
    private List<ImageItem> images;
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImagePickerAdapter(Activity activity, List<ImageItem> images, int maxImgCount) {
        this.activity = activity;
        this.maxImgCount = maxImgCount;
        tileSize = activity.getResources().getDimensionPixelSize(R.dimen.base_image_tile_size);
        setImages(images);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setImages(List<ImageItem> images) {
        // Copies the list so later changes by the caller don't alter what the adapter shows until
        // setImages is called again.
        this.images = new ArrayList<>(images);
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        return new ArrayList<>(images);
    }

    private boolean showAddTile() {
        return images.size() < maxImgCount;
    }

    @Override
    public int getItemCount() {
        // With maxImgCount 9 and 3 images there are 4 items, the last one the add tile; with 9
        // images there are 9 items and no add tile.
        return showAddTile() ? images.size() + 1 : images.size();
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.item_image_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        // The add tile, when present, is always at index images.size(); once the limit is reached
        // getItemCount stops before that index, so this branch is not taken.
        if (position == images.size()) {
            holder.ivImg.setImageResource(R.drawable.image_add_nor);
            holder.clickPosition = ITEM_ADD;
        } else {
            ImagePicker.getInstance().getImageLoader().displayImage(activity, images.get(position).path,
                    holder.ivImg, tileSize, tileSize);
            // Set on each bind because a recycled holder may have shown another position or the
            // add tile before.
            holder.clickPosition = position;
        }
    }

    class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivImg;
        private int clickPosition;

        SelectedPicViewHolder(View view) {
            super(view);
            ivImg = (ImageView) view.findViewById(R.id.iv_img);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks before a listener is set are ignored.
            if (listener != null) {
                listener.onItemClick(v, clickPosition);
            }
        }
    }
}
