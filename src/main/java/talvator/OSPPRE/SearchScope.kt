package talvator.OSPPRE

/** The receiver of an eager search: shifting None through [scope] ends it without a result. */
class SearchScope(val scope: ControlScope<None>)
