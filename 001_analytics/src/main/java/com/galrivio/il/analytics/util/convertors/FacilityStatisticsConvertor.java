/*
 * Turns a flat list of per-system read-rate rows into one facility read-count DTO. The public
 * convert stamps the facility id, the JVM's default time zone and the current instant. It then
 * groups the rows by system id, and inside each system by statistic and condition, passing each
 * row to the private convert to become a ReadCountDTO. The two nested key classes decide that
 * grouping through their equals and hashCode. A second pass turns each group into system and
 * statistic DTOs.
 */
package com.galrivio.il.analytics.util.convertors;

import com.galrivio.as.models.common.v1.DateDTO;
import com.galrivio.as.models.enterprise.v1.ConditionDTO;
import com.galrivio.as.models.enterprise.v1.FacilityStatisticReadCountDTO;
import com.galrivio.as.models.enterprise.v1.ReadCountDTO;
import com.galrivio.as.models.enterprise.v1.StatisticDTO;
import com.galrivio.as.models.enterprise.v1.StatisticReadRateDTO;
import com.galrivio.as.models.enterprise.v1.SystemStatisticReadCountDTO;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

public class FacilityStatisticsConvertor
{
    /**
     * Returns a DTO that always carries the facility id, zone and time, while system read counts
     * are set only when readRates has rows. The groups live in HashMaps, so the order of systems
     * and statistics in the output does not follow the input order. Read counts within one
     * statistic keep the input order.
     */
    public static FacilityStatisticReadCountDTO convert(String facilityId,
            List<ISystemReadRate> readRates)
    {
        FacilityStatisticReadCountDTO result = new FacilityStatisticReadCountDTO();
        result.setFacilityId(facilityId);
        result.setTimeZoneID(ZoneId.systemDefault().getId());
        result.setFacilityTime(new DateDTO(Instant.now(), null));

        // A null or empty list returns early, so systemReadCounts stays unset rather than becoming
        // an empty list.
        if (CollectionUtils.isEmpty(readRates)) {
            return result;
        }

        Map<SystemKey, Map<Key, List<ReadCountDTO>>> helper = new HashMap<>();

        readRates.forEach((readRate) -> {
            // The lookup key carries only the id, which is enough because SystemKey equality
            // ignores name and label. The name and label therefore come from the first row seen
            // for each system, and later rows of that system add to the same inner map.
            if (!helper.containsKey(new SystemKey(readRate.getSystemId()))) {
                // Properties may be null, in which case both system name and label are stored as
                // null.
                Map<String, String> properties = readRate.getProperties();
                helper.put(new SystemKey(readRate.getSystemId(),
                        properties != null ? properties
                                .get("system_name") : null, properties != null ? properties
                                        .get("system_label") : null),
                        new HashMap<>());
            }
            convert(readRate, helper.get(new SystemKey(readRate.getSystemId())));
        });

        List<SystemStatisticReadCountDTO> systemReadCounts = new ArrayList<>();

        // Each system group becomes one SystemStatisticReadCountDTO, and each statistic/condition
        // group inside it becomes a StatisticReadRateDTO whose data is the list built by the
        // private convert.
        helper.forEach((systemKey, sysCount) -> {
            SystemStatisticReadCountDTO systemCount = new SystemStatisticReadCountDTO();
            systemCount.setSystemId(systemKey.getId());
            systemCount.setSystemName(systemKey.getName());
            systemCount.setSystemLabel(systemKey.getLabel());
            if (sysCount != null) {
                systemCount.setStatCounts(new ArrayList<>());
                sysCount.forEach((key, stats) -> {
                    if (stats != null) {
                        StatisticReadRateDTO statCounts = new StatisticReadRateDTO();
                        statCounts.setData(stats);
                        StatisticDTO statistic = new StatisticDTO();
                        statistic.setStatisticId(key.getStatisticId());
                        statistic.setName(key.getStatisticName());
                        ConditionDTO condition = new ConditionDTO();
                        condition.setConditionId(key.getConditionId());
                        condition.setName(key.getConditionName());

                        statistic.setCondition(condition);
                        statCounts.setStatistic(statistic);
                        systemCount.getStatCounts().add(statCounts);
                    }
                });
            }
            systemReadCounts.add(systemCount);
        });

        result.setSystemReadCounts(systemReadCounts);
        return result;
    }

