/*
 * Builds the share-by-link collaborators from whatever session UserSessionManager holds at call
 * time. Every getter creates a new object and caches nothing. The restrictions provider and the
 * expiry matcher walk user, workspace, configuration, share and options, and the restrictions
 * provider also needs the watermark configuration. Both pass the system default clock. The item
 * fetcher and the sharing creator each wrap a repository taken from the session's managers
 * container.
 */
package com.ixlalor.mobile.ui.share.sharebylink;

import com.ixlalor.mobile.actions.impl.SortedItemListSourceImpl;
import com.ixlalor.mobile.share.impl.CreateSharingGateway;
import com.ixlalor.mobile.share.impl.DateRangeValidator;
import com.ixlalor.mobile.share.impl.DefaultShareRestrictions;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.pelteto.entities.Configuration;
import com.ixlalor.pelteto.entities.ShareConfiguration;
import com.ixlalor.pelteto.entities.User;
import com.ixlalor.pelteto.entities.WatermarkConfiguration;
import com.ixlalor.pelteto.entities.Workspace;
import org.threeten.bp.Clock;

public final class ShareByLinkDataSourcesImpl implements ShareByLinkDataSources {
    private final UserSessionManager session;

    /**
     * Only the manager is stored, not a session. Each getter calls getSession() again, so a
     * session swapped after construction is still picked up.
     */
    public ShareByLinkDataSourcesImpl(UserSessionManager userSessionManager) {
        this.session = userSessionManager;
    }

    @Override
    public DefaultShareRestrictions getShareRestrictionsProvider() {
        // The user is read three times, here and again for the configuration and the watermark
        // chains. If any link in any chain is null, one of the throws below is reached, and every
        // throw carries the same "User == null" message.
        User it = session.getSession().getUser();
        if (it != null) {
            Workspace workspace = it.workspace;
            if (workspace != null) {
                User it2 = session.getSession().getUser();
                if (it2 != null) {
                    Configuration it3 = it2.configuration;
                    if (it3 != null) {
                        ShareConfiguration it4 = it3.share;
                        if (it4 != null) {
                            ShareConfiguration.Options it7 = it4.options;
                            if (it7 != null) {
                                User it5 = session.getSession().getUser();
                                if (it5 != null) {
                                    Configuration it6 = it5.configuration;
                                    if (it6 != null) {
                                        WatermarkConfiguration hasWatermark = it6.hasWatermark;
                                        if (hasWatermark != null) {
                                            // Only this path returns. For example, with the
                                            // workspace and share options present but
                                            // configuration.hasWatermark null, control falls out
                                            // of the inner ifs and the throw just below fires.
                                            return new DefaultShareRestrictions(workspace, it7, hasWatermark, Clock.systemDefaultZone());
                                        }
                                    }
                                }
                                throw (new IllegalStateException("User == null"));
                            }
                        }
                    }
                }
                // Reached when the workspace exists but the second user read, its configuration,
                // share or options is null.
                throw (new IllegalStateException("User == null"));
            }
        }
        // Reached when the first user read or its workspace is null.
        throw (new IllegalStateException("User == null"));
    }

    @Override
    public DateRangeValidator getExpiryMatcher() {
        User it = session.getSession().getUser();
        if (it != null) {
            Workspace workspace = it.workspace;
            if (workspace != null) {
                User it2 = session.getSession().getUser();
                if (it2 != null) {
                    Configuration it3 = it2.configuration;
                    if (it3 != null) {
                        ShareConfiguration it5 = it3.share;
                        if (it5 != null) {
                            ShareConfiguration.Options it4 = it5.options;
                            if (it4 != null) {
                                // Unlike the restrictions provider, this needs no watermark
                                // configuration. A user whose hasWatermark is null can therefore
                                // get an expiry matcher but not a restrictions provider.
                                return new DateRangeValidator(workspace, it4, Clock.systemDefaultZone());
                            }
                        }
                    }
                }
                throw (new IllegalStateException("User == null"));
            }
        }
        throw (new IllegalStateException("User == null"));
    }

    @Override
    public SortedItemListSourceImpl getItemsByPathFetcher() {
        // The managers container is looked up on each call, so the wrapped item repository belongs
        // to the current session.
        return new SortedItemListSourceImpl(session.getSession().getManagersContainer().getItemRepository());
    }

    @Override
    public CreateSharingGateway getSharingCreator() {
       return new CreateSharingGateway(session.getSession().getManagersContainer().getSharingRepository());
    }
}
