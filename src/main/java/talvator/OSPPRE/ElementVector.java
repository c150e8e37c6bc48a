package talvator.OSPPRE;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The <code>ElementVector</code> class is a vector that stores
 * its elements in an array of <code>DataElement</code> objects.
 */
public class ElementVector extends DataVector {

   private DataElement [] elements;


   /**
    * Creates a new vector containing a sub-section of the elements
    * in the current vector, using start/stop/step values.
    *
    * @param startIndex the starting location in the vector
    * @param endIndex the end location in the vector
    * @param step the traversing step interval through the vector
    */
   @Override
   public DataVector subVector(int startIndex, int endIndex, int step) {
      ElementVector subset = new ElementVector(getTemplate());
      // A step below 1 is raised to 1, so the loop always moves forward and ends.
      step = Math.max(step, 1);
      // An end before the start collapses the range to the single element at startIndex.
      endIndex = Math.max(startIndex, endIndex);
      // Both ends are inclusive. For example, start 2, end 9, step 3 gives (9-2)/3+1 = 3 slots,
      // filled from indices 2, 5 and 8.
      subset.allocate((endIndex - startIndex) / step + 1);
      int targetIndex = 0;
      while (startIndex <= endIndex) {
         // The element objects are shared with this vector, not cloned.
         subset.setElement(targetIndex++, elements[startIndex]);
         startIndex += step;
      }
      return subset;
   }

   /**
    * Stores the element at the given index and gives it the
    * parent of this vector's template.
    */
   public final void setElement(int index, DataElement item) {
      // The array must already be allocated, and item must be non-null because setParent is called
      // on it.
      elements[index] = item;
      DataElement base = getTemplate().getParent();
      elements[index].setParent(base);
   }

   /**
    * Reads the vector elements in one at a time from the input stream,
    * each as a clone of the template.
    *
    * @param instream the DataInputStream source
    * @param infoType passed on to each element while reading
    * @param progressMonitor checked for cancellation after each element, may be null
    */
   @Override
   public synchronized void read(final DataInputStream instream, final ReadContext infoType, final ProgressMonitor progressMonitor) throws IOException, EOFException, DataException {
      // The number of elements read equals the current array length, so allocate or setArray must
      // run first. Each slot gets a fresh clone of the template.
      for (int index = 0; index < elements.length; index++) {
         elements[index] = (DataElement) getTemplate().clone();
         ((StreamIO) elements[index]).deserialize(instream, infoType, progressMonitor);
         // Cancellation is checked only after a whole element is read. Elements read so far stay
         // in the array.
         if (progressMonitor != null && progressMonitor.isCancelled())
            throw new DataException("User cancelled");
      }
   }

   /**
    * Writes the vector elements out one at a time to the output stream.
    *
    * @param outStream the DataOutputStream target
    */
   @Override
   public void write(final DataOutputStream outStream) throws IOException {
      // Every slot is written, so all slots must be non-null and implement StreamIO.
      int count = elements.length;
      for (int i = 0; i < count; i++) {
         ((StreamIO) elements[i]).serialize(outStream);
      }
   }

   /**
    * Writes the elements from beginIndex up to endIndex, stepping by step,
    * to the target DataOutputStream.
    *
    * @param outstream the DataOutputStream target
    * @param beginIndex the starting location in the vector
    * @param endIndex the end location in the vector
    * @param step the traversing step interval through the vector
    */
   public void writeRange(final DataOutputStream outstream, int beginIndex, final int endIndex, final int step) throws IOException {
      // endIndex is inclusive. Unlike subVector, step is not clamped here, so it must be at least
      // 1.
      while (beginIndex <= endIndex) {
         ((StreamIO) elements[beginIndex]).serialize(outstream);
         beginIndex += step;
      }
   }

   /**
    * Clones this ElementVector. The element array is copied, the
    * elements themselves are shared with this vector.
    *
    * @return an Object as a clone of this vector
    */
   @Override
   public Object clone() {
      // This is a shallow copy. The new array lets either vector replace slots independently, but
      // the elements stay shared.
      ElementVector vector = (ElementVector) super.clone();
      if (elements != null) {
         vector.elements = new DataElement[elements.length];
         System.arraycopy(elements, 0, vector.elements, 0, elements.length);
      }
      return vector;
   }

   /**
    * Does nothing in this class.
    *
    * @param out the PrintWriter stream used to format output
    * @param header the String message appearing at the prefix of each line
    */
   public void printContents(final PrintWriter out, final String header, final boolean printType) {
   }

   /**
    * Prints all elements separated by commas.
    *
    * @param out the PrintWriter stream used to format output
    * @param header not used
    */
   @Override
   public final void printElements(final PrintWriter out, String header) {
      int index = 0;
      int count = elements.length;
      // Every element except the last is followed by ", ", giving "a, b, c" for three elements.
      // When the vector is empty the loop is skipped and the guard below prints nothing.
      while (index < count - 1) {
         elements[index++].printValue(out, "", false);
         out.print(", ");
      }
      if (count > 0)
         elements[index].printValue(out, "", false);
   }

   /**
    * Constructor that requires a single template for cloning.
    *
    * @param arrayType the template element
    */
   public ElementVector(final DataElement arrayType) {
      super(arrayType);
   }

   /**
    * Returns a reference to the internal array of elements.
    *
    * @return the Object containing the array
    */
   @Override
   public Object getArray() {
      // This is the live internal array, so changes made through it change this vector.
      return (elements);
   }

   /**
    * This method returns the element at the location specified.
    * It cannot be overridden.
    *
    * @param index the integer index used to locate the element
    * @return obj the DataElement for the specified index
    */
   public final DataElement getElement(int index) {
      return (elements[index]);
   }

   /**
    * Returns the number of elements in the vector.
    *
    * @return the number of elements
    */
   @Override
   public int size() {
      return elements.length;
   }

   /**
    * Return the type name of this vector.
    *
    * @return the type name
    */
   @Override
   public String getTypeName() {
      return ("BaseTypePrimitiveVector");
   }

   /**
    * This method prints the element at the
    * specified index to the supplied stream.
    *
    * @param out the PrintWriter object
    * @param index the index location of the object to print
    */
   @Override
   public void printElement(PrintWriter out, int index) {
      elements[index].printValue(out, "", false);
   }

   /**
    * Assigns an array of the correct type to the vector.
    *
    * @param arrayObject the new array
    */
   @Override
   public void setArray(final Object arrayObject) {
      // Any object that is not a DataElement[] throws ClassCastException here.
      elements = (DataElement []) arrayObject;
   }

   /**
    * Allocates a new, empty element array.
    *
    * @param elementCount the number of elements to allocate
    */
   @Override
   public void allocate(int elementCount) {
      // Every slot starts as null and must be filled by setElement or read before write or
      // printElements.
      elements = new DataElement[elementCount];
   }

}
