package talvator.OSPPRE;

import java.util.Date;
import ucar.nc2.time.CalendarDate;

/**
 * Reads the date a file stands for, from its name or path.
 */
public interface FileDateExtractor {

    Date extractDate(FileEntry f);

    CalendarDate extractCalendarDate(FileEntry f);

    CalendarDate extractCalendarDateFromPath(String path);
}
