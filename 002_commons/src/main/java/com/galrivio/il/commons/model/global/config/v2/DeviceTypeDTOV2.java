/*
 * Extends the base device type with a numeric id, a system-defined flag and a template name;
 * because of NON_NULL, any of these left null is dropped from the JSON output.
 */
package com.galrivio.il.commons.model.global.config.v2;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.galrivio.il.commons.model.global.config.DeviceTypeDTO;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class DeviceTypeDTOV2 extends DeviceTypeDTO {

	private Integer id;
	private Boolean isSystemDefined;
	//template this device belongs to 
	private String templateName;
	
	public DeviceTypeDTOV2() {
		super();
	}
	
	/**
	 * The primitive boolean is boxed on assignment, so objects built here never carry a null
	 * isSystemDefined; name and label go to the parent's setters.
	 */
	public DeviceTypeDTOV2(Integer id, String name, String label, boolean isSystemDefined, String templateName) {
		super();
		this.id = id;
		this.setName(name);
		this.setLabel(label);
		this.isSystemDefined = isSystemDefined;
		this.templateName = templateName;
	}

	public Integer getId() {
		return id;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}

	public Boolean isSystemDefined() {
		return isSystemDefined;
	}

	public void setIsSystemDefined(Boolean isSystemDefined) {
		this.isSystemDefined = isSystemDefined;
	}
	
	public String getTemplateName() {
		return templateName;
	}
	
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
	
	
}
