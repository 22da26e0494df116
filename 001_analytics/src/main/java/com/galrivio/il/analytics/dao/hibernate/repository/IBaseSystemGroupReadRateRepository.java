/*
 * Declares a shared read-rate lookup that repository interfaces can inherit, generic over entity
 * type T and key type ID.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import java.io.Serializable;
import java.time.Instant;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface IBaseSystemGroupReadRateRepository<T, ID extends Serializable>
		extends JpaRepository<T, ID> {

	Page<T> getMostRecentReadRate(List<Integer> partitionKeys, Short conditionId, Short statisticId, String conditionName, String conditionLevel, Instant fromTime,
			Instant toTime);

}
