/*
 * Wraps an arbitrary entity so it can be compared, hashed and sorted by that entity. Equality and
 * hashCode delegate to the wrapped entity. Ordering sorts first by the entity's runtime class
 * name, then by the entity's own natural order, or by its string form when the entity is not
 * Comparable.
 */
package com.bbn.roger.message;

import java.io.Serializable;

public class AddressableEntity<T> implements Serializable, Comparable<AddressableEntity<?>> {

  private static final long serialVersionUID = 1124681280265508465L;

  protected final T entity;

  public AddressableEntity(T entity) {
    this.entity = entity;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || (getClass() != o.getClass()))
      return false;

    AddressableEntity<?> that = (AddressableEntity<?>) o;

    return entity.equals(that.entity);

  }

  public String getType() {
    return (entity == null) ? null : entity.getClass().getName();
  }

  @Override
  public String toString() {
    return "AddressableEntity{" + "entity=" + entity + ", type=" + this.getType() + '}';
  }

  @Override
  public int compareTo(AddressableEntity<?> rhs) {
    int typeComp = this.getType().compareTo(rhs.getType());
    if (typeComp != 0)
      return typeComp;

    // Integer entities 10 and 9 compare numerically here and give a positive result, while a
    // non-Comparable entity falls back to comparing strings, where "10" sorts before "9".
    if (Comparable.class.isAssignableFrom(entity.getClass())) {
      return ((Comparable<T>) entity).compareTo((T) rhs.entity);
    }

    return entity.toString().compareTo(rhs.entity.toString());
  }

  @Override
  public int hashCode() {
    return entity.hashCode();
  }

  public T getEntity() {
    return entity;
  }
}
