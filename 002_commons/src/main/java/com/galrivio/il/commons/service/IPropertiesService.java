/*
 * Contract for reading, updating and creating key/value properties files by path; read and update
 * can fail with IOException or IllegalArgumentException.
 */
package com.galrivio.il.commons.service;

import java.io.IOException;

public interface IPropertiesService {

	public void updatePropertyInFile(String filename, String propertyKey, String propertyValue)
			throws IOException, IllegalArgumentException;

	public String getPropertyInFile(String filename, String propertyKey) throws IOException, IllegalArgumentException;
	
	public void createPropertiesFileIfNotExists(String filepath, String propertyKey, String propertyValue);
}
