/*
 * Fluent builder contract for realtime system performance events: each setter returns the builder
 * so calls chain, each getter reads the held value back, and build() produces the finished event.
 */
package com.galrivio.il.analytics.dao.entity.builders;

import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.commons.dao.entity.builders.ISystemBuilder;

import java.time.Instant;
import java.util.UUID;

public interface ISystemPerformanceEventBuilder extends IPerformanceEventBuilder<ISystemPerformanceEventBuilder>, ISystemBuilder<ISystemPerformanceEventBuilder> {

	Instant getCaptureTime();
	ISystemPerformanceEventBuilder captureTime(Instant captureTime);

	/**
	 * build() takes no arguments, so capture time, UUID, year and day of the year must all be set
	 * on the builder before it is called.
	 */
	IRealtimeSystemPerformanceEvent build();

	UUID getUUID();
	ISystemPerformanceEventBuilder UUID(UUID uuid);

	Integer getYear();
	ISystemPerformanceEventBuilder year(Integer year);

	Integer getDayOfTheYear();
	ISystemPerformanceEventBuilder dayOfTheYear(Integer dayOfTheYear);
}