    /**
     * Appends one ReadCountDTO for this row to the list under its statistic/condition key,
     * creating the list the first time that key is seen. When an equal key already exists, the key
     * built here is dropped, so a group keeps the statistic name, read from the "statistic name"
     * property, of its first row.
     */
    private static void convert(ISystemReadRate readRate, Map<Key, List<ReadCountDTO>> result)
    {
        Key key = new Key(readRate.getStatisticId(), readRate.getConditionId(),
                readRate.getConditionName());
        key.setStatisticName(readRate.getProperties() != null ? readRate.getProperties()
                .get("statistic name") : null);
        if (!result.containsKey(key)) {
            result.put(key, new ArrayList<>());
        }
        List<ReadCountDTO> readCounts = result.get(key);
        ReadCountDTO count = new ReadCountDTO();
        count.setConditionCount(readRate.getReadCount());
        count.setConditionName(readRate.getConditionName());
        // The capture time becomes the end time; the start time is left null below.
        count.setEndTime(new DateDTO(readRate.getCaptureTime(), null));
        // Scales the moving average to a percentage, e.g. 0.85 becomes 85.0; a null average stays
        // null instead of turning into zero.
        count.setMovingAverageReadRate(readRate.getMovingAverageReadRate() != null ? readRate
                .getMovingAverageReadRate().floatValue() * 100 : null);
        count.setReadRate(getReadRate(readRate.getReadCount(), readRate.getValidObjectCount()));
        count.setStartTime(null);
        count.setValidObjectCount(readRate.getValidObjectCount());

        readCounts.add(count);
    }

    /**
     * Percentage of valid objects that were read, e.g. 45 reads of 50 valid objects gives 45 / 50
     * * 100 = 90.0. A missing value or zero valid objects yields 0.0 instead of null or a division
     * by zero.
     */
    private static Float getReadRate(Long readCount, Long validObjectCount)
    {
        if (readCount == null || validObjectCount == null) {
            return 0.0F;
        }
        if (validObjectCount.equals(0L)) {
            return 0.0F;
        }
        // The cast binds to readCount and makes the division floating point; two Longs would
        // divide as integers, so 45 / 50 would give 0.
        return (float) readCount / validObjectCount * 100;
    }

    /**
     * Key for grouping rows by system, where hashCode and equals use only id. A key built from the
     * id alone therefore finds the entry that holds the name and label.
     */
    private static class SystemKey
    {
        private String id;
        private String name;
        private String label;

        SystemKey(String id)
        {
            this.id = id;
        }

        public SystemKey(String id, String name, String label)
        {
            this.id = id;
            this.name = name;
            this.label = label;
        }

        public String getId()
        {
            return id;
        }

        public String getName()
        {
            return name;
        }

        public String getLabel()
        {
            return label;
        }

        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((id == null) ? 0 : id.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            SystemKey other = (SystemKey) obj;
            if (id == null) {
                if (other.id != null) {
                    return false;
                }
            } else if (!id.equals(other.id)) {
                return false;
            }
            return true;
        }

    }

    /**
     * Key for grouping rows within one system by statistic id, condition id and condition name.
     * hashCode and equals cover exactly these three fields and must stay in step for HashMap
     * lookups to work. statisticName is mutable and left out, so rows that differ only in
     * statistic name fall into one group.
     */
    private static class Key
    {
        private String statisticId;
        private String statisticName;
        private String conditionId;
        private String conditionName;

        public Key(String statisticId, String conditionId, String conditionName)
        {
            this.statisticId = statisticId;
            this.conditionId = conditionId;
            this.conditionName = conditionName;
        }

        public String getStatisticId()
        {
            return statisticId;
        }

        public String getConditionId()
        {
            return conditionId;
        }

        public String getConditionName()
        {
            return conditionName;
        }

        public String getStatisticName()
        {
            return statisticName;
        }

        public void setStatisticName(String statisticName)
        {
            this.statisticName = statisticName;
        }

        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((conditionId == null) ? 0 : conditionId.hashCode());
            result = prime * result + ((conditionName == null) ? 0 : conditionName.hashCode());
            result = prime * result + ((statisticId == null) ? 0 : statisticId.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            Key other = (Key) obj;
            if (conditionId == null) {
                if (other.conditionId != null) {
                    return false;
                }
            } else if (!conditionId.equals(other.conditionId)) {
                return false;
            }
            if (conditionName == null) {
                if (other.conditionName != null) {
                    return false;
                }
            } else if (!conditionName.equals(other.conditionName)) {
                return false;
            }
            if (statisticId == null) {
                if (other.statisticId != null) {
                    return false;
                }
            } else if (!statisticId.equals(other.statisticId)) {
                return false;
            }
            return true;
        }
    }
}
