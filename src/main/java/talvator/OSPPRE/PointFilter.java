package talvator.OSPPRE;

import java.util.ArrayList;

/**
 * Collects points, skipping any point that lies within the tolerance of the
 * previously added point.
 */
class PointFilter
{
  // Empty array used as the target type of toArray
    private static final Coordinate[] EMPTY_POINTS = new Coordinate[0];

  /**
   * Starts out null, and addPoint calls it on every point, so setListener must be called before
   * any points are added.
   */
  private PointSink listener = null;
  /**
   * With the default of 0 the strict less-than never holds, so every point is kept.
   */
  private double tolerance = 0;

  private ArrayList points = new ArrayList();
/**
 * Default constructor.
 */
public PointFilter()
{

}

private boolean isWithinTolerance(Coordinate coord)
{

  if(points.size() < 1)
    return false;
  // Compares only with the last kept point. With tolerance 1, points at 0, 0.6 and 1.2 along a
  // line keep 0 and 1.2.
  return coord.distanceTo((Coordinate)points.get(points.size() - 1)) < tolerance;
}

public void addPoint(Coordinate coord)
{
  // If the given point is not within the tolerance
  // of the last point added, add it to our array of points
  Coordinate originalCoord = new Coordinate(coord);
  // The listener receives every point, including those filtered out just after.
  listener.onPoint(originalCoord);
  if(isWithinTolerance(originalCoord))
  {
    return;
  }
    points.add(originalCoord);
}

/**
 * When forward is false, points are fed last to first, and filtering follows that order.
 */
public void addPoints(Coordinate[] coords, boolean forward)
{
  if(forward)
    for (int i = 0; i < coords.length; i++)
    {
      addPoint(coords[i]);
    }
  else
    for (int i = coords.length - 1; i >= 0; i--)
    {
      addPoint(coords[i]);
    }
}

/**
 * Appends a copy of the first point unless the last point already equals it. An empty list is left
 * as it is.
 */
public void closeRing()
{
  // Make sure we have at least one point
  // and that the first point is not already the last one

  if(points.size() < 1)
  {
    return;
  }
  Coordinate coord = (Coordinate)points.get(0);
  Coordinate first = new Coordinate(coord);

  // Check the first point added
  if(first.equals((Coordinate)points.get(points.size() - 1)))
    return;
  points.add(first);
}

@Override
public String toString()
{
  return new PointPrinter().format(toArray()).toString();
}

public Coordinate[] toArray()
{
  return (Coordinate[]) points.toArray(EMPTY_POINTS);
}

public void reset()
{

}

/**
 * @param tolerance The tolerance to filter points to.
 */
public void setTolerance(double tolerance)
{
  this.tolerance = tolerance;
}

public void setListener(PointSink listener)
{
  this.listener = listener;
}

}
