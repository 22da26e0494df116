package com.galrivio.il.analytics.dao.hibernate.repository;

import com.galrivio.il.analytics.dao.entity.hibernate.ShiftLevelObjectHistogram;
import com.galrivio.il.analytics.dao.entity.hibernate.key.ObjectHistogramKey;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * The {@code IShiftLevelObjectHistogramRepository} defines repository methods for
 * interacting with {@link ShiftLevelObjectHistogram} data within the
 * database.
 */
@Repository
public interface IShiftLevelObjectHistogramRepository extends JpaRepository<ShiftLevelObjectHistogram, ObjectHistogramKey> {

}
