/*
 * Lets callers receive activity lifecycle events through an abstract listener class instead of
 * implementing ActivityLifecycleCallbacks directly. The helper takes the Application from any
 * context and, on API 14 and above, creates a registry. The registry wraps each listener in a
 * forwarding callback, registers that callback with the Application, and remembers it so
 * unregister can detach them all. Below API 14 no registry exists, so register returns false and
 * unregister does nothing.
 */
package app.lifecycle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Helper for {@link LifecycleListener}.
 */
public class LifecycleHelper {

  private final Application application;
  private CallbackRegistry registry;

  public LifecycleHelper(Context context) {
    // Casts the application context to Application; an application context that is not an
    // Application throws ClassCastException here.
    application = (Application) context.getApplicationContext();
    // Activity lifecycle callbacks are only available from API 14.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      registry = new CallbackRegistry(application);
    }
  }

  public boolean register(LifecycleListener listener) {
    // Returns false both when no registry exists and when the registry has no Application.
    return registry != null && registry.register(listener);
  }

  public void unregister() {
    if (registry != null) {
      registry.unregisterAll();
    }
  }

  /**
   * Subclasses must implement the created, resumed and started callbacks; the other four default
   * to doing nothing.
   */
  public abstract static class LifecycleListener {

    public abstract void onActivityCreated(Activity activity, Bundle bundle);

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public abstract void onActivityResumed(Activity activity);

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public abstract void onActivityStarted(Activity activity);

    public void onActivityStopped(Activity activity) {
    }

  }

  private static class CallbackRegistry {

    /**
     * Holds each callback object this registry registered. Anonymous callbacks compare by
     * identity, so registering one listener twice adds two entries and delivers each event twice.
     */
    private final Set<ActivityLifecycleCallbacks> callbacks;
    private final Application application;

    CallbackRegistry(Application application) {
      this.callbacks = new HashSet<>();
      this.application = application;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void unregisterAll() {
      for (ActivityLifecycleCallbacks callback : callbacks) {
        application.unregisterActivityLifecycleCallbacks(callback);
      }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private boolean register(final LifecycleListener listener) {
      if (application != null) {
        // Each of the seven framework callbacks passes its arguments unchanged to the matching
        // listener method.
        final ActivityLifecycleCallbacks callback = new ActivityLifecycleCallbacks() {
          @Override
          public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            listener.onActivityCreated(activity, savedInstanceState);
          }

          @Override
          public void onActivityDestroyed(Activity activity) {
            listener.onActivityDestroyed(activity);
          }

          @Override
          public void onActivityPaused(Activity activity) {
            listener.onActivityPaused(activity);
          }

          @Override
          public void onActivityResumed(Activity activity) {
            listener.onActivityResumed(activity);
          }

          @Override
          public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            listener.onActivitySaveInstanceState(activity, outState);
          }

          @Override
          public void onActivityStarted(Activity activity) {
            listener.onActivityStarted(activity);
          }

          @Override
          public void onActivityStopped(Activity activity) {
            listener.onActivityStopped(activity);
          }
        };
        application.registerActivityLifecycleCallbacks(callback);
        // Recorded after registration so that unregisterAll can later pass the same object back to
        // the Application.
        callbacks.add(callback);
        return true;
      }
      return false;
    }

  }

}
