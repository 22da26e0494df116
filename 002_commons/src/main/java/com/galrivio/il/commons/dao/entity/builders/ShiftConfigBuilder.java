/*
 * Collects the fields of one shift through chaining setters, then creates the IShiftConfig as a
 * Spring bean, passing itself as the constructor argument. Spring injects the ApplicationContext
 * through setApplicationContext when it creates the builder, and build depends on it. The builder
 * must therefore come from the context rather than from new. The prototype scope gives each lookup
 * its own builder, so values set by one caller are not seen by another.
 */
package com.galrivio.il.commons.dao.entity.builders;

import com.galrivio.il.commons.dao.entity.config.IShiftConfig;
import com.galrivio.il.commons.type.ShiftDayType;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype bean: build() asks the context for a new IShiftConfig bean and hands this builder to
 * its constructor.
 */
@Component
@Scope("prototype")
public class ShiftConfigBuilder implements IShiftConfigBuilder, ApplicationContextAware {

	/**
	 * Null until Spring calls setApplicationContext. Calling build on a builder that Spring did
	 * not create throws a NullPointerException.
	 */
	private ApplicationContext context;

	private String shiftName;
	private Integer startDay;
	private Integer endDay;
	private String startTime;
	private String endTime;
	private ShiftDayType dayType;

	@Override
	public String getShiftName() {
		return shiftName;
	}

	@Override
	public IShiftConfigBuilder shiftName(String shiftName) {
		this.shiftName = shiftName;
		return this;
	}

	@Override
	public Integer getStartDay() {
		return startDay;
	}

	@Override
	public IShiftConfigBuilder startDay(Integer startDay) {
		this.startDay = startDay;
		return this;
	}

	@Override
	public Integer getEndDay() {
		return endDay;
	}

	@Override
	public IShiftConfigBuilder endDay(Integer endDay) {
		this.endDay = endDay;
		return this;
	}

	@Override
	public String getStartTime() {
		return startTime;
	}

	@Override
	public IShiftConfigBuilder startTime(String startTime) {
		this.startTime = startTime;
		return this;
	}

	@Override
	public String getEndTime() {
		return endTime;
	}

	@Override
	public IShiftConfigBuilder endTime(String endTime) {
		this.endTime = endTime;
		return this;
	}

	@Override
	public ShiftDayType getDayType() {
		return dayType;
	}

	@Override
	public IShiftConfigBuilder dayType(ShiftDayType dayType) {
		this.dayType = dayType;
		return this;
	}

	/**
	 * The builder has no overnight setter: a built shift ends on the day its end day names.
	 */
	@Override
	public boolean getIsOvernight() {
		return false;
	}

	@Override
	public IShiftConfig build() {
		// Asks for the IShiftConfig bean with this builder as its explicit argument. The fields
		// are not cleared afterwards, so a second build starts from the same values.
		return context.getBean(IShiftConfig.class, this);
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		this.context = applicationContext;
	}
}
