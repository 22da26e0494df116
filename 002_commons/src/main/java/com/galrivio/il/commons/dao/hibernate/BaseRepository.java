/*
 * Gives Hibernate DAOs insert, update, upsert and list-all operations over the session of the
 * current transaction. Each method unwraps the Session from the injected EntityManager, which
 * follows the transaction that the class-level @Transactional opens or joins. All work of one call
 * therefore commits or rolls back together. Subclasses add their own queries through
 * getCurrentSession.
 */
package com.galrivio.il.commons.dao.hibernate;

import java.util.Collection;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.criteria.CriteriaQuery;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.hibernate.Session;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.aspectj.AnnotationTransactionAspect;

/**
 * Base of the Hibernate DAOs. Works on the session of the current transaction of the "default"
 * persistence unit; every public DAO method runs in a transaction.
 *
 * @param <T>
 *          The entity type, or an interface that the entities implement.
 */
@Transactional
public abstract class BaseRepository<T> {

	/**
	 * A container-managed, transaction-bound EntityManager for the persistence unit named default.
	 */
	@PersistenceContext(unitName = "default")
	private EntityManager entityManager;

	/**
	 * Runs a method body held in its AspectJ closure inside the transaction aspect, as the woven
	 * DAO methods do.
	 */
	protected Object around(AroundClosure closure, JoinPoint.StaticPart staticPart) {
		// Delegates to the singleton transaction aspect's around advice with this repository as
		// the target, so the closure body runs inside a transaction.
		return AnnotationTransactionAspect.aspectOf()
				.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this, closure, staticPart);
	}

	/**
	 * @return the session bound to the current transaction
	 */
	protected Session getCurrentSession() {
		return entityManager.unwrap(Session.class);
	}

	/**
	 * Inserts the entity; a generated id is set on the given object.
	 */
	public void insert(T entity) {
		getCurrentSession().persist(entity);
	}

	public void insert(Collection<? extends T> entities) {
		Session session = getCurrentSession();
		// An empty collection does nothing, and a null one throws a NullPointerException from the
		// loop.
		for (T entity : entities) {
			session.persist(entity);
		}
	}

	/**
	 * Copies the state of each entity onto the stored row with the same id.
	 */
	public void update(Collection<? extends T> entities) {
		Session session = getCurrentSession();
		for (T entity : entities) {
			// merge copies state onto a managed instance and returns it. That copy is dropped
			// here, so the passed objects stay detached.
			session.merge(entity);
		}
	}

	/**
	 * Inserts the entity when it has no id yet, else inserts or updates the row with its id.
	 */
	public void store(T entity) {
		Session session = getCurrentSession();
		// A null identifier marks an entity that was never persisted; with IDENTITY ids it stays
		// null until insert.
		if (entityManager.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(entity) == null) {
			session.persist(entity);
		} else {
			session.merge(entity);
		}
	}

	public void store(Collection<? extends T> entities) {
		for (T entity : entities) {
			store(entity);
		}
	}

	/**
	 * @return every stored entity of the given class
	 */
	public <E> List<E> getAll(Class<E> type) {
		CriteriaQuery<E> query = getCurrentSession().getCriteriaBuilder().createQuery(type);
		query.select(query.from(type));
		// Applies no filter and no ordering, so the whole table is loaded in no set order.
		return getCurrentSession().createQuery(query).getResultList();
	}
}
