/*
 * Takes raw messages from data acquisition and passes them on to the system data manager. Each
 * payload is turned into a string and parsed as JSON into a new ObjectData or HeartbeatData.
 * Object data is then converted into a CustomObjectData before it is handed off; heartbeat data is
 * handed off as parsed. A null payload is logged and dropped. An IOException from parsing is
 * logged and swallowed.
 */
package com.galrivio.il.analytics.listener;

import com.jcabi.aspects.Loggable;
import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.data.processing.IDataManager;
import com.galrivio.il.analytics.model.CustomObjectData;
import com.galrivio.il.analytics.util.ObjectDataUtils;
import com.galrivio.il.commons.dto.service.IHeartbeatDataDtoService;
import com.galrivio.il.commons.dto.service.IObjectDataDtoService;
import com.galrivio.il.commons.objects.HeartbeatData;
import com.galrivio.il.commons.objects.ObjectData;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * This class defines a messaging receiver which listens for new messages from Data Acquisition (DACQ)
 *
 */
@Component
public class DataAcquisitionListener 
{
    /**
     * Logger
     *
     */
    final static Logger LOG = LoggerFactory.getLogger(DataAcquisitionListener.class);
    
    /**
     * Reference to the Object Data DTO service
     *
     */
    @Autowired
    IObjectDataDtoService<ObjectData> objectDataDtoService;
    
    /**
     * Reference to the Heartbeat Data DTO service
     *
     */
    @Autowired
    IHeartbeatDataDtoService<HeartbeatData> heartbeatDataDtoService;
    
    /**
     * Reference to the System Data Manager
     *
     */
    @Autowired
    IDataManager systemDataManager;
    
    /**
     * This method receives a new message from data acquisition
     * @param data
     * @throws ResourceNotFoundException 
     *
     */
    @Loggable(skipResult = true, value=Loggable.DEBUG, name="profiler", logThis = true, skipArgs = true)
    public void newObjectDataMessageReceived(Object data) throws ResourceNotFoundException
    {               
        // The null check has to come first, because data.toString() below would otherwise throw a
        // NullPointerException.
        if(data == null)
        {
            LOG.error("Object Data received over websocket is null!");
            return;
        }
        
        try 
        {
            // A new instance is created for each message, and the DTO service fills it in place
            // from the string form of the payload.
            ObjectData dacqObj  = new ObjectData();
            
            objectDataDtoService.fromObjectDatDtoAsJsonString(data.toString(), dacqObj);
            
            // The guard means the concatenated string and the toString() call are only built when
            // debug logging is on.
            if (LOG.isDebugEnabled()) 
            {
                LOG.debug("Web socket data received from DACQ " + dacqObj.toString());
            }
                     
            // The parsed acquisition object is mapped into the analytics model type, and only that
            // model reaches the data manager.
            final CustomObjectData obj = ObjectDataUtils.constructObjectDataModel(dacqObj);

            if (LOG.isDebugEnabled()) 
            {   
                LOG.debug("Parsed Object Data :  " + obj.toString());
            }

            // Only IOException is caught around this call, so ResourceNotFoundException and any
            // unchecked exception go back to the caller.
            systemDataManager.processObjectData(obj);       
        }
        
        catch(IOException e) 
        {
            // A message that fails to parse is logged and then dropped, with no retry and no
            // rethrow.
            LOG.error("Exception trying to parse Object data message " ,data, e);
        }
    }
    
    /**
     * This method receives a new message from data acquisition for heartbeat.
     * 
     * @param data
     * @throws ResourceNotFoundException
     */
    @Loggable(skipResult = true, value=Loggable.DEBUG, name="profiler", logThis = true, skipArgs = true)
    public void newHeartbeatDataMessageReceived(Object data) throws ResourceNotFoundException
    {               
        if(data == null)
        {
            LOG.error("Heartbeat Data received over websocket is null!");
            return;
        }
        
        try 
        {
            // Unlike object data, the heartbeat is not converted to a model; the parsed object
            // itself goes to processHeartbeatData.
            HeartbeatData dacqHbObj  = new HeartbeatData();
            
            heartbeatDataDtoService.fromHeartbeatDataDtoAsJsonString(data.toString(), dacqHbObj);
                        
            if (LOG.isDebugEnabled()) 
            {
                LOG.debug("Web socket data received from DACQ " + dacqHbObj.toString());
            }
             
            systemDataManager.processHeartbeatData(dacqHbObj);
        }
        
        catch(IOException e) 
        {
            if (LOG.isErrorEnabled()) 
            {
                LOG.error("Exception trying to parse Object data message " ,data, e);
            }
        }
    }
}
