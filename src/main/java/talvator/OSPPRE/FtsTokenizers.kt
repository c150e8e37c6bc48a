/*
 * Holds SQLite full-text-search tokenizer names as constants, plus enums for FTS version and sort
 * order.
 */
package talvator.OSPPRE

import androidx.annotation.RequiresApi

object FtsTokenizers {
    const val SIMPLE = "simple"
    const val PORTER = "porter"
    const val ICU = "icu"

    @RequiresApi(21)
    const val UNICODE61 = "unicode61"

    enum class FtsVersion { FTS3, FTS4 }
    enum class SortOrder { ASC, DESC }
}
