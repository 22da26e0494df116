/*
 * Lets a client change one property of the application's log configuration file at runtime through
 * a PUT. The path carries both the property name and the new value. The target file is fixed by a
 * shared constant, and the properties service performs the actual edit.
 */
package com.galrivio.il.analytics.controller;

import com.galrivio.il.commons.service.IPropertiesService;
import com.galrivio.il.commons.util.CommonConstants;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
@RequestMapping("/fa/api/v1/property")
public class PropertiesController 
{
	@Autowired
	IPropertiesService service;
	
	public static final Logger LOG = LoggerFactory.getLogger(PropertiesController.class);


    /**
     * The request must declare a text/plain content type or Spring rejects it. There is no body,
     * the response is 200 with no content, and an IOException from the file write propagates.
     */
    @PutMapping(value = "/{code}/{value}", consumes= {MediaType.TEXT_PLAIN_VALUE})
    public void updateLogFileProperty(@PathVariable(value="code") String propertyName, @PathVariable(value="value") String propertyValue)	throws IOException, IllegalArgumentException
    {
    	if(LOG.isDebugEnabled())
    	{
    		LOG.debug(" AAP: Updating the {} in file {} to {}", propertyName, CommonConstants.AAP_LOG_CONFIG_FILE, propertyValue);
    	}
		service.updatePropertyInFile(CommonConstants.AAP_LOG_CONFIG_FILE, propertyName, propertyValue);
    }
}
