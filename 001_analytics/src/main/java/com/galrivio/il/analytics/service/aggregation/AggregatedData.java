package com.galrivio.il.analytics.service.aggregation;

import com.galrivio.il.commons.cache.KeyType;

import java.util.HashSet;
import java.util.Set;

/**
 * The type Aggregated data.
 *
 * @param <T> the type parameter
 */
public class AggregatedData<T> {
    /** The Key type. */
    private final KeyType keyType;

    /** The New interval data. */
    private final Set<T> newIntervalData = new HashSet<>();
    /** The Interval data. */
    private final Set<T> intervalData = new HashSet<>();
    /** The New hourly data. */
    private final Set<T> newHourlyData = new HashSet<>();
    /** The Existing hourly data. */
    private final Set<T> existingHourlyData = new HashSet<>();
    /** The Hourly data. */
    private final Set<T> hourlyData = new HashSet<>();
    /** The New shift data. */
    private final Set<T> newShiftData = new HashSet<>();
    /** The Existing shift data. */
    private final Set<T> existingShiftData = new HashSet<>();
    /** The Shift data. */
    private final Set<T> shiftData = new HashSet<>();
    /** The New daily data. */
    private final Set<T> newDailyData = new HashSet<>();
    /** The Existing daily data. */
    private final Set<T> existingDailyData = new HashSet<>();
    /** The Daily data. */
    private final Set<T> dailyData = new HashSet<>();

    /**
     * Instantiates a new Aggregated data.
     */
    public AggregatedData() {
        // The default key type is SYSTEM. DataAggregationSaver routes read rates on this value,
        // and only SYSTEM and GROUP lead to a save.
        keyType = KeyType.SYSTEM;
    }

    /**
     * Instantiates a new Aggregated data.
     *
     * @param keyType the key type
     */
    public AggregatedData(KeyType keyType) {
        // The key type is fixed for the lifetime of the object, because the field is final.
        this.keyType = keyType;
    }

    /**
     * Get key type key type.
     *
     * @return the key type
     */
    public KeyType getKeyType() {
        return keyType;
    }

    /**
     * Get new interval data set.
     *
     * @return the set
     */
    public Set<T> getNewIntervalData() {
        // Each getter returns the live set, not a copy, so callers fill the sets directly. The
        // sets are HashSets: T's equals and hashCode decide duplicates, there is no ordering, and
        // there is no synchronization, so concurrent fillers need their own locking. The interval
        // level has only new and plain sets. The hourly, shift and daily levels each also have an
        // existing set.
        return newIntervalData;
    }

    /**
     * Get interval data set.
     *
     * @return the set
     */
    public Set<T> getIntervalData() {
        return intervalData;
    }

    /**
     * Get new hourly data set.
     *
     * @return the set
     */
    public Set<T> getNewHourlyData() {
        return newHourlyData;
    }

    /**
     * Get existing hourly data set.
     *
     * @return the set
     */
    public Set<T> getExistingHourlyData() {
        return existingHourlyData;
    }

    /**
     * Get hourly data set.
     *
     * @return the set
     */
    public Set<T> getHourlyData() {
        return hourlyData;
    }

    /**
     * Get new shift data set.
     *
     * @return the set
     */
    public Set<T> getNewShiftData() {
        return newShiftData;
    }

    /**
     * Get existing shift data set.
     *
     * @return the set
     */
    public Set<T> getExistingShiftData() {
        return existingShiftData;
    }

    /**
     * Get shift data set.
     *
     * @return the set
     */
    public Set<T> getShiftData() {
        return shiftData;
    }

    /**
     * Get new daily data set.
     *
     * @return the set
     */
    public Set<T> getNewDailyData() {
        return newDailyData;
    }

    /**
     * Get existing daily data set.
     *
     * @return the set
     */
    public Set<T> getExistingDailyData() {
        return existingDailyData;
    }

    /**
     * Get daily data set.
     *
     * @return the set
     */
    public Set<T> getDailyData() {
        return dailyData;
    }

    /**
     * Returns a string representation of the object.
     */
    @Override
    public String toString() {
        // Every element of all eleven sets is printed, so the output grows with the data held.
        StringBuilder builder = new StringBuilder();
        builder.append("AggregatedData [keyType=");
        builder.append(keyType);
        builder.append(", newIntervalData=");
        builder.append(newIntervalData);
        builder.append(", intervalData=");
        builder.append(intervalData);
        builder.append(", newHourlyData=");
        builder.append(newHourlyData);
        builder.append(", existingHourlyData=");
        builder.append(existingHourlyData);
        builder.append(", hourlyData=");
        builder.append(hourlyData);
        builder.append(", newShiftData=");
        builder.append(newShiftData);
        builder.append(", existingShiftData=");
        builder.append(existingShiftData);
        builder.append(", shiftData=");
        builder.append(shiftData);
        builder.append(", newDailyData=");
        builder.append(newDailyData);
        builder.append(", existingDailyData=");
        builder.append(existingDailyData);
        builder.append(", dailyData=");
        builder.append(dailyData);
        builder.append("]");
        return builder.toString();
    }
}
