/*
 * Display contract for the user screen that a UserPresenter drives: loading state, save outcome,
 * enabling the submit button, group and suggestion lists, per-field validation errors and general
 * failures, plus the inherited Expandable behaviour.
 */
package com.ixlalor.mobile.addressbook.mvp.user;

import com.ixlalor.mobile.addressbook.mvp.contacts.ContactDetailsOptions;
import com.ixlalor.mobile.ui.common.Expandable;
import com.ixlalor.pelteto.entities.Group;
import com.ixlalor.pelteto.rest.errors.FieldError;

import java.util.List;

public interface UserView extends Expandable {

    void showLoading();

    void hideLoading();

    void onSaveSuccess();

    void showGroupSection(final ContactDetailsOptions contactDetailsOptions);

    void setSubmitEnabled(final boolean enabled);

    void showError(Throwable error);

    void showGroups(List<? extends Group> groups);

    void showSuggestions(List<String> suggestions);

    void showFieldErrors(List<? extends FieldError.FieldName> fields);

    void showEmpty();
}
