package app.annotation.sync;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

// Lets a Kotlin function be used where an Rx mapping function is expected.
final class Function1Adapter implements Function {

	private final Function1 mapper;

	Function1Adapter(Function1 mapper) {
		this.mapper = mapper;
	}

	/**
	 * A null result from the mapper makes RxJava 2 operators such as map signal an error.
	 */
	@Override
	public final Object apply(Object input) {
		return mapper.invoke(input);
	}

}
