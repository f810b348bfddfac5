/*
 * Configures the app's Glide setup. Manifest module parsing is turned off, and a loader factory is
 * appended so that ImageResource models are read as InputStreams through the application's user
 * session manager. Setup only goes ahead when the context Glide passes in is a
 * PostFilesApplication.
 */
package com.ixlalor.mobile.ui.common.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import com.ixlalor.mobile.PostFilesApplication;
import com.ixlalor.mobile.entities.ImageResource;

import java.io.InputStream;

@GlideModule
public final class ApplicationGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Guards the cast below; any other context type stops Glide setup with a RuntimeException.
        if (context instanceof PostFilesApplication == false) {
            throw new RuntimeException("Application context differs from '" + PostFilesApplication.class.getSimpleName() + "'");
        }

        registry.append(ImageResource.class, InputStream.class, new ImageResourceLoaderFactory(((PostFilesApplication) context).getUserSessionManager()));
    }
}
