/*
 * Enumerates input and connection errors, pairing each with the form field it belongs to and a
 * string resource id for its message. Two constants target the workspace field and three the
 * server field, so callers can choose where to show a message from getField alone.
 */
package app.connect.ui.workspace;

import app.resources.ids.StringIds;

public enum ErrorKind {


    WORKSPACE_EMPTY(ErrorKind.ErrorField.WORKSPACE, StringIds.ui_empty_field),

    WORKSPACE_NOT_FOUND(ErrorKind.ErrorField.WORKSPACE, StringIds.ui_err_workspace_unknown),

    SERVER_NOT_REACHABLE(ErrorKind.ErrorField.SERVER, StringIds.ui_err_server_unreached),

    SERVER_INVALID_URL(ErrorKind.ErrorField.SERVER, StringIds.ui_err_wrong_url),

    /**
     * UNKNOWN_ERROR is tied to the server field; there is no separate general slot.
     */
    UNKNOWN_ERROR(ErrorKind.ErrorField.SERVER, StringIds.ui_err_unknown_server_error);

    private final ErrorField field;
    /**
     * Holds a resource id from StringIds, not the message text itself.
     */
    private final int messageRes;


    ErrorKind(final ErrorField field, final int messageRes) {
        this.field = field;
        this.messageRes = messageRes;
    }

    public final ErrorField getField() {
        return field;
    }

    public final int getMessageRes() {
        return messageRes;
    }

    public enum ErrorField {
        WORKSPACE,
        SERVER
    }

}
