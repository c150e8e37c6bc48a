/*
 * Keeps a set of simulated paths (samples) and the chance each path goes undetected by the
 * searches applied so far. A constructor first draws starting points from an intel report, then
 * the motion model turns them into path builders, which four threads traverse to fill samples.
 * Each change to the person parameters or the motion model rebuilds the paths and then rebuilds
 * scenarioPtPds, whose per-path values must line up with samples. Sample order follows
 * pathBuilders order, and location lists and weight lists share that index.
 */
package com.briletec.osppre.api.groundMovement;

import com.bbn.landsar.MovementSchedule;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.motionmodel.DistributionBySamplePoints;
import com.bbn.landsar.motionmodel.MotionModelPlugin;
import com.bbn.landsar.motionmodel.path.Path;
import com.bbn.landsar.motionmodel.path.Sample;
import com.bbn.landsar.search.LandsarSearch;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.OsppreApiUtils;
import com.briletec.osppre.api.groundMovement.movementModel.CoreGroundMovementModel;
import com.briletec.osppre.api.groundMovement.movementModel.CoreGroundMovementModel.GroundMovementException;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.intelReports.AbstractIntelReport;
import com.briletec.osppre.isolatedPerson.AbstractIsolatedPerson;
import com.briletec.osppre.isolatedPerson.IsolatedPersonGenerator;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.search.SearchRelatedCalculations;
import com.briletec.osppre.util.RandomSeeder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A Scenario instance represents a set of paths.
 */
public class Scenario implements Serializable {

	private static final Logger LOGGER = LoggerFactory.getLogger( Scenario.class );

	public static final int defaultNumSamples = 5000;

	private static final long serialVersionUID = 1296724229042390890L;

	List<Sample> samples;//the samples (each is a collection of paths

	List<LatLonGeo> originalStartingPoints;

	/**
	 * Replaced by resetPtPds whenever the paths change, since its entries are indexed by sample.
	 */
	private PdValues scenarioPtPds;

	private long startTime;

	private CoreGroundMovementModel motionModel;

	MovementSchedule movementSchedule;

	// Move this outside? only include the seed?
	private IsolatedPersonParameters ipp;

	/**
	 * Each path generation and traversal builds a fresh Random from this seed, so the same seed
	 * and inputs give the same paths.
	 */
	private long randomSeed;

	private MovementModelParameters params;

	private List<PathBuilder> pathBuilders;


	public Scenario() {
	}

	

