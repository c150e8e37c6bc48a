/*
 * Two checks of search setup input. The first writes a setup text file to a temporary folder,
 * reads it with SearchWizardStructure, and follows its links by key from a platform to its sensor
 * list and on to a sensor's factor list. The second checks that SweepWidthInputs multiplies a base
 * sweep width by factors chosen from its inputs.
 */
package com.briletec.osppre.searchWizard;

import static org.junit.Assert.assertEquals;

import com.briletec.osppre.search.CrewStatusEnum;
import com.briletec.osppre.search.RWAElevationEnum;
import com.briletec.osppre.search.SearchPlatformEnum;
import com.briletec.osppre.search.SearchSensorEnum;
import com.briletec.osppre.search.SeasonEnum;
import com.briletec.osppre.search.SweepWidthInputs;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The search wizard setup file is parsed into platforms, sensors and factors; sweep width follows its inputs. */
public class SearchWizardSetupTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void setupFileGivesPlatformsSensorsAndFactors() throws Exception {
        File setup = tmp.newFile("Search wizard setup.txt");
        // The lines refer to one another by key: the platform names HELO_SENSORS, that list names
        // VIS and FLIR, both sensors name VIS_FACTORS, and that list holds CREW; the leading '#'
        // line must add no platform, since only one comes back.
        Files.write(setup.toPath(), Arrays.asList(
                "# helicopter only",
                "PLATFORM: HELO:Helicopter,60.0,1.5,HELO_SENSORS",
                "SENSOR: VIS:Visual,1500.0,VIS_FACTORS",
                "SENSOR: FLIR:FLIR,2000.0,VIS_FACTORS",
                "SENSOR_LIST: HELO_SENSORS:VIS,FLIR",
                "FACTOR_LIST: VIS_FACTORS: Visual,CREW",
                "FACTOR: CREW:Crew status,Fresh,1.0,Fatigued,0.85"));
        SearchWizardStructure structure = new SearchWizardStructure();
        structure.readStructure(setup);

        List<SearchWizardStructure.PlatformInfo> platforms = structure.getPlatforms();
        assertEquals(1, platforms.size());
        assertEquals("Helicopter", platforms.get(0).getName());
        // The speed 60 is expected back multiplied by 1.60934, about 96.56 km/h.
        assertEquals(60.0 * 1.60934, platforms.get(0).getSpeedKmPerHr(), 0.01);
        assertEquals(1.5, platforms.get(0).getTimeOnStationHr(), 1e-9);
        List<SearchWizardStructure.SensorInfo> sensors = structure.getSensorsForPlatform(platforms.get(0));
        assertEquals(2, sensors.size());
        // 1500 × 0.0003048 gives 0.4572 km for VIS, which comes first as it does in the sensor
        // list line.
        assertEquals(1500 * 0.0003048, sensors.get(0).getBaseSweepWidthKm(), 1e-6);
        // The first factor of VIS_FACTORS is expected to be CREW, so the 'Visual' ahead of it on
        // the list line yields no factor of its own.
        SearchWizardStructure.FactorInfo crew = structure.getFactors(sensors.get(0)).get(0);
        assertEquals(Arrays.asList("Fresh", "Fatigued"), crew.getFactorNames());
        assertEquals(Arrays.asList(1.0, 0.85), crew.getScales());
    }

    @Test
    public void sweepWidthIsBaseWidthTimesFactors() {
        assertEquals(1500, SweepWidthInputs.getBaseSweepWidth(SearchPlatformEnum.HELICOPTER, SearchSensorEnum.VISUAL));
        SweepWidthInputs inputs = new SweepWidthInputs(SearchPlatformEnum.HELICOPTER, SearchSensorEnum.VISUAL, SeasonEnum.SUMMER,
                CrewStatusEnum.FATIGUED, RWAElevationEnum.TO_1000, 0);
        // The expected width is the base width converted with ft2km, then scaled by three factors
        // whose product is 0.7 × 0.85 × 0.8 = 0.476.
        assertEquals(1500 * SweepWidthInputs.ft2km * 0.7 * 0.85 * 0.8, inputs.computeSweepWidth(), 1e-9);
    }
}
