package talvator.OSPPRE

/** Listener that scales reported progress by a fixed factor and forwards messages. */
public class ScaledCallback(
    private val callback: ProgressListener,
    private val scale: Number,
) : ProgressListener {
    public override fun onMessage(message: String) {
        callback.onMessage(message)
    }

    public override fun onProgress(amount: Fraction) {
        // The scale is converted to a Fraction on every report. A scale of 0.5 turns 1/3 into 1/6.
        callback.onProgress(Fraction.fromDouble(d = scale.toDouble()) * amount)
    }
}
