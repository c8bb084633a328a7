// Stand-in for the image picker's ImagePreviewBaseActivity: pages through the pictures given in the intent under a top bar.
package com.lzy.imagepicker.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.SystemBarTintManager;

import java.util.ArrayList;

/**
 * Reads ImagePicker.EXTRA_IMAGE_ITEMS and starts at ImagePicker.EXTRA_SELECTED_IMAGE_POSITION. The
 * title shows the position; a tap on a picture goes to onImageSingleTap.
 */
public abstract class ImagePreviewBaseActivity extends AppCompatActivity {

    protected ImagePicker imagePicker;
    protected ArrayList<ImageItem> mImageItems;
    protected int mCurrentPosition;
    protected View topBar;
    protected TextView mTitleCount;
    protected ViewPager mViewPager;
    protected SystemBarTintManager tintManager;
    private PreviewAdapter adapter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ip_activity_image_preview);
        imagePicker = ImagePicker.getInstance();
        mImageItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        if (mImageItems == null) {
            mImageItems = new ArrayList<>();
        }
        mCurrentPosition = getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);

        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintResource(R.color.ip_color_primary_dark);
        topBar = findViewById(R.id.top_bar);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        mTitleCount = (TextView) findViewById(R.id.tv_des);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new PreviewAdapter();
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(mCurrentPosition, false);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                updateTitle();
            }
        });
        updateTitle();
    }

    /** Called when a picture is tapped. */
    public abstract void onImageSingleTap();

    /** Shows mImageItems again after it was changed, keeping mCurrentPosition within it. */
    protected void notifyImagesChanged() {
        adapter.notifyDataSetChanged();
        mCurrentPosition = Math.min(mCurrentPosition, mImageItems.size() - 1);
        mViewPager.setCurrentItem(mCurrentPosition, false);
        updateTitle();
    }

    private void updateTitle() {
        mTitleCount.setText(getString(R.string.ip_preview_count, mCurrentPosition + 1, mImageItems.size()));
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are plain ImageViews that fit the picture to the screen, with no pinch zoom.
            // The library's pages use a zoomable photo view.
            ImageView imageView = new ImageView(ImagePreviewBaseActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> onImageSingleTap());
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            imagePicker.getImageLoader().displayImagePreview(ImagePreviewBaseActivity.this,
                    mImageItems.get(position).path, imageView, metrics.widthPixels, metrics.heightPixels);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt after a delete, since positions shift.
            return POSITION_NONE;
        }
    }
}
