package com.galrivio.il.analytics.statistics.convertor;

import com.jcabi.aspects.Loggable;
import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.as.models.common.v1.DateDTO;
import com.galrivio.as.models.common.v1.StatLevelDTO;
import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.as.models.common.v1.enums.StatLevelEnum;
import com.galrivio.as.models.enterprise.v1.ConditionDTO;
import com.galrivio.as.models.enterprise.v1.StatisticDTO;
import com.galrivio.il.analytics.util.Constants;
import com.galrivio.il.commons.dao.entity.config.ISystemStatisticConfig;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Converts statistic configuration objects to DTO objects. Date conversion is delegated to
 * {@link IConvertorUtility}.
 */
@Component
public class StatisticsConvertor implements IStatisticsConvertor {

  /**
   * Set only through setUtility; until then it is null, and converting any statistic that has a
   * date would throw a NullPointerException.
   */
  IConvertorUtility utility;

  /**
   * Convert statistic configuration object to dto.
   * 
   * @param statistic statistic configuration object.
   * @param timeFormatEnum used to convert time.
   * @return dto object for statistic, or null if statistic is null.
   */
  @Override
  @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
  public StatisticDTO convert(ISystemStatisticConfig statistic, TimeFormatEnum timeFormatEnum) {
    // A null statistic gives null, not an empty DTO.
    if (statistic == null) {
      return null;
    }
    StatisticDTO result = new StatisticDTO();

    // convert time to DTO format time
    if (statistic.getDateAdded() != null) {
      DateDTO dateAdded =
          utility.createDateDTO(statistic.getDateAdded(), true, false, timeFormatEnum);
      result.setDateAdded(dateAdded);
    }

    // convert time to DTO format time
    if (statistic.getLastModified() != null) {
      DateDTO dateModified =
          utility.createDateDTO(statistic.getLastModified(), true, false, timeFormatEnum);
      result.setLastModified(dateModified);
    }

    // A condition is built if either a name or an id is present, so its id, level or name may each
    // still be null.
    if (statistic.getConditionName() != null || statistic.getConditionId() != null) {
      ConditionDTO condition = new ConditionDTO();
      condition.setConditionId(
          statistic.getConditionId() != null ? statistic.getConditionId().toString() : null);
      condition.setLevel(
          statistic.getConditionLevel() != null ? statistic.getConditionLevel().name() : null);
      condition.setName(statistic.getConditionName());
      result.setCondition(condition);

      // map statistic level from statistic condition
      if (null != condition.getLevel()) {
        StatLevelDTO statLevel = createStatLevel(condition);
        result.setStatLevel(statLevel);
      }

    }

    // A missing id leaves the DTO id unset, while name and threshold are always copied, even when
    // null.
    if (statistic.getStatisticId() != null) {
      result.setStatisticId(statistic.getStatisticId().toString());
    }
    result.setName(statistic.getName());
    result.setThreshold(statistic.getThreshold());
    return result;
  }

  /**
   * Creates a StatLevel object and fills level and label fields based on the
   * EvaluationConditionLevel of the condition.
   * 
   * @param condition condition object which needs to be mapped.
   * @return statistic level.
   */
  final StatLevelDTO createStatLevel(ConditionDTO condition) {

    StatLevelDTO statLevel = new StatLevelDTO();
    // Matches on the enum constant's name as text, and every other level, including unknown
    // strings, maps to NONE.
    if (condition.getLevel().equals(EvaluationConditionLevel.BLC.name())) {
      statLevel.setLevel(StatLevelEnum.MATCHCODE);
      statLevel.setLabel(Constants.STAT_LEVEL_MATCH_CODE);
    } else {
      statLevel.setLevel(StatLevelEnum.NONE);
      statLevel.setLabel(Constants.STAT_LEVEL_NONE);
    }
    return statLevel;
  }

  /**
   * Setter injection; convert needs this bean to be set before it handles dated statistics.
   */
  @Autowired
  public void setUtility(IConvertorUtility utility) {
    this.utility = utility;
  }
}
