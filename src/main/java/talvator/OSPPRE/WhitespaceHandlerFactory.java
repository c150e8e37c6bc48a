package talvator.OSPPRE;

import java.util.List;

/**
 * Provides one of several strategies for processing the white space that may
 * exist in the body of an element XML node.
 *
 * White space can include spaces, tabs, and line breaks. This factory returns
 * an object that provides algorithms for handling blocks of whitespace for
 * a particular {@link OutputFormat}.
 *
 */
public abstract class WhitespaceHandlerFactory {

   /**
    * This method creates a specific strategy implementation based
    * on the text mode of the supplied {@link OutputFormat} and parameters.
    *
    * @param format A formatting option
    * @param featureList A list of XML features or content in the body of an element XML node
    * @param shortForm flag passed on to the created strategy
    * @return A specific type of strategy (a {@link ContentWalker}) based on the {@link OutputFormat}
    */
   protected ContentWalker createStrategy(final OutputFormat format, final List<? extends FeatureElement> featureList, final boolean shortForm) {
      // A null text mode throws NullPointerException from the switch itself. The default branch
      // does not catch it.
      switch (format.getTextMode()) {
         case PRESERVE: // Any whitespace remains as it is.
            // Preserving needs neither the format nor shortForm, so they are not passed on.
            return new PreserveWalker(featureList);

         case NORMALIZE: // Whitespace is abbreviated to a single character.
            return new NormalizeWalker(featureList, format, shortForm);

         case TRIM: // Whitespace blocks are trimmed of whitespace.
            return new TrimWalker(featureList, format, shortForm);

         case TRIM_FULL_WHITE: // Blocks of whitespace are stripped completely.
            return new TextNodeGroupWriter(featureList, format, shortForm);

         // Any mode not listed here falls back to preserving whitespace rather than failing.
         default: // Retain whitespace by default.
            return new PreserveWalker(featureList);
      }
   }

}
