package talvator.OSPPRE

/** Returns its argument. */
fun <A> identity(a: A): A = a
