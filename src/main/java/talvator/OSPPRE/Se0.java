package talvator.OSPPRE;

import java.util.Set;

@cl
@A4
public interface Se0<N, V> extends S3<N> {
    @U7
    V A(N first, N second, @U7 V defaultValue);

    @U7
    V G(EndpointPair<N> endpoints, @U7 V defaultValue);

    @Override
    Set<N> a(N node);

    @Override
    Set<N> b(N node);

    @Override
    Set<EndpointPair<N>> c();

    @Override
    boolean d(N first, N second);

    @Override
    boolean e();

    @Override
    boolean equals(@U7 Object obj);

    @Override
    boolean f(EndpointPair<N> endpoints);

    @Override
    int g(N node);

    @Override
    ElementOrder<N> h();

    @Override
    int hashCode();

    @Override
    int i(N node);

    @Override
    boolean j();

    @Override
    Set<N> k(N node);

    @Override
    Set<EndpointPair<N>> l(N node);

    @Override
    Set<N> m();

    @Override
    int n(N node);

    @Override
    ElementOrder<N> p();

    GraphView<N> t();
}
