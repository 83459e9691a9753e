/*
 * Provides values for several no-argument lambdas selected by variant. Variant 0 returns the
 * result of ChannelKt.a with the arguments 0, null and 7, variants 1 through 6 return Unit, and
 * variants 7 to 11 plus the default hand back kotlinx JSON serializers. Cases 7, 8, 10, 11 and the
 * default read static fields, so repeated calls with those variants return the same objects.
 */
package com.app.adTranquilityPro.common.mvi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.serialization.json.JsonArraySerializer;
import kotlinx.serialization.json.JsonElementSerializer;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonNullSerializer;
import kotlinx.serialization.json.JsonObjectSerializer;
import kotlinx.serialization.json.JsonPrimitiveSerializer;

public final class MviSerializerProvider implements Function0 {
    // Selects which lambda body this instance runs.
    public final int variant;

    public MviSerializerProvider(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The arguments are passed as they stand, and each invoke makes a new call rather
                // than reusing an earlier result.
                return ChannelKt.a(0, null, 7);
            case 1:
                return Unit.INSTANCE;
            case 2:
                return Unit.INSTANCE;
            case 3:
                return Unit.INSTANCE;
            case 4:
                return Unit.INSTANCE;
            case 5:
                return Unit.INSTANCE;
            case 6:
                return Unit.INSTANCE;
            // Cases 7 to 11 map in order to the primitive, null, element, object and array
            // serializers, and case 9 is the only one that calls a method rather than reading a
            // field.
            case 7: {
                JsonElementSerializer elementSerializer = JsonElementSerializer.INSTANCE;
                return JsonPrimitiveSerializer.b;
            }
            case 8: {
                JsonElementSerializer elementSerializer = JsonElementSerializer.INSTANCE;
                return JsonNullSerializer.b;
            }
            case 9:
                return JsonElementSerializer.f();
            case 10: {
                JsonElementSerializer elementSerializer = JsonElementSerializer.INSTANCE;
                return JsonObjectSerializer.b;
            }
            case 11: {
                JsonElementSerializer elementSerializer = JsonElementSerializer.INSTANCE;
                return JsonArraySerializer.b;
            }
            // Any variant above 11, or a negative one, lands here and returns the
            // JsonNullSerializer field a, not the field b that case 8 returns.
            default:
                JsonNull jsonNull = JsonNull.INSTANCE;
                return JsonNullSerializer.a;
        }
    }
}
