/*
 * Builds one shared Gson when the class loads. It maps camelCase fields to snake_case JSON keys,
 * turns JSON strings into Uri values and parses dates with one fixed pattern. deserializeUri is
 * the conversion that UriDeserializer delegates to.
 */
package net.pelraria.common.util;

import android.net.Uri;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class GsonFactory {
	/**
	 * Declared before the static block, so it is already set when registered, because static
	 * initializers run in textual order.
	 */
	private static final JsonDeserializer<Uri> uriAdapter = UriDeserializer.getInstance();
	private static final Gson gson;

	static {
		gson = new GsonBuilder()
				.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
				.registerTypeAdapter(Uri.class, uriAdapter)
				.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
				.create();
	}

	static Uri deserializeUri(JsonElement element, Type typeOfT, JsonDeserializationContext ctx) throws JsonParseException {
		return Uri.parse(element.getAsString());
	}

	public static Gson getGson() {
		return gson;
	}
}
