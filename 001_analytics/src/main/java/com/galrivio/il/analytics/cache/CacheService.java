/*
 * Keeps an in-memory cache of analytics configuration fetched over REST from the services
 * application: system configurations, system groups, device-to-group assignments, configured
 * condition names, license info and one RDT property. Full reloads fetch a list through the retry
 * template, process each entry on a small fixed thread pool and wait on a latch until every entry
 * is handled. Single-entry refreshes fetch by id and report any failure as
 * ResourceNotFoundException. Each entry update stops data processing for its key, swaps the
 * configuration under the data manager's aggregation lock and restarts processing, then refreshes
 * shifts and notifies every IConfigCache. All lookup maps are static and shared by every instance,
 * and several getters return live sets from them.
 */
package com.galrivio.il.analytics.cache;

import com.jcabi.aspects.Loggable;
import com.galrivio.ap.fileutils.APFileUtils;
import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.ap.globalformat.core.APDateTimeUtil;
import com.galrivio.il.analytics.configuration.IAapProperties;
import com.galrivio.il.analytics.data.processing.IDataManager;
import com.galrivio.il.analytics.model.AAPBaseConfigurationDTO;
import com.galrivio.il.analytics.model.AAPConditionDTO;
import com.galrivio.il.analytics.model.AAPDeviceDTO;
import com.galrivio.il.analytics.model.AAPDeviceGroupDTO;
import com.galrivio.il.analytics.model.AAPSystemConfigDTO;
import com.galrivio.il.analytics.model.AAPSystemGroupDTO;
import com.galrivio.il.analytics.service.IFacilityConfigService;
import com.galrivio.il.analytics.service.IShiftManagementService;
import com.galrivio.il.analytics.util.DBHealthGate;
import com.galrivio.il.commons.cache.CacheKey;
import com.galrivio.il.commons.cache.CacheKeyUtil;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.cache.KeyType;
import com.galrivio.il.commons.model.global.config.FacilityConfigDTO;
import com.galrivio.il.commons.model.global.config.RDTPropertyRequestDTO;
import com.galrivio.il.commons.service.IPropertiesService;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.retry.RetryCallback;
import org.springframework.retry.RetryContext;
import org.springframework.retry.RetryOperations;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;
import org.springframework.web.client.RestOperations;

@Service
@Order(Ordered.HIGHEST_PRECEDENCE)
public class CacheService implements ICacheService {

    /**
     * Both paths are appended to the services URL from IAapProperties. The single-entry refreshes
     * add "/" and the id, and the facility segment is fixed in the path itself.
     */
    private static final String AAP_SYSTEM_CONFIG_DTO_URL = "/fa/api/v1/config/facility/1/system/aap";
    private static final String AAP_SYSTEM_GROUP_DTO_URL = "/fa/api/v1/config/facility/1/system-group/aap";
    static final Logger LOG = LoggerFactory.getLogger(CacheService.class);
    /**
     * Keyed by facility id, system id and device number. Each value maps a device group id to that
     * group's configuration string. Filled by processSystem and rebuilt by updateDeviceGroupCache,
     * and the inner maps are plain HashMaps.
     */
    static final Map<DeviceNumberKey, Map<String, String>> DEVICE_NUMBER_TO_DEVICE_GROUP_CONFIG_MAP =
        new ConcurrentHashMap<>();

    /**
     * Holds the condition names configured for a system or group key. An empty set is created on
     * the first load of a key, and it is cleared and refilled by each load that carries
     * conditions.
     */
    private static final Map<ICacheKey, Set<String>> CONFIGURED_CONDITIONS = new ConcurrentHashMap<>();
    /**
     * Maps facility id, system id and device number to the device id. Entries are only ever added,
     * by processAssignedDevices, and no reload in this class clears the map.
     */
    private static final Map<DeviceNumberKey, String> DEVIVCE_NUMVER_TO_ID_MAP = new ConcurrentHashMap<>();
    /**
     * Central store of system and group DTOs by cache key. The key's type decides which DTO
     * subclass is stored, and the getters cast to it.
     */
    private static final Map<ICacheKey, AAPBaseConfigurationDTO> CACHED_CONFIGURATIONS = new ConcurrentHashMap<>();

    /**
     * Indexes cached keys by KeyType, so all systems or all groups can be found without scanning
     * CACHED_CONFIGURATIONS. The static block gives each KeyType its own synchronized set, so get
     * never returns null for an enum value.
     */
    static final Map<KeyType, Set<ICacheKey>> CONFIGURATION_TYPES = new EnumMap<>(KeyType.class);
    /**
     * The key is a system cache key built from the facility id and the system name in the id slot.
     * The value is the system id, which getSystemId returns.
     */
    private static final Map<ICacheKey, String> SYSTEM_NAME_TO_ID_MAP = new ConcurrentHashMap<>();

    /**
     * Maps a device group id to a comma-separated list of device names. The StringBuffers are
     * appended to from the loader pool threads.
     */
    static final Map<String, StringBuffer> DEVICE_GROUP_TO_DEVICE_NAMES = new ConcurrentHashMap<>();

    /**
     * Maps a system key to the raw group ids (strings, not keys) of the groups that list that
     * system. GROUP_ID_TO_SYSTEM_MAP is the reverse, keyed by group key. manageSystemToGroupCache
     * and clearSystemToGroupCache keep the two maps in step.
     */
    private static final Map<ICacheKey, Set<String>> SYSTEM_ID_TO_GROUP_MAP = new ConcurrentHashMap<>();
    private static final Map<ICacheKey, Set<ICacheKey>> GROUP_ID_TO_SYSTEM_MAP = new ConcurrentHashMap<>();

    static {
        for (KeyType keyType : KeyType.values()) {
            CONFIGURATION_TYPES.put(keyType, Collections.synchronizedSet(new HashSet<>()));
        }
    }

    /**
     * Static flag, changed only through setCacheLoading and read by isCacheLoading. Nothing in
     * this class sets it.
     */
    private static boolean isCacheLoading = false;

    /**
     * Retry policy for the list and license fetches, taken from the bean named restRetry.
     */
    @Autowired
    @Qualifier("restRetry")
    private RetryOperations retry;

    @Autowired
    private RestOperations rest;

    @Autowired
    private IFacilityConfigService facilityService;

    @Autowired
    private IAapProperties config;

    @Autowired
    private IShiftManagementService shiftService;

