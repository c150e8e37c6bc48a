/*
 * Names each isolated-person behaviour and ties it to the AbstractIsolatedPerson subclass
 * implementing it. getIpClass returns that class, and DEFAULT maps to IsolatedPerson.
 */
package com.briletec.osppre.isolatedPerson;

public enum IsolatedPersonType {
    HIKER (HikerIsolatedPerson.class),
    DEMENTIA (DementiaIsolatedPerson.class),
    INJURED (InjuredIsolatedPerson.class),
    NO_CALORIES (NoCaloriesIsolatedPerson.class),
    DEFAULT (IsolatedPerson.class);

    private final Class<? extends AbstractIsolatedPerson> ipClass;

    private IsolatedPersonType(Class<? extends AbstractIsolatedPerson> ipC)  {
        this.ipClass = ipC;
    }
    
    public Class<? extends AbstractIsolatedPerson> getIpClass() {
        return ipClass;
    }

}
