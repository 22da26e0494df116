/*
 * Keys a realtime health event by the base system key plus the event's UUID; equality and hash
 * take the base first and then the id.
 */
package com.galrivio.il.analytics.dao.entity.hibernate.key;

import com.galrivio.il.commons.dao.entity.hibernate.key.BaseSystemKey;

import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.hibernate.annotations.Type;

/**
 * Composite key of a realtime system health event: facility, system and hourly partition key from the base,
 * plus the event's own UUID, stored as its 36-character text.
 */
@Embeddable
public class SystemHealthEventsKey extends BaseSystemKey {
    private static final long serialVersionUID = -4468307513447470254L;

    /**
     * uuid-char maps the UUID to its text form, whose canonical layout of 32 hex digits and 4
     * hyphens is exactly 36 characters.
     */
    @Type(type = "uuid-char")
    @Column(name = "id", length = 36)
    private UUID id;

    public SystemHealthEventsKey() {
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
        // The cast below is reached only once the base comparison has returned true.
        if (!super.equals(obj)) {
            return false;
        }
        SystemHealthEventsKey other = (SystemHealthEventsKey) obj;
        // A null id matches only another null id.
        if (id == null) {
            return other.id == null;
        }
        return id.equals(other.id);
    }

    @Override
    public String toString() {
        return "SystemHealthEventsKey [id=" + id + ", " + super.toString() + "]";
    }
}
