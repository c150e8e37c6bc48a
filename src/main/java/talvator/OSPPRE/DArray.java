package talvator.OSPPRE;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An array variable with any number of named or unnamed dimensions.
 */
public class DArray extends DVector {
    protected Vector<DArrayDimension> dimensions;

    public DArray() {
        this(null);
    }

    /**
     * Writes the values of one dimension level as nested braces.
     * @return the index of the next value to write
     */
    private int writeValues(PrintWriter writer, int offset, int depth, int[] sizes, int depthOffset) {
        // depth counts the dimension levels still to write, and sizes[depthOffset] is the size of
        // the current one. Values come from getPrimitiveVector() by flat index in row-major order. Sizes {2, 3}
        // write {{v0, v1, v2},{v3, v4, v5}} and return 6.
        if (depth == 1) {
            writer.print("{");
            // Only size - 1 values are written with a separator, and the last one is written
            // unconditionally. So a size of zero or less still writes one value.
            for(int i = 0; i < sizes[depthOffset] - 1; i++, offset++) {
               getPrimitiveVector().printSingleVal(writer, offset);
               writer.print(", ");
            }
            getPrimitiveVector().printSingleVal(writer, offset);
            writer.print("}");
            offset++;
        } else {
            writer.print("{");
            // Nested levels are separated by "," with no space, while innermost values use ", ".
            for(int i = 0; i < sizes[depthOffset] - 1; i++) {
               offset = this.writeValues(writer, offset, depth - 1, sizes, depthOffset + 1);
               writer.print(",");
            }

            offset = this.writeValues(writer, offset, depth - 1, sizes, depthOffset + 1);
            writer.print("}");
        }

        return offset;
    }

    private void writeChildren(PrintWriter writer, String tabs, boolean writeDeclaration) {
        Enumeration enumeration = this.getAttributeNames();

        while(enumeration.hasMoreElements()) {
            DapAttribute child = this.getAttribute((String)enumeration.nextElement());
            if (child != null) {
                child.printXML(writer, tabs + "\t", writeDeclaration);
            }
        }

        PrimitiveVector arrayBaseType = this.getPrimitiveVector();
        BaseType declaration;

        if (arrayBaseType instanceof BaseTypePrimitiveVector) {
            declaration = arrayBaseType.getTemplate();
        } else {
            declaration = arrayBaseType.getTemplate();
        }

        // The declaration's getEncodedName() value is cleared only while it is written, and put back right
        // after.
        String currentName = declaration.getEncodedName();
        declaration.setEncodedName(null);
        declaration.printXML(writer, tabs + "\t", writeDeclaration);
        declaration.setEncodedName(currentName);
        Enumeration dimensionElements = this.dimensionElements();

        while(dimensionElements.hasMoreElements()) {
            DArrayDimension dimension = (DArrayDimension)dimensionElements.nextElement();
            int dimensionSize = dimension.getSize();
            String dimensionName = dimension.getEncodedName();
            // A null name leaves out the name attribute. Here an empty name is still written,
            // unlike in printDecl.
            if (dimensionName == null) {
                writer.println(tabs + "\t<dimension size=\"" + dimensionSize + "\"/>");
            } else {
                writer.println(tabs + "\t" + "<dimension name=\"" + XmlTextEscaper.escape(dimensionName) + "\"" + " size=\"" + dimensionSize + "\"/>");
            }
        }

    }

    /**
     * Add a new dimension at the end of the list.
     * @param size the size of the new dimension to be added.
     * @param dim the name of the new dimension, or null.
     */
    public void addDimension(int size, String dim) {
        DArrayDimension dimension = new DArrayDimension(size, dim);
        this.dimensions.addElement(dimension);
        // setParent() is given this array, just as clone does for each copied dimension.
        dimension.setParent(this);
    }

    public DArrayDimension getDimension(int n) throws InvalidDimensionException {
        // Only the upper bound is checked. A negative n reaches Vector.get, which throws
        // ArrayIndexOutOfBoundsException.
        if (n >= this.dimensions.size()) {
            throw new InvalidDimensionException("DArray.getDimension(): Bad dimension request: dimension > # of dimensions");
        } else {
            return this.dimensions.get(n);
        }
    }

    /**
     * Prints XML representation of the map.
     *
     * @param writer PrintWriter to attach to the file.
     * @param tabs indentation to prepend to each line.
     * @param writeValues passed on to the children and the base type.
     */
    public void writeMapXml(PrintWriter writer, String tabs, boolean writeValues) {
        writer.print(tabs + "<Map");
        if (this.getEncodedName() != null) {
            writer.print(" name=\"" + XmlTextEscaper.escape(this.getClearName()) + "\"");
        }
        writer.println(">");
        this.writeChildren(writer, tabs, writeValues);
        writer.println(tabs + "</Map>");
    }

    /**
     * Removes all dimensions of size one, keeping at least one dimension.
     */
    public void trimDimensions() {
        // A single dimension is never removed, even if its size is one.
        if (this.dimensions.size() != 1) {
            Vector<DArrayDimension> v = new Vector<DArrayDimension>();

            for (DArrayDimension curr: this.dimensions) {
                if (curr.getSize() == 1) {
                    v.add(curr);
                }
            }

            // If every dimension has size one, the last stays, so [1, 1] becomes [1]. [1, 3, 1]
            // becomes [3].
            if (v.size() == this.dimensions.size()) {
                v.remove(v.size() - 1);
            }

            this.dimensions.removeAll(v);
        }
    }