	/**
	 * Draws one isolated person per path builder, splits builders and persons into four matching
	 * ranges, traverses each range on its own thread, waits up to one minute, then collects every
	 * thread's samples in range order.
	 */
	private void updatePathTraversal( AreaData areaData )
	{
		// A fresh Random from the seed means a repeat traversal, such as after a schedule change,
		// draws the same persons.
		final Random rand = RandomSeeder.createRandomFromSeed( randomSeed );

		if( RandomSeeder.LOGGER.isDebugEnabled() )
			RandomSeeder.LOGGER.debug( "Traversing paths, random={}", RandomSeeder.randomToString( rand ));

		final IsolatedPersonGenerator ipGenerator = new IsolatedPersonGenerator(motionModel.getIsolatedPersonType(), ipp );

		final int cnt = pathBuilders.size();
		List<AbstractIsolatedPerson> pipl = new ArrayList<>(cnt);
		// All persons are drawn here on one thread, so the draws do not depend on how the worker
		// threads are scheduled.
		for (int n=0;n<cnt;n++)
			pipl.add(ipGenerator.generate(rand));

		int nThreads = 4;
		final List<IpTraversalThread> threadList = new ArrayList<>(4);

		// With 10 builders, step is 2 and the ranges are [0,2), [2,4), [4,6) and [6,10), because
		// the last thread takes the remainder; with fewer than 4 builders step is 0 and the last
		// thread takes them all.
		int step = cnt / nThreads;

		CountDownLatch latch = new CountDownLatch(nThreads);

		for (int i = 0; i <nThreads ; i++) {
			int start = i*step;
			int end = start + step;
			if (i == (nThreads -1))
				end = pathBuilders.size();

			// Each thread gets its own copy, so a later change to pathBuilders does not reach the
			// running threads.
			ArrayList<PathBuilder> deepCopyElementSublist = new ArrayList<>(pathBuilders.subList(start, end));
			// subList gives a view of pipl rather than a copy.
			List<AbstractIsolatedPerson> isoSublist = pipl.subList(start,end);
			threadList.add(new IpTraversalThread( deepCopyElementSublist,
							isoSublist,
							startTime,
							this,
							areaData,
							params,
							latch ));
			Thread ipTraversalThread = new Thread(threadList.get(i));
			ipTraversalThread.setName( "OSPPRE : Path Traversal Thread "+i );
			ipTraversalThread.start();
		}

		// Wait for all the threads to complete.
		boolean didFinish = false;
		try {
			// await returns false if the count has not reached zero within the minute; the method
			// then goes on and collects whatever each thread holds.
			didFinish = latch.await(1, TimeUnit.MINUTES);
		} catch (InterruptedException e) {
			LOGGER.error("InterruptException processing scenario",e);
			Thread.currentThread().interrupt();
		}

		if (!didFinish) {
			LOGGER.warn( "Interrupted or not all IpTraversalThread Threads "
							+ "finished before timeout." );
		}

		if ( samples != null )
			samples.clear();
		else
			samples = new ArrayList<>();

		boolean hadProblems = false;
		IpTraversalThread problemThread = null;

		// Collecting in thread order keeps samples in pathBuilders order; if several threads had
		// problems, only the last one's stack trace is logged.
		for (int i = 0; i < nThreads; i++) {
			IpTraversalThread thread = threadList.get(i);
			samples.addAll(thread.getSamples());
			if (thread.hadProblems()) {
				hadProblems = true;
				problemThread = thread;

			}
		}

		if( hadProblems )
		LOGGER.warn( "Path traversal problem: {}", problemThread.getLatestProblemStackTrace());

	}

	/**
	 * The path builders are generated with a Random seeded from randomSeed, and traversal starts
	 * its own Random from the same seed.
	 */
	private void updatePaths( AreaData areaData )
			throws GroundMovementException
	{
		if ( samples != null )
			samples.clear();
		else
			samples = new ArrayList<>();

		pathBuilders = motionModel.generatePaths( originalStartingPoints, areaData, params, RandomSeeder.createRandomFromSeed( randomSeed ));

		updatePathTraversal( areaData );
	}

	/**
	 * Multiplies each path's not-detected probability by 1/n and normalizes. For example, three
	 * paths with 0.5, 1.0, 0.5 become 0.167, 0.333, 0.167, summing to 0.667, and end as 0.25, 0.5,
	 * 0.25. If every value is zero, every weight becomes NaN.
	 */
	List<Double> calcOverallSampleWeights()
	{
		List<Double> sampleWeights = new ArrayList<>();
		List<Double> ptPds = getScenarioPtPds().getProbNotDetectedForEachPath();
		// Calculate scenario prob.
		double scenarioProb = 1.0 / getSamples().size();

		for ( int i = 0; i < ptPds.size(); i++ )
		{
			ptPds.set( i, ptPds.get( i ) * scenarioProb );
		}
		sampleWeights.addAll( ptPds );

		{
			// Normalize the weights so that they add to 1.0
			double sum = 0;
			for ( Double sampleWeight : sampleWeights )
			{
				sum += sampleWeight;
			}
			for ( int w = 0; w < sampleWeights.size(); w++ )
			{
				sampleWeights.set( w, sampleWeights.get( w ) / sum );
			}

		}
		return sampleWeights;
	}

	/**
	 * PdValues must be rebuilt after updatePaths, because the new samples replace the ones the old
	 * detection values were indexed by.
	 */
	public void changeIsolatedPersonParameters( IsolatedPersonParameters ipp, AreaData areaData, List<LandsarSearch> searches )
			throws GroundMovementException
	{
		// Rebuild paths
		this.ipp = ipp;
		updatePaths( areaData );
		resetPtPds( searches );
	}

	protected void changeMotionModel( CoreGroundMovementModel motionModel, AreaData areaData, List<LandsarSearch> searches )
		throws GroundMovementException
	{
		// Rebuild paths
		this.motionModel = motionModel;
		updatePaths( areaData );

		// Must also update the scenario PtPDs when the movement model is
		// updated
		resetPtPds( searches );
	}

