/*
 * Turns user intents into view updates for a group list through a single RxJava pipeline. onLoad
 * and onRefresh push actions into a PublishSubject, each action type is mapped to repository work
 * on the io scheduler, and the resulting states are delivered on the main thread. Only actions
 * sent between onStart and onStop reach the view, because the subject does not replay. attachView
 * sets the view and init clears it.
 */
package com.ixlalor.mobile.groups2

import com.ixlalor.mobile.group.GroupSortOrder
import com.ixlalor.mobile.ui.common.SchedulerProvider
import com.ixlalor.pelteto.entities.Group
import com.ixlalor.pelteto.entities.SortOrder
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

class GroupPresenterImpl(private val repository: GroupModelProvider,
                         private val schedulerProvider: SchedulerProvider = SchedulerProvider.AppSchedulers) : GroupPresenter {

    private var subscription: Disposable? = null
    private var view: GroupView? = null
    private val actions = PublishSubject.create<PresenterAction>()
    /**
     * publish shares one upstream subscription between both ofType branches. flatMap lets
     * overlapping requests run concurrently, so results arrive in completion order.
     */
    private val state: Observable<GroupsState> = actions.publish { shared ->
        Observable.merge(
                shared.ofType(PresenterAction.LoadAction::class.java)
                        .flatMap {
                            repository.createGroupRepository().listGroups(GroupSortOrder.NAME, SortOrder.ASC)
                                    .subscribeOn(schedulerProvider.io())
                                    .map<GroupsState> { GroupsState.GroupsLoadedState(it) }
                                    .onErrorReturn { GroupsState.ErrorState }
                        },
                shared.ofType(PresenterAction.RetryAction::class.java)
                        .flatMap {
                            // The refresh emits LoadingState first, then ReadyState on completion
                            // or EmptyState on error. It does not list groups itself; that takes a
                            // separate LoadAction.
                            repository.createGroupRefresher()
                                    .execute()
                                    .subscribeOn(schedulerProvider.io())
                                    .toSingleDefault<GroupsState>(GroupsState.ReadyState)
                                    .toObservable()
                                    .onErrorReturn { GroupsState.EmptyState }
                                    .startWith(GroupsState.LoadingState)
                        }
        )
    }.observeOn(schedulerProvider.mainThread())

    override fun onLoad() {
        // onLoad runs the refresher path with its loading state; onRefresh only re-reads the
        // stored list.
        actions.onNext(PresenterAction.RetryAction)
    }

    override fun onRefresh() {
        actions.onNext(PresenterAction.LoadAction)
    }

    override fun onStart() {
        // No error handler is passed because repository errors are already mapped to states
        // upstream.
        subscription = state.subscribe({
            when (it) {
                GroupsState.LoadingState -> {
                    view?.expand()
                    view?.hide()
                }
                GroupsState.ReadyState -> view?.collapse()
                GroupsState.EmptyState -> {
                    view?.show()
                    view?.collapse()
                }
                GroupsState.ErrorState -> {
                    // errors are not shown
                }
                is GroupsState.GroupsLoadedState -> view?.showGroups(it.groups)
            }
        })
    }

    override fun onStop() {
        // Disposing cuts off the shared pipeline, so actions sent while stopped are dropped.
        subscription?.dispose()
    }

    override fun destroy() {
    }

    override fun init() {
        view = null
    }

    override fun showGroup(group: Group) {
        view?.showGroupDetails(group)
    }

    override fun attachView(view: GroupView) {
        this.view = view
    }

    private sealed class PresenterAction {
        object LoadAction: PresenterAction()
        object RetryAction: PresenterAction()
    }

    private sealed class GroupsState {
        object ErrorState: GroupsState()
        class GroupsLoadedState(val groups: List<Group>): GroupsState()
        object EmptyState: GroupsState()
        object LoadingState: GroupsState()
        object ReadyState: GroupsState()
    }


}
