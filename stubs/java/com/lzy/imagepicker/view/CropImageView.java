// Stand-in for the image picker's CropImageView: only its crop frame shapes; ImageGridActivity crops the centre itself.
package com.lzy.imagepicker.view;

public final class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    private CropImageView() {
    }
}
