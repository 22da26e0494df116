/*
 * Pairs one severity string with a list of alarm message strings.
 */
package com.galrivio.il.commons.model.global.panda;

import java.util.List;

public class AlarmDTO {

	private String severity;		
	private List<String> alarmMsg;
}
