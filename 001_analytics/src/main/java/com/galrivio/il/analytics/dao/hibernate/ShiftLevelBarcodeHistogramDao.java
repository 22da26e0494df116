/*
 * Stores and looks up shift-level barcode histograms. The three write methods skip null or empty
 * sets and pass the rest to the insert, update or store inherited from BaseRepository. The two
 * reads build keys that begin with a daily partition value computed from the shift start time,
 * then query the injected Spring Data repository. The class-level @Transactional runs each public
 * method inside a Spring transaction.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.ap.globalformat.model.DistanceUnit;
import com.galrivio.il.analytics.dao.IShiftLevelBarcodeHistogramDao;
import com.galrivio.il.analytics.dao.entity.IShiftLevelBarcodeHistogram;
import com.galrivio.il.analytics.dao.entity.hibernate.key.BarcodeHistogramKey;
import com.galrivio.il.analytics.dao.hibernate.repository.IShiftLevelBarcodeHistogramRepository;
import com.galrivio.il.commons.dao.hibernate.BaseRepository;
import com.galrivio.il.commons.type.BarcodePositionType;
import com.galrivio.il.commons.util.CommonUtils;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class ShiftLevelBarcodeHistogramDao extends BaseRepository<IShiftLevelBarcodeHistogram> implements IShiftLevelBarcodeHistogramDao {

	@Autowired
	IShiftLevelBarcodeHistogramRepository barcodeHistogramRepo;

	@Override
	public void save(Set<IShiftLevelBarcodeHistogram> histograms, int ttl) {
		if (histograms != null && histograms.isEmpty() == false) {
			insert(histograms);
		}
	}

	@Override
	public void update(Set<IShiftLevelBarcodeHistogram> histograms, int ttl) {
		if (histograms != null && histograms.isEmpty() == false) {
			// The one-argument call resolves to a separate overload, not back into this
			// two-argument method.
			update(histograms);
		}

	}

	@Override
	public void saveOrUpdate(Set<IShiftLevelBarcodeHistogram> histograms, int ttl) {
		if (histograms != null && histograms.isEmpty() == false) {
			store(histograms);
		}

	}

	@Override
	public List<IShiftLevelBarcodeHistogram> getBarcodeHistograms(String facilityId, String systemId, DistanceUnit unit,
			BarcodePositionType positionType, String conditionLevel,
			Instant shiftStartTime) {
		List<IShiftLevelBarcodeHistogram> barcodeHistograms = new ArrayList<IShiftLevelBarcodeHistogram>();
		// Rows are partitioned by day, so the partition key is derived from shiftStartTime and
		// every other filter is passed as given; the results are gathered into a fresh ArrayList.
		barcodeHistograms.addAll(barcodeHistogramRepo.getBarcodeHistograms(CommonUtils.generateDailyPartitionKey(shiftStartTime),
				facilityId, systemId, unit, positionType, conditionLevel, shiftStartTime));
		return barcodeHistograms;
	}

	@Override
	public IShiftLevelBarcodeHistogram getBarcodeHistograms(String facilityId, String systemId, DistanceUnit unit,
			BarcodePositionType positionType, String conditionName, String conditionid,
			String conditionLevel, String statisticId, Instant shiftStartTime) {
		// Short.valueOf throws NumberFormatException when conditionid or statisticId is null,
		// non-numeric or outside -32768 to 32767 (for example "40000"), so both must be
		// short-range numeric strings.
		BarcodeHistogramKey key = new BarcodeHistogramKey(CommonUtils.generateDailyPartitionKey(shiftStartTime), facilityId, systemId,
				conditionName, Short.valueOf(conditionid), conditionLevel, Short.valueOf(statisticId), unit, positionType,
				shiftStartTime);
		// Returns null rather than an Optional when no row matches the composite key.
		return barcodeHistogramRepo.findById(key).isPresent() ? (IShiftLevelBarcodeHistogram) barcodeHistogramRepo.findById(key).get() : null;
	}

}
