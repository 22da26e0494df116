/*
 * Carries an image server's settings as a plain data holder implementing IImageServer: identity,
 * address, one HTTP and one HTTPS port, sets of FTP, FTPS, SFTP and UDS ports, full-size and
 * thumbnail paths, timestamps, linked system ids, refresh flags, version and status. Values go in
 * through setters and come back unchanged through getters, except that the two refresh flags read
 * as false when unset. Systems are referenced here only by id, through the systemIds set.
 */
package com.galrivio.il.analytics.model;

import com.galrivio.il.commons.dao.entity.config.IImageServer;
import com.galrivio.il.commons.dao.entity.config.ISystemConfig;

import java.time.Instant;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

public class AAPImageServerDTO implements IImageServer {

	private String imageServerId;
	private String name;
	private String ip;
	/**
	 * Ports are kept as strings, so no numeric range or format is checked here; FTP, FTPS, SFTP
	 * and UDS each allow several ports, held as sets.
	 */
	private String httpPort;
	private String httpsPort;
	private Set<String> ftpPorts;

	private Set<String> ftpsPorts;
	private Set<String> sftpPorts;
	private Set<String> udsPorts;

	private String pathFullsize;
	private String pathThumbnail;

	private Instant dateAdded;
	private Instant dateUpdated;

	/**
	 * Ids of the systems served by this image server; getSystems does not read this set and always
	 * returns an empty list.
	 */
	private Set<String> systemIds;

	/**
	 * Nullable wrappers: null means the flag was never set, and the matching getters report that
	 * case as false.
	 */
	private Boolean needLicenseRefresh;
	private Boolean needShiftsRefresh;
	/**
	 * Written by both setIsHttpsEnabled and setHttpsEnabled, and read by isHttpsEnabled without
	 * any null default.
	 */
	private Boolean isHttpsEnabled;

	private String version;
	private String status;

	public String getImageServerId() {
		return imageServerId;
	}

	public void setImageServerId(String imageServerId) {
		this.imageServerId = imageServerId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getHttpPort() {
		return httpPort;
	}

	public void setHttpPort(String httpPort) {
		this.httpPort = httpPort;
	}

	public String getHttpsPort() {
		return httpsPort;
	}

	public void setHttpsPort(String httpsPort) {
		this.httpsPort = httpsPort;
	}

	public Set<String> getFtpPorts() {
		return ftpPorts;
	}

	public void setFtpPorts(Set<String> ftpPorts) {
		this.ftpPorts = ftpPorts;
	}

	public String getPathFullsize() {
		return pathFullsize;
	}

	public void setPathFullsize(String pathFullsize) {
		this.pathFullsize = pathFullsize;
	}

	public String getPathThumbnail() {
		return pathThumbnail;
	}

	public void setPathThumbnail(String pathThumbnail) {
		this.pathThumbnail = pathThumbnail;
	}

	public Set<String> getSystemIds() {
		return systemIds;
	}

	public void setSystemIds(Set<String> systemIds) {
		this.systemIds = systemIds;
	}

	public Instant getDateAdded() {
		return dateAdded;
	}

	public void setDateAdded(Instant dateAdded) {
		this.dateAdded = dateAdded;
	}

	public Instant getDateUpdated() {
		return dateUpdated;
	}

	public void setDateUpdated(Instant dateUpdated) {
		this.dateUpdated = dateUpdated;
	}

	public <E extends ISystemConfig> Collection<E> getSystems() {
		return Collections.emptyList();
	}

	public void addSystem(ISystemConfig systemConfigs) {

	}

	public void removeSystem(String systemId) {

	}

	public void setIsHttpsEnabled(Boolean isHttpsEnabled) {
		this.isHttpsEnabled = isHttpsEnabled;
	}

	public Boolean getNeedLicenseRefresh() {
		// An unset flag reads as Boolean.FALSE, so callers can unbox the result without a null
		// check; for example, a DTO built without calling setNeedLicenseRefresh returns false
		// here.
		return needLicenseRefresh == null ? Boolean.FALSE : needLicenseRefresh;
	}

	public Boolean getNeedShiftsRefresh() {
		return needShiftsRefresh == null ? Boolean.FALSE : needShiftsRefresh;
	}

	/**
	 * Unlike the refresh flags, this returns null when no HTTPS setting was given, so unboxing it
	 * straight into a boolean throws NullPointerException in that case.
	 */
	public Boolean isHttpsEnabled() {
		return isHttpsEnabled;
	}

	public void setHttpsEnabled(Boolean isHttpsEnabled) {
		this.isHttpsEnabled = isHttpsEnabled;
	}

	public void setVersion(String msVersion) {
		this.version = msVersion;
	}

	public String getVersion() {
		return this.version;
	}

	public void setFtpsPorts(Set<String> ftpsPorts) {
		this.ftpsPorts = ftpsPorts;
	}

	public void setSftpPorts(Set<String> sftpPorts) {
		this.sftpPorts = sftpPorts;
	}

	public void setUdsPorts(Set<String> udsPorts) {
		this.udsPorts = udsPorts;
	}

	public Set<String> getFtpsPorts() {
		return ftpsPorts;
	}

	public Set<String> getSftpPorts() {
		return sftpPorts;
	}

	public Set<String> getUdsPorts() {
		return udsPorts;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String msStatus) {
		this.status = msStatus;
	}

	public void setNeedShiftsRefresh(Boolean needShiftsRefresh) {
		this.needShiftsRefresh = needShiftsRefresh;
	}

	public void setNeedLicenseRefresh(Boolean needLicenseRefresh) {
		this.needLicenseRefresh = needLicenseRefresh;
	}
}
