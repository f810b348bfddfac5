/*
 * Presenter for the user and contact editing screen: it loads groups for the form, reports the
 * password policy and saves contact edits. onStart merges the group repository listing with the
 * group action into one subscription that pushes lists to the view, and onStop disposes it along
 * with any pending update. updateContact hands the form to the contact editor with this presenter
 * as the save callback. The editor then reports validation failures through onError or a built
 * body through onSaved, which sends the body to the updater. init clears the view, so attachView
 * must come after it.
 */
package com.ixlalor.mobile.addressbook.mvp.user

import com.ixlalor.mobile.contacts2.ContactEditor
import com.ixlalor.mobile.group.GroupSortOrder
import com.ixlalor.mobile.ui.common.SchedulerProvider
import com.ixlalor.mobile.util.isExtranetV5
import com.ixlalor.pelteto.entities.Contact
import com.ixlalor.pelteto.entities.SortOrder
import com.ixlalor.pelteto.entities.User
import com.ixlalor.pelteto.rest.entities.ContactBody
import com.ixlalor.pelteto.rest.errors.FieldError
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class GroupsPresenter(private val interactor: UserFactory,
                      private val user: User,
                      private val schedulerProvider: SchedulerProvider = SchedulerProvider.AppSchedulers)
    : UserPresenter, ContactEditor.ContactSaveCallback {

    private var view: UserView? = null

    private var contactDisposable: Disposable? = null
    private var groupsDisposable: Disposable? = null

    override fun onUserLoaded() {
        if (!user.workspace.isExtranetV5()) {
            view?.showEmpty()
        }
    }

    override fun init() {
        view = null
    }

    override fun onCancel() {
        view?.showLoading()
    }

    override fun showContactProfile(contact: Contact) {
        val details = interactor.createContactStateFactory().buildContactState(user, contact)

        if (details != null) {
            view?.showGroupSection(details)
        }
    }

    override fun onStart() {
        super<UserPresenter>.onStart()

        view?.showSuggestions(user.workspace.languages)

        // Each emission from either source reaches showGroups. The group action's errors are
        // turned into completion, so only repository failures reach showError.
        groupsDisposable = Observable.merge(
                interactor.createGroupRepository().listGroups(GroupSortOrder.NAME, SortOrder.ASC),
                interactor.createGroupAction().execute()
                        .onErrorComplete()
                        .toObservable()
        ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe({ groups -> view?.showGroups(groups) }, { view?.showError(it) })
    }

    override fun onStop() {
        super<UserPresenter>.onStop()

        // Disposing both stops callbacks to a stopped view, and a save still in flight is dropped.
        groupsDisposable?.dispose()
        contactDisposable?.dispose()
    }

    override fun destroy() = super<UserPresenter>.destroy()

    override fun deleteContact(contact: Contact) {
        // Success is signalled only for contacts that have credentials; any other contact produces
        // no view call.
        if (contact.credentials != null) {
            view?.onSaveSuccess()
        }
    }

    override fun attachView(view: UserView) {
        this.view = view
    }

    override fun showUser(user: User) {
        val serverSidePasswordGenerated = interactor.createPasswordPolicy().isServerSidePasswordGenerated(user)

        // Submit is enabled exactly when the policy says the server generates the password for
        // this user.
        view?.setSubmitEnabled(serverSidePasswordGenerated)
    }

    override fun updateContact(contact: Contact, withCredentials: Boolean, firstName: String, lastName: String,
                               email: String, phone: String, company: String, department: String, function: String,
                               login: String, password: String, smsAuthent: Boolean, isPublic: Boolean,
                               languageName: String, expirationDate: String, groupIds: List<String>) {

        // The password policy is read for the presenter's user, not for the contact being edited.
        val serverSidePasswordGenerated = interactor.createPasswordPolicy().isServerSidePasswordGenerated(user)

        interactor.createContactEditor().saveContact(contact, withCredentials, serverSidePasswordGenerated, firstName, lastName,
                email, phone, company, department, function, login, password, smsAuthent, isPublic,
                languageName, expirationDate, groupIds, this)
    }

    override fun onError(fieldErrors: List<FieldError.FieldName>) {
        view?.showFieldErrors(fieldErrors)
    }

    override fun onSaved(email: String, body: ContactBody) {
        // The view is expanded while the update runs and is collapsed on both success and failure;
        // only success hides loading.
        view?.expand()

        contactDisposable = interactor.createContactUpdater().updateContact(email, body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe({
                    view?.collapse()
                    view?.hideLoading()
                }, {
                    view?.collapse()
                    view?.showError(it)
                })

    }

}
