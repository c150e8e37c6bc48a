package talvator.OSPPRE;

/**
 * 
 * Transforms coordinate sequences by matching their coordinates
 * against a list of target coordinates within a given tolerance.
 * 
 */
class ClipOperation
extends SequenceTransformer
{

  private double tolerance;
  private Coordinate[] targets;
  /**
   * The two-argument constructor leaves strict false.
   */
  private boolean strict = false;

  ClipOperation(double tolerance, Coordinate[] targets) {
    this.tolerance = tolerance;
    // The targets array is kept by reference, not copied.
    this.targets = targets;
    
  }

  
  ClipOperation(double tolerance, Coordinate[] targets, boolean strict) {
	this.tolerance = tolerance;
	this.targets = targets;
	this.strict = strict;
	    
	}

  
  private Coordinate[] clipAgainst(Coordinate[] source, Coordinate[] candidates) {
    // Matching uses the stored tolerance and strict flag. The source coordinates are snapped to
    // the candidates.
    Snapper snapper = new Snapper(source, tolerance);
    snapper.setStrict(strict);
    return snapper.snapTo(candidates);
  }
  
  /**
   * Replaces the sequence with its coordinates matched against the targets.
   */
  @Override
  protected PointSequence applyTo(PointSequence path, ShapeNode identifier) {
	Coordinate[] source = path.toCoordinates();
	Coordinate[] snapTrace = clipAgainst(source, targets);
    // A new sequence is built from the matched coordinates, and the input path is left unchanged.
    return factory.getSequenceFactory().create(snapTrace);
  }

  
}
