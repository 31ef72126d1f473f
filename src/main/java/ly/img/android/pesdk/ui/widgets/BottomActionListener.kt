package ly.img.android.pesdk.ui.widgets

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The wave form update of an [AudioPlayWindowSliderView] as a background task named [name]:
 * invoking it runs [AudioPlayWindowSliderView.updateWaveForm] off the UI thread. Calls while a run
 * is still queued join that run; a call during a run queues one more, so the last source set is
 * always the one read.
 */
class BottomActionListener(val name: String, private val view: AudioPlayWindowSliderView) : () -> Unit {

    private val queued = AtomicBoolean(false)

    override fun invoke() {
        if (queued.compareAndSet(false, true)) {
            EXECUTOR.execute {
                queued.set(false)
                val thread = Thread.currentThread()
                val threadName = thread.name
                thread.name = name
                try {
                    view.updateWaveForm()
                } finally {
                    thread.name = threadName
                }
            }
        }
    }

    private companion object {
        /** Threads are made as needed and end after a minute without work. */
        val EXECUTOR: ExecutorService = Executors.newCachedThreadPool()
    }
}
