package com.lanteto.api;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * SDK configuration.
 * 
 */
public final class SdkConfig {
	/**
	 * Defaults
	 */
	private final static Properties defaults = new Properties();
	
	private static List<Environment> environments;

	private static Environment environment;

	private static Map<String, String> defaultValues;

	/**
	 * Static Initializer
	 */
	static {
		// Values are strings; RestClient runs Integer.parseInt on these four keys, so each must
		// stay a plain integer.
		defaults.put("http.ConnectionTimeOut", "15000");
        defaults.put("http.Retry", "2");
        defaults.put("http.ReadTimeOut", "30000");
        defaults.put("http.MaxConnection", "100");
        
        /**
         * Environments for the SDK
         */
       environments = new ArrayList<Environment>();
       
       // Order matters: the entry at index 0 becomes the default environment below.
       environments.add(new Environment(Environment.Mode.Live, "https://api2.app-host.example/", "https://app.app-host.example", "PUSHER_KEY_LIVE"));
       environments.add(new Environment(Environment.Mode.Dev1, "https://apidevelop1.app-host.example/", "https://develop1.app-host.example", "PUSHER_KEY_DEV"));
       environments.add(new Environment(Environment.Mode.Dev2, "https://apidevelop2.app-host.example/", "https://develop2.app-host.example", "PUSHER_KEY_DEV"));
       environments.add(new Environment(Environment.Mode.Dev3, "https://apidevelop3.app-host.example/", "https://develop3.app-host.example", "PUSHER_KEY_DEV"));
       environments.add(new Environment(Environment.Mode.Dev4, "https://apidevelop4.app-host.example/", "https://develop4.app-host.example", "PUSHER_KEY_DEV"));
       environments.add(new Environment(Environment.Mode.Dev5, "https://apidevelop5.app-host.example/", "https://develop5.app-host.example", "PUSHER_KEY_DEV"));
       
       /**
        * Default value for environment is the first entry in the list. 
        */
       environment = environments.get(0);
       
       /**
        * Defaults as String.
        */
       defaultValues = new HashMap<String, String>();
       // Keys and values are trimmed once here; getDefaults hands out copies of this map.
       for (Object key:defaults.keySet()) {
    	   defaultValues.put(key.toString().trim(), defaults.getProperty(key.toString()).trim());    	   
       }   
	}

	public static List<Environment> getEnvironments() {
		return environments;
	}
	
	
	public static Environment getEnvironment() {
		return environment;
	}

	/**
	 * Singleton instance.
	 */
	private static SdkConfig instance = null;

	// whether the properties file has been loaded
	private boolean loaded = false;
	private Properties resourceProperties = null;

	// cache of the merged properties
	private Map<String, String> cache = null;

	/**
	 * Load properties in the properties file.
	 */
	private SdkConfig() {
		// A missing resource gives a null stream, and Properties.load then throws
		// NullPointerException, which this catch does not handle; an IOException becomes a
		// RuntimeException, so getInstance fails either way.
		final InputStream propertiesFileIS = SdkConfig.class.getClassLoader().getResourceAsStream("databox_sdk.properties");
		try {
			resourceProperties = new Properties();
			resourceProperties.load(propertiesFileIS);
			loaded = true;
		} catch (final IOException e) {
			throw new RuntimeException(e);
		} finally {
			if (propertiesFileIS != null) {
				try {
					propertiesFileIS.close();
				} catch (final IOException ignore) {
				}
			}
		}
	}

	/**
	 * Singleton instance.
	 * 
	 * @return
	 */
	public static SdkConfig getInstance() {
		// The check and the creation run under one class lock, so only one instance is ever built.
		synchronized (SdkConfig.class) {
			if (instance == null) {
				instance = new SdkConfig();
			}
		}
		return instance;
	}

	/**
	 * Properties overriding the ones read from the properties file.
	 */
	private static Map<String, String> overrides;

	/**
	 * Adds the provided properties, merged with defaults, to the overrides.
	 * 
	 * @param props
	 */
	public static void setProperties(final Properties props) {
		// The cache is cleared so the next getAllProperties rebuilds it with the new overrides.
		SdkConfig.getInstance().invalidateCache();
		// toStringMap adds every default, so each call also resets all default keys in overrides.
		// Example: set http.Retry=5, then setApiKey, and http.Retry is back to 2.
		final Map<String, String> p = SdkConfig.getInstance().toStringMap(props);
		// overrides stays null until the first setProperties or reload.
		if (overrides == null) {
			overrides = new HashMap<String, String>();
		}
		overrides.putAll(p);
	}

