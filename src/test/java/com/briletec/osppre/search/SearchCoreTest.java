/*
 * Fixes the geometry and scoring that search recommendations rest on. Each test builds its own
 * searches or maps around a shared centre and checks a single rule: membership, area, Pd and how
 * Pd combines, keeping the best scores, picking a cell, drone segments, and sector area.
 */
package com.briletec.osppre.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.motionmodel.DistOrMap;
import com.bbn.landsar.motionmodel.DistributionBySamplePoints;
import com.bbn.landsar.searchtheory.ContainmentMappingInternalRep;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.util.RandomCellSelector;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

/** The rules the search recommendation rests on: coverage of a search box, its Pd over a distribution, keeping the best. */
public class SearchCoreTest {
    private final LatLonGeo center = new LatLonGeo(35.0, -111.0);

    @Test
    public void rotatedBoxDetectsInsideOnlyAndPdIsWeightedShareInside() {
        // 4 km along north, 2 km across.
        RotatedRectangleSearch search = new RotatedRectangleSearch(center, 4, 2, 0, 0.6, 0L, new SearchGenerationParameters(2, 2, 2, false, 2));
        // displacedBy takes metres and an azimuth. 1900 m north is within the 2 km half-length,
        // and 1100 m east is beyond the 1 km half-width.
        LatLonGeo inside = center.displacedBy(1900, 0), outside = center.displacedBy(1100, Math.PI / 2);
        assertEquals(0.6, search.getPointPd(inside), 0);
        assertEquals(0.0, search.getPointPd(outside), 0);
        // The area is 4 km times 2 km, which is 8 square kilometres.
        assertEquals(8.0, search.getSearchRegionArea(), 1e-9);

        DistOrMap dist = new DistOrMap(new DistributionBySamplePoints(Arrays.asList(inside, outside), Arrays.asList(3.0, 1.0)));
        // Weights 3 and 1 put a share of 0.75 inside the box, and 0.75 times 0.6 gives 0.45.
        assertEquals(0.6 * 0.75, SearchRelatedCalculations.getPd(dist, search), 1e-12);
        SearchSet<AbstractSearch> both = new SearchSet<>(Arrays.<AbstractSearch>asList(search, search));
        // Two independent looks combine as 1 - (1 - 0.6)^2 = 0.84.
        assertEquals(1 - 0.4 * 0.4, both.getPointPd(inside), 1e-12);
    }

    @Test
    public void collectorKeepsBestInDecreasingOrder() {
        // With room for two, a, b and c leave b (0.7) and c (0.4). Merging d (0.5) then displaces
        // c.
        BestNScoredCollector<String> best = new BestNScoredCollector<>(2);
        best.collect("a", 0.1);
        best.collect("b", 0.7);
        best.collect("c", 0.4);
        BestNScoredCollector<String> other = new BestNScoredCollector<>(1);
        other.collect("d", 0.5);
        best.merge(other);
        assertEquals(Arrays.asList("b", "d"), best.toDecreasingList());
    }

    @Test
    public void cellPickerFindsCellOfNonSquareMap() {
        // Three cells across and two down; all the weight in the south-east cell.
        BoundingBox bb = new BoundingBox(35.02, 35.0, -110.97, -111.0);
        LatLonGeo southEast = new LatLonGeo(35.005, -110.975);
        // The cell with the weight lies below 35.01 and east of -110.98, which are the bounds the
        // picked point is checked against.
        ContainmentMappingInternalRep map = new ContainmentMappingInternalRep(bb, 3, 2, Arrays.asList(southEast), Arrays.asList(1.0));
        LatLonGeo picked = new RandomCellSelector(map, new Random(1)).pickPoint();
        assertTrue("picked " + picked, picked.getLatDeg() < 35.01 && picked.getLonDeg() > -110.98);
    }

    @Test
    public void droneRoundTripFindsSectorsAroundItsTakeoff() {
        // Takes off and lands at the centre; all the weight 600 m north, within a tenth of the flight.
        DistOrMap dist = new DistOrMap(new DistributionBySamplePoints(Arrays.asList(center.displacedBy(600, 0)), Arrays.asList(1.0)));
        DroneEllipseSearch drone = new DroneEllipseSearch(center, center, 50, 0.5, 0L, new SearchGenerationParameters(0.05, 0.5, 16, false, 2), 100,
                new BoundingBox(35.1, 34.9, -110.9, -111.1));
        // Only one sector is asked for, and it must detect some of the weight.
        assertTrue(drone.findBestSegments(dist, 1).stream().anyMatch(s -> s.getPd() > 0));
    }

    @Test
    public void sectorAreaIsInSquareKilometres() {
        // A 2 km by 2 km square about the centre.
        double half = 1000 * Math.sqrt(2);
        SearchSector square = new SearchSector(Arrays.asList(center.displacedBy(half, Math.PI / 4), center.displacedBy(half, 3 * Math.PI / 4),
                center.displacedBy(half, 5 * Math.PI / 4), center.displacedBy(half, 7 * Math.PI / 4)));
        SectorSearch search = new SectorSearch(square, 0L, new SearchGenerationParameters(2, 2, 2, false, 2));
        assertEquals(4.0, search.getSearchRegionArea(), 0.01);
    }
}
