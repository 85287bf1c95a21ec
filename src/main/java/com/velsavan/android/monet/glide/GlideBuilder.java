package com.velsavan.android.monet.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.velsavan.android.monet.core.LoadRequest;

import java.util.List;

/**
 * Puts a LoadRequest's bitmap transformations on its Glide request.
 */
class GlideBuilder {
    @SuppressWarnings("unchecked")
    static void bindingTransformations(Glide glide, LoadRequest request, DrawableRequestBuilder dtRequest) {
        List<Object> transformations = request.getTransformations();
        if (!transformations.isEmpty()) {
            Transformation<Bitmap>[] array = new Transformation[transformations.size()];
            for (int i = 0; i < array.length; i++) {
                array[i] = (Transformation<Bitmap>) transformations.get(i);
            }
            dtRequest.bitmapTransform(array);
        }
    }
}
