/*
 * Finds low-exposure routes over a regular lat/lon grid. The constructor places numLat by numLon
 * vertices over the bounding box, links each vertex to its up to eight neighbours, and then
 * weights those links; weighting must come second because it reads the edge slots. getBestPath
 * snaps both endpoints to their nearest vertices, runs the graph's shortest-path search and wraps
 * the vertex chain with the exact endpoints. excludeVertices and setAllVerticesIncluded change
 * which vertices are included between searches without recomputing weights.
 */
package com.briletec.osppre.evasion;

import com.bbn.landsar.geospatial.AreaData;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.api.path.PathProfiles;

import java.io.Serializable;
import java.util.List;

public class EvasionAlgorithm implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private double minLatDeg;
	private double maxLatDeg;
	private double minLonDeg;
	private double maxLonDeg;
	private int numLat;
	private int numLon;
	MathematicalGraph graph;
	
	public EvasionAlgorithm(double minLatDeg, double maxLatDeg, double minLonDeg, double maxLonDeg, int numLat, int numLon, AreaData elevData){
		this.minLatDeg = minLatDeg;
		this.maxLatDeg = maxLatDeg;
		this.minLonDeg = minLonDeg;
		this.maxLonDeg = maxLonDeg;
		this.numLat = numLat;
		this.numLon = numLon;
		graph = new MathematicalGraph(numLat*numLon);
		setMathGraph(elevData);
	}

	/**
	 * The time estimate is the leg length divided by the slope speed factor at the leg's midpoint.
	 * That factor lies between 0.01 and 1, so the result runs from the distance itself up to 100
	 * times it; a 100 m leg with slope 0.15 gets factor exp(-0.7), about 0.50, and so a time of
	 * about 201.
	 */
	private static double getTimeOnLeg(PathBuilder pathFromParent, AreaData terrainData){
		double dist = pathFromParent.getDistance();
		double slope = pathFromParent.getSlopeForDistance(dist/2, terrainData);
		return dist/PathProfiles.getSlopeSoaFactor(slope);
	}

	private void initializeGraphEdges(){
		//Step 1: Connect each grid vertex to its (up to eight) neighbouring vertices
		for(int iLat = 0; iLat < numLat; iLat++){
			for(int iLon = 0; iLon < numLon; iLon++){
				int subscript = getSubscriptForIndices(iLat,iLon);
				// Neighbour slots are filled from 0 in scan order, so a corner vertex fills only
				// slots 0 to 2 and an interior vertex fills slots 0 to 7.
				int childDex = 0;
				for(int iLatNew = iLat-1; iLatNew < iLat+2; iLatNew++){
					for(int iLonNew = iLon-1; iLonNew < iLon+2; iLonNew++){
						if(iLatNew == iLat && iLonNew == iLon)continue;
						if(iLatNew < 0 || iLonNew < 0 || iLatNew >= numLat || iLonNew >= numLon)continue;
						int subscriptNew = getSubscriptForIndices(iLatNew,iLonNew);
						graph.setEdge(subscript, subscriptNew, childDex);
						childDex++;
					}
				}
			}
		}
	}

	private void setEdgeWeights(AreaData terrainData){
		//Step 2: initialize weights
		for(int s = 0; s < graph.numVertices; s++){
			LatLonGeo startPt = getLatLonForSubscript(s);
			
			for(int c = 0; c < graph.numEdgesPerVertex; c++){
				int sNew = graph.getEdge(s, c);
				if(graph.isValidVertex(sNew)){
					LatLonGeo pt = getLatLonForSubscript(sNew);
					PathBuilder fromPtToParent = new PathBuilder(startPt, pt);
					
					//Figure out P_Loss factor along this leg
					int[] landcoverCodes = fromPtToParent.getLandcoverCode(terrainData);
					// The leg is charged the highest detection factor among its landcover samples.
					// An unknown code or landcover type yields NaN, and Math.max carries that NaN
					// into the weight.
					double pLossFactor = 0;
					for(int n = 0; n < landcoverCodes.length; n++){
						pLossFactor = Math.max(pLossFactor, LandCoverDetectionParameters.getPdFactorForLandcoverCode(landcoverCodes[n], terrainData));
					}
					
					//Now create the cost on this leg and multiply it by pLossFactor
					float weight = (float) (pLossFactor*getTimeOnLeg(fromPtToParent, terrainData));
					graph.setWeight(s, weight, c);
				}
			}
		}
	}
	
	private void setMathGraph(AreaData terrainData){
		initializeGraphEdges();
		setEdgeWeights(terrainData);
	}
	
	/**
	 * radii is matched to pts by index, and a vertex closer than radii[n] to pts[n] for any n is
	 * excluded. Nothing here re-includes a vertex, so exclusions build up until
	 * setAllVerticesIncluded is called.
	 */
	public void excludeVertices(List<LatLonGeo> pts, List<Double> radii){
		for(int s = 0; s < graph.numVertices; s++){
			for(int n = 0; n < pts.size(); n++){
				if(this.getLatLonForSubscript(s).getDistanceTo(pts.get(n)) < radii.get(n)){
					graph.setVIncluded(s,false);
				}
			}
		}
	}
	
	/**
	 * Scans every vertex linearly, whether included or not. On a tie the lower subscript wins, and
	 * -1 is returned only when the graph has no vertices.
	 */
	public int findClosestVertex(LatLonGeo L){
		int closest = -1;
		double minDist = Double.POSITIVE_INFINITY;
		for(int s = 0; s < graph.numVertices; s++){
			LatLonGeo ptHere = getLatLonForSubscript(s);
			double distHere = L.getDistanceTo(ptHere);
			if(distHere < minDist){
				minDist = distHere;
				closest = s;
			}
		}
		return closest;
	}
	

	public PathBuilder getBestPath(LatLonGeo pt1, LatLonGeo pt2) throws Exception{
		int s1 = findClosestVertex(pt1);
		int s2 = findClosestVertex(pt2);
		int[] ptDexs = graph.findShortestPath(s1, s2);

		// An empty result from the search means no route. Otherwise the path gets two extra points
		// around the grid vertices, with pt1 first and pt2 last.
		if(ptDexs.length == 0)return null;
		LatLonGeo[] pathPts = new LatLonGeo[ptDexs.length+2];
		pathPts[0] = pt1;
		for(int n = 0; n < ptDexs.length; n++){
			pathPts[n+1] = this.getLatLonForSubscript(ptDexs[n]);
		}
		pathPts[pathPts.length-1] = pt2;
		return new PathBuilder(pathPts);
	}
	
	public LatLonGeo getLatLonForSubscript(int s){
		int iLat = getLatIndxForSubscript(s);
		int iLon = getLonIndxForSubscript(s);
		// Row 0 maps to minLatDeg and row numLat-1 to maxLatDeg, with equal steps between them;
		// longitude columns work the same way.
		double lat = (numLat-1-iLat)/(double)(numLat-1)*minLatDeg + iLat/(double)(numLat-1)*maxLatDeg;
		double lon = (numLon-1-iLon)/(double)(numLon-1)*minLonDeg + iLon/(double)(numLon-1)*maxLonDeg;
		return new LatLonGeo(lat, lon);
	}
	
	/**
	 * Subscripts are row-major: with numLon=4, subscript 9 is row 2, column 1, and
	 * getSubscriptForIndices(2,1) gives 9 back.
	 */
	private int getLatIndxForSubscript(int s){
		return s/numLon;
	}
	
	private int getLonIndxForSubscript(int s){
		return s%numLon;
	}
	
	private int getSubscriptForIndices(int iLat, int iLon){
		return iLat*numLon + (iLon);
	}

	public void setAllVerticesIncluded() {
		graph.setAllVerticesIncluded();
	}
	
}
