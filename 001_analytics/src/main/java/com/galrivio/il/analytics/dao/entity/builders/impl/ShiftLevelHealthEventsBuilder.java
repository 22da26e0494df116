/*
 * Collects per-device health-event values for a shift: device number, error id and description, an
 * MSC count, first and last occurrence times and a last-update time. build asks the Spring
 * ApplicationContext for an IShiftLevelHealthEvents bean and passes this builder as its creation
 * argument. Calls therefore run in this order: setApplicationContext, then the fluent setters,
 * then build. The id accessors are routed onto the base class config id.
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.builders.BaseShiftLevelEventsBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelHealthEventsBuilder;
import com.galrivio.il.commons.dao.entity.IShiftLevelHealthEvents;

import java.time.Instant;

import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope means each lookup yields a separate builder, so concurrent callers do not
 * overwrite each other's fields.
 */
@Component
@Scope("prototype")
public class ShiftLevelHealthEventsBuilder extends BaseShiftLevelEventsBuilder<IShiftLevelHealthEventsBuilder>
		implements IShiftLevelHealthEventsBuilder {

	/**
	 * This field is assigned only by setApplicationContext. build dereferences it, so calling
	 * build before the context is set throws NullPointerException.
	 */
	private ApplicationContext context;

	private String deviceNumber;
	private String errorId;
	private String errorDesc;
	private Long totalCountMsc;
	private Instant firstOccurrenceAcquiredTime;
	private Instant lastOccurrenceAcquiredTime;
	private Instant lastUpdatedTime;

	/**
	 * id and config id are one value: both getId and id delegate to the base class config id
	 * methods.
	 */
	@Override
	public String getId() {
		return getConfigId();
	}

	@Override
	public IShiftLevelHealthEventsBuilder id(String id) {
		return this.configId(id);
	}

	@Override
	public String getDeviceNumber() {
		return deviceNumber;
	}

	@Override
	public IShiftLevelHealthEventsBuilder deviceNumber(String deviceNumber) {
		this.deviceNumber = deviceNumber;
		return this;
	}

	@Override
	public String getErrorId() {
		return errorId;
	}

	@Override
	public IShiftLevelHealthEventsBuilder errorId(String errorId) {
		this.errorId = errorId;
		return this;
	}

	@Override
	public String getErrorDesc() {
		return errorDesc;
	}

	@Override
	public IShiftLevelHealthEventsBuilder errorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
		return this;
	}

	/**
	 * The boxed Long can be null when totalCountMsc was never set, so unboxing callers must check
	 * for null first.
	 */
	@Override
	public Long getTotalCountMsc() {
		return totalCountMsc;
	}

	@Override
	public IShiftLevelHealthEventsBuilder totalCountMsc(Long totalCountMsc) {
		this.totalCountMsc = totalCountMsc;
		return this;
	}

	@Override
	public Instant getFirstOccurrenceAcquiredTime() {
		return firstOccurrenceAcquiredTime;
	}

	@Override
	public IShiftLevelHealthEventsBuilder firstOccurrenceAcquiredTime(Instant firstOccurrenceAcquiredTime) {
		this.firstOccurrenceAcquiredTime = firstOccurrenceAcquiredTime;
		return this;
	}

	@Override
	public Instant getLastOccurrenceAcquiredTime() {
		return lastOccurrenceAcquiredTime;
	}

	@Override
	public IShiftLevelHealthEventsBuilder lastOccurrenceAcquiredTime(Instant lastOccurrenceAcquiredTime) {
		this.lastOccurrenceAcquiredTime = lastOccurrenceAcquiredTime;
		return this;
	}

	@Override
	public Instant getLastUpdatedTime() {
		return lastUpdatedTime;
	}

	@Override
	public IShiftLevelHealthEventsBuilder lastUpdatedTime(Instant lastUpdatedTime) {
		this.lastUpdatedTime = lastUpdatedTime;
		return this;
	}

	/**
	 * Spring's getBean(Class, Object...) hands this builder to the bean as an explicit argument
	 * when it creates the instance, so the entity is made from the builder's current field values.
	 */
	@Override
	public IShiftLevelHealthEvents build() {
		return (IShiftLevelHealthEvents) context.getBean(IShiftLevelHealthEvents.class, this);
	}

	/**
	 * Unlike in the class below, this class does not declare ApplicationContextAware, so whoever
	 * creates the builder must call this setter before build.
	 */
	public void setApplicationContext(ApplicationContext applicationContext) {
		this.context = applicationContext;
	}

}
