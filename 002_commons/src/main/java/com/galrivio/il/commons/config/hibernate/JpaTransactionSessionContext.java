/*
 * Finds the current Hibernate Session by scanning the transaction resources that Spring binds to
 * the current thread. It looks for an EntityManagerHolder whose session belongs to this session
 * factory. Outside a transaction it throws instead of opening a session, so every
 * getCurrentSession caller must run inside a JPA transaction.
 */
package com.galrivio.il.commons.config.hibernate;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.context.spi.CurrentSessionContext;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.springframework.orm.jpa.EntityManagerHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Hibernate current-session context: sessionFactory.getCurrentSession() returns the session of the
 * EntityManager that JpaTransactionManager bound to the running transaction. Spring's
 * SpringSessionContext looks for it under the native SessionFactory, while JpaTransactionManager
 * binds it under the EntityManagerFactory proxy, so that lookup would open a second session
 * outside the transaction.
 */
public class JpaTransactionSessionContext implements CurrentSessionContext {

	private static final long serialVersionUID = 1L;

	/**
	 * Compared by identity in currentSession, so with several factories on one thread only the
	 * session of this factory is returned.
	 */
	private final transient SessionFactoryImplementor sessionFactory;

	public JpaTransactionSessionContext(final SessionFactoryImplementor sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	@Override
	public Session currentSession() {
		// Scans the resources bound to the current thread; the first holder that matches wins.
		for (final Object resource : TransactionSynchronizationManager.getResourceMap().values()) {
			if (resource instanceof EntityManagerHolder) {
				final Session session = ((EntityManagerHolder) resource).getEntityManager().unwrap(Session.class);
				// Checks identity, not equality, so a session of another factory is passed over.
				if (session.getSessionFactory() == sessionFactory) {
					return session;
				}
			}
		}
		// Reached when no holder on this thread belongs to this factory, for example when the call
		// is made outside a transaction.
		throw new HibernateException("No JPA transaction is bound to the current thread");
	}
}
