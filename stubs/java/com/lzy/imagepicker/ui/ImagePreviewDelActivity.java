// Stand-in for the image picker's ImagePreviewDelActivity: preview with delete, returning the pictures that remain.
package com.lzy.imagepicker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.R;

/**
 * The delete button drops the shown picture. Leaving returns ImagePicker.RESULT_CODE_BACK with the
 * remaining pictures under ImagePicker.EXTRA_IMAGE_ITEMS; deleting the last one leaves at once.
 */
public class ImagePreviewDelActivity extends ImagePreviewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View btnDel = findViewById(R.id.btn_del);
        btnDel.setVisibility(View.VISIBLE);
        btnDel.setOnClickListener(v -> {
            mImageItems.remove(mCurrentPosition);
            if (mImageItems.isEmpty()) {
                onBackPressed();
            } else {
                notifyImagesChanged();
            }
        });
    }

    /** A tap hides the top bar, or shows it again. */
    @Override
    public void onImageSingleTap() {
        if (topBar.getVisibility() == View.VISIBLE) {
            topBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.top_out));
            topBar.setVisibility(View.GONE);
            tintManager.setStatusBarTintResource(0);
        } else {
            topBar.setVisibility(View.VISIBLE);
            tintManager.setStatusBarTintResource(R.color.ip_color_primary_dark);
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, mImageItems);
        setResult(ImagePicker.RESULT_CODE_BACK, data);
        finish();
    }
}
