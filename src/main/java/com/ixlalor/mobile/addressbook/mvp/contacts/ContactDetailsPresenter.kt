/*
 * Presenter that drives a contact list view. openContact builds a state through the factory and
 * shows it as a group. deleteContact picks view states from the contact and the user's workspace.
 * showMessage loads a contact off the main thread and removes it from the view. The view is held
 * in a nullable field, so each call does nothing until attachView; init clears that field and
 * cancels pending loads, so it must run before attachView.
 */
package com.ixlalor.mobile.addressbook.mvp.contacts

import com.ixlalor.mobile.contacts.ContactService
import com.ixlalor.mobile.ui.common.SchedulerProvider
import com.ixlalor.mobile.util.isExtranetV5
import com.ixlalor.pelteto.entities.Contact
import com.ixlalor.pelteto.entities.User
import io.reactivex.disposables.CompositeDisposable

class ContactDetailsPresenter(private val interactor: ContactFactory,
                              private val user: User,
                              private val contactRepository: ContactService,
                              private val schedulerProvider: SchedulerProvider = SchedulerProvider.AppSchedulers) : ContactPresenter {

    private var view: ContactListView? = null
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun init() {
        disposables.clear()
        view = null
    }

    override fun openContact(contact: Contact) {
        val options = interactor.createContactStateFactory().buildContactState(user, contact)

        // A null state from the builder leaves the view untouched.
        if (options != null) {
            view?.showGroup(options)
        }
    }

    override fun deleteContact(contact: Contact) {
        // These checks are independent ifs rather than else branches, so one call can trigger
        // several view updates.
        if (contact.isMine) {
            view?.hideLoading()
        }

        if (user.workspace.languages.size == 1) {
            view?.showLoading()
        }

        if (!user.workspace.isExtranetV5()) {
            view?.showEmpty()
        }

        if (user.workspace.isExtranetV5() && contact.type == Contact.ContactType.CONTACT) {
            view?.showContact(contact)
        }
    }

    override fun showMessage(message: String) {
        val disposable = interactor.createContactRepository()
                .getContact(contactRepository, message)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe({
                    view?.removeContact(it)
                }, { })

        disposables.add(disposable)
    }

    override fun onStart() {}

    override fun onStop() {}

    override fun destroy() {}

    override fun attachView(view: ContactListView) {
        this.view = view
    }

}
