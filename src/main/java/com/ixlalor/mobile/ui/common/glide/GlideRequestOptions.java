/*
 * RequestOptions subclass whose overrides return GlideRequestOptions, so options chain without a
 * cast at each step. GlideRequests wraps any other RequestOptions into a fresh instance of this
 * class before storing it. Each cast below holds because the base methods return this object or a
 * clone of it, and a clone keeps the runtime class.
 */
package com.ixlalor.mobile.ui.common.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Returns this whatever super.lock() returns, so the chain stays on this instance without a cast.
     */
    @NonNull
    @Override
    public GlideRequestOptions lock() {
        super.lock();
        return this;
    }

    @NonNull
    @Override
    public GlideRequestOptions centerCrop() {
        // Scales the image to fill the target and crops the overflow; fitCenter below fits the
        // whole image inside instead.
        return (GlideRequestOptions) super.centerCrop();
    }

    @NonNull
    @Override
    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @NonNull
    @Override
    public GlideRequestOptions circleCrop() {
        // Crops to a circle inscribed in the target bounds.
        return (GlideRequestOptions) super.circleCrop();
    }

    @NonNull
    @Override
    public GlideRequestOptions skipMemoryCache(boolean flag) {
        return (GlideRequestOptions) super.skipMemoryCache(flag);
    }

    @NonNull
    @Override
    public GlideRequestOptions clone() {
        // Object.clone keeps the runtime class, which is why this cast cannot fail.
        return (GlideRequestOptions) super.clone();
    }

    @NonNull
    @Override
    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        // A factor of 0.5 loads at half the target's width and height.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    public GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @Override
    public GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @NonNull
    @Override
    public GlideRequestOptions placeholder(Drawable drawable) {
        // The drawable shown while the load is in progress.
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @NonNull
    @Override
    public GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @NonNull
    @Override
    public GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @NonNull
    @Override
    public GlideRequestOptions signature(@NonNull Key signature) {
        return (GlideRequestOptions) super.signature(signature);
    }

    @NonNull
    @Override
    public <Y> GlideRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        // The type parameter Y ties the value to its Option, so an Option<Boolean> accepts only a
        // Boolean.
        return (GlideRequestOptions) super.set(option, value);
    }

    @NonNull
    @Override
    public GlideRequestOptions decode(@NonNull Class<?> clazz) {
        return (GlideRequestOptions) super.decode(clazz);
    }

    @NonNull
    @Override
    public GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @NonNull
    @Override
    public GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @NonNull
    @Override
    public GlideRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        // Copies the settings of the given options onto this one; GlideRequests uses this to
        // convert plain RequestOptions.
        return (GlideRequestOptions) super.apply(options);
    }

    @NonNull
    @Override
    public GlideRequestOptions autoClone() {
        // After this call, changes to the locked instance go to a clone instead of failing, so a
        // shared, locked instance can serve as a base.
        return (GlideRequestOptions) super.autoClone();
    }
}