    /**
     * Both are injected as lazy-resolution proxies, so the target beans are looked up on first use
     * rather than at construction.
     */
    @Autowired
    @Lazy
    private List<IConfigCache> configCaches;

    @Autowired
    @Lazy
    private IDataManager dataManager;

    @Autowired
    IPropertiesService service;

    @Autowired
    IAapProperties aapProperties;

    @Autowired
    DBHealthGate dbHealthGate;

    /**
     * Stays null until the first successful license fetch. After that, retrieveLicenseInfo
     * replaces it whole under LOCK.
     */
    private JSONObject license;
    private final static Object LOCK = new Object();
    
    /**
     * Overwrites the moving average length on every group that is loaded. The value is 5 when the
     * property is absent.
     */
    @Value("${group.movingAverageLength:5}")
    private Integer movingAverageLength;

    /**
     * Runs the facility, system, group and license loads in this order on the calling thread. The
     * system and group loads block until every entry has been handled.
     */
    void init() {
        updateFacilityCache();
        updateSystemCache();
        updateSystemGroupCache();
        retrieveLicenseInfo();
    }

    @Override
    public JSONObject getLicense() {
        return this.license;
    }

    @Override
    public void retrieveLicenseInfo() {
        final String url = this.config.getServicesUrl() + "/config/license/info";

        try {
            // The template reruns the GET according to the restRetry policy. A Throwable that
            // remains after the last attempt lands in the catch below.
            final String response = this.retry.execute(new RetryCallback<String, Throwable>() {
                @Override
                public String doWithRetry(RetryContext context) throws Throwable {
                	return CacheService.this.rest.getForObject(url, String.class);
                }
            });

            // A null or empty body leaves the previous license in place. Any failure, including
            // exhausted retries, is only logged, so callers never see an exception.
            if (!StringUtils.isEmpty(response)) {
                synchronized (LOCK) {
                    this.license = new JSONObject(response);
                }
            } else {
                if(LOG.isErrorEnabled()) {
                   LOG.error("No Response for Get License Info {}", url);
                }
            }

        } catch (final Throwable e) {
            if(LOG.isErrorEnabled()) {
               LOG.error("Failed to retrieve License Info from Service Application at " + url);
            }
        }

    }

    @Override
    public void updateSystemCache() {
        // Stays null when all retries fail, which sends control to the else branch below.
        AAPSystemConfigDTO[] aapSystemConfigDTOList = null;

        try {
        	aapSystemConfigDTOList = retry.execute(new RetryCallback<AAPSystemConfigDTO[], Exception>() {
                @Override
                public AAPSystemConfigDTO[] doWithRetry(RetryContext context) throws Exception {
                	if(LOG.isInfoEnabled()) {
                		LOG.info("************ Fetching aap system config dto from {}",
                                config.getServicesUrl()+ AAP_SYSTEM_CONFIG_DTO_URL );
                	}

                    return rest.getForObject(
                            config.getServicesUrl() + AAP_SYSTEM_CONFIG_DTO_URL,
                            AAPSystemConfigDTO[].class);
                }
            });
        } catch (Exception e) {
            if(LOG.isErrorEnabled()) {
               LOG.error("Failed to retrieve list of configured systems from Services application");
            }
            if(LOG.isWarnEnabled()) {
               LOG.warn(e.getMessage(), e);
            }
        }
        // A non-empty list is processed entry by entry, and systems missing from it stay cached. A
        // failed or empty fetch drops every cached system configuration and empties the SYSTEM
        // index. It leaves SYSTEM_NAME_TO_ID_MAP, the device maps and data processing untouched.
        if (!ObjectUtils.isEmpty(aapSystemConfigDTOList)) {
            updateAAPSystemConfigMapCache(Arrays.asList(aapSystemConfigDTOList));

        }else if (!ObjectUtils
                .isEmpty(CONFIGURATION_TYPES.get(KeyType.SYSTEM))){
                    CONFIGURATION_TYPES
                            .get(KeyType.SYSTEM)
                            .forEach(
                                    CACHED_CONFIGURATIONS::remove);
                    CONFIGURATION_TYPES.get(KeyType.SYSTEM).clear();
           }

    }

    /**
     * Spring Retry reruns this up to 3 times, 1 second apart, when ResourceNotFoundException is
     * thrown. Both single-entry paths throw that for any failure, and keys of any other type are
     * ignored.
     */
    @Override
    @Retryable(value = ResourceNotFoundException.class, maxAttempts = 3, backoff = @Backoff(delay = 1000))
    public void updateCache(final ICacheKey cacheKey) throws ResourceNotFoundException {
        if (KeyType.SYSTEM.equals(cacheKey.getType())) {
            updateSystemCache(cacheKey.getId());
        } else if (KeyType.GROUP.equals(cacheKey.getType())) {
            updateSystemGroupCache(cacheKey.getId());
        }

    }

    private void updateSystemGroupCache(final String systemGroupId) throws ResourceNotFoundException {
        // A single fetch without the retry template. The URI constructor also rejects an id
        // containing characters illegal in a URI. Every exception, including one from processing,
        // becomes ResourceNotFoundException, so the retry on updateCache applies.
        try {
            AAPSystemGroupDTO aapSystemGroup = rest.getForObject(
                    new URI(config.getServicesUrl() + AAP_SYSTEM_GROUP_DTO_URL + "/" + systemGroupId),
                    AAPSystemGroupDTO.class);
            processSystemGroup(aapSystemGroup, null);
        } catch (Exception e) {
            if(LOG.isErrorEnabled()) {
                LOG.error("Failed to retrieve system group {} from Services application", systemGroupId);
                LOG.debug(e.getMessage(), e);
            }

            throw new ResourceNotFoundException("Failed to retrieve system group " + systemGroupId
                    + " from Services application");
        }
    }

