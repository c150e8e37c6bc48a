package com.bbn.roger.osppre.plugin.db;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Holds the one Hibernate session factory of the gateway, built on first use from
 * hibernate.cfg.xml on the class path (the Derby database of DerbyDBPlugin and the after action
 * report entities).
 */
public final class HibernateUtil {

    private static SessionFactory sessionFactory;

    private HibernateUtil() {
    }

    public static synchronized SessionFactory getSessionFactory() {
        if (sessionFactory == null) {
            sessionFactory = new Configuration().configure().buildSessionFactory();
        }
        return sessionFactory;
    }
}
