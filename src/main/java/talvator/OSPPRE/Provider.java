package talvator.OSPPRE;

/**
 * The <code>Provider</code> interface supplies an object built
 * with the help of the given factory.
 *
 */
public interface Provider {

   /**
    * The <code>provide</code> method returns the provided object.
    *
    * @param implementationFactory  the factory to use
    * @return the provided object
    */
   public ProvidedValue provide(final XmlDocumentFactory implementationFactory);
}
