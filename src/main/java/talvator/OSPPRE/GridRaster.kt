package talvator.OSPPRE

/**
 * A [DirectedSurface] that holds one value of type 'C' per grid direction for every cell.
 */
interface GridRaster<A, C : Any> : DirectedSurface<A, C>, RasterInfo, Releasable {
    val dataset: Effect<GdalDataset>
    override val width: Int
    override val height: Int

    companion object {
        /**
         * Creates a GridRaster from a GDAL dataset, reading values of the given type.
         *
         * @param dataset GDAL dataset
         * @param directions list of [GridPoint]s, one per band of the dataset
         * @param type type of values in the dataset
         * @return GridRaster over the given dataset
         */
        fun <V : Any, A> create(
            dataset: Effect<GdalDataset>,
            directions: List<GridPoint<Int>>,
            type: NumericType<V, A>
        ): GridRaster<Int, V> {
            return createFromLayers(dataset, directions) {
                type.wrapper()
            }
        }

        /**
         * Creates a GridRaster from a GDAL dataset; the i-th direction reads band i + 1.
         *
         * @param dataset GDAL dataset
         * @param directions list of [GridPoint]s, one per band of the dataset
         * @param readMethod creates the board that holds the values of one direction
         * @return GridRaster over the given dataset
         */
        fun <C : Any> createFromLayers(
            dataset: Effect<GdalDataset>,
            directions: List<GridPoint<Int>>,
            readMethod: () -> Board<C>
        ): GridRaster<Int, C> {
            val ds = dataset.value.geoTransform()
            // GDAL bands are 1-based, so direction 0 reads band 1 and direction 2 reads band 3.
            val bands = directions.indices.map { Effect.of { dataset.value.band(it + 1) } }
            // readMethod is called once per direction, so each direction fills its own board.
            val boards = directions.indices.map { readMethod().apply { fill(bands[it]) } }
            return PrecomputedSurface(directions, bands, ds, dataset, boards)
        }

        private fun <V : Any, A> buildSurface(
            file: DataFile,
            directions: List<GridPoint<Int>>,
            kind: NumericType<V, A>,
            wrapper: () -> Board<V>,
            strict: Boolean = true
        ): GridRaster<Int, V> {
            // Every dataset opened through the open call is collected here, so close() releases
            // each one rather than only the last.
            val layers = mutableListOf<GdalDataset>()
            // With strict the open call sits inside Effect.of. Otherwise the file is opened once
            // here and the Effect only hands back that dataset.
            val datasetEff = if (strict) {
                Effect.of {
                    GdalApi.openDataset(file)!!.also(layers::add)
                }
            } else {
                val dataset = GdalApi.openDataset(file)!!.also(layers::add)
                Effect.of { dataset }
            }
            val ds = datasetEff.value.geoTransform()
            // One board per band of the file, not per direction. valueAt picks a board by a
            // direction's position, so directions must follow band order and not outnumber the
            // bands.
            val boards = (1..datasetEff.value.bandCount()).map {
                wrapper().apply {
                    // GDAL numbers bands from 1.
                    fill(if (strict) Effect.of { datasetEff.value.band(it) } else datasetEff.value.band(it).let { band -> Effect.of { band } })
                }
            }
            return FileCostSurface(directions, datasetEff, ds, layers, kind, boards, file)
        }

        /**
         * Creates a CostSurface.FromFile for the GDAL data type of the file.
         *
         * @param file DataFile to create CostSurface.FromFile from
         * @param directions List of [GridPoint]s, one per band of the file
         * @param strict if true, the dataset and its bands are opened lazily
         * @return CostSurface.FromFile from the given file
         */
        fun createForFile(
            file: DataFile,
            directions: List<GridPoint<Int>>,
            strict: Boolean = true
        ): SurfaceResult? {
            // GDAL type codes: 1 Byte, 2 UInt16, 3 Int16, 5 Int32, 6 Float32, 7 Float64. Any other
            // code, including -1 from an unreadable file, throws.
            return when (getDataType(file)) {
                // GDAL data type codes
                1 -> {
                    createForKind(file, directions, NumericType.ByteType, strict)?.let {
                        ProjectionUtil.toSurfaceResult(it, NumericType.ByteType)
                    }
                }

                2 -> {
                    createForKind(file, directions, NumericType.UShortType, strict)?.let {
                        ProjectionUtil.toSurfaceResult(it, NumericType.UShortType)
                    }
                }

                3 -> {
                    createForKind(file, directions, NumericType.ShortType, strict)?.let {
                        ProjectionUtil.toSurfaceResult(it, NumericType.ShortType)
                    }
                }

                5 -> {
                    createForKind(file, directions, NumericType.IntType, strict)?.let {
                        ProjectionUtil.toSurfaceResult(it, NumericType.IntType)
                    }
                }

                6 -> {
                    createForKind(file, directions, NumericType.FloatType, strict)?.let {
                        ProjectionUtil.toSurfaceResult(it, NumericType.FloatType)
                    }
                }

                7 -> {
                    createForKind(file, directions, NumericType.DoubleType, strict)?.let {
                        ProjectionUtil.toSurfaceResult(it, NumericType.DoubleType)
                    }
                }

                else -> throw IllegalArgumentException("Unsupported tile type for $file")
            }
        }

        /**
         * Creates a CostSurface.FromFile reading values of the given type.
         *
         * @param file DataFile to create CostSurface.FromFile from
         * @param directions List of [GridPoint]s, one per band of the file
         * @param kind type of values in the dataset
         * @param strict if true, the dataset and its bands are opened lazily
         * @return CostSurface.FromFile from the given file
         */
        fun <V : Any, A> createForKind(
            file: DataFile,
            directions: List<GridPoint<Int>>,
            kind: NumericType<V, A>,
            strict: Boolean = true
        ): GridRaster<Int, V>? {
            return buildSurface(file, directions, kind, { kind.wrapper() }, strict)
        }

        /**
         * Opens the file and returns its raster information.
         *
         * @param file DataFile to open
         * @return raster information of the file; close it to close the dataset
         * @throws IllegalArgumentException if the file does not exist
         */
        fun createSingleFile(file: DataFile): SingleFileSurface {
            // Checked before opening, so a missing file fails with its path instead of with the
            // null from openDataset.
            if (!file.exists()) {
                throw IllegalArgumentException("File ${file.path} does not exist.")
            }
            val dataset = GdalApi.openDataset(file)!!
            val ds = dataset.geoTransform()
            return SingleFileSurface(dataset, ds)
        }

        // Raster information of a single opened dataset.
        class SingleFileSurface(
            private val dataset: GdalDataset, ds: DoubleArray
        ) : RasterInfo, Releasable {
            override val cellWidth = dataset.getPixelWidth()
            override val cellHeight = dataset.getPixelHeight()
            override val height: Int get() = dataset.height()
            override val width: Int get() = dataset.width()
            /**
             * GDAL geotransform: [0] and [3] give the top-left corner, [1] the cell width and [5]
             * the cell height, which is negative for north-up rasters.
             */
            override val origin = GridPoint(ds[0], ds[3])
            override val projection: CoordinateSystem2 get() = CoordinateSystem2(dataset.wkt())
            /**
             * Reads band 1 again on every access.
             */
            override val noData: Double? get() = dataset.band(1).unwrapDouble()
            override fun close() = dataset.close()
        }

        private class FileCostSurface<V : Any, A>(
            override val directions: List<GridPoint<Int>>,
            override val dataset: Effect<GdalDataset>,
            ds: DoubleArray,
            private val layers: List<GdalDataset>,
            private val kind: NumericType<V, A>,
            private val boards: List<Board<V>>,
            private val file: DataFile
        ) : GridRaster<Int, V> {
            override val width = dataset.value.width()
            override val height = dataset.value.height()
            override val cellWidth = ds[1]
            override val cellHeight = ds[5]
            override val origin = GridPoint(ds[0], ds[3])
            override val projection = CoordinateSystem2(dataset.value.wkt())
            /**
             * Read from band 1 only and applied to every direction in contains.
             */
            override val noData = dataset.value.band(1).unwrapDouble()
            override fun close() = layers.forEach(GdalDataset::close)

            override fun contains(point: GridPoint<Int>): Boolean {
                // Bounds are inclusive of 0 and size - 1, so a width of 100 accepts x 0..99. With
                // no noData the let yields null, which is != false, so only the bounds count.
                // Otherwise a cell is rejected if any direction holds the noData value.
                return (point.x >= 0 && point.x <= dataset.value.width() - 1 && point.y >= 0 && point.y <= dataset.value.height() - 1
                        && noData?.let { no -> directions.none { d -> kind.toDouble(valueAt(point, d)) == no } } != false)
            }

            /**
             * indexOf gives -1 for a direction not in the list, and boards[-1] throws. Directions
             * must be values from this list.
             */
            override fun valueAt(point: GridPoint<Int>, direction: GridPoint<Int>) = boards[directions.indexOf(direction)].at(point.x, point.y)
            override fun toString() = "CostSurface.FromFile(xSize = $width, ySize = $height, path = $file)"
        }

        private class PrecomputedSurface<C : Any>(
            override val directions: List<GridPoint<Int>>,
            bands: List<Effect<RasterBand>>,
            ds: DoubleArray,
            override val dataset: Effect<GdalDataset>,
            private val boards: List<Board<C>>
        ) : GridRaster<Int, C> {
            /**
             * Size and noData come from the first band, so directions must not be empty.
             */
            override val width = bands[0].value.width()
            override val height = bands[0].value.height()
            override val cellWidth = ds[1]
            override val cellHeight = ds[5]
            override val origin = GridPoint(ds[0], ds[3])
            override val projection = CoordinateSystem2(dataset.value.wkt())
            override val noData = bands[0].value.unwrapDouble()
            /**
             * Unlike FileCostSurface, this checks bounds only and never tests for noData.
             */
            override fun contains(point: GridPoint<Int>) = point.x >= 0 && point.x <= dataset.value.width() - 1 && point.y >= 0 && point.y <= dataset.value.height() - 1
            override fun valueAt(point: GridPoint<Int>, direction: GridPoint<Int>) = boards[directions.indexOf(direction)].at(point.x, point.y)
            /**
             * Only the dataset is closed; the boards keep their values.
             */
            override fun close() = dataset.value.close()
        }

        /**
         * Get the GDAL data type of the file.
         * @param file Tile file to get the data type from.
         * @return The GDAL data type of the file, or -1 if it cannot be read.
         */
        fun getDataType(file: DataFile): Int {
            return try {
                // Any failure, including a null dataset hitting !!, returns -1 instead of
                // throwing.
                GdalApi.openDataset(file)!!.let { ds ->
                    try {
                        ds.band(1).dataType()
                    } finally {
                        ds.close()
                    }
                }
            } catch (e: Throwable) {
                -1
            }
        }
    }
}
