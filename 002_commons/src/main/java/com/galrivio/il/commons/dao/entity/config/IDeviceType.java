/*
 * Read-only description of a device type: identity, creator, attribute codes, template and Boolean
 * capability flags. The flags are boxed, so a caller that unboxes them must handle null.
 */
package com.galrivio.il.commons.dao.entity.config;

import java.time.Instant;
import java.util.Set;

public interface IDeviceType {

	Integer getId();

	String getName();

	String getLabel();

	String getCreatedBy();

	Instant getCreatedAt();

	Set<String> getAttributeCodes();

	String getTemplateName();

	Boolean getReadsBarcode();

	Boolean getCapturesImages();

	Boolean getMatrixImages();

	Boolean getGeneratesOverlay();

	Boolean getGeneratesPly();

	Boolean getGeneratesMedia();

	Boolean getSambaProtocol();

	Boolean getController();

	Boolean getGeneratesVideos();

	Boolean getGeneratesLiveStream();

	Boolean getGeneratesPointCloud();

	Boolean getGeneratesMetadata();
}
