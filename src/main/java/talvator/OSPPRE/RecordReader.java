package talvator.OSPPRE;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKTReader;

/**
 * Reads a list of records from a file or other reader, using a record factory
 * to read each one. <code>startIndex</code> is the index of the first record
 * that is returned, and <code>limit</code> is the maximum number of records
 * returned.
 */
public class RecordReader {
    /**
     * Read-ahead limit used when checking for the end of the stream.
     */
    private static final int MARK_LIMIT = 1000;

    /**
     * File to be read
     */
    private File file;

    /**
     * Reader used to read the records
     */
    private Reader reader;

    /**
     * index of the record currently being read
     */
    private int recordIndex;

    /**
     * the maximum number of records to read
     */
    private int limit;

    /**
     * the index of the first record to read
     */
    private int startIndex;

    /**
     * the class used to read the records
     */
    private WKTReader recordFactory;

    /**
     * Whether a read error is thrown even when some records were already read
     */
    private boolean failOnError;

    /**
     * Creates a new record reader which will read records from the specified reader
     *
     * @param reader
     *            the reader used to read records from
     * @param recordFactory
     *            the class used to read the records
     */
    public RecordReader(Reader reader, WKTReader recordFactory) {
        this.reader = reader;
        this.file = null;
        this.recordIndex = 0;
        this.limit = -1;
        this.startIndex = 0;
        this.recordFactory = recordFactory;
        this.failOnError = true;
    }

    /**
     * Creates a new record reader which will read records from the specified
     * file
     *
     * @param file
     *            the file from which records will be read
     * @param recordFactory
     *            the class used to read the records
     */
    public RecordReader(File file, WKTReader recordFactory) {
        this.file = file;
        this.recordIndex = 0;
        this.limit = -1;
        this.startIndex = 0;
        this.recordFactory = recordFactory;
        this.failOnError = true;
    }

    /**
     * Creates a new record reader which will read records from the file with
     * the specified name.
     *
     * @param filename
     *            the name of the file from which records will be read
     * @param recordFactory
     *            the class used to read the records
     */
    public RecordReader(String filename, WKTReader recordFactory) {
        this(new File(filename), recordFactory);
    }

    /**
     * Returns whether no further token can be read from the stream.
     *
     * @param reader
     *            the BufferedReader to be read from
     */
    private boolean atEnd(BufferedReader reader) throws IOException {

        // The tokenizer may read ahead, so the mark lets the stream be rewound. The next token
        // must start within MARK_LIMIT characters or reset fails. Whitespace alone before the end
        // counts as the end.
        reader.mark(MARK_LIMIT);
        StreamTokenizer in = new StreamTokenizer(reader);
        int c = in.nextToken();
        if (c == StreamTokenizer.TT_EOF) {
            return true;
        } else {
            reader.reset();
            return false;
        }
    }

    /**
     * Returns <code>true</code> if <code>limit</code> is not negative and at
     * least <code>limit</code> records have been read.
     *
     * @param records
     *            the list of records which have been read so far
     */
    private boolean limitReached(List records) {
        // A negative limit means no limit, which is the default of -1. A limit of 0 returns no
        // records.
        if (this.limit < 0) {
            return false;
        } else {
            // Only returned records count. startIndex 2 with limit 3 reads records 0 to 4 and
            // returns 2, 3 and 4.
            return records.size() >= this.limit;
        }
    }

    /**
     * Reads records from a reader until the end of the stream has been reached.
     *
     * @param reader
     *            the BufferedReader to read the records from
     * @return the list of records
     * @throws ParseException
     *             if a record could not be read and errors are not tolerated
     */
    private List readAll(BufferedReader reader) throws IOException, ParseException {
        List records = new ArrayList();
        try {
            readRecords(reader, records);
        } catch (ParseException ex) {
            // The error is dropped only if failOnError is false and at least one record was kept.
            // Records skipped before startIndex don't count.
            if (this.failOnError || records.size() == 0) {
                throw ex;
            }
        }
        return records;
    }

    /**
     * Reads the records from the BufferedReader
     *
     * @param reader
     *            the BufferedReader to read records from
     * @param records
     *            the List of records that have been read so far
     * @throws ParseException
     *             if there was an error in reading a record
     */
    private void readRecords(BufferedReader reader, List records) throws IOException, ParseException {
        while (!atEnd(reader) && !limitReached(records)) {
            Geometry record = this.recordFactory.read(reader);
            // Records before startIndex are still read, since that advances the stream.
            if (this.recordIndex >= this.startIndex) {
                records.add(record);
            }
            recordIndex++;
        }
    }

    /**
     * Reads records from a file or other reader
     *
     * @return the list of records
     * @throws ParseException
     *             if there was an error in reading a record
     * @throws IOException
     *             if there was an error in creating a new FileReader
     */
    public List read() throws IOException, ParseException {
        // A file is reopened on every call. A reader given to the constructor is closed at the
        // end, so read() works on it once.
        if (this.file != null) {
            this.reader = new FileReader(this.file);
        }
        // Reset so that startIndex applies again on each read.
        this.recordIndex = 0;
        try {
            BufferedReader bufferedReader = new BufferedReader(this.reader);
            try {
                return readAll(bufferedReader);
            } finally {
                bufferedReader.close();
            }
        } finally {
            this.reader.close();
        }
    }

    /**
     * Sets the maximum number of records to be read
     *
     * @param limit
     *            the maximum number of records to be read
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Sets the index of the first record that is returned
     *
     * @param startIndex
     *            the index of the first record to return
     */
    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * Sets whether a read error is always thrown. If set to <code>false</code>,
     * an error after at least one record was read ends reading, and the records
     * read so far are returned.
     *
     * @param failOnError
     *            whether every read error is thrown
     */
    public void setFailOnError(boolean failOnError) {
        this.failOnError = failOnError;
    }
}
