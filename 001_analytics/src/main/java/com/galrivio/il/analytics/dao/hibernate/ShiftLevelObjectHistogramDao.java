/*
 * Spring repository bean for ShiftLevelObjectHistogram that adds no methods of its own, so it
 * offers only the operations inherited from BaseRepository, each run inside a transaction.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.il.analytics.dao.entity.hibernate.ShiftLevelObjectHistogram;
import com.galrivio.il.commons.dao.hibernate.BaseRepository;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class ShiftLevelObjectHistogramDao extends BaseRepository<ShiftLevelObjectHistogram> {

	
	
	
}
