package talvator.OSPPRE;

import java.util.Set;

@ElementTypesAreNonnullByDefault
@BetaApi
public interface Se0<N, V> extends S3<N> {
    @MaybeNull
    V A(N first, N second, @MaybeNull V defaultValue);

    @MaybeNull
    V G(sl<N> endpoints, @MaybeNull V defaultValue);

    @Override
    Set<N> a(N node);

    @Override
    Set<N> b(N node);

    @Override
    Set<sl<N>> c();

    @Override
    boolean d(N first, N second);

    @Override
    boolean e();

    @Override
    boolean equals(@MaybeNull Object obj);

    @Override
    boolean f(sl<N> endpoints);

    @Override
    int g(N node);

    @Override
    Tk<N> h();

    @Override
    int hashCode();

    @Override
    int i(N node);

    @Override
    boolean j();

    @Override
    Set<N> k(N node);

    @Override
    Set<sl<N>> l(N node);

    @Override
    Set<N> m();

    @Override
    int n(N node);

    @Override
    Tk<N> p();

    gs<N> t();
}
