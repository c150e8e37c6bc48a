package talvator.OSPPRE;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads records line by line, parsing each non-blank line with the given
 * parser. The first skipCount records are skipped; reading stops once
 * maxRecords records have been collected, if a maximum is set.
 */

public class LineRecordReader {
    /**
     * Counts every non-blank line parsed, skipped ones included; reset at the start of each
     * readAll.
     */
    private int recordIndex = 0;
    /**
     * A negative value means no limit. The limit counts kept records only, not skipped ones.
     */
    private int maxRecords = -1;
    private int skipCount = 0;
    private LineParser parser;
    private Reader reader;
    private File file = null;
    /**
     * isAtEnd can look ahead this many characters and still reset.
     */
    private static final int MARK_LIMIT = 1000;

    /**
     * The file is reopened on every call to readAll().
     * 
     */
    public LineRecordReader(File file, LineParser parser) {
        this.file = file;
        this.parser = parser;
    }

    public LineRecordReader(String fileName, LineParser parser) {
        this(new File(fileName), parser);
    }

    public LineRecordReader(Reader reader, LineParser parser) {
        this.reader = reader;
        this.parser = parser;
    }

    public void setMaxRecords(int maxRecords) {
        this.maxRecords = maxRecords;
    }

    public void setSkipCount(int skipCount) {
        this.skipCount = skipCount;
    }

    /*
     * Looks ahead for another token and resets the reader to where it was
     * unless the end of the input was reached.
     * 
     * @return true if end of file, false otherwise.
     */
    private boolean isAtEnd(BufferedReader bufferedReader) throws IOException {
        bufferedReader.mark(MARK_LIMIT);
        // The tokenizer skips whitespace, so input with only blank lines left counts as the end.
        // The reader is not reset in that case.
        if (new StreamTokenizer(bufferedReader).nextToken() == StreamTokenizer.TT_EOF) {
            return true;
        }
        bufferedReader.reset();
        return false;
    }

    private boolean reachedLimit(List records) {
        if (maxRecords < 0)
            return false;
        return records.size() >= maxRecords;
    }

    private List readRecords(BufferedReader bufferedReader)
            throws IOException, RecordParseException {
        List records = new ArrayList();
        while (!isAtEnd(bufferedReader)) {
            // Checked before each line is read, so at most maxRecords records are returned; a
            // limit of 0 returns none.
            if (reachedLimit(records)) {
                break;
            }
            String rawRecord = bufferedReader.readLine().trim();
            // skip blank lines
            if (rawRecord.length() == 0) {
                continue;
            }
            ShapeNode shape = parser.parse(LineParser.tokenize(rawRecord));
            // Skipped lines are still parsed, so a malformed line inside the skip range still
            // throws.
            if (recordIndex >= skipCount) {
                records.add(shape);
            }
            recordIndex++;
        }

        return records;
    }

    /**
     * Returns all the records in the file.
     * 
     * 
     */
    public List readAll() throws IOException, RecordParseException {
        // A file is reopened on each call. A Reader passed to the constructor is closed at the end
        // of the first call.
        if (file != null) {
            reader = new FileReader(file);
        }
        // reset in case this object is being used multiple times.
        recordIndex = 0;
        try {
            BufferedReader bis = new BufferedReader(reader);
            try {
                return readRecords(bis);
            } finally {
                bis.close();
            }
        } finally {
            reader.close();
        }
    }
}