    @Override
    public void updateSystemGroupCache() {
        AAPSystemGroupDTO[] systemGroupsList = null;
        try {
            systemGroupsList = retry.execute(new RetryCallback<AAPSystemGroupDTO[], Exception>() {
                @Override
                public AAPSystemGroupDTO[] doWithRetry(RetryContext context) throws Exception {
                    if(LOG.isDebugEnabled()) {
                       LOG.debug("fetching aap system config dto from {}", config.getServicesUrl() + AAP_SYSTEM_GROUP_DTO_URL);
                    }

                    return rest.getForObject(config.getServicesUrl() + AAP_SYSTEM_GROUP_DTO_URL,
                            AAPSystemGroupDTO[].class);
                }
            });
        } catch (Exception e) {
            if(LOG.isErrorEnabled()) {
               LOG.error("Failed to retrieve list of configured systems from Services application");
            }
            if(LOG.isWarnEnabled()) {
               LOG.warn(e.getMessage(), e);
            }
        }

        // Same fallback as for systems: a failed or empty fetch removes every cached group from
        // CACHED_CONFIGURATIONS and the GROUP index. The system-to-group link maps are left as
        // they are.
        if (!ObjectUtils.isEmpty(systemGroupsList)) {
            updateSystemGroupCache(Arrays.asList(systemGroupsList));
        }else if (!ObjectUtils.isEmpty(CONFIGURATION_TYPES.get(KeyType.GROUP))){
            CONFIGURATION_TYPES.get(KeyType.GROUP)
            .forEach(CACHED_CONFIGURATIONS::remove);
            CONFIGURATION_TYPES.get(KeyType.GROUP).clear();
        }

    }

    private void updateSystemGroupCache(List<AAPSystemGroupDTO> systemGroupDTOList) {

        // A full group reload first unlinks and drops every cached group configuration, so groups
        // absent from the new list disappear from CACHED_CONFIGURATIONS, and systems no longer in a
        // group from its set. Unlinking reads the cached group, so it runs before the removal.
        if (!ObjectUtils.isEmpty(CONFIGURATION_TYPES.get(KeyType.GROUP))) {
            CONFIGURATION_TYPES.get(KeyType.GROUP).forEach(groupKey -> {
                clearSystemToGroupCache(groupKey);
                CACHED_CONFIGURATIONS.remove(groupKey);
            });
            CONFIGURATION_TYPES.get(KeyType.GROUP).clear();
        }

        // Because this return comes after the clear above, an empty list leaves no group cached at
        // all.
        if (ObjectUtils.isEmpty(systemGroupDTOList)) {
            return;
        }

        // One count per group. processSystemGroup counts down on success, and the worker counts
        // down on every failure path, so await returns once every group has been handled either
        // way.
        final CountDownLatch latch =new CountDownLatch(systemGroupDTOList.size());
        
        // At most 4 workers: 7 groups give 4 threads, and 3 groups give 3. The empty case cannot
        // reach this line because of the return above.
        int threadPoolSize =  systemGroupDTOList.size() > 4 ? 4 : systemGroupDTOList.isEmpty() ? 1 : systemGroupDTOList.size();
        ExecutorService threadPool = Executors.newFixedThreadPool(threadPoolSize);

        for(AAPSystemGroupDTO systemGroupDTO : systemGroupDTOList) {

            // The gate is consulted before each group is queued, and again inside the worker
            // before every attempt.
            dbHealthGate.awaitIfDown();

           threadPool.execute(()-> {
            int attempt = 1;
            // Each group is tried up to 3 times, and only when the health gate classifies the
            // failure as a database outage. Any other failure is logged and counted down once,
            // without a retry, and so is a group whose third attempt failed too.
            while (attempt <= 3) { // simple retry-on-DB-down
              try {              
                dbHealthGate.awaitIfDown();
                processSystemGroup(systemGroupDTO, latch);             
                return;
              } catch (Throwable t) {
                // handleExceptionIfDbOutage decides whether the failure counts as a database
                // outage. Only then does the loop make another attempt.
                if (dbHealthGate.handleExceptionIfDbOutage(t)) {
                  LOG.error("Group {} initilization failed due to DB/MySql issues, will retry. Reason: {}", systemGroupDTO.getSystemGroupId(), t.getMessage());
                  attempt++;
                  continue;
                }
                LOG.error("Failed to initialize the Group {} in the facility {}", systemGroupDTO.getSystemGroupId(), systemGroupDTO.getFacilityId(), t);
                if (latch != null) {
                 latch.countDown();
               }
                return;
              }
            }
            // Reached only after three outage failures in a row: attempts 1, 2 and 3 failed and
            // attempt became 4. The group is counted down without having been cached.
            latch.countDown();
           });
           
          }

           // An interrupt is logged and the pool is shut down anyway, so this method can return
           // before every group is done.
           try {
              latch.await();
            } catch (InterruptedException e) {
              LOG.error(e.getMessage(),e);
            }

            // shutdown lets queued and running tasks finish but accepts no new ones. Each reload
            // creates and discards its own pool.
            threadPool.shutdown();
           
    }   



    /**
     * Stops data processing for the group, swaps its configuration while holding the data
     * aggregation lock, then restarts processing, so aggregation never sees a half-updated group.
     * Processing is restarted also when the swap fails. When a latch is passed it is counted down
     * once here after the update; the single-group refresh passes null.
     */
    private void processSystemGroup(AAPSystemGroupDTO systemGroup, CountDownLatch latch) {
        // The stop and start calls and the aggregation lock all use this one key, built from the
        // DTO's facility id and group id.
        ICacheKey key = CacheKeyUtil.createGroupCacheKey(systemGroup.getFacilityId(), systemGroup.getSystemGroupId());
        
        // Processing is stopped before the lock is taken. If the update throws, the finally
        // restarts processing and the exception propagates to the caller, skipping the count-down
        // below.
        dataManager.stopDataProcessing(key);
        try {
  		Object aggregationLock = dataManager.getDataAggregationLock(key);
  		synchronized (aggregationLock) {
  			processSystemGroup(key, systemGroup);
  		}
        } finally {
  		dataManager.startDataProcessing(key);
        }

        if(LOG.isInfoEnabled()) {
            LOG.info("Group {} for facility {} initialized",
                key.getId(),
                key.getFacilityId()
                );
        }

        if (latch != null) {
            latch.countDown();
        }
    }

