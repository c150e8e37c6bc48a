/*
 * Declares a Record subtype that receives layout and drawing attributes through integer setters.
 * It also covers listener registration, attaching to a parent record, appending records, and
 * inserting or removing entries in a BlockTree.
 */
package talvator.OSPPRE;

public interface Sink2 extends Record {

  void clear();

  /**
   * Takes four x and y pairs in parameter order, the same shape as setBounds below.
   */
  void setRegion(
      int x0, int y0,
      int x1, int y1,
      int x2, int y2,
      int x3, int y3);

  void setVisibility(int visibility);

  void setDepth(int depth);

  void setIndex(int index);

  void setGroupIndex(int groupIndex);

  void setColor(int color);

  void setFlags(int flags);

  void setSize(int width, int height);

  void addListener(SinkListener l);

  void setListener(SinkListener l);

  void setOffsetX(int offsetX);

  void setSpacing(int spacing);

  void setStyle(int style);

  void setX(int x);

  void setNumber(int number);

  void setOrder(int order);

  void setCapacity(int capacity);

  void setPadding(int x);

  void setBounds(
      int x0, int y0,
      int x1, int y1,
      int x2, int y2,
      int x3, int y3);

  void attach(Record parent);

  void setWidth(int width);

  /**
   * insertAt and removeAt both receive the BlockTree being edited along with an integer position
   * or item.
   */
  void insertAt(BlockTree blockTree, int n);

  void removeAt(BlockTree blockTree, int item);

  void setFormat(int k);

  void append(Record image);

}
