package talvator.OSPPRE

/**
 * A Prism that matches where [getOption] gives Some; on a miss the source itself is returned.
 */
fun <A> prismFrom(getOption: (A) -> Option<A>): Prism<A, A, A> = Prism.fromGetOrModify { source ->
    when (val focus = getOption(source)) {
        is Some -> Either.Right(focus.value)
        None -> Either.Left(source)
    }
}