    /**
     * Runs with data processing for the key stopped and its aggregation lock held. The
     * system-to-group links are rebuilt (only unlinked, for a group without systems) before the new
     * group is put into CACHED_CONFIGURATIONS.
     * Unlinking reads the previously cached group to find which systems to unlink, so putting the
     * new group first would leave the old member systems pointing at this group.
     */
    private void processSystemGroup(final ICacheKey key, final AAPSystemGroupDTO systemGroup) {
        if (!ObjectUtils.isEmpty(systemGroup.getSystems())) {
            manageSystemToGroupCache(key,systemGroup);
        } else {
            clearSystemToGroupCache(key);
        }
        // The configured value replaces whatever length the services application sent with the
        // group.
        systemGroup.setMovingAverageLength(movingAverageLength);
        CACHED_CONFIGURATIONS.put(key, systemGroup);
        CONFIGURATION_TYPES.get(key.getType()).add(key);

        // Guarantees the key has a condition set before processAssignedConditions reads it,
        // because that method calls clear on the set without a null check.
        if (!CONFIGURED_CONDITIONS.containsKey(key) || CONFIGURED_CONDITIONS.get(key) == null) {
            CONFIGURED_CONDITIONS.put(key, new HashSet<String>());
        }

        // The key's set is cleared and refilled with the names from every condition map of the
        // group.
        if (!ObjectUtils.isEmpty(systemGroup.getConditions())) {
            processAssignedConditions(key, systemGroup.getConditions().values());
        }

        // A ResourceNotFoundException from shift management is logged and the update continues.
        // Any other exception propagates to the caller's retry loop.
        try {
            shiftService.refreshCurrentDayShiftsForConfigurations(key, APDateTimeUtil.getCurrentDate().toInstant(), true);
        } catch (ResourceNotFoundException e1) {
            LOG.error(e1.getMessage());
            LOG.trace(e1.getMessage(), e1);
        }

        try {
            // Short delay before notifying the config caches
            Thread.sleep(50);
        } catch (InterruptedException e) {
            LOG.trace(e.getMessage(), e);
        }
 
        if (configCaches != null && !configCaches.isEmpty()) {
            // Config caches are notified concurrently on the common fork-join pool, after the DTO
            // is already visible in CACHED_CONFIGURATIONS. forEach returns only after every cache
            // has run.
            configCaches.parallelStream().forEach(configCache -> configCache.updateConfig(key, systemGroup));
        }
    }

    /**
     * If the group was seen before, clearSystemToGroupCache empties its system set and unlinks the
     * old members, which it reads from the still-cached old DTO. Each listed system is then linked
     * both ways. Example: a group moving from systems A,B to B,C ends with {B,C}; A no longer
     * lists the group, while B and C do.
     */
    private void manageSystemToGroupCache(ICacheKey groupCachekey, AAPSystemGroupDTO systemGroup) {

        if (!GROUP_ID_TO_SYSTEM_MAP.containsKey(groupCachekey)) {
            GROUP_ID_TO_SYSTEM_MAP.put(groupCachekey, new HashSet<>());
        }else {
            clearSystemToGroupCache(groupCachekey);
            
        }

            systemGroup.getSystems().forEach(
                s -> {
                    ICacheKey systemKey = CacheKeyUtil.createSystemCacheKey(systemGroup.getFacilityId(), s);
                    if (!SYSTEM_ID_TO_GROUP_MAP.containsKey(systemKey)) {
                        SYSTEM_ID_TO_GROUP_MAP.put(systemKey, new HashSet<>());
                    }

                    // A system listed by two groups holds both group ids in its set.
                    SYSTEM_ID_TO_GROUP_MAP.get(systemKey).add(systemGroup.getSystemGroupId());
                    GROUP_ID_TO_SYSTEM_MAP.get(groupCachekey).add(systemKey);
                }
                );
    }



    @Override
    public void deleteFromCache(final ICacheKey cacheKey) {
        LOG.error("*************** Deleting System from Cache {}", cacheKey);

        // Processing for the key is stopped and is not restarted here.
        dataManager.stopDataProcessing(cacheKey);

        if (KeyType.SYSTEM.equals(cacheKey.getType())) {
            // The cached DTO must be read before the removal at the end of this method, because
            // the name-to-id key is built from the system's name.
            AAPSystemConfigDTO system = (AAPSystemConfigDTO) CACHED_CONFIGURATIONS.get(cacheKey);
            if (system != null) {
                ICacheKey facilityIdSystemNameKey =     CacheKeyUtil.createSystemCacheKey(system.getFacilityId(),
                        system.getSystemName());
                SYSTEM_NAME_TO_ID_MAP.remove(facilityIdSystemNameKey);
            }
            // Only system keys have their shifts deleted here.
            shiftService.deleteCurrentDayShifts(cacheKey);
        }

        if (KeyType.GROUP.equals(cacheKey.getType())) {
           // The group's members are unlinked using its still-cached DTO, and then its own entry
           // is dropped. The systems' entries in SYSTEM_ID_TO_GROUP_MAP stay, possibly as empty
           // sets.
           clearSystemToGroupCache(cacheKey);
           GROUP_ID_TO_SYSTEM_MAP.remove(cacheKey);

        }

        // Config caches are told one after another, before the DTO leaves CACHED_CONFIGURATIONS.
        if (configCaches != null && !configCaches.isEmpty()) {
            for (final IConfigCache systemCache : configCaches) {
                systemCache.deleteConfig(cacheKey);
            }
        }

        CONFIGURED_CONDITIONS.remove(cacheKey);
        CACHED_CONFIGURATIONS.remove(cacheKey);
        if (!ObjectUtils.isEmpty(CONFIGURATION_TYPES.get(cacheKey
                .getType()))){
            CONFIGURATION_TYPES
                    .get(cacheKey.getType())
                    .remove(cacheKey);
        }

    }

    /**
     * Does nothing for a group that was never linked. Otherwise it empties the group's system set
     * and, using the currently cached group DTO, removes the group id from each listed system's
     * set, keeping the system entries themselves. It must therefore run before a new DTO for the
     * same key replaces the old one.
     */
    private void clearSystemToGroupCache(ICacheKey groupCacheKey) {
        if (GROUP_ID_TO_SYSTEM_MAP.containsKey(groupCacheKey)) {
        GROUP_ID_TO_SYSTEM_MAP.get(groupCacheKey).clear();

        AAPSystemGroupDTO systemGroup = (AAPSystemGroupDTO) CACHED_CONFIGURATIONS.get(groupCacheKey);
        if (systemGroup != null) {
                if (!ObjectUtils.isEmpty(systemGroup.getSystems())) {
                    systemGroup.getSystems().forEach(
                        systemId -> {
                            ICacheKey systemKey = CacheKeyUtil.createSystemCacheKey(systemGroup.getFacilityId(), systemId);
                            if (SYSTEM_ID_TO_GROUP_MAP.containsKey(systemKey)) {
                                SYSTEM_ID_TO_GROUP_MAP.get(systemKey).remove(systemGroup.getSystemGroupId());
                            }
                        });
                }
            }
        }
    }

