package talvator.OSPPRE

/**
 * Alignment options for placing a feature.
 */
enum class Alignment {
 /**
  * Declaration order sets each ordinal; reordering changes ordinal() and comparisons.
  */
 CENTER,
 CENTER_HORIZONTAL,
 CENTER_VERTICAL,
 LEFT,
 RIGHT,
 END
}
