package com.galrivio.il.commons.dto.service;

import java.io.IOException;

/**
 * Reads the heartbeat messages of the data acquisition server.
 *
 * @param <T> the heartbeat data type
 */
public interface IHeartbeatDataDtoService<T> {

	/**
	 * Fills the given heartbeat in place from the JSON text of one message.
	 *
	 * @throws IOException when the text is not JSON of the heartbeat data
	 */
	void fromHeartbeatDataDtoAsJsonString(String json, T heartbeatData) throws IOException;
}
