/*
 * Embeddable realtime read-rate key at whole-system scope that adds no fields to
 * BaseRealtimeSystemReadrateKey; both constructors pass straight through, and equality, hashing
 * and toString are inherited.
 */
package com.galrivio.il.analytics.dao.entity.hibernate.key;

import java.time.Instant;

import javax.persistence.Embeddable;

@Embeddable
public class RealtimeSystemReadRateKey extends BaseRealtimeSystemReadrateKey {

    private static final long serialVersionUID = 385395492844894351L;

    /**
     * All seven values are forwarded by position, so their order must match the base constructor
     * exactly.
     */
    public RealtimeSystemReadRateKey(
        final int partitionKey,
        final String facilityId,
        final String systemId,
        final String conditionName,
        final String conditionLevel,
        final Instant captureTime,
        final Integer seqnb) {
        super(partitionKey, facilityId, systemId, conditionName, conditionLevel, captureTime, seqnb);
    }

    public RealtimeSystemReadRateKey() {
        super();
    }

}
