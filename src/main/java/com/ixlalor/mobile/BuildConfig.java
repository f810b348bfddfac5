package com.ixlalor.mobile;

/** The build's flags (a Gradle build would generate this class). */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ixlalor.malakoff.mytransfert";
    public static final boolean ENABLE_WEB_CONTENTS_DEBUGGING = false;
    public static final boolean ADD_SECURE_FLAG_TO_WINDOW = true;
    public static final boolean ENABLE_SAFETYNET_CHECK = true;

    private BuildConfig() {
    }
}
