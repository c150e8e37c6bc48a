package com.bbn.roger.config;

import java.util.HashSet;
import java.util.Set;

/**
 * Class used for building sets of {@link AttributeDescription} objects.
 */
public final class AttributeSetBuilder {

  /**
   * AttributeDescription does not override equals or hashCode, so duplicates are found by
   * identity. Two equal-looking descriptions are both kept.
   */
  private final Set<AttributeDescription> attrSet = new HashSet<AttributeDescription>();

  // #constructors

  /**
   * Instantiates an AttributeSetBuilder.
   *
   * @see AttributeSetBuilder#newSet()
   */
  private AttributeSetBuilder() {

  }

  /**
   * Static factory method for creation of new builders.
   *
   * @return the new builder
   */
  public static AttributeSetBuilder newSet() {
    return new AttributeSetBuilder();
  }

  // #public_methods

  /**
   * Adds an {@link AttributeDescription} to the builder's set. Note that duplicate elements are ignored.
   *
   * @param attrDesc the description of the attribute to add
   * @return this builder
   */
  public AttributeSetBuilder add(AttributeDescription attrDesc) {
    this.attrSet.add(attrDesc);

    return this;
  }

  /**
   * Constructs the current AttributeDescription set.
   *
   * @return the AttributeDescription set constructed to this point
   */
  public Set<AttributeDescription> build() {
    // Returns the builder's own set rather than a copy. Later add calls, or changes made by the
    // caller, show up in both.
    return this.attrSet;
  }

}
