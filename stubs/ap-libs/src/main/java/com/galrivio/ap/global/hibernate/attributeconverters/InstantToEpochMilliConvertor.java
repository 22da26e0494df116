// Stand-in for the maker's com.galrivio.ap library, which no registry serves.
package com.galrivio.ap.global.hibernate.attributeconverters;

import java.time.Instant;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/** Stores an Instant as epoch milliseconds. */
@Converter
public class InstantToEpochMilliConvertor implements AttributeConverter<Instant, Long> {

    @Override
    public Long convertToDatabaseColumn(Instant attribute) {
        return attribute == null ? null : attribute.toEpochMilli();
    }

    @Override
    public Instant convertToEntityAttribute(Long dbData) {
        return dbData == null ? null : Instant.ofEpochMilli(dbData);
    }
}
