/*
 * Fills an existing ObjectData in place from a JSON string, using one Jackson mapper per service.
 */
package com.galrivio.il.commons.dto.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrivio.il.commons.objects.ObjectData;

import java.io.IOException;

import org.springframework.stereotype.Service;

@Service
public class ObjectDataDtoService implements IObjectDataDtoService<ObjectData> {

	private final ObjectMapper mapper = new ObjectMapper();

	@Override
	public void fromObjectDatDtoAsJsonString(String json, ObjectData objectData) throws IOException {
		// Writes only the properties present in the JSON. Fields the message omits keep whatever
		// they held before.
		mapper.readerForUpdating(objectData).readValue(json);
	}
}
