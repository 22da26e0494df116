/*
 * Loads the stored barcode histogram rows for one shift. The rows are matched on a single
 * partition, facility, system, distance unit, barcode position type, condition level and the exact
 * shift start instant.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import com.galrivio.ap.globalformat.model.DistanceUnit;
import com.galrivio.il.analytics.dao.entity.hibernate.ShiftLevelBarcodeHistogram;
import com.galrivio.il.analytics.dao.entity.hibernate.key.BarcodeHistogramKey;
import com.galrivio.il.commons.type.BarcodePositionType;

import java.time.Instant;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface IShiftLevelBarcodeHistogramRepository extends JpaRepository<ShiftLevelBarcodeHistogram, BarcodeHistogramKey> {

    /**
     * Partition and shift start are matched by equality, not by a list or range, so the caller
     * must pass the exact start instant from the shift record and the one partition that holds it.
     * A start time off by even a millisecond returns an empty list. Every row matching these key
     * fields comes back, in no set order.
     */
    @Query("select histogram from ShiftLevelBarcodeHistogram histogram WHERE histogram.primaryKey.partitionKey = :partitionKey " +
    "AND histogram.primaryKey.facilityId = :facilityId AND histogram.primaryKey.systemId = :systemId AND histogram.primaryKey.unit = :unit " +
    "AND histogram.primaryKey.positionType = :positionType AND histogram.primaryKey.conditionLevel = :conditionLevel " +
    "AND histogram.primaryKey.shiftStartTime = :shiftStartTime")
    List<ShiftLevelBarcodeHistogram> getBarcodeHistograms(@Param("partitionKey") Integer partitionKey,
                                                          @Param("facilityId") String facility,
                                                          @Param("systemId") String system,
                                                          @Param("unit") DistanceUnit unit,
                                                          @Param("positionType") BarcodePositionType positionType,
                                                          @Param("conditionLevel") String conditionLevel,
                                                          @Param("shiftStartTime") Instant shiftStartTime);
}
