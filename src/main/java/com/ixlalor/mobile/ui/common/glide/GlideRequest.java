/*
 * Typed request builder for the app's Glide calls. It extends RequestBuilder and re-declares
 * option methods to return GlideRequest, so a chain such as load(model).centerCrop().override(100,
 * 100) keeps this type to the end. Instances come from GlideRequests.as, which is also where the
 * asBitmap, asDrawable and load entry points end up. It keeps no state of its own; every setting
 * lives in the inherited builder and option fields.
 */
package com.ixlalor.mobile.ui.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * This constructor is package-private, so only code in this package, such as GlideRequests.as,
     * can create one.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public GlideRequest<TranscodeType> clone() {
        // The cast holds because Object.clone keeps the runtime class, so a copy of a GlideRequest
        // is still a GlideRequest.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // The super result is not used; returning this keeps the chain on this builder with the
        // GlideRequest type and no cast.
        super.transition(transitionOptions);
        return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // Merges the given options into this request. The unchecked cast holds because the base
        // method returns this builder or a clone of it, and both have the runtime type
        // GlideRequest. The same reasoning covers the casts in the overrides below.
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> fitCenter() {
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> skipMemoryCache(boolean flag) {
        // Passing true makes the load bypass the in-memory cache; the disk cache is controlled
        // separately by diskCacheStrategy.
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(flag);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> listener) {
        // Adds to any listeners already set, whereas listener further down replaces them.
        return (GlideRequest<TranscodeType>) super.addListener(listener);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Scales the target size: with a 200x100 target, 0.5 loads at 100x50, and the annotation
        // limits the value to 0 through 1.
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.placeholder(drawable);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // With true, the load is served only from the caches and fails rather than going to the
        // source.
        return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Fixes the loaded size in pixels instead of taking it from the target, so override(100,
        // 100) yields a 100x100 result.
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
        return (GlideRequest<TranscodeType>) super.signature(signature);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequest<TranscodeType>) super.set(option, value);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> clazz) {
        // Sets the resource class to decode into, such as Bitmap.class.
        return (GlideRequest<TranscodeType>) super.decode(clazz);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> listener) {
        // Same pattern as transition: super is called for its effect, and this builder is
        // returned.
        super.listener(listener);
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
        // Sets the request that runs if this one fails.
        super.error(requestBuilder);
        return this;
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        // Stores the model to load, such as an ImageResource, which the loader from
        // ApplicationGlideModule reads as an InputStream.
        super.load(model);
        return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Integer model) {
        // Loads an Android resource by its integer ID.
        return (GlideRequest<TranscodeType>) super.load(model);
    }

}
