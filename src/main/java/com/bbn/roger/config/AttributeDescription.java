package com.bbn.roger.config;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Class for describing an attribute of a {@link ConfigurationObject}.
 */
public class AttributeDescription {

  /**
   * All fields are final and set only in the constructors, so an instance never changes after it
   * is built.
   */
  private final String name;
  private final String description;
  private final boolean required;
  private final Class<?> type;
  /**
   * The four-argument constructor sets this to false.
   */
  private final boolean transactionMetadata;	// used to mark attributes that can be persisted along side transactions (i.e. as metadata, passed along as necessary)
  
  /**
   * Creates an AttributeDescription.
   *
   * @param name the attribute's name
   * @param description the attribute's description
   * @param required true if the attribute is required, else false
   * @param type the attribute's class type
   */
  public AttributeDescription(String name, String description, boolean required, Class<?> type) {
    this.name = name;
    this.description = description;
    this.required = required;
    this.type = type;
    this.transactionMetadata = false;
  }
  
  
  /**
   * Keeps the input's iteration order. Two descriptions that share a name give one entry, e.g. {a,
   * a, b} gives [a, b]. A null element or a null input set throws NullPointerException.
   */
  public static Set<String> toNames(Set<AttributeDescription> attributeDescriptions) {
	  Set<String> names = new LinkedHashSet<String>();
	  
	  for(AttributeDescription desc :	attributeDescriptions) { 
		  names.add(desc.getName());  
	    }

	  return names;
  }
  
  
  /**
   * Creates an AttributeDescription.
   *
   * @param name the attribute's name
   * @param description the attribute's description
   * @param required true if the attribute is required, else false
   * @param type the attribute's class type
   * @param transactionMetadata true if the attribute can be persisted along side transactions
   */
  public AttributeDescription(String name, String description, boolean required, Class<?> type, boolean transactionMetadata) {
    this.name = name;
    this.description = description;
    this.required = required;
    this.type = type;
    this.transactionMetadata = transactionMetadata;
  }

  /**
   * Returns a description of the attribute.
   *
   * @return a description of the attribute
   */
  public String getDescription() {
    return description;
  }

  /**
   * Returns this attribute's name.
   *
   * @return this attribute's name
   */
  public String getName() {
    return name;
  }

  /**
   * Returns the atribute's class's {@link Class}.
   *
   * @return the attribute's class's {@link Class}
   */
  public Class<?> getObjectClass() {
    return type;
  }

  /**
   * Returns whether this attribute is required.
   *
   * @return whether this attribute is required
   */
  public boolean isRequired() {
    return required;
  }

  /**
   * was this marked as metadata that can be persisted along side transactions?
   * @return true if marked as transaction metadata
   */
  public boolean isTransactionMetadata() {
    return transactionMetadata;
  }
  
  
  
  /**
   * transactionMetadata is left out, so two descriptions that differ only in that flag print the
   * same.
   */
  @Override
  public String toString() {
    final StringBuilder retval = new StringBuilder();

    retval.append("<name: ");
    retval.append(this.name);
    retval.append(", desc: ");
    retval.append(this.description);
    retval.append(", type: ");
    retval.append(this.type);
    retval.append(", required: ");
    retval.append(this.required);
    retval.append(">");

    return retval.toString();
  }
}
