/*
 * Stateless static helpers: integer scaling with a floor, string length and concatenation,
 * protobuf field descriptor building, Koin module creation and Kotlin class lookup, plus argument
 * null checks and NullPointerException throwers. No state is shared and no call order is required,
 * since each helper works only on its own arguments.
 */
package com.app.adTranquilityPro.onboarding.ui.authorization

import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavBackStackEntry
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf
import app.injection.ModuleInitializer
import io.reactivex.internal.util.AtomicThrowable
import java.util.concurrent.Flow
import kotlin.jvm.internal.ClassReference
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Reflection
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import org.reactivestreams.Subscriber

// Small shared helpers; several of them only check their arguments or always throw.
object AuthInteropUtils {

    @JvmStatic
    fun scaledMax(value: Int, numerator: Int, denominator: Int, offset: Int, minimum: Int): Int {
        // Integer division truncates before the offset is added, so value 7, numerator 3,
        // denominator 2, offset 1, minimum 20 gives 21/2=10, then 11, then max 20; a zero
        // denominator throws ArithmeticException.
        return Math.max(value * numerator / denominator + offset, minimum)
    }

    @JvmStatic
    fun lengthPlus(s: String?, i: Int): Int {
        // A null s becomes the text "null" through toString, so lengthPlus(null, 2) returns 6.
        return s.toString().length + i
    }


    @JvmStatic
    fun protoDescriptor(protobuf: AtProtobuf, builder: FieldDescriptor.Builder): FieldDescriptor {
        // The property is attached to the builder before build, so the returned descriptor carries
        // it.
        builder.withProperty(protobuf.build())
        return builder.build()
    }




    @JvmStatic
    fun concatText(s: String, builder: StringBuilder?): String {
        // StringBuilder.append writes "null" for a null builder, so concatText("a", null) returns
        // "anull".
        return StringBuilder(s).append(builder).toString()
    }


    @JvmStatic
    fun classReferenceOf(
        scope: Scope?,
        scopeName: String,
        holder: ParametersHolder?,
        holderName: String,
        c: Class<*>
    ): ClassReference {
        // checkNotNullParameter throws with the given name for a null argument, and scope is
        // checked before holder.
        Intrinsics.checkNotNullParameter(scope, scopeName)
        Intrinsics.checkNotNullParameter(holder, holderName)
        // The cast throws ClassCastException if the returned KClass is not a ClassReference.
        return Reflection.getOrCreateKotlinClass(c) as ClassReference
    }

    @JvmStatic
    fun createModule(num: Int): Module {
        // ModuleInitializer, built from num, receives the module inside Koin's DSL block and fills
        // in its definitions.
        return module { ModuleInitializer(num).invoke(this) }
    }

    @JvmStatic
    fun fail() {
        // Throws on every call and never returns.
        throw NullPointerException()
    }

    @JvmStatic
    fun emitError(throwable: AtomicThrowable, throwable1: AtomicThrowable, subscriber: Subscriber<*>) {
        // The error delivered is the one terminate takes from throwable1.
        subscriber.onError(throwable1.terminate())
    }

    @JvmStatic
    fun checkTransitionArgs(
        num: Number,
        scope: AnimatedContentScope?,
        scopeName: String,
        entry: NavBackStackEntry?,
        entryName: String
    ) {
        num.toInt()
        Intrinsics.checkNotNullParameter(scope, scopeName)
        Intrinsics.checkNotNullParameter(entry, entryName)
    }

    @JvmStatic
    fun failObject(obj: Any?) {
        // The argument is ignored and the call always throws.
        throw NullPointerException()
    }

    @JvmStatic
    fun failThrowable(th: Throwable?) {
        throw NullPointerException()
    }

    @JvmStatic
    fun failSubscriber(objectRedis: Flow.Subscriber<*>?) {
        throw NullPointerException()
    }

    @JvmStatic
    fun failSubscription(objectRedis: Flow.Subscription?) {
        throw NullPointerException()
    }

    @JvmStatic
    fun failUnreachable(scope: Scope?, scopeName: String, holder: ParametersHolder?, holderName: String) {
        Intrinsics.checkNotNullParameter(scope, scopeName)
        Intrinsics.checkNotNullParameter(holder, holderName)
        // Even when both checks pass, this throws, so the function never returns normally.
        throw NullPointerException()
    }
}
