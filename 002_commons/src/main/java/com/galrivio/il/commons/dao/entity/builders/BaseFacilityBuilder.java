/*
 * Base of the fluent builders. It keeps the facility id and the Spring context, which Spring hands
 * over through ApplicationContextAware when it creates the builder as a bean. getEntity then looks
 * up entity beans by name from that context.
 */
package com.galrivio.il.commons.dao.entity.builders;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Holds the facility id and the Spring context. Builders are prototype beans and build their
 * entities as prototype beans from this context, handing themselves over as the constructor
 * argument; a builder made with new has no context.
 *
 * @param <T>
 *          The actual builder; every setter returns this cast to T.
 */
public abstract class BaseFacilityBuilder<T> implements IFacilityBuilder<T>, ApplicationContextAware {

	/**
	 * Stays null unless Spring set it.
	 */
	private ApplicationContext context;

	private String facilityId;

	@Override
	public String getFacilityId() {
		return facilityId;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T facilityId(String facilityId) {
		this.facilityId = facilityId;
		// Unchecked cast; it is only correct when T is the subclass's own type, which keeps the
		// chained setter calls typed.
		return (T) this;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		// Spring calls this while it creates the builder as a bean, before the builder is handed
		// out.
		this.context = applicationContext;
	}

	protected ApplicationContext getContext() {
		return context;
	}

	/**
	 * Returns a new instance of the entity bean with the given name.
	 */
	protected <E> E getEntity(String beanName, Class<E> type) {
		// context.getBean returns a new instance for a prototype bean; on a builder made with new,
		// context is null and this call throws NullPointerException.
		return context.getBean(beanName, type);
	}
}
