/*
 * Builds each session as a DefaultSession around the given center with a new SessionConfig.
 */
package talvator.OSPPRE;

public class SessionFactory2 extends SessionFactory {

  @Override
  public Session create(final GeoPoint2 center) {
    return new DefaultSession(center, new SessionConfig());
  }

}
