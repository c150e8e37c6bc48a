package talvator.OSPPRE;

import java.nio.file.Paths;
import java.util.Date;

import ucar.nc2.time.CalendarDate;
import ucar.nc2.units.DateFromString;

/**
 * Extracts a date from a file name or path using a date format mark.
 */
public class DateExtractorFromName implements FileDateExtractor {
    /**
     * The part of the pattern to match sits between '#' characters.
     */
    private String dateFormatMark;
    /**
     * True reads only the file name with the count method; false matches against the full path.
     */
    private boolean useName;

    /**
     * If useName is true, extract only from the file name; otherwise,
     * extract from the full path.
     *
     * @param dateFormatMark the date format mark, with '#' as demarcation
     * @param useName        whether to read only the file name
     */
    public DateExtractorFromName(String dateFormatMark, boolean useName) {
        this.dateFormatMark = dateFormatMark;
        this.useName = useName;
    }

    /**
     * @param f the file
     * @return the date if found, else null
     */
    @Override
    public Date extractDate(FileEntry f) {
        if (useName) {
            return DateFromString.getDateUsingDemarkatedCount(f.getName(), dateFormatMark, '#');
        }

        // Returns null when the path holds no date matching the mark.
        return DateFromString.getDateUsingDemarkatedMatch(f.getPath(), dateFormatMark, '#');
    }

    @Override
    public CalendarDate extractCalendarDate(FileEntry f) {
        Date d = extractDate(f);
        // No date found yields null rather than an exception, in both calendar methods.
        if (d == null) {
            return null;
        }
        return CalendarDate.of(d);
    }

    @Override
    public CalendarDate extractCalendarDateFromPath(String path) {
        Date d;
        if (useName) {
            // Same choice as extractDate, but from a path string, so no FileEntry is needed.
            d = DateFromString.getDateUsingDemarkatedCount(Paths.get(path).getFileName().toString(), dateFormatMark, '#');
        } else {
            d = DateFromString.getDateUsingDemarkatedMatch(path, dateFormatMark, '#');
        }
        if (d == null) {
            return null;
        }
        return CalendarDate.of(d);
    }

    @Override
    public String toString() {
        return "DateExtractorFromName{" +
                "dateFormatMark='" + dateFormatMark + '\'' +
                ", useName=" + useName +
                '}';
    }
}
