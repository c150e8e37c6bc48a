/*
 * Wraps an entity as a group address; equals checks the exact class, so a Group is never equal to
 * a plain AddressableEntity holding the same entity.
 */
package com.bbn.roger.message;

public class Group<T> extends AddressableEntity<T> {

  private static final int HASHCODE_MODIFIER = 98629247;

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || (getClass() != o.getClass()))
      return false;

    Group<?> group = (Group<?>) o;
    return entity.equals(group.entity);
  }

  @Override
  public String toString() {
    return "Group{" + "entity=" + entity + ", type=" + this.getType() + '}';
  }

  public Group(T entity) {
    super(entity);
  }

  @Override
  public int hashCode() {
    // The added constant moves group hashes away from the parent wrapper's hash of the same
    // entity.
    return HASHCODE_MODIFIER + entity.hashCode();
  }

}