	/**
	 * Pairs each sample's position at the given time with the uniform prior weight at the same
	 * index.
	 */
	public DistributionBySamplePoints genDistributionAtTimeWithoutSearches( long time )
	{
		return new DistributionBySamplePoints( getAllPtsAtTime( time ), getPriorOverallSampleWeights() );
	}

	@JsonIgnore
	List<LatLonGeo> getAllPtsAtTime( long time )
	{
		List<LatLonGeo> allPts = new ArrayList<>();
		List<LatLonGeo> scenarioPts = getLocations( time );
		allPts.addAll( scenarioPts );
		return allPts;
	}

	/**
	 * Returns the latest end time among the samples; an empty list gives Long.MIN_VALUE, and a
	 * null list gives startTime.
	 */
	@JsonIgnore
	public long getEndTime() {

		if ( samples != null ) {
			long endTime = Long.MIN_VALUE;
			for (Sample sample : samples) {
				endTime = Math.max(endTime, sample.getEndTime());
			}
			return endTime;
		} else
			return startTime;
	}

	public List<LatLonGeo> getLocations( long time )
	{
		List<LatLonGeo> pts = new ArrayList<LatLonGeo>();
		for ( Sample s : samples )
		{
			pts.add(s.getLocation(time));
		}
		return pts;
	}

	public List<List<LatLonGeo>> getLocationsAtTimes( long startTimeMillis, long endTimeMillisInclusive, long sampleInterval )
	{
		List<List<LatLonGeo>> pointsList = new ArrayList<>();

		LOGGER.debug("Samples has size {}",samples.size());
		for ( Sample sample : samples )
		{
			List<LatLonGeo> locations = sample.getLocations( startTimeMillis, endTimeMillisInclusive, sampleInterval );
			pointsList.add(locations);
		}
		return pointsList;
	}

	/**
	 * Gives every sample weight 1/n, so 4 samples get 0.25 each; with no samples the list is
	 * empty.
	 */
	@JsonIgnore
	List<Double> getPriorOverallSampleWeights()
	{
		List<Double> sampleWeights = new ArrayList<>();
		int numPts = getSamples().size();
		List<Double> scenarioProb = new ArrayList<>( numPts );
		double p = 1.0 / numPts;
		for ( int i = 0; i < numPts; i++ )
		{
			scenarioProb.add( i, p );
		}
		sampleWeights.addAll( scenarioProb );
		return sampleWeights;

	}

	/**
	 * Adds one detection entry per search in list order, so an entry's index matches the search
	 * index that removeSearch uses later.
	 */
	void resetPtPds( List<LandsarSearch> searches )
	{
		scenarioPtPds = new PdValues( this );
		for ( LandsarSearch search : searches )
		{
			// TODO: save this value in the search itself?
			List<Double> pathPds = SearchRelatedCalculations.getSamplePds( this, search );
			scenarioPtPds.addProbDetect( pathPds );
		}
	}

	/**
	 * Each sample gets its own independent draw of quitting time offset.
	 */
	public void resetQuittingTimes()
	{
		for( Sample samp : samples)
		{
			samp.setQuittingTimeRelativeToStart( FinalStoppingTimeDistribution.getRandomtimeOffset() );
		}
	}

	/**
	 * Reruns traversal on the existing path builders without regenerating them and leaves
	 * scenarioPtPds untouched.
	 */
	public void updateMovementSchedule(MovementSchedule movementSchedule, AreaData areaData) {
		this.movementSchedule = movementSchedule;
		updatePathTraversal( areaData );
	}

