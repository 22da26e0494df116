/*
 * Fills an existing HeartbeatData in place from a JSON string, using a Jackson mapper held for the
 * service's lifetime.
 */
package com.galrivio.il.commons.dto.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrivio.il.commons.objects.HeartbeatData;

import java.io.IOException;

import org.springframework.stereotype.Service;

@Service
public class HeartbeatDataDtoService implements IHeartbeatDataDtoService<HeartbeatData> {

	private final ObjectMapper mapper = new ObjectMapper();

	@Override
	public void fromHeartbeatDataDtoAsJsonString(String json, HeartbeatData heartbeatData) throws IOException {
		// Writes only the properties present in the JSON. Fields the message omits keep their
		// earlier values.
		mapper.readerForUpdating(heartbeatData).readValue(json);
	}
}
