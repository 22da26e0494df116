/*
 * Keys a realtime performance event by the base system key plus the event's UUID; equality and
 * hash take the base first and then the id.
 */
package com.galrivio.il.analytics.dao.entity.hibernate.key;

import com.galrivio.il.commons.dao.entity.hibernate.key.BaseSystemKey;

import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.hibernate.annotations.Type;

/**
 * Composite key of a realtime system performance event: facility, system and hourly partition key from the base,
 * plus the event's own UUID, stored as its 36-character text.
 */
@Embeddable
public class SystemPerformanceEventsKey extends BaseSystemKey {
    private static final long serialVersionUID = 8193361705911285736L;

    /**
     * uuid-char stores the UUID as text, and the canonical form of 32 hex digits and 4 hyphens
     * fills the 36-character column exactly.
     */
    @Type(type = "uuid-char")
    @Column(name = "id", length = 36)
    private UUID id;

    public SystemPerformanceEventsKey() {
        super();
    }

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // There is no class check of its own, so the cast below runs only after the base
        // comparison has returned true.
        if (!super.equals(obj)) {
            return false;
        }
        SystemPerformanceEventsKey other = (SystemPerformanceEventsKey) obj;
        // Two keys with null ids match only when both ids are null.
        if (id == null) {
            return other.id == null;
        }
        return id.equals(other.id);
    }

    @Override
    public String toString() {
        return "SystemPerformanceEventsKey [id=" + id + ", " + super.toString() + "]";
    }
}
