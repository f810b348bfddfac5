/*
 * Adapts the platform TextWatcher callbacks to optional Kotlin function values. Each callback
 * reads its own stored function and invokes it with the same arguments, or does nothing when that
 * function is null.
 */
package app.text;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class TextWatcherAdapter implements TextWatcher {
	private Function4<? super CharSequence, ? super Integer, ? super Integer, ? super Integer, Unit> beforeTextChangedListener;
	private Function4<? super CharSequence, ? super Integer, ? super Integer, ? super Integer, Unit> onTextChangedListener;
	private Function1<? super Editable, Unit> afterTextChangedListener;

	/**
	 * Replaces any earlier listener rather than adding a second one; passing null turns
	 * afterTextChanged into a no-op.
	 */
	public final void setAfterTextChangedListener(Function1<? super Editable, Unit> listener) {
		this.afterTextChangedListener = listener;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reading the field once means the null check and the call use the same value, even if the
		// setter runs in between.
		Function1<? super Editable, Unit> function1 = this.afterTextChangedListener;
		if (function1 != null) {
			Unit unit = function1.invoke(s);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		Function4<? super CharSequence, ? super Integer, ? super Integer, ? super Integer, Unit> function4 = this.beforeTextChangedListener;
		if (function4 != null) {
			Unit unit = function4.invoke(s, start, count, after);
		}

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Function4<? super CharSequence, ? super Integer, ? super Integer, ? super Integer, Unit> function4 = this.onTextChangedListener;
		if (function4 != null) {
			// The int arguments are boxed to Integer to fit Function4, in the platform order
			// start, before, count.
			Unit unit = function4.invoke(s, start, before, count);
		}

	}
}
