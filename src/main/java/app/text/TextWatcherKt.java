/*
 * Creates an adapter, lets the caller's block set its listeners, then registers it on the
 * TextView.
 */
package app.text;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TextWatcherKt {

	public static final void watchTextChanges(TextView $this$watchTextChanges, Function1<? super TextWatcherAdapter, Unit> watchBlock) {
		TextWatcherAdapter watcherAdapter = new TextWatcherAdapter();
		// The block runs before registration, so no text event reaches an unconfigured adapter.
		watchBlock.invoke(watcherAdapter);
		$this$watchTextChanges.addTextChangedListener(watcherAdapter);
	}
}
