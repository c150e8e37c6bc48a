/*
 * Exposes a lazily produced GdalDataset of pages for implementers to supply.
 */
package talvator.OSPPRE

interface PageSource {

    val pages : LazyValue<GdalDataset>
}
