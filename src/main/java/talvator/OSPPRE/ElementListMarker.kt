package talvator.OSPPRE

/** Keeps nested element-list builder blocks from reaching an outer builder implicitly. */
@DslMarker
annotation class ElementListMarker
