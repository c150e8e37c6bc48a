/*
 * Worker that steps through paired lists of isolated persons and path builders. It asks each
 * person to traverse its path from the start time under the scenario's movement schedule and
 * collects the resulting samples. A failure on one pair records the exception and its stack-trace
 * text, clears that builder's storage, and lets the loop move on. The latch is counted down in
 * finally in every case, so a coordinator waiting on it can then read the samples, progress and
 * problem state.
 */
package com.briletec.osppre.api.groundMovement;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.motionmodel.path.Sample;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.isolatedPerson.AbstractIsolatedPerson;
import com.briletec.osppre.util.MonitorableThread;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IpTraversalThread implements MonitorableThread {

	protected static final Logger LOGGER = LoggerFactory.getLogger(IpTraversalThread.class);

	
	private List<AbstractIsolatedPerson> ips;
	private List<PathBuilder> paths;
	private long startTime;
	private Scenario scenario;
	private AreaData areaData;
	private MovementModelParameters params;
	private int numCompleted;
	private boolean isFinished;

	private boolean hadProblems = false;
	private Exception latestProblem = null;
	private String latestProblemStackTrace = null;
	/**
	 * Holds samples in the order of successful traversals only.
	 */
	private final List <Sample> threadSamples = new ArrayList<Sample>(); 
	private final CountDownLatch latch;

	/**
	 * 
	 * @param paths
	 * @param ips
	 * @param startTime
	 * @param scenario 
	 * @param areaData
	 * @param params passed on to each route traversal
	 * @param latch counted down when the thread finishes
	 */
	IpTraversalThread( List<PathBuilder> paths, List<AbstractIsolatedPerson> ips,  long startTime, 
			Scenario scenario, AreaData areaData, MovementModelParameters params, CountDownLatch latch)	{

		this.areaData = areaData;
		this.paths = paths;
		this.ips = ips;
		this.startTime = startTime;
		this.scenario = scenario;
		this.params = params;
		this.numCompleted = 0;
		this.isFinished = false;		
		this.hadProblems = false;
		this.latch = latch;
	}

	@Override
	public void run() {
		Iterator<AbstractIsolatedPerson> ipIter = ips.iterator();
		Iterator<PathBuilder> pathIter = paths.iterator();

		try{

			// The loop is driven by paths, so ips needs at least as many entries; otherwise next()
			// throws NoSuchElementException, which the outer catch logs.
			while (pathIter.hasNext()){
				AbstractIsolatedPerson ip = ipIter.next();
				PathBuilder pathBuilder = pathIter.next();

				try {
					Sample newSample = ip.traverseRoute( pathBuilder, startTime, scenario.getMovementSchedule(), areaData, params);
					threadSamples.add( newSample);
				}
				catch( Exception e ) {
					hadProblems = true;
					latestProblem = e;
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					e.printStackTrace(pw);
					latestProblemStackTrace = sw.toString(); // stack trace as a string
					pathBuilder.clearStorage();;					
				}

				// Failed pairs are counted as well, so numCompleted measures pairs attempted.
				numCompleted++;
			}
			isFinished = true;

		}
		catch (Exception e ){
			// On an outer failure isFinished stays false, which tells the coordinator the loop did
			// not reach its end.
			LOGGER.error("Exception running IpTraversalThread" , e);

		}
		finally
		{
			LOGGER.info( "Finished Thread");
			// Counting down in finally releases the waiting threads even after an unexpected
			// exception.
			latch.countDown();
		}

	}

	@Override
	public Exception getLatestException() {
		return latestProblem;
	}

	public String getLatestProblemStackTrace() {
		return latestProblemStackTrace;
	}

	@Override
	public int getNumCompleted() {
		return numCompleted;
	}

	public List<Sample> getSamples(){
		return this.threadSamples;
	}

	@Override
	public boolean hadProblems() {
		return hadProblems;
	}

	@Override
	public boolean isFinished() {
		return isFinished;
	}

}
