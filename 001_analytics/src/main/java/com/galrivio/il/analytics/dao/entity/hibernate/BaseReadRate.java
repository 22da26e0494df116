/*
 * The root mapped superclass for read-rate entities holds the read count, valid object count, a
 * string property map and the last update time. The map is stored as JSON text in a longtext
 * column through JsonStringType, which is registered under the name "json". build() copies these
 * four values from a builder and returns this; subclasses either chain to it through super.build
 * or set the same fields themselves.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;
import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.builders.IBaseReadRateBuilder;
import com.vladmihalcea.hibernate.type.json.JsonStringType;

import java.time.Instant;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;

@TypeDef(name = "json", typeClass = JsonStringType.class)
@MappedSuperclass
public abstract class BaseReadRate implements IBaseReadRate {

	@Column(name = "read_count")
	private Long readCount;

	@Column(name = "valid_object_count")
	private Long validObjectCount;

	/**
	 * "json" refers to the TypeDef on this class, which maps the Map to and from a JSON string in
	 * the column.
	 */
	@Type(type = "json")
	@Column(name = "properties", columnDefinition = "longtext")
	private Map<String, String> properties;

	@Column(name = "last_update_time")
	@Convert(converter = InstantToEpochMilliConvertor.class)
	private Instant lastUpdateTime;

	public Long getReadCount() {
		return readCount;
	}

	public void setReadCount(Long readCount) {
		this.readCount = readCount;
	}

	public Long getValidObjectCount() {
		return validObjectCount;
	}

	public void setValidObjectCount(Long validObjectCount) {
		this.validObjectCount = validObjectCount;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}

	public Instant getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(Instant lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	
	@Override
	public <B extends IBaseReadRateBuilder<B>> IBaseReadRate build(IBaseReadRateBuilder<B> builder) {
		this.setProperties(builder.getProperties());
		this.setLastUpdateTime(builder.getLastUpdateTime());
		this.setValidObjectCount(builder.getValidObjectCount());
		this.setReadCount(builder.getReadCount());
		return this;
	}
}
