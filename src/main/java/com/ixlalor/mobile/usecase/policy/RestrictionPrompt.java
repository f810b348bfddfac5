package com.ixlalor.mobile.usecase.policy;

import com.ixlalor.mobile.cancellation.Cancellable;

/**
 * Shows a prompt whose accept or decline outcome goes to a listener; show returns a Cancellable
 * handle.
 */
public interface RestrictionPrompt {

    Cancellable show(RestrictionPromptListener listener);

    interface RestrictionPromptListener {

        void onAccept();

        void onDecline();
    }
}
