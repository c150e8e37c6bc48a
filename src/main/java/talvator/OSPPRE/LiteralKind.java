package talvator.OSPPRE;

/**
 * Kind of a literal in source code.
 */
public enum LiteralKind {
    NULL,
    STRING
}