	/**
	 * All fields are set before updatePaths, because path generation reads motionModel, params and
	 * randomSeed; the detection values then start with no searches.
	 */
	public Scenario( AbstractIntelReport intelReport, CoreGroundMovementModel motionModel, MovementSchedule movementSchedule,
			int numLocationsToSelect, long randomSeed, AreaData areaData, MovementModelParameters params, IsolatedPersonParameters ipp ) throws GroundMovementException
	{
		super();

		this.startTime = intelReport.getReferenceTime();

		this.motionModel = motionModel;
		this.movementSchedule = movementSchedule;
		this.ipp = ipp;
		this.randomSeed = randomSeed;
		this.params = params;

		/*
		 * need to persist original starting points so that paths regenerate
		 * identically in the event that the scenario HITL parameters
		 * change..changing the velocity distribution, for example
		 */
		originalStartingPoints = intelReport.createRandomSamples( numLocationsToSelect,
				RandomSeeder.createRandomFromSeed(randomSeed), areaData );

		updatePaths( areaData );

		resetPtPds( Collections.<LandsarSearch> emptyList() );
	}

	public List<List<LatLonGeo>> getLocationsAtTimes(List<Long> times) {
		List<List<LatLonGeo>> answer = new ArrayList<>();
		for ( Sample sample : samples )
		{
			answer.add( sample.getLocations( times ) );
		}
		return answer;
	}


	/**
	 * Uses the given Random for the starting points and takes the supplied path builders as they
	 * are; randomSeed keeps its default 0, so traversal seeds its Random from 0.
	 */
	public Scenario( AbstractIntelReport intelReport, CoreGroundMovementModel motionModel, MotionModelPlugin motionModelPlugin, MovementSchedule movementSchedule,
					 int numLocationsToSelect, Random random, AreaData areaData, IsolatedPersonParameters ipp, List<PathBuilder> pathBuilders ) throws GroundMovementException
	{
		super();

		this.startTime = intelReport.getReferenceTime();

		this.motionModel = motionModel;
		this.movementSchedule = movementSchedule;
		this.ipp = ipp;

		/*
		 * need to persist original starting points so that paths regenerate
		 * identically in the event that the scenario HITL parameters
		 * change..changing the velocity distribution, for example
		 */
		originalStartingPoints = intelReport.createRandomSamples( numLocationsToSelect, random, areaData );

		this.pathBuilders = pathBuilders;

		updatePathTraversal( areaData );

		resetPtPds( Collections.<LandsarSearch> emptyList() );
	}

	void addProbabilityDetectionToScenarioPtPds( List<Double> values )
	{
		scenarioPtPds.addProbDetect( values );
	}

	public CoreGroundMovementModel getMotionModel() {
		return motionModel;
	}

	public MovementSchedule getMovementSchedule() {
		return movementSchedule;
	}

	@JsonIgnore
	public List<LatLonGeo> getOriginalStartingPoints() {
		return originalStartingPoints;
	}

	public String getOriginalStartingPointsString()
	{
		return OsppreApiUtils.getStringForPts(originalStartingPoints);
	}

	@JsonIgnore
	public List<Path> getPaths() {
		// Builds a new Path from each sample's points on every call, in sample order.
		return samples.stream().map(e->new Path(e.getPoints())).collect(Collectors.toList());
	}

	public long getRandomSeed() {
		return randomSeed;
	}

	public List<Sample> getSamples() {
		return samples;
	}

	public PdValues getScenarioPtPds()
	{
		return scenarioPtPds;
	}

	@JsonIgnore
	public int getTotalNumberofPathsForAllScenarios()
	{
		return getSamples().size();
	}

	void removeSearch( int indexOfSearchToRemove )
	{
		scenarioPtPds.remove( indexOfSearchToRemove );
	}


	public void setMotionModel(CoreGroundMovementModel motionModel) {
		this.motionModel = motionModel;
	}

	public void setMovementSchedule(MovementSchedule movementSchedule) {
		this.movementSchedule = movementSchedule;
	}

	/**
	 * The list getter is excluded from JSON, so starting points go in and out of JSON as a string
	 * through this setter and getOriginalStartingPointsString.
	 */
	public void setOriginalStartingPointsString(String originalStartingPointsString) {
		this.originalStartingPoints = OsppreApiUtils.stringToPtsList(originalStartingPointsString);
	}

	public void setRandomSeed(long randomSeed) {
		this.randomSeed = randomSeed;
	}

	public void setSamples(List<Sample> samples) {
		this.samples = samples;
	}


	public void setScenarioPtPds(PdValues scenarioPtPds)
	{
		this.scenarioPtPds = scenarioPtPds;
	}

}
