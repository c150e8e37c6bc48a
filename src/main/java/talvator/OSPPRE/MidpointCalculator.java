package talvator.OSPPRE;

/**
 * Returns the midpoint between the context's start and end points.
 */
public class MidpointCalculator implements Operation {
	@Override
	public Coordinate apply(ProcessingContext context, Coordinate currentPoint) {
		Coordinate startPoint = context.getStart();
		Coordinate endPoint = context.getEnd();
		return new Coordinate((startPoint.x + endPoint.x) / 2, (startPoint.y + endPoint.y) / 2);
	}
}