	/**
	 * Reload config.
	 */
	public static void reload() {
		// The new overrides are the defaults with the current file and override values on top, so
		// existing keys keep their values.
		overrides = SdkConfig.getInstance().mergeWithDefaults(SdkConfig.getInstance().getAllProperties());
	}

	/**
	 * Initialization flag; while it is false, requests reload the config.
	 */
	private static boolean initialized;
	
	/**
	 * Checks if the SDK is initialized.
	 * 
	 * @return
	 */
	public static boolean isInitialized(){
		return initialized;
	}

	private void invalidateCache() {
		this.cache = null;
	}

	/**
	 * Set the Api Key.
	 * @param apiKey
	 */
	public static void setApiKey(String apiKey) {
		Properties props = new Properties();
		props.setProperty("API_KEY", apiKey);
		setProperties(props);
	}

	/**
	 * Set the app version.
	 * @param appVersion
	 */
	public static void setAppVersion(final String appVersion) {
		final Properties props = new Properties();
		props.setProperty("APP_VERSION", appVersion);
		setProperties(props);
	}
	
	
	/**
	 * @param environment the environment to set
	 */
	public static void setEnvironment(Environment environment) {
		SdkConfig.environment = environment;
	}


	/**
	 * Merges provided properties with defaults.
	 * @param p
	 * @return
	 */
	public Properties mergeProperties(final Properties p) {
		// Passing defaults to the constructor makes them fallback lookups only; the store and load
		// round trip copies p's entries over them. A null or empty p yields the defaults alone.
		final Properties result = new Properties(defaults);
		if (p != null && p.size() > 0) {
			final ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
			try {
				p.store(baos, null);
				result.load(new ByteArrayInputStream(baos.toByteArray()));
			} catch (final IOException ignore) {
			}
		}
		return result;
	}
	/**
	 * Returns provided map combined with defaults.
	 * @param overrides
	 * @return
	 */
	@SuppressWarnings("boxing")
	public Map<String, String> mergeWithDefaults(final Map<String, String> overrides) {
		// Uses the static instance rather than this; getDefaults returns a copy, so putAll never
		// changes defaultValues. Values in overrides win on clashes, and a null map throws.
		final Map<String, String> result = instance.getDefaults();
		result.putAll(overrides);
		return result;
	}

	/**
	 * Converts properties to a String Map.
	 * @param p
	 * @return
	 */
	public Map<String, String> toStringMap(final Properties p) {
		final Properties appliedProperties = instance.mergeProperties(p);
		final Map<String, String> result = new HashMap<String, String>();
		// propertyNames, unlike keySet, also lists keys from the defaults table, so every default
		// reaches the result.
		final Enumeration<?> pNames = appliedProperties.propertyNames();
		while (pNames.hasMoreElements()) {
			final String key = pNames.nextElement().toString().trim();
			final String value = appliedProperties.getProperty(key).trim();
			result.put(key, value);
		}
		return result;
	}

	/**
	 * Reads all properties from config file and applies overrides.
	 * 
	 * @return all properties
	 */
	public Map<String, String> getAllProperties() {
		// Building the cache is guarded by the shared defaults object. Callers get a copy, so
		// edits such as RestClient adding custom headers never reach the cache.
		synchronized (defaults) {
			if (this.cache == null) {
				final Map<String, String> res = new HashMap<String, String>();

				// load resource properties
				if (resourceProperties != null) {
					// resourceProperties has no defaults table, so only keys from the file are
					// listed here.
					for (final Object key : resourceProperties.keySet()) {
						// let overrides come later since it can also override
						// any property
						res.put(key.toString().trim(), resourceProperties.getProperty(key.toString()).trim());
					}
				}

				// apply overrides
				if (overrides != null) {
					// Overrides are applied after the file entries, so they win on the same
					// trimmed key.
					for (final Object key : overrides.keySet()) {
						res.put(key.toString().trim(), overrides.get(key.toString()).trim());
					}
				}
				this.cache = res;
			}
			return new HashMap<String, String>(this.cache);
		}
	}

	/**
	 * @return a copy of the default values
	 */
	public Map<String, String> getDefaults() {
		// Returned as a copy so callers can change it freely.
		return new HashMap<String, String>(defaultValues);
	}
}
