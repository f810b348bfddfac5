/*
 * Adapts Android broadcast delivery to an Rx Observable: each subscription registers its own
 * receiver with the stored context and filter, and that receiver is also the Disposable handed to
 * the observer. Each matching broadcast becomes an onNext. No path calls onComplete or onError, so
 * the stream ends only when disposed, which unregisters the receiver.
 */
package app.pdf.annotsummary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

// Emits every broadcast matching the filter until the subscription is disposed.
final class IntentObservable extends Observable<Intent> {

    private final Context context;

    private final IntentFilter filter;

    public IntentObservable(Context context, IntentFilter filter) {
        this.context = context;
        this.filter = filter;
    }

    @Override
    protected void subscribeActual(Observer<? super Intent> observer) {
        // A new receiver is made for each subscriber, so two subscribers mean two registrations
        // with the context.
        final IntentReceiver receiver = new IntentReceiver(context, observer);

        context.registerReceiver(receiver, filter);

        // Registration comes first, so an observer that disposes inside onSubscribe finds a
        // registered receiver to remove.
        observer.onSubscribe(receiver);
    }

    private static final class IntentReceiver extends BroadcastReceiver implements Disposable {

        private final Context context;

        private final Observer<? super Intent> emitter;

        /**
         * Starts false; the first dispose flips it to true and nothing resets it.
         */
        private final AtomicBoolean unregistered;

        public IntentReceiver(Context context, Observer<? super Intent> emitter) {
            this.context = context;
            this.emitter = emitter;
            this.unregistered = new AtomicBoolean();
        }

        @Override
        public void dispose() {
            // Unregister only once, even if dispose is called repeatedly.
            if (unregistered.compareAndSet(false, true)) {
                // Uses the stored context, not the one passed to onReceive, so it matches the
                // context the receiver was registered with.
                context.unregisterReceiver(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return unregistered.get();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts delivered after dispose has set the flag are dropped here and do not
            // reach the observer.
            if (!isDisposed()) emitter.onNext(intent);
        }
    }

}
