/*
 * Deserializes a Boolean from a JSON boolean or from the text true or false. Any other value is
 * reported through the DeserializationContext, which by default raises an error.
 */
package com.galrivio.il.commons.model.global;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * Reads a flag strictly: a JSON true or false, or the text "true" or "false" in any case. Any other
 * value is an error rather than being taken as false.
 */
public class BooleanDeserializer extends JsonDeserializer<Boolean> {

	@Override
	public Boolean deserialize(JsonParser parser, DeserializationContext context) throws IOException {
		JsonToken token = parser.getCurrentToken();
		if (token == JsonToken.VALUE_TRUE || token == JsonToken.VALUE_FALSE) {
			return parser.getBooleanValue();
		}
		if (token == JsonToken.VALUE_STRING) {
			// For example, "  TRUE " trims to TRUE, which matches and gives
			// Boolean.valueOf("TRUE") = true. Both "" and "yes" go to handleWeirdStringValue.
			String text = parser.getText().trim();
			if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
				return Boolean.valueOf(text);
			}
			return (Boolean) context.handleWeirdStringValue(Boolean.class, text, "only true or false is allowed");
		}
		// Numbers, objects and arrays land here. A JSON null normally never reaches this method.
		return (Boolean) context.handleUnexpectedToken(Boolean.class, parser);
	}
}
