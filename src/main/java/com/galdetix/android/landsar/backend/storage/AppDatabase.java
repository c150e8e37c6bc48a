/*
 * Declares the app's database: one entity table of lost-person-instance wrappers at schema version
 * 5, with custom type converters, and an abstract accessor that the concrete subclass implements
 * to return the data-access object.
 */
package com.galdetix.android.landsar.backend.storage;

import talvator.OSPPRE.DatabaseAnnotation;
import talvator.OSPPRE.DatabaseBase;
import talvator.OSPPRE.LostPersonDao;
import talvator.OSPPRE.LostPersonInstanceWrapper;
import talvator.OSPPRE.TypeConverters;
import talvator.OSPPRE.TypeConvertersAnnotation;

@DatabaseAnnotation(entities = {LostPersonInstanceWrapper.class}, version = 5)
@TypeConvertersAnnotation(value = TypeConverters.class)
public abstract class AppDatabase extends DatabaseBase {
    public abstract LostPersonDao getLostPersonDao();
}
