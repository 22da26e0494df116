package com.galrivio.il.analytics.configuration;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Binds application properties. The URL and socket getters pick the https or http variant from the
 * matching enabled flag.
 */
@Component
public class AapProperties implements IAapProperties
{
	@Value("${http.services.url}")
	private String httpServiceUrl;

	@Value("${https.services.url}")
	private String httpsServiceUrl;

	@Value("${schedule.interval.frequency}")
	private Integer intervalFrequency;

	@Value("${schedule.interval.create}")
	private Integer intervalScheduleCreate;

	@Value("${aggreation.delay}")
	private Integer aggregationDelay;

	@Value("${dacq.wss.url}")
	private String dacqWssUrl;

	@Value("${dacq.ws.url}")
	private String dacqWsUrl;

	@Value("${http.dacq.url}")
	private String httpDacqUrl;

	@Value("${https.dacq.url}")
	private String httpsDacqUrl;

	@Value("${schedule.interval.oph}")
	private Integer ophCalculationInterval;

	@Value("${https.services.enabled}")
	private boolean servicesHttpsEnabled;

	@Value("${https.dacq.enabled}")
	private boolean dacqHttpsEnabled;

	@Value("${persist.realtime.data.enabled}")
	private boolean persistRealtimeDataEnabled;

	/**
	 * Defaults to 24576 when the property is absent.
	 */
	@Value("${websocket.text.message.buffersize:24576}")
	private int wsTextBufferSize;

	@Autowired
	@Qualifier("isCertificateValid")
	private boolean isCertificateValid;

	/**
	 * Defaults to false when the property is absent.
	 */
	@Value("${data.use.rdt.healthStatus:false}")
	private boolean useRDTHealthStatus;

	/**
	 * Has no default, so the property must be defined.
	 */
	@Value("${data.use.rdt.errorList}")
	private String rdtErrorList;

	private Set<String> rdtErrorSet;

	/**
	 * Performs initial processing which needs to be done after the bean is constructed.
	 * <p>
	 * This method transforms the comma-separated error list from the application properties
	 * into an uppercase set, trimming spaces and discarding any empty entries.
	 * </p>
	 */
	@PostConstruct
	void init()
	{
		// rdtErrorSet stays null when the list is null. Example: " e1, ,e2 " gives {"E1", "E2"}.
		// An empty string gives an empty set.
		if (rdtErrorList != null)
		{
			rdtErrorSet = Arrays.stream(rdtErrorList.split(","))
					.map(String::trim)
					.map(String::toUpperCase)
					.filter(s -> !s.isEmpty())
					.collect(Collectors.toSet());
		}
	}

	/**
	 * Retrieves the warning list for the RDT system.
	 * @return The raw warning list string from the properties
	 */
	public String getRdtWarningList()
	{
		return rdtErrorList;
	}

	/**
	 * Sets the warning list for the RDT system.
	 * @param rdtWarningList The comma-separated warning list to set
	 */
	public void setRdtErrorList(String rdtWarningList)
	{
		// Changing the list here does not rebuild rdtErrorSet. Only init() builds it.
		this.rdtErrorList = rdtWarningList;
	}

	/**
	 * Checks if RDT health status usage is enabled.
	 * @return true if RDT health status should be used, false otherwise
	 */
	@Override
	public boolean isUseRDTHealthStatus()
	{
		return useRDTHealthStatus;
	}

	/**
	 * Enables or disables the use of RDT health status.
	 * @param useRDTHealthStatus true to enable RDT health status usage, false to disable
	 */
	@Override
	public void setUseRDTHealthStatus(boolean useRDTHealthStatus)
	{
		this.useRDTHealthStatus = useRDTHealthStatus;
	}

	/**
	 * Gets the set of RDT error codes.
	 * @return A set containing all configured RDT error codes in uppercase
	 */
	@Override
	public Set<String> getRdtErrorSet()
	{
		// Can be null when the list was null at init time.
		return rdtErrorSet;
	}

	@Override
	public String getServicesUrl()
	{
		return this.servicesHttpsEnabled ? this.httpsServiceUrl : this.httpServiceUrl;
	}

	@Override
	public Integer getIntervalFrequency()
	{
		return this.intervalFrequency;
	}

	@Override
	public Integer getIntervalScheduleCreate()
	{
		return this.intervalScheduleCreate;
	}

	@Override
	public Integer getAggregationDelay()
	{
		return this.aggregationDelay;
	}

	@Override
	public String getDacqUrl()
	{
		return this.dacqHttpsEnabled ? this.httpsDacqUrl : this.httpDacqUrl;
	}

	@Override
	public String getDacqSocketEndPoint()
	{
		// Uses the same flag as getDacqUrl, so the socket and HTTP endpoints always share a scheme
		// family.
		return this.dacqHttpsEnabled ? this.dacqWssUrl : this.dacqWsUrl;
	}

	@Override
	public Integer getOphCalculationInterval()
	{
		return ophCalculationInterval;
	}

	@Override
	public boolean isPersistRealtimeDataEnabled()
	{
		return persistRealtimeDataEnabled;
	}

	public void setPersistRealtimeDataEnabled(boolean persistRealtimeDataEnabled)
	{
		this.persistRealtimeDataEnabled = persistRealtimeDataEnabled;
	}

	@Override
	public int getWsTextBufferSize()
	{
		return wsTextBufferSize;
	}
}
