package talvator.OSPPRE;

import atak.core.Nullable2;

/**
 * Transforms an input of type {@code F} into a result of type {@code T}.
 */
@ElementTypesAreNonnullByDefault
@EmulatedAnnotation
public interface Transformer<F, T> {
	/**
	 * Returns the result of applying this transformer to {@code input}.
	 */
	@ParametricNullable
	T apply(@ParametricNullable F input);

	/**
	 * Compares the specified object with this transformer for equality.
	 */
	@Override
	boolean equals(@Nullable2 Object object);
}
