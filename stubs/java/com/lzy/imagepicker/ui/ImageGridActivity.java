// Stand-in for the image picker's ImageGridActivity: picks pictures from the device's MediaStore and returns them.
package com.lzy.imagepicker.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the device's pictures, newest first, three to a row. In single mode a tap picks the picture
 * (centre-cropped to the picker's output size when the picker says crop); in multi mode taps mark up
 * to the selection limit and the done button returns them. The result code is
 * ImagePicker.RESULT_CODE_ITEMS with the pictures under ImagePicker.EXTRA_RESULT_ITEMS.
 */
public class ImageGridActivity extends AppCompatActivity {

    private static final String[] PROJECTION = {MediaStore.Images.Media.DATA};

    private ImagePicker imagePicker;
    private final List<ImageItem> images = new ArrayList<>();
    /**
     * The selection lives only in this activity and is lost when it finishes. The library keeps
     * the selected pictures in the ImagePicker instance, so other screens share them.
     */
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private Button btnOk;
    private GridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ip_activity_image_grid);
        imagePicker = ImagePicker.getInstance();

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(v -> returnItems(selected));
        btnOk.setVisibility(imagePicker.isMultiMode() ? View.VISIBLE : View.GONE);

        // Every picture goes into one flat list in a single query on the main thread. The library
        // loads in the background and groups the pictures into folders that the user can switch
        // between.
        loadImages();
        adapter = new GridAdapter();
        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(adapter);
        // There is never a camera tile, so a grid position maps straight to an index in images.
        // The library puts a camera tile first when showCamera is set.
        gridView.setOnItemClickListener((parent, view, position, id) -> onImageClick(images.get(position)));
        updateOkButton();
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.path = cursor.getString(0);
                images.add(item);
            }
        } finally {
            cursor.close();
        }
    }

    private void onImageClick(ImageItem item) {
        // In multi mode a tap here toggles the mark directly. In the library a tap on a thumbnail
        // opens a preview, and only the checkbox marks it.
        if (!imagePicker.isMultiMode()) {
            ArrayList<ImageItem> picked = new ArrayList<>();
            // With crop on, the stub cuts the centre at once. The library opens a crop screen
            // where the user moves the frame.
            if (imagePicker.isCrop()) {
                ImageItem cropped = crop(item);
                if (cropped == null) {
                    Toast.makeText(this, R.string.ip_crop_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                picked.add(cropped);
            } else {
                picked.add(item);
            }
            returnItems(picked);
            return;
        }
        if (selected.contains(item)) {
            selected.remove(item);
        } else if (selected.size() >= imagePicker.getSelectLimit()) {
            Toast.makeText(this, getString(R.string.ip_select_limit, imagePicker.getSelectLimit()), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(item);
        }
        adapter.notifyDataSetChanged();
        updateOkButton();
    }

    private void updateOkButton() {
        btnOk.setEnabled(!selected.isEmpty());
        btnOk.setText(selected.isEmpty() ? getString(R.string.ip_complete)
                : getString(R.string.ip_complete_count, selected.size(), imagePicker.getSelectLimit()));
    }

    private void returnItems(ArrayList<ImageItem> items) {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    /**
     * Cuts the largest centred region with the crop frame's proportions, scales it to the output size
     * and writes it as a JPEG into the cache. Returns null when the picture can't be read or written.
     */
    private ImageItem crop(ImageItem item) {
        int outX = imagePicker.getOutPutX();
        int outY = imagePicker.getOutPutY();
        float aspect = imagePicker.getFocusWidth() > 0 && imagePicker.getFocusHeight() > 0
                ? (float) imagePicker.getFocusWidth() / imagePicker.getFocusHeight()
                : (float) outX / outY;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= outX && options.outHeight / (sampleSize * 2) >= outY) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap source = BitmapFactory.decodeFile(item.path, options);
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = Math.round(width / aspect);
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = Math.round(height * aspect);
        }
        Bitmap region = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2,
                Math.max(1, width), Math.max(1, height));
        Bitmap output = Bitmap.createScaledBitmap(region, outX, outY, true);

        File dir = new File(getCacheDir(), "crop");
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            output.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }

        ImageItem cropped = new ImageItem();
        cropped.path = file.getAbsolutePath();
        return cropped;
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.ip_item_image_grid, parent, false);
            }
            int side = ((GridView) parent).getColumnWidth();
            if (side <= 0) {
                side = getResources().getDisplayMetrics().widthPixels / 3;
            }
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, side));

            ImageItem item = getItem(position);
            boolean checked = selected.contains(item);
            CheckBox check = (CheckBox) view.findViewById(R.id.cb_check);
            check.setVisibility(imagePicker.isMultiMode() ? View.VISIBLE : View.GONE);
            check.setChecked(checked);
            view.findViewById(R.id.mask).setVisibility(checked ? View.VISIBLE : View.GONE);
            ImageView thumb = (ImageView) view.findViewById(R.id.iv_thumb);
            imagePicker.getImageLoader().displayImage(ImageGridActivity.this, item.path, thumb, side, side);
            return view;
        }
    }
}
