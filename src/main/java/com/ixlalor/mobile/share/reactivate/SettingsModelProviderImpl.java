/*
 * Builds share-restriction and date-range helpers from the current session user's workspace and
 * share options. Each getter walks through user, workspace, configuration, share and options. It
 * reads the user from the session again at several stages and throws IllegalStateException with
 * the same message whenever any link is null. getGeneralSettings also needs the watermark
 * configuration, while getPermissionSettings needs only workspace and options. Both pass a clock
 * in the system default zone, so results follow the device's time zone.
 */
package com.ixlalor.mobile.share.reactivate;

import com.ixlalor.mobile.share.impl.DateRangeValidator;
import com.ixlalor.mobile.share.impl.DefaultShareRestrictions;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.pelteto.entities.Configuration;
import com.ixlalor.pelteto.entities.ShareConfiguration;
import com.ixlalor.pelteto.entities.User;
import com.ixlalor.pelteto.entities.WatermarkConfiguration;
import com.ixlalor.pelteto.entities.Workspace;
import org.threeten.bp.Clock;

public final class SettingsModelProviderImpl implements SettingsModelProvider {

    private final UserSessionManager manager;

    public SettingsModelProviderImpl(UserSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public DefaultShareRestrictions getGeneralSettings() {
        // Example: a user with a workspace but no configuration skips the inner blocks and reaches
        // the throw at the end of the workspace block, because no return lies on that path.
        User user = manager.getSession().getUser();
        if (user != null) {
            final Workspace workspace = user.workspace;
            if (workspace != null) {
                // The session user is read again here rather than reusing user, so if the session
                // changes between reads, workspace and options can come from different User
                // objects.
                User shareUser = manager.getSession().getUser();
                if (shareUser != null) {
                    Configuration configuration = shareUser.configuration;
                    if (configuration != null) {
                        ShareConfiguration share = configuration.share;
                        if (share != null) {
                            final ShareConfiguration.Options shareOptions = share.options;
                            if (shareOptions != null) {
                                User watermarkUser = manager.getSession().getUser();
                                if (watermarkUser != null) {
                                    Configuration userConfiguration = watermarkUser.configuration;
                                    if (userConfiguration != null) {
                                        final WatermarkConfiguration watermarkConfiguration = userConfiguration.hasWatermark;
                                        if (watermarkConfiguration != null) {
                                            // The clock the Kotlin constructor defaults to
                                            return new DefaultShareRestrictions(workspace, shareOptions,
                                                    watermarkConfiguration, Clock.systemDefaultZone());
                                        }
                                    }
                                }
                                // Reached when share options exist but the re-read user, its
                                // configuration or hasWatermark is null.
                                throw new IllegalStateException("User == null");
                            }
                        }
                    }
                }
                // Reached when the workspace exists but the re-read user, its configuration, share
                // or options is null.
                throw new IllegalStateException("User == null");
            }
        }
        // Reached when there is no user or the user has no workspace.
        throw new IllegalStateException("User == null");
    }

    @Override
    public DateRangeValidator getPermissionSettings() {
        // Same walk as getGeneralSettings, but it stops once share options are found, with no
        // watermark lookup.
        User user = manager.getSession().getUser();
        if (user != null) {
            final Workspace workspace = user.workspace;
            if (workspace != null) {
                User shareUser = manager.getSession().getUser();
                if (shareUser != null) {
                    Configuration configuration = shareUser.configuration;
                    if (configuration != null) {
                        ShareConfiguration share = configuration.share;
                        if (share != null) {
                            final ShareConfiguration.Options shareOptions = share.options;
                            if (shareOptions != null) {
                                // Kotlin default-argument constructor for the remaining parameter
                                return new DateRangeValidator(workspace, shareOptions, Clock.systemDefaultZone());
                            }
                        }
                    }
                }
                // Reached when the workspace exists but the re-read user, configuration, share or
                // options is null.
                throw new IllegalStateException("User == null");
            }
        }
        // Reached when there is no user or the user has no workspace.
        throw new IllegalStateException("User == null");
    }
}
