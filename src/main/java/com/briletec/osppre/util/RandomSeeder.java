/*
 * Creates Random generators from a seed id, where 0 means an unseeded generator. It also turns a
 * Random's state into JSON with a shared Gson that is built on first use.
 */
package com.briletec.osppre.util;

import com.google.gson.Gson;

import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RandomSeeder
{
    /**
     * Seed value telling the application that the Random generator should
     * not be given a seed on construction.
     */
    public static final long DO_NOT_SEED = 0;

    public static final Logger LOGGER = LoggerFactory.getLogger(RandomSeeder.class);
    
    public static Random createRandomFromSeed(long randomSeedId)
    {
        Random rs;
        // Any nonzero id gives a repeatable sequence; for example, seed 42 yields the same numbers
        // on every run. Because of this check, 0 itself can never be used as a seed.
        if (DO_NOT_SEED == randomSeedId)
        {
            LOGGER.debug("Not seeding the Random");
            rs = new Random();
        }
        else
        {
            LOGGER.info("Using {} as random seed", (Long)randomSeedId);
            rs = new Random(randomSeedId);
        }
        
        return rs;
    }
    
    public static Gson gson = null;
    public static String randomToString(Random rs)
    {
        // Created lazily on the first call and reused by every later call.
        if (gson == null)
        {
            gson = new Gson();
        }
        return gson.toJson(rs);
    }
}
