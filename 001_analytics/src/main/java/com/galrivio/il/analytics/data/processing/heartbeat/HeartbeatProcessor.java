/*
 * Applies one heartbeat report to a system's cached state. process resolves the system's cache key
 * and, when the RDT setting is on, moves states between the heartbeat's four severity lists
 * according to the configured RDT error set. It then hands each list to the health events service
 * and updates the health, performance and current status of the realtime shift record. When the
 * belt speed data is complete, it updates the belt speed cache. The reclassification changes the
 * heartbeat's own lists, so it has to finish before those lists are read.
 */
package com.galrivio.il.analytics.data.processing.heartbeat;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.as.models.common.v1.enums.HealthState;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.cache.ISystemBeltSpeed;
import com.galrivio.il.analytics.configuration.IAapProperties;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.ICountDataManager;
import com.galrivio.il.analytics.service.ISystemHealthEventsService;
import com.galrivio.il.commons.cache.CacheKeyUtil;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.objects.HeartbeatData;
import com.galrivio.il.commons.objects.IHeartbeatData;
import com.galrivio.il.commons.objects.ISystemState;
import com.galrivio.il.commons.type.SystemStateType;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

@Component
public class HeartbeatProcessor implements IHeartbeatProcessor {
  private static final Logger LOG = LoggerFactory.getLogger(HeartbeatProcessor.class);
  
  @Autowired
  private ISystemHealthEventsService healthService;
  
  @Autowired
  private ICountDataManager countManager;
  
  @Autowired
  private ISystemBeltSpeed beltSpeedCache;
  
  @Autowired
  private ICacheService cacheService;
  @Autowired
  private IAapProperties aapProperties;
  
  
  @Override
  public void process(IHeartbeatData heartbeatData) throws ResourceNotFoundException {
    Instant start = Instant.now();
    if (LOG.isInfoEnabled()) {
      LOG.info("Starting processing of heartbeat - time stamp {}", heartbeatData.getEventCaptureTime());
    }
    // The system id found from the system name becomes the id of the one system cache key used by
    // the health service, the count data and the belt speed cache.
    String systemId = this.cacheService.getSystemId("1", heartbeatData.getSystemName());
    ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey("1", systemId);
    boolean anyStateToProcess = false;
    
    // This runs before anything reads the severity lists because it moves states between them. It
    // only moves states and never drops them, so the total across the four lists and
    // anyStateToProcess come out the same either way.
    if(aapProperties.isUseRDTHealthStatus()) {
    	processAsPerRDTHealthStatus(heartbeatData);
    }
    
    // The flag is true when at least one of the four lists has an entry. setSystemHealthStatus
    // uses it to tell an empty heartbeat from one that carried only fatal errors.
    if (!(CollectionUtils.isEmpty(heartbeatData.getFatalerrors()) && CollectionUtils.isEmpty(heartbeatData.getError()) &&
        CollectionUtils.isEmpty(heartbeatData.getWarning()) && CollectionUtils.isEmpty(heartbeatData.getInfo()))){
      anyStateToProcess = true;
    }
    // Each severity is reported with the event capture time, or with the current time when the
    // heartbeat has none. The four calls share the key and system name and differ only in list and
    // state type.
    healthService.process(cacheKey, heartbeatData.getSystemName(), heartbeatData.getFatalerrors(),SystemStateType.FATALERROR, heartbeatData.getEventCaptureTime() == null ? Instant.now() : heartbeatData.getEventCaptureTime().toInstant());
    healthService.process(cacheKey, heartbeatData.getSystemName(), heartbeatData.getError(),		SystemStateType.ERROR, 		   heartbeatData.getEventCaptureTime() == null ? Instant.now() : heartbeatData.getEventCaptureTime().toInstant());
    healthService.process(cacheKey, heartbeatData.getSystemName(), heartbeatData.getWarning(), 	SystemStateType.WARNING,       heartbeatData.getEventCaptureTime() == null ? Instant.now() : heartbeatData.getEventCaptureTime().toInstant());
    healthService.process(cacheKey, heartbeatData.getSystemName(), heartbeatData.getInfo(),        SystemStateType.INFORMATION,   heartbeatData.getEventCaptureTime() == null ? Instant.now() : heartbeatData.getEventCaptureTime().toInstant());
    setSystemHealthStatus(cacheKey, heartbeatData, anyStateToProcess);
    // Belt speed is updated only when value, unit and capture time are all present; otherwise no
    // belt speed call is made.
    if (!ObjectUtils.isEmpty(heartbeatData.getBeltSpeed()) && !StringUtils.isEmpty(heartbeatData.getBeltSpeedUnit()) && heartbeatData.getEventCaptureTime() != null){
      beltSpeedCache.updateBeltSpeed(cacheKey, heartbeatData.getBeltSpeed(), heartbeatData.getBeltSpeedUnit());
    }
    if (LOG.isInfoEnabled()) {
      LOG.info("Totally, it took {} ms to process heartbeat data {} ", Duration.between(start, Instant.now()).toMillis(), heartbeatData.getEventCaptureTime());
    }  
  }

