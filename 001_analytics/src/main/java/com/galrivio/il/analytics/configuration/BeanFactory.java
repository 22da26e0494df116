package com.galrivio.il.analytics.configuration;

import java.time.Clock;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.tomcat.util.threads.ThreadPoolExecutor;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.retry.RetryOperations;
import org.springframework.retry.RetryPolicy;
import org.springframework.retry.backoff.FixedBackOffPolicy;
import org.springframework.retry.policy.SimpleRetryPolicy;
import org.springframework.retry.support.RetryTemplate;

@Configuration
public class BeanFactory {

	/**
	 * This map is a shared singleton. ConcurrentHashMap allows updates from several threads
	 * without outside locking, and it rejects null keys and values.
	 */
	@Bean
	public ConcurrentMap<String, Integer> conditionCountMap(){
		return new ConcurrentHashMap<>();
	}


	/**
	 * Spring template used to retry when REST calls fail.
	 * 
	 * When the retry attempts have been exhausted, the original exception will be thrown.
	 * This can be caught and processed appropriately at the client.
	 */
	@Bean(name = "restRetry")
    public RetryOperations retryTemplate() {
	    
	    // This allows up to 1000 attempts in all, retrying on any exception, with
	    // FixedBackOffPolicy's default one-second pause between attempts.
	    RetryPolicy retryPolicy = new SimpleRetryPolicy(1000);
	 
	    FixedBackOffPolicy backOffPolicy = new FixedBackOffPolicy();
	 
	    RetryTemplate template = new RetryTemplate();
	    template.setRetryPolicy(retryPolicy);
	    template.setBackOffPolicy(backOffPolicy);
	    
	    return template;
	}

	@Bean
	public Clock clock(){
		return Clock.systemUTC();
	}
	
	@Bean(name = "configUpdateExecutor")
	public ExecutorService configUpdateExecutor(){

		// Core and maximum sizes are equal, so the zero keep-alive never ends a thread. At most 5
		// tasks run and 200 wait before CallerRunsPolicy applies.
		int NUMBER_OF_THREADS = 5;
		// Fixed pool with a bounded queue; when the queue is full the caller runs the task itself
	    return new ThreadPoolExecutor(NUMBER_OF_THREADS,
				NUMBER_OF_THREADS,
				0L,
				TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>(200),
				new ThreadPoolExecutor.CallerRunsPolicy());
	}


}
