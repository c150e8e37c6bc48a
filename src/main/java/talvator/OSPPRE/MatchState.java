package talvator.OSPPRE;

/**
 * State of one match that a {@link SequenceMatcher} is trying.
 */
public interface MatchState {
}
