package talvator.OSPPRE

/** The receiver of a suspending search: shifting None through [scope] ends it without a result. */
class OutcomeScope(val scope: OutcomeCollector<None>)
