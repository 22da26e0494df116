/*
 * Pairs one component status with a list of alarms.
 */
package com.galrivio.il.commons.model.global.panda;

import java.util.List;

public class PandaControllerStatusDTO {
	
	private ComponentStatusDTO statusDTO;	
	private List<AlarmDTO> alarms;

}
