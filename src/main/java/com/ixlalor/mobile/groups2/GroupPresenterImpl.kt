package com.ixlalor.mobile.groups2

import com.ixlalor.mobile.group.GroupSortOrder
import com.ixlalor.mobile.domain.share.groups.listGroups
import com.ixlalor.mobile.ui.common.SchedulerProvider
import com.ixlalor.pelteto.entities.Group
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

class GroupPresenterImpl(private val repository: GroupModelProvider,
                         private val schedulerProvider: SchedulerProvider = SchedulerProvider.AppSchedulers) : GroupPresenter {

    private var subscription: Disposable? = null
    private var view: GroupView? = null
    private val actions = PublishSubject.create<PresenterAction>()
    private val state: Observable<GroupsState> = actions.publish { shared ->
        Observable.merge(
                shared.ofType(PresenterAction.LoadAction::class.java)
                        .flatMap {
                            listGroups(repository.createShareModel(), GroupSortOrder.NAME)
                                    .subscribeOn(schedulerProvider.io)
                                    .map<GroupsState> { GroupsState.GroupsLoadedState(it) }
                                    .onErrorReturn { GroupsState.ErrorState }
                        },
                shared.ofType(PresenterAction.RetryAction::class.java)
                        .flatMap {
                            repository.createListModel()
                                    .execute()
                                    .subscribeOn(schedulerProvider.io)
                                    .defaultIfEmpty(GroupsState.ReadyState)
                                    .toObservable()
                                    .onErrorReturn { GroupsState.EmptyState }
                                    .startWith(GroupsState.LoadingState)
                        }
        )
    }.observeOn(schedulerProvider.ui)

    override fun onLoad() {
        actions.onNext(PresenterAction.RetryAction)
    }

    override fun onRefresh() {
        actions.onNext(PresenterAction.LoadAction)
    }

    override fun onStart() {
        super.onStart()
        subscription = state.subscribe({
            when (it) {
                GroupsState.LoadingState -> {
                    view?.expand()
                    view?.hide()
                }
                GroupsState.ReadyState -> view?.collapse()
                GroupsState.EmptyState -> {
                    view?.show2()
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
        super.onStop()
        subscription?.dispose()
    }

    override fun destroy() {
        super.destroy()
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
