/*
 * Drives a ContactsView from group requests by loading a group's contacts or running a refresher
 * call, then mapping each outcome to a view state. hideGroup and showGroup push actions into a
 * PublishSubject, and state routes each action type to its repository call on the io scheduler and
 * delivers results on the main thread. onStart subscribes and onStop disposes, and a
 * PublishSubject does not replay, so actions sent outside that window are lost.
 */
package com.ixlalor.mobile.addressbook2

import com.ixlalor.mobile.contacts.ContactSortOrder
import com.ixlalor.mobile.ui.common.SchedulerProvider
import com.ixlalor.pelteto.entities.Contact
import com.ixlalor.pelteto.entities.Group
import com.ixlalor.pelteto.entities.SortOrder
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

class GroupContactsPresenter(private val repository: ModelFactory, private val schedulerProvider: SchedulerProvider = SchedulerProvider.AppSchedulers) : GroupView {

    private var view: ContactsView? = null
    private var subscription: Disposable? = null
    /**
     * Has no subscriber before onStart or after onStop, so emissions in those periods are dropped.
     */
    private val actions = PublishSubject.create<Action>()

    // Turns view actions into view states, delivered on the UI scheduler.
    private val state: Observable<ContactsState> = actions.publish({ shared ->
        Observable.merge(
                shared
                        .ofType<Action.LoadContactsAction>(Action.LoadContactsAction::class.java)
                        .switchMap({ action: Action.LoadContactsAction -> repository
                                .createContactSearch()
                                .searchContacts(action.groupId, ContactSortOrder.LAST_NAME_AND_FIRST_NAME, SortOrder.ASC)
                                .subscribeOn(schedulerProvider.io())
                                .map<ContactsState>({ contacts -> ContactsState.ContactsLoadedState(contacts) })
                                .onErrorReturn({ ContactsState.IdleState })
                        }),
                shared
                        .ofType<Action.SyncGroupAction>(Action.SyncGroupAction::class.java)
                        .switchMap({ action: Action.SyncGroupAction ->
                            repository
                                    .createContactRefresher()
                                    .removeContact(action.groupId)
                                    .subscribeOn(schedulerProvider.io())
                                    .toSingleDefault(ContactsState.LoadedState as ContactsState)
                                    .toObservable()
                                    .onErrorReturn({ ContactsState.FailedState })
                                    .startWith(ContactsState.LoadingState)
                        }))
    }).observeOn(schedulerProvider.mainThread())

    override fun onStart() {
        super.onStart()
        // Because state uses switchMap, a newer action of the same type cancels the earlier search
        // or refresh, so only the latest group's result reaches this handler.
        subscription = state.subscribe({ viewState ->
            when (viewState) {
                // Emitted by startWith as soon as a sync action arrives, before the refresher call
                // finishes.
                ContactsState.LoadingState -> {
                    view?.expand()
                    view?.hide()
                }
                // Comes from a failed contact search and leaves the view as it was.
                ContactsState.IdleState -> {
                }
                is ContactsState.ContactsLoadedState -> {
                    view?.showContacts(viewState.contacts)
                }
                // Emitted when the refresher's Completable finishes without error.
                ContactsState.LoadedState -> {
                    view?.collapse()
                }
                ContactsState.FailedState -> {
                    view?.show()
                    view?.collapse()
                }
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // Disposing also cancels any search or refresh still running on the io scheduler.
        subscription?.dispose()
    }

    override fun destroy() {
        super.destroy()
    }

    override fun init() {
        // Detaching here means later states skip the view through the null-safe calls until
        // attachView runs again.
        view?.hideProgress()
        view = null
    }

    override fun attachView(view: ContactsView) {
        this.view = view
    }

    override fun hideGroup(group: Group?) {
        // A null group yields a null groupId, which is passed straight to searchContacts.
        actions.onNext(Action.LoadContactsAction(groupId = group?.id))
    }

    override fun showGroup(group: Group?) {
        actions.onNext(Action.SyncGroupAction(groupId = group?.id))
    }

    override fun showContact(contact: Contact) {
        view?.showContact(contact)
    }

    /**
     * Separated by ofType in state, and each carries the target group's id.
     */
    private sealed class Action {
        class LoadContactsAction(val groupId: String?) : Action()
        class SyncGroupAction(val groupId: String?) : Action()
    }

    /**
     * onStart matches the four objects by equality and ContactsLoadedState by type.
     */
    private sealed class ContactsState {
        object LoadingState : ContactsState()
        object LoadedState : ContactsState()
        object FailedState : ContactsState()
        object IdleState : ContactsState()
        class ContactsLoadedState(val contacts: List<Contact>) : ContactsState()
    }
}
