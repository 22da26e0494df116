/*
 * Runs every registered pre-processor and then every processor on one object. The work for each
 * object is done while holding the lock the data manager returns for the object's key.
 * processObject rejects keys without an id, and startProcess takes the lock. postProcess runs in a
 * finally block still inside the lock, so the interval bookkeeping happens whether processing
 * succeeds or fails.
 */
package com.galrivio.il.analytics.data.processing.object;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.batch.IIntervalScheduler;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.data.processing.IDataManager;
import com.galrivio.il.analytics.data.processing.object.exception.ObjectProcessException;
import com.galrivio.il.analytics.model.CustomObjectData;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.cache.KeyType;

import java.time.Duration;
import java.time.Instant;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/*
 * Runs the pre-processors and processors on an object while holding the data processor lock of its key
 */
@Component
public class ObjectProcessorManager implements IObjectProcessorManager{
  private static final Logger LOG = LoggerFactory.getLogger(ObjectProcessorManager.class);

  @Autowired
  private ICacheService cacheService;

  @Autowired
  private IDataManager dataManager;
  
  @Autowired
  private List<IObjectPreProcessor> objectPreProcessors;

  /**
   * This list is filled through setObjectProcessors. When it is null or empty, process throws for
   * every object.
   */
  private List<IObjectProcessor> objectProcessors;

  @Autowired
  private IIntervalScheduler intervalScheduler;


  @Override
  public void processObject(ICacheKey key, CustomObjectData obj) throws BaseException{
    // A key with an empty id fails here, before any lock is taken or any processor runs.
    if (StringUtils.isEmpty(key.getId())){
      if (LOG.isErrorEnabled()){
        LOG.error("Could not retrieve the id type {} for name {} in facility {}", key.getType(), obj.getDevicename(), "1");
      }
      throw new ObjectProcessException("Could not retrieve systemId for system "+obj.getDevicename()+(" in facility 1"));
    }
    startProcess(key, obj);
  }

  private void startProcess(ICacheKey key, CustomObjectData obj) throws BaseException{
    // Objects whose keys map to the same lock object are processed one at a time. A null lock
    // fails the call before any pre-processor runs and before postProcess.
    Object lock = dataManager.getDataProcessorLock(key);
    if (lock == null){
      if (LOG.isErrorEnabled()){
        LOG.error("Unable to retrieve the lock for the system {} in the facility {}", obj.getDevicename(), "1");
      }
      throw new ObjectProcessException("Unable to retrieve the lock for the system "+obj.getDevicename()+(" in the facility {}"+"1"));
    }

    LOG.debug("Attempting to synchronize on the lock to process the object");

    synchronized(lock){
      try{
        Instant d1 = Instant.now();
        preProcess(key, obj);
        if (LOG.isDebugEnabled()){
          Duration d2 = Duration.between(d1, Instant.now());
          LOG.debug("it took {} milliseconds to pre process the object", d2.toMillis());
          // d1 is reset only when debug logging is on, because only the debug timing lines read
          // it.
          d1 = Instant.now();
        }
        process(key, obj);
        if (LOG.isDebugEnabled()){
          Duration d2 = Duration.between(d1, Instant.now());
          LOG.debug("it took {} milliseconds to process the object", d2.toMillis());
        }

      }catch(Exception e){
        // The exception goes up unchanged, and the finally block runs postProcess before it leaves
        // the lock.
        throw e;
      }finally{
        postProcess(key, obj);
      }	
    }
  }

  /*
   * Update the last interval processing time for system keys
   */
  private void postProcess(ICacheKey key, CustomObjectData obj){
    //Fetch the interval of the object's scan time
    Instant objScanTime = obj.getTimestamp().toInstant();
    // The interval is looked up from the object's timestamp for every key, so the object must
    // carry a timestamp. Only a SYSTEM key records the interval as processed.
    IInterval interval = intervalScheduler.getInterval(objScanTime);
    if (KeyType.SYSTEM.equals(key.getType())){
      intervalScheduler.updateIntervalLastProcessingTime(interval);   
    }
  }

  private void preProcess(ICacheKey key, CustomObjectData obj) throws ObjectProcessException{
    // Pre-processors may be absent and run in list order. The first ObjectProcessException stops
    // the loop and skips process, though postProcess still runs.
    if (objectPreProcessors !=null && !objectPreProcessors.isEmpty()){
      for (IObjectPreProcessor preProcessor: objectPreProcessors){
        try{
          preProcessor.processObject(key, obj);
        }catch(ObjectProcessException ope){
          throw ope;
        }
      }
    }
  }

  private void process(ICacheKey key, CustomObjectData obj) throws BaseException {
    // At least one processor is required, unlike pre-processors. The first exception from a
    // processor skips the processors after it.
    if (objectProcessors !=null && !objectProcessors.isEmpty()){
      for (IObjectProcessor objectProcessor: objectProcessors){
        objectProcessor.processObject(key, obj);
      }
    }else{
      LOG.error("No object processors defined");
      throw new ObjectProcessException("No object processors defined");
    }
  }

  
  
  public ICacheService getCacheService() {
	return cacheService;
}

@Autowired
  public void setObjectPreProcessors(List<IObjectPreProcessor> objectPreProcessors) {
    this.objectPreProcessors = objectPreProcessors;
  }
  @Autowired
  public void setObjectProcessors(List<IObjectProcessor> objectProcessors) {
    this.objectProcessors = objectProcessors;
  }
}
