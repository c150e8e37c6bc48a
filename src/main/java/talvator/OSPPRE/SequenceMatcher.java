/*
 * A pattern element that reports its size and tries a match at a position in a character sequence.
 */
package talvator.OSPPRE;

interface SequenceMatcher {

    public int getSize();

    public int matchAt(MatchState theMatch, CharSequence seq, int pos);
}
