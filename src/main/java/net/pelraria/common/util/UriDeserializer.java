/*
 * Shared Gson deserializer for Uri that forwards each element to GsonFactory.deserializeUri.
 * Creating its instance does not touch GsonFactory, so GsonFactory's static initializer can load
 * it without a cycle.
 */
package net.pelraria.common.util;

import android.net.Uri;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

final class UriDeserializer implements JsonDeserializer<Uri> {
	private static final UriDeserializer INSTANCE = new UriDeserializer();

	private UriDeserializer() {
	}

	public static JsonDeserializer<Uri> getInstance() {
		return INSTANCE;
	}

	@Override
	public Uri deserialize(JsonElement element, Type typeOfT, JsonDeserializationContext ctx) {
		return GsonFactory.deserializeUri(element, typeOfT, ctx);
	}
}
