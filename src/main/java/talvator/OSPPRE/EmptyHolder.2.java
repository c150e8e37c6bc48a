package talvator.OSPPRE;

public final class EmptyHolder {
}
