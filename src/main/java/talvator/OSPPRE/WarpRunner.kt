package talvator.OSPPRE

import java.util.concurrent.atomic.AtomicReference
import kotlin.math.ceil
import kotlin.math.min
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// A coroutine-based runner that scans raster windows in parallel and
// asynchronously writes to each tile.
class WarpRunner<V, A>(
    private val raster: Raster<GridPoint<Int>, out V>,
    private val writer: RasterWriter<V, A>,
    private val blockSize: Int?,
    private val dispatcher: CoroutineDispatcher
): SuspendableRender {
    // WarpRunner.writeGeoTiff will write to a file and handle all value requests but distributes
    // the work in parallel
    override suspend fun writeGeoTiff(
        file: TempFile
    ) {
        val driver = DriverRegistry.driver("GTiff")

        val destination = file.path

        // GDAL Array for options
        val options = ArrayList<String>()
        // A tiled layout is requested only when blockSize is given; otherwise the driver's default
        // layout is used.
        if (blockSize != null) {
            options.add("TILED=YES")
            options.add("BLOCKXSIZE=$blockSize")
            options.add("BLOCKYSIZE=$blockSize")
        }

        val dataset = driver.create(
            destination,
            raster.width,
            raster.height,
            1,
            writer.typeCode(),
            options
        )

        // A projection that cannot be set is logged and skipped, and the file is written without
        // one.
        try {
            dataset.setProjection(raster.projection.wkt)
        } catch (exc: Throwable) {
            println("Error using input projection. May not be present: ${exc.message}")
        }

        dataset.setGeoTransform(toGeoTransform(raster))
        val band = dataset.getRasterBand(1)

        if (raster.nodata != null) {
            band.setNoData(raster.nodata!!)
        }
        raster.nodata?.run { band.setNoData(this) }


        coroutineScope {
            withContext(Dispatchers.Default) {
                tileWorker(band, dataset)
            }
        }

        coroutineScope {
            withContext(Dispatchers.Default) {
                tileWorker(band, dataset)
            }
        }
        dataset.close()

    }

    private suspend fun CoroutineScope.tileWorker(band: RasterBand, dataset: GdalDataset) {
        // Without blockSize, each tile is one full-width row: a 1000 x 300 raster gives 1 x 300
        // tiles. With blockSize 256 it gives ceil(1000/256) = 4 by ceil(300/256) = 2, so 8 tiles.
        val tw = blockSize ?: raster.width
        val th = blockSize ?: 1
        val ntx = ceil(raster.width.toDouble() / tw.toDouble()).toInt()
        val nty = ceil(raster.height.toDouble() / th.toDouble()).toInt()
        // Tiles are listed column by column, so the last entry is the bottom-right tile.
        val tiles = (0 until ntx).asSequence().flatMap { x -> (0 until nty).asSequence().map { y -> x to y } }.toList()
        val total = tiles.size
        val position = AtomicReference(0)
        val tileQueue = TileQueue<Pair<Pair<Int, Int>, A>>()


         launch {

             while (true){
                 if (position.get() == total) break

                 // getAndUpdate gives each claimed index to a single caller.
                 val pair = tiles[position.getAndUpdate { it + 1 }]
                 val tx = pair.component1()
                 val ty = pair.component2()
                 // get all the points necessary for this tile
                 val points = TileMath.computeTileWindows(tw, th, raster, tx, ty).second

                 // build the array using the writer's type-specific array constructor and lambda
                 val array = writer.createArray(points.size) { index -> raster.valueAt(points[index]) }

                 tileQueue.push(Pair(pair, array))
             }

        }


        val worker =
            launch(dispatcher) {

                // The writer polls the queue until every tile has been claimed and the queue is
                // empty.
                while (true) {

                    // queue drained and every tile claimed: the work is done
                    if (tileQueue.size == 0 && position.get() == total) break

                    // nothing queued yet: poll again
                    if (tileQueue.isEmpty) continue

                    val data = tileQueue.take

                    val tx = data.first.first
                    val ty = data.first.second

                    val x = tx * tw
                    val y = ty * th

                    // Edge tiles are clipped: with width 1000 and tw 256, the tile at x = 768 is
                    // 232 wide.
                    val w = min(raster.width - x, tw)
                    val h = min(raster.height - y, th)

                    // Argument order is row offset, height, width, column offset.
                    writer.writeBlock(band, dataset, data.second, yOff = y, ySize = h, xSize = w, xOff = x)



                }
            }
        worker.join()

        // write the final tile, too small to meet restrictions of block size
        // grab index from last tile

        with(tiles.last()) {

            // get the offset from the last tile
            val tx = first
            val ty = second

            // The bottom-right tile is computed again and written once more after the worker
            // finishes.
            val (blockDimensions, points) = TileMath.computeTileWindows(tw, th, raster, tx, ty)

            val (width, height) = blockDimensions

            // get the value array for that evaluation
            val finalValues =  writer.createArray(points.size) { index -> raster.valueAt(points[index]) }

            writer.writeBlock(band, dataset, finalValues, yOff = ty * th, ySize = height, xSize = width, xOff = tx * tw)
        }
    }
}
