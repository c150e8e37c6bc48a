/*
 * Builds graph views over a DirectedSurface whose nodes are every (row, col) point of its grid.
 * Edges come from treating each element of the surface's own nodes() as an offset from the current
 * point. Targets off the surface are dropped, the rest are priced with cost, and only edges at or
 * under the bound stay, or all of them when the bound is null. Neighbours are lazy sequences, so
 * they are recomputed on every iteration.
 */
package talvator.OSPPRE

/**
 * Restrict a surface to grid-contained targets whose immediate cost is within [cost].
 */
fun DirectedSurface<Int, Double>.withinCostGraph(
    cost: Double? = 9999.0,
): Graph3<GridPoint<Int>, Double> =
    object : Graph3<GridPoint<Int>, Double> {
        // Row-major order: with 2 rows and 3 columns this yields (0,0), (0,1), (0,2), (1,0),
        // (1,1), (1,2).
        override fun nodes(): Iterable<GridPoint<Int>> =
            sequence {
                for (row in 0 until this@withinCostGraph.rowCount())
                    for (col in 0 until this@withinCostGraph.columnCount())
                        yield(GridPoint(row, col))
            }.asIterable()

        override fun getNeighbors(node: GridPoint<Int>): Iterable<Neighbor<GridPoint<Int>, Double>> =
            sequence {
                for (optionDelta in this@withinCostGraph.nodes()) {
                    val option = node + optionDelta
                    if (option !in this@withinCostGraph) continue
                    val edgeCost = this@withinCostGraph.cost(node, optionDelta)
                    // The bound is inclusive: with cost 5.0, an edge costing 5.0 is kept and one
                    // costing 5.1 is not.
                    if (cost == null || edgeCost <= cost)
                        yield(Neighbor(option, edgeCost))
                }
            }.asIterable()
    }

/**
 * Restrict a surface to grid-contained targets whose immediate cost is within [cost] and expose it
 * as a weighted view.
 */
fun <V : Comparable<V>> DirectedSurface<Int, out V>.weightedGraphWithin(
    cost: V?,
): WeightedGraph<GridPoint<Int>, V> =
    object : WeightedGraph<GridPoint<Int>, V> {
        // Holds the outer view so the nested graph can hand off nodes() to it, because this inside
        // that graph means the nested object; it is set before filteredView, which reads it only
        // when iterated.
        val self = this

        override fun nodes(): Iterable<GridPoint<Int>> =
            sequence {
                for (row in 0 until this@weightedGraphWithin.rowCount())
                    for (col in 0 until this@weightedGraphWithin.columnCount())
                        yield(GridPoint(row, col))
            }.asIterable()

        override fun getNeighbors(node: GridPoint<Int>): Iterable<Neighbor<GridPoint<Int>, V>> =
            sequence {
                for (optionDelta in this@weightedGraphWithin.nodes()) {
                    val option = node + optionDelta
                    if (option !in this@weightedGraphWithin) continue
                    val edgeCost = this@weightedGraphWithin.cost(node, optionDelta)
                    if (cost == null || edgeCost <= cost)
                        yield(Neighbor(option, edgeCost))
                }
            }.asIterable()

        // Same neighbours, but weighted by the cost of the edge leading from each neighbour back to the node.
        private val filteredView: Graph3<GridPoint<Int>, V> =
            object : Graph3<GridPoint<Int>, V> {
                override fun nodes(): Iterable<GridPoint<Int>> = self.nodes()

                override fun getNeighbors(node: GridPoint<Int>): Iterable<Neighbor<GridPoint<Int>, V>> =
                    sequence {
                        for (optionDelta in this@weightedGraphWithin.nodes()) {
                            val option = node + optionDelta
                            if (option !in this@weightedGraphWithin) continue
                            // Reverse pricing: from (2,2) with offset (1,0) the neighbour is
                            // (3,2), weighted by cost((3,2), (-1,0)).
                            val edgeCost = this@weightedGraphWithin.cost(option, -optionDelta)
                            if (cost == null || edgeCost <= cost)
                                yield(Neighbor(option, edgeCost))
                        }
                    }.asIterable()
            }

        override fun filteredGraph(): Graph3<GridPoint<Int>, V> = filteredView
    }
