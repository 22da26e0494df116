package com.galrivio.il.commons.dto.service;

import java.io.IOException;

/**
 * Reads the object data messages of the data acquisition server.
 *
 * @param <T> the object data type
 */
public interface IObjectDataDtoService<T> {

	/**
	 * Fills the given object in place from the JSON text of one message.
	 *
	 * @throws IOException when the text is not JSON of the object data
	 */
	void fromObjectDatDtoAsJsonString(String json, T objectData) throws IOException;
}
