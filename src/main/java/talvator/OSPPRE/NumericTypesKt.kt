/*
 * Hides a NumericType's type arguments behind a visitor: wrap hands the original to whatever
 * visitor is accepted, and unwrap recovers it with a visitor that returns it unchanged.
 */
package talvator.OSPPRE

public fun <V : Any, A : Any>NumericType<V, A>.wrap(): NumericTypeWrapper {
	return object : NumericTypeWrapper {
		override fun <R> accept(visitor: NumericTypeWrapper.Visitor<R>): R {
			return visitor.visit(this@wrap)
		}
	}
}

public fun NumericTypeWrapper.unwrap(): NumericType<*, *> {
	return accept(object : NumericTypeWrapper.Visitor<NumericType<*, *>> {
		override fun <K : NumericType<V, A>, V : Any, A : Any> visit(numericType: K): NumericType<*, *> {
			return numericType
		}
	})
}
