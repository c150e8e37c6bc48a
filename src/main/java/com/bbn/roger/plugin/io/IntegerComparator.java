package com.bbn.roger.plugin.io;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Compares instances of {@link Integer}, unboxing them.
 */
public class IntegerComparator implements Comparator<Integer>, Serializable {
  @Override
  public int compare(Integer first, Integer second) {
    // The numeric comparison gives the order; unboxing a null argument throws
    // NullPointerException.
    return Integer.compare(first, second);
  }
}
