/*
 * A presenter that is its own CoroutineScope: attach stores the view and starts a new Job, and
 * detach cancels that Job and clears the view.
 */
package app.connect.ui.base

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

open class ScopedPresenter<V>(private val scope: CoroutineDispatcher = Dispatchers.Main) : BaseView<V>, CoroutineScope {

    private var value: V? = null
    protected val view get() = value
    private lateinit var job: Job

    override val coroutineContext: CoroutineContext
        get() = job + scope

    override fun attach(view: V) {
        this.value = view
        job = Job()
    }

    /**
     * Requires a prior attach, since job is lateinit.
     */
    override fun detach() {
        job.cancel()
        this.value = null
    }
}