    private void updateAAPSystemConfigMapCache(List<AAPSystemConfigDTO> aapSystemConfigDTOList) {
        
        // With a null list, processing is stopped for every cached system and its configuration is
        // removed, and the name map is cleared. The device maps are not touched.
        if (aapSystemConfigDTOList == null) {
            LOG.error("*************** Clearing SystemNameMap");
            SYSTEM_NAME_TO_ID_MAP.clear();
            // Without a system list, all cached systems are removed
            if (!ObjectUtils.isEmpty(CONFIGURATION_TYPES.get(KeyType.SYSTEM))) {
            CONFIGURATION_TYPES.get(KeyType.SYSTEM).forEach(
                cacheKey -> {
                    dataManager.stopDataProcessing(cacheKey);
                    CACHED_CONFIGURATIONS.remove(cacheKey);
                    });
                    CONFIGURATION_TYPES.get(KeyType.SYSTEM).clear();
            }
            return;
        }
        
        if(LOG.isInfoEnabled()) {
        	LOG.error("****************Got {} Systems****************", aapSystemConfigDTOList.size());
        }
        
        // One count per system, including systems with a null id. Those are counted down right
        // away on this thread and are never queued.
        final CountDownLatch latch = new CountDownLatch(aapSystemConfigDTOList.size());
        
        // At most 10 workers: 25 systems give 10 threads, and 6 give 6. An empty list yields a
        // pool of 1 and a latch of 0, so await returns at once.
        int threadPoolSize =  aapSystemConfigDTOList.size() > 10 ? 10 : aapSystemConfigDTOList.isEmpty() ? 1 :aapSystemConfigDTOList.size();
        ExecutorService threadPool = Executors.newFixedThreadPool(threadPoolSize);

        for (final AAPSystemConfigDTO aapSystemConfigDTO : aapSystemConfigDTOList) {
            if (aapSystemConfigDTO.getSystemId() == null) {
                LOG.error("*************** Received System {} with NULL id", aapSystemConfigDTO.getSystemName());
                latch.countDown();
                continue;
            }

            dbHealthGate.awaitIfDown();

            threadPool.execute(()-> {
              int attempt = 1;
              // Each system is tried up to 3 times, and only for failures the health gate
              // classifies as a database outage. Other failures are logged and counted down once,
              // and so is a system whose third attempt failed too.
              while (attempt <= 3) { // simple retry-on-DB-down
                try {
                    dbHealthGate.awaitIfDown(); 
                    
                    processSystem(aapSystemConfigDTO);
                    // Unlike the group path, processSystem does not count down itself, so the
                    // worker does it after a successful return.
                    latch.countDown();
                    return;
                } catch (final Throwable t) {
                    if (dbHealthGate.handleExceptionIfDbOutage(t)) {
                      LOG.error("System {} initilization failed due to DB/MySql issue, will retry. Reason: {}", aapSystemConfigDTO.getSystemId(), t.getMessage());
                      attempt++;
                      continue;
                    }
                    LOG.error("Failed to initialize the system {} in the facility {}", aapSystemConfigDTO.getSystemId(), aapSystemConfigDTO.getFacilityId(), t);
                    latch.countDown();
                    return;                    
                }
              }
              // Reached after three outage failures in a row. The system is counted down without
              // having been cached.
              latch.countDown();
            });
        }

        // As with groups, an interrupt is logged and the method goes on to shut the pool down.
        try {
           latch.await();
        } catch (InterruptedException e) {
          LOG.error(e.getMessage(),e);
        }

        threadPool.shutdown();
    }