    @Override
    public void printConstraint(PrintWriter writer) {
        // The name is qualified by the getParent() element's output unless getParent() is null or a DDS.
        if (this.getParent() != null && !(this.getParent() instanceof DDS)) {
            ((BaseType)this.getParent()).printConstraint(writer);
            writer.print(".");
        }

        writer.print(this.getEncodedName());
        int dimensionCount = this.dimensions.size();

        for(int i = 0; i < dimensionCount; ++i) {
            DArrayDimension dimension = this.dimensions.get(i);
            dimension.printConstraint(writer);
        }

    }

    /**
     * Prints the declarator of the base type followed by each dimension.
     * @param writer PrintWriter to attach to the file.
     * @param tabs indentation to prepend.
     * @param printSemi if true a semicolon and line end follow.
     * @param constrained passed on to the base type.
     */
    @Override
    public void printDecl(PrintWriter writer, String tabs, boolean printSemi, boolean constrained) {
        // The semicolon, if any, is written only after all dimensions. Dimensions "count" size 4
        // and unnamed size 3 give "...[count = 4][3];".
        this.getPrimitiveVector().printDecl(writer, tabs, false, constrained);
        Enumeration dim = this.dimensions.elements();

        while(dim.hasMoreElements()) {
            DArrayDimension dimension = (DArrayDimension)dim.nextElement();
            writer.print("[");
            String name = dimension.getEncodedName();
            // A null or empty name writes just the size.
            if (name != null && name.length() > 0) {
                writer.print(dimension.getEncodedName() + " = ");
            }

            writer.print(dimension.getSize() + "]");
        }

        if (printSemi) {
            writer.println(";");
        }

    }

    /**
     * Deep copy clone operation; each dimension is cloned and attached to the copy.
     * @return a deep copy of this object.
     */
    @Override
    public DAPNode cloneDAG(DAPNode.CloneMap map) throws CloneNotSupportedException {
        DArray theClone = (DArray)super.cloneDAG(map);
        // The copy gets its own list, so adding dimensions to it leaves the original unchanged.
        theClone.dimensions = new Vector<DArrayDimension>();

        for(int i = 0; i < this.dimensions.size(); ++i) {
            DArrayDimension dimension = (DArrayDimension)DAPNode.cloneDAG(map, this.dimensions.elementAt(i));
            dimension.setParent(theClone);
            theClone.dimensions.addElement(dimension);
        }

        return theClone;
    }

    /**
    * Output this element's value as an IDL statement
    * @param writer PrintWriter to attach to the file.
    * @param indent indentation to prepend.
    * @param writeDeclaration if true the declaration is written before the values.
    */
    @Override
    public void printVal(PrintWriter writer, String indent, boolean writeDeclaration) {
        if (writeDeclaration) {
            this.printDecl(writer, indent, false);
            writer.print(" = ");
        }

        // sizes runs from the first dimension added (outermost) to the last (innermost).
        int dimensionDepth = this.dimensionCount();
        int[] sizes = new int[dimensionDepth];
        Enumeration dim = this.dimensions.elements();

        for(int i = 0; dim.hasMoreElements(); i++) {
            DArrayDimension dimension = (DArrayDimension)dim.nextElement();
            sizes[i] = dimension.getSize();
        }

        this.writeValues(writer, 0, dimensionDepth, sizes, 0);
        if (writeDeclaration) {
            writer.println(";");
        }

        // The writer is flushed whether or not a declaration was written.
        writer.flush();
    }

    /**
     * Prints XML representation of the array.
     *
     * @param writer PrintWriter to attach to the file.
     */
    @Override
    public void printXML(PrintWriter writer, String tabs, boolean writeValues) {
        writer.print(tabs + "<Array");
        if (this.getEncodedName() != null) {
            writer.print(" name=\"" + XmlTextEscaper.escape(this.getClearName()) + "\"");
        }

        writer.println(">");
        this.writeChildren(writer, tabs, writeValues);
        writer.println(tabs + "</Array>");
    }

    /**
     * Validates the state of the array.
     *
     * Throws if there are no dimensions in the array.
     */
    @Override
    public void checkSemantics(boolean exterior) throws BadSemanticsException {
        super.checkSemantics(exterior);
        // This check runs only after the superclass check passes.
        if (this.dimensions.isEmpty()) {
            throw new BadSemanticsException("An array variable must have dimensions");
        }
    }

    public DArray(String name) {
        super(name);
        // A new array has no dimensions, so validation through checkSemantics fails until one is added.
        this.dimensions = new Vector<DArrayDimension>();
    }

    public void addUnnamedDimension(int size) {
        this.addDimension(size, null);
    }

    @Override
    public String getTypeName() {
        return "Array";
    }

    public final Enumeration dimensionElements() {
        return this.dimensions.elements();
    }

    public DArrayDimension getFirstDimension() {
        // Throws ArrayIndexOutOfBoundsException when there are no dimensions.
        return this.dimensions.get(0);
    }

    public final int dimensionCount() {
        return this.dimensions.size();
    }
}
