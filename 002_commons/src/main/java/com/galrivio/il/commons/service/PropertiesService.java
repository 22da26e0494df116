/*
 * Spring service that reads and updates single properties through APFileUtils and creates a
 * one-entry properties file when none exists. All three operations share one static read-write
 * lock: reads may overlap, while updates and creation run alone within this JVM. Read and update
 * failures are logged and rethrown; creation failures are only logged.
 */
package com.galrivio.il.commons.service;

import com.galrivio.ap.fileutils.APFileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class PropertiesService implements IPropertiesService {

	public static final Logger LOG = LoggerFactory.getLogger(PropertiesService.class);
	/**
	 * Static, so the lock covers every instance of the service, but not other processes touching
	 * the same files.
	 */
	private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	@Override
	public void updatePropertyInFile(String filename, String propertyKey, String propertyValue)
			throws IOException, IllegalArgumentException {
		lock.writeLock().lock();
		try {
			APFileUtils.updatePropertyInFile(filename, propertyKey, propertyValue);
		} catch (IOException | IllegalArgumentException ex) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Cannot update the property in the file due to exception. ", ex);
			}
			throw ex;
		} finally {
			// Unlocking in finally releases the write lock even when the update throws; otherwise
			// later readers and writers would block forever.
			lock.writeLock().unlock();
		}
	}

	@Override
	public String getPropertyInFile(String filename, String propertyKey) throws IOException, IllegalArgumentException {
		lock.readLock().lock();
		try {
			return APFileUtils.readPropertyFromFile(filename, propertyKey);
		} catch (IOException | IllegalArgumentException ex) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Cannot read the property in the file due to exception. ", ex);
			}
			throw ex;
		} finally {
			lock.readLock().unlock();
		}
	}
	
	 @Override
	 public void createPropertiesFileIfNotExists(String filepath, String propertyKey, String propertyValue) {
		Properties prop = new Properties();
		prop.setProperty(propertyKey, propertyValue);
		// The existence check runs before the write lock is taken.
		if (!isFileExists(filepath)) {
			lock.writeLock().lock();
			try ( FileWriter fileWriter = new FileWriter(filepath)) {
				// Properties.store writes the comment line, then a timestamp comment, then the
				// single key=value entry.
				prop.store(fileWriter, "This is auto created properties file.");
			} catch (IOException io) {
				// The exception is swallowed, so the caller returns normally and only the log
				// shows that no file was written.
				LOG.error("Cannot locate file : {} ", filepath);
			} finally {
				lock.writeLock().unlock();
			}
		}
	}

	private boolean isFileExists(String filepath) {
		File file = new File(filepath);
		return file.exists();
	}

}