    @Override
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true, unit = TimeUnit.MILLISECONDS)
    public void updateDeviceGroupCache() {
        // Both maps are cleared and then rebuilt only from systems already in
        // CACHED_CONFIGURATIONS. DEVIVCE_NUMVER_TO_ID_MAP is left as it is.
        DEVICE_NUMBER_TO_DEVICE_GROUP_CONFIG_MAP.clear();
        DEVICE_GROUP_TO_DEVICE_NAMES.clear();

        if (!ObjectUtils.isEmpty(CONFIGURATION_TYPES.get(KeyType.SYSTEM))) {

            CONFIGURATION_TYPES.get(KeyType.SYSTEM).forEach(
                    cacheKey -> {
                        AAPSystemConfigDTO systemConfig
                                = (AAPSystemConfigDTO) CACHED_CONFIGURATIONS.get(cacheKey);
                        // A system without device groups adds nothing to either map.
                        if (systemConfig.getDeviceGroups() != null) {
                            processAssignedDeviceGroups(systemConfig.getFacilityId(),
                                    systemConfig.getSystemId(),
                                    systemConfig.getDeviceGroups(),
                                    systemConfig.getDevices());
                        }
                    });
        }

        if(LOG.isDebugEnabled()) {
           LOG.debug("the device group relationship configuration is as follows: {}",DEVICE_NUMBER_TO_DEVICE_GROUP_CONFIG_MAP);
        }
    }

    private void processAssignedDeviceGroups(final String facilityId, final String systemId,
            Map<String, AAPDeviceGroupDTO> deviceGroups,
            Map<String, AAPDeviceDTO> devices) {

        deviceGroups.values().forEach(deviceGroup -> {

            // The names entry is reset before this group's devices are appended, so the list
            // reflects only the last processed system that lists the group.
            DEVICE_GROUP_TO_DEVICE_NAMES.remove(deviceGroup.getDeviceGroupId());

            if (deviceGroup.getAssignedDevices() != null) {
                // The values of the assignment map are device ids, looked up in the system's
                // devices map. Its keys are not used; the device number comes from the device DTO.
                deviceGroup.getAssignedDevices().forEach(
                         (deviceNumber,deviceId) -> {
                            AAPDeviceDTO device = devices.get(deviceId);

                            // Devices missing from the map or lacking a number are skipped. A
                            // number that is not an integer makes Integer.valueOf throw
                            // NumberFormatException.
                            if(device != null && !StringUtils.isEmpty(device.getDeviceNumber())){
                                processDevice(facilityId, systemId, Integer.valueOf(device.getDeviceNumber()), deviceGroup);
                                
                                if(!DEVICE_GROUP_TO_DEVICE_NAMES.containsKey(deviceGroup.getDeviceGroupId()))
                                    DEVICE_GROUP_TO_DEVICE_NAMES.put(deviceGroup.getDeviceGroupId(), new StringBuffer());
                                
                                // A comma goes only between names: devices named P, Q and R yield
                                // "P,Q,R".
                                if(DEVICE_GROUP_TO_DEVICE_NAMES.get(deviceGroup.getDeviceGroupId()).length() >= 1){
                                    DEVICE_GROUP_TO_DEVICE_NAMES.get(deviceGroup.getDeviceGroupId()).append(",");
                                }
                                DEVICE_GROUP_TO_DEVICE_NAMES.get(deviceGroup.getDeviceGroupId()).append(device.getDeviceName());
                            }
                        });
            }
        });

    }

    /**
     * A device in several groups collects one inner-map entry per group id. Loading the same group
     * id again overwrites its configuration string.
     */
    private void processDevice(final String facilityId,
            final String systemId, final Integer deviceNumber, final AAPDeviceGroupDTO deviceGroup) {
        DeviceNumberKey key = new DeviceNumberKey(facilityId, systemId, deviceNumber);
        if (!DEVICE_NUMBER_TO_DEVICE_GROUP_CONFIG_MAP.containsKey(key)) {
            DEVICE_NUMBER_TO_DEVICE_GROUP_CONFIG_MAP.put(key, new HashMap<>());
        }
        DEVICE_NUMBER_TO_DEVICE_GROUP_CONFIG_MAP.get(key).put(deviceGroup.getDeviceGroupId(), deviceGroup.getDeviceGroupConfiguration());
    }

    private void updateSystemCache(final String systemId) throws ResourceNotFoundException {
        try {
            // Like the group refresh: one fetch without the retry template, with every exception
            // rethrown as ResourceNotFoundException for updateCache's retry.
            AAPSystemConfigDTO aapSystemConfig = rest.getForObject(
                    new URI(config.getServicesUrl() + AAP_SYSTEM_CONFIG_DTO_URL + "/" + systemId),
                    AAPSystemConfigDTO.class);

            if(LOG.isInfoEnabled()) {
            	LOG.info("*************** Updating....{}, id: {},",
                    aapSystemConfig.getSystemName(),
                    aapSystemConfig.getSystemId());
            }

            processSystem(aapSystemConfig);
        } catch (Exception e) {
            if(LOG.isErrorEnabled()) {
                LOG.error("Failed to retrieve system {} from Services application: {}", systemId, e);
                LOG.debug(e.getMessage(), e);
            }

            throw new ResourceNotFoundException("Failed to retrieve system " + systemId + " from Services application");
        }
    }

    /**
     * Same sequence as for groups: processing is stopped, the configuration is swapped under the
     * aggregation lock, then processing is restarted, also when the swap fails.
     */
    private void processSystem(final AAPSystemConfigDTO aapSystemConfig) {
        ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey(aapSystemConfig.getFacilityId(), aapSystemConfig.getSystemId());
                  
        // Stopped before the lock, and restarted in the finally even when the update throws. A
        // thrown exception then reaches the worker's retry loop or updateSystemCache.
        dataManager.stopDataProcessing(cacheKey);
        try {
        // Update the configuration while holding the data aggregation lock
        Object aggregationLock = dataManager.getDataAggregationLock(cacheKey);
        synchronized (aggregationLock) {
            processSystem(cacheKey, aapSystemConfig);
        }
        } finally {
        dataManager.startDataProcessing(cacheKey);
        }
        
        if (LOG.isInfoEnabled()) {
            LOG.info("System {} for facility {} initialized",
                cacheKey.getId(),
                cacheKey.getFacilityId()
                );
        }
        
    }

    private void processSystem(final ICacheKey key, final AAPSystemConfigDTO aapSystemConfig) {
        // Stored first, because unlike the group path nothing here needs the previous DTO.
        CACHED_CONFIGURATIONS.put(key, aapSystemConfig);

        // The name goes into the id slot of a system key, so lookups by name and by id use
        // separate maps.
        ICacheKey facilityIdSystemNameKey = CacheKeyUtil.createSystemCacheKey(aapSystemConfig.getFacilityId(), aapSystemConfig.getSystemName());
        CONFIGURATION_TYPES.get(key.getType()).add(key);
        SYSTEM_NAME_TO_ID_MAP.put(facilityIdSystemNameKey, aapSystemConfig.getSystemId());

        // Indexes each device number to its device id for getDeviceId.
        if (aapSystemConfig.getDevices() != null && !aapSystemConfig.getDevices().isEmpty()) {
            processAssignedDevices(aapSystemConfig.getFacilityId(),
                    aapSystemConfig.getSystemId(),
                    aapSystemConfig.getDevices());
        }

        // Adds this system's device-group data to the shared maps. updateDeviceGroupCache instead
        // rebuilds them from every cached system.
        if (aapSystemConfig.getDeviceGroups() != null) {
            processAssignedDeviceGroups(aapSystemConfig.getFacilityId(),
                    aapSystemConfig.getSystemId(),
                    aapSystemConfig.getDeviceGroups(),
                    aapSystemConfig.getDevices());
        }

        // Same rule as for groups: the set must exist before processAssignedConditions clears it.
        if (!CONFIGURED_CONDITIONS.containsKey(key) || CONFIGURED_CONDITIONS.get(key) == null) {
            CONFIGURED_CONDITIONS.put(key, new HashSet<String>());
        }

        if (aapSystemConfig.getConditions() != null && !aapSystemConfig.getConditions().isEmpty()) {
            processAssignedConditions(key, aapSystemConfig.getConditions().values());
        }

        // A ResourceNotFoundException from shift management is logged and the load continues.
        try {
            shiftService.refreshCurrentDayShiftsForConfigurations(key, APDateTimeUtil.getCurrentDate().toInstant(), true);
        } catch (ResourceNotFoundException e1) {
            LOG.error(e1.getMessage());
            LOG.trace(e1.getMessage(), e1);
        }

        try {
            // Short delay before notifying the config caches
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // No trace - ignore
        }

        // Each config cache is notified in parallel, and the call returns only after every cache
        // has run.
        if (configCaches != null && !configCaches.isEmpty()) {
            configCaches.parallelStream().forEach(configCache -> configCache.updateConfig(key, aapSystemConfig));
        }
    }

    /**
     * Touches only static state. The key's set must already exist, which both callers ensure.
     * Names from all condition maps are pooled, so a name repeated across maps appears once.
     */
    private static void processAssignedConditions(final ICacheKey key,
            final Collection<Map<String, AAPConditionDTO>> systemConditions) {
        Set<String> conditions = CONFIGURED_CONDITIONS.get(key);
        conditions.clear();

        for (Map<String, AAPConditionDTO> systemCondition : systemConditions) {
            if (!systemConditions.isEmpty()) {
                for (AAPConditionDTO condition : systemCondition.values()) {
                    conditions.add(condition.getName());
                }
            }
        }
    }

    /**
     * The key holds whatever the second argument is; processSystem passes the system id, which is
     * what getDeviceId looks up.
     */
    private void processAssignedDevices(final String facilityId,
            final String systemName,
            Map<String, AAPDeviceDTO> devices) {

        devices.values().forEach(device -> {
            // An entry needs both an id and a number. A non-numeric number throws
            // NumberFormatException.
            if (device != null && !StringUtils.isEmpty(device.getDeviceId()) && !StringUtils.isEmpty(device.getDeviceNumber())) {
                DeviceNumberKey key = new DeviceNumberKey(facilityId, systemName, Integer.valueOf(device.getDeviceNumber()));
                DEVIVCE_NUMVER_TO_ID_MAP.put(key, device.getDeviceId());
            }
        });
    }

    @Override
    public Collection<ICacheKey> getCacheKeys() {
        // Returns the live key view of the ConcurrentHashMap. It reflects later loads and deletes,
        // and removing a key through it removes that cached configuration.
        return CACHED_CONFIGURATIONS.keySet();
    }

    @Override
    public Collection<AAPSystemConfigDTO> getAAPSystems() {
        // Copies the cached system DTOs into a new set, skipping index keys that have no cached
        // DTO. The DTOs themselves are the cached instances.
        Collection<AAPSystemConfigDTO> systems = new HashSet<>();
        if (!ObjectUtils.isEmpty(CONFIGURATION_TYPES.get(KeyType.SYSTEM))) {
            CONFIGURATION_TYPES.get(KeyType.SYSTEM).forEach((cacheKey) -> {
                AAPSystemConfigDTO systemConfig = (AAPSystemConfigDTO) CACHED_CONFIGURATIONS.get(cacheKey);
                if (!ObjectUtils.isEmpty(systemConfig)) {
                    systems.add(systemConfig);
                }
            });
        }

        return systems;
    }

    @Override
    public String getSystemId(final String facilityId, final String systemName) throws ResourceNotFoundException {
        ICacheKey key = CacheKeyUtil.createSystemCacheKey(facilityId, systemName);
        // Looks up by name and fails with ResourceNotFoundException when the name was never cached
        // or was removed.
        if (!SYSTEM_NAME_TO_ID_MAP.containsKey(key)) {
            throw new ResourceNotFoundException("System " + systemName + " in facility " + facilityId + " is not cached");
        }

        return SYSTEM_NAME_TO_ID_MAP.get(key);
    }

    @Override
    public Collection<AAPSystemGroupDTO> getAAPSystemGroups() {
        // A new set each call, holding the cached group DTO instances.
        Collection<AAPSystemGroupDTO> groups = new HashSet<>();
        if (!ObjectUtils.isEmpty(CONFIGURATION_TYPES.get(KeyType.GROUP))) {
            CONFIGURATION_TYPES.get(KeyType.GROUP).forEach((cacheKey) -> {
                AAPSystemGroupDTO group = (AAPSystemGroupDTO) CACHED_CONFIGURATIONS.get(cacheKey);
                groups.add(group);
            });
        }

        return groups;
    }

    @Override
    public Set<String> getSystemGroupId(final String facilityId, final String systemId) throws ResourceNotFoundException {
        ICacheKey key = CacheKeyUtil.createSystemCacheKey(facilityId, systemId);
        // The returned set is live and holds raw group ids. It may be empty for a system unlinked
        // from every group, since unlinking never removes the entry.
        if (!SYSTEM_ID_TO_GROUP_MAP.containsKey(key)) {
            throw new ResourceNotFoundException("System Id " + systemId + " in facility " + facilityId
                + " is not associated with a group");
        }

        return SYSTEM_ID_TO_GROUP_MAP.get(key);
    }

    @Override
    public Set<ICacheKey> getSystemCacheKeysOfGroup(final ICacheKey systemGroupKey) throws ResourceNotFoundException {
        // The returned set is live and changes with later reloads of the group.
        if (!GROUP_ID_TO_SYSTEM_MAP.containsKey(systemGroupKey)) {
            throw new ResourceNotFoundException("SystemGroup Id " + systemGroupKey.getId() + " in facility " + systemGroupKey.getFacilityId()
                + " is not associated with a group");
        }

        return GROUP_ID_TO_SYSTEM_MAP.get(systemGroupKey);
    }

    @Override
    public boolean isSystemBelongsToGroup(final String facilityId, final String systemId) {
        ICacheKey key = CacheKeyUtil.createSystemCacheKey(facilityId, systemId);
        // True whenever an entry exists, including one whose set has been emptied.
        return SYSTEM_ID_TO_GROUP_MAP.containsKey(key);
    }

    @Override
    public AAPBaseConfigurationDTO getAAPConfiguration(final ICacheKey cacheKey) throws ResourceNotFoundException {
        if (!CACHED_CONFIGURATIONS.containsKey(cacheKey)) {
            throw new ResourceNotFoundException("System " + cacheKey.getId() + " in facility " + cacheKey.getFacilityId() + " is not cached");
        }

        return CACHED_CONFIGURATIONS.get(cacheKey);
    }

    @Override
    public Map<String, String> getDeviceGroups(final ICacheKey cacheKey, final Integer deviceNumber) throws ResourceNotFoundException {
        // Called only for its exception: an uncached system fails here before the device map is
        // read. A cached system whose device has no group assignment yields null.
        getAAPConfiguration(cacheKey);

        DeviceNumberKey key = new DeviceNumberKey(cacheKey.getFacilityId(), cacheKey.getId(), deviceNumber);
        return DEVICE_NUMBER_TO_DEVICE_GROUP_CONFIG_MAP.get(key);
    }

    @Override
    public String getDeviceId(final ICacheKey cacheKey, final Integer deviceNumber) throws ResourceNotFoundException {
        // Same check as above; an unknown device number yields null.
        getAAPConfiguration(cacheKey);

        DeviceNumberKey key = new DeviceNumberKey(cacheKey.getFacilityId(), cacheKey.getId(), deviceNumber);
        return DEVIVCE_NUMVER_TO_ID_MAP.get(key);
    }

    @Override
    public AAPDeviceGroupDTO getDeviceGroup(final ICacheKey cacheKey, final String deviceGroupId) throws ResourceNotFoundException {
        // The cast requires a system key; passing a group key's DTO fails with ClassCastException.
        AAPSystemConfigDTO system = (AAPSystemConfigDTO) getAAPConfiguration(cacheKey);

        return system.getDeviceGroups() != null ? system.getDeviceGroup(deviceGroupId) : null;
    }

    @Override
    public boolean isConfiguredCondition(final ICacheKey cacheKey, final String conditionName) {
        // An unknown key, or a null set, gives false.
        if (CONFIGURED_CONDITIONS.containsKey(cacheKey)) {
            Set<String> conditions = CONFIGURED_CONDITIONS.get(cacheKey);

            return conditions != null && conditions.contains(conditionName);
        }

        return false;
    }

    @Override
    public String getAssignedDevicesForGroup(String deviceGroupId) {
        // Null when the last rebuild gave the group no device with a number.
        if (!DEVICE_GROUP_TO_DEVICE_NAMES.containsKey(deviceGroupId)) {
            return null;
        }

        return DEVICE_GROUP_TO_DEVICE_NAMES.get(deviceGroupId).toString();
    }

    @Override
    public void updateFacilityCache() {
        facilityService.updateFacilityConfig();
    }

    @Override
    public FacilityConfigDTO getFacility() {
        return facilityService.getFacility();
    }

    @Override
    public boolean isCacheLoading() {
        return isCacheLoading;
    }

    /**
     * Static setter, so the flag it writes is seen by every instance.
     */
    public static void setCacheLoading(boolean isCacheLoading) {
        CacheService.isCacheLoading = isCacheLoading;
    }

    @Override
    public void updateRDTPropertyCache() {
         // Both RDT methods use ./lda-properties/aap_application.properties, resolved against the
         // process's working directory.
         String RDT_HEALTHSTATUS_PROPERTY = "data.use.rdt.healthStatus";
         String RDT_PROPERTY_FILE_PATH = "lda-properties" + File.separator + "aap_application.properties";
         String configFile = "." + "/" + RDT_PROPERTY_FILE_PATH;
         PropertiesConfiguration props = null;
         RDTPropertyRequestDTO rdtPropertyDTO = null;

        try {

            rdtPropertyDTO = rest.getForObject(config.getServicesUrl() + "/fa/api/v1/facility" + "/aap/" + "rdtProperty", RDTPropertyRequestDTO.class);

            // Only a present health-status value changes anything. A null DTO or missing value
            // leaves the file and the bean as they are.
            if (!ObjectUtils.isEmpty(rdtPropertyDTO)) {
                if (!ObjectUtils.isEmpty(rdtPropertyDTO.getUseRdtHealthStatus())) {
                    try {
                        props = APFileUtils.readProperties(configFile);
                        // The bean is updated after the in-memory property but before the file
                        // write. A failed write is logged while the bean keeps the new value, and
                        // a failed read skips both the file and the bean.
                        props.setProperty(RDT_HEALTHSTATUS_PROPERTY, rdtPropertyDTO.getUseRdtHealthStatus());//update props

                        aapProperties.setUseRDTHealthStatus(Boolean.parseBoolean(rdtPropertyDTO.getUseRdtHealthStatus()));//update bean

                        if(props!=null) {
                        	
                        	try {
                        		APFileUtils.writeProperties(props, configFile);
                        	} catch (IOException e) {
                        		if (LOG.isErrorEnabled()) {
                        			LOG.error("Failed to {} property file", RDT_PROPERTY_FILE_PATH);
                        			}
                        	}
                        }

                    } catch (ConfigurationException e) {
                        if(LOG.isErrorEnabled()) {
                            LOG.error("Failed to retrieve {} property file", RDT_PROPERTY_FILE_PATH);
                        }
                    }
                }
            }
        }catch(Exception e){
            // Any failure of the fetch itself is logged and swallowed.
            if(LOG.isErrorEnabled()) {
                LOG.error("Failed to retrieve rdt Health Status Property from Services application");
            }
        }

    }

    @Override
    public RDTPropertyRequestDTO getRDTProperty() {

        String RDT_HEALTHSTATUS_PROPERTY = "data.use.rdt.healthStatus";
        String RDT_PROPERTY_FILE_PATH = "lda-properties" + File.separator + "aap_application.properties";
        String configFile = "." + "/" + RDT_PROPERTY_FILE_PATH;
        PropertiesConfiguration props = null;
        RDTPropertyRequestDTO dto = new RDTPropertyRequestDTO();


        try {
            props = APFileUtils.readProperties(configFile);
            dto.setUseRdtHealthStatus(props.getString(RDT_HEALTHSTATUS_PROPERTY));
        } catch (ConfigurationException e) {
            if(LOG.isErrorEnabled()) {
                LOG.error("Failed to retrieve rdt Health Status Property");
            }
        }
        return dto;

    }

    /**
     * Inner, non-static key built from KeyType.SYSTEM, the facility id and the system id, plus a
     * device number. Two keys match only when the CacheKey parts, the enclosing CacheService
     * instance and the device number all match.
     */
    private class DeviceNumberKey extends CacheKey {
        private final Integer deviceNumber;

        public DeviceNumberKey(String facilityId, String systemId, Integer deviceNumber) {
            super(facilityId, systemId, KeyType.SYSTEM);
            this.deviceNumber = deviceNumber;
        }

        @Override
        public int hashCode() {
            // Example: with base hash h, outer hash o and device number 7, the result is 31 * (31
            // * h + o) + 7; a null number adds 0.
            final int prime = 31;
            int result = super.hashCode();
            result = prime * result + getOuterType().hashCode();
            result = prime * result + (deviceNumber == null ? 0 : deviceNumber.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }

            if (this == obj) {
                return true;
            }

            // super.equals compares the CacheKey part first. The class check after it keeps a
            // plain CacheKey with the same fields from matching.
            if (!super.equals(obj)) {
                return false;
            }

            if (getClass() != obj.getClass()) {
                return false;
            }

            DeviceNumberKey other = (DeviceNumberKey) obj;
            if (!getOuterType().equals(other.getOuterType())) {
                return false;
            }

            // Two null device numbers count as equal.
            if (deviceNumber == null) {
                if (other.deviceNumber != null) {
                    return false;
                }
            } else if (!deviceNumber.equals(other.deviceNumber)) {
                return false;
            }

            return true;
        }

        private CacheService getOuterType() {
            return CacheService.this;
        }

        @Override
        public String toString() {
            return "DeviceNumberKey [deviceNumber=" + deviceNumber + ", getFacilityId()=" + getFacilityId() + ", getSystemId()=" + super.getId()
                + "]";
        }
    }
}