  private void setSystemHealthStatus(ICacheKey cacheKey, IHeartbeatData heartbeatData, boolean anyStateToProcess) {
    // The record is looked up for the current moment, not the heartbeat's capture time. When no
    // record exists, none of the statuses are changed.
    ICountData systemCountData = this.countManager.getRealtimeShiftData(cacheKey, Instant.now());
    if (systemCountData != null){
      
      // Errors take priority over warnings, and fatal errors alone never set ERROR. The OK branch
      // is skipped only when there are no errors, warnings or info but the heartbeat is not empty
      // (so fatal errors only) and the stored status is DISCONNECTED. Example: one fatal error
      // while the record is DISCONNECTED keeps DISCONNECTED, but the same heartbeat while the
      // record is WARNING sets OK.
      if (!CollectionUtils.isEmpty(heartbeatData.getError())) {
        systemCountData.setSystemHealthStatus(HealthState.ERROR);
      }else if (!CollectionUtils.isEmpty(heartbeatData.getWarning())){
        systemCountData.setSystemHealthStatus(HealthState.WARNING);
      }else if (!anyStateToProcess || !CollectionUtils.isEmpty(heartbeatData.getInfo())
          || !(HealthState.DISCONNECTED).equals(systemCountData.getSystemHealthStatus())) {
        systemCountData.setSystemHealthStatus(HealthState.OK);
      }
      
      HealthState currSysHealthStatus = systemCountData.getSystemHealthStatus();
      HealthState performanceStatus = systemCountData.getSystemPerformanceStatus();
      // A health status of ERROR, WARNING or OK lifts a null, DISCONNECTED or UNKNOWNNOTCONNECTED
      // performance status to OK, and other performance values are kept. The current status then
      // copies the health status, including a DISCONNECTED that was kept above.
      if(currSysHealthStatus != null && (currSysHealthStatus.equals(HealthState.ERROR) || currSysHealthStatus.equals(HealthState.WARNING) || currSysHealthStatus.equals(HealthState.OK))
    		  && (performanceStatus == null || performanceStatus.equals(HealthState.DISCONNECTED) || performanceStatus.equals(HealthState.UNKNOWNNOTCONNECTED))) {
    	  systemCountData.setSystemPerformanceStatus(HealthState.OK);
      }
      systemCountData.setSystemCurrentStatus(currSysHealthStatus);
    }
    
    
  }
  /**
   * This method will reprioritize the system states as per the RDT health status.
   * @param heartbeatData
   */
  protected void processAsPerRDTHealthStatus(IHeartbeatData heartbeatData) {
	  if(heartbeatData==null) {
		  return;
	  }
	  // The error list is walked first, so states moved into it by later passes are not walked
	  // again. The states the earlier passes add to the info list are all non-RDT, so the final
	  // info pass leaves them where they are.
	  if (!CollectionUtils.isEmpty(heartbeatData.getError())) {
		  reprioritizeStateAsPerRDTHealthFor(heartbeatData, SystemStateType.ERROR);
	  }
	  if (!CollectionUtils.isEmpty(heartbeatData.getWarning())) {
		  reprioritizeStateAsPerRDTHealthFor(heartbeatData, SystemStateType.WARNING);
	  }
	  if (!CollectionUtils.isEmpty(heartbeatData.getFatalerrors())) {
		  reprioritizeStateAsPerRDTHealthFor(heartbeatData, SystemStateType.FATALERROR);
	  }
	  if (!CollectionUtils.isEmpty(heartbeatData.getInfo())) {
		  reprioritizeStateAsPerRDTHealthFor(heartbeatData, SystemStateType.INFORMATION);
	  }
  }
  /**
   * This method will move the RDT states to ERROR state and the remaining states (except error id 9990) to INFORMATION state
   * @param heartbeatData
   * @param type
   */
  protected void reprioritizeStateAsPerRDTHealthFor(IHeartbeatData heartbeatData,SystemStateType type) {
	  Iterator<ISystemState> itr = null;
      // Only the iterator of the list matching type is taken. A null or empty list, or any other
      // type, leaves itr null and the method returns.
      switch (type) {
		case ERROR:
		   if (!CollectionUtils.isEmpty(heartbeatData.getError())) {
			 itr = heartbeatData.getError() == null?null:heartbeatData.getError().iterator();
		   }
		  break;
		case WARNING:
		   if (!CollectionUtils.isEmpty(heartbeatData.getWarning())) {
			  itr = heartbeatData.getWarning() == null?null:heartbeatData.getWarning().iterator();
		   }
		   break;
		case INFORMATION:
			if (!CollectionUtils.isEmpty(heartbeatData.getInfo())) {
			   itr = heartbeatData.getInfo() == null?null:heartbeatData.getInfo().iterator();
			}
			 break;
		case FATALERROR:
			if (!CollectionUtils.isEmpty(heartbeatData.getFatalerrors())) {
			   itr = heartbeatData.getFatalerrors() == null?null:heartbeatData.getFatalerrors().iterator();
			}
			 break;
		default:
			 break;
	 }
	 if (itr==null) {
		 return;
	 }   
	 while(itr.hasNext()) {
		 ISystemState state = itr.next(); 
		 // A null state or a state with a null error id is never moved. Ids are upper-cased before
		 // the RDT set lookup, so only upper-case entries in the set can match, while 9990 is
		 // compared ignoring case.
		 if (state !=null && state.getErrorId() != null) {
			 if(aapProperties.getRdtErrorSet().contains(state.getErrorId().toUpperCase())) {
				 if (!SystemStateType.ERROR.equals(type)) {
					 // An empty target list is replaced with a new list through the concrete
					 // HeartbeatData class, so this path needs the heartbeat to be that class for
					 // the cast to succeed.
					 if (CollectionUtils.isEmpty(heartbeatData.getError())) {
						 HeartbeatData heartBeatDataObj = (HeartbeatData) heartbeatData;
						 heartBeatDataObj.setError(new ArrayList<>());
					 }
					 // The state is added to the target list before itr.remove takes it out of the
					 // source list, so each moved state ends up in exactly one list. The source
					 // list must support Iterator.remove.
					 heartbeatData.getError().add(state);
					 itr.remove();
				 }
			 }else if (!SystemStateType.INFORMATION.equals(type) && !"9990".equalsIgnoreCase(state.getErrorId())) {
				 if (CollectionUtils.isEmpty(heartbeatData.getInfo())) {
					 HeartbeatData heartBeatDataObj = (HeartbeatData) heartbeatData;
					 heartBeatDataObj.setInfo(new ArrayList<>());
				 }
				 heartbeatData.getInfo().add(state);
				itr.remove();
			}     
		 }
	}
  }
	 
}
